/*
 * Draws the entries of b as a vertical column, each in an equal slice of the padded height, and
 * maps touches back to a slice index. dispatchTouchEvent keeps that index in choose, and onDraw
 * reads choose to colour the selected letter. The listener and the dialog TextView are both
 * optional and are checked for null before use.
 */
package com.cytatia.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 通讯录右侧的字母索引条: A-Z and # top to bottom; touching or sliding reports the letter under
 * the finger and shows it in the dialog TextView until release.
 */
public class SideBar extends View {

	/**
	 * The order here is both the top-to-bottom drawing order and the value handed to the listener;
	 * onDraw and dispatchTouchEvent both divide the height by b.length.
	 */
	public static String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	// 当前选中的字母下标, -1 为没有
	private int choose = -1;
	private Paint paint = new Paint();
	// 显示当前字母的弹出框
	private TextView mTextDialog;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Padding is left out so the slices cover only the content area; a view that is not laid
		// out yet has height 0 and draws nothing.
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int width = getWidth();
		if (height <= 0) {
			return;
		}
		// 每个字母占的高度
		float singleHeight = (float) height / b.length;
		// 12sp, shrunk when the bar is too short for it
		float textSize = Math.min(12 * getResources().getDisplayMetrics().scaledDensity,
				singleHeight * 0.9f);

		for (int i = 0; i < b.length; i++) {
			// Reset for every letter because the selected one sets fake bold and another colour,
			// which would otherwise carry over to the letters after it.
			paint.reset();
			paint.setAntiAlias(true);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setTextSize(textSize);
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			paint.setFakeBoldText(i == choose);
			// 字母在格子里水平, 垂直居中
			float xPos = width / 2f - paint.measureText(b[i]) / 2f;
			// The baseline is the slice centre minus half of (descent + ascent); ascent is
			// negative, so ascent -11 and descent 3 put the baseline 4px below the centre.
			float yPos = getPaddingTop() + singleHeight * i + singleHeight / 2f
					- (paint.descent() + paint.ascent()) / 2f;
			canvas.drawText(b[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		// Made relative to the top of the content area so it matches the slices onDraw uses.
		final float y = event.getY() - getPaddingTop();
		final int oldChoose = choose;
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// 点击位置对应的字母下标, clamped so sliding past the ends keeps A or #
		int c = height > 0 ? (int) (y / height * b.length) : 0;
		// Example: height 540 and y 100 give c = (int)(100 / 540 * 27) = 5, which is F; y -20
		// gives -1, which is raised to 0.
		if (c < 0) {
			c = 0;
		} else if (c >= b.length) {
			c = b.length - 1;
		}

		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release or cancel clears the selection and hides the dialog; the listener is not
			// called here.
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			// 按下时加一层半透明底色
			setBackgroundColor(Color.parseColor("#22000000"));
			// Down and move events that stay in the same slice do nothing more, so the listener
			// fires once per letter change, not once per move event.
			if (oldChoose != c) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(b[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				choose = c;
				invalidate();
			}
			break;
		}
		// The event is always consumed, so this view keeps receiving the rest of the gesture.
		return true;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	/**
	 * 触摸的字母改变时回调, with the letter now under the finger ("A"-"Z" or "#").
	 */
	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}
