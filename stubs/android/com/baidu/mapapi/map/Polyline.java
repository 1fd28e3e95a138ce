/* Stand-in for the Baidu map SDK's Polyline: keeps its points, width and colour. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;
import java.util.List;

/**
 * A line on the map, made by BaiduMap.addOverlay from PolylineOptions.
 */
public class Polyline extends Overlay {

	private final List<LatLng> points;
	private final int width;
	private final int color;

	Polyline(List<LatLng> points, int width, int color) {
		super(0);
		this.points = Collections.unmodifiableList(points);
		this.width = width;
		this.color = color;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public int getWidth() {
		return width;
	}

	public int getColor() {
		return color;
	}
}
