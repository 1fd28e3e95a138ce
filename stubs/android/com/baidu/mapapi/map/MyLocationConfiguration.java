/* Stand-in for the Baidu map SDK's MyLocationConfiguration: keeps the mode, direction flag and icon. */
package com.baidu.mapapi.map;

/**
 * How the user's location is shown: NORMAL just draws it, FOLLOWING also keeps the map centred
 * on it (the stand-in only keeps the mode; it does not move the map).
 */
public class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL, FOLLOWING
	}

	public final LocationMode locationMode;
	public final boolean enableDirection;
	/** Null for the default icon. */
	public final BitmapDescriptor customMarker;

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
		this.locationMode = mode;
		this.enableDirection = enableDirection;
		this.customMarker = customMarker;
	}
}
