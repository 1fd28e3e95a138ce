/*
 * Draws a helper or error line and an optional counter in extra bottom padding added at
 * construction. Validators are kept in the order they are added and are run by validate, which
 * sets the shown error; setError and setHelperText only store the text and redraw.
 */
package com.yh.materialdesign.edittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.yh.materialdesign.edittext.validation.METValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * An EditText that shows a helper text or an error below its text, counts characters against a
 * maximum, and checks its text with validators.
 */
public class MaterialEditText extends EditText {

	private static final int ERROR_COLOR = Color.parseColor("#E7492E");
	private static final int HELPER_COLOR = Color.parseColor("#8A000000");

	private final List<METValidator> validators = new ArrayList<METValidator>();
	private final Paint bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private CharSequence helperText;
	private CharSequence error;
	private int maxCharacters;
	/**
	 * Pixels reserved under the text; init adds them to whatever bottom padding the view had, so a
	 * later setPadding by a caller drops the space.
	 */
	private int bottomSpace;

	public MaterialEditText(Context context) {
		super(context);
		init(context);
	}

	public MaterialEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		bottomPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				context.getResources().getDisplayMetrics()));
		bottomSpace = Density.dp2px(context, 16);
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
				getPaddingBottom() + bottomSpace);
	}

	public void setHelperText(CharSequence helperText) {
		this.helperText = helperText;
		invalidate();
	}

	/** Shows the error below the text in place of the helper text; null clears it. */
	@Override
	public void setError(CharSequence error) {
		// Not passed to super, so the platform's error popup and icon never appear; the error is
		// only drawn in onDraw.
		this.error = error;
		invalidate();
	}

	@Override
	public CharSequence getError() {
		return error;
	}

	/** Shows a "count/max" counter; 0 hides it. The text is not cut. */
	public void setMaxCharacters(int max) {
		maxCharacters = max;
		invalidate();
	}

	public MaterialEditText addValidator(METValidator validator) {
		validators.add(validator);
		return this;
	}

	/**
	 * Runs the validators on the current text; the first that fails sets its message as the
	 * error. Returns whether all passed (the error is cleared then).
	 */
	public boolean validate() {
		CharSequence text = getText();
		boolean isEmpty = TextUtils.isEmpty(text);
		for (METValidator validator : validators) {
			// Validators stop at the first failure; a null text is passed as an empty string.
			if (!validator.isValid(text == null ? "" : text, isEmpty)) {
				setError(validator.getErrorMessage());
				return false;
			}
		}
		setError(null);
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The scroll values shift into the canvas's scrolled coordinates; the baseline sits a
		// quarter of bottomSpace above the bottom edge, e.g. 12px when bottomSpace is 48px.
		float baseline = getScrollY() + getHeight() - bottomSpace / 4f;
		float left = getScrollX() + getPaddingLeft();
		float right = getScrollX() + getWidth() - getPaddingRight();
		CharSequence bottomText = !TextUtils.isEmpty(error) ? error : helperText;
		if (!TextUtils.isEmpty(bottomText)) {
			// Identity check: the error colour is used only when the error is the text being
			// drawn.
			bottomPaint.setColor(bottomText == error ? ERROR_COLOR : HELPER_COLOR);
			canvas.drawText(bottomText.toString(), left, baseline, bottomPaint);
		}
		if (maxCharacters > 0) {
			int count = getText() == null ? 0 : getText().length();
			String counter = count + "/" + maxCharacters;
			// E.g. 12 characters with a maximum of 10 draw "12/10" in the error colour,
			// right-aligned by measuring its width.
			bottomPaint.setColor(count > maxCharacters ? ERROR_COLOR : HELPER_COLOR);
			canvas.drawText(counter, right - bottomPaint.measureText(counter), baseline,
					bottomPaint);
		}
	}
}
