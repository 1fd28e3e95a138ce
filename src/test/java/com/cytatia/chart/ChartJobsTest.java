/*
 * Walks the six sales reports opened from the report grid, together with their search screens and
 * their 排名 bar charts. It checks each list size, total and request parameter against the shipment
 * lines in the test server's "xsfh" table. Expected values come from sums, which groups a column's
 * totals by a key column over the lines a filter passes, and from total. Month-scoped tests first
 * call recentLinesToday, which edits the server table in place and moves the seed's late lines to
 * today's date. A search screen must be opened with search before back returns its result, since
 * both use the searching intent.
 */
package com.cytatia.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.TextView;

import com.cytatia.chart.cp_fh_pm.Chart_Frame_Main_cp_fh_pm;
import com.cytatia.chart.cp_fh_pm.Chart_cp_fh_pm;
import com.cytatia.chart.cp_fh_tqdb.Chart_Frame_Main_cp_fh_tqdb;
import com.cytatia.chart.cp_fh_tqdb.Chart_Frame_Main_cp_fh_tqdb_sousuo;
import com.cytatia.chart.cp_xsqy_fx.Chart_Frame_Main_cp_xsqy_fx;
import com.cytatia.chart.cp_xsqy_fx.Chart_Frame_Main_cp_xsqy_fx_sousuo;
import com.cytatia.chart.kh_cpxse_hz.Chart_Frame_Main_kh_cpxse_hz;
import com.cytatia.chart.kh_cpxse_hz.Chart_Frame_Main_kh_cpxse_hz_sousuo;
import com.cytatia.chart.kh_fh_tqdb.Chart_Frame_Main_kh_fh_tqdb;
import com.cytatia.chart.kh_fh_tqdb.Chart_Frame_Main_kh_fh_tqdb_sousuo;
import com.cytatia.chart.kh_fh_tqdb.Chart_kh_fh_tqdb;
import com.cytatia.chart.xsy_fh_pm.Chart_Frame_Main_xsy_fh_pm;
import com.cytatia.chart.xsy_fh_pm.Chart_Frame_Main_xsy_fh_sousuo;
import com.cytatia.customer.ScreenCase;
import com.cytatia.tools.DatePicker1;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.renvara.R;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

/** Report jobs 1 to 7: the report grid and its six reports, their searches and bar charts. */
public class ChartJobsTest extends ScreenCase {
	/**
	 * Formatted once per test instance as yyyy-MM-dd, the same form as the table's saletime
	 * values, so recent can compare by equality.
	 */
	private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	/** Moves the shipment lines of the last weeks of the seed to today, so the last month holds them. */
	private void recentLinesToday() {
		for (Map<String, Object> line : server.table("xsfh")) {
			// String comparison orders yyyy-MM-dd dates correctly, so every line dated 2026-11-01
			// or later is moved.
			if (String.valueOf(line.get("saletime")).compareTo("2026-11-01") >= 0) {
				line.put("saletime", today);
			}
		}
	}

	private boolean recent(Map<String, Object> line) {
		// Only lines moved by recentLinesToday, or lines already dated today in the seed, count as
		// recent.
		return today.equals(line.get("saletime"));
	}

	private static String id(Map<String, Object> line, String column) {
		// Whole numbers stored as doubles print with ".0", which is cut so ids match their string
		// form: 5.0 becomes "5".
		return String.valueOf(line.get(column)).replaceAll("\\.0$", "");
	}

	private static double amount(Map<String, Object> line, String column) {
		// The column must hold a number for every line that is passed in.
		return ((Number) line.get(column)).doubleValue();
	}

	/** The sums of a column over the lines that pass, by the value of the key column. */
	private Map<String, Double> sums(String key, String column, java.util.function.Predicate<Map<String, Object>> keep) {
		// A LinkedHashMap keeps the keys in the order their first lines appear in the table.
		Map<String, Double> out = new LinkedHashMap<String, Double>();
		for (Map<String, Object> line : server.table("xsfh")) {
			if (keep.test(line)) {
				String k = id(line, key);
				// Adds the line's amount to the key's running sum: two lines for county A with
				// money 10 and 5.5 give A 15.5.
				out.put(k, (out.containsKey(k) ? out.get(k) : 0) + amount(line, column));
			}
		}
		return out;
	}

