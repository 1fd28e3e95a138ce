/* Stand-in for the Baidu map SDK's MapStatus: keeps the centre (target) and the zoom level. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * What the map shows: its centre and zoom level. One made by a Builder may leave either unset
 * (target null, zoom NaN); BaiduMap.setMapStatus then keeps the current value for it.
 */
public class MapStatus {

	public final LatLng target;
	public final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	@Override
	public String toString() {
		return "MapStatus(target=" + target + ", zoom=" + zoom + ")";
	}

	/** Builds a MapStatus; each setter returns this. */
	public static class Builder {

		private LatLng target;
		private float zoom = Float.NaN;

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(target, zoom);
		}
	}
}
