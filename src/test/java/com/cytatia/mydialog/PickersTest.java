/*
 * Tests one picker dialog of each kind against the server's tables: a fixed dictionary list, paged
 * lists with search, an unpaged list, the product, material and stock pickers that hand back many
 * fields, and the failure paths. Each test builds the dialog on the host and waits until the list
 * shows as many rows as the matching server rows. It then checks the request the dialog sent and
 * what its listener put into picked. rowsWhere() takes the expected rows straight from the server
 * table, so the counts follow the data rather than fixed numbers.
 */
package com.cytatia.mydialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.renvara.Config;
import com.renvara.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** One picker of each group of com.cytatia.mydialog, opened as its callers open it. */
public class PickersTest extends PickerCase {

	@After
	public void resetUsertype() {
		// Config.usertype is static and outlives a test, so one test setting it to 1 must not
		// carry into the next.
		Config.usertype = 0;
	}

	/** The server's rows of a table whose column holds the value, in table order. */
	private List<Map<String, Object>> rowsWhere(String table, String column, Object value) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : server.table(table)) {
			// Calls equals on value, so a row whose column is missing just does not match; value
			// itself must not be null.
			if (value.equals(row.get(column))) {
				rows.add(row);
			}
		}
		return rows;
	}

	@Test
	public void aFixedListShowsTheDictionaryAndHandsBackTheTappedRow() throws Exception {
		new Search_Cust_Type_Dialog(host, new Search_Cust_Type_Dialog.onItemSelectListener() {
			public void onSuccess(String id, String content) {
				picked.addAll(Arrays.asList(id, content));
			}

			public void onFail(String err) {
			}
		});
		// The customer-type dictionary is the "base" rows of type "customertype", and the dialog
		// shows all of them at once.
		List<Map<String, Object>> types = rowsWhere("base", "type", "customertype");
		waitForRows(types.size());
		// The dictionary type goes out as the request's "type" field.
		assertEquals("customertype", lastRequest().get("type"));
		assertEquals(types.get(0).get("name"), names().get(0));

		tap(1);
		waitForPick();
		// The id is handed back as a string, so the expected id is turned into one with + "", for
		// example 7 becomes "7". Picking a row also closes the dialog.
		assertEquals(Arrays.<Object>asList(types.get(1).get("id") + "", types.get(1).get("name")), picked);
		assertFalse(dialog().isShowing());
	}

	@Test
	public void theCustomerPickerSortsByDistancePagesAndSearches() throws Exception {
		// Stores the 21st customer's coordinates as the device location, which puts that customer
		// at distance zero, so it must sort first.
		Map<String, Object> far = server.table("khxx").get(20);
		context.getSharedPreferences("com.lianxiang.locinfo", 0).edit()
				.putString("latitude", far.get("latitudeafter") + "").putString("lontitude", far.get("longitudeafter") + "").commit();
		new Cust_Dialog(host, new Cust_Dialog.onItemSelectListener() {
			public void onSuccess(String id, String name) {
				picked.addAll(Arrays.asList(id, name));
			}

			public void onFail(String msg) {
			}
		});
		// The first page holds 30 rows, and scrolling to the end brings the total to 35.
		waitForRows(30);
		assertEquals("the nearest customer comes first", far.get("name"), names().get(0));
		scrollToEnd();
		waitForRows(35);

		String name = (String) server.table("khxx").get(3).get("name");
		// Searches with the first two characters of the fourth customer's name. The text is sent
		// in the "custname" field of the JSON "data" parameter.
		search(name.substring(0, 2));
		assertEquals(name.substring(0, 2), new JSONObject(lastRequest().get("data")).getString("custname"));
		waitFor(() -> names().contains(name));
		// Every shown row must contain the search text, which shows the list was filtered rather
		// than reloaded in full.
		for (String shown : names()) {
			assertTrue(shown.contains(name.substring(0, 2)));
		}
		tap(names().indexOf(name));
		waitForPick();
		assertEquals(Arrays.<Object>asList(server.table("khxx").get(3).get("id") + "", name), picked);
	}

	@Test
	public void aPickerWhoseLoadMoreWasUnwiredReachesTheLastPageWithItsFilter() throws Exception {
		new Fysq_FeiYongLeiXing_Dialog(host, new Fysq_FeiYongLeiXing_Dialog.onItemSelectListener() {
			public void onSuccess(String id, String name) {
			}

			public void onFail(String msg) {
			}
		});
		// The first page holds 30 rows; reaching its end must load page "2" and show every
		// "costtype" row.
		waitForRows(30);
		scrollToEnd();
		waitForRows(rowsWhere("base", "type", "costtype").size());
		assertEquals("2", lastRequest().get("page"));

		search("费");
		scrollToEnd();
		// The load-more after a search keeps the search as nameLIKE in params.
		assertEquals("{\"nameLIKE\":\"费\"}", lastRequest().get("params"));
		// Counts calls before a second scroll at the last page; an unchanged count means no
		// further request went out.
		int calls = calls();
		scrollToEnd();
		assertEquals("the last page stops load-more", calls, calls());
	}

	@Test
	public void theUnpagedSupplierPickerSendsItsSearchText() throws Exception {
		new GongYS_Dialog(host, new GongYS_Dialog.onItemSelectListener() {
			public void onSuccess(String id, String name) {
			}

			public void onFail(String error) {
			}
		});
		// This supplier list is not paged: the first load already shows every "gys" row.
		waitForRows(server.table("gys").size());
		search("食品");
		assertEquals("{\"nameLIKE\":\"食品\"}", lastRequest().get("params"));
		// The result must be non-empty and smaller than the full table, so the search really
		// narrowed it.
		waitFor(() -> rows() > 0 && rows() < server.table("gys").size());
		for (String shown : names()) {
			assertTrue(shown.contains("食品"));
		}
	}

	@Test
	public void theProductPickerHandsBackTheUnitsAndKeepsOnlyHForUsertype1() throws Exception {
		final List<Goods_Dialog_Model> units = new ArrayList<Goods_Dialog_Model>();
		Goods_Dialog.onItemSelectListener listener = new Goods_Dialog.onItemSelectListener() {
			public void onSuccess(String id, String name, String prono, String specification, String returnrate,
					ArrayList<Goods_Dialog_Model> unitlist, String freecount, String acctype) {
				picked.addAll(Arrays.asList(id, name, prono, specification));
				units.addAll(unitlist);
			}

			public void onFail(String info) {
			}
		};
		new Goods_Dialog(host, null, listener);
		waitForRows(30);
		Map<String, Object> product = server.table("cpxx").get(0);
		View row = list().getAdapter().getView(0, null, list());
		// The product name shows on the row's second line.
		assertEquals(product.get("proname"), ((TextView) row.findViewById(R.id.list_item_tv_2)).getText().toString());
		tap(0);
		waitForPick();
		// The listener hands back id, name, code and specification, with the id as a string.
		assertEquals(Arrays.<Object>asList(product.get("id") + "", product.get("proname"), product.get("prono"),
				product.get("specification")), picked);
		// The product row stores its units as a list of maps. They come back as Goods_Dialog_Model
		// objects, with the same count and the same first name.
		List<?> unitlist = (List<?>) product.get("unitlist");
		assertEquals(unitlist.size(), units.size());
		assertEquals(((Map<?, ?>) unitlist.get(0)).get("name"), units.get(0).getName());
		boolean main = false;
		for (Goods_Dialog_Model unit : units) {
			// At least one of the handed-back units must be flagged as the main unit.
			main |= unit.isIsmain();
		}
		assertTrue(main);

		// With usertype 1 the same dialog shows fewer rows than a full page, and every product
		// name starts with "H".
		Config.usertype = 1;
		new Goods_Dialog(host, null, listener);
		waitFor(() -> rows() > 0 && rows() < 30);
		for (int i = 0; i < rows(); i++) {
			View item = list().getAdapter().getView(i, null, list());
			assertTrue(((TextView) item.findViewById(R.id.list_item_tv_2)).getText().toString().startsWith("H"));
		}
	}

	@Test
	public void theMaterialPickerFiltersByNameLikeItsTwin() throws Exception {
		final Map<String, Object> material = server.table("wlxx").get(1);
		new CaiGouXinXi_XiangQing_Dialog(host, null, new CaiGouXinXi_XiangQing_Dialog.onItemSelectListener() {
			public void onSuccess(String id, String name, String measureUnitId, String measureUnit, String size,
					String price, String materialsNo) {
				picked.addAll(Arrays.asList(id, name, measureUnit, size, materialsNo));
			}

			public void onFail(String info) {
			}
		});
		// Waits for more than one row first, so the later wait for exactly one row proves the
		// search narrowed the list.
		waitFor(() -> rows() > 1);
		search((String) material.get("name"));
		assertTrue(lastRequest().get("params").contains("\"nameLIKE\""));
		waitForRows(1);
		tap(0);
		waitForPick();
		// Checks id, name, unit name, size and number; the unit id and price are not checked.
		assertEquals(Arrays.<Object>asList(material.get("id") + "", material.get("name"), material.get("measureunit"),
				material.get("size"), material.get("materialsno")), picked);
	}

	@Test
	public void theStockWarningPopupHandsBackTheTappedProduct() throws Exception {
		new Kucun_Dialog_myy(host, new Kucun_Dialog_myy.onItemSelectListener() {
			public void onSuccess(String id, String name, String code, String sp, String type, String mainunit,
					String mainunitid, String weightunit, String shopprise, String rate, String freecount,
					String acctype) {
				picked.addAll(Arrays.asList(id, name, code));
			}

			public void onFail(String s) {
			}
		});
		// The stock warning popup shows the whole "kcyj" table at once.
		waitForRows(server.table("kcyj").size());
		Map<String, Object> warning = server.table("kcyj").get(1);
		tap(1);
		waitForPick();
		// proid is stored as a Number, and intValue turns a value such as 12.0 into "12", the form
		// the listener hands back.
		assertEquals(Arrays.<Object>asList(((Number) warning.get("proid")).intValue() + "", warning.get("proname"),
				warning.get("prono")), picked);
	}

	@Test
	public void anEmptyReplyOnlyToastsAndAnUnreadableOrFailedOneCallsOnFail() throws Exception {
		new Stock_Dialog(host, new Stock_Dialog.onItemSelectListener() {
			public void onSuccess(String id, String name) {
			}

			public void onFail(String msg) {
				picked.add(msg);
			}
		});
		waitForRows(server.table("ckxx").size());
		// A search that matches no warehouse only shows a toast and calls neither listener method.
		search("没有这样的仓库");
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertTrue(picked.isEmpty());

		// Removing the first row's name makes the reply unreadable, so onFail receives the
		// parse-failure message. The change stays on the server table for the rest of the test.
		server.table("ckxx").get(0).remove("name");
		// An empty search asks for the full list, so the broken row is part of the reply.
		search("");
		waitForPick();
		assertEquals("a row without its name cannot be read", Arrays.<Object>asList("解析失败"), picked);

		// With the server stopped the request fails, and onFail receives the connection-error
		// message as the second entry.
		server.stop();
		search("");
		waitFor(() -> picked.size() == 2);
		assertEquals("连接错误", picked.get(1));
	}
}
