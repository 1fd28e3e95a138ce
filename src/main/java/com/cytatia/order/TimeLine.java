/*
 * Holds one trace entry as place, time and status Strings. Place and time can be read and changed.
 * Status is only set by the constructor and is never read back here.
 */
package com.cytatia.order;

import java.io.Serializable;

/**
 * One entry of a shipment's logistics trace: where the parcel was (AcceptStation) and when
 * (AcceptTime). Serializable, since the trace goes to LogisticsOrderActivity as an extra.
 */
public class TimeLine implements Serializable {
	private String acceptStation;
	private String acceptTime;
	private String status;

	/**
	 * Leaves all three fields null. The setters can fill place and time afterwards, but status
	 * then stays null.
	 */
	public TimeLine() {
	}

	public TimeLine(String acceptStation, String acceptTime, String status) {
		this.acceptStation = acceptStation;
		this.acceptTime = acceptTime;
		this.status = status;
	}

	public String getAcceptStation() {
		return acceptStation;
	}

	public void setAcceptStation(String acceptStation) {
		this.acceptStation = acceptStation;
	}

	public String getAcceptTime() {
		return acceptTime;
	}

	public void setAcceptTime(String acceptTime) {
		this.acceptTime = acceptTime;
	}
}
