/*
 * Clips the canvas to a rounded rectangle inside the padding before ImageView draws, so only the
 * picture is rounded and not the background. clip and rect are reused on every draw, so onDraw
 * allocates nothing.
 */
package com.cytatia.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to a rectangle with rounded corners.
 */
public class RoundedImageView extends ImageView {

	private final Path clip = new Path();
	private final RectF rect = new RectF();
	private float radius;

	public RoundedImageView(Context context) {
		super(context);
		init(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		// Corner radius of 8dp, fixed at construction.
		radius = 8 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		// The radius is capped at half the shorter side, so a view 10px high uses 5 and becomes a
		// pill instead of having overlapping corners.
		float r = Math.min(radius, Math.min(rect.width(), rect.height()) / 2f);
		clip.reset();
		clip.addRoundRect(rect, r, r, Path.Direction.CW);
		// restoreToCount removes the clip so that it does not apply to anything drawn after
		// onDraw.
		int save = canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
