/*
 * Sets up the process-wide context and a location client whose listener saves every GPS or network
 * fix into shared preferences, where other screens read it. The context is captured in
 * attachBaseContext, before onCreate builds the client with it.
 */
package com.renvara;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 应用入口: keeps the application context and the location client, and writes each location fix
 * to prefs com.lianxiang.locinfo, which the screens read.
 */
public class App_Application extends Application {
	private static Context context;
	/**
	 * Created and given its listener in onCreate; nothing here starts it, so fixes arrive only
	 * once other code starts the client.
	 */
	public LocationClient baiduLocationClient;

	/** Set here, before any component is created, since receivers and static fields read it. */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		context = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		baiduLocationClient = new LocationClient(context);
		baiduLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Any other location type is ignored, so the stored keys keep the last GPS or
				// network fix.
				if (location == null || (location.getLocType() != BDLocation.TypeGpsLocation
						&& location.getLocType() != BDLocation.TypeNetWorkLocation)) {
					return;
				}
				SharedPreferences.Editor editor = getSharedPreferences("com.lianxiang.locinfo", 0).edit();
				// Coordinates are stored as strings; readers must parse them back to numbers.
				editor.putString("latitude", location.getLatitude() + "");
				editor.putString("lontitude", location.getLongitude() + "");
				editor.putString("locinfo", location.getAddrStr());
				editor.putString("province", location.getProvince());
				editor.putString("city", location.getCity());
				editor.putString("county", location.getDistrict());
				editor.commit();
			}
		});
	}

	public static Context getContext() {
		return context;
	}
}
