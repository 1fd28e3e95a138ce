/*
 * Offers dp-to-pixel conversion and helpers that find a view's offset by summing positions up its
 * parent chain to the content root.
 */
package com.yh.materialdesign.utils;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

public class Utils {
    /** 
    * Convert Dp to Pixel
    */
    public static int dpToPx(float dp, Resources resources){
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
        // Truncates toward zero, so 2.75 px gives 2.
        return (int) px;
    }

    public static int getRelativeTop(View myView) {
        // Callers must pass a view inside the android.R.id.content tree; the recursion adds each
        // ancestor's top, ending with the content view's own.
        if (myView.getId() == android.R.id.content)
            return myView.getTop();
        else
            return myView.getTop() + getRelativeTop((View) myView.getParent());
    }

    public static int getRelativeLeft(View myView) {
        if (myView.getId() == android.R.id.content)
            return myView.getLeft();
        else
            return myView.getLeft() + getRelativeLeft((View) myView.getParent());
    }

}
