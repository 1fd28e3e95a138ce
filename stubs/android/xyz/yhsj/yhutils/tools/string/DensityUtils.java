/* Stand-in for yhutils' DensityUtils: only the members this app calls. */
package xyz.yhsj.yhutils.tools.string;

import android.content.Context;

public class DensityUtils {

	private DensityUtils() {
	}

	/** Converts dp to whole pixels for the device's screen density, rounding to nearest. */
	public static int dp2px(Context context, float dpValue) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * density + 0.5f);
	}
}
