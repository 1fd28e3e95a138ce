/* Stand-in for xUtils 2's LogUtils: only the members this app calls. */
package com.lidroid.xutils.util;

import android.util.Log;

/**
 * Writes to the Android log, tagged with the simple name of the calling class.
 */
public class LogUtils {

	private LogUtils() {
	}

	public static void i(String content) {
		Log.i(callerTag(), String.valueOf(content));
	}

	public static void w(Throwable tr) {
		Log.w(callerTag(), tr);
	}

	/**
	 * xUtils's tag also has the caller's method and line; here only the class.
	 */
	private static String callerTag() {
		StackTraceElement[] trace = new Throwable().getStackTrace();
		// 0 is callerTag, 1 is the LogUtils method, 2 is the caller.
		if (trace.length > 2) {
			String name = trace[2].getClassName();
			name = name.substring(name.lastIndexOf('.') + 1);
			int inner = name.indexOf('$');
			return inner > 0 ? name.substring(0, inner) : name;
		}
		return "LogUtils";
	}
}
