/*
 * Tests the ordering screens end to end: placing an order in a tab of the order screen and on its
 * own add screen, editing a stored order, and approving one. Each test first writes account type,
 * customer id and username into the login preferences, and the screens behave differently for
 * staff and customer accounts. Tests drive the views, confirm the dialogs, then read the ddxx
 * order rows and ddmx line rows, matching lines to an order by comparing ids as strings. An intent
 * fired by one screen is taken from its Robolectric shadow and passed to open to show the next
 * screen.
 */
package com.cytatia.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.cytatia.customer.ScreenCase;
import com.cytatia.order.add.Order_add_main_Aty;
import com.cytatia.order.chenge.Order_chenge_main_Aty;
import com.cytatia.order.info.Order_Info_main_Aty;
import com.cytatia.tools.view.EditText_Of_Form;
import com.cytatia.tools.view.TextView_Of_Form;
import com.renvara.R;
import com.renvara.main.activity.ShenPi_Order_Act;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

/** Jobs 4, 7, 8 and 9: approve an order, edit one, place one in the 下单 tab and on its own screen. */
public class OrderFormsTest extends ScreenCase {
	/**
	 * Writes the login preferences the screens read; id is always "1" and only the type, customer
	 * id and name vary.
	 */
	private void loggedInAs(String accounttype, String custid, String username) {
		context.getSharedPreferences("com.lianxiang.login", 0).edit().putString("accounttype", accounttype)
				.putString("custid", custid).putString("username", username).putString("id", "1").commit();
	}

	/**
	 * Form widgets wrap an inner tv_info TextView; this returns its text, which is empty while a
	 * field is unfilled.
	 */
	private static String form(View root, int id) {
		return ((TextView) root.findViewById(id).findViewById(R.id.tv_info)).getText().toString();
	}

