/*
 * Holds one chart row as nine strings. Amounts stay as text, and Chart_xsy_tqfh_db parses them
 * with Float.parseFloat when it draws. Rows are Serializable so a list of them can be passed
 * through an Intent extra, which the chart activity reads back under "info".
 */
package com.cytatia.chart.xsy_tqfh_db;

import java.io.Serializable;

public class Chart_Model_Info_xsy_tqfh_db implements Serializable{

	private String realapplymon;
	/**
	 * Drawn as the first bar series, so it must hold numeric text whenever the row reaches the
	 * chart.
	 */
	private String totalmoney;
	private String salerid;
	/**
	 * Used as the x-axis label for this row's pair of bars.
	 */
	private String salername;
	/**
	 * Drawn as the second bar series at the same x index as totalmoney, so it must also hold
	 * numeric text.
	 */
	private String lasttotalmoney;
	private String per0;
	private String zengzhange;
	private String per;
	private String departname;
	/**
	 * Arguments arrive in the same order the JSON parser passes them. Nothing is checked or
	 * converted, so null or non-numeric text is stored exactly as given.
	 */
	public Chart_Model_Info_xsy_tqfh_db(String realapplymon, String totalmoney,
			String salerid, String salername, String lasttotalmoney,
			String per0, String zengzhange, String per, String departname) {
		super();
		this.realapplymon = realapplymon;
		this.totalmoney = totalmoney;
		this.salerid = salerid;
		this.salername = salername;
		this.lasttotalmoney = lasttotalmoney;
		this.per0 = per0;
		this.zengzhange = zengzhange;
		this.per = per;
		this.departname = departname;
	}
	/**
	 * Leaves every field null; the JSON parser returns this when a key is missing.
	 */
	public Chart_Model_Info_xsy_tqfh_db() {
		super();
	}
	public String getRealapplymon() {
		return realapplymon;
	}
	public void setRealapplymon(String realapplymon) {
		this.realapplymon = realapplymon;
	}
	public String getTotalmoney() {
		return totalmoney;
	}
	public void setTotalmoney(String totalmoney) {
		this.totalmoney = totalmoney;
	}
	public String getSalerid() {
		return salerid;
	}
	public void setSalerid(String salerid) {
		this.salerid = salerid;
	}
	public String getSalername() {
		return salername;
	}
	public void setSalername(String salername) {
		this.salername = salername;
	}
	public String getLasttotalmoney() {
		return lasttotalmoney;
	}
	public void setLasttotalmoney(String lasttotalmoney) {
		this.lasttotalmoney = lasttotalmoney;
	}
	public String getPer0() {
		return per0;
	}
	public void setPer0(String per0) {
		this.per0 = per0;
	}
	public String getZengzhange() {
		return zengzhange;
	}
	public void setZengzhange(String zengzhange) {
		this.zengzhange = zengzhange;
	}
	public String getPer() {
		return per;
	}
	public void setPer(String per) {
		this.per = per;
	}
	public String getDepartname() {
		return departname;
	}
	public void setDepartname(String departname) {
		this.departname = departname;
	}
	
	
	
	
	
}
