/*
 * Chains two dialogs that both start at the current moment. The time picker is created only from
 * the date callback, and the view is written only from the time callback, which captures year,
 * month and day.
 */
package com.cytatia.tools;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date and time picking into a text field.
 */
public class DateUtil {

	/**
	 * Opens a date picker and then a time picker, both starting now, and writes the choice into
	 * the view as "yyyy-MM-dd HH:mm".
	 */
	public static void getDateTime(final Activity activity, final TextView view) {
		// Read once and used only for the starting values of both dialogs.
		final Calendar c = Calendar.getInstance();
		new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker picker, final int year, final int month,
					final int day) {
				// The final argument true selects the 24-hour picker, which matches the HH in the
				// output.
				new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker picker, int hour, int minute) {
						// The picker's month is 0-based, hence the +1; zero padding turns month 0
						// into 01 and hour 9 with minute 7 into 09:07.
						view.setText(String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d",
								year, month + 1, day, hour, minute));
					}
				}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}
}
