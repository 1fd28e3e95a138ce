/*
 * Drives the customer-visit screens under Robolectric. The main screen has a browse tab and an
 * approve tab, each a paged list, plus a drawer whose filters are sent as params JSON. A detail
 * screen holds a reply or approval thread, and an add screen creates visits. The main field is set
 * by each test's open call and read by tabList, drawerSearch and openDetail, so those helpers work
 * only after that call. Expected counts come from the fake server's khbf, bfpf and khls tables,
 * compared as text.
 */
package com.cytatia.custfollow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatia.custfollow.add.Cust_Follow_Add_Aty;
import com.cytatia.custfollow.info.Cust_Follow_Info_Aty;
import com.cytatia.customer.ScreenCase;
import com.renvara.R;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;

/** Jobs 5 to 7: browse and search visits, the visit detail with replies and approvals, a new visit. */
public class VisitJobsTest extends ScreenCase {
	private Cust_Follow_Frame_Main main;

	/** The list of the tab whose fragment is of this class. */
	private ZrcListView tabList(Class<?> type) {
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return (ZrcListView) fragment.getView().findViewById(R.id.zrclistview);
			}
		}
		throw new AssertionError("no tab " + type.getSimpleName());
	}

	/**
	 * Both sides are compared as text, so callers pass the stored form: 2.0 matches a stored 2.0,
	 * but 2 would not.
	 */
	private int count(String table, String column, Object value) {
		int n = 0;
		for (Map<String, Object> row : server.table(table)) {
			n += String.valueOf(value).equals(String.valueOf(row.get(column))) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void browsingShowsVisitsAndTheDrawerDatesNarrowThem() throws Exception {
		main = open(Cust_Follow_Frame_Main.class, null);
		ZrcListView list = tabList(Cust_Follow_Frame_One.class);
		waitForRows(list, 30);
		// Finds the visit with the greatest reportdate text, which the list must show first; a
		// strict comparison means that on a tie the earlier row in the table is kept.
		Map<String, Object> newest = server.table("khbf").get(0);
		for (Map<String, Object> visit : server.table("khbf")) {
			newest = String.valueOf(visit.get("reportdate")).compareTo(String.valueOf(newest.get("reportdate"))) > 0 ? visit : newest;
		}
		assertEquals(newest.get("custname"), text(row(list, 0), R.id.list_item_tv_1));
		// Scrolling to the thirtieth data row loads the next page, and the list must then reach 35
		// rows.
		list.setSelection(list.getHeaderViewsCount() + 29);
		waitForRows(list, 35);

		main.findViewById(R.id.drawer_indicator).performClick();
		((TextView) main.findViewById(R.id.tv_item_reportdateGE)).setText("2026-03-01");
		((TextView) main.findViewById(R.id.tv_item_reportdateLE)).setText("2026-03-31");
		main.findViewById(R.id.search_ok).performClick();
		// Waits for a request that carries the date filter, so the params read below come from the
		// search and not from the earlier page load.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return String.valueOf(lastRequest().get("params")).contains("reportdateGE");
			}
		});
		JSONObject filter = new JSONObject(lastRequest().get("params"));
		assertEquals("2026-03-01", filter.getString("reportdateGE"));
		// Counts visits whose date text starts with the month prefix that the bounds above cover;
		// the check that it is positive stops the test from passing on an empty result.
		int inMarch = 0;
		for (Map<String, Object> visit : server.table("khbf")) {
			inMarch += String.valueOf(visit.get("reportdate")).startsWith("2026-03") ? 1 : 0;
		}
		assertTrue(inMarch > 0);
		waitForRows(list, inMarch);
		// A pull to refresh reloads with the same filter.
		final int searched = calls();
		// The refresh must add a request beyond the count taken just before it, and that request
		// must still carry the date filter.
		list.refresh();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return calls() > searched;
			}
		});
		assertEquals("2026-03-01", new JSONObject(lastRequest().get("params")).getString("reportdateGE"));
		waitForRows(list, inMarch);

		// 拜访人 李四 (account 2), then with the visitor cleared, 客户类别 普通客户 (class 3).
		((TextView) main.findViewById(R.id.tv_item_reportdateGE)).setText("");
		((TextView) main.findViewById(R.id.tv_item_reportdateLE)).setText("");
		// The dates are cleared first so only the visitor filter is sent; the row count must equal
		// the visits whose visitorid is stored as 2.0.
		main.findViewById(R.id.tv_item_visitor).performClick();
		pick(1);
		waitForRows(drawerSearch(list, "accountidEQ"), count("khbf", "visitorid", 2.0));
		((TextView) main.findViewById(R.id.tv_item_visitor)).setText("");
		// The visitor is cleared first so the class search carries only the class filter.
		main.findViewById(R.id.tv_item_class).performClick();
		pick(1);
		waitForRows(drawerSearch(list, "classidEQ\":\"3"), count("khbf", "classid", 3.0));
	}

	/** Presses the drawer's search and waits for the request whose params hold this text. */
	private ZrcListView drawerSearch(ZrcListView list, final String sent) throws Exception {
		// Counting calls first stops an older request that happens to contain the same text from
		// ending the wait.
		final int before = calls();
		main.findViewById(R.id.search_ok).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return calls() > before && String.valueOf(lastRequest().get("params")).contains(sent);
			}
		});
		return list;
	}

	private Cust_Follow_Info_Aty openDetail(ZrcListView list, int position) throws Exception {
		// position counts data rows only; adding the header count gives the adapter index.
		int at = position + list.getHeaderViewsCount();
		View row = list.getAdapter().getView(at, null, list);
		// Clicks the row view itself rather than the list, so the row's own listener starts the
		// detail.
		row.performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		return open(Cust_Follow_Info_Aty.class, intent);
	}

	private void submit(Cust_Follow_Info_Aty detail, String text) throws Exception {
		type(detail.findViewById(R.id.tv_visitinfo_reinfo), text);
		detail.findViewById(R.id.btn_visitinfo_addre).performClick();
		press("确定");
	}

	/**
	 * True when some thread entry's tv_item_info text equals text exactly.
	 */
	private static boolean threadShows(Cust_Follow_Info_Aty detail, String text) {
		ViewGroup thread = (ViewGroup) detail.findViewById(R.id.lay_visitinfo_reroot);
		for (int i = 0; i < thread.getChildCount(); i++) {
			if (text.equals(((TextView) thread.getChildAt(i).findViewById(R.id.tv_item_info)).getText().toString())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aReplyFromTheBrowseTabAndAnApprovalFromTheApproveTabJoinTheThread() throws Exception {
		main = open(Cust_Follow_Frame_Main.class, null);
		ZrcListView browse = tabList(Cust_Follow_Frame_One.class);
		waitForRows(browse, 30);
		final Cust_Follow_Info_Aty reply = openDetail(browse, 0);
		// Opened from the browse tab, the detail's button is a reply; opened from the approve tab,
		// it is an approval.
		assertEquals("回复", ((TextView) reply.findViewById(R.id.btn_visitinfo_addre)).getText().toString());
		submit(reply, "已电话联系");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return threadShows(reply, "已电话联系");
			}
		});
		// Each thread entry is stored in bfpf together with its type.
		assertEquals("回复", last("bfpf").get("type"));
		// The image button must start the upload screen, passing the visit's info model as a
		// serializable extra.
		reply.findViewById(R.id.img_visitinfo_imgadd).performClick();
		Intent upload = shadowOf(reply).getNextStartedActivity();
		assertEquals(com.cytatia.photo.select.Photo_UpLoad.class.getName(), upload.getComponent().getClassName());
		assertTrue(upload.getSerializableExtra("info") instanceof Cust_Follow_Model_Info);

		ZrcListView approve = tabList(Cust_Follow_Frame_Two.class);
		// Pending visits have spstatus "0", and the approve tab shows at most one page of 30.
		final int waiting = count("khbf", "spstatus", "0");
		waitForRows(approve, Math.min(30, waiting));
		final Cust_Follow_Info_Aty approval = openDetail(approve, 0);
		assertEquals("批复", ((TextView) approval.findViewById(R.id.btn_visitinfo_addre)).getText().toString());
		submit(approval, "同意");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return threadShows(approval, "同意");
			}
		});
		Map<String, Object> answer = last("bfpf");
		assertEquals("批复", answer.get("type"));
		// The approval's visiteid points back to the visit, whose status becomes "1", so one fewer
		// visit is pending.
		assertEquals("1", stored("khbf", answer.get("visiteid")).get("spstatus"));
		assertEquals(waiting - 1, count("khbf", "spstatus", "0"));

		// menu_add on the detail loads the history by year, with rows "3" sent in the request.
		approval.findViewById(R.id.menu_add).performClick();
		final ZrcListView history = (ZrcListView) approval.findViewById(R.id.zrclistview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(history) > 0;
			}
		});
		assertEquals("getVisiteByYear", lastRequest().get("action"));
		assertEquals("3", lastRequest().get("rows"));
	}

	@Test
	public void aNewVisitForACustomerIsPrefilledCheckedAndStored() throws Exception {
		// The customer name and id arrive as intent extras, while the contact and address are
		// filled later from the server, hence the wait.
		Intent intent = new Intent(context, Cust_Follow_Add_Aty.class);
		intent.putExtra("cust_name", "宏达超市");
		intent.putExtra("cust_id", "5");
		final Cust_Follow_Add_Aty add = open(Cust_Follow_Add_Aty.class, intent);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "联系人5".equals(((TextView) add.findViewById(R.id.tv_visitadd_linker)).getText().toString())
						&& ((TextView) add.findViewById(R.id.tv_visitadd_address)).getText().toString().contains("长寿路66号");
			}
		});
		int visits = server.table("khbf").size();
		add.findViewById(R.id.menu_add).performClick();
		// Purpose and content are still empty, so this first submit must be refused.
		assertTrue(dialogText().contains("您还有未填的信息"));
		press("确定");

		type(add.findViewById(R.id.tv_visitadd_purpose), "新品推广");
		type(add.findViewById(R.id.tv_visitadd_visitecontent), "介绍了新品苏打水");
		add.findViewById(R.id.menu_add).performClick();
		press("确定");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains("成功");
			}
		});
		assertEquals(visits + 1, server.table("khbf").size());
		Map<String, Object> visit = last("khbf");
		assertEquals("介绍了新品苏打水", visit.get("visitecontent"));
		assertEquals("宏达超市", visit.get("custname"));
		assertEquals("张三", visit.get("visitor"));
		// Saving a visit must also write a khls row of type "v".
		assertEquals("v", last("khls").get("type"));

		// The new visit is listed first among the visits to customers of 宏达超市's class (重点客户).
		main = open(Cust_Follow_Frame_Main.class, null);
		ZrcListView list = tabList(Cust_Follow_Frame_One.class);
		waitForRows(list, 30);
		((TextView) main.findViewById(R.id.tv_item_reportdateGE)).setText("");
		// The date lower bound is cleared so it cannot filter out the new visit; the first class
		// entry must send classid 2.
		main.findViewById(R.id.tv_item_class).performClick();
		pick(0);
		waitForRows(drawerSearch(list, "classidEQ\":\"2"), count("khbf", "classid", 2.0));
		// The new visit must come first in the class-filtered list.
		assertEquals("宏达超市", text(row(list, 0), R.id.list_item_tv_1));
	}
}
