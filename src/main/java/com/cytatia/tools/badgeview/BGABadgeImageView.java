/*
 * The three show methods all go through show(), which records which badge to draw and requests a
 * redraw. onDraw draws the image first and then picks the badge from the fields: a bitmap wins;
 * otherwise no text gives a small dot and text gives a circle sized to fit it. hiddenBadge only
 * clears the flag, so the last text or bitmap stays stored until the next show.
 */
package com.cytatia.tools.badgeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * An ImageView that can show a badge at its top right: a red dot, a bitmap, or a red circle
 * with a short text such as an unread count.
 */
public class BGABadgeImageView extends ImageView implements BGABadgeable {

	private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean showBadge;
	private String badgeText;
	private Bitmap badgeBitmap;
	private float density;

	public BGABadgeImageView(Context context) {
		super(context);
		init(context);
	}

	public BGABadgeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BGABadgeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		density = context.getResources().getDisplayMetrics().density;
		badgePaint.setColor(Color.RED);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
				context.getResources().getDisplayMetrics()));
	}

	@Override
	public void showCriclePointBadge() {
		show(null, null);
	}

	@Override
	public void showDrawableBadge(Bitmap bitmap) {
		show(null, bitmap);
	}

	@Override
	public void showTextBadge(String badgeText) {
		show(badgeText, null);
	}

	@Override
	public void hiddenBadge() {
		showBadge = false;
		// postInvalidate instead of invalidate, so these methods can be called from any thread.
		postInvalidate();
	}

	private void show(String text, Bitmap bitmap) {
		showBadge = true;
		badgeText = text;
		badgeBitmap = bitmap;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!showBadge)
			return;
		int right = getWidth();
		if (badgeBitmap != null) {
			// The bitmap is drawn at its own pixel size with its top right at the view's top right
			// corner, ignoring padding.
			canvas.drawBitmap(badgeBitmap, right - badgeBitmap.getWidth(), 0, null);
		} else if (badgeText == null) {
			// A 4dp dot that touches the top and right edges.
			float r = 4 * density;
			canvas.drawCircle(right - r, r, r, badgePaint);
		} else {
			// The circle grows with the text: its radius is half the text width plus 3dp, but at
			// least 8dp; at density 2, text 40px wide gives max(16, 26) = 26.
			float r = Math.max(8 * density, textPaint.measureText(badgeText) / 2f + 3 * density);
			canvas.drawCircle(right - r, r, r, badgePaint);
			// Centred horizontally by the CENTER alignment set in init, and vertically by shifting
			// the baseline by half of descent plus ascent.
			canvas.drawText(badgeText, right - r,
					r - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
		}
	}
}
