/*
 * Keeps the clear icon in the right compound-drawable slot and shows or hides it on focus changes
 * and text changes, both of which require focus and non-empty text. onTouchEvent treats a release
 * over the icon's band at the right edge as a clear. setClearIconVisible resets the drawables only
 * when the right slot actually changes.
 */
package com.cytatia.sortlistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带删除按钮的输入框: the × on the right shows only while the box has focus and text, and a tap
 * on it empties the box.
 */
public class ClearEditText extends EditText {

	// 右侧的删除图标
	private Drawable mClearDrawable;
	/**
	 * Mirrors the last value onFocusChanged received; onTextChanged reads it to decide whether the
	 * icon shows.
	 */
	private boolean hasFoucs;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		// 使用系统输入框的样式
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		// A drawableRight from XML wins; otherwise the system clear icon is used.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(
					android.R.drawable.ic_menu_close_clear_cancel);
		}
		// 图标高度跟文字行高一致
		int size = getLineHeight();
		// A non-positive line height falls back to the icon's own height, so the bounds come from
		// the drawable instead.
		if (size <= 0) {
			size = mClearDrawable.getIntrinsicHeight();
		}
		// setCompoundDrawables, unlike the WithIntrinsicBounds form, uses these bounds as they
		// are, so they must be set before the icon is ever shown.
		mClearDrawable.setBounds(0, 0, size, size);
		// Starts hidden; focus and text decide from then on.
		setClearIconVisible(false);
	}

	/**
	 * A release inside the icon's horizontal band empties the text; other touches behave as usual.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a release counts, and only while the icon is shown, so a tap in that area with the
		// icon hidden acts as an ordinary tap.
		if (event.getAction() == MotionEvent.ACTION_UP
				&& getCompoundDrawables()[2] != null) {
			// The band ends at the right padding. For example, width 300, padding 10 and a 40 px
			// icon give the band from 250 to 290.
			int right = getWidth() - getPaddingRight();
			int left = right - mClearDrawable.getBounds().width();
			if (event.getX() >= left && event.getX() <= right) {
				// Clearing fires onTextChanged, which hides the icon because the text is now
				// empty.
				setText("");
			}
		}
		// The event still goes to EditText, so cursor placement and focus work as usual.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		hasFoucs = focused;
		setClearIconVisible(focused && getText().length() > 0);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// Called from the super constructor before init() has run, when there is no icon yet.
		if (mClearDrawable != null) {
			setClearIconVisible(hasFoucs && text.length() > 0);
		}
	}

	/**
	 * 显示或隐藏删除图标, keeping the left, top and bottom drawables.
	 */
	private void setClearIconVisible(boolean visible) {
		Drawable right = visible ? mClearDrawable : null;
		Drawable[] drawables = getCompoundDrawables();
		// Skipping when nothing changes avoids resetting the drawables, and the layout pass they
		// cause, on every keystroke.
		if (drawables[2] == right) {
			return;
		}
		setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
	}
}
