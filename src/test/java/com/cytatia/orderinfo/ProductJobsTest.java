/*
 * Drives the product list in OrderInfo_Frame_Main, a product's detail screen and its picture
 * gallery, and checks them against the cpxx products table and the cptp pictures table. openList
 * stores the screen and its ZrcListView in main and list for the rest of a test. product and
 * pictures look up the values a screen should show. Config.usertype is static and outlives every
 * activity: one test sets it to 1, and the @After method sets it back to 0 so the other tests see
 * a plain user's list.
 */
package com.cytatia.orderinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.cytatia.customer.ScreenCase;
import com.cytatia.orderinfo.info.OrderInfo_img_Activity;
import com.cytatia.orderinfo.info.OrderInfo_info_Activity;
import com.renvara.Config;
import com.renvara.R;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

/** Jobs 12 to 15: browse and search products, a product's detail and its picture gallery. */
public class ProductJobsTest extends ScreenCase {
	private OrderInfo_Frame_Main main;
	private ZrcListView list;

	@After
	public void plainUser() {
		// Runs after every test, because a usertype of 1 set by one test would otherwise filter
		// the product list in the next.
		Config.usertype = 0;
	}

	/**
	 * rows is the row count expected once the first page has loaded.
	 */
	private void openList(int rows) throws Exception {
		main = open(OrderInfo_Frame_Main.class, null);
		list = (ZrcListView) main.findViewById(R.id.zrclistview);
		waitForRows(list, rows);
	}

	/**
	 * Returns the first cpxx row with exactly this proname, or null; callers read fields from the
	 * result, so the name must exist.
	 */
	private Map<String, Object> product(String name) {
		for (Map<String, Object> p : server.table("cpxx")) {
			if (name.equals(p.get("proname"))) {
				return p;
			}
		}
		return null;
	}

	private int pictures(Object id) {
		int n = 0;
		for (Map<String, Object> pic : server.table("cptp")) {
			// Both ids go through String.valueOf, so ids of the same stored type match whether
			// they are strings or numbers.
			n += String.valueOf(pic.get("proid")).equals(String.valueOf(id)) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void browsingPagesProductsAndTheDrawerSearchesByName() throws Exception {
		openList(30);
		assertEquals("名称：纯净水", text(row(list, 0), R.id.list_item_tv_2));
		// Selecting the last row of the first page loads the rest, after which every cpxx row is
		// shown.
		list.setSelection(list.getHeaderViewsCount() + 29);
		waitForRows(list, server.table("cpxx").size());

		main.findViewById(R.id.tv_item_name).performClick();
		// The second picker entry becomes the field's text, and that text is read back as the name
		// to search for.
		pick(1);
		final String name = ((TextView) main.findViewById(R.id.tv_item_name)).getText().toString();
		main.findViewById(R.id.search_ok).performClick();
		// Waits for a getImagesList request that carries pronameLIKE, so the page request sent
		// earlier cannot satisfy the check.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return String.valueOf(lastRequest("getImagesList").get("params")).contains("pronameLIKE");
			}
		});
		assertEquals(name, new JSONObject(lastRequest("getImagesList").get("params")).getString("pronameLIKE"));
		int matching = 0;
		// Counted as a substring match, the way a LIKE filter selects names.
		for (Map<String, Object> p : server.table("cpxx")) {
			matching += String.valueOf(p.get("proname")).contains(name) ? 1 : 0;
		}
		waitForRows(list, matching);
		assertTrue(text(row(list, 0), R.id.list_item_tv_2).contains(name));
	}

	@Test
	public void aProductsDetailAndGalleryShowItsFieldsAndEveryPicture() throws Exception {
		openList(30);
		Map<String, Object> first = product("纯净水");
		// The first data row sits just past the header views.
		int at = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		final OrderInfo_info_Activity detail = open(OrderInfo_info_Activity.class, shadowOf(main).getNextStartedActivity());
		final String prono = (String) first.get("prono");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) detail.findViewById(R.id.tv_item_prono).findViewById(R.id.tv_info)).getText().toString().equals(prono);
			}
		});
		assertEquals(first.get("mainunitname"), ((TextView) detail.findViewById(R.id.tv_item_zhudanwei).findViewById(R.id.tv_info)).getText().toString());

		// Tapping tv_1 on a row opens the gallery rather than the detail screen.
		row(list, 1).findViewById(R.id.list_item_tv_1).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		OrderInfo_img_Activity gallery = open(OrderInfo_img_Activity.class, intent);
		ViewPager pages = (ViewPager) gallery.findViewById(R.id.guide_viewPager);
		// The row text carries a label prefix, which is stripped to get the bare product name for
		// the lookup.
		String name = text(row(list, 1), R.id.list_item_tv_2).replace("名称：", "");
		assertEquals(pictures(product(name).get("id")), pages.getAdapter().getCount());
	}

	@Test
	public void anHUserSeesOnlyHProducts() throws Exception {
		Config.usertype = 1;
		main = open(OrderInfo_Frame_Main.class, null);
		list = (ZrcListView) main.findViewById(R.id.zrclistview);
		// Only some products may show for this user type, so the wait is for any rows rather than
		// a fixed count.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) > 0;
			}
		});
		for (int i = 0; i < rows(list); i++) {
			assertTrue(text(row(list, i), R.id.list_item_tv_2).startsWith("名称：H"));
		}
	}
}
