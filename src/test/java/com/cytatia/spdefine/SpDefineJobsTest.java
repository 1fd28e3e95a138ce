/*
 * Drives the approval-request screens against the test server's tables and checks what the screens
 * show against what the server stored. The main frame's two list tabs are found by fragment type
 * through tab. Expected row counts come from scanning shenpizdy, either with requests or with
 * inline loops, so every count assertion compares the screen with the stored rows. newRequest and
 * submit share one add screen and must be called in that order. decide opens a waiting request by
 * id and records a decision, and it only finishes once the logged remark equals lastRemark, which
 * each test sets before calling it.
 */
package com.cytatia.spdefine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cytatia.customer.ScreenCase;
import com.cytatia.spdefine.add.SpDefine_Add_Aty;
import com.cytatia.spdefine.info.SpDefine_Info_Aty;
import com.renvara.R;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;

/** Jobs 1 to 5: one's requests, those awaiting me, a new request, its detail and delete, a decision. */
public class SpDefineJobsTest extends ScreenCase {
	/**
	 * Set by each test that opens the main frame; tab reads its fragments, so tab must only be
	 * called after this is assigned.
	 */
	private SpDefine_Frame_Main main;

	private ZrcListView tab(Class<?> type) {
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				// The first fragment of the requested type wins, and its list view is cast without
				// a check.
				return (ZrcListView) fragment.getView().findViewById(R.id.zrclistview);
			}
		}
		throw new AssertionError("no tab " + type.getSimpleName());
	}

	private int requests(String column, String value) {
		int n = 0;
		for (Map<String, Object> r : server.table("shenpizdy")) {
			// Numbers may come back as doubles, so dropping ".0" turns a stored 1.0 into "1"
			// before comparing; a missing column reads as "null" and never matches.
			n += value.equals(String.valueOf(r.get(column)).replace(".0", "")) ? 1 : 0;
		}
		return n;
	}

	/**
	 * Same trimming as requests, so an id stored as 900.0 reads as "900".
	 */
	private static String id(Map<String, Object> row) {
		return String.valueOf(row.get("id")).replace(".0", "");
	}

	@Test
	public void ownRequestsAndThoseAwaitingMeListWithTheirStatusAndTheDrawerFilters() throws Exception {
		main = open(SpDefine_Frame_Main.class, null);
		ZrcListView mine = tab(SpDefine_Frame_One.class);
		waitForRows(mine, requests("creatorid", "1"));
		ZrcListView waiting = tab(SpDefine_Frame_Two.class);
		// A request awaits user 1 when currentid is 1 and issp is the string "0"; issp is compared
		// untrimmed, so it only matches when stored as text.
		int awaiting = 0;
		for (Map<String, Object> r : server.table("shenpizdy")) {
			awaiting += "1".equals(String.valueOf(r.get("currentid")).replace(".0", "")) && "0".equals(r.get("issp")) ? 1 : 0;
		}
		waitForRows(waiting, awaiting);

		// Opens the filter drawer, picks the second type and sets a creation-time range before
		// confirming.
		main.findViewById(R.id.menu_search).performClick();
		main.findViewById(R.id.tv_item_type).performClick();
		pick(1);
		((TextView) main.findViewById(R.id.tv_item_createtimeGE)).setText("2026-01-01");
		((TextView) main.findViewById(R.id.tv_item_createtimeLE)).setText("2026-12-31");
		main.findViewById(R.id.search_ok).performClick();
		// The filter has taken effect once the last getSelfDefine call carries sptypeidEQ 2; only
		// then is the list count checked.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return String.valueOf(lastRequest("getSelfDefine").get("params")).contains("sptypeidEQ\":\"2");
			}
		});
		// The expected count applies the type but not the date range, so it relies on every such
		// fixture row falling inside that range.
		int ofType = 0;
		for (Map<String, Object> r : server.table("shenpizdy")) {
			ofType += "1".equals(String.valueOf(r.get("creatorid")).replace(".0", "")) && "2".equals(String.valueOf(r.get("sptypeid")).replace(".0", "")) ? 1 : 0;
		}
		waitForRows(mine, ofType);
	}

	private SpDefine_Add_Aty newRequest() throws Exception {
		final SpDefine_Add_Aty add = open(SpDefine_Add_Aty.class, null);
		add.findViewById(R.id.menu_add).performClick();
		// Submitting before a type is chosen must raise the empty-type dialog, which is dismissed
		// before the type is set.
		assertTrue(dialogText().contains("上报类型不可为空"));
		press("确定");
		add.findViewById(R.id.type).performClick();
		choose(0);
		final ViewGroup fields = (ViewGroup) add.findViewById(R.id.reprt_add_root);
		// Choosing the first type loads its fields; waiting for exactly three children ties the
		// test to that type having three fields.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return fields.getChildCount() == 3;
			}
		});
		// Distinct text per field, so the three stored item rows differ.
		for (int i = 0; i < 3; i++) {
			((EditText) fields.getChildAt(i).findViewById(R.id.reprt_add_info)).setText("内容" + i);
		}
		return add;
	}

	private void submit(SpDefine_Add_Aty add) throws Exception {
		// Success is judged from the next dialog's text, not from the tables; callers read the
		// tables afterwards.
		add.findViewById(R.id.menu_add).performClick();
		press("确定");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains("上报成功");
			}
		});
	}

	@Test
	public void aPredefinedRequestGoesToItsFirstApproverAndACustomOneToTheApproversPicked() throws Exception {
		SpDefine_Add_Aty add = newRequest();
		// Mode 0 is the predefined flow: the request must start at spstatus "0" on approver 2,
		// with three shenpizdymx rows linked to it by spid.
		add.findViewById(R.id.spchoose).performClick();
		pick(0);
		submit(add);
		Map<String, Object> predefined = last("shenpizdy");
		assertEquals("0", predefined.get("spstatus"));
		assertEquals("2", String.valueOf(predefined.get("currentid")).replace(".0", ""));
		int items = 0;
		for (Map<String, Object> item : server.table("shenpizdymx")) {
			items += id(predefined).equals(String.valueOf(item.get("spid")).replace(".0", "")) ? 1 : 0;
		}
		assertEquals(3, items);

		// The second request uses the custom flow, where approvers are added by hand.
		add = newRequest();
		add.findViewById(R.id.spchoose).performClick();
		pick(1);
		// The reference is taken before the adds; one row is already there, so two presses of add
		// give three.
		final ViewGroup approvers = (ViewGroup) ((ViewGroup) add.findViewById(R.id.spaccount_root)).getChildAt(0).findViewById(R.id.root);
		add.findViewById(R.id.add).performClick();
		add.findViewById(R.id.add).performClick();
		assertEquals(3, approvers.getChildCount());
		// Deleting the third row is counted after idle, so the removal has run on the main looper.
		approvers.getChildAt(2).findViewById(R.id.del).performClick();
		idle();
		assertEquals(2, approvers.getChildCount());
		// The two remaining rows pick different approvers, entries 0 and 1.
		approvers.getChildAt(0).findViewById(R.id.info).performClick();
		pick(0);
		approvers.getChildAt(1).findViewById(R.id.info).performClick();
		pick(1);
		submit(add);
		Map<String, Object> custom = last("shenpizdy");
		assertEquals("1", custom.get("spchoose"));
		// The current approver must be the first spzdy row's account, and spzdy must then hold
		// exactly two rows, which requires it to start empty.
		String first = String.valueOf(server.table("spzdy").get(0).get("spaccountid")).replace(".0", "");
		assertEquals(first, String.valueOf(custom.get("currentid")).replace(".0", ""));
		assertEquals(2, server.table("spzdy").size());
	}

	@Test
	public void aRequestShowsItsItemsAndItsOwnerDeletesIt() throws Exception {
		main = open(SpDefine_Frame_Main.class, null);
		ZrcListView mine = tab(SpDefine_Frame_One.class);
		final int before = requests("creatorid", "1");
		waitForRows(mine, before);
		// The first data row sits after the header views; that index serves as view position,
		// position and id.
		int at = mine.getHeaderViewsCount();
		mine.performItemClick(mine.getAdapter().getView(at, null, mine), at, at);
		Intent intent = shadowOf(main).getNextStartedActivity();
		final SpDefine_Info_Aty detail = open(SpDefine_Info_Aty.class, intent);
		// Waits until the detail has rendered at least one item row, so the delete acts on a
		// loaded request.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewGroup) detail.findViewById(R.id.reprt_root)).getChildCount() > 0;
			}
		});
		// On this screen menu_add starts the delete; afterwards user 1 must own exactly one
		// request fewer.
		detail.findViewById(R.id.menu_add).performClick();
		press("确定");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains("删除成功");
			}
		});
		assertEquals(before - 1, requests("creatorid", "1"));
	}

	/** Opens the request awaiting me with this id from the 审批 tab and decides it. */
	private void decide(final String id, int choice, String remark) throws Exception {
		// A fresh main frame on each call, so the waiting list reflects decisions already made in
		// the same test.
		main = open(SpDefine_Frame_Main.class, null);
		final ZrcListView waiting = tab(SpDefine_Frame_Two.class);
		// The list fills from a server reply, so this waits for the row with this id; rows counts
		// data rows only, hence the header offset when reading items.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < rows(waiting); i++) {
					if (((SpDefine_Model_Info) waiting.getAdapter().getItem(i + waiting.getHeaderViewsCount())).getId().replace(".0", "").equals(id)) {
						return true;
					}
				}
				return false;
			}
		});
		// The wait above guarantees a match, so this walk stops on the row instead of running past
		// the end.
		int at = waiting.getHeaderViewsCount();
		while (!((SpDefine_Model_Info) waiting.getAdapter().getItem(at)).getId().replace(".0", "").equals(id)) {
			at++;
		}
		waiting.performItemClick(waiting.getAdapter().getView(at, null, waiting), at, at);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// A request opened from the waiting tab must hand type 1 to the detail screen.
		assertEquals(1, intent.getIntExtra("type", 0));
		SpDefine_Info_Aty detail = open(SpDefine_Info_Aty.class, intent);
		((Spinner) detail.findViewById(R.id.sp_sp_type)).setSelection(choice);
		// Choice 0 passes and 1 rejects, as the decision test's assertions show; idle lets the
		// selection settle before the remark is typed.
		idle();
		((EditText) detail.findViewById(R.id.ed_sp_content)).setText(remark);
		detail.findViewById(R.id.btn_sp_ok).performClick();
		press("确定");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Done once accountSp has been answered, a spzdyjl row is found and the newest log
				// row's spmatter equals lastRemark.
				return lastRequest("accountSp") != null && stored("spzdyjl", server.table("spzdyjl").size()) != null
						&& remarkLogged();
			}
		});
	}

	/**
	 * Remark the next decide call must find logged; while it is null remarkLogged is false and
	 * decide times out.
	 */
	private String lastRemark;

	private boolean remarkLogged() {
		return lastRemark != null && lastRemark.equals(last("spzdyjl").get("spmatter"));
	}

	@Test
	public void aPassHandsTheRequestOnOrEndsItAndARejectEndsIt() throws Exception {
		// Copies the first request as a template and makes it request 900: custom flow, undecided,
		// waiting on user 1.
		Map<String, Object> request = new java.util.LinkedHashMap<String, Object>(server.table("shenpizdy").get(0));
		request.put("id", 900.0);
		request.put("spchoose", "1");
		request.put("spstatus", "0");
		request.put("issp", "0");
		request.put("currentid", 1.0);
		server.table("shenpizdy").add(request);
		// Approvers for request 900 ranked 1 and 2 with account ids 1 and 2, so a pass at rank 1
		// should hand the request to account 2.
		for (Object[] approver : new Object[][] { { 1.0, 1.0, "张三" }, { 2.0, 2.0, "李四" } }) {
			Map<String, Object> row = new java.util.LinkedHashMap<String, Object>();
			row.put("id", approver[0]);
			row.put("spid", 900.0);
			row.put("sprank", approver[0]);
			row.put("spaccountid", approver[1]);
			row.put("spaccountname", approver[2]);
			server.table("spzdy").add(row);
		}
		lastRemark = "第一步同意";
		decide("900", 0, lastRemark);
		// After the first pass the request is in progress (spstatus "10") at account 2, and
		// accountSp reported spstatusid 1.
		assertEquals("10", stored("shenpizdy", 900).get("spstatus"));
		assertEquals("2", String.valueOf(stored("shenpizdy", 900).get("currentid")).replace(".0", ""));
		assertEquals("1", new JSONObject(lastRequest("accountSp").get("data")).getString("spstatusid"));

		String last = null;
		String rejected = null;
		// Takes the first two fixture requests in progress at user 1; request 900 no longer
		// qualifies because it now waits on account 2.
		for (Map<String, Object> r : server.table("shenpizdy")) {
			if ("10".equals(r.get("spstatus")) && "1".equals(String.valueOf(r.get("currentid")).replace(".0", ""))) {
				if (last == null) {
					last = id(r);
				} else if (rejected == null) {
					rejected = id(r);
				}
			}
		}
		lastRemark = "同意";
		decide(last, 0, lastRemark);
		// A pass at the last step ends the request with spstatus "1".
		assertEquals("1", stored("shenpizdy", last).get("spstatus"));
		assertEquals("通过", stored("shenpizdy", last).get("spnodename"));

		lastRemark = "不同意";
		decide(rejected, 1, lastRemark);
		// A reject ends the request with spstatus "-1" and reports spstatusid 0.
		assertEquals("-1", stored("shenpizdy", rejected).get("spstatus"));
		assertEquals("0", new JSONObject(lastRequest("accountSp").get("data")).getString("spstatusid"));
	}


	@Test
	public void aDeleteTheServerNeverAnswersSaysSoAndKeepsTheRequest() throws Exception {
		main = open(SpDefine_Frame_Main.class, null);
		ZrcListView mine = tab(SpDefine_Frame_One.class);
		final int before = requests("creatorid", "1");
		waitForRows(mine, before);
		int at = mine.getHeaderViewsCount();
		mine.performItemClick(mine.getAdapter().getView(at, null, mine), at, at);
		SpDefine_Info_Aty detail = open(SpDefine_Info_Aty.class, shadowOf(main).getNextStartedActivity());
		// Stopping the server once the detail is open makes the delete call fail, so the failure
		// dialog must show and the count must stay the same.
		server.stop();
		detail.findViewById(R.id.menu_add).performClick();
		press("确定");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains("删除失败");
			}
		});
		assertEquals(before, requests("creatorid", "1"));
	}
}
