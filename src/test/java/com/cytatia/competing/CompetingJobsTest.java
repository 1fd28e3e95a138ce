/*
 * Drives the competing-product screens under Robolectric against the base case's fake server. The
 * tests cover the paged list, the drawer search, the report form with its validation dialogs, and
 * the report detail. Each test first calls openList, which fills the shared main and list fields
 * that later steps read their views from. Expected values come from the stored jpgl and
 * competing_goods_detail tables rather than fixed numbers, so the checks follow whatever data the
 * server holds.
 */
package com.cytatia.competing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatia.competing.add.Competing_Add_Aty;
import com.cytatia.competing.info.Competing_Info_Aty;
import com.cytatia.customer.ScreenCase;
import com.renvara.R;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;

/** Jobs 10 to 12: browse and search competing products, report one's own product, read a report. */
public class CompetingJobsTest extends ScreenCase {
	/**
	 * Set by openList; each test must call that first, or every later findViewById on main fails
	 * with a null reference.
	 */
	private Competing_Frame_Main main;
	private ZrcListView list;

	/**
	 * Opens the list screen with no intent and blocks until 30 rows show, so every test starts
	 * from a loaded first page.
	 */
	private void openList() throws Exception {
		main = open(Competing_Frame_Main.class, null);
		list = (ZrcListView) main.findViewById(R.id.zrclistview);
		waitForRows(list, 30);
	}

	@Test
	public void browsingListsReportsAndTheDrawerSearchesByProductName() throws Exception {
		openList();
		// The top row must carry the product name of stored jpgl record 33, the record the list is
		// expected to show first.
		assertEquals(stored("jpgl", 33).get("thisproname"), text(row(list, 0), R.id.list_item_tv_1));
		// Selecting the thirtieth data row (headers skipped) loads the next page; the list must
		// then grow to 33 rows.
		list.setSelection(list.getHeaderViewsCount() + 29);
		waitForRows(list, 33);

		main.findViewById(R.id.drawer_indicator).performClick();
		type(main.findViewById(R.id.tv_item_name), "苏打");
		main.findViewById(R.id.search_ok).performClick();
		// The search runs asynchronously, so the test waits until the last request carries the
		// LIKE filter; otherwise it could read the earlier unfiltered page request.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return String.valueOf(lastRequest().get("params")).contains("thispronameLIKE");
			}
		});
		assertEquals("苏打", new JSONObject(lastRequest().get("params")).getString("thispronameLIKE"));
		// The expected row count is the number of exact full-name matches in the table, and every
		// shown row must then carry that full name.
		int soda = 0;
		for (Map<String, Object> report : server.table("jpgl")) {
			soda += "苏打水".equals(report.get("thisproname")) ? 1 : 0;
		}
		waitForRows(list, soda);
		for (int i = 0; i < soda; i++) {
			assertEquals("苏打水", text(row(list, i), R.id.list_item_tv_1));
		}
	}

	@Test
	public void reportingOwnProductAgainstACompetitorStoresBoth() throws Exception {
		openList();
		// Robolectric records the started intent instead of launching it, so the add screen is
		// opened by hand from that intent.
		main.findViewById(R.id.menu_add).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Competing_Add_Aty.class.getName(), intent.getComponent().getClassName());
		final Competing_Add_Aty add = open(Competing_Add_Aty.class, intent);
		// Submitting before any product is chosen must be refused with a dialog, which is
		// dismissed before going on.
		add.findViewById(R.id.menu_add).performClick();
		assertTrue(dialogText().contains("请先选择产品"));
		press("确定");

		add.findViewById(R.id.competing_thisproname).performClick();
		// Chooses the first entry of the product chooser, whose name the field must then show.
		pick(0);
		assertEquals("纯净水", ((TextView) add.findViewById(R.id.competing_thisproname)).getText().toString());
		add.findViewById(R.id.menu_add).performClick();
		assertTrue("a competitor needs a name", dialogText().contains("您还有未填的信息"));
		press("确定");

		type(add.findViewById(R.id.competing_otherproname), "山泉水");
		type(add.findViewById(R.id.competing_otherprice), "1.2");
		// The row count is taken just before the final submit, so the +1 check below counts only
		// this report.
		int reports = server.table("jpgl").size();
		add.findViewById(R.id.menu_add).performClick();
		// Confirms the submit; the success dialog appears only after the server answers, hence the
		// wait.
		press("确定");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains("上报成功");
			}
		});
		assertEquals(reports + 1, server.table("jpgl").size());
		Map<String, Object> report = last("jpgl");
		assertEquals("纯净水", report.get("thisproname"));
		Map<String, Object> other = last("competing_goods_detail");
		assertEquals("山泉水", other.get("otherproname"));
		// The competitor row links back to the new report through comptingid, which must equal the
		// report's id.
		assertEquals(report.get("id"), other.get("comptingid"));
	}

	@Test
	public void aReportShowsItsOwnProductAndEveryCompetitor() throws Exception {
		openList();
		int at = list.getHeaderViewsCount();
		// performItemClick needs a real row view; headers come first in the adapter, so index at
		// is the first data row.
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		Intent intent = shadowOf(main).getNextStartedActivity();
		final Competing_Info_Aty info = open(Competing_Info_Aty.class, intent);
		// Checked at once, before any wait, so this field must already be filled when the detail
		// opens.
		assertEquals("本公司", ((TextView) info.findViewById(R.id.competing_thissupplier)).getText().toString());
		// Competitor rows are added to root asynchronously; waiting for a first child avoids
		// asserting on an empty container.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewGroup) info.findViewById(R.id.root)).getChildCount() > 0;
			}
		});
		ViewGroup root = (ViewGroup) info.findViewById(R.id.root);
		// The first report must have exactly one competitor, whose name matches stored detail
		// record 33.
		assertEquals(1, root.getChildCount());
		assertEquals(stored("competing_goods_detail", 33).get("otherproname"),
				((TextView) root.getChildAt(0).findViewById(R.id.competing_otherproname)).getText().toString());
	}
}
