/*
 * Immutable record of a nearby customer: the constructor fixes all five values, and the distance
 * stays as the text it was given.
 */
package com.cytatia.custfollow.map;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

/**
 * A customer near the user, as a map marker carries it in its extra Bundle. The coordinates are
 * kept as doubles and the LatLng is built on request, since LatLng is not Serializable.
 */
public class Cust_Info implements Serializable {
	private String distance;
	private String id;
	private double latitude;
	private double longitude;
	private String name;

	public Cust_Info(String distance, String id, double latitude, double longitude, String name) {
		this.distance = distance;
		this.id = id;
		this.latitude = latitude;
		this.longitude = longitude;
		this.name = name;
	}

	/**
	 * Builds a new LatLng on every call, so each caller gets its own object.
	 */
	public LatLng getLatLng() {
		return new LatLng(latitude, longitude);
	}

	public String getDistance() {
		return distance;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
