/*
 * Drives the production screens: plan lists and their two add forms, stock-out lists, and picking
 * lists with their material detail. Tests open a list activity, find a tab's ZrcListView by
 * fragment class and wait for the expected row count. They then tap row buttons, choose entries
 * with pick, confirm dialogs, and read the scjh, scjhmx, llqd, llqdmx, scck and scckmx rows and
 * the request log. The @Before step moves every plan's date to today so the plan list's default
 * month holds them. Searches run through each list's search activity, whose result intent is
 * handed back to the list by the test.
 */
package com.cytatia.production_jihua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.cytatia.customer.ScreenCase;
import com.cytatia.production_chuku.Production_ChuKu_Gl;
import com.cytatia.production_chuku.Production_ChuKu_Gl_sousuo;
import com.cytatia.production_chuku.Production_ChuKu_one;
import com.cytatia.production_chuku.Production_ChuKu_two;
import com.cytatia.production_chuku.info.Production_ChuKu_info_main_Aty;
import com.cytatia.production_jihua.add.Production_JiHua_add_main_Aty1;
import com.cytatia.production_jihua.add.Production_JiHua_add_main_Aty2;
import com.cytatia.production_jihua.info.Production_JiHua_Info_main_Aty;
import com.cytatia.production_lingliao.info.Production_LingLiao_info_main_Aty;
import com.cytatia.production_lingliao.Production_LingLiao_Gl;
import com.cytatia.production_lingliao.Production_LingLiao_Gl_sousuo;
import com.cytatia.production_lingliao.info.Production_LingLiao_SCZ_item;
import com.cytatia.production_lingliao.info.Production_LingLiao_WC_item;
import com.cytatia.tools.view.EditText_Of_Form;
import com.renvara.R;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;

