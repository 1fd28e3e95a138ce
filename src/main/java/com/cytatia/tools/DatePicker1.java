/*
 * Overrides only pattern(), so DatePicker2's dialog parses and writes just the year. A year such
 * as "2018" parses to 1 January of that year, so the dialog opens on that date.
 */
package com.cytatia.tools;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A year field (callers keep a year such as "2018" in it): clicking it opens a
 * DatePickerDialog and the chosen date's year is written as yyyy.
 */
public class DatePicker1 extends DatePicker2 {

	public DatePicker1(Context context) {
		super(context);
	}

	public DatePicker1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DatePicker1(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	String pattern() {
		return "yyyy";
	}
}
