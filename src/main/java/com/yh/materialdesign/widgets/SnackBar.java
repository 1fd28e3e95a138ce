/*
 * Builds a horizontal bar in code, with a stretching text and an optional button, and attaches it
 * at the bottom of the activity's content frame on show(). The timer posted on the bar and the
 * button's click both end in dismiss(), which cancels the timer and detaches the bar, so the same
 * instance can be shown again.
 */
package com.yh.materialdesign.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A bar at the bottom of an activity's content with a text and a button; it hides itself after
 * a few seconds or when the button is clicked (after the button's listener runs).
 */
public class SnackBar {

	private static final long SHOW_MILLIS = 3500;

	private final Activity activity;
	private final LinearLayout bar;

	/**
	 * Kept in a field so that dismiss() removes exactly the instance that show() posted.
	 */
	private final Runnable hide = new Runnable() {
		@Override
		public void run() {
			dismiss();
		}
	};

	public SnackBar(Activity activity, String text, String buttonText,
			final View.OnClickListener onClickListener) {
		this.activity = activity;
		float density = activity.getResources().getDisplayMetrics().density;
		int pad = (int) (16 * density);

		bar = new LinearLayout(activity);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(Color.parseColor("#323232"));
		bar.setPadding(pad, pad / 2, pad / 2, pad / 2);
		// Clickable, so touches on the bar are consumed instead of reaching the views beneath it.
		bar.setClickable(true);

		TextView textView = new TextView(activity);
		textView.setText(text);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// Width 0 with weight 1 gives the text all the width the button leaves.
		bar.addView(textView, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

		// With a null buttonText no button is added, and the bar only hides on its timer.
		if (buttonText != null) {
			Button button = new Button(activity);
			button.setText(buttonText);
			button.setAllCaps(false);
			button.setTextColor(Color.parseColor("#4FC3F7"));
			button.setBackgroundColor(Color.TRANSPARENT);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onClickListener != null)
						onClickListener.onClick(v);
					// Runs after the caller's listener, so that listener still sees the bar
					// attached.
					dismiss();
				}
			});
			bar.addView(button, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	public void show() {
		// If the bar is already attached, a second show() neither adds it twice nor restarts the
		// timer.
		if (bar.getParent() != null)
			return;
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		if (content == null)
			return;
		content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		bar.postDelayed(hide, SHOW_MILLIS);
	}

	private void dismiss() {
		// Cancelling first stops an older timer from hiding a bar that was dismissed and then
		// shown again.
		bar.removeCallbacks(hide);
		if (bar.getParent() instanceof ViewGroup)
			((ViewGroup) bar.getParent()).removeView(bar);
	}
}