	/** Picks the first product for the goods row in root and types its count. */
	private void fillRow(final View root, String count) throws Exception {
		// A goods row is added or loaded asynchronously, so its product field is polled for before
		// it is clicked.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return root.findViewById(R.id.tv_item_proname) != null;
			}
		});
		root.findViewById(R.id.tv_item_proname).performClick();
		// pick(0) takes the first product in the picker, which the totals asserted later assume.
		pick(0);
		((EditText_Of_Form) root.findViewById(R.id.tv_item_maincount)).setText(count);
	}

	private Map<String, Object> lastOrder() {
		return last("ddxx");
	}

	/**
	 * Both ids go through String.valueOf because they may be stored as numbers or strings; a
	 * number stored as 3.0 only matches another 3.0, not "3".
	 */
	private int lines(Object orderId) {
		int n = 0;
		for (Map<String, Object> line : server.table("ddmx")) {
			n += String.valueOf(line.get("orderid")).equals(String.valueOf(orderId)) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void anOrderPlacedInTheTabIsStoredWithItsLinesTotalsAndRebate() throws Exception {
		loggedInAs("1", "", "张三");
		Order_Frame_Main main = open(Order_Frame_Main.class, null);
		View tab = null;
		// Keeps the view of the last fragment of class Order_Frame_Three; if there is none, tab
		// stays null and the next tap throws.
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			tab = fragment instanceof Order_Frame_Three ? fragment.getView() : tab;
		}
		final View form = tab;
		// With no customer chosen, the submit is refused with the empty-customer dialog.
		form.findViewById(R.id.menu_add).performClick();
		assertTrue(dialogText().contains("客户为空"));
		press("确定");

		form.findViewById(R.id.tv_item_custname).performClick();
		pick(0);
		// Choosing a customer fills logistics and the receiver's phone from later replies, and
		// both must be set before goods are added.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !form(form, R.id.tv_item_logisticsname).isEmpty() && !form(form, R.id.tv_item_receivertel).isEmpty();
			}
		});
		// btn_add appends a goods row inside the tab, which fillRow then fills.
		form.findViewById(R.id.btn_add).performClick();
		idle();
		fillRow(form, "10");
		// For 10 units the total of 288.00 means 28.80 each; the expected sale money, 279.36,
		// equals 288.00 × 0.97 and shows a unit price of 27.94.
		assertEquals("288.00", form(form, R.id.tv_item_totalmoney));
		assertEquals("27.94", form(form, R.id.tv_item_saledprice));
		assertEquals("279.36", form(form, R.id.tv_item_saledmoney));
		((EditText_Of_Form) form.findViewById(R.id.tv_item_returnrate)).setText("0.05");
		// After a rebate rate of 0.05 is typed, the sale money becomes 288.00 × (1 − 0.05) =
		// 273.60.
		assertEquals("273.60", form(form, R.id.tv_item_saledmoney));

		// The order count is taken before saving so that exactly one new row can be checked.
		int orders = server.table("ddxx").size();
		form.findViewById(R.id.menu_add).performClick();
		// The confirmation prints the amount without the trailing zero, as 273.6.
		assertTrue(dialogText().contains("订单金额 : 273.6"));
		press("确定");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains("添加成功");
			}
		});
		assertEquals(orders + 1, server.table("ddxx").size());
		Map<String, Object> order = lastOrder();
		assertEquals(1, lines(order.get("id")));
		assertEquals("待审批", order.get("spnodename"));
		// ordermoney keeps the total before the rebate and returnordermoney the amount after it;
		// both are parsed since they may be stored as numbers or strings.
		assertEquals(288.0, Double.parseDouble(String.valueOf(order.get("ordermoney"))), 1e-6);
		assertEquals(273.6, Double.parseDouble(String.valueOf(order.get("returnordermoney"))), 1e-6);
		assertEquals("纯净水", last("ddmx").get("proname"));
		assertEquals(10.0, Double.parseDouble(String.valueOf(last("ddmx").get("maincount"))), 1e-6);
	}

	@Test
	public void theOwnScreenPresetsACustomerLoginsCustomerStoresTheOrderAndItsBackArrowCloses() throws Exception {
		// A type-0 account with custid 5; the add screen is expected to preset its customer field
		// to this username.
		loggedInAs("0", "5", "宏达超市");
		Order_Frame_Main main = open(Order_Frame_Main.class, null);
		main.findViewById(R.id.menu_add).performClick();
		// Tapping add on the order screen starts the separate add activity; the same intent is
		// reused at the end of the test.
		Intent intent = shadowOf(main).getNextStartedActivity();
		final Order_add_main_Aty add = open(Order_add_main_Aty.class, intent);
		assertEquals("宏达超市", form(add.getWindow().getDecorView(), R.id.tv_item_custname));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !form(add.getWindow().getDecorView(), R.id.tv_item_logisticsname).isEmpty();
			}
		});
		ViewGroup goods = (ViewGroup) add.findViewById(R.id.root);
		// The add screen starts with a single goods row.
		assertEquals(1, goods.getChildCount());
		fillRow(goods.getChildAt(0), "2");
		add.findViewById(R.id.menu_add).performClick();
		press("确定");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// custid is compared after dropping ".0", because a number stored as a double
				// prints as 5.0; the poll also waits for the order's single line.
				return "5".equals(String.valueOf(lastOrder().get("custid")).replace(".0", "")) && lines(lastOrder().get("id")) == 1;
			}
		});

		// A second screen built from the same intent checks that its back arrow finishes it.
		Order_add_main_Aty again = open(Order_add_main_Aty.class, intent);
		again.findViewById(R.id.menu_return).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void editingAnOrderReadsTheCustomersCreditLineAndStoresTheEditedOrder() throws Exception {
		// zhangsan is a staff account (type 0, no custid): the screen shows only the order's lines.
		loggedInAs("0", "", "张三");
		// Every stored order is changed in place, so whichever order the list shows first carries
		// these payment and invoice values.
		for (Map<String, Object> o : server.table("ddxx")) {
			// Neither is the first entry of its list, which a new order would default to.
			o.put("paidtypeid", 12.0);
			o.put("paidtype", "月结");
			o.put("invoicetype", 61.0);
		}
		Order_Frame_Main main = open(Order_Frame_Main.class, null);
		ZrcListView list = null;
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			list = fragment instanceof Order_Frame_One ? (ZrcListView) fragment.getView().findViewById(R.id.zrclistview) : list;
		}
		waitForRows(list, 30);
		// The first data row sits after the list's header views.
		int at = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		final Order_Info_main_Aty detail = open(Order_Info_main_Aty.class, shadowOf(main).getNextStartedActivity());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewGroup) detail.findViewById(R.id.root)).getChildCount() > 0;
			}
		});
		final int goodsLines = ((ViewGroup) detail.findViewById(R.id.root)).getChildCount();
		// The edit action lives in a popup menu; its listener is called directly through the
		// shadow with the edit item.
		detail.findViewById(R.id.tv_more).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.edit));
		final Order_chenge_main_Aty edit = open(Order_chenge_main_Aty.class, shadowOf(detail).getNextStartedActivity());
		final View root = edit.getWindow().getDecorView();
		// The edit screen loads the credit line, logistics and invoice type asynchronously, and
		// all three must be shown before values are compared.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !form(root, R.id.tv_item_creditline).isEmpty() && !form(root, R.id.tv_item_logisticsname).isEmpty()
						&& !form(root, R.id.tv_item_invoicetype).isEmpty();
			}
		});
		// The order map is the stored row itself, so the later poll on ordernote sees the server's
		// update; saler, salerid and ordertime are captured now to compare after saving.
		final Map<String, Object> order = stored("ddxx", ((Order_Model_Info) edit.getIntent().getSerializableExtra("orderinfo")).getId());
		Object saler = order.get("saler"), salerid = order.get("salerid"), ordertime = order.get("ordertime");
		assertEquals(saler, form(root, R.id.tv_item_saler));
		assertEquals("月结", form(root, R.id.tv_item_paidtype));
		assertEquals("增值税专用发票", form(root, R.id.tv_item_invoicetype));
		ViewGroup goods = (ViewGroup) edit.findViewById(R.id.root);
		// The edit screen shows one goods row per stored line.
		assertEquals(goodsLines, goods.getChildCount());
		((EditText_Of_Form) goods.getChildAt(0).findViewById(R.id.tv_item_maincount)).setText("7");
		((EditText_Of_Form) root.findViewById(R.id.tv_item_note)).setText("改为下周送货");
		// Taking the row count before saving lets the test show no extra order row is added.
		int orders = server.table("ddxx").size();
		edit.findViewById(R.id.menu_add).performClick();
		press("确定");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "改为下周送货".equals(order.get("ordernote"));
			}
		});
		// The change updates the order itself, keeping its saler, payment, invoice type and date.
		assertEquals(orders, server.table("ddxx").size());
		// salerid and paidtypeid are compared as doubles because they may come back as strings.
		assertEquals(Arrays.asList(salerid, saler, 12.0, ordertime), Arrays.asList(Double.valueOf(order.get("salerid") + ""),
				order.get("saler"), Double.valueOf(order.get("paidtypeid") + ""), order.get("ordertime")));
		assertEquals(61.0, Double.parseDouble(order.get("invoicetype") + ""), 1e-6);
		// The line count is unchanged, and the first line of this order holds the new count of 7.
		assertEquals(goodsLines, lines(order.get("id")));
		for (Map<String, Object> line : server.table("ddmx")) {
			if (String.valueOf(line.get("orderid")).equals(String.valueOf(order.get("id")))) {
				assertEquals(7.0, Double.parseDouble(String.valueOf(line.get("maincount"))), 1e-6);
				break;
			}
		}
		// A customer account (type 1, 宏达超市) changing the order gets no blank row beside its
		// lines, and its own details don't replace the order's receiver.
		loggedInAs("1", "5", "宏达超市");
		// The same edit intent is reopened, now under a customer account.
		final Order_chenge_main_Aty mine = open(Order_chenge_main_Aty.class, edit.getIntent());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the getPrincipalByCust request has been logged and the invoice type
				// is shown; idle() then lets pending replies apply before the rows and receiver
				// are checked.
				return lastRequest("getPrincipalByCust") != null && !form(mine.getWindow().getDecorView(), R.id.tv_item_invoicetype).isEmpty();
			}
		});
		idle();
		assertEquals(goodsLines, ((ViewGroup) mine.findViewById(R.id.root)).getChildCount());
		assertEquals(order.get("receiver"), form(mine.getWindow().getDecorView(), R.id.tv_item_receiver));
	}

	@Test
	public void anApprovalSendsTheResultAndRemarkAndMovesTheNode() throws Exception {
		final ShenPi_Order_Act host = open(ShenPi_Order_Act.class, null);
		final ZrcListView list = (ZrcListView) host.findViewById(R.id.zrclistview);
		int pending = 0;
		// Counts orders with spstatus 0 and isvalid "1", the rows the audit list should show;
		// spstatus is stripped of ".0" since it may be stored as a double.
		for (Map<String, Object> o : server.table("ddxx")) {
			pending += "0".equals(String.valueOf(o.get("spstatus")).replace(".0", "")) && "1".equals(o.get("isvalid")) ? 1 : 0;
		}
		waitForRows(list, pending);
		// The audit list request filters on spstatus 0 and nothing else.
		assertEquals("{\"spstatusEQ\":\"0\"}", lastRequest("getBeansForAudit").get("params"));
		int at = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		Intent intent = shadowOf(host).getNextStartedActivity();
		// Opening from the approval list passes type 1 to the detail screen.
		assertEquals(1, intent.getIntExtra("type", 0));
		final Order_Info_main_Aty detail = open(Order_Info_main_Aty.class, intent);
		Spinner result = (Spinner) detail.findViewById(R.id.sp_sp_type);
		// Spinner entry 1 is expected to be sent as SPresult "-1" and to move the order's node to
		// 审批拒绝.
		result.setSelection(1);
		idle();
		((EditText) detail.findViewById(R.id.ed_sp_content)).setText("价格过低");
		detail.findViewById(R.id.btn_sp_ok).performClick();
		press("确定");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains("批复成功");
			}
		});
		// The doSp request's data is JSON; its recordid names the order that was answered.
		org.json.JSONObject sent = new org.json.JSONObject(lastRequest("doSp").get("data"));
		assertEquals("-1", sent.getString("SPresult"));
		assertEquals("价格过低", sent.getString("SPcontent"));
		Map<String, Object> order = stored("ddxx", sent.get("recordid"));
		assertEquals("审批拒绝", order.get("spnodename"));
		// The remark is also stored as the newest approval record's spmatter.
		assertEquals("价格过低", last("spjl").get("spmatter"));
		// Dismissing the success dialog finishes the detail.
		press("确定");
		assertTrue(detail.isFinishing());
	}
}
