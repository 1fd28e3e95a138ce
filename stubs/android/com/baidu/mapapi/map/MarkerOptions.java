/* Stand-in for the Baidu map SDK's MarkerOptions: keeps position, icon, extra info and z-index for a Marker. */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * Describes a marker; each setter returns this. BaiduMap.addOverlay makes a Marker from it.
 */
public class MarkerOptions extends OverlayOptions {

	private LatLng position;
	private BitmapDescriptor icon;
	private Bundle extraInfo;
	private int zIndex;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions extraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	@Override
	Overlay newOverlay() {
		// This builds the Marker even when no position or icon was set, whereas the SDK's
		// MarkerOptions throws IllegalStateException when either is missing.
		return new Marker(position, icon, extraInfo, zIndex);
	}
}
