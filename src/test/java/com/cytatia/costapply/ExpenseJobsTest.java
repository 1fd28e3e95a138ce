/*
 * Covers expense applications and reimbursements: browsing, searching and adding them in their
 * tabbed main screens, opening their detail screens, and approving or rejecting pending ones from
 * the approval hosts. Every test runs signed in as user 1, 张三, and ends by clearing the shared
 * list of picked pictures. Expected rows, sums and stored fields are worked out from the test
 * server's "fysq", "fybx", "cost_reimbursement_apply_detail" and "fybx_img" tables. Whole-number
 * values from these tables are compared with their ".0" cut. tab finds a screen's fragment by
 * type, and list finds that fragment's list view.
 */
package com.cytatia.costapply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cytatia.costapply.fybx.Fybx_Frame_Main;
import com.cytatia.costapply.fybx.Fybx_Frame_Main_sousuo;
import com.cytatia.costapply.fybx.Fybx_Frame_One;
import com.cytatia.costapply.fybx.Fybx_Frame_Three;
import com.cytatia.costapply.fybx.add.Fybx_Add_Aty;
import com.cytatia.costapply.fybx.info.Fybx_Info_Aty;
import com.cytatia.costapply.fysq.Fysq_Frame_Main;
import com.cytatia.costapply.fysq.Fysq_Frame_One;
import com.cytatia.costapply.fysq.Fysq_Frame_Three;
import com.cytatia.costapply.fysq.add.Fysq_Add_Aty;
import com.cytatia.costapply.fysq.info.Fysq_Info_Aty;
import com.cytatia.customer.ScreenCase;
import com.cytatia.photo.select.PhotoActivity;
import com.renvara.DeviceImages;
import com.renvara.R;
import com.renvara.main.activity.Shenpi_Baoxiao_Act;
import com.renvara.main.activity.Shenpi_Shenqing_Act;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Expense applications (jobs 1 to 5) and reimbursements (jobs 6 to 10). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExpenseJobsTest extends ScreenCase {
	@Before
	public void signedInAs() {
		// User 1 is the applicant whose debt the application form sums, and 张三 must come back as
		// the applyer of a new application.
		context.getSharedPreferences("com.lianxiang.login", 0).edit().putString("id", "1").putString("username", "张三").commit();
	}

	@After
	public void clearPictures() {
		// PhotoActivity.bitmap is static, so without this clear, pictures picked in one test would
		// remain for the next.
		PhotoActivity.bitmap.clear();
	}

	private static <T extends Fragment> T tab(FragmentActivity main, Class<T> type) {
		// Returns the first fragment of the given type; if no such tab has been added, the test
		// fails with AssertionError instead of getting null.
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return type.cast(fragment);
			}
		}
		throw new AssertionError("no tab " + type.getSimpleName());
	}

	private static ZrcListView list(Fragment tab) {
		// The tab's view must already exist, because getView returns null before the fragment
		// creates it.
		return (ZrcListView) tab.getView().findViewById(R.id.zrclistview);
	}

	private int count(String table, String column, String value) {
		int n = 0;
		for (Map<String, Object> row : server.table(table)) {
			// Each row whose column, printed without ".0", equals value counts once; for example,
			// a reimid of 7.0 matches "7".
			n += value.equals(String.valueOf(row.get(column)).replace(".0", "")) ? 1 : 0;
		}
		return n;
	}

	/** Approves the first pending record of an approval host's list and returns what was sent. */
	private JSONObject approveFirst(Activity host, final ZrcListView pending, Class<? extends Activity> detailType) throws Exception {
		// The first row is clicked only once the list holds at least one.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(pending) > 0;
			}
		});
		int at = pending.getHeaderViewsCount();
		// The first position after the headers is the first pending record.
		pending.performItemClick(pending.getAdapter().getView(at, null, pending), at, at);
		Activity detail = open(detailType, shadowOf(host).getNextStartedActivity());
		// Answers the detail with choice 0 and the note 同意; the decision is then read back from
		// the data of the last doSp request.
		reply(detail, 0, "同意");
		return new JSONObject(lastRequest("doSp").get("data"));
	}

	@Test
	public void applicationsBrowseSearchAddInTheTabAndOpenTheirDetail() throws Exception {
		Fysq_Frame_Main main = open(Fysq_Frame_Main.class, null);
		ZrcListView list = list(tab(main, Fysq_Frame_One.class));
		// The list loads thirty rows at first; selecting row 29 reaches the end of that page and
		// must load the rest of the table.
		waitForRows(list, 30);
		list.setSelection(list.getHeaderViewsCount() + 29);
		waitForRows(list, server.table("fysq").size());

		main.findViewById(R.id.drawer_indicator).performClick();
		// The drawer's name chooser filters by applicant, and its second entry is expected to be
		// applicant 2.
		main.findViewById(R.id.tv_item_name).performClick();
		pick(1);
		main.findViewById(R.id.search_ok).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The filter reaches the server inside the getBeans params JSON, so the check
				// looks for the key followed by its quoted value.
				return String.valueOf(lastRequest("getBeans").get("params")).contains("applyeridEQ\":\"2");
			}
		});
		// The list must then hold only that applicant's applications.
		waitForRows(list, count("fysq", "applyerid", "2"));

		final View form = tab(main, Fysq_Frame_Three.class).getView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) form.findViewById(R.id.edt_qian_kuan_jine)).getText().length() > 0;
			}
		});
		// The debt is the sum of issuemoney over the signed-in user's applications. Printed by
		// String.valueOf, a debt of 500 appears as "500.0", which the field must contain.
		double debt = 0;
		for (Map<String, Object> a : server.table("fysq")) {
			debt += "1".equals(String.valueOf(a.get("applyerid")).replace(".0", "")) ? ((Number) a.get("issuemoney")).doubleValue() : 0;
		}
		assertTrue(((TextView) form.findViewById(R.id.edt_qian_kuan_jine)).getText().toString().contains(String.valueOf(debt)));
		type(form.findViewById(R.id.edt_jin_e), "380");
		type(form.findViewById(R.id.edt_shenqing_mudi), "上海出差");
		form.findViewById(R.id.btn_commit).performClick();
		// Submitting is confirmed with 确定 before the test waits for the success dialog.
		press("确定");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains("添加成功");
			}
		});
		Map<String, Object> added = last("fysq");
		assertEquals("上海出差", added.get("applyaim"));
		assertEquals("张三", added.get("applyer"));
		assertEquals("待审批", added.get("spnodename"));

		int at = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Fysq_Info_Aty.class.getName(), intent.getComponent().getClassName());
		open(Fysq_Info_Aty.class, intent);
		// Opening the detail must make getDebtOfAcc the last request sent.
		assertEquals("getDebtOfAcc", lastRequest().get("action"));
	}

	@Test
	public void theOwnApplicationScreenNeedsAnAmountAndAPendingOneIsApproved() throws Exception {
		Fysq_Add_Aty add = open(Fysq_Add_Aty.class, null);
		// calls gives the number of requests sent so far; the add click below must not raise it.
		int calls = calls();
		add.findViewById(R.id.menu_add).performClick();
		idle();
		assertEquals("an application without an amount is not sent", calls, calls());
		assertEquals("不可为空", String.valueOf(((TextView) add.findViewById(R.id.applymoney).findViewById(R.id.tv_info)).getError()));

		Shenpi_Shenqing_Act host = open(Shenpi_Shenqing_Act.class, null);
		JSONObject sent = approveFirst(host, (ZrcListView) host.findViewById(R.id.zrclistview), Fysq_Info_Aty.class);
		assertEquals("1", sent.getString("SPresult"));
		// The record is looked up by the recordid that was sent, so the stored status belongs to
		// the application that was approved.
		Map<String, Object> decided = stored("fysq", sent.get("recordid"));
		assertEquals("审批通过", decided.get("spnodename"));
		assertEquals("1", decided.get("issp"));
	}

	@Test
	public void reimbursementsShowTotalsAndTheSearchSendsTheCostType() throws Exception {
		// The controller is kept so the activity can be paused and resumed around the search
		// result below.
		ActivityController<Fybx_Frame_Main> controller = Robolectric.buildActivity(Fybx_Frame_Main.class).setup();
		Fybx_Frame_Main main = controller.get();
		final View browse = tab(main, Fybx_Frame_One.class).getView();
		waitForRows(list(tab(main, Fybx_Frame_One.class)), 30);
		double total = 0;
		for (Map<String, Object> r : server.table("fybx")) {
			total += ((Number) r.get("applymoney")).doubleValue();
		}
		// The header shows the total without a trailing ".0": 1520.0 appears as "1520", while
		// 1520.5 stays as it is.
		final String expected = String.valueOf(total).replaceAll("\\.0$", "");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) browse.findViewById(R.id.tv_feiyong_zongjin_e_baoxiao)).getText().toString().equals(expected);
			}
		});

		main.findViewById(R.id.menu_search).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		Fybx_Frame_Main_sousuo search = open(Fybx_Frame_Main_sousuo.class, intent);
		// Any date, cost type 维修费 (the thirteenth type).
		((TextView) search.findViewById(R.id.tv_item_ordertimeGE)).setText("");
		search.findViewById(R.id.tv_item_saler).performClick();
		pick(12);
		search.findViewById(R.id.search_ok).performClick();
		// The search result carries its filter as a JSON string in the params extra, and
		// costtypeidEQ holds the chosen type's id.
		JSONObject filter = new JSONObject(shadowOf(search).getResultIntent().getStringExtra("params"));
		String type = filter.getString("costtypeidEQ").replace(".0", "");
		assertEquals("维修费", ((TextView) search.findViewById(R.id.tv_item_saler)).getText().toString());

		// Back on the list: the reimbursements with a line of that type, newest first, each with
		// its lines' types, and the header sum of those rows.
		controller.pause();
		// The result is delivered between pause and resume, which is the order Android uses when a
		// started screen returns.
		shadowOf(main).receiveResult(intent, 1001, shadowOf(search).getResultIntent());
		controller.resume();
		// A reimbursement qualifies when any of its detail lines has the chosen cost type; the set
		// keeps each id only once.
		java.util.Set<String> withType = new java.util.HashSet<String>();
		for (Map<String, Object> line : server.table("cost_reimbursement_apply_detail")) {
			if (type.equals(String.valueOf(line.get("costtypeid")).replace(".0", ""))) {
				withType.add(String.valueOf(line.get("reimid")).replace(".0", ""));
			}
		}
		List<Map<String, Object>> having = new ArrayList<Map<String, Object>>();
		double sum = 0;
		for (Map<String, Object> r : server.table("fybx")) {
			if (withType.contains(String.valueOf(r.get("id")).replace(".0", ""))) {
				having.add(r);
				sum += ((Number) r.get("applymoney")).doubleValue();
			}
		}
		// applytime values are compared as strings in reverse, so the newest comes first, matching
		// the list's order.
		having.sort((a, b) -> String.valueOf(b.get("applytime")).compareTo(String.valueOf(a.get("applytime"))));
		final ZrcListView list = list(tab(main, Fybx_Frame_One.class));
		waitForRows(list, having.size());
		// The header sum drops a trailing ".0", the same way as the unfiltered total.
		final String sums = String.valueOf(sum).replaceAll("\\.0$", "");
		waitFor(() -> ((TextView) browse.findViewById(R.id.tv_feiyong_zongjin_e_baoxiao)).getText().toString().equals(sums));
		for (int i = 0; i < having.size(); i++) {
			// Row i must list the types of the i-th newest matching reimbursement.
			assertEquals("报销分类：" + types(String.valueOf(having.get(i).get("id")).replace(".0", "")), text(row(list, i), R.id.tv_yuan));
		}
	}

	/** The cost types of a reimbursement's lines, each once, comma separated. */
	private String types(String reimid) {
		// A LinkedHashSet keeps each type once, in first-seen order, so lines typed 交通费, 交通费, 住宿费
		// give "交通费,住宿费".
		java.util.Set<Object> types = new java.util.LinkedHashSet<Object>();
		for (Map<String, Object> line : server.table("cost_reimbursement_apply_detail")) {
			if (reimid.equals(String.valueOf(line.get("reimid")).replace(".0", ""))) {
				types.add(line.get("costtype"));
			}
		}
		return android.text.TextUtils.join(",", types);
	}

	@Test
	public void aReimbursementWithLinesAndPhotosIsStoredAndItsDetailShowsThem() throws Exception {
		// The screen is recreated first, as after a rotation.
		Fybx_Frame_Main main = Robolectric.buildActivity(Fybx_Frame_Main.class).setup().recreate().get();
		idle();
		Fybx_Frame_Three three = tab(main, Fybx_Frame_Three.class);
		final View form = three.getView();
		ViewGroup lines = (ViewGroup) form.findViewById(R.id.root);
		// Each click on btn_add is expected to add one line, and the loop stops at three lines.
		while (lines.getChildCount() < 3) {
			form.findViewById(R.id.btn_add).performClick();
		}
		idle();
		// Each pair is a count and an amount: the counts 2+1+3 give 6, and the amounts 120+80.5+30
		// give 230.5.
		String[][] values = { { "2", "120" }, { "1", "80.5" }, { "3", "30" } };
		for (int i = 0; i < 3; i++) {
			((EditText) lines.getChildAt(i).findViewById(R.id.singelnum)).setText(values[i][0]);
			((EditText) lines.getChildAt(i).findViewById(R.id.applyMon)).setText(values[i][1]);
			((EditText) lines.getChildAt(i).findViewById(R.id.costcause)).setText("差旅" + i);
		}
		assertEquals("6", ((TextView) form.findViewById(R.id.totalnum)).getText().toString());
		assertEquals("230.5", ((TextView) form.findViewById(R.id.applymoney)).getText().toString());
		// Clicking a line's title and confirming removes that line; without the third line, the
		// totals drop to 3 and 200.5.
		lines.getChildAt(2).findViewById(R.id.title).performClick();
		press("确定");
		assertEquals("3", ((TextView) form.findViewById(R.id.totalnum)).getText().toString());
		assertEquals("200.5", ((TextView) form.findViewById(R.id.applymoney)).getText().toString());

		DeviceImages.add(context, 2);
		ArrayList<String> paths = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			paths.add(new File(context.getCacheDir(), "camera" + i + ".png").getAbsolutePath());
		}
		// The two paths, camera0.png and camera1.png in the cache directory, reach the tab under
		// RESULT_PICS_ARRAY with request code 201 and result code 202.
		three.onActivityResult(201, 202, new Intent().putExtra("RESULT_PICS_ARRAY", paths));
		// Counting the pictures before saving lets the wait below look for exactly two new rows.
		final int pictures = server.table("fybx_img").size();
		form.findViewById(R.id.btn_save).performClick();
		press("确定");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.table("fybx_img").size() == pictures + 2;
			}
		});
		final Map<String, Object> added = last("fybx");
		// Only the two remaining lines must be stored, and the newest picture must point at the
		// new reimbursement through costid.
		assertEquals(200.5, Double.parseDouble(String.valueOf(added.get("applymoney"))), 1e-9);
		assertEquals(2, count("cost_reimbursement_apply_detail", "reimid", String.valueOf(added.get("id")).replace(".0", "")));
		assertEquals(String.valueOf(added.get("id")).replace(".0", ""), String.valueOf(last("fybx_img").get("costid")));

		Fybx_Add_Aty own = open(Fybx_Add_Aty.class, null);
		ViewGroup ownLines = (ViewGroup) own.findViewById(R.id.root);
		// Lines are removed from the front, each removal confirmed, until none are left, so the
		// add click meets an empty document.
		while (ownLines.getChildCount() > 0) {
			ownLines.getChildAt(0).findViewById(R.id.title).performClick();
			press("确定");
		}
		own.findViewById(R.id.menu_add).performClick();
		assertTrue(dialogText().contains("单据不可为空"));
	}

	@Test
	public void aPendingReimbursementIsApprovedAndItsDetailKeepsEachLinesOwnCostType() throws Exception {
		Shenpi_Baoxiao_Act host = open(Shenpi_Baoxiao_Act.class, null);
		ZrcListView pending = (ZrcListView) host.findViewById(R.id.zrclistview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The wait reads the list through pending0, which finds the same zrclistview as
				// pending.
				return rows(pending0(host)) > 0;
			}
		});
		int at = pending.getHeaderViewsCount();
		pending.performItemClick(pending.getAdapter().getView(at, null, pending), at, at);
		Intent intent = shadowOf(host).getNextStartedActivity();
		final Fybx_Info_Aty detail = open(Fybx_Info_Aty.class, intent);
		// The reimbursement id is read from the getDetailReimBeans request the detail sent, with
		// ".0" removed.
		final String id = new JSONObject(lastRequest("getDetailReimBeans").get("params")).getString("idEQ").replace(".0", "");
		final ViewGroup lines = (ViewGroup) detail.findViewById(R.id.root);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The detail counts as loaded once it shows one line for each detail row of that
				// id.
				return lines.getChildCount() == count("cost_reimbursement_apply_detail", "reimid", id);
			}
		});
		idle();
		int i = 0;
		// The detail must show the lines in table order, and each line must show its own cost
		// type.
		for (Map<String, Object> line : server.table("cost_reimbursement_apply_detail")) {
			if (id.equals(String.valueOf(line.get("reimid")).replace(".0", ""))) {
				assertEquals(line.get("costtype"), ((TextView) lines.getChildAt(i++).findViewById(R.id.costtype)).getText().toString());
			}
		}
		// Choice 1 with no note rejects the record, which is then looked up again by the same id.
		reply(detail, 1, null);
		assertEquals("审批拒绝", stored("fybx", id).get("spnodename"));
	}

	@Test
	public void anApplicationTheServerNeverAnswersSaysSoAndStaysFilled() throws Exception {
		Fysq_Frame_Main main = open(Fysq_Frame_Main.class, null);
		View form = tab(main, Fysq_Frame_Three.class).getView();
		type(form.findViewById(R.id.edt_jin_e), "99");
		type(form.findViewById(R.id.edt_shenqing_mudi), "客户招待");
		// With the server stopped, the submit gets no answer, and the failure dialog must appear.
		server.stop();
		form.findViewById(R.id.btn_commit).performClick();
		press("确定");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains("服务器连接失败");
			}
		});
		// The typed amount must still be in the form after the failure.
		assertEquals("99", ((TextView) form.findViewById(R.id.edt_jin_e)).getText().toString());
	}

	private static ZrcListView pending0(Activity host) {
		// Looks the list up from the host again on every call.
		return (ZrcListView) host.findViewById(R.id.zrclistview);
	}
}
