/*
 * Tests the receivables screens of Financing_Frame_Main, with a customer tab and a salesperson
 * tab, and the cash, bank and balance ledgers of FinancingInfo_Frame_Main. Expected figures are
 * recomputed from the test server's hkjz rows by expected(), which splits each row by its
 * createtime day into an opening amount before the range, due and paid amounts inside it, and a
 * closing balance. searchCustomers() reaches the customer tab's range search through a separate
 * search activity and hands its result back to the main screen, while the other searches use the
 * drawer on the main screen itself. The last test stops the server and expects the empty notice.
 */
package com.cytatia.financing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatia.customer.ScreenCase;
import com.cytatia.financing.info.Financing_info_KH_Aty;
import com.cytatia.financinginfo.FinancingInfo_Frame_Main;
import com.cytatia.financinginfo.FinancingInfo_Frame_One;
import com.cytatia.financinginfo.FinancingInfo_Frame_Three;
import com.cytatia.financinginfo.FinancingInfo_Frame_Two;
import com.renvara.R;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;

/** Receivables (jobs 1 to 4) and the cash and bank ledgers with balances (jobs 5 to 8). */
public class FinanceJobsTest extends ScreenCase {
	/**
	 * Returns the list view inside the fragment of the given class.
	 */
	private static ZrcListView list(FragmentActivity main, Class<?> type) {
		return (ZrcListView) tab(main, type).findViewById(R.id.zrclistview);
	}

