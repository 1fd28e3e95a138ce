/*
 * Draws three stroked lines whose end points are moved with lerp between the bar layout and the
 * arrow layout according to parameter, with the whole canvas turned by up to 180 degrees. The
 * setters change the paint or the state and call invalidateSelf so the host redraws. draw keeps no
 * state between calls.
 */
package com.cytatia.tools;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The menu icon that turns from three bars (parameter 0) into an arrow (parameter 1) while a
 * drawer slides; flip makes it keep turning the same way on the way back.
 */
public class DrawerArrowDrawable extends Drawable {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int size;
	private float parameter;
	private boolean flip;

	public DrawerArrowDrawable(Resources resources) {
		float density = resources.getDisplayMetrics().density;
		// Intrinsic size of 24dp and stroke width of 2dp, both scaled by screen density.
		size = (int) (24 * density);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(2 * density);
		paint.setColor(Color.WHITE);
	}

	public void setStrokeColor(int color) {
		paint.setColor(color);
		invalidateSelf();
	}

	public void setFlip(boolean flip) {
		this.flip = flip;
		invalidateSelf();
	}

	/** 0 shows the bars, 1 the arrow; values between morph one into the other. */
	public void setParameter(float parameter) {
		// Clamped to 0..1 so that the interpolations and the rotation never overshoot.
		this.parameter = Math.max(0f, Math.min(1f, parameter));
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		float cx = b.exactCenterX();
		float cy = b.exactCenterY();
		// half is the half-length of a bar, 37.5% of the smaller side; a 64px square gives half 24
		// and bars gap = 14.4px apart at p = 0.
		float half = Math.min(b.width(), b.height()) * 0.375f;
		float gap = half * 0.6f;
		float p = parameter;
		// Saved and restored around the rotation so it does not affect later drawing; with flip
		// the angle is 360 - 180p, so p = 0.5 gives 270 instead of 90.
		canvas.save();
		// The arrow is drawn pointing right and turned half a circle, so it points left when open.
		canvas.rotate(flip ? 360f - 180f * p : 180f * p, cx, cy);
		// middle bar: stays, slightly shorter at the tip
		canvas.drawLine(cx - half, cy, cx + half - lerp(0, paint.getStrokeWidth() / 2, p), cy,
				paint);
		// top and bottom bars: their left ends move to the arrow's wings, right ends to the tip
		float wingX = lerp(cx - half, cx, p);
		// At p = 0 both ends of the outer bars sit ±gap from the centre line, giving three
		// parallel bars; at p = 1 their left ends sit at cx and ±0.85 half, and their right ends
		// meet at cy to form the arrowhead.
		float wingDy = lerp(gap, half * 0.85f, p);
		float tipX = cx + half;
		float tipDy = lerp(gap, 0, p);
		canvas.drawLine(wingX, cy - wingDy, tipX, cy - tipDy, paint);
		canvas.drawLine(wingX, cy + wingDy, tipX, cy + tipDy, paint);
		canvas.restore();
	}

	private static float lerp(float from, float to, float t) {
		return from + (to - from) * t;
	}

	@Override
	public int getIntrinsicWidth() {
		return size;
	}

	@Override
	public int getIntrinsicHeight() {
		return size;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// Reported as translucent because only the strokes are painted and alpha can be lowered.
		return PixelFormat.TRANSLUCENT;
	}
}
