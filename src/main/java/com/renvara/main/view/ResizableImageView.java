/*
 * Measures an image view from its given width, computing the height from the drawable's size.
 */
package com.renvara.main.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that takes the width it is given and a height that keeps its picture's aspect
 * ratio, so a product picture shows whole at the screen's width.
 */
public class ResizableImageView extends ImageView {
	public ResizableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable picture = getDrawable();
		// With no drawable or no intrinsic width (a colour drawable reports -1), normal measuring
		// is used, which also avoids dividing by zero.
		if (picture == null || picture.getIntrinsicWidth() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Integer maths: an 800×600 picture at width 1080 gets height 1080*600/800 = 810; the
		// spec's mode is not checked.
		setMeasuredDimension(width, width * picture.getIntrinsicHeight() / picture.getIntrinsicWidth());
	}
}