/** Production jobs 1, 2, 4, 7, 8, 9, 12, 13 and 15: plans, stock-outs and picking lists against the stand-in. */
public class ProductionJobsTest extends ScreenCase {
	/** The stored plans were made today, so the plan list's default month holds them. */
	@Before
	public void plansAreRecent() {
		// The yyyy-MM-dd form is the one the plan-date field is set with later in these tests.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		for (Map<String, Object> plan : server.table("scjh")) {
			plan.put("plantime", today);
		}
	}

	/**
	 * Finds the list inside the first fragment of the given class; the all-plans and approval tabs
	 * each hold a zrclistview, so the id alone would be ambiguous.
	 */
	private static ZrcListView list(FragmentActivity main, Class<? extends Fragment> type) {
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return (ZrcListView) fragment.getView().findViewById(R.id.zrclistview);
			}
		}
		throw new AssertionError("no tab " + type.getSimpleName());
	}

	@Test
	public void plansListAndAnApprovedPlanGetsItsBomOrFinishesFromItsRow() throws Exception {
		Production_JiHua_Gl main = open(Production_JiHua_Gl.class, null);
		ZrcListView list = list(main, Production_JiHua_one.class);
		// The all-plans tab lists every stored plan.
		waitForRows(list, server.table("scjh").size());
		// The action button shows on the last row but is hidden on row 1.
		View last = row(list, rows(list) - 1);
		assertTrue(text(last, R.id.tv_danhao).contains("JH20260110001"));
		assertEquals(View.VISIBLE, last.findViewById(R.id.tv_caozuo).getVisibility());
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_caozuo).getVisibility());

		int bomsBefore = server.table("llqd").size();
		// Entry 0 of the action menu generates the BOM for plan 1: the request carries its id, the
		// plan is marked iscreatedbom, and one picking list is added with isstockout "0".
		last.findViewById(R.id.tv_caozuo).performClick();
		pick(0);
		press("确定");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains("生成成功");
			}
		});
		assertEquals("{\"id\":\"1\"}", lastRequest("createBOM").get("data"));
		assertEquals("1", stored("scjh", 1).get("iscreatedbom"));
		assertEquals(bomsBefore + 1, server.table("llqd").size());
		assertEquals("JH20260110001", last("llqd").get("planno"));
		assertEquals("0", last("llqd").get("isstockout"));
		press("确定");

		// Entry 1 on row 2 ends production of plan 3, which sets its prostatus to 2.0.
		row(list, 2).findViewById(R.id.tv_caozuo).performClick();
		pick(1);
		press("确定");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains("生产入库结束成功");
			}
		});
		assertEquals(2.0, stored("scjh", 3).get("prostatus"));
		press("确定");

		// With the server stopped, the same action must end in the connection-failure dialog.
		server.stop();
		row(list, 2).findViewById(R.id.tv_caozuo).performClick();
		pick(1);
		press("确定");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains("服务器连接失败");
			}
		});
	}

	@Test
	public void pickingListsShowThoseNotYetStockedOut() throws Exception {
		Production_LingLiao_Gl main = open(Production_LingLiao_Gl.class, null);
		ZrcListView list = (ZrcListView) main.findViewById(R.id.zrclistview);
		// Picking lists with isstockout "0" are what the screen lists by default; the request's
		// filter is checked as well.
		int open = 0;
		for (Map<String, Object> bom : server.table("llqd")) {
			open += "0".equals(bom.get("isstockout")) ? 1 : 0;
		}
		waitForRows(list, open);
		assertTrue(String.valueOf(lastRequest("getBeans").get("params")).contains("isstockoutEQ\":\"0"));
	}

	@Test
	public void stockOutsListAndOnlyOneNotYetOutIsConfirmed() throws Exception {
		Production_ChuKu_Gl main = open(Production_ChuKu_Gl.class, null);
		ZrcListView list = list(main, Production_ChuKu_one.class);
		// Every stored stock-out appears; the last row is already out.
		waitForRows(list, server.table("scck").size());
		View out = row(list, rows(list) - 1);
		assertTrue(text(out, R.id.tv_chuku).contains("是"));
		// Tapping its state button is refused with the already-out dialog.
		out.findViewById(R.id.tv_zhuangtai).performClick();
		idle();
		assertTrue(dialogText().contains("已经出库"));
		press("确定");

		// Row 1 is stock-out 2, not yet out; confirming sends outConfirm with its id and sets
		// isstockout to 1.0.
		row(list, 1).findViewById(R.id.tv_zhuangtai).performClick();
		idle();
		press("确定");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains("生成成功");
			}
		});
		assertEquals("{\"id\":\"2\"}", lastRequest("outConfirm").get("data"));
		assertEquals(1.0, stored("scck", 2).get("isstockout"));
		press("确定");
		// The row now reads as out, and its button refuses a second stock-out.
		assertTrue(text(row(list, 1), R.id.tv_chuku).contains("是"));
		row(list, 1).findViewById(R.id.tv_zhuangtai).performClick();
		idle();
		assertTrue(dialogText().contains("已经出库"));
	}

	/** Opens the first row of an approval tab, waits for its rows and approves it; returns the detail screen. */
	private Activity approveFirst(FragmentActivity main, final ZrcListView pending, Class<? extends Activity> detailType) throws Exception {
		// Clicks the first data row after the headers, opens the detail it started, waits for its
		// rows, then replies with choice 0 and the remark 同意.
		int at = pending.getHeaderViewsCount();
		pending.performItemClick(pending.getAdapter().getView(at, null, pending), at, at);
		final Activity detail = open(detailType, shadowOf(main).getNextStartedActivity());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewGroup) detail.findViewById(R.id.root)).getChildCount() > 0;
			}
		});
		reply(detail, 0, "同意");
		return detail;
	}

	@Test
	public void pendingPlansAndStockOutsOpenTheirDetailAndAreApproved() throws Exception {
		Production_JiHua_Gl plans = open(Production_JiHua_Gl.class, null);
		ZrcListView pending = list(plans, Production_JiHua_two.class);
		// Two plans await approval; the first is plan 4, whose detail loads with an idEQ filter on
		// 4.
		waitForRows(pending, 2);
		approveFirst(plans, pending, Production_JiHua_Info_main_Aty.class);
		assertEquals("{\"idEQ\":\"4\"}", lastRequest("getDetailPlanBeans").get("params"));
		assertEquals("审批结束", stored("scjh", 4).get("spnodename"));

		Production_ChuKu_Gl stockOuts = open(Production_ChuKu_Gl.class, null);
		pending = list(stockOuts, Production_ChuKu_two.class);
		waitForRows(pending, 1);
		Activity detail = approveFirst(stockOuts, pending, Production_ChuKu_info_main_Aty.class);
		// The stock-out detail shows its two lines, and approval moves stock-out 3 to 审批通过.
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.root)).getChildCount());
		assertEquals("审批通过", stored("scck", 3).get("spnodename"));
	}

	@Test
	public void aStockOutIsMadeFromAPickingListWithAWarehouseAndBatchPerMaterial() throws Exception {
		Production_LingLiao_Gl main = open(Production_LingLiao_Gl.class, null);
		ZrcListView list = (ZrcListView) main.findViewById(R.id.zrclistview);
		// Two picking lists are open; header count plus 1 selects the second row, which opens
		// picking list 1 with three materials.
		waitForRows(list, 2);
		int at = list.getHeaderViewsCount() + 1;
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		final Production_LingLiao_info_main_Aty detail = open(Production_LingLiao_info_main_Aty.class, shadowOf(main).getNextStartedActivity());
		final ViewGroup materials = (ViewGroup) detail.findViewById(R.id.root);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return materials.getChildCount() == 3;
			}
		});
		assertTrue(lastRequest("getDetailByzj").get("params").contains("\"idEQ\":\"1\""));

		Production_LingLiao_SCZ_item first = (Production_LingLiao_SCZ_item) materials.getChildAt(0);
		// Asking for a batch before a warehouse is chosen is refused.
		first.findViewById(R.id.tv_item_pici).performClick();
		idle();
		assertTrue(dialogText().contains("请选择仓库"));
		press("确定");
		// For every material, warehouse entry 0 is chosen and then batch entry 0; the batches
		// offered depend on the warehouse, so the order matters.
		for (int i = 0; i < materials.getChildCount(); i++) {
			materials.getChildAt(i).findViewById(R.id.tv_item_cang).performClick();
			pick(0);
			materials.getChildAt(i).findViewById(R.id.tv_item_pici).performClick();
			pick(0);
		}
		// Once its batch is set, the first material's quantity reads 60.
		assertEquals("60", ((EditText_Of_Form) first.findViewById(R.id.tv_item_prounit)).getText());
		// Another warehouse drops the batch picked in the first one.
		first.findViewById(R.id.tv_item_cang).performClick();
		// Choosing another warehouse drops the batch, so the submit below is refused with the
		// batch prompt.
		pick(1);
		detail.findViewById(R.id.btn_sp_ok).performClick();
		idle();
		assertTrue(dialogText().contains("请选择批次"));
		press("确定");
		first.findViewById(R.id.tv_item_cang).performClick();
		pick(0);
		first.findViewById(R.id.tv_item_pici).performClick();
		pick(0);
		((EditText_Of_Form) first.findViewById(R.id.tv_item_prounit)).setText("421");
		// A quantity of 421 is refused as more than the batch holds, and the later 60 is accepted.
		detail.findViewById(R.id.btn_sp_ok).performClick();
		idle();
		assertTrue(dialogText().contains("库存数量不足"));
		press("确定");

		// Counting stock-outs first lets the test check exactly one is added.
		int stockOuts = server.table("scck").size();
		((EditText_Of_Form) first.findViewById(R.id.tv_item_prounit)).setText("60");
		detail.findViewById(R.id.btn_sp_ok).performClick();
		press("确定");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains("添加成功");
			}
		});
		// One new stock-out, pending approval; its newest detail row points at it through soid and
		// carries the first material's warehouse and batch.
		assertEquals(stockOuts + 1, server.table("scck").size());
		Map<String, Object> made = last("scck");
		assertEquals("LL20260112001", made.get("bomno"));
		assertEquals("待审批", made.get("spnodename"));
		Map<String, Object> row = last("scckmx");
		assertEquals(made.get("id"), row.get("soid"));
		assertEquals("标签", row.get("mtname"));
		assertEquals("上海一号仓", row.get("storagename"));
		assertEquals("PC20251108-07", row.get("mtbatch"));
	}

	@Test
	public void aPlanIsAddedFromASalesOrderWithItsRemainingQuantities() throws Exception {
		// User.name is a static field; it is set here and checked after saving to show the plan's
		// creator comes from elsewhere and the field is left as it was.
		com.cytatia.zancun.User.name = "张三";
		Production_JiHua_Gl main = open(Production_JiHua_Gl.class, null);
		main.findViewById(R.id.menu_add).performClick();
		// Menu entry 0 opens the form that builds a plan from a sales order; entry 1, in the next
		// test, opens the direct form.
		pick(0);
		Production_JiHua_add_main_Aty1 form = open(Production_JiHua_add_main_Aty1.class, shadowOf(main).getNextStartedActivity());
		form.findViewById(R.id.menu_add).performClick();
		idle();
		assertTrue(dialogText().contains("订单单号为空"));
		press("确定");

		// Choosing the order loads its two products; the first shows a remaining quantity of 10.
		form.findViewById(R.id.tv_item_custname).performClick();
		pick(0);
		final ViewGroup products = (ViewGroup) form.findViewById(R.id.root);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return products.getChildCount() == 2;
			}
		});
		assertEquals("10", ((EditText_Of_Form) products.getChildAt(0).findViewById(R.id.tv_item_prounit)).getText());
		// The creditline field is a picker on this form, and entry 1 is taken.
		form.findViewById(R.id.tv_item_creditline).performClick();
		pick(1);
		int plans = server.table("scjh").size();
		form.findViewById(R.id.menu_add).performClick();
		press("确定");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains("添加成功");
			}
		});
		assertEquals(plans + 1, server.table("scjh").size());
		Map<String, Object> plan = last("scjh");
		assertEquals("XS20260105001", plan.get("orderno"));
		assertEquals("待审批", plan.get("spnodename"));
		assertEquals("李四", plan.get("creator"));
		assertEquals("张三", com.cytatia.zancun.User.name);
		// The newest plan line belongs to the new plan and carries a count of 20.
		Map<String, Object> second = last("scjhmx");
		assertEquals(plan.get("id"), second.get("planid"));
		assertEquals("20", String.valueOf(second.get("plancount")));
	}

	@Test
	public void aPlanIsAddedDirectlyAndItsQuantityIsChecked() throws Exception {
		Production_JiHua_Gl main = open(Production_JiHua_Gl.class, null);
		main.findViewById(R.id.menu_add).performClick();
		pick(1);
		Production_JiHua_add_main_Aty2 form = open(Production_JiHua_add_main_Aty2.class, shadowOf(main).getNextStartedActivity());
		View product = ((ViewGroup) form.findViewById(R.id.root)).getChildAt(0);
		product.findViewById(R.id.tv_item_proname).performClick();
		pick(0);
		form.findViewById(R.id.tv_item_creditline).performClick();
		pick(0);
		EditText_Of_Form quantity = (EditText_Of_Form) product.findViewById(R.id.tv_item_prounit);
		// A quantity of 0 counts as unfilled and blocks the save.
		quantity.setText("0");
		form.findViewById(R.id.menu_add).performClick();
		idle();
		assertTrue(dialogText().contains("您还有未填的信息"));
		press("确定");

		quantity.setText("15");
		((android.widget.TextView) form.findViewById(R.id.tv_item_ordertimeLE)).setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		// The end date has been set to today directly on the field, in the same format the plans
		// use.
		form.findViewById(R.id.menu_add).performClick();
		press("确定");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains("添加成功");
			}
		});
		Map<String, Object> row = last("scjhmx");
		assertEquals(last("scjh").get("id"), row.get("planid"));
		assertEquals("纯净水", row.get("proname"));
		assertEquals("15", row.get("plancount"));

		// Approved in the 审批 tab, the plan's row offers 生成BOM: a picking list of its product
		// and count. With its materials set in the back office, the list opens and a stock-out is
		// made from it.
		final Map<String, Object> plan = last("scjh");
		Production_JiHua_Gl plans = open(Production_JiHua_Gl.class, null);
		final ZrcListView pending = list(plans, Production_JiHua_two.class);
		// Lambdas replace the anonymous Callable classes from here on; the poll waits for the new
		// plan to reach the approval tab.
		waitFor(() -> rows(pending) > 0);
		approveFirst(plans, pending, Production_JiHua_Info_main_Aty.class);
		assertEquals("审批结束", plan.get("spnodename"));
		plans = open(Production_JiHua_Gl.class, null);
		ZrcListView list = list(plans, Production_JiHua_one.class);
		waitForRows(list, server.table("scjh").size());
		// The newly approved plan is expected in row 0 of the all-plans tab, and BOM generation is
		// run on it.
		assertTrue(text(row(list, 0), R.id.tv_danhao).contains(String.valueOf(plan.get("planno"))));
		row(list, 0).findViewById(R.id.tv_caozuo).performClick();
		pick(0);
		press("确定");
		waitFor(() -> dialogText().contains("生成成功"));
		press("确定");
		Map<String, Object> bom = last("llqd");
		// The generated picking list carries the plan's product, a count of 15.0 and flag 1.0.
		assertEquals("纯净水|15.0|1.0", bom.get("proname") + "|" + bom.get("plancount") + "|" + bom.get("flag"));
		// Copies picking list 1's materials to the new list so its detail has materials to show.
		// The loop walks a snapshot because it adds to the same table it reads, and each id is 100
		// plus the growing table size, so no two copies share one.
		for (Map<String, Object> material : new java.util.ArrayList<Map<String, Object>>(server.table("llqdmx"))) {
			// Ids are stored as doubles, so the comparison uses Double.valueOf(1); an Integer 1
			// would never be equal.
			if (Double.valueOf(1).equals(material.get("pickingid"))) {
				Map<String, Object> copy = new LinkedHashMap<String, Object>(material);
				copy.put("id", 100.0 + server.table("llqdmx").size());
				copy.put("pickingid", bom.get("id"));
				server.table("llqdmx").add(copy);
			}
		}
		Production_LingLiao_Gl boms = open(Production_LingLiao_Gl.class, null);
		ZrcListView bomList = (ZrcListView) boms.findViewById(R.id.zrclistview);
		waitFor(() -> rows(bomList) > 0);
		assertTrue(text(row(bomList, 0), R.id.tv_danhao).contains(String.valueOf(bom.get("bomno"))));
		int at = bomList.getHeaderViewsCount();
		bomList.performItemClick(bomList.getAdapter().getView(at, null, bomList), at, at);
		Activity detail = open(Production_LingLiao_info_main_Aty.class, shadowOf(boms).getNextStartedActivity());
		ViewGroup materials = (ViewGroup) detail.findViewById(R.id.root);
		waitFor(() -> materials.getChildCount() == 3);
		for (int i = 0; i < materials.getChildCount(); i++) {
			materials.getChildAt(i).findViewById(R.id.tv_item_cang).performClick();
			pick(0);
			materials.getChildAt(i).findViewById(R.id.tv_item_pici).performClick();
			pick(0);
		}
		// With this plan's count, the first material's quantity comes out as 30.
		assertEquals("30", ((EditText_Of_Form) materials.getChildAt(0).findViewById(R.id.tv_item_prounit)).getText());
		int stockOuts = server.table("scck").size();
		detail.findViewById(R.id.btn_sp_ok).performClick();
		press("确定");
		waitFor(() -> dialogText().contains("添加成功"));
		assertEquals(stockOuts + 1, server.table("scck").size());
		// The new stock-out names the new picking list and its product.
		assertEquals(bom.get("bomno") + "|纯净水", last("scck").get("bomno") + "|" + last("scck").get("proname"));
	}

	/** Opens a list's search screen, sets the start date and the number, taps the field and the picker row, searches and hands the filter back. */
	private void search(FragmentActivity main, Class<? extends Activity> type, String from, String number, int field, int row) throws Exception {
		// The list starts the search activity; its intent is kept so the result can be delivered
		// against it.
		main.findViewById(R.id.menu_search).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		Activity search = open(type, intent);
		((android.widget.TextView) search.findViewById(R.id.tv_item_ordertimeGE)).setText(from);
		// type() enters the order number; an empty string leaves the field blank.
		type(search.findViewById(R.id.tv_item_orderno), number);
		search.findViewById(field).performClick();
		pick(row);
		search.findViewById(R.id.search_ok).performClick();
		// Robolectric does not return the search result by itself; receiveResult delivers the
		// search screen's result intent to the list for the original request.
		shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
	}

	@Test
	public void plansStockOutsAndPickingListsAreSearched() throws Exception {
		Production_JiHua_Gl plans = open(Production_JiHua_Gl.class, null);
		ZrcListView list = list(plans, Production_JiHua_one.class);
		waitForRows(list, server.table("scjh").size());
		// Empty date and number with entry 2 of the name picker leave a single plan.
		search(plans, Production_JiHua_Gl_sousuo.class, "", "", R.id.tv_item_name, 2);
		waitForRows(list, 1);
		assertTrue(text(row(list, 0), R.id.tv_danhao).contains("JH20260118003"));
		// 李四 made no plan; the order number finds the plan made from that order.
		search(plans, Production_JiHua_Gl_sousuo.class, "", "", R.id.tv_item_saler, 1);
		// Entry 1 of the saler picker matches no plan.
		waitForRows(list, 0);
		search(plans, Production_JiHua_Gl_sousuo.class, "", "XS20260112003", R.id.tv_item_saler, 0);
		waitForRows(list, 1);
		assertTrue(text(row(list, 0), R.id.tv_danhao).contains("JH20260118003"));

		Production_ChuKu_Gl stockOuts = open(Production_ChuKu_Gl.class, null);
		list = list(stockOuts, Production_ChuKu_one.class);
		waitForRows(list, server.table("scck").size());
		// State entry 1 lists the stock-outs already out, one here, and the request filters
		// isstockoutEQ on 1.
		search(stockOuts, Production_ChuKu_Gl_sousuo.class, "", "", R.id.tv_item_isreply, 1);
		waitForRows(list, 1);
		assertTrue(String.valueOf(lastRequest("getBeans").get("params")).contains("isstockoutEQ\":\"1"));
		search(stockOuts, Production_ChuKu_Gl_sousuo.class, "", "", R.id.tv_item_saler, 1);
		waitForRows(list, 0);
		// Of the two not yet out, only one was made from 2026-01-21 on.
		search(stockOuts, Production_ChuKu_Gl_sousuo.class, "2026-01-21", "", R.id.tv_item_isreply, 0);
		waitForRows(list, 1);
		assertTrue(text(row(list, 0), R.id.tv_danhao).contains("CK20260122003"));

		Production_LingLiao_Gl picking = open(Production_LingLiao_Gl.class, null);
		list = (ZrcListView) picking.findViewById(R.id.zrclistview);
		waitForRows(list, 2);
		// State entry 2 leaves one picking list.
		search(picking, Production_LingLiao_Gl_sousuo.class, "", "", R.id.tv_item_isreply, 2);
		waitForRows(list, 1);
		assertTrue(text(row(list, 0), R.id.tv_danhao).contains("LL20260120003"));
		// Of the two not yet made, only one was made from 2026-01-20 on.
		search(picking, Production_LingLiao_Gl_sousuo.class, "2026-01-20", "", R.id.tv_item_isreply, 0);
		// The lambda needs a final local, since list is reassigned across the screens.
		final ZrcListView found = list;
		waitFor(() -> rows(found) == 1 && text(row(found, 0), R.id.tv_danhao).contains("LL20260124004"));
		search(picking, Production_LingLiao_Gl_sousuo.class, "", "", R.id.tv_item_saler, 1);
		waitForRows(list, 0);
	}

	@Test
	public void theStockOutDrawerSearchesByWarehouseAndProduct() throws Exception {
		Production_ChuKu_Gl main = open(Production_ChuKu_Gl.class, null);
		ZrcListView list = list(main, Production_ChuKu_one.class);
		waitForRows(list, server.table("scck").size());
		// The drawer holds a warehouse picker and a product picker; product entry 2 matches two
		// stock-outs and sends pronameEQ, and entry 0 afterwards matches none.
		main.findViewById(R.id.drawer_indicator).performClick();
		main.findViewById(R.id.tv_item_name).performClick();
		pick(0);
		main.findViewById(R.id.tv_item_proname).performClick();
		pick(2);
		main.findViewById(R.id.search_ok).performClick();
		waitForRows(list, 2);
		assertTrue(String.valueOf(lastRequest("getBeans").get("params")).contains("\"pronameEQ\":\"绿茶\""));

		main.findViewById(R.id.tv_item_proname).performClick();
		pick(0);
		main.findViewById(R.id.search_ok).performClick();
		waitForRows(list, 0);
	}

	@Test
	public void theApprovalTabKeepsItsSearchOnLaterPages() throws Exception {
		// Adds copies of plan 2 as ids 6 to 40, 35 in all, so the approval tab's results no longer
		// fit on one page.
		for (int id = 6; id < 41; id++) {
			Map<String, Object> plan = new LinkedHashMap<String, Object>(stored("scjh", 2));
			plan.put("id", (double) id);
			server.table("scjh").add(plan);
		}
		// A copy of plan 3 is added as id 41 after the loop.
		server.table("scjh").add(new LinkedHashMap<String, Object>(stored("scjh", 3)));
		last("scjh").put("id", 41.0);
		Production_JiHua_Gl main = open(Production_JiHua_Gl.class, null);
		((ViewPager) main.findViewById(R.id.fragment_tabmain_viewPager)).setCurrentItem(1);
		// The ViewPager has been moved to item 1, the approval tab, and its search is then run
		// with no criteria.
		idle();
		ZrcListView list = list(main, Production_JiHua_two.class);
		main.findViewById(R.id.menu_search).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		Activity search = open(Production_JiHua_Gl_sousuo.class, intent);
		search.findViewById(R.id.search_ok).performClick();
		shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		// The first page holds 30 rows; selecting the last one loads page 2, after which 37 rows
		// are expected. The page-2 request must still name the scjh table, so the search's
		// parameters are kept on later pages.
		waitForRows(list, 30);
		list.setSelection(list.getHeaderViewsCount() + 29);
		waitForRows(list, 37);
		assertTrue(lastRequest("getSPBeans").get("params").contains("\"table\":\"scjh\""));
		assertEquals("2", lastRequest("getSPBeans").get("page"));
	}

	/** Searches the picking lists by state and opens the one found. */
	private ViewGroup materialsOf(Production_LingLiao_Gl main, int state, final String bomno) throws Exception {
		// Searches by state, waits until exactly the one expected list shows, opens it and waits
		// for its materials to load.
		final ZrcListView list = (ZrcListView) main.findViewById(R.id.zrclistview);
		search(main, Production_LingLiao_Gl_sousuo.class, "", "", R.id.tv_item_isreply, state);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == 1 && text(row(list, 0), R.id.tv_danhao).contains(bomno);
			}
		});
		int at = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		Activity detail = open(Production_LingLiao_info_main_Aty.class, shadowOf(main).getNextStartedActivity());
		final ViewGroup materials = (ViewGroup) detail.findViewById(R.id.root);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return materials.getChildCount() > 0;
			}
		});
		return materials;
	}

	@Test
	public void aPickingListLoadsItsMaterialsByItsState() throws Exception {
		Production_LingLiao_Gl main = open(Production_LingLiao_Gl.class, null);
		waitForRows((ZrcListView) main.findViewById(R.id.zrclistview), 2);
		// Opened this way, the list loads its three materials after an isSpstatus check on its
		// number and sends no getPartByMtId request.
		assertEquals(3, materialsOf(main, 1, "LL20260116002").getChildCount());
		assertEquals("{\"bomnoEQ\":\"LL20260116002\"}", lastRequest("isSpstatus").get("data"));
		assertEquals(null, lastRequest("getPartByMtId"));

		// Once stock-out 1 has spstatus "0", reopening the same list fetches parts by material
		// with the plan count of 30.
		stored("scck", 1).put("spstatus", "0");
		assertEquals(3, materialsOf(main, 1, "LL20260116002").getChildCount());
		assertTrue(lastRequest("getPartByMtId").get("params").contains("\"plancountEQ\":\"30\""));

		// State entry 2 opens a finished list, whose two rows use the WC item view.
		ViewGroup done = materialsOf(main, 2, "LL20260120003");
		assertEquals(2, done.getChildCount());
		assertTrue(done.getChildAt(0) instanceof Production_LingLiao_WC_item);
	}
}
