/*
 * Drives the purchasing product screens under Robolectric against the test server, checking three
 * things: a tap on the third product opens its materials grid or its stock list, searches narrow
 * those lists, and a row opens its detail screen. Expected counts are worked out from the server's
 * own tables, wlxx for materials and kcxx for stock, so the assertions follow the seed data. Each
 * test opens the product list, taps the row through openGreenTea, and then opens the next activity
 * from the intent that tap recorded, in the order a user reaches the screens.
 */
package com.cytatia.purchase_wuliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.cytatia.customer.ScreenCase;
import com.cytatia.purchase_kucun.Purchase_KuCun_Gl;
import com.cytatia.purchase_kucun.Purchase_KuCun_Pro_Act;
import com.cytatia.purchase_kucun.Purchase_info_main_Aty;
import com.cytatia.purchase_wuliao.info.Purchase_WuLiao_info_Activity;
import com.cytatia.stock.Stock_Frame_Main_sousuo;
import com.cytatia.tools.view.TextView_Of_Form;
import com.renvara.R;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;

/** Purchasing jobs 7 to 10: products lead to their materials and to their stock. */
public class MaterialsAndStockTest extends ScreenCase {
	/** Opens the screen that a tap on the product 绿茶 (id 3, third row) starts. */
	private Intent openGreenTea(FragmentActivity products) throws Exception {
		ZrcListView list = (ZrcListView) products.findViewById(R.id.zrclistview);
		// Rows are read only after the list has filled, since the adapter is populated from an
		// asynchronous load.
		waitForRows(list, 30);
		assertEquals("名称：绿茶", text(row(list, 2), R.id.list_item_tv_2));
		// Adapter positions count the list's header views, so data row 2 sits at the header count
		// plus 2; without the offset the click lands on a header or on another product.
		int at = list.getHeaderViewsCount() + 2;
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		// The click only records the started intent, which is handed back so the caller can open
		// the next screen with it.
		return shadowOf(products).getNextStartedActivity();
	}

	/**
	 * Counts wlxx rows whose proidaa contains productId and whose name contains name, matching by
	 * substring as the LIKE filters do; an empty string matches everything, so materialsOf("3",
	 * "") counts every row whose proidaa contains "3", including values such as "13".
	 */
	private int materialsOf(String productId, String name) {
		int n = 0;
		for (Map<String, Object> material : server.table("wlxx")) {
			n += String.valueOf(material.get("proidaa")).contains(productId) && String.valueOf(material.get("name")).contains(name) ? 1 : 0;
		}
		return n;
	}

