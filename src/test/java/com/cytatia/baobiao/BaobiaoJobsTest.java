/*
 * Drives the report dashboard's cards, full lists, searches and bar charts through Robolectric,
 * and checks each count and figure against the shipment lines in the test server's "xsfh" table.
 * Expected numbers come from groups, which counts distinct keys among the lines a filter passes,
 * and from yearOnYear, which sums a name's counts for this year and for last year. Cards are
 * hosted in a bare activity built by host, which first stores login id "1". Each click that starts
 * a screen is followed by open on the intent the host recorded, so every chain runs click, then
 * intent, then screen.
 */
package com.cytatia.baobiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.cytatia.baobiao.cpqy.Chart_BarChart_Info_Act;
import com.cytatia.baobiao.cpqy.Chart_CP_XS_QY_sousuo;
import com.cytatia.baobiao.cpqy.Chart_Frame_Main_CP_QY_pm;
import com.cytatia.baobiao.khcp.Chart_BarChart_KH_Cp_Act;
import com.cytatia.baobiao.khcp.Chart_Fragment_Info_List_CP_Act;
import com.cytatia.baobiao.khcp.Chart_Frame_Main_KH_CP_Act;
import com.cytatia.baobiao.ywycp.Chart_Frame_Main_YWY_Search_Act;
import com.cytatia.customer.ScreenCase;
import com.github.mikephil.charting.charts.BarChart;
import com.renvara.R;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Report dashboard jobs 8 to 12: the cards (hosted in a plain activity here; the dashboard tab
 * comes with the app shell), the full lists they open, one customer's or salesman's products, the
 * searches and the bar charts.
 */
public class BaobiaoJobsTest extends ScreenCase {
	/**
	 * Whole numbers from the server print as doubles, so a trailing ".0" is cut before comparing
	 * them with ids sent as strings: 12.0 becomes "12", while "3.05" and "100" stay as they are.
	 */
	private static String id(Object value) {
		return String.valueOf(value).replaceAll("\\.0$", "");
	}

	/** How many groups the shipment lines that pass form. */
	private int groups(Predicate<Map<String, Object>> keep, Function<Map<String, Object>, String> key) {
		// The set holds each key once, so lines that share a key count as one group; an empty
		// table, or a filter that passes nothing, gives 0.
		Set<String> seen = new HashSet<String>();
		for (Map<String, Object> line : server.table("xsfh")) {
			if (keep.test(line)) {
				seen.add(key.apply(line));
			}
		}
		return seen.size();
	}

