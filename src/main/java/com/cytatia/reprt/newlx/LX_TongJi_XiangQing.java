/*
 * Pairs a date with its weekday as two Strings fixed at construction; neither is parsed or checked
 * against the other.
 */
package com.cytatia.reprt.newlx;

/** A day on which a person made no report: the date and its weekday. */
public class LX_TongJi_XiangQing {
	private String date;
	private String weekday;

	public LX_TongJi_XiangQing(String date, String weekday) {
		this.date = date;
		this.weekday = weekday;
	}

	public String getDate() {
		return date;
	}

	public String getWeekday() {
		return weekday;
	}
}
