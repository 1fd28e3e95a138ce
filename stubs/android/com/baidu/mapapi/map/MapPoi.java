/* Stand-in for the Baidu map SDK's MapPoi: a tapped point of interest; keeps its name and position. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A point of interest, passed to BaiduMap.OnMapClickListener.onMapPoiClick. A test makes one
 * to fire that callback.
 */
public class MapPoi {

	private final String name;
	private final LatLng position;

	public MapPoi(String name, LatLng position) {
		this.name = name;
		this.position = position;
	}

	public String getName() {
		return name;
	}

	public LatLng getPosition() {
		return position;
	}
}
