/* Stand-in for the Baidu map SDK's Projection: converts between map positions and screen pixels. */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * A flat projection of the map status it was made for: the status's target sits at the centre
 * of the view, north is up, and one degree is 256 * 2^zoom / 360 pixels along both axes. The two
 * conversions are inverse of each other up to rounding to whole pixels.
 */
public class Projection {

	private final LatLng target;
	private final double pixelsPerDegree;
	private final int centreX;
	private final int centreY;

	Projection(MapStatus status, int width, int height) {
		this.target = status.target;
		// Latitude maps linearly to pixels here, unlike the SDK's Mercator-based projection, so
		// points far from the target land elsewhere than in the SDK.
		this.pixelsPerDegree = 256 * Math.pow(2, status.zoom) / 360;
		this.centreX = width / 2;
		this.centreY = height / 2;
	}

	public Point toScreenLocation(LatLng position) {
		int x = (int) Math.round(centreX + (position.longitude - target.longitude) * pixelsPerDegree);
		int y = (int) Math.round(centreY - (position.latitude - target.latitude) * pixelsPerDegree);
		return new Point(x, y);
	}

	public LatLng fromScreenLocation(Point point) {
		return new LatLng(target.latitude - (point.y - centreY) / pixelsPerDegree,
				target.longitude + (point.x - centreX) / pixelsPerDegree);
	}
}
