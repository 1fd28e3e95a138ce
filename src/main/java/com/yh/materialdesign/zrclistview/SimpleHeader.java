/*
 * Draws the pull-to-refresh header into the caller's canvas: a circle and the given text, centred
 * together inside the bounds. Callers can change the colours of both paints, and heights are dp
 * values scaled by density.
 */
package com.yh.materialdesign.zrclistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

/**
 * Draws ZrcListView's pull-to-refresh header: a small circle and a line of text such as
 * "下拉刷新", "松开刷新" or "加载中...".
 */
public class SimpleHeader {

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	public SimpleHeader(Context context) {
		density = context.getResources().getDisplayMetrics().density;
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				context.getResources().getDisplayMetrics()));
		textPaint.setColor(Color.GRAY);
		circlePaint.setColor(Color.GRAY);
	}

	public void setTextColor(int color) {
		textPaint.setColor(color);
	}

	public void setCircleColor(int color) {
		circlePaint.setColor(color);
	}

	/** The height the header takes while refreshing, in pixels. */
	int getHeight() {
		return (int) (50 * density);
	}

	/** Draws the text centred in the given area, with the circle before it. */
	void draw(Canvas canvas, int left, int top, int right, int bottom, String text) {
		// Nothing is drawn for an empty or inverted area, or for a null text.
		if (bottom - top <= 0 || text == null)
			return;
		canvas.save();
		// Clipping keeps the circle and text inside the header while the area is shorter than they
		// are; restore() below undoes it.
		canvas.clipRect(left, top, right, bottom);
		float textWidth = textPaint.measureText(text);
		float radius = 5 * density;
		float gap = 8 * density;
		// Centres the circle, gap and text together. With width 720, text width 100 and density 2,
		// startX = (720 − 100 − 20 − 16) / 2 = 292.
		float startX = left + (right - left - textWidth - 2 * radius - gap) / 2f;
		float centerY = top + (bottom - top) / 2f;
		canvas.drawCircle(startX + radius, centerY, radius, circlePaint);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// For example, ascent −14 and descent 4 put the baseline at centerY + 5, which centres the
		// glyphs.
		canvas.drawText(text, startX + 2 * radius + gap, centerY - (fm.ascent + fm.descent) / 2f,
				textPaint);
		canvas.restore();
	}
}
