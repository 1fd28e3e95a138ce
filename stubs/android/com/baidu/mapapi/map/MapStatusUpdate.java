/* Stand-in for the Baidu map SDK's MapStatusUpdate: keeps the new centre and/or zoom to apply. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A change to the map status, made by MapStatusUpdateFactory and applied by
 * BaiduMap.setMapStatus.
 */
public class MapStatusUpdate {

	/** Null to keep the current centre. */
	private final LatLng target;
	/** NaN to keep the current zoom. */
	private final float zoom;

	MapStatusUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	/** The status after this update is applied to current. */
	MapStatus applyTo(MapStatus current) {
		return new MapStatus(target != null ? target : current.target,
				Float.isNaN(zoom) ? current.zoom : zoom);
	}
}
