/*
 * Drives the purchase order and supplier screens under Robolectric against the test server tables
 * cgd (orders), cgmx (order lines), spjl and gys (suppliers). Each test first seeds state, either
 * by moving order dates to today so the month lists include them or by writing the login
 * preferences. It then opens a screen, works its views and pickers, and checks both the rows shown
 * and what the server stored or was asked for. Helpers find a tab's view by fragment class, fill
 * the request form, and count requests or stored lines, so expected values are derived from the
 * data.
 */
package com.cytatia.purchase_xinxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatia.customer.ScreenCase;
import com.cytatia.gongys.GongYS_Frame_One;
import com.cytatia.gongys.GongYS_Frame_Two;
import com.cytatia.gongys.GongYS_Info_Main_Aty;
import com.cytatia.gongys.GongYingS_Frame_Main;
import com.cytatia.gongys.SearchGongYSActivity;
import com.cytatia.purchase_xinxi.add.Purchase_XinXi_Item_Goods;
import com.cytatia.purchase_xinxi.add.Purchase_XinXi_add_main_Aty;
import com.cytatia.purchase_xinxi.info.Purchase_XinXi_Info_main_Aty;
import com.cytatia.tools.DatePicker2;
import com.cytatia.tools.view.EditText_Of_Form;
import com.cytatia.tools.view.TextView_Of_Form;
import com.renvara.R;
import com.renvara.main.activity.Shenpi_CaiGou_Act;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Purchasing jobs 1 to 6 and 11 to 14: browse, search, request, open and approve purchase orders; browse, search, add and open suppliers. */
public class PurchaseJobsTest extends ScreenCase {
	/**
	 * Returns the list inside the first fragment of the given class. If no such fragment exists it
	 * fails with an AssertionError naming the tab, not with a NullPointerException later.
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
	public void purchaseOrdersListTheMonthsValidOnes() throws Exception {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		int valid = 0;
		for (Map<String, Object> order : server.table("cgd")) {
			order.put("time", today);
			// isvalid is compared with the string "1", so only orders storing that string count as
			// valid.
			valid += "1".equals(order.get("isvalid")) ? 1 : 0;
		}
		Purchase_XinXi_Gl main = open(Purchase_XinXi_Gl.class, null);
		ZrcListView list = list(main, Purchase_XinXi_one.class);
		waitForRows(list, valid);
		assertTrue(text(row(list, 0), R.id.tv_danhao).contains("CG20260113003"));
	}

	private static View tab(FragmentActivity main, Class<? extends Fragment> type) {
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return fragment.getView();
			}
		}
		throw new AssertionError("no tab " + type.getSimpleName());
	}

	/**
	 * Dating every order today keeps the whole table inside the current month that the lists show.
	 */
	private void ordersDatedToday() {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		for (Map<String, Object> order : server.table("cgd")) {
			order.put("time", today);
		}
	}

	/**
	 * commit() writes synchronously, so the account type, custid, id and username are in place
	 * before the next screen reads them.
	 */
	private void loggedInAs(String accounttype, String custid) {
		context.getSharedPreferences("com.lianxiang.login", 0).edit().putString("accounttype", accounttype)
				.putString("custid", custid).putString("id", "1").putString("username", "张三").commit();
	}

	/** Picks the department (采购部), region, payment and supplier, and fills the first goods line. */
	private void fillRequest(View form, int count) throws Exception {
		// The department picker is clicked first and takes option 2, the others take option 0; a
		// goods line cannot be added until a department is set.
		int[] pickers = {R.id.tv_item_custname, R.id.tv_item_quyu, R.id.tv_item_fukuan, R.id.tv_item_shang};
		for (int id : pickers) {
			form.findViewById(id).performClick();
			pick(id == R.id.tv_item_custname ? 2 : 0);
		}
		((DatePicker2) form.findViewById(R.id.tv_item_ordertimeLE)).setText("2026-12-14");
		LinearLayout goods = (LinearLayout) form.findViewById(R.id.root);
		// A goods line is added only when the form has none, so a form that already holds one
		// reuses its first line.
		if (goods.getChildCount() == 0) {
			form.findViewById(R.id.btn_add).performClick();
		}
		View line = goods.getChildAt(0);
		line.findViewById(R.id.tv_item_proname).performClick();
		pick(0);
		((EditText_Of_Form) line.findViewById(R.id.tv_item_maincount)).setText(String.valueOf(count));
	}

