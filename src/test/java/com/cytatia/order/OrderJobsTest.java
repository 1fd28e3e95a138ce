/*
 * Drives the order screens and checks what they show or send against the server's tables: ddxx for
 * orders, ddmx for goods lines, fhd for shipments and wlgz for tracking lines. Every test starts
 * with openList or showList, which set main and list. position, openDetail and choose all read
 * those two fields, so they can run only after a list is shown. openDetail taps a row and starts
 * the detail screen from the intent that main recorded, and choose then works that detail's more
 * menu. The close tests expect the list to reload once the detail finishes, and the failure test
 * stops the server before confirming.
 */
package com.cytatia.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.cytatia.customer.ScreenCase;
import com.cytatia.order.info.Order_Info_main_Aty;
import com.cytatia.order.info.Order_item_web;
import com.renvara.R;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

/** Jobs 1 to 3, 5, 6, 10 and 11: browse, search and read orders, logistics, close, shipments. */
public class OrderJobsTest extends ScreenCase {
	private Order_Frame_Main main;
	private ZrcListView list;

	private void openList() throws Exception {
		showList(open(Order_Frame_Main.class, null));
	}

	/**
	 * Takes an already started activity, so a test can pass one it built another way. The loop
	 * keeps the last Order_Frame_One it meets. Waiting for 30 rows means the first page has
	 * arrived; the paging tests load the rest by selecting data row 29.
	 */
	private void showList(Order_Frame_Main shown) throws Exception {
		main = shown;
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof Order_Frame_One) {
				list = (ZrcListView) fragment.getView().findViewById(R.id.zrclistview);
			}
		}
		waitForRows(list, 30);
	}

	/** The row position of the order with this number. */
	private int position(String orderno) {
		// Returns a data position that does not count header views. A missing order fails the test
		// at once with an AssertionError instead of returning -1.
		for (int i = 0; i < rows(list); i++) {
			if (text(row(list, i), R.id.list_item_tv_1).contains(orderno)) {
				return i;
			}
		}
		throw new AssertionError("no row for " + orderno);
	}

	private Order_Info_main_Aty openDetail(String orderno) throws Exception {
		// The adapter counts header views, so the header count is added: with one header and the
		// order at data row 4, the click goes to adapter position 5.
		int at = position(orderno) + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		// getNextStartedActivity consumes the intent the click recorded on main, so each detail
		// can be opened only once from it.
		return open(Order_Info_main_Aty.class, shadowOf(main).getNextStartedActivity());
	}

	private void choose(Order_Info_main_Aty detail, int item) throws Exception {
		detail.findViewById(R.id.tv_more).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// Calls the popup's click listener with the entry whose id is item, as a tap on that entry
		// would, and then idles so the work it starts can run.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
		idle();
	}

	/**
	 * Counts only rows whose isvalid is the string "1". It gives the full row count once every
	 * page of the list is loaded.
	 */
	private int valid() {
		int n = 0;
		for (Map<String, Object> order : server.table("ddxx")) {
			n += "1".equals(order.get("isvalid")) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void browsingPagesValidOrdersAndTheSearchScreenNarrowsThem() throws Exception {
		// The screen is recreated first, as after a rotation, and the search still reaches its list.
		showList(org.robolectric.Robolectric.buildActivity(Order_Frame_Main.class).setup().recreate().get());
		// The first page request asks for valid orders only.
		assertEquals("{\"isvalidEQ\":1}", lastRequest("getBeans").get("params"));
		// Selecting data row 29 scrolls to the end of the first page, and the rest of the valid
		// orders are then expected.
		list.setSelection(list.getHeaderViewsCount() + 29);
		waitForRows(list, valid());

		main.findViewById(R.id.menu_search).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		SearchOrderActivity search = open(SearchOrderActivity.class, intent);
		type(search.findViewById(R.id.tv_item_orderno), "DD20260001");
		((TextView) search.findViewById(R.id.tv_item_ordertimeGE)).setText("2026-09-01");
		search.findViewById(R.id.search_ok).performClick();
		// The search screen returns its filter as JSON in the "params" extra, with the typed
		// number under ordernoLIKE.
		JSONObject filter = new JSONObject(shadowOf(search).getResultIntent().getStringExtra("params"));
		assertEquals("DD20260001", filter.getString("ordernoLIKE"));
		// Hands the search's result back to main with the original intent as the request, as if
		// the search screen had just finished.
		shadowOf(main).receiveResult(intent, android.app.Activity.RESULT_OK, shadowOf(search).getResultIntent());
		int matching = 0;
		// The expected count takes every ddxx row whose orderno contains the typed text, with no
		// isvalid check.
		for (Map<String, Object> order : server.table("ddxx")) {
			matching += String.valueOf(order.get("orderno")).contains("DD20260001") ? 1 : 0;
		}
		waitForRows(list, matching);
	}

	@Test
	public void anOrderShowsItsGoodsLinesAndItsLogisticsNumber() throws Exception {
		openList();
		Map<String, Object> shipped = null;
		// The loop keeps the last fhd row with a non-empty logisticsno, so the table must hold at
		// least one such shipment.
		for (Map<String, Object> ship : server.table("fhd")) {
			if (!"".equals(ship.get("logisticsno"))) {
				shipped = ship;
			}
		}
		final String orderno = (String) shipped.get("orderno");
		// Loads every page so the shipped order has a row wherever it sits.
		list.setSelection(list.getHeaderViewsCount() + 29);
		waitForRows(list, valid());
		final Order_Info_main_Aty detail = openDetail(orderno);
		Map<String, Object> order = null;
		for (Map<String, Object> o : server.table("ddxx")) {
			order = orderno.equals(o.get("orderno")) ? o : order;
		}
		int lines = 0;
		for (Map<String, Object> line : server.table("ddmx")) {
			// Both ids go through String.valueOf, so stored ids of the same type compare equal
			// whether they are strings or numbers.
			lines += String.valueOf(line.get("orderid")).equals(String.valueOf(order.get("id"))) ? 1 : 0;
		}
		final int expected = lines;
		// The detail's root holds one child view for each goods line of the order.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewGroup) detail.findViewById(R.id.root)).getChildCount() == expected;
			}
		});

		// Choosing the add entry is what fills tv_item_otherinfo with the label and the shipment's
		// logistics number.
		choose(detail, R.id.add);
		final Map<String, Object> ship = shipped;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) detail.findViewById(R.id.tv_item_otherinfo)).getText().toString()
						.equals("物流单号：" + ship.get("logisticsno"));
			}
		});
		// Tapping the number starts Order_item_web with the number in the "numId" extra.
		detail.findViewById(R.id.tv_item_otherinfo).performClick();
		Intent web = shadowOf(detail).getNextStartedActivity();
		assertEquals(Order_item_web.class.getName(), web.getComponent().getClassName());
		assertEquals(ship.get("logisticsno"), web.getStringExtra("numId"));
	}

	@Test
	public void closingAnOrderStopsItAndTheListReloadsWithoutIt() throws Exception {
		openList();
		// The lazy prefix makes the regex take the first DD run in the row text: "订单号：DD123 …"
		// gives "DD123".
		String orderno = text(row(list, 0), R.id.list_item_tv_1).replaceAll(".*?(DD\\d+).*", "$1");
		final Order_Info_main_Aty detail = openDetail(orderno);
		choose(detail, R.id.delete);
		press("确定");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains("订单关闭成功");
			}
		});
		// The call count is taken before the dialog is dismissed, so the wait below only passes on
		// a request made afterwards, which is the reload.
		final int before = calls();
		press("确定");
		assertTrue(detail.isFinishing());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// valid() is read after the close, so the reloaded first page holds at most 30
				// rows: 25 valid orders give 25 rows, 40 give 30.
				return calls() > before && rows(list) == Math.min(30, valid());
			}
		});
		assertFalse(text(row(list, 0), R.id.list_item_tv_1).contains(orderno));
		// The closed order's server row is flagged invalid and carries the stop reason the screen
		// sent.
		for (Map<String, Object> o : server.table("ddxx")) {
			if (orderno.equals(o.get("orderno"))) {
				assertEquals("0", o.get("isvalid"));
				assertEquals("手机关闭", o.get("stopreason"));
			}
		}
	}

	@Test
	public void anOrdersShipmentsLeadToTheirLogisticsTimeline() throws Exception {
		openList();
		list.setSelection(list.getHeaderViewsCount() + 29);
		waitForRows(list, valid());
		// As in the logistics test, the last shipment with a logistics number is used.
		Map<String, Object> ship = null;
		for (Map<String, Object> s : server.table("fhd")) {
			ship = !"".equals(s.get("logisticsno")) ? s : ship;
		}
		int at = position((String) ship.get("orderno"));
		row(list, at).findViewById(R.id.list_item_tv_8).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ship.get("orderno"), intent.getStringExtra("orderno"));
		final OrderManagerActivity shipments = open(OrderManagerActivity.class, intent);
		final ListView rows = (ListView) shipments.findViewById(R.id.listview);
		// The shipments screen is expected to list exactly one shipment for this order.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter() != null && rows.getAdapter().getCount() == 1;
			}
		});
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_getinfo).performClick();
		// The tracking screen starts after a request, so this waits with peek, which leaves the
		// intent in place for getNextStartedActivity to take.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(shipments).peekNextStartedActivity() != null;
			}
		});
		Intent trace = shadowOf(shipments).getNextStartedActivity();
		LogisticsOrderActivity timeline = open(LogisticsOrderActivity.class, trace);
		ListView lines = (ListView) timeline.findViewById(R.id.listview1);
		int expected = 0;
		// The expected count is the number of wlgz rows that share the shipment's shipno.
		for (Map<String, Object> t : server.table("wlgz")) {
			expected += ship.get("shipno").equals(t.get("shipno")) ? 1 : 0;
		}
		assertEquals(expected, lines.getAdapter().getCount());
		// The left side is always true, so this asserts that the first line's tv_accept_station
		// text is not empty.
		assertEquals("已签收".length() > 0, ((TextView) lines.getAdapter().getView(0, null, lines)
				.findViewById(R.id.tv_accept_station)).getText().length() > 0);
	}

	@Test
	public void aCloseTheServerNeverAnswersSaysSoAndKeepsTheOrder() throws Exception {
		openList();
		String orderno = text(row(list, 0), R.id.list_item_tv_1).replaceAll(".*?(DD\\d+).*", "$1");
		Order_Info_main_Aty detail = openDetail(orderno);
		// Idles so the detail has finished loading before its menu is opened.
		idle();
		choose(detail, R.id.delete);
		// The server stops after the confirm dialog is up and before it is confirmed, so only the
		// close request fails.
		server.stop();
		press("确定");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains("订单关闭失败");
			}
		});
		assertFalse(detail.isFinishing());
	}
}
