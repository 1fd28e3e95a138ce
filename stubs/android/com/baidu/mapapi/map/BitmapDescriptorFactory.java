/* Stand-in for the Baidu map SDK's BitmapDescriptorFactory: makes icons that keep their resource id. */
package com.baidu.mapapi.map;

/**
 * Makes BitmapDescriptors.
 */
public class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
