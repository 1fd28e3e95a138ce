/*
 * Two independent static helpers. One decodes a file at a power-of-two reduced size after a
 * bounds-only pass. The other builds a new bitmap by drawing a white rounded rectangle and
 * painting a centre crop of the source into it with SRC_IN. Neither keeps state, and callers own
 * the bitmaps returned.
 */
package com.cytatia.photo.select.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.IOException;

/**
 * Bitmap helpers for the photo forms: a picked picture is read scaled down, then drawn as a
 * square thumbnail with rounded corners.
 */
public class Bimp {

	/** Longest side, in pixels, of a picture read by revitionImageSize. */
	private static final int MAX_SIDE = 1000;

	/**
	 * Reads the picture at path, halving its size until the longer side is at most about 1000
	 * pixels (a 4000x3000 photo comes back as 1000x750).
	 *
	 * @throws IOException when the file is missing or is not a picture
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions and allocates no pixels, so a large photo costs
		// no memory here.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// A missing or non-image file leaves the sizes non-positive. That is caught here, before
		// the loop, since the loop would otherwise never run.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IOException("无法读取图片: " + path);
		}
		int sample = 1;
		// Doubles the sample until the longer side divided by it is at most 1000. A side of 4000
		// gives 2000 at sample 2 and 1000 at sample 4, so the sample is 4. Integer division rounds
		// down, so 4001 also stops at 4.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		// New options, so inJustDecodeBounds from the first pass does not carry into the real
		// decode.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			throw new IOException("无法读取图片: " + path);
		}
		return bitmap;
	}

	/**
	 * Draws the middle square of image into a new x by y bitmap whose corners are rounded with
	 * the given radius in pixels; image itself is left as it is.
	 */
	public static Bitmap createFramedPhoto(int x, int y, Bitmap image, int outerRadiusRat) {
		Bitmap output = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectF frame = new RectF(0, 0, x, y);
		paint.setColor(Color.WHITE);
		canvas.drawRoundRect(frame, outerRadiusRat, outerRadiusRat, paint);
		// SRC_IN keeps the source only where the white rectangle was drawn, so the photo takes on
		// the rounded outline.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Crop the source to the frame's shape so the picture is not stretched.
		int w = image.getWidth();
		int h = image.getHeight();
		Rect src;
		// Compares aspect ratios by cross-multiplying, which keeps the maths in integers. A
		// 400x300 image drawn into 100x100 gives 40000 > 30000, so the image is wider. The crop is
		// then a 300-wide centre strip from x 50 to 350.
		if (w * y > h * x) {
			int cw = h * x / y;
			src = new Rect((w - cw) / 2, 0, (w - cw) / 2 + cw, h);
		} else {
			// Taller or equally shaped images keep the full width and lose the same amount from
			// top and bottom.
			int ch = w * y / x;
			src = new Rect(0, (h - ch) / 2, w, (h - ch) / 2 + ch);
		}
		canvas.drawBitmap(image, src, frame, paint);
		return output;
	}
}
