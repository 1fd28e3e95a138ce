/* Stand-in for the Baidu map SDK's PolylineOptions: keeps width, colour and points for a Polyline. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes a line through points; each setter returns this. BaiduMap.addOverlay makes a
 * Polyline from it.
 */
public class PolylineOptions extends OverlayOptions {

	private int width = 5;
	private int color = 0xFF000000;
	private List<LatLng> points = new ArrayList<LatLng>();

	/** Line width in pixels. */
	public PolylineOptions width(int width) {
		this.width = width;
		return this;
	}

	/** ARGB colour. */
	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	/** The points, copied. */
	public PolylineOptions points(List<LatLng> points) {
		this.points = new ArrayList<LatLng>(points);
		return this;
	}

	@Override
	Overlay newOverlay() {
		// Any number of points is accepted here, even none, whereas the SDK's PolylineOptions
		// needs at least two and throws otherwise.
		return new Polyline(points, width, color);
	}
}
