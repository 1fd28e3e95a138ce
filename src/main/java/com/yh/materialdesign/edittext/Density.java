/*
 * Turns density-independent pixel values into whole screen pixels using the device's display
 * metrics.
 */
package com.yh.materialdesign.edittext;

import android.content.Context;
import android.util.TypedValue;

class Density {

    public static int dp2px(Context context, float densityDp) {
        float pxValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, densityDp, context.getResources().getDisplayMetrics());
        // The cast truncates, so 1.9 px becomes 1.
        return (int) pxValue;
    }

}
