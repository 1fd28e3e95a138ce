/* Stand-in for yhutils' DateUtils: only the members this app calls. */
package xyz.yhsj.yhutils.tools.string;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text. Times are "yyyy-MM-dd HH:mm:ss", which also sorts in time order as text.
 */
public class DateUtils {

	private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	private static final String[] INPUT_PATTERNS = { TIME_PATTERN, "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	private DateUtils() {
	}

	/** The current time, e.g. "2016-03-08 14:05:09". */
	public static String getCurrentTime() {
		return new SimpleDateFormat(TIME_PATTERN, Locale.getDefault()).format(new Date());
	}

	/**
	 * Rewrites a time given as "yyyy-MM-dd HH:mm:ss" (or without seconds, or a bare date) in
	 * pattern, e.g. format("2016-03-08 14:05:09", "HH:mm") gives "14:05". Text that is not such
	 * a time is returned as it is; null gives "".
	 */
	public static String format(String time, String pattern) {
		if (time == null) {
			return "";
		}
		for (String input : INPUT_PATTERNS) {
			SimpleDateFormat parser = new SimpleDateFormat(input, Locale.getDefault());
			parser.setLenient(false);
			try {
				Date date = parser.parse(time.trim());
				return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		return time;
	}

	/** The current year, e.g. "2016". */
	public static String getYear() {
		return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
	}

	/** The current month without a leading zero, "1" to "12". */
	public static String getMonth() {
		return String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
	}
}
