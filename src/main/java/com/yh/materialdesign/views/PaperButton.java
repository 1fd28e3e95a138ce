/*
 * Builds a button-like TextView entirely in code. init, run from every constructor, sets centred
 * white text, density-scaled padding and minimum height, and a background that switches between
 * two rounded cards while pressed. Layout attributes are read only to keep an explicit
 * android:textSize and, when the layout gave no text, to take the text from a paper_text
 * attribute.
 */
package com.yh.materialdesign.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A flat raised-looking button: its text (android:text or paper_text) centred on a rounded
 * coloured card.
 */
public class PaperButton extends TextView {

	private static final int COLOR = Color.parseColor("#1E88E5");
	private static final int PRESSED_COLOR = Color.parseColor("#1565C0");

	public PaperButton(Context context) {
		super(context);
		init(context, null);
	}

	public PaperButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PaperButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		float density = context.getResources().getDisplayMetrics().density;
		setClickable(true);
		setFocusable(true);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		// The 16sp default applies only when the layout gave no android:textSize, so a size
		// already set by the super constructor is kept.
		if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android",
				"textSize") == null)
			setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		// Sizes are in dp: at density 2.0 the padding is 24px and the minimum height 96px.
		int pad = (int) (12 * density);
		setPadding(pad, pad, pad, pad);
		setMinHeight((int) (48 * density));
		StateListDrawable background = new StateListDrawable();
		// The pressed card must be added before the empty state set, which matches every state; a
		// StateListDrawable uses the first match, so the reverse order would never show it.
		background.addState(new int[] { android.R.attr.state_pressed },
				card(PRESSED_COLOR, density));
		background.addState(new int[0], card(COLOR, density));
		setBackground(background);
		// android:text has already been applied by the super constructor here, so paper_text only
		// fills a button left empty.
		if (attrs != null && getText().length() == 0)
			readPaperText(context, attrs);
	}

	/** Takes the text from a paper_text attribute when android:text is not given. */
	private void readPaperText(Context context, AttributeSet attrs) {
		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			// Matches the attribute name in any namespace; if it appears more than once, the last
			// one wins.
			if (!"paper_text".equals(attrs.getAttributeName(i)))
				continue;
			// A non-zero resource id means the value was a reference, which is resolved; otherwise
			// the literal value is used.
			int res = attrs.getAttributeResourceValue(i, 0);
			if (res != 0) {
				setText(context.getResources().getText(res));
			} else {
				setText(attrs.getAttributeValue(i));
			}
		}
	}

	private static GradientDrawable card(int color, float density) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(color);
		d.setCornerRadius(3 * density);
		return d;
	}
}
