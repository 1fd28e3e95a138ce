/* Stand-in for android-viewbadger's BadgeView (a small count badge): a TextView styled as a red rounded badge with white bold small text. */
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView that looks like a badge. Usable from layouts; text and visibility are set with the
 * normal TextView/View methods.
 */
public class BadgeView extends TextView {

	private static final int BADGE_COLOR = Color.parseColor("#E53935");

	/**
	 * The library's BadgeView is bound to a target view, starts hidden and appears with show();
	 * this one has neither and is visible at once.
	 */
	public BadgeView(Context context) {
		super(context);
		styleBadge();
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		styleBadge();
	}

	private void styleBadge() {
		float density = getResources().getDisplayMetrics().density;
		GradientDrawable background = new GradientDrawable();
		background.setShape(GradientDrawable.RECTANGLE);
		background.setCornerRadius(9 * density);
		background.setColor(BADGE_COLOR);
		setBackground(background);
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setGravity(Gravity.CENTER);
		setSingleLine(true);
		int h = (int) (5 * density + 0.5f);
		int v = (int) (1 * density + 0.5f);
		setPadding(h, v, h, v);
		setMinWidth((int) (18 * density + 0.5f));
		setMinHeight((int) (18 * density + 0.5f));
	}
}