	private static double total(Map<String, Double> sums) {
		// An empty map gives 0.
		double t = 0;
		for (double v : sums.values()) {
			t += v;
		}
		return t;
	}

	/**
	 * Set by search and read by back, so the result is delivered against the same intent the
	 * report started.
	 */
	private Intent searching;

	/** Opens the search screen that the report starts with request 99. */
	private <S extends Activity> S search(FragmentActivity main, Class<S> screen) throws Exception {
		main.findViewById(R.id.tv_sousuo).performClick();
		searching = shadowOf(main).getNextStartedActivity();
		return open(screen, searching);
	}

	/** Confirms the search screen and hands its result back to the report. */
	private void back(FragmentActivity main, Activity search) {
		search.findViewById(R.id.search_ok).performClick();
		shadowOf(main).receiveResult(searching, 99, shadowOf(search).getResultIntent());
	}

	private static String param(Map<String, String> request, String key) throws Exception {
		// optString returns an empty string when the key is absent, so callers check for a missing
		// filter with isEmpty.
		return new JSONObject(request.get("params")).optString(key);
	}

	/** The bar chart that 排名 opens, with the x labels and the two series of the loaded rows. */
	private BarChart ranking(FragmentActivity main, Class<? extends Activity> chartScreen) throws Exception {
		main.findViewById(R.id.tv_paiming).performClick();
		Activity chart = open(chartScreen, shadowOf(main).getNextStartedActivity());
		BarChart bars = (BarChart) chart.findViewById(R.id.chart);
		// Every ranking chart has exactly two data sets.
		assertEquals(2, bars.getData().getDataSets().size());
		return bars;
	}

	private static List<Float> values(BarDataSet set) {
		List<Float> out = new ArrayList<Float>();
		// Copies each entry's y value in bar order, so index 0 is the first bar.
		for (int i = 0; i < set.getYVals().size(); i++) {
			out.add(set.getYVals().get(i).getVal());
		}
		return out;
	}

	@Test
	public void theReportGridOpensEachReport() throws Exception {
		Chart_Main_New_aty menu = open(Chart_Main_New_aty.class, null);
		GridView grid = (GridView) menu.findViewById(R.id.gv_service);
		// The array follows the grid order: item i must start reports[i].
		Class<?>[] reports = { Chart_Frame_Main_cp_fh_pm.class, Chart_Frame_Main_cp_xsqy_fx.class,
				Chart_Frame_Main_kh_cpxse_hz.class, Chart_Frame_Main_xsy_fh_pm.class, Chart_Frame_Main_kh_fh_tqdb.class,
				Chart_Frame_Main_cp_fh_tqdb.class };
		assertEquals(reports.length, grid.getAdapter().getCount());
		for (int i = 0; i < reports.length; i++) {
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			Intent started = shadowOf(menu).getNextStartedActivity();
			assertEquals(reports[i].getName(), started.getComponent().getClassName());
			// The third item must pass its report's title as the titleName extra.
			if (i == 2) {
				assertEquals("客户产品销售分析", started.getStringExtra("titleName"));
			}
		}
	}

