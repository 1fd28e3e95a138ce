/*
 * Makes the TextView clickable in every constructor and opens the picker when it is clicked.
 * showDialog reads and writes the text with pattern(), so a subclass changes both by overriding
 * that one method. Text that does not parse leaves the dialog on today.
 */
package com.cytatia.tools;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date field: clicking it opens a DatePickerDialog, preset to the field's date or today, and
 * the chosen date is written as yyyy-MM-dd.
 */
public class DatePicker2 extends TextView {

	public DatePicker2(Context context) {
		super(context);
		init();
	}

	public DatePicker2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DatePicker2(Context context, AttributeSet attrs, int defStyleAttr) {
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
		// Returns "" instead of null so that format.parse gets a String; "" fails to parse and the
		// dialog then starts at today. Any styling spans are dropped.
		CharSequence text = super.getText();
		return text == null ? "" : text.toString();
	}

	/** The pattern the date is written in. */
	String pattern() {
		return "yyyy-MM-dd";
	}

	private void showDialog() {
		// Locale.CHINA is used for both parse and format, so the digits do not depend on the
		// device locale; the same format object is reused in the callback.
		final SimpleDateFormat format = new SimpleDateFormat(pattern(), Locale.CHINA);
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(getText()));
		} catch (ParseException e) {
			// not a date yet: start at today
		}
		new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				Calendar picked = Calendar.getInstance();
				// The dialog's month is 0-based like Calendar's, so it is passed through
				// unchanged; the current time of day stays in picked but the patterns do not print
				// it.
				picked.set(year, month, day);
				setText(format.format(picked.getTime()));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}
}
