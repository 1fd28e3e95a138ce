/* Stand-in for the Baidu map SDK's Marker: keeps its position, icon and extra-info bundle. */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * A marker on the map, made by BaiduMap.addOverlay from MarkerOptions. The extra-info bundle is
 * the one given (not a copy); it is null when none was given.
 */
public class Marker extends Overlay {

	private final LatLng position;
	private final BitmapDescriptor icon;
	private Bundle extraInfo;

	Marker(LatLng position, BitmapDescriptor icon, Bundle extraInfo, int zIndex) {
		super(zIndex);
		this.position = position;
		this.icon = icon;
		this.extraInfo = extraInfo;
	}

	public LatLng getPosition() {
		return position;
	}

	/** The icon, or null when the options gave none. */
	public BitmapDescriptor getIcon() {
		return icon;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}
}
