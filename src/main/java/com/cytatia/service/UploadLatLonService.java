/*
 * A Runnable on the main-thread Handler uploads and then reposts itself after interval() seconds,
 * so the loop runs until onDestroy removes it. Each run first stores the current point in the
 * table and then sends every stored point. The table is emptied only when every call of that run
 * answers true, so after a failure the points are sent again next time and the server can receive
 * one point twice.
 */
package com.cytatia.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.cytatia.dao.LatLon;
import com.cytatia.dao.LatLonDao;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.NetTools;
import com.loopj.android.http.RequestParams;
import com.renvara.Config;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Uploads the phone's stored location (prefs com.lianxiang.locinfo) every locationhz seconds that
 * the login saved (60 when none), one location?action=addLocation call per point. While there is
 * no network the points wait in the latlon table (LatLonDao) and go up with the next upload.
 */
public class UploadLatLonService extends Service {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable upload = new Runnable() {
		@Override
		public void run() {
			uploadLocation();
			// The delay is read again on each run, so a new locationhz in prefs takes effect after
			// the current wait.
			handler.postDelayed(this, interval() * 1000L);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Removing first keeps a repeated start from running two loops; the post then runs an
		// upload at once.
		handler.removeCallbacks(upload);
		handler.post(upload);
		// START_STICKY asks the system to recreate the service after it is killed, and the new
		// start begins the loop again.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(upload);
		super.onDestroy();
	}

	private long interval() {
		String hz = getSharedPreferences("com.lianxiang.login", 0).getString("locationhz", "");
		try {
			// A value of 0 or below becomes 1 second. For example, "30 " gives 30 after trim,
			// while "" or "abc" throw and fall back to 60.
			return Math.max(1, Long.parseLong(hz.trim()));
		} catch (NumberFormatException e) {
			return 60;
		}
	}

	private void uploadLocation() {
		SharedPreferences loc = getSharedPreferences("com.lianxiang.locinfo", 0);
		String lat = loc.getString("latitude", "");
		String lon = loc.getString("lontitude", "");
		final LatLonDao dao = new LatLonDao(this);
		// A point is stored only when both prefs are non-empty, so a run with no fix still sends
		// the points stored earlier.
		if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
			dao.addLatLon(lat, lon, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		}
		final List<LatLon> points = dao.getLatLon();
		// With no network or no root path, the points stay in the table for a later run.
		if (points.isEmpty() || !NetTools.isConn(this) || Config.getrootpath() == null) {
			return;
		}
		// One call per point; once every point is in, the table is emptied.
		final int[] stored = new int[1];
		// stored is a one-element array because the callbacks can only change the contents of a
		// final captured variable; it counts the true replies of this run.
		for (LatLon point : points) {
			JSONObject data = new JSONObject();
			try {
				data.put("latitudeafter", point.getLat()).put("longitudeafter", point.getLon()).put("time", point.getTime());
			} catch (JSONException e) {
				// A JSON error ends the run; requests already sent still go out, but stored can
				// then never reach points.size(), so the table is kept.
				return;
			}
			RequestParams params = new RequestParams();
			params.put("action", "addLocation");
			params.put("data", data.toString());
			new BaseNet(this).post(Config.getrootpath() + "location", params, new BaseNet.ResultListener() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseBody) {
					// Compares against the size of this run's list. For example, with 3 points the
					// third true reply deletes all rows, while a single false or failed reply
					// leaves all of them.
					if ("true".equals(responseBody.trim()) && ++stored[0] == points.size()) {
						dao.deleteAllLatLon();
					}
				}

				@Override
				public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				}
			});
		}
	}
}
