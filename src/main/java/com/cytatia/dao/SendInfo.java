/*
 * Immutable pair of message text and its time, both set once by the constructor.
 */
package com.cytatia.dao;

/** One stored message of the sendinfo table and when it was kept. */
public class SendInfo {
	private String info;
	private String time;

	public SendInfo(String info, String time) {
		this.info = info;
		this.time = time;
	}

	public String getInfo() {
		return info;
	}

	public String getTime() {
		return time;
	}
}
