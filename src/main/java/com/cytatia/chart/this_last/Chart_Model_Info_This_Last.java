/*
 * Holds one salesperson's received amounts for this year and last year as strings, plus a note.
 * Being Serializable lets the list of rows pass in a Bundle to the detail chart activity.
 */
package com.cytatia.chart.this_last;

import java.io.Serializable;

public class Chart_Model_Info_This_Last implements Serializable{

	private String saler; //业务员
	private String thisyear;
	private String lastyear;
	/**
	 * Parsed from the "note" key and stored, but the list adapter does not show it.
	 */
	private String note;
	
	public Chart_Model_Info_This_Last() {
		
	}
	/**
	 * The parameter order matches the key order used by Chart_Json_This_Last.getStock.
	 */
	public Chart_Model_Info_This_Last(String saler, String thisyear,
			String lastyear,String note) {
		super();
		this.saler = saler;
		this.thisyear = thisyear;
		this.lastyear = lastyear; 
		this.note = note;
	}
	public String getSaler() {
		return saler;
	}
	public void setSaler(String saler) {
		this.saler = saler;
	}
	public String getThisyear() {
		return thisyear;
	}
	public void setThisyear(String thisyear) {
		this.thisyear = thisyear;
	}
	public String getLastyear() {
		return lastyear;
	}
	public void setLastyear(String lastyear) {
		this.lastyear = lastyear;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	
	
	
}