	/**
	 * Returns the root view of the first attached fragment that is an instance of type; a tab's
	 * own totals header is read from this view.
	 */
	private static View tab(FragmentActivity main, Class<?> type) {
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return fragment.getView();
			}
		}
		throw new AssertionError("no tab " + type.getSimpleName());
	}

	/**
	 * Accepts numbers and numeric strings alike by parsing their text.
	 */
	private static double number(Object value) {
		return Double.parseDouble(String.valueOf(value));
	}

	/** Opening, due, paid and balance over the range, for the rows of one customer (or all, with null). */
	private double[] expected(String custid, String from, String to) {
		return expected("custid", custid, from, to);
	}

	/** Opening, due, paid and balance over the range, for the rows whose column holds the id (or all, with null). */
	private double[] expected(String column, String id, String from, String to) {
		// Worked example: a row before from with due 100 and paid 40 adds 60 to the opening; a row
		// inside the range with due 50 and paid 20 adds 50 and 20; the balance is 60 + 50 - 20 =
		// 90. Rows after to are ignored.
		double[] sum = new double[4];
		for (Map<String, Object> row : server.table("hkjz")) {
			// Ids stored as doubles print as 1.0, so ".0" is stripped before comparing with a
			// plain id such as 1.
			if (id != null && !id.equals(String.valueOf(row.get(column)).replace(".0", ""))) {
				continue;
			}
			// The first ten characters are the yyyy-MM-dd day, which compares correctly as a
			// string against the bounds.
			String day = String.valueOf(row.get("createtime")).substring(0, 10);
			double due = number(row.get("yingfashengjine"));
			double paid = number(row.get("fashengjine"));
			if (day.compareTo(from) < 0) {
				sum[0] += due - paid;
			} else if (day.compareTo(to) <= 0) {
				sum[1] += due;
				sum[2] += paid;
			}
		}
		sum[3] = sum[0] + sum[1] - sum[2];
		return sum;
	}

	private Financing_Frame_Main searchCustomers(String from, String to) throws Exception {
		Financing_Frame_Main main = open(Financing_Frame_Main.class, null);
		main.findViewById(R.id.menu_search).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		Financing_Frame_Main_sousuo search = open(Financing_Frame_Main_sousuo.class, intent);
		((TextView) search.findViewById(R.id.tv_item_starttime)).setText(from);
		((TextView) search.findViewById(R.id.tv_item_endtime)).setText(to);
		search.findViewById(R.id.search_ok).performClick();
		// The search screen's result intent is delivered back to the main screen as the answer to
		// the intent it started; without it the main screen never receives the range.
		shadowOf(main).receiveResult(intent, 99, shadowOf(search).getResultIntent());
		return main;
	}

	@Test
	public void customerReceivablesOverARangeShowTheFourTotalsAndEachCustomersDocuments() throws Exception {
		// Amounts in cents whose double sum has a long fraction (537.3000000000001).
		for (double cents : new double[] { 0.1, 0.2 }) {
			// Copies row 1 so each added row keeps that row's customer and date, changing only its
			// id and due amount.
			Map<String, Object> row = new java.util.HashMap<String, Object>(server.table("hkjz").get(1));
			// Gives each copy its own id: 900 + 0.1 × 10 = 901 and 900 + 0.2 × 10 = 902.
			row.put("id", 900 + cents * 10);
			row.put("yingfashengjine", cents);
			server.table("hkjz").add(row);
		}
		Financing_Frame_Main main = searchCustomers("2026-10-01", "2026-11-30");
		final ZrcListView list = list(main, Financing_Frame_KH.class);
		final double[] all = expected(null, "2026-10-01", "2026-11-30");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits both for the range to reach the totals request and for the list to hold 30
				// customer rows.
				return String.valueOf(lastRequest("custyingshouzongji").get("params")).contains("2026-10-01")
						&& rows(list) == 30;
			}
		});
		// Lets pending work finish so the totals header reflects the last response before it is
		// read.
		idle();
		JSONObject totals = new JSONObject(lastRequest("custyingshouzongji").get("params"));
		assertEquals("2026-11-30", totals.getString("createtimeLE"));
		String header = text(main.getWindow().getDecorView(), R.id.list_item_tv_1) + "|" + text(main.getWindow().getDecorView(), R.id.list_item_tv_2)
				+ "|" + text(main.getWindow().getDecorView(), R.id.list_item_tv_3) + "|" + text(main.getWindow().getDecorView(), R.id.list_item_tv_4);
		// The header must show each total rounded to two decimals, so the long fraction produced
		// by the added amounts may not appear.
		assertEquals(String.format("%.2f|%.2f|%.2f|%.2f", all[0], all[1], all[2], all[3]), header);
		// 华联便利店 (custid 1) comes first: its opening row is the earliest.
		double[] one = expected("1", "2026-10-01", "2026-11-30");
		assertEquals("客户名称：华联便利店", text(row(list, 0), R.id.list_item_tv_1));
		// The customer row shows its due amount and balance with one decimal.
		assertEquals(String.format("%.1f|%.1f", one[1], one[3]), text(row(list, 0), R.id.list_item_tv_3) + "|" + text(row(list, 0), R.id.list_item_tv_5));

		int at = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The detail screen receives the range start under the extra kaishi.
		assertEquals("2026-10-01", intent.getStringExtra("kaishi"));
		final Financing_info_KH_Aty detail = open(Financing_info_KH_Aty.class, intent);
		// custid is read from the model passed in the intent and stripped of ".0" to match the
		// table's ids.
		final String custid = String.valueOf(((Financing_Model_KH) intent.getSerializableExtra("info")).getCustid()).replace(".0", "");
		int documents = 0;
		for (Map<String, Object> row : server.table("hkjz")) {
			String day = String.valueOf(row.get("createtime")).substring(0, 10);
			documents += custid.equals(String.valueOf(row.get("custid")).replace(".0", "")) && day.compareTo("2026-10-01") >= 0
					&& day.compareTo("2026-11-30") <= 0 ? 1 : 0;
		}
		final int expectedRows = documents;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// One child view per document of this customer dated inside the range.
				return ((ViewGroup) detail.findViewById(R.id.root)).getChildCount() == expectedRows;
			}
		});
	}

	@Test
	public void salespersonReceivablesAndTheDrawerSearchByCustomer() throws Exception {
		Financing_Frame_Main main = open(Financing_Frame_Main.class, null);
		((ViewPager) main.findViewById(R.id.fragment_tabmain_viewPager)).setCurrentItem(1);
		idle();
		final ZrcListView salers = list(main, Financing_Frame_YWY.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(salers) > 0;
			}
		});
		assertTrue(text(row(salers, 0), R.id.list_item_tv_1).length() > 0);

		// The drawer on this tab sends its default month as timeGE/timeLE with the salesperson.
		main.findViewById(R.id.drawer_indicator).performClick();
		main.findViewById(R.id.tv_item_saler).performClick();
		// The second salesperson; the request is expected to name him in saleridEQ.
		pick(1);
		main.findViewById(R.id.search_ok).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the list holds exactly one salesperson and the last request carries
				// the drawer's timeGE.
				return rows(salers) == 1 && lastRequest("yewuyuanyingshoumingxichaxun").get("params").contains("timeGE");
			}
		});
		idle();
		JSONObject sent = new JSONObject(lastRequest("yewuyuanyingshoumingxichaxun").get("params"));
		// The screen sends dates without zero padding, but expected() compares strings, where
		// month 9 written as 9 sorts after 10; reparsing with yyyy-M-d and reformatting as
		// yyyy-MM-dd restores the order.
		String from = new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy-M-d").parse(sent.getString("timeGE")));
		// With "9999" as the upper bound every four-digit-year day compares lower, so all rows
		// from the start onward count toward due and paid.
		double[] his = expected("salerid", sent.getString("saleridEQ").replace(".0", ""), from, "9999");
		assertEquals("业务员：李四", text(row(salers, 0), R.id.list_item_tv_1));
		// The row's balance is parsed back and compared within 0.001 rather than as text.
		assertEquals(his[3], number(text(row(salers, 0), R.id.list_item_tv_5)), 0.001);
		View tab = tab(main, Financing_Frame_YWY.class);
		assertEquals(String.format("%.2f|%.2f|%.2f|%.2f", his[0], his[1], his[2], his[3]), text(tab, R.id.list_item_tv_1) + "|"
				+ text(tab, R.id.list_item_tv_2) + "|" + text(tab, R.id.list_item_tv_3) + "|" + text(tab, R.id.list_item_tv_4));
		main.findViewById(R.id.search_ce).performClick();

		((ViewPager) main.findViewById(R.id.fragment_tabmain_viewPager)).setCurrentItem(0);
		idle();
		main.findViewById(R.id.drawer_indicator).performClick();
		main.findViewById(R.id.tv_item_name).performClick();
		// The first customer; its id is read back from custidEQ of the request rather than
		// assumed.
		pick(0);
		((TextView) main.findViewById(R.id.tv_item_ordertimeGE)).setText("2026-09-01");
		((TextView) main.findViewById(R.id.tv_item_ordertimeLE)).setText("2026-12-31");
		main.findViewById(R.id.search_ok).performClick();
		final ZrcListView customers = list(main, Financing_Frame_KH.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(customers) == 1;
			}
		});
		JSONObject filter = new JSONObject(lastRequest("customerYingShouMingxiModel").get("params"));
		String custid = filter.getString("custidEQ").replace(".0", "");
		double[] one = expected(custid, "2026-09-01", "2026-12-31");
		// Both sides are formatted to two decimals, so the row's own number format does not affect
		// the comparison.
		assertEquals(String.format("%.2f", one[3]), String.format("%.2f", number(text(row(customers, 0), R.id.list_item_tv_5))));
	}

	@Test
	public void cashAndBankLedgersShowTheirRowsBalancesAndDetails() throws Exception {
		final FinancingInfo_Frame_Main main = open(FinancingInfo_Frame_Main.class, null);
		Map<String, Object> latest = server.table("xjrz").get(server.table("xjrz").size() - 1);
		// The balance text comes from the last stored cash row, so the newest entry sets the
		// displayed balance.
		final String balance = "现金余额：" + latest.get("balance");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) main.findViewById(R.id.tv_item_info)).getText().toString().equals(balance);
			}
		});
		ZrcListView cash = list(main, FinancingInfo_Frame_One.class);
		// The first page of 30 cash rows must be shown before the drawer search is used.
		waitForRows(cash, 30);
		main.findViewById(R.id.drawer_indicator).performClick();
		type(main.findViewById(R.id.tv_item_firstbillno), "DJ20260001");
		((TextView) main.findViewById(R.id.tv_item_timeGE)).setText("2026-09-01");
		((TextView) main.findViewById(R.id.tv_item_timeLE)).setText("2026-12-31");
		main.findViewById(R.id.search_ok).performClick();
		int matching = 0;
		for (Map<String, Object> row : server.table("xjrz")) {
			// Only the bill number is counted, so every matching row must also fall inside the
			// date range typed above.
			matching += String.valueOf(row.get("firstbillno")).contains("DJ20260001") ? 1 : 0;
		}
		waitForRows(cash, matching);
		int at = cash.getHeaderViewsCount();
		cash.performItemClick(cash.getAdapter().getView(at, null, cash), at, at);
		// Each ledger's row opens its own detail activity, checked by class name suffix.
		assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("Financinginfo_info_Aty_One"));

		ZrcListView bank = list(main, FinancingInfo_Frame_Two.class);
		waitForRows(bank, 30);
		at = bank.getHeaderViewsCount();
		bank.performItemClick(bank.getAdapter().getView(at, null, bank), at, at);
		assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("Financinginfo_info_Aty_Two"));

		ZrcListView balances = list(main, FinancingInfo_Frame_Three.class);
		// The balance tab lists one row per yhxx record.
		waitForRows(balances, server.table("yhxx").size());
		at = balances.getHeaderViewsCount();
		balances.performItemClick(balances.getAdapter().getView(at, null, balances), at, at);
		Intent account = shadowOf(main).getNextStartedActivity();
		assertTrue(account.getComponent().getClassName().endsWith("Financinginfo_info_Aty_Three"));
	}

	@Test
	public void aListTheServerNeverAnswersShowsItsEmptyNotice() throws Exception {
		// Stopped before the screen opens, so every list request fails.
		server.stop();
		Financing_Frame_Main main = open(Financing_Frame_Main.class, null);
		// Only the customer tab's fragment is checked for its nodata view.
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof Financing_Frame_KH) {
				final android.view.View nodata = fragment.getView().findViewById(R.id.nodata);
				waitFor(new Callable<Boolean>() {
					public Boolean call() {
						return nodata.getVisibility() == android.view.View.VISIBLE;
					}
				});
			}
		}
	}
}
