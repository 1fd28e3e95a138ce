/*
 * Holds the text, colour, shape and optional sizes fixed at construction and paints them into its
 * bounds on each draw. Creation goes through one Builder object that implements all three builder
 * interfaces, so every chained step returns the same instance and carries its settings forward.
 */
package com.yh.materialdesign.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A drawable showing a short text in white on a coloured circle or rectangle, made through
 * builder().
 */
public class TextDrawable extends Drawable {

	/** Picks the shape, or starts the size settings. */
	public interface IShapeBuilder {
		IConfigBuilder beginConfig();

		IBuilder round();

		TextDrawable buildRect(String text, int color);
	}

	/** Size settings in pixels; -1 (the default) follows the bounds. */
	public interface IConfigBuilder {
		IConfigBuilder width(int width);

		IConfigBuilder height(int height);

		IConfigBuilder fontSize(int size);

		IShapeBuilder endConfig();
	}

	/** Builds drawables of the chosen shape. */
	public interface IBuilder {
		TextDrawable build(String text, int color);
	}

	public static IShapeBuilder builder() {
		return new Builder();
	}

	/**
	 * Settings persist on the instance: after round() every later build on it is round, while
	 * buildRect always draws a rectangle.
	 */
	private static class Builder implements IShapeBuilder, IConfigBuilder, IBuilder {
		private int width = -1;
		private int height = -1;
		private int fontSize = -1;
		private boolean round;

		@Override
		public IConfigBuilder beginConfig() {
			return this;
		}

		@Override
		public IConfigBuilder width(int width) {
			this.width = width;
			return this;
		}

		@Override
		public IConfigBuilder height(int height) {
			this.height = height;
			return this;
		}

		@Override
		public IConfigBuilder fontSize(int size) {
			this.fontSize = size;
			return this;
		}

		@Override
		public IShapeBuilder endConfig() {
			return this;
		}

		@Override
		public IBuilder round() {
			round = true;
			return this;
		}

		@Override
		public TextDrawable buildRect(String text, int color) {
			return new TextDrawable(text, color, false, width, height, fontSize);
		}

		@Override
		public TextDrawable build(String text, int color) {
			return new TextDrawable(text, color, round, width, height, fontSize);
		}
	}

	private final String text;
	private final boolean round;
	private final int width;
	private final int height;
	private final int fontSize;
	private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private TextDrawable(String text, int color, boolean round, int width, int height,
			int fontSize) {
		// Null text is drawn as nothing rather than failing in drawText.
		this.text = text == null ? "" : text;
		this.round = round;
		this.width = width;
		this.height = height;
		this.fontSize = fontSize;
		shapePaint.setColor(color);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect r = getBounds();
		// A negative size falls back to the bounds; the shape is centred in the bounds either way,
		// even when a fixed size is larger than they are.
		int w = width < 0 ? r.width() : width;
		int h = height < 0 ? r.height() : height;
		float cx = r.left + r.width() / 2f;
		float cy = r.top + r.height() / 2f;
		// The circle's radius is half the smaller side: bounds of 100×80 give radius 40.
		if (round)
			canvas.drawCircle(cx, cy, Math.min(w, h) / 2f, shapePaint);
		else
			canvas.drawRect(cx - w / 2f, cy - h / 2f, cx + w / 2f, cy + h / 2f, shapePaint);
		// The default text size is half the smaller side, 40 for 100×80 bounds.
		textPaint.setTextSize(fontSize < 0 ? Math.min(w, h) / 2f : fontSize);
		// ascent is negative, so subtracting half of descent+ascent moves the baseline down and
		// centres the glyphs on cy.
		canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2f,
				textPaint);
	}

	@Override
	public int getIntrinsicWidth() {
		// Returns -1 when no width was set, which Drawable treats as having no intrinsic size.
		return width;
	}

	@Override
	public int getIntrinsicHeight() {
		return height;
	}

	@Override
	public void setAlpha(int alpha) {
		shapePaint.setAlpha(alpha);
		textPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		shapePaint.setColorFilter(colorFilter);
		textPaint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		// Translucent because the area around the shape is left unpainted.
		return PixelFormat.TRANSLUCENT;
	}
}
