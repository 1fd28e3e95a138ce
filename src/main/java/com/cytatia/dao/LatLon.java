/*
 * Immutable point whose coordinates and time are kept as text, so callers must parse them before
 * doing arithmetic.
 */
package com.cytatia.dao;

/** One stored location point of the latlon table: latitude, longitude and when it was taken. */
public class LatLon {
	private String lat;
	private String lon;
	private String time;

	public LatLon(String lat, String lon, String time) {
		this.lat = lat;
		this.lon = lon;
		this.time = time;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	public String getTime() {
		return time;
	}
}
