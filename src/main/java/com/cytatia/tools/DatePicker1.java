package com.cytatia.tools;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * A year field (callers keep a year such as "2018" in it): clicking it opens a
 * DatePickerDialog and the chosen date's year is written as yyyy.
 */
public class DatePicker1 extends TextView {

	public DatePicker1(Context context) {
		super(context);
		init();
	}

	public DatePicker1(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DatePicker1(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setClickable(true);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
	}

	/** The text as a String (the field holds plain text only). */
	@Override
	public String getText() {
		CharSequence text = super.getText();
		return text == null ? "" : text.toString();
	}

	private void showDialog() {
		Calendar c = Calendar.getInstance();
		try {
			c.set(Calendar.YEAR, Integer.parseInt(getText().trim()));
		} catch (NumberFormatException e) {
			// no year yet: start at this year
		}
		new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				setText(String.valueOf(year));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}
}
