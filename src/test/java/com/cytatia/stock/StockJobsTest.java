/*
 * Checks the stock screen against the kcxx table. It covers every line listed with the sums of
 * zhudanweishuliang and totalmoney, a picture per row, narrowing from the drawer and from the
 * separate search screen, and one line's detail. tab finds the Stock_Frame_One fragment's view,
 * and lines counts rows whose column equals a value, giving the expected list sizes.
 */
package com.cytatia.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.cytatia.customer.ScreenCase;
import com.cytatia.stock.info.Stock_info_main_Aty;
import com.cytatia.tools.view.TextView_Of_Form;
import com.renvara.R;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.util.Map;

import org.junit.Test;

/** Stock jobs 1 to 3: the stock list with its totals and pictures, its searches, a line's detail. */
public class StockJobsTest extends ScreenCase {
	private static View tab(Stock_Frame_Main main) {
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof Stock_Frame_One) {
				return fragment.getView();
			}
		}
		// Fails the test when the fragment is not attached.
		throw new AssertionError("no stock tab");
	}

	private int lines(String column, String value) {
		int n = 0;
		for (Map<String, Object> line : server.table("kcxx")) {
			// No ".0" trimming here, so it only suits text columns such as storagename and
			// proname.
			n += value.equals(String.valueOf(line.get(column))) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void stockListsEveryLineWithTheStoredTotalsAndPictures() throws Exception {
		// Totals are summed as doubles and compared through String.valueOf, so the screen must
		// print the same double text, for example 12.0 rather than 12.
		double main = 0;
		double money = 0;
		for (Map<String, Object> line : server.table("kcxx")) {
			main += ((Number) line.get("zhudanweishuliang")).doubleValue();
			money += ((Number) line.get("totalmoney")).doubleValue();
		}
		Stock_Frame_Main stock = open(Stock_Frame_Main.class, null);
		View tab = tab(stock);
		final ZrcListView list = (ZrcListView) tab.findViewById(R.id.zrclistview);
		waitForRows(list, server.table("kcxx").size());
		// The money label starts as the bare prefix; longer text means the totals reply has
		// arrived.
		waitFor(() -> text(tab, R.id.tv_money).length() > "库存总金额：".length());
		// The first list_item_tv_1 found from the tab view is expected to show the unit total, not
		// a row's name.
		assertEquals(String.valueOf(main), text(tab, R.id.list_item_tv_1));
		assertEquals("库存总金额：" + money, text(tab, R.id.tv_money));

		View row = row(list, 0);
		assertEquals("绿茶", text(row, R.id.list_item_tv_1));
		final ImageView picture = (ImageView) row.findViewById(R.id.image_pro);
		// The picture loads after the row is drawn, so this waits for a BitmapDrawable; the width
		// of 16 ties the test to the served image.
		waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
		assertEquals(16, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void stockIsNarrowedFromTheDrawerAndFromTheSearchScreen() throws Exception {
		Stock_Frame_Main stock = open(Stock_Frame_Main.class, null);
		final ZrcListView list = (ZrcListView) tab(stock).findViewById(R.id.zrclistview);
		waitForRows(list, server.table("kcxx").size());
		stock.findViewById(R.id.tv_item_name).performClick();
		// The second entry of the name picker must filter by storagenameLIKE with an empty
		// pronameEQ, and the count call must send the same params so the total matches the list.
		pick(1);
		stock.findViewById(R.id.search_ok).performClick();
		waitForRows(list, lines("storagename", "上海一号仓"));
		assertEquals("{\"table\":\"kcxx\",\"storagenameLIKE\":\"上海一号仓\",\"pronameEQ\":\"\"}", lastRequest("queryAllStock").get("params"));
		assertEquals(lastRequest("queryAllStock").get("params"), lastRequest("getStockAllCount").get("params"));

		stock.findViewById(R.id.menu_search).performClick();
		Intent intent = shadowOf(stock).getNextStartedActivity();
		Stock_Frame_Main_sousuo search = open(Stock_Frame_Main_sousuo.class, intent);
		search.findViewById(R.id.tv_item_proname).performClick();
		pick(6);
		search.findViewById(R.id.search_ok).performClick();
		// Robolectric does not pass results between activities, so the search screen's result
		// intent is handed to the stock screen here.
		shadowOf(stock).receiveResult(intent, 99, shadowOf(search).getResultIntent());
		waitForRows(list, lines("proname", "橙汁"));
		assertTrue(lastRequest("queryAllStock").get("params").contains("\"pronameEQ\":\"橙汁\""));
	}

	@Test
	public void aStockLineOpensItsDetail() throws Exception {
		Stock_Frame_Main stock = open(Stock_Frame_Main.class, null);
		final ZrcListView list = (ZrcListView) tab(stock).findViewById(R.id.zrclistview);
		waitForRows(list, server.table("kcxx").size());
		// Third data row after the headers; its detail must show the stored values, with the
		// single price formatted to two decimals.
		int at = list.getHeaderViewsCount() + 2;
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		Stock_info_main_Aty detail = open(Stock_info_main_Aty.class, shadowOf(stock).getNextStartedActivity());
		assertEquals("红茶", ((TextView_Of_Form) detail.findViewById(R.id.tv_item_proname)).getText().toString());
		assertEquals("上海一号仓", ((TextView_Of_Form) detail.findViewById(R.id.tv_item_storagename)).getText().toString());
		assertEquals("72.00", ((TextView_Of_Form) detail.findViewById(R.id.tv_item_singleprice)).getText().toString());
		assertEquals("12.0", ((TextView_Of_Form) detail.findViewById(R.id.tv_item_fudanweishuliang)).getText().toString());
	}
}
