/* Stand-in for the shizhefei ViewPagerIndicator's ColorBar: the constructor this app calls, plus what the indicator views draw with. */
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A bar of one colour, height pixels high, drawn under the selected tab.
 */
public class ColorBar {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int height;

	public ColorBar(Context context, int color, int height) {
		this.height = height;
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
	}

	/** The bar's height in pixels. */
	public int getHeight() {
		return height;
	}

	/** Draws the bar over the given rectangle. */
	public void draw(Canvas canvas, float left, float top, float right, float bottom) {
		canvas.drawRect(left, top, right, bottom, paint);
	}
}
