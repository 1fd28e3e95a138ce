/*
 * Lets a view show a point, bitmap or text badge, hide it, redraw, and report its size.
 */
package com.cytatia.tools.badgeview;

import android.graphics.Bitmap;

public interface BGABadgeable {
    void showCriclePointBadge();

    void showDrawableBadge(Bitmap bitmap);

    void showTextBadge(String badgeText);

    void hiddenBadge();

    void postInvalidate();

    int getWidth();

    int getHeight();
}
