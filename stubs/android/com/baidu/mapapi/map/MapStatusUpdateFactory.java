/* Stand-in for the Baidu map SDK's MapStatusUpdateFactory: makes map status updates. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Makes MapStatusUpdates.
 */
public class MapStatusUpdateFactory {

	private MapStatusUpdateFactory() {
	}

	/** Moves to the status's target and zoom (an unset one is kept). */
	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status.target, status.zoom);
	}

	/** Moves the centre and keeps the zoom. A null centre changes nothing. */
	public static MapStatusUpdate newLatLng(LatLng target) {
		return new MapStatusUpdate(target, Float.NaN);
	}
}
