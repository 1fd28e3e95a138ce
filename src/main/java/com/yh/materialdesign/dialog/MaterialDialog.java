/*
 * Builds a view tree once in the constructor and keeps it in root; the setters only change text,
 * visibility and listeners on those views. show() wraps root in an AlertDialog the first time and
 * then reuses it, applying the outside-touch and dismiss settings stored earlier. Every part
 * starts hidden and appears once it is set.
 */
package com.yh.materialdesign.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A dialog with a title, a message or a custom view and up to two buttons, set up by chained
 * calls; the views are built once, so setters work before and after show().
 */
public class MaterialDialog {

	private final Context context;
	/**
	 * Null until the first show(); setters that touch it check for null and otherwise only store
	 * the value for show to apply.
	 */
	private AlertDialog dialog;
	private final LinearLayout root;
	private final TextView titleView;
	private final ScrollView messageScroll;
	private final TextView messageView;
	private final FrameLayout customFrame;
	private final LinearLayout buttonBar;
	private final Button positiveButton;
	private final Button negativeButton;
	private boolean canceledOnTouchOutside = true;
	private DialogInterface.OnDismissListener onDismissListener;

	public MaterialDialog(Context context) {
		this.context = context;
		// 24dp in pixels, e.g. 72px at density 3.
		int pad = dp(24);

		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, dp(8));

		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setTextColor(Color.parseColor("#DE000000"));
		titleView.setPadding(0, 0, 0, dp(12));
		titleView.setVisibility(View.GONE);
		root.addView(titleView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		messageScroll = new ScrollView(context);
		messageView = new TextView(context);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		messageView.setTextColor(Color.parseColor("#8A000000"));
		messageScroll.addView(messageView);
		messageScroll.setVisibility(View.GONE);
		// Weight 1 on both the message and the custom view lets them share the space left after
		// the title and buttons, so a long message scrolls instead of pushing the buttons off.
		root.addView(messageScroll, weighted());

		customFrame = new FrameLayout(context);
		customFrame.setVisibility(View.GONE);
		root.addView(customFrame, weighted());

		buttonBar = new LinearLayout(context);
		buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		buttonBar.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
		buttonBar.setPadding(0, dp(8), 0, 0);
		buttonBar.setVisibility(View.GONE);
		negativeButton = makeButton();
		positiveButton = makeButton();
		// Negative is added first; with END gravity the pair sits at the right edge with positive
		// last.
		buttonBar.addView(negativeButton);
		buttonBar.addView(positiveButton);
		root.addView(buttonBar, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public MaterialDialog setTitle(CharSequence title) {
		titleView.setText(title);
		// Only null hides the title; an empty string leaves an empty visible line.
		titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
		return this;
	}

	public MaterialDialog setMessage(CharSequence message) {
		messageView.setText(message);
		messageScroll.setVisibility(message == null ? View.GONE : View.VISIBLE);
		return this;
	}

	public MaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
		setButton(positiveButton, text, listener);
		return this;
	}

	public MaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
		setButton(negativeButton, text, listener);
		return this;
	}

	/** Puts the view in the dialog's body, under the title and above the buttons. */
	public MaterialDialog setContentView(View view) {
		customFrame.removeAllViews();
		if (view != null) {
			// A view can have only one parent, so it is detached from any old one before being
			// added.
			if (view.getParent() instanceof ViewGroup)
				((ViewGroup) view.getParent()).removeView(view);
			customFrame.addView(view, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		customFrame.setVisibility(view == null ? View.GONE : View.VISIBLE);
		return this;
	}

	/** Same as setContentView. */
	public MaterialDialog setView(View view) {
		return setContentView(view);
	}

	public MaterialDialog setBackgroundResource(int resId) {
		root.setBackgroundResource(resId);
		return this;
	}

	public MaterialDialog setCanceledOnTouchOutside(boolean cancel) {
		canceledOnTouchOutside = cancel;
		if (dialog != null)
			dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public MaterialDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
		onDismissListener = listener;
		if (dialog != null)
			dialog.setOnDismissListener(listener);
		return this;
	}

	public void show() {
		if (dialog == null) {
			// Created once, so root is attached to a single dialog; later calls only show it
			// again.
			dialog = new AlertDialog.Builder(context).create();
			dialog.setView(root);
			dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
			dialog.setOnDismissListener(onDismissListener);
		}
		dialog.show();
	}

	public void dismiss() {
		// Before the first show there is no dialog, so this does nothing.
		if (dialog != null)
			dialog.dismiss();
	}

	/**
	 * A button once shown is never hidden again here, and its listener does not dismiss the
	 * dialog, so callers call dismiss themselves.
	 */
	private void setButton(Button button, String text, View.OnClickListener listener) {
		button.setText(text);
		button.setOnClickListener(listener);
		button.setVisibility(View.VISIBLE);
		buttonBar.setVisibility(View.VISIBLE);
	}

	private Button makeButton() {
		Button button = new Button(context);
		button.setBackgroundColor(Color.TRANSPARENT);
		button.setTextColor(Color.parseColor("#1E88E5"));
		// Keeps the button text as given instead of upper case.
		button.setAllCaps(false);
		button.setVisibility(View.GONE);
		return button;
	}

	private LinearLayout.LayoutParams weighted() {
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
	}

	/**
	 * Converts dp to px for this context's density, truncating the fraction.
	 */
	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}
}
