/* Stand-in for yhutils' LogUtils: only the members this app calls. */
package xyz.yhsj.yhutils.tools.logutils;

import android.util.Log;

/**
 * Writes any object's text to the Android log under the tag "LogUtils".
 */
public class LogUtils {

	private static final String TAG = "LogUtils";

	private LogUtils() {
	}

	public static void i(Object message) {
		Log.i(TAG, String.valueOf(message));
	}

	public static void e(Object message) {
		Log.e(TAG, String.valueOf(message));
	}
}
