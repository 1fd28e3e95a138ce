/* Stand-in for JPush (a push-notification service): keeps the alias and the stopped flag locally; nothing leaves the device. */
package cn.jpush.android.api;

import android.content.Context;

/**
 * Static entry point of the push service. All state is in memory and is lost with the process.
 */
public final class JPushInterface {

	private static volatile String alias;
	private static volatile boolean stopped;

	private JPushInterface() {
	}

	/** Nothing to set up here. */
	public static void init(Context context) {
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	/** Remembers the alias ("" clears it). The third argument is not used; callers pass null. */
	public static void setAlias(Context context, String newAlias, Object unused) {
		// The alias is only stored here; the real JPush registers it with its servers.
		alias = newAlias;
	}
}
