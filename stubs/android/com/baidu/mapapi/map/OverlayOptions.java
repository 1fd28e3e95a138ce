/* Stand-in for the Baidu map SDK's OverlayOptions: the base of the option builders BaiduMap.addOverlay takes. */
package com.baidu.mapapi.map;

/**
 * Describes an overlay to add; BaiduMap.addOverlay turns it into the matching Overlay.
 */
public abstract class OverlayOptions {

	/** Makes the overlay these options describe. */
	abstract Overlay newOverlay();
}