	@Test
	public void productShipmentRankingListsAreasWithTheMonthsTotalsAndNarrowsFromTheDrawer() throws Exception {
		recentLinesToday();
		// The screen is recreated first, as after a rotation; the ranking and the drawer still reach its list.
		Chart_Frame_Main_cp_fh_pm report = org.robolectric.Robolectric.buildActivity(Chart_Frame_Main_cp_fh_pm.class).setup().recreate().get();
		ZrcListView list = inTabs(report, ZrcListView.class);
		Map<String, Double> areas = sums("county", "money", line -> true);
		Map<String, Double> groups = sums("proname", "money", line -> true);
		int both = 0;
		for (String county : areas.keySet()) {
			// A row is one county and product pair, so the row count adds up each county's
			// distinct product names.
			both += sums("proname", "money", line -> county.equals(line.get("county"))).size();
		}
		waitForRows(list, both);
		// tv_item_info1 must contain the money total of today's lines with two decimals; for
		// example, 1234.5 must appear as "1234.50".
		waitFor(() -> text(report.getWindow().getDecorView(), R.id.tv_item_info1).contains(String.format("%.2f", total(sums("id", "money", this::recent)))));
		assertEquals("总数量：" + String.format("%.2f", total(sums("id", "count", this::recent))), text(report.getWindow().getDecorView(), R.id.tv_item_info));

		BarChart bars = ranking(report, Chart_cp_fh_pm.class);
		assertEquals(both, bars.getData().getXVals().size());
		// The chart's x labels are product names.
		assertTrue(groups.containsKey(bars.getData().getXVals().get(0)));

		report.findViewById(R.id.tv_item_name).performClick();
		// The seventh entry of the product chooser is expected to be 橙汁, as the request check
		// below shows.
		pick(6);
		report.findViewById(R.id.search_ok).performClick();
		// Narrowed to one product, the rows are the counties that have 橙汁 lines dated today.
		waitForRows(list, sums("county", "money", line -> recent(line) && "橙汁".equals(line.get("proname"))).size());
		assertEquals("橙汁", param(lastRequest("getPhoneProSaleArea"), "pronameLIKE"));
		// The drawer search must also send a start date that is not empty.
		assertTrue(!param(lastRequest("getPhoneProSaleArea"), "saletimeGE").isEmpty());
	}

	@Test
	public void theAreaRankingPagesTwentyRowsAtATimeToTheEnd() throws Exception {
		// Each copy of the first line gets a fresh id and its own county, so the 22 copies add 22
		// new county and product groups.
		for (int i = 0; i < 22; i++) {
			Map<String, Object> line = new LinkedHashMap<String, Object>(server.table("xsfh").get(0));
			line.put("id", 100 + i);
			line.put("county", "新区" + i);
			server.table("xsfh").add(line);
		}
		Chart_Frame_Main_cp_fh_pm report = open(Chart_Frame_Main_cp_fh_pm.class, null);
		ZrcListView list = inTabs(report, ZrcListView.class);
		// The first page holds twenty rows.
		waitForRows(list, 20);
		int all = 22;
		// The remaining rows are the county and product groups of the seed's own counties.
		for (String county : sums("county", "money", line -> !String.valueOf(line.get("county")).startsWith("新区")).keySet()) {
			all += sums("proname", "money", line -> county.equals(line.get("county"))).size();
		}
		// Selecting row 19 past the headers reaches the end of the first page, which must ask for
		// page 2; page 2 brings the remaining rows.
		list.setSelection(list.getHeaderViewsCount() + 19);
		waitForRows(list, all);
		assertEquals("2", lastRequest("getPhoneProSaleArea").get("page"));
		int calls = server.requests().size();
		// Once every row has loaded, scrolling to the last one must send no further request.
		list.setSelection(list.getHeaderViewsCount() + all - 1);
		idle();
		assertEquals(calls, server.requests().size());
	}

	@Test
	public void productSalesByAreaIsNarrowedToADepartmentFromTheSearchScreen() throws Exception {
		recentLinesToday();
		Chart_Frame_Main_cp_xsqy_fx report = open(Chart_Frame_Main_cp_xsqy_fx.class, null);
		ZrcListView list = inTabs(report, ZrcListView.class);
		int groups = 0;
		// Rows are department and product pairs among today's lines.
		for (String depart : sums("departid", "money", this::recent).keySet()) {
			groups += sums("proid", "money", line -> recent(line) && depart.equals(id(line, "departid"))).size();
		}
		waitForRows(list, groups);

		Chart_Frame_Main_cp_xsqy_fx_sousuo search = search(report, Chart_Frame_Main_cp_xsqy_fx_sousuo.class);
		search.findViewById(R.id.tv_item_departname).performClick();
		// Picks the second department offered.
		pick(1);
		back(report, search);
		// The chosen department is only known from the proSaleArea request, so the test waits
		// until that request carries departidEQ.
		waitFor(() -> !param(lastRequest("proSaleArea"), "departidEQ").isEmpty());
		String depart = param(lastRequest("proSaleArea"), "departidEQ");
		// The sent id may carry a ".0" that the table keys, built by id, do not have.
		waitForRows(list, sums("proid", "money", line -> recent(line) && depart.replace(".0", "").equals(id(line, "departid"))).size());
		assertTrue(!depart.isEmpty());
	}