	/**
	 * Both sides are compared as strings, with ".0" removed from the stored value, so a stored 3.0
	 * becomes "3" and matches the int 3.
	 */
	private int stockLines(String column, Object value) {
		int n = 0;
		for (Map<String, Object> line : server.table("kcxx")) {
			n += String.valueOf(value).equals(String.valueOf(line.get(column)).replace(".0", "")) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void aProductOpensItsMaterialsAndAMaterialItsDetail() throws Exception {
		Purchase_WuLiao_Pro_Act products = open(Purchase_WuLiao_Pro_Act.class, null);
		Purchase_WuLiao_Gl materials = open(Purchase_WuLiao_Gl.class, openGreenTea(products));
		final GridView grid = inTabs(materials, GridView.class);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == materialsOf("3", ""));
		// The request params are JSON text, so the filter is checked as a substring.
		assertTrue(lastRequest("getBeans").get("params").contains("\"proidaaLIKE\":\"3\""));

		// A GridView has no header views, so position 0 is the first material.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Purchase_WuLiao_info_Activity detail = open(Purchase_WuLiao_info_Activity.class, shadowOf(materials).getNextStartedActivity());
		String shown = dump(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains("白砂糖") && shown.contains("上海鼎新包装材料有限公司") && shown.contains("BQ0001"));
	}

	@Test
	public void materialsAreSearchedByName() throws Exception {
		Purchase_WuLiao_Gl materials = open(Purchase_WuLiao_Gl.class, openGreenTea(open(Purchase_WuLiao_Pro_Act.class, null)));
		final GridView grid = inTabs(materials, GridView.class);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
		materials.findViewById(R.id.menu_search).performClick();
		Intent intent = shadowOf(materials).getNextStartedActivity();
		Purchase_WuLiao_Gl_sousuo search = open(Purchase_WuLiao_Gl_sousuo.class, intent);
		search.findViewById(R.id.tv_item_name).performClick();
		pick(1);
		search.findViewById(R.id.search_ok).performClick();
		// Hands the search screen's result intent back to the materials screen as if the search
		// had finished, which makes it reload with the chosen name.
		shadowOf(materials).receiveResult(intent, 99, shadowOf(search).getResultIntent());
		waitFor(() -> grid.getAdapter().getCount() == materialsOf("", "绿茶茶叶"));
		assertTrue(lastRequest("getBeans").get("params").contains("\"nameLIKE\":\"绿茶茶叶\""));
	}

	@Test
	public void stockOfAProductListsItsLinesWithTheMonthsTotalsAndOpensALine() throws Exception {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		double count = 0;
		// Every stock line is dated today so that it falls in the current month, and the month
		// total is summed.
		for (Map<String, Object> line : server.table("kcxx")) {
			line.put("producedate", today);
			count += ((Number) line.get("totalcount")).doubleValue();
		}
		// Moving the first line out of the month and subtracting its count gives the total the
		// header must show; for counts 10, 20 and 5 that is 35 - 10 = 25.0.
		server.table("kcxx").get(0).put("producedate", "2020-01-01");
		count -= ((Number) server.table("kcxx").get(0).get("totalcount")).doubleValue();
		Purchase_KuCun_Gl stock = open(Purchase_KuCun_Gl.class, openGreenTea(open(Purchase_KuCun_Pro_Act.class, null)));
		final ZrcListView list = inTabs(stock, ZrcListView.class);
		// The list still shows every line of product 3, including the one moved out of the month;
		// only the header total leaves it out.
		waitForRows(list, stockLines("proid", 3));
		assertEquals("绿茶", text(row(list, 0), R.id.list_item_tv_1));
		String header = dump(stock.getWindow().getDecorView());
		// count is a double, so it prints as, for example, "25.0", and must appear between pipe
		// characters.
		assertTrue(header, header.contains("|" + count + "|"));

		int at = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		Purchase_info_main_Aty line = open(Purchase_info_main_Aty.class, shadowOf(stock).getNextStartedActivity());
		assertEquals("上海一号仓", ((TextView_Of_Form) line.findViewById(R.id.tv_item_storagename)).getText().toString());
		assertEquals("B2611", ((TextView_Of_Form) line.findViewById(R.id.tv_item_probatch)).getText().toString());
	}

	@Test
	public void stockIsNarrowedFromTheDrawerAndFromTheSearchScreen() throws Exception {
		Purchase_KuCun_Gl stock = open(Purchase_KuCun_Gl.class, openGreenTea(open(Purchase_KuCun_Pro_Act.class, null)));
		final ZrcListView list = inTabs(stock, ZrcListView.class);
		waitForRows(list, stockLines("proid", 3));
		stock.findViewById(R.id.tv_item_name).performClick();
		pick(0);
		stock.findViewById(R.id.search_ok).performClick();
		// Picking the first warehouse in the drawer narrows the rows to the lines with storageid
		// 1.
		waitForRows(list, stockLines("storageid", 1));
		assertTrue(lastRequest("queryWlStock").get("params").contains("\"storagenameLIKE\":\"总仓\""));

		stock.findViewById(R.id.menu_search).performClick();
		Intent intent = shadowOf(stock).getNextStartedActivity();
		Stock_Frame_Main_sousuo search = open(Stock_Frame_Main_sousuo.class, intent);
		search.findViewById(R.id.tv_item_proname).performClick();
		pick(2);
		search.findViewById(R.id.search_ok).performClick();
		shadowOf(stock).receiveResult(intent, 99, shadowOf(search).getResultIntent());
		// After the search screen's product pick, the list again holds all of product 3's lines,
		// and the request filters by exact product name.
		waitForRows(list, stockLines("proid", 3));
		assertTrue(lastRequest("queryWlStock").get("params").contains("\"pronameEQ\":\"绿茶\""));
	}
}
