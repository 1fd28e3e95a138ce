/* Stand-in for the Baidu map SDK's MapView: an empty view that holds one BaiduMap and keeps its lifecycle state. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The map widget, usable from layouts. It draws nothing; getMap() returns its one BaiduMap.
 * The activity forwards onResume, onPause and onDestroy, which are only recorded.
 */
public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap(this);
	private boolean scaleControlShown = true;
	private boolean resumed;
	private boolean destroyed;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showScaleControl(boolean show) {
		this.scaleControlShown = show;
	}

	public void onResume() {
		// This only sets a flag, whereas the SDK's MapView resumes its map rendering here, and
		// pauses and releases it in onPause and onDestroy.
		resumed = true;
	}

	public void onPause() {
		resumed = false;
	}

	public void onDestroy() {
		resumed = false;
		destroyed = true;
	}

	/** Test accessor: the last showScaleControl value, true by default. */
	public boolean isScaleControlShown() {
		return scaleControlShown;
	}

	/** Test accessor: true between onResume and onPause/onDestroy. */
	public boolean isMapResumed() {
		return resumed;
	}

	/** Test accessor: true once onDestroy was called. */
	public boolean isMapDestroyed() {
		return destroyed;
	}
}