	/**
	 * Counts every recorded request with the given action, which lets a test measure how many list
	 * reloads an action caused.
	 */
	private int calls(String action) {
		int n = 0;
		for (Map<String, String> request : server.requests()) {
			n += action.equals(request.get("action")) ? 1 : 0;
		}
		return n;
	}

	/**
	 * purchaseid is compared as a string, so an Integer id and a stored "5" match.
	 */
	private int lines(Object purchaseid) {
		int n = 0;
		for (Map<String, Object> line : server.table("cgmx")) {
			n += String.valueOf(purchaseid).equals(String.valueOf(line.get("purchaseid"))) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void purchaseOrdersAreSearchedByNumber() throws Exception {
		ordersDatedToday();
		Purchase_XinXi_Gl main = open(Purchase_XinXi_Gl.class, null);
		ZrcListView list = list(main, Purchase_XinXi_one.class);
		waitForRows(list, 3);
		main.findViewById(R.id.menu_search).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		Purchase_XinXi_Gl_sousuo search = open(Purchase_XinXi_Gl_sousuo.class, intent);
		((EditText) search.findViewById(R.id.tv_item_orderno)).setText("CG20260109");
		search.findViewById(R.id.search_ok).performClick();
		// RESULT_OK with the search screen's result intent makes the list reload, filtered by the
		// typed order number prefix.
		shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		waitForRows(list, 1);
		assertTrue(text(row(list, 0), R.id.tv_danhao).contains("CG20260109002"));
		// The search keeps the isvalidEQ filter, so only valid orders are searched.
		assertTrue(lastRequest("getBeans").get("params").contains("\"isvalidEQ\":1"));
	}

	@Test
	public void aRequestFromTheTabStoresItsGoodsAndGoesBackToTheList() throws Exception {
		// With account type "1" and no custid the salesperson is not filled in, so the test picks
		// one before filling the form.
		loggedInAs("1", "");
		Purchase_XinXi_Gl main = open(Purchase_XinXi_Gl.class, null);
		View form = tab(main, Purchase_XinXi_Three.class);
		form.findViewById(R.id.tv_item_saler).performClick();
		pick(0);
		fillRequest(form, 5);
		form.findViewById(R.id.btn_commit).performClick();
		// The confirmation dialog shows the quantity and amount before anything is sent; the
		// amount of 31 is later stored as "31.00".
		assertTrue(dialogText(), dialogText().contains("物料数量 : 5.0") && dialogText().contains("物料金额 : 31.0"));
		press("确定");
		waitFor(() -> dialogText().contains("添加成功."));
		press("确定");
		Map<String, Object> order = last("cgd");
		assertEquals("采购部", order.get("departname"));
		assertEquals("待审批", order.get("spnodename"));
		assertEquals(1, lines(order.get("id")));
		assertEquals("31.00", last("cgmx").get("money"));
		// After success the tab pager returns to page 0 and the form fields are cleared.
		assertEquals(0, ((android.support.v4.view.ViewPager) main.findViewById(R.id.fragment_tabmain_viewPager)).getCurrentItem());
		assertEquals("", ((TextView_Of_Form) form.findViewById(R.id.tv_item_custname)).getText().toString());
	}

	@Test
	public void theRequestFormNamesWhatIsMissingAndSendsNothing() throws Exception {
		loggedInAs("1", "");
		Purchase_XinXi_Gl main = open(Purchase_XinXi_Gl.class, null);
		View form = tab(main, Purchase_XinXi_Three.class);
		form.findViewById(R.id.btn_commit).performClick();
		// On an empty form the first missing field reported is the department.
		assertTrue(dialogText().contains("采购部门为空"));
		press("确定");
		form.findViewById(R.id.btn_add).performClick();
		assertEquals("no goods line without a department", 0, ((LinearLayout) form.findViewById(R.id.root)).getChildCount());
		form.findViewById(R.id.tv_item_saler).performClick();
		pick(0);
		// A goods count of 0 counts as unfilled, so the submit only shows a message and no
		// addPurchase request is recorded.
		fillRequest(form, 0);
		form.findViewById(R.id.btn_commit).performClick();
		assertTrue(dialogText().contains("您还有未填的信息"));
		assertEquals(null, lastRequest("addPurchase"));
	}

	@Test
	public void aRequestOnItsOwnScreenStaysUntilItsSuccessIsConfirmed() throws Exception {
		// With account type "0" and custid "3" the add screen fills the salesperson in itself.
		loggedInAs("0", "3");
		Purchase_XinXi_Gl main = open(Purchase_XinXi_Gl.class, null);
		main.findViewById(R.id.menu_add).performClick();
		Purchase_XinXi_add_main_Aty add = open(Purchase_XinXi_add_main_Aty.class, shadowOf(main).getNextStartedActivity());
		assertEquals("李四", ((TextView_Of_Form) add.findViewById(R.id.tv_item_saler)).getText().toString());
		fillRequest(add.getWindow().getDecorView(), 10);
		add.findViewById(R.id.menu_add).performClick();
		press("确定");
		waitFor(() -> dialogText().contains("添加成功."));
		// The activity stays open while the success dialog shows and finishes only once it is
		// confirmed.
		assertTrue(!add.isFinishing());
		// The getBeans count is taken before confirming, so exactly one reload of the list can be
		// checked afterwards.
		int loads = calls("getBeans");
		press("确定");
		assertTrue(add.isFinishing());
		assertEquals("李四", last("cgd").get("accountname"));
		assertEquals(1, lines(last("cgd").get("id")));
		assertEquals("refresh1 reloads the list", loads + 1, calls("getBeans"));
	}

	@Test
	public void anOrderOpensWithItsGoodsLinesAndNoApprovalPanel() throws Exception {
		ordersDatedToday();
		Purchase_XinXi_Gl main = open(Purchase_XinXi_Gl.class, null);
		ZrcListView list = list(main, Purchase_XinXi_one.class);
		waitForRows(list, 3);
		// Taps the third data row, past the header views.
		int at = list.getHeaderViewsCount() + 2;
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		Purchase_XinXi_Info_main_Aty detail = open(Purchase_XinXi_Info_main_Aty.class, shadowOf(main).getNextStartedActivity());
		LinearLayout goods = (LinearLayout) detail.findViewById(R.id.root);
		waitFor(() -> goods.getChildCount() == 2);
		assertEquals("{\"purchaseidEQ\":\"1\"}", lastRequest("getPurchaseDetail").get("params"));
		assertEquals("CG20260105001", ((TextView) detail.findViewById(R.id.tv_item_orderno)).getText().toString());
		// Opened from the list without a type extra, the detail screen shows no approval panel.
		assertEquals(0, ((LinearLayout) detail.findViewById(R.id.sproot)).getChildCount());
	}

	@Test
	public void aPendingPurchaseIsApprovedFromTheApprovalList() throws Exception {
		ordersDatedToday();
		Shenpi_CaiGou_Act host = open(Shenpi_CaiGou_Act.class, null);
		ZrcListView list = (ZrcListView) host.findViewById(R.id.zrclistview);
		waitForRows(list, 2);
		int at = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		Intent intent = shadowOf(host).getNextStartedActivity();
		// The approval list starts the detail screen with type 1; the default of 0 would mean the
		// extra is missing.
		assertEquals(1, intent.getIntExtra("type", 0));
		Purchase_XinXi_Info_main_Aty detail = open(Purchase_XinXi_Info_main_Aty.class, intent);
		reply(detail, 0, "同意采购");
		// Approving moves the stored order to the passed node, and the reply text is saved as the
		// latest spjl row.
		Map<String, Object> order = stored("cgd", 3);
		assertEquals("审批通过", order.get("spnodename"));
		assertEquals("同意采购", last("spjl").get("spmatter"));
	}

	@Test
	public void suppliersListWithTheirPrincipalAndGoodsAndOpenTheirDetail() throws Exception {
		GongYingS_Frame_Main main = open(GongYingS_Frame_Main.class, null);
		ZrcListView list = list(main, GongYS_Frame_One.class);
		waitForRows(list, server.table("gys").size());
		// The first row's two text fields together must show a supplier code and a principal
		// label.
		String shown = text(row(list, 0), R.id.list_item_tv_1) + text(row(list, 0), R.id.list_item_tv_2);
		assertTrue(shown, shown.contains("GYS") && shown.contains("业务负责人"));

		int at = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		GongYS_Info_Main_Aty detail = open(GongYS_Info_Main_Aty.class, shadowOf(main).getNextStartedActivity());
		assertEquals("嘉兴万泰糖业有限公司", ((TextView) detail.findViewById(R.id.edt_gong_yishang_mingc)).getText().toString());
		assertEquals("白砂糖", ((TextView) detail.findViewById(R.id.edt_suo_gongcp)).getText().toString());
	}

	@Test
	public void aSupplierIsAddedOnceItsRequiredFieldsAreFilled() throws Exception {
		GongYingS_Frame_Main main = open(GongYingS_Frame_Main.class, null);
		View form = null;
		// Keeps the view of the last GongYS_Frame_Two found; form stays null if there is none.
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			form = fragment instanceof GongYS_Frame_Two ? fragment.getView() : form;
		}
		form.findViewById(R.id.btn_commit).performClick();
		// Submitting without a name only shows a toast and sends nothing.
		assertEquals("请填写供应商名称", ShadowToast.getTextOfLatestToast());

		((EditText) form.findViewById(R.id.edt_gong_yishang_mingc)).setText("宁波海达瓶业");
		((EditText) form.findViewById(R.id.edt_suo_gongcp)).setText("玻璃瓶");
		form.findViewById(R.id.edt_yewu_fuzeren).performClick();
		pick(1);
		// The table size is read before submitting, so the wait below passes only once one new
		// supplier is stored.
		int suppliers = server.table("gys").size();
		form.findViewById(R.id.btn_commit).performClick();
		waitFor(() -> server.table("gys").size() == suppliers + 1);
		Map<String, Object> added = last("gys");
		assertEquals("宁波海达瓶业", added.get("name"));
		assertEquals("玻璃瓶", added.get("product"));
		// The principal comes from the picker and must not be empty.
		assertTrue(String.valueOf(added.get("principal")).length() > 0);
	}

	@Test
	public void suppliersAreSearchedByTheirPrincipal() throws Exception {
		GongYingS_Frame_Main main = open(GongYingS_Frame_Main.class, null);
		ZrcListView list = list(main, GongYS_Frame_One.class);
		waitForRows(list, server.table("gys").size());
		main.findViewById(R.id.menu_search).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		SearchGongYSActivity search = open(SearchGongYSActivity.class, intent);
		search.findViewById(R.id.tv_item_saler).performClick();
		pick(0);
		search.findViewById(R.id.search_ok).performClick();
		shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		// Counts suppliers whose principal equals the name that picker option 0 is expected to
		// give, which is the row count the narrowed list must reach.
		int his = 0;
		for (Map<String, Object> supplier : server.table("gys")) {
			his += "张三".equals(supplier.get("principal")) ? 1 : 0;
		}
		waitForRows(list, his);
		assertTrue(lastRequest("getBeans").get("params").contains("\"principalEQ\":\"张三\""));
	}
}
