/*
 * Reads the stored address and coordinates once in onCreate and writes the address into the text
 * view. When both coordinates parse, it also adds a marker and centres the map there at zoom 18.
 * The MapView receives onResume, onPause and onDestroy so that it follows the activity's
 * lifecycle.
 */
package com.cytatia.sign.point;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.renvara.BaseActivity;
import com.renvara.R;

/**
 * 考勤地点: the place where a punch would be recorded, that is the address and coordinates kept
 * in prefs com.lianxiang.locinfo, shown as text and as a marker on the map.
 */
public class Sign_Point_Aty extends BaseActivity {
	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_point_aty);
		mMapView = (MapView) findViewById(R.id.bmapView);
		SharedPreferences sp = getSharedPreferences("com.lianxiang.locinfo", MODE_PRIVATE);
		((TextView) findViewById(R.id.tv_location_sign)).setText("当前位置：" + sp.getString("locinfo", "暂无地址"));
		try {
			// An empty or non-numeric latitude or longitude throws before anything is added, so
			// the map gets both the marker and the centring, or neither.
			LatLng point = new LatLng(Double.parseDouble(sp.getString("latitude", "")),
					Double.parseDouble(sp.getString("lontitude", "")));
			BaiduMap map = mMapView.getMap();
			map.addOverlay(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(R.drawable.sign_point_img)));
			map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(18).build()));
		} catch (NumberFormatException e) {
			// No fix yet: the address text says so and the map stays where it is.
		}
	}

	/**
	 * Only menu_return is handled; any other view passed in does nothing.
	 */
	public void btnListener(View v) {
		if (v.getId() == R.id.menu_return) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the map's resources, so the view must not be used after this.
		mMapView.onDestroy();
	}
}
