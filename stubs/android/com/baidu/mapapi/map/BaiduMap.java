/* Stand-in for the Baidu map SDK's BaiduMap: keeps the overlays, info window, map status, location data and click listeners. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map of one MapView. Nothing is drawn: it keeps what the app puts on it so a test can read
 * it, and performMapClick / performMarkerClick call the app's listeners as a tap would. The map
 * starts centred on Beijing (39.915, 116.404) at zoom 12.
 */
public class BaiduMap {

	private final MapView view;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private InfoWindow infoWindow;
	private MapStatus mapStatus = new MapStatus(new LatLng(39.915, 116.404), 12);
	private MyLocationConfiguration myLocationConfiguration;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private OnMapClickListener onMapClickListener;
	private OnMarkerClickListener onMarkerClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	/** Adds the overlay the options describe: a Marker for MarkerOptions, a Polyline for PolylineOptions. */
	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		overlays.add(overlay);
		return overlay;
	}

	/** Removes every overlay and the info window. */
	public void clear() {
		overlays.clear();
		infoWindow = null;
	}

	/** Shows the window, replacing any shown. */
	public void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.applyTo(mapStatus);
	}

	/** A projection of the current map status onto the MapView's current size. */
	public Projection getProjection() {
		return new Projection(mapStatus, view.getWidth(), view.getHeight());
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		this.myLocationConfiguration = configuration;
	}

	public void setMyLocationEnabled(boolean enabled) {
		this.myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		this.myLocationData = data;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		this.onMapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.onMarkerClickListener = listener;
	}

	/** Test accessor: the overlays added since the last clear(), oldest first. */
	public List<Overlay> getOverlays() {
		return Collections.unmodifiableList(new ArrayList<Overlay>(overlays));
	}

	/** Test accessor: the Markers among getOverlays(), oldest first. */
	public List<Marker> getMarkers() {
		List<Marker> markers = new ArrayList<Marker>();
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker) {
				markers.add((Marker) overlay);
			}
		}
		return markers;
	}

	/** Test accessor: the info window shown, or null. */
	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	/** Test accessor: the configuration last set, or null. */
	public MyLocationConfiguration getMyLocationConfiguration() {
		return myLocationConfiguration;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	/** Test accessor: the location data last set, or null. */
	public MyLocationData getMyLocationData() {
		return myLocationData;
	}

	public OnMapClickListener getOnMapClickListener() {
		return onMapClickListener;
	}

	public OnMarkerClickListener getOnMarkerClickListener() {
		return onMarkerClickListener;
	}

	/** Test helper: a tap on the map at position; calls the map click listener, if any. */
	public void performMapClick(LatLng position) {
		if (onMapClickListener != null) {
			onMapClickListener.onMapClick(position);
		}
	}

	/** Test helper: a tap on marker; returns the marker click listener's answer, false without one. */
	public boolean performMarkerClick(Marker marker) {
		return onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
	}

	/** Told of taps on the map. */
	public interface OnMapClickListener {
		void onMapClick(LatLng position);

		/** Returns true when the tap was handled. */
		boolean onMapPoiClick(MapPoi poi);
	}

	/** Told of taps on markers. */
	public interface OnMarkerClickListener {
		/** Returns true when the tap was handled. */
		boolean onMarkerClick(Marker marker);
	}
}
