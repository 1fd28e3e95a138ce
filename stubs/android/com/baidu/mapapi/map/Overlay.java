/* Stand-in for the Baidu map SDK's Overlay: the base of what BaiduMap.addOverlay returns; keeps the z-index. */
package com.baidu.mapapi.map;

/**
 * Something drawn on the map. BaiduMap.getOverlays() lists those added, oldest first.
 */
public class Overlay {

	private final int zIndex;

	Overlay(int zIndex) {
		this.zIndex = zIndex;
	}

	public int getZIndex() {
		return zIndex;
	}
}