	@Test
	public void customerSalesAreRankedByAmountAndNarrowedToACustomer() throws Exception {
		Chart_Frame_Main_kh_cpxse_hz report = open(Chart_Frame_Main_kh_cpxse_hz.class,
				new Intent(context, Chart_Frame_Main_kh_cpxse_hz.class).putExtra("titleName", "客户产品销售分析"));
		ZrcListView list = inTabs(report, ZrcListView.class);
		// This report is not limited to recent lines, so the sums cover the whole table.
		Map<String, Double> customers = sums("custname", "money", line -> true);
		waitForRows(list, customers.size());
		String first = null;
		for (Map.Entry<String, Double> e : customers.entrySet()) {
			// Keeps the customer with the largest money total; on a tie, the strict > keeps the
			// earlier one.
			first = first == null || e.getValue() > customers.get(first) ? e.getKey() : first;
		}
		assertEquals(first, text(row(list, 0), R.id.tv_quyu_name));

		Chart_Frame_Main_kh_cpxse_hz_sousuo search = search(report, Chart_Frame_Main_kh_cpxse_hz_sousuo.class);
		search.findViewById(R.id.tv_item_custname).performClick();
		pick(0);
		// The chosen name is read back from the field, so the expectation follows whichever
		// customer the chooser listed first.
		String name = ((TextView) search.findViewById(R.id.tv_item_custname)).getText().toString();
		back(report, search);
		// A search by the full name must leave exactly one row if that customer sold anything, and
		// none otherwise.
		waitForRows(list, customers.containsKey(name) ? 1 : 0);
		assertEquals(name, param(lastRequest("custProSales"), "custnameLIKE"));
	}

	@Test
	public void salesmanShipmentsAreNarrowedToOneSalesman() throws Exception {
		recentLinesToday();
		Chart_Frame_Main_xsy_fh_pm report = open(Chart_Frame_Main_xsy_fh_pm.class, null);
		ZrcListView list = inTabs(report, ZrcListView.class);
		int groups = 0;
		for (String saler : sums("salerid", "money", this::recent).keySet()) {
			// Rows are salesman and product pairs among today's lines.
			groups += sums("proid", "money", line -> recent(line) && saler.equals(id(line, "salerid"))).size();
		}
		waitForRows(list, groups);
		Chart_Frame_Main_xsy_fh_sousuo search = search(report, Chart_Frame_Main_xsy_fh_sousuo.class);
		search.findViewById(R.id.tv_item_xsyname).performClick();
		pick(1);
		search.findViewById(R.id.tv_item_name).performClick();
		// The seventh product entry is 橙汁, which the predicate below filters on.
		pick(6);
		back(report, search);
		waitFor(() -> !param(lastRequest("salerFaHuoPaiMing"), "saleridEQ").isEmpty());
		// The chosen salesman is read from the request with ".0" removed, so it matches id's form
		// of salerid.
		String saler = param(lastRequest("salerFaHuoPaiMing"), "saleridEQ").replace(".0", "");
		java.util.function.Predicate<Map<String, Object>> his = line -> recent(line) && "橙汁".equals(line.get("proname"))
				&& saler.equals(id(line, "salerid"));
		waitForRows(list, sums("proid", "money", his).size());
		// The header total must be this salesman's 橙汁 count for today, shown with two decimals.
		waitFor(() -> text(report.getWindow().getDecorView(), R.id.tv_item_info).equals("总数量：" + String.format("%.2f", total(sums("id", "count", his)))));
	}

