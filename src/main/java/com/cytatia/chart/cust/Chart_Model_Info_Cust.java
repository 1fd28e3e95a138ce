/*
 * Holds one visitor's customer-visit counts, all kept as strings as read from JSON. It is
 * Serializable so that a list of records can travel in an Intent extra to the chart activity. The
 * nine-argument constructor takes fields in the order Chart_Json_Cust reads its keys. The
 * no-argument constructor leaves every field null, which is what the parser returns on failure.
 */
package com.cytatia.chart.cust;

import java.io.Serializable;

public class Chart_Model_Info_Cust implements Serializable {
	
	/**
	 * The chart parses custcount, visitecount, notvisitecount and waitvisitecount with
	 * Integer.parseInt. Those fields must hold decimal integers; a null or non-numeric value
	 * throws there.
	 */
	private String changedcount;
	/** 客户总数 */
	private String custcount;
	private String notchangedcount;
	/** 未拜访 */
	private String notvisitecount;
	private String statusandcount;
	/** 已拜访 */
	private String visitecount;
	/** 业务员 */
	private String visitor;
	/** 业务员代码 */
	private String visitorid;
	/** 待拜访 */
	private String waitvisitecount;
	
	
	
	public Chart_Model_Info_Cust() {
		super();
	}
	
	/**
	 * All nine parameters are Strings, so the compiler will not catch two arguments swapped. The
	 * caller's order must match this list.
	 */
	public Chart_Model_Info_Cust(String changedcount, String custcount,
			String notchangedcount, String notvisitecount,
			String statusandcount, String visitecount, String visitor,
			String visitorid, String waitvisitecount) {
		super();
		this.changedcount = changedcount;
		this.custcount = custcount;
		this.notchangedcount = notchangedcount;
		this.notvisitecount = notvisitecount;
		this.statusandcount = statusandcount;
		this.visitecount = visitecount;
		this.visitor = visitor;
		this.visitorid = visitorid;
		this.waitvisitecount = waitvisitecount;
	}

	public String getChangedcount() {
		return changedcount;
	}

	public void setChangedcount(String changedcount) {
		this.changedcount = changedcount;
	}

	public String getCustcount() {
		return custcount;
	}

	public void setCustcount(String custcount) {
		this.custcount = custcount;
	}

	public String getNotchangedcount() {
		return notchangedcount;
	}

	public void setNotchangedcount(String notchangedcount) {
		this.notchangedcount = notchangedcount;
	}

	public String getNotvisitecount() {
		return notvisitecount;
	}

	public void setNotvisitecount(String notvisitecount) {
		this.notvisitecount = notvisitecount;
	}

	public String getStatusandcount() {
		return statusandcount;
	}

	public void setStatusandcount(String statusandcount) {
		this.statusandcount = statusandcount;
	}

	public String getVisitecount() {
		return visitecount;
	}

	public void setVisitecount(String visitecount) {
		this.visitecount = visitecount;
	}

	public String getVisitor() {
		return visitor;
	}

	public void setVisitor(String visitor) {
		this.visitor = visitor;
	}

	public String getVisitorid() {
		return visitorid;
	}

	public void setVisitorid(String visitorid) {
		this.visitorid = visitorid;
	}

	public String getWaitvisitecount() {
		return waitvisitecount;
	}

	public void setWaitvisitecount(String waitvisitecount) {
		this.waitvisitecount = waitvisitecount;
	}
	
	
	
	
	
}
