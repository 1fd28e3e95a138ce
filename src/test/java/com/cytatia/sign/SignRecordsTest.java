/*
 * Checks the attendance records list, per-employee statistics, trail maps and the punch place
 * screen against the server's gzkq and wzgl tables, signed in as account 1. Expected values are
 * recomputed from those tables, keeping rows whose normalised id matches. Search screens return
 * their filter in a params extra, which the test delivers to the calling screen with request code
 * 99. Trail checks read the polyline and markers the screens put on their map.
 */
package com.cytatia.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.cytatia.customer.ScreenCase;
import com.cytatia.sign.list.Sign_List_Aty;
import com.cytatia.sign.map.Sign_Map_Aty;
import com.cytatia.sign.map.Sign_Map_Aty_sousuo;
import com.cytatia.sign.point.Sign_Point_Aty;
import com.renvara.R;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** The attendance records, statistics, trails on the map, the salesperson list and the punch place. */
public class SignRecordsTest extends ScreenCase {
	@Before
	public void signedInAs() {
		context.getSharedPreferences("com.lianxiang.login", 0).edit().putString("id", "1").putString("username", "张三").commit();
	}

	@Test
	public void recordsShowOwnDaysWithLateAbsentAndEarlyMarked() throws Exception {
		New_Sign_Act main = open(New_Sign_Act.class, null);
		// The ll_02 entry of the menu_more popup must start the records list.
		main.findViewById(R.id.menu_more).performClick();
		idle();
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_02).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Sign_List_Aty.class.getName(), intent.getComponent().getClassName());
		Sign_List_Aty records = open(Sign_List_Aty.class, intent);
		ZrcListView list = (ZrcListView) records.findViewById(R.id.zrclistview);
		// The first page is 30 rows.
		waitForRows(list, 30);
		Map<String, Object> newest = null;
		// The newest date of account 1 is found by comparing date text, and the list must show
		// that row first.
		for (Map<String, Object> row : server.table("gzkq")) {
			if ("1".equals(String.valueOf(row.get("empid")).replace(".0", ""))
					&& (newest == null || String.valueOf(row.get("date")).compareTo(String.valueOf(newest.get("date"))) > 0)) {
				newest = row;
			}
		}
		assertEquals(newest.get("date"), text(row(list, 0), R.id.sign_list_item_date));
		assertEquals(newest.get("signinsite"), text(row(list, 0), R.id.sign_list_item_signindress));
		boolean late = false;
		boolean absent = false;
		boolean early = false;
		// Scrolls to the end of the first page, then scans every row the list holds. Late, absent
		// and early each need at least one row among them.
		list.setSelection(list.getHeaderViewsCount() + 29);
		idle();
		for (int i = 0; i < rows(list); i++) {
			late |= text(row(list, i), R.id.sign_list_item_ok).endsWith("迟到");
			absent |= text(row(list, i), R.id.sign_list_item_ok).endsWith("旷工");
			early |= text(row(list, i), R.id.sign_list_item_ce).endsWith("早退");
		}
		assertTrue(late && absent && early);
	}

	@Test
	public void statisticsCountPerEmployeeAndTheSearchNarrowsToOne() throws Exception {
		Sign_List_TongJi stats = open(Sign_List_TongJi.class, null);
		final ZrcListView list = (ZrcListView) stats.findViewById(R.id.zrclistview);
		stats.findViewById(R.id.menu_search).performClick();
		Intent intent = shadowOf(stats).getNextStartedActivity();
		Sign_List_TongJi_sousuo search = open(Sign_List_TongJi_sousuo.class, intent);
		// pick(1) chooses the second name, whose id returns as empidEQ and narrows the list to one
		// row.
		search.findViewById(R.id.tv_item_name).performClick();
		pick(1);
		((TextView) search.findViewById(R.id.tv_item_starttime)).setText("2026-11-01");
		((TextView) search.findViewById(R.id.tv_item_endtime)).setText("2026-11-30");
		search.findViewById(R.id.search_ok).performClick();
		Intent result = shadowOf(search).getResultIntent();
		JSONObject filter = new JSONObject(result.getStringExtra("params"));
		// The search's result intent is delivered with request code 99.
		shadowOf(stats).receiveResult(intent, 99, result);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == 1;
			}
		});
		// Counts the chosen employee's late, absent and early flags in the searched month,
		// matching string flags only. The name comes from the last matching row.
		String empid = filter.getString("empidEQ").replace(".0", "");
		int late = 0;
		int absent = 0;
		int early = 0;
		String name = null;
		for (Map<String, Object> row : server.table("gzkq")) {
			if (empid.equals(String.valueOf(row.get("empid")).replace(".0", "")) && String.valueOf(row.get("date")).startsWith("2026-11")) {
				late += "1".equals(row.get("islate")) ? 1 : 0;
				absent += "1".equals(row.get("isabsent")) ? 1 : 0;
				early += "1".equals(row.get("isleaveearly")) ? 1 : 0;
				name = (String) row.get("empname");
			}
		}
		assertEquals("员工姓名：" + name, text(row(list, 0), R.id.tv_name));
		assertEquals("迟到次数：" + late, text(row(list, 0), R.id.tv_chidao));
		assertEquals("早退次数：" + early, text(row(list, 0), R.id.tv_zaotui));
		assertEquals("旷工次数：" + absent, text(row(list, 0), R.id.tv_kaoqin));
	}

	/**
	 * Point count of the first Polyline overlay, or 0 when the map has none.
	 */
	private static int polylinePoints(BaiduMap map) {
		for (Object overlay : map.getOverlays()) {
			if (overlay instanceof Polyline) {
				return ((Polyline) overlay).getPoints().size();
			}
		}
		return 0;
	}

	/**
	 * Counts wzgl points whose normalised accountid matches and whose time text starts with the
	 * day.
	 */
	private int points(String account, String day) {
		int n = 0;
		for (Map<String, Object> row : server.table("wzgl")) {
			n += account.equals(String.valueOf(row.get("accountid")).replace(".0", ""))
					&& String.valueOf(row.get("time")).startsWith(day) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void aSalespersonPickedFromTheListOrOnTheSearchScreenShowsTheirTrail() throws Exception {
		Sign_Location_Aty people = open(Sign_Location_Aty.class, null);
		final ZrcListView names = (ZrcListView) people.findViewById(R.id.zrclistview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(names) == server.table("yhzh").size();
			}
		});
		// The second name after the headers. The map opened for it must request params holding a
		// list that starts with 2.
		int at = names.getHeaderViewsCount() + 1;
		names.performItemClick(names.getAdapter().getView(at, null, names), at, at);
		Intent intent = shadowOf(people).getNextStartedActivity();
		final Sign_Map_Aty map = open(Sign_Map_Aty.class, intent);
		assertEquals("李四", ((TextView) map.findViewById(R.id.name)).getText().toString());
		assertTrue(lastRequest().get("params").contains("[2"));
		final BaiduMap baidu = ((MapView) map.findViewById(R.id.bmapView)).getMap();

		map.findViewById(R.id.menu_search).performClick();
		Intent searchIntent = shadowOf(map).getNextStartedActivity();
		Sign_Map_Aty_sousuo search = open(Sign_Map_Aty_sousuo.class, searchIntent);
		search.findViewById(R.id.tv_item_name).performClick();
		// pick(0) chooses the first name. Both range ends are the same day, so the polyline should
		// have exactly account 1's points of that day.
		pick(0);
		((TextView) search.findViewById(R.id.tv_item_starttime)).setText("2026-12-01");
		((TextView) search.findViewById(R.id.tv_item_endtime)).setText("2026-12-01");
		search.findViewById(R.id.search_ok).performClick();
		shadowOf(map).receiveResult(searchIntent, 99, shadowOf(search).getResultIntent());
		// The wait is on the polyline's length, since the redraw follows the returned search.
		final int expected = points("1", "2026-12-01");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return polylinePoints(baidu) == expected;
			}
		});
		assertTrue(lastRequest().get("params").contains("[1"));
		// The polyline comes with two markers.
		assertEquals(2, baidu.getMarkers().size());
	}

	@Test
	public void theTrailMapsSearchButtonDrawsThePickedDayAndOnePointIsAMarker() throws Exception {
		// Drops the table rows at positions 1 to 4. The remaining first row leaves a single point
		// for the day, which is drawn as a marker with no polyline.
		server.table("wzgl").subList(1, 5).clear();
		final Sign_Map_Aty map = open(Sign_Map_Aty.class, null);
		assertEquals("张三", ((TextView) map.findViewById(R.id.name)).getText().toString());
		final BaiduMap baidu = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		((TextView) map.findViewById(R.id.time)).setText("2026-12-01");
		// The map's own search button loads the day typed into its time field.
		map.findViewById(R.id.search).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return baidu.getMarkers().size() == 1;
			}
		});
		assertEquals(0, polylinePoints(baidu));
		Marker only = baidu.getMarkers().get(0);
		// The marker sits at the kept row's latitudeafter, within 1e-9.
		assertEquals(((Number) server.table("wzgl").get(0).get("latitudeafter")).doubleValue(), only.getPosition().latitude, 1e-9);
	}

	@Test
	public void thePunchPlaceShowsTheStoredAddressAndPoint() throws Exception {
		context.getSharedPreferences("com.lianxiang.locinfo", 0).edit().putString("locinfo", "上海市黄浦区人民大道200号")
				.putString("latitude", "31.2304").putString("lontitude", "121.4737").commit();
		// The place screen reads the address and coordinates from the locinfo preferences written
		// above, under latitude and lontitude as spelled.
		New_Sign_Act main = open(New_Sign_Act.class, null);
		main.findViewById(R.id.menu_more).performClick();
		idle();
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_01).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		Sign_Point_Aty place = open(Sign_Point_Aty.class, intent);
		assertEquals("当前位置：上海市黄浦区人民大道200号", ((TextView) place.findViewById(R.id.tv_location_sign)).getText().toString());
		BaiduMap map = ((MapView) place.findViewById(R.id.bmapView)).getMap();
		// The first marker must sit at the stored latitude.
		assertEquals(31.2304, map.getMarkers().get(0).getPosition().latitude, 1e-9);
	}
}
