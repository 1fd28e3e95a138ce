/*
 * Draws the load-more footer into a canvas and bounds given by the caller: three dots followed by
 * a status line, with the pair centred both ways. Sizes are dp and sp values scaled by the screen
 * density.
 */
package com.yh.materialdesign.zrclistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

/**
 * Draws ZrcListView's load-more footer: three dots and "加载中..." or "上拉加载更多".
 */
public class SimpleFooter {

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	public SimpleFooter(Context context) {
		density = context.getResources().getDisplayMetrics().density;
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				context.getResources().getDisplayMetrics()));
		textPaint.setColor(Color.GRAY);
		circlePaint.setColor(Color.GRAY);
	}

	public void setCircleColor(int color) {
		circlePaint.setColor(color);
	}

	/** The footer's height in pixels. */
	int getHeight() {
		return (int) (48 * density);
	}

	void draw(Canvas canvas, int left, int top, int right, int bottom, boolean loading) {
		String text = loading ? "加载中..." : "上拉加载更多";
		float radius = 3 * density;
		float gap = 8 * density;
		// Three dots take three diameters plus two half-gaps between them. With radius r this is
		// 6r + gap, e.g. 36px at density 2.
		float dotsWidth = 6 * radius + 2 * gap / 2f;
		float textWidth = textPaint.measureText(text);
		float startX = left + (right - left - dotsWidth - gap - textWidth) / 2f;
		float centerY = top + (bottom - top) / 2f;
		for (int i = 0; i < 3; i++)
			canvas.drawCircle(startX + radius + i * (2 * radius + gap / 2f), centerY, radius,
					circlePaint);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Ascent is negative, so subtracting the midpoint of ascent and descent puts the glyphs'
		// vertical centre on centerY.
		canvas.drawText(text, startX + dotsWidth + gap, centerY - (fm.ascent + fm.descent) / 2f,
				textPaint);
	}
}
