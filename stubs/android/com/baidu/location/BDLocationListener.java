/* Stand-in for Baidu location's BDLocationListener: only the members this app implements. */
package com.baidu.location;

/**
 * Receives the fixes a LocationClient reports, on the main thread.
 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
