/* Stand-in for the Baidu map SDK's BitmapDescriptor: keeps the drawable resource id it was made from. */
package com.baidu.mapapi.map;

/**
 * An icon for a marker, made by BitmapDescriptorFactory. Nothing is decoded.
 */
public class BitmapDescriptor {

	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	/** The drawable resource id given to BitmapDescriptorFactory.fromResource. */
	public int getResourceId() {
		return resourceId;
	}
}