	@Test
	public void customerShipmentsSplitTheYearAskedForFromTheYearBefore() throws Exception {
		Chart_Frame_Main_kh_fh_tqdb report = open(Chart_Frame_Main_kh_fh_tqdb.class, null);
		ZrcListView list = inTabs(report, ZrcListView.class);
		// Until a year is chosen, the report is expected to compare 2018 with 2017, the two years
		// these sums cover.
		Map<String, Double> now = sums("custname", "count", line -> String.valueOf(line.get("saletime")).startsWith("2018"));
		Map<String, Double> before = sums("custname", "count", line -> String.valueOf(line.get("saletime")).startsWith("2017"));
		// A customer with lines in either year makes one row, so the row count is the size of the
		// union of names.
		java.util.Set<String> names = new java.util.HashSet<String>(now.keySet());
		names.addAll(before.keySet());
		waitForRows(list, names.size());
		waitFor(() -> text(report.getWindow().getDecorView(), R.id.tv_item_info).equals("去年总数量：" + String.format("%.2f", total(before))));
		assertEquals("今年总数量：" + String.format("%.2f", total(now)), text(report.getWindow().getDecorView(), R.id.tv_item_info1));

		BarChart bars = ranking(report, Chart_kh_fh_tqdb.class);
		String name = bars.getData().getXVals().get(0);
		// A customer with no lines in a year counts 0 for that year.
		float thisYear = now.containsKey(name) ? now.get(name).floatValue() : 0;
		float lastYear = before.containsKey(name) ? before.get(name).floatValue() : 0;
		List<Float> first = values(bars.getData().getDataSets().get(0));
		List<Float> second = values(bars.getData().getDataSets().get(1));
		// Either series order is accepted, as long as the first bar holds this year's and last
		// year's totals, one in each series.
		assertTrue(first.get(0) + "/" + second.get(0), first.get(0) == thisYear && second.get(0) == lastYear
				|| first.get(0) == lastYear && second.get(0) == thisYear);

		Chart_Frame_Main_kh_fh_tqdb_sousuo search = search(report, Chart_Frame_Main_kh_fh_tqdb_sousuo.class);
		((DatePicker1) search.findViewById(R.id.tv_item_year)).setText("2026");
		back(report, search);
		// The row count may be the same for both years: wait for the year's request first.
		waitFor(() -> "2026".equals(param(lastRequest("custSendTongQiDuiBi"), "yeartimeEQ")));
		// For 2026, the rows are the customers with lines in 2026 or 2025, matched by saletime
		// prefix.
		java.util.Set<String> recentNames = new java.util.HashSet<String>(sums("custname", "count",
				line -> String.valueOf(line.get("saletime")).matches("202[56].*")).keySet());
		waitForRows(list, recentNames.size());
	}

	@Test
	public void productShipmentsYearOnYearAreNarrowedToOneProduct() throws Exception {
		Chart_Frame_Main_cp_fh_tqdb report = open(Chart_Frame_Main_cp_fh_tqdb.class, null);
		ZrcListView list = inTabs(report, ZrcListView.class);
		// Rows are the products with lines in 2017 or 2018.
		waitForRows(list, sums("proid", "count", line -> String.valueOf(line.get("saletime")).matches("201[78].*")).size());
		Chart_Frame_Main_cp_fh_tqdb_sousuo search = search(report, Chart_Frame_Main_cp_fh_tqdb_sousuo.class);
		search.findViewById(R.id.tv_item_name).performClick();
		pick(6);
		back(report, search);
		// Narrowed to 橙汁, exactly one row must remain.
		waitForRows(list, 1);
		assertEquals("产品名称：橙汁", text(row(list, 0), R.id.list_item_tv_names));
		// The expected count uses Double's own text, so a sum of 12 is expected as "数量：12.0".
		assertEquals("数量：" + sums("proname", "count", line -> String.valueOf(line.get("saletime")).startsWith("2018")).get("橙汁"),
				text(row(list, 0), R.id.list_item_tv_jinnumber));
	}

	@Test
	public void aFailedReplyKeepsTheRowsShown() throws Exception {
		Chart_Frame_Main_cp_fh_pm report = open(Chart_Frame_Main_cp_fh_pm.class, null);
		ZrcListView list = inTabs(report, ZrcListView.class);
		waitFor(() -> rows(list) > 0);
		// The row count taken before the server stops is what must remain.
		int shown = rows(list);
		server.stop();
		report.findViewById(R.id.tv_item_name).performClick();
		report.findViewById(R.id.search_ok).performClick();
		idle();
		// The pause gives the failed request time to return before the final idle.
		Thread.sleep(300);
		idle();
		assertEquals(shown, rows(list));
	}
}
