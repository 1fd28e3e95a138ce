/* Stand-in for Baidu location's LocationClient: only the members this app calls. */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the device's position as Android's LocationManager knows it: the last known GPS
 * location, else the last known network location. start() and requestLocation() (while
 * started) each post one report to every registered listener on the main thread. Without a
 * known location (or without permission) the report has type TypeCriteriaException. There is
 * no address lookup: the address fields are empty.
 */
public class LocationClient {

	private static final String TAG = "LocationClient";

	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			if (listener != null && !listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	public boolean isStarted() {
		return started;
	}

	/** Starts the client and reports the current location once. */
	public void start() {
		started = true;
		// Reports once and keeps no timer, where the real client keeps reporting at the scan span
		// set in its LocationClientOption.
		postReport();
	}

	public void stop() {
		started = false;
	}

	/** Reports the current location once more; does nothing unless started. */
	public void requestLocation() {
		if (started) {
			postReport();
		}
	}

	private void postReport() {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = currentLocation();
				List<BDLocationListener> targets;
				synchronized (listeners) {
					targets = new ArrayList<BDLocationListener>(listeners);
				}
				for (BDLocationListener listener : targets) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	private BDLocation currentLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = null;
		int type = BDLocation.TypeCriteriaException;
		if (manager != null) {
			fix = lastKnown(manager, LocationManager.GPS_PROVIDER);
			if (fix != null) {
				type = BDLocation.TypeGpsLocation;
			} else {
				fix = lastKnown(manager, LocationManager.NETWORK_PROVIDER);
				if (fix != null) {
					type = BDLocation.TypeNetWorkLocation;
				}
			}
		}
		if (fix == null) {
			return new BDLocation(BDLocation.TypeCriteriaException, Double.MIN_VALUE, Double.MIN_VALUE,
					0f, 0f, "", "", "", "");
		}
		// Coordinates pass through as Android reports them (WGS84); the real Baidu client converts
		// them to its configured system, such as gcj02 or bd09ll.
		return new BDLocation(type, fix.getLatitude(), fix.getLongitude(), fix.getAccuracy(),
				fix.getBearing(), "", "", "", "");
	}

	private static Location lastKnown(LocationManager manager, String provider) {
		try {
			return manager.getLastKnownLocation(provider);
		} catch (SecurityException e) {
			Log.w(TAG, "no permission for " + provider);
		} catch (IllegalArgumentException e) {
			// provider not present on this device
		}
		return null;
	}
}
