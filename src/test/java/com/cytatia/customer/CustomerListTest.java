/*
 * Drives the customer list through paging, drawer filters, the separate search screen and the
 * per-row popup menu. Each test opens Customer_Frame_Main through openList, which waits for the
 * first 30 rows. Tests then compare what the screen requests and shows with the server's khxx
 * table. The row-menu tests call the popup's listener directly and read started activities or
 * server rows to see its effect. One of them expects a failure reply once the row has been
 * removed.
 */
package com.cytatia.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupMenu;

import com.cytatia.custfollow.add.Cust_Follow_Add_Aty;
import com.cytatia.photo.select.Photo_UpLoad;
import com.renvara.R;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

/** Jobs 1 and 2: browse and filter customers, and the menu on a customer row. */
public class CustomerListTest extends ScreenCase {
	/**
	 * Set by openList and used by menuOfFirstRow and the asserts, so any test using row menus must
	 * call openList first.
	 */
	private Customer_Frame_Main activity;
	private ZrcListView list;

	private void openList() throws Exception {
		activity = open(Customer_Frame_Main.class, null);
		list = (ZrcListView) activity.findViewById(R.id.zrclistview);
		waitForRows(list, 30);
	}

	@Test
	public void browsingPagesValidCustomersAndStopsAtTheEnd() throws Exception {
		openList();
		// The first page asks only for valid customers and shows the highest id first, with
		// customer 34 on row 0.
		assertEquals("{\"isvalidEQ\":\"1\"}", lastRequest().get("params"));
		assertEquals("客户名称：" + stored("khxx", 34).get("name"), text(row(list, 0), R.id.tv_item_1));
		// Selecting the thirtieth data row triggers load-more: the list grows to 34 rows and the
		// request carries page "2".
		list.setSelection(list.getHeaderViewsCount() + 29);
		waitForRows(list, 34);
		assertEquals("2", lastRequest().get("page"));
		// calls() is read before and after selecting the last row. An unchanged value proves that
		// no further page is requested once all 34 rows are shown.
		int calls = calls();
		list.setSelection(list.getHeaderViewsCount() + 33);
		idle();
		assertEquals("the last page stops load-more", calls, calls());
	}

