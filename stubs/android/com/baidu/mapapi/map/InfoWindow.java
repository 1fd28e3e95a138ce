/* Stand-in for the Baidu map SDK's InfoWindow: keeps the view, the position and the y offset. */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * A view pinned to a map position, shown by BaiduMap.showInfoWindow. The view is not added to
 * the MapView; a test reads it from BaiduMap.getInfoWindow().
 */
public class InfoWindow {

	private final View view;
	private final LatLng position;
	private final int yOffset;

	/** yOffset is in pixels; negative lifts the view above the position. */
	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
		this.position = position;
		this.yOffset = yOffset;
	}

	public View getView() {
		return view;
	}

	public LatLng getPosition() {
		return position;
	}

	public int getYOffset() {
		return yOffset;
	}
}