	private static Predicate<Map<String, Object>> inYear(int offset) {
		// The year is read from the clock when the predicate is built. With the clock in 2026,
		// offset 0 matches saletime values starting with "2026" and offset 1 those starting with
		// "2025". The match is a string prefix, so saletime must begin with the four-digit year.
		String year = String.valueOf(Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date())) - offset);
		return line -> String.valueOf(line.get("saletime")).startsWith(year);
	}

	/** Checks a year-on-year row: 今年 is this year's count of its name's lines, 去年 last year's. */
	private void yearOnYear(String nameColumn, Object name, Object thisYear, Object lastYear) {
		// Slot 0 collects this year's counts and slot 1 last year's, matching the offset that
		// inYear takes.
		double[] counts = new double[2];
		for (Map<String, Object> line : server.table("xsfh")) {
			for (int back = 0; back < 2; back++) {
				// A line falls into at most one slot, since its saletime can start with only one
				// of the two years. The name must equal the stored value exactly, so a shown label
				// has to match the table's text.
				if (inYear(back).test(line) && name.equals(line.get(nameColumn))) {
					counts[back] += ((Number) line.get("count")).doubleValue();
				}
			}
		}
		// Requiring different totals keeps the check meaningful: if the totals were equal, a row
		// that showed the two years swapped would still pass.
		assertTrue(name + " differs by year", counts[0] != counts[1]);
		assertEquals(name + " 今年", counts[0], Double.parseDouble(String.valueOf(thisYear)), 0.001);
		assertEquals(name + " 去年", counts[1], Double.parseDouble(String.valueOf(lastYear)), 0.001);
	}

	private void yearOnYear(String nameColumn, View row) {
		// The row layout shows the name in tv_quyu_name, this year's count in tv_chanpin_number
		// and last year's count in tv_chanpin_money.
		yearOnYear(nameColumn, text(row, R.id.tv_quyu_name), text(row, R.id.tv_chanpin_number), text(row, R.id.tv_chanpin_money));
	}

	private Activity host() {
		// commit writes the login id synchronously, so it is in place before the card built on
		// this host reads its preferences.
		context.getSharedPreferences("com.lianxiang.login", 0).edit().putString("id", "1").commit();
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	private BarChart ranking(FragmentActivity main, Class<? extends Activity> chartScreen, int bars) throws Exception {
		main.findViewById(R.id.tv_paiming).performClick();
		// The chart screen is the one the list started, so it gets the same extras the list put in
		// that intent.
		Activity chart = open(chartScreen, shadowOf(main).getNextStartedActivity());
		BarChart chartView = (BarChart) chart.findViewById(R.id.chart);
		assertEquals(bars, chartView.getData().getXVals().size());
		// Every ranking chart holds two data sets, whichever report it belongs to.
		assertEquals(2, chartView.getData().getDataSets().size());
		return chartView;
	}

	@Test
	public void theAreaCardShowsItsTopRowsAndChartAndOpensTheFullList() throws Exception {
		Activity host = host();
		Baobiao_OneItem_View card = new Baobiao_OneItem_View(host, "产品销售区域分析", new Baobiao_OneItem_View.onItemSelectListener() {
			public void onSuccess() {
			}

			public void onFail() {
			}
		});
		host.setContentView(card);
		// A row of this card stands for one county and product pair, so the key joins both columns
		// with "/".
		int areas = groups(line -> true, line -> line.get("county") + "/" + line.get("proname"));
		final LinearLayout rows = (LinearLayout) card.findViewById(R.id.line_list);
		// The card shows at most ten rows: 25 groups give 10 rows, and 4 groups give 4. The chart
		// under it must have one x label per row.
		waitFor(() -> rows.getChildCount() == Math.min(10, areas));
		assertEquals(rows.getChildCount(), ((BarChart) card.findViewById(R.id.tubiao)).getData().getXVals().size());

		card.findViewById(R.id.rela_info).performClick();
		// rela_info is the card's link to its full report.
		Chart_Frame_Main_CP_QY_pm full = open(Chart_Frame_Main_CP_QY_pm.class, shadowOf(host).getNextStartedActivity());
		// The full list's first page is expected to hold up to twenty rows, and its ranking chart
		// has a bar for each loaded row.
		waitForRows(inTabs(full, ZrcListView.class), Math.min(20, areas));
		ranking(full, Chart_BarChart_Info_Act.class, Math.min(20, areas));
	}

	@Test
	public void theRankingCardsShowTheirTopRowsAndOpenTheirReport() throws Exception {
		// A LinkedHashMap keeps the five reports in the order they were put, so the cards are
		// checked in a fixed order.
		Map<String, Integer> expected = new java.util.LinkedHashMap<String, Integer>();
		expected.put("客户产品销售分析", groups(line -> true, line -> id(line.get("custid"))));
		expected.put("业务员产品销售分析", groups(line -> true, line -> id(line.get("salerid")) + "/" + id(line.get("proid"))));
		expected.put("产品发货销售分析", groups(line -> true, line -> id(line.get("proid"))));
		// The year-on-year reports take only lines from this year or last year, so products sold
		// only in earlier years are not counted.
		expected.put("产品发货同期对比", groups(inYear(0).or(inYear(1)), line -> id(line.get("proid"))));
		expected.put("客户发货同期对比", groups(inYear(0).or(inYear(1)), line -> id(line.get("custid"))));
		for (Map.Entry<String, Integer> report : expected.entrySet()) {
			Activity host = host();
			Baobiao_OneItem_View2 card = new Baobiao_OneItem_View2(host, report.getKey());
			host.setContentView(card);
			final LinearLayout rows = (LinearLayout) card.findViewById(R.id.line_list);
			waitFor(() -> rows.getChildCount() == Math.min(10, report.getValue()));
			// Only the year-on-year reports get a name column. "产品发货同期对比" uses proname, "客户发货同期对比"
			// uses custname, and the other three get null and skip the year checks.
			String nameColumn = report.getKey().endsWith("同期对比") ? report.getKey().startsWith("产品") ? "proname" : "custname" : null;
			if (nameColumn != null) {
				// The card's first row is checked against the table sums for the name it shows.
				yearOnYear(nameColumn, rows.getChildAt(0));
			}

			card.findViewById(R.id.rela_info).performClick();
			Intent intent = shadowOf(host).getNextStartedActivity();
			// The full screen is the same class for every report here; the title extra is what
			// tells it which report to load.
			assertEquals(report.getKey(), intent.getStringExtra("titleName"));
			Chart_Frame_Main_KH_CP_Act full = open(Chart_Frame_Main_KH_CP_Act.class, intent);
			ZrcListView list = inTabs(full, ZrcListView.class);
			// Here the full list is expected to hold every group, not only the first twenty.
			waitForRows(list, report.getValue());
			if (nameColumn != null) {
				yearOnYear(nameColumn, row(list, 0));
				BarChart chart = ranking(full, Chart_BarChart_KH_Cp_Act.class, Math.min(20, report.getValue()));
				// The ranking chart puts the 去年 set first.
				assertEquals("去年发货数量", chart.getData().getDataSets().get(0).getLabel());
				// Reads the first bar's name, then passes data set 1 as this year and data set 0
				// as last year, following the order asserted above.
				yearOnYear(nameColumn, chart.getData().getXVals().get(0), chart.getData().getDataSets().get(1).getYVals().get(0).getVal(),
						chart.getData().getDataSets().get(0).getYVals().get(0).getVal());
			}
		}
	}

	@Test
	public void aCustomerRowOpensTheProductsSoldToThatCustomer() throws Exception {
		Chart_Frame_Main_KH_CP_Act report = open(Chart_Frame_Main_KH_CP_Act.class,
				new Intent(context, Chart_Frame_Main_KH_CP_Act.class).putExtra("titleName", "客户产品销售分析"));
		ZrcListView customers = inTabs(report, ZrcListView.class);
		waitForRows(customers, groups(line -> true, line -> id(line.get("custid"))));
		// Header views come before the data rows, so this position is the first customer.
		int at = customers.getHeaderViewsCount();
		customers.performItemClick(customers.getAdapter().getView(at, null, customers), at, at);
		Chart_Fragment_Info_List_CP_Act products = open(Chart_Fragment_Info_List_CP_Act.class, shadowOf(report).getNextStartedActivity());
		// The customer is read back from the request the products screen sent, so the expected
		// product count follows whichever customer the clicked row carried.
		String custid = id(new org.json.JSONObject(lastRequest("custProDetail").get("params")).get("custid"));
		int sold = groups(line -> custid.equals(id(line.get("custid"))), line -> id(line.get("proid")));
		ZrcListView list = (ZrcListView) products.findViewById(R.id.zrclistview);
		waitForRows(list, sold);
		products.findViewById(R.id.tv_paiming).performClick();
		Activity chart = open(Chart_BarChart_KH_Cp_Act.class, shadowOf(products).getNextStartedActivity());
		// The chart must have one bar for each product sold to that customer.
		assertEquals(sold, ((BarChart) chart.findViewById(R.id.chart)).getData().getXVals().size());
	}

	@Test
	public void theSalesmanReportIsNarrowedToOneSalesman() throws Exception {
		Chart_Frame_Main_KH_CP_Act report = open(Chart_Frame_Main_KH_CP_Act.class,
				new Intent(context, Chart_Frame_Main_KH_CP_Act.class).putExtra("titleName", "业务员产品销售分析"));
		ZrcListView list = inTabs(report, ZrcListView.class);
		waitForRows(list, groups(line -> true, line -> id(line.get("salerid")) + "/" + id(line.get("proid"))));
		report.findViewById(R.id.tv_sousuo).performClick();
		Intent intent = shadowOf(report).getNextStartedActivity();
		Chart_Frame_Main_YWY_Search_Act search = open(Chart_Frame_Main_YWY_Search_Act.class, intent);
		search.findViewById(R.id.tv_item_custname).performClick();
		// Picks the second entry of the salesman chooser.
		pick(1);
		search.findViewById(R.id.search_ok).performClick();
		// Request code 99 is the code the report used to start the search, so the report takes the
		// result as that search's answer.
		shadowOf(report).receiveResult(intent, 99, shadowOf(search).getResultIntent());
		// The chosen salesman comes from the params the search hands back, with any trailing ".0"
		// cut by id.
		String saler = id(new org.json.JSONObject(shadowOf(search).getResultIntent().getStringExtra("params")).get("saleridEQ"));
		// Once the list is narrowed to one salesman, each row is one of his products, so grouping
		// by proid alone gives the row count.
		waitForRows(list, groups(line -> saler.equals(id(line.get("salerid"))), line -> id(line.get("proid"))));
		// The chart is expected to match whatever the narrowed list holds.
		ranking(report, Chart_BarChart_KH_Cp_Act.class, rows(list));
	}

	@Test
	public void theRegionSearchLoadsProvincesAndItsCityFieldListsTheirCities() throws Exception {
		host();
		Chart_Frame_Main_CP_QY_pm report = open(Chart_Frame_Main_CP_QY_pm.class, null);
		report.findViewById(R.id.tv_sousuo).performClick();
		Chart_CP_XS_QY_sousuo search = open(Chart_CP_XS_QY_sousuo.class, shadowOf(report).getNextStartedActivity());
		// The city field is clicked only after a getCity request has been sent, so it has choices
		// to offer.
		waitFor(() -> lastRequest("getCity") != null);
		search.findViewById(R.id.tv_item_shi).performClick();
		choose(0);
		// The first city offered is expected to be 上海市辖区.
		assertEquals("上海市辖区", ((android.widget.TextView) search.findViewById(R.id.tv_item_shi)).getText().toString());

		// The county and start date picked here narrow the list: 杨浦区 since November.
		waitFor(() -> lastRequest("getCounties") != null);
		search.findViewById(R.id.tv_item_qu).performClick();
		choose(1);
		((android.widget.TextView) search.findViewById(R.id.tv_item_starttime)).setText("2026-11-01");
		search.findViewById(R.id.search_ok).performClick();
		shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivityForResult().intent, 99, shadowOf(search).getResultIntent());
		// saletime is compared as a string, which orders yyyy-MM-dd dates correctly. Rows are
		// counted by product name, since the county is fixed.
		waitForRows(inTabs(report, ZrcListView.class),
				groups(line -> "杨浦区".equals(line.get("county")) && String.valueOf(line.get("saletime")).compareTo("2026-11-01") >= 0,
						line -> String.valueOf(line.get("proname"))));
	}

	@Test
	public void theReportTabChecksTheButtonOfTheSectionScrolledTo() throws Exception {
		host();
		FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Baobiao_Fragment page = new Baobiao_Fragment(main);
		// commitNow attaches the fragment at once, before its views are looked up.
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		idle();
		android.widget.ScrollView scroll = (android.widget.ScrollView) page.getView().findViewById(R.id.scrollView);
		LinearLayout cards = (LinearLayout) page.getView().findViewById(R.id.container);
		android.widget.RadioGroup tabs = (android.widget.RadioGroup) page.getView().findViewById(R.id.fragment_tabmain_indicator);
		// Scrolling to the top of the second card must check the second button, and scrolling back
		// to zero must check the first.
		scroll.scrollTo(0, cards.getChildAt(1).getTop());
		assertEquals(R.id.radio_button_02, tabs.getCheckedRadioButtonId());
		scroll.scrollTo(0, 0);
		assertEquals(R.id.radio_button_01, tabs.getCheckedRadioButtonId());
	}
}