	@Test
	public void drawerTypeAndDepartmentPicksNarrowTheList() throws Exception {
		openList();
		// Type pick 0 and department pick 1 must become typeidEQ 5 and departidEQ 2 in the params
		// JSON. getDouble accepts both an integer and a decimal there.
		activity.findViewById(R.id.drawer_indicator).performClick();
		activity.findViewById(R.id.tv_item_type).performClick();
		pick(0);
		activity.findViewById(R.id.tv_item_depart).performClick();
		pick(1);
		activity.findViewById(R.id.search_ok).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lastRequest().get("params").contains("typeidEQ");
			}
		});
		JSONObject filter = new JSONObject(lastRequest().get("params"));
		assertEquals(5, filter.getDouble("typeidEQ"), 0);
		assertEquals(2, filter.getDouble("departidEQ"), 0);
		int expected = 0;
		// Counts valid rows with typeid 5.0 and departid 2.0. Boxed Double only equals another
		// Double, so comparing with equals(5) would never match.
		for (Map<String, Object> c : server.table("khxx")) {
			if (c.get("typeid").equals(5.0) && c.get("departid").equals(2.0) && "1".equals(c.get("isvalid"))) {
				expected++;
			}
		}
		// The count must lie between 1 and 29, so the filtered list is a real narrowing of the
		// 30-row first page.
		assertTrue(expected > 0 && expected < 30);
		waitForRows(list, expected);

		// 业务员 李四 (account 2) narrows to the customers whose principal holds 2.
		activity.findViewById(R.id.drawer_indicator).performClick();
		activity.findViewById(R.id.tv_item_saler).performClick();
		pick(1);
		activity.findViewById(R.id.search_ok).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lastRequest().get("params").contains("principalLIKE\":\"2");
			}
		});
		// principalLIKE matches by containment, so this count adds contains("2") on the principal
		// text to the earlier filter. The result must stay above zero and below the previous
		// count.
		int his = 0;
		for (Map<String, Object> c : server.table("khxx")) {
			his += c.get("typeid").equals(5.0) && c.get("departid").equals(2.0) && "1".equals(c.get("isvalid"))
					&& String.valueOf(c.get("principal")).contains("2") ? 1 : 0;
		}
		assertTrue(his > 0 && his < expected);
		waitForRows(list, his);
	}

	@Test
	public void theSearchScreenHandsBackTypeAndDepartment() throws Exception {
		Customer_Frame_Main_sousuo search = open(Customer_Frame_Main_sousuo.class, null);
		search.findViewById(R.id.tv_item_type).performClick();
		pick(1);
		search.findViewById(R.id.tv_item_depart).performClick();
		pick(0);
		search.findViewById(R.id.search_ok).performClick();
		// The search screen returns its params through the result intent. Type pick 1 and
		// department pick 0 give 6 and 1, and isvalidEQ stays the string "1".
		JSONObject filter = new JSONObject(shadowOf(search).getResultIntent().getStringExtra("params"));
		assertEquals(6, filter.getDouble("typeidEQ"), 0);
		assertEquals(1, filter.getDouble("departidEQ"), 0);
		assertEquals("1", filter.getString("isvalidEQ"));
	}

	private PopupMenu menuOfFirstRow() {
		// Taps the more button on a freshly built first row and returns the newest popup menu
		// Robolectric recorded.
		row(list, 0).findViewById(R.id.item_menu_more).performClick();
		return ShadowPopupMenu.getLatestPopupMenu();
	}

	private void choose(PopupMenu menu, int item) throws Exception {
		// Calls the menu's click listener directly with the item found by id, then lets queued
		// work run.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
		idle();
	}

	@Test
	public void theRowMenuSetsTheLocationStartsAVisitUploadsAndCalls() throws Exception {
		// Stores a location under "com.lianxiang.locinfo" before the list opens. The add item must
		// write these latitude and longitude strings into customer 34's latitudeafter and
		// longitudeafter.
		context.getSharedPreferences("com.lianxiang.locinfo", 0).edit().putString("latitude", "31.2")
				.putString("lontitude", "121.5").putString("locinfo", "上海").commit();
		openList();
		choose(menuOfFirstRow(), R.id.add);
		press("确定");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains("设置成功");
			}
		});
		assertEquals("31.2", stored("khxx", 34).get("latitudeafter"));
		assertEquals("121.5", stored("khxx", 34).get("longitudeafter"));

		// The edit item must start the photo upload screen with the customer's name as cust_name.
		choose(menuOfFirstRow(), R.id.edit);
		Intent upload = shadowOf(activity).getNextStartedActivity();
		assertEquals(Photo_UpLoad.class.getName(), upload.getComponent().getClassName());
		assertEquals(stored("khxx", 34).get("name"), upload.getStringExtra("cust_name"));

		// The call item asks for confirmation, then must start ACTION_DIAL with a URI ending in
		// the customer's receivercell.
		choose(menuOfFirstRow(), R.id.call);
		press("确定");
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertTrue(dial.getData().toString().endsWith((String) stored("khxx", 34).get("receivercell")));

		// The delete item must start the visit screen with cust_id "34" and also finish the list.
		choose(menuOfFirstRow(), R.id.delete);
		Intent visit = shadowOf(activity).getNextStartedActivity();
		assertEquals(Cust_Follow_Add_Aty.class.getName(), visit.getComponent().getClassName());
		assertEquals("34", visit.getStringExtra("cust_id"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aFailedLocationReplyTellsTheUser() throws Exception {
		openList();
		// Customer 34 is removed from the table after its row is shown. The location request must
		// then be answered with 设置失败, and no success text may appear.
		server.table("khxx").remove(stored("khxx", 34));
		choose(menuOfFirstRow(), R.id.add);
		press("确定");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains("设置失败");
			}
		});
		assertNotNull(dialog());
		assertFalse(dialogText().contains("设置成功"));
	}
}
