/*
 * Checks the two customer map screens against the server's khxx table, with a GPS fix set before
 * each test. The first test counts placed customers below latitude 32 and waits until the nearby
 * map holds that many markers. It then drives a marker tap, its info window and the detail screen
 * that the window opens. The second test counts valid customers and waits for all their markers.
 * It then types a name query and expects the markers, the list rows and the bubble text to match
 * the narrowed count.
 */
package com.cytatia.custfollow.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.SearchView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.cytatia.customer.Customer_Model_Info;
import com.cytatia.customer.ScreenCase;
import com.cytatia.customerlocation.Customer_Location_Aty;
import com.renvara.R;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 8 and 9: the nearby-customers map and the customer-locations map with its name search. */
public class CustomerMapsTest extends ScreenCase {
	private static final double LAT = 31.2;
	private static final double LNG = 121.45;

	/**
	 * Runs before every test. It grants both location permissions, then feeds the shadow
	 * LocationManager a GPS fix at LAT, LNG, so screens opened afterwards already have a position.
	 */
	@Before
	public void deviceIsInShanghai() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(LAT);
		fix.setLongitude(LNG);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(fix);
	}

	/**
	 * A customer counts as placed only when isvalid is the string "1" and latitudeafter is not the
	 * empty string. A null latitudeafter is not the empty string, so such a row still passes.
	 */
	private static boolean placed(Map<String, Object> customer) {
		return "1".equals(customer.get("isvalid")) && !"".equals(customer.get("latitudeafter"));
	}

	@Test
	public void theFirstFixAsksForCustomersInRangeAndAMarkerTipOpensTheCustomer() throws Exception {
		CustFollow_Around_Aty around = open(CustFollow_Around_Aty.class, null);
		final BaiduMap map = ((MapView) around.findViewById(R.id.bmapView)).getMap();
		int near = 0;
		for (Map<String, Object> c : server.table("khxx")) {
			// Expected marker count is the placed customers whose latitudeafter parses below 32.
			// For example, a row at "31.25" adds 1 and a row at "34.1" adds 0.
			near += placed(c) && Double.parseDouble((String) c.get("latitudeafter")) < 32 ? 1 : 0;
		}
		final int expected = near;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return map.getMarkers().size() == expected;
			}
		});
		// The request behind the markers must be getSurroundCust with distance "40000" in its JSON
		// data. The map must also be centred on the simulated latitude to within 1e-9.
		assertEquals("getSurroundCust", lastRequest().get("action"));
		assertTrue(lastRequest().get("data").contains("\"distance\":\"40000\""));
		assertEquals(LAT, map.getMapStatus().target.latitude, 1e-9);

		// The marker carries its customer as a serializable "info" extra. Tapping the marker must
		// open an info window whose name view shows that customer. Tapping the window must start
		// the customer detail screen with the same name.
		Marker first = map.getMarkers().get(0);
		Cust_Info customer = (Cust_Info) first.getExtraInfo().getSerializable("info");
		assertTrue(map.performMarkerClick(first));
		assertEquals(customer.getName(), ((TextView) map.getInfoWindow().getView().findViewById(R.id.name)).getText().toString());
		map.getInfoWindow().getView().performClick();
		// Polls until an activity start is queued rather than reading it at once, since the start
		// may come after the click returns.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(around).peekNextStartedActivity() != null;
			}
		});
		Intent detail = shadowOf(around).getNextStartedActivity();
		assertEquals(com.cytatia.customer.info.Customer_TabMain.class.getName(), detail.getComponent().getClassName());
		assertEquals(customer.getName(), ((Customer_Model_Info) detail.getSerializableExtra("info")).getName());
		// A map tap at the marker's own position must close the info window, leaving getInfoWindow
		// null.
		map.performMapClick(first.getPosition());
		assertEquals(null, map.getInfoWindow());
	}

	@Test
	public void theLocationsMapShowsEveryCustomerAndTheSearchNarrowsIt() throws Exception {
		final Customer_Location_Aty screen = open(Customer_Location_Aty.class, null);
		final BaiduMap map = ((MapView) screen.findViewById(R.id.bmapView1)).getMap();
		// One pass over khxx counts valid customers, which is the marker count before the search,
		// and valid customers whose name contains "超市", which is the count after it.
		int valid = 0;
		int shops = 0;
		for (Map<String, Object> c : server.table("khxx")) {
			valid += "1".equals(c.get("isvalid")) ? 1 : 0;
			shops += "1".equals(c.get("isvalid")) && ((String) c.get("name")).contains("超市") ? 1 : 0;
		}
		final int all = valid;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return map.getMarkers().size() == all;
			}
		});
		((SearchView) screen.findViewById(R.id.et_nav)).setQuery("超市", false);
		final int expected = shops;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return map.getMarkers().size() == expected;
			}
		});
		assertEquals("超市", lastRequest().get("name"));
		android.widget.ListView names = (android.widget.ListView) screen.findViewById(R.id.listview);
		assertEquals(expected, names.getAdapter().getCount());

		// The first marker's bubble must name a matching customer and must not contain the literal
		// text "null".
		Marker marker = map.getMarkers().get(0);
		map.performMarkerClick(marker);
		String bubble = ((TextView) map.getInfoWindow().getView()).getText().toString();
		assertTrue(bubble.contains("超市"));
		assertFalse(bubble.contains("null"));
	}
}
