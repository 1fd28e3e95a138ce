/*
 * Holds one sales record as eleven String fields, with two constructors that fill all or most of
 * them and a getter and setter for each. All values, including the count, unit price and amount,
 * are stored as text. Any parsing into numbers is left to callers.
 */
package com.cytatia.chart.kh_cpxse_hz;

import java.io.Serializable;

public class Chart_Model_Info_kh_cpxse_hz implements Serializable{

	private String custname;
	private String sendtime;
	private String receiver;
	private String prounitname;
	/**
	 * allcount, singleprice and allmoney are plain strings; nothing here checks that they are
	 * numeric or that allmoney equals allcount times singleprice.
	 */
	private String allcount;
	private String singleprice;
	private String proname;
	private String specification;
	private String allmoney;
	private String saler;
	private String note;
	/**
	 * Leaves every field null; callers fill them through the setters.
	 */
	public Chart_Model_Info_kh_cpxse_hz() {

	}

	/**
	 * Sets nine of the eleven fields; saler and note stay null, so getSaler and getNote return
	 * null for objects built this way.
	 */
	public Chart_Model_Info_kh_cpxse_hz(String custname, String sendtime, String receiver, String prounitname, String allcount, String singleprice, String proname, String specification, String allmoney) {
		this.custname = custname;
		this.sendtime = sendtime;
		this.receiver = receiver;
		this.prounitname = prounitname;
		this.allcount = allcount;
		this.singleprice = singleprice;
		this.proname = proname;
		this.specification = specification;
		this.allmoney = allmoney;
	}

	/**
	 * In this signature saler comes third, between sendtime and receiver, which differs from the
	 * order of the shorter constructor and of the fields, so positional calls must follow it
	 * exactly.
	 */
	public Chart_Model_Info_kh_cpxse_hz(String custname, String sendtime, String saler, String receiver, String prounitname, String allcount, String singleprice, String proname, String specification, String allmoney, String note) {
		this.custname = custname;
		this.sendtime = sendtime;
		this.saler = saler;
		this.receiver = receiver;
		this.prounitname = prounitname;
		this.allcount = allcount;
		this.singleprice = singleprice;
		this.proname = proname;
		this.specification = specification;
		this.allmoney = allmoney;
		this.note = note;
	}

	public String getCustname() {
		return custname;
	}

	public void setCustname(String custname) {
		this.custname = custname;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getSaler() {
		return saler;
	}

	public void setSaler(String saler) {
		this.saler = saler;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getProunitname() {
		return prounitname;
	}

	public void setProunitname(String prounitname) {
		this.prounitname = prounitname;
	}

	public String getAllcount() {
		return allcount;
	}

	public void setAllcount(String allcount) {
		this.allcount = allcount;
	}

	public String getSingleprice() {
		return singleprice;
	}

	public void setSingleprice(String singleprice) {
		this.singleprice = singleprice;
	}

	public String getProname() {
		return proname;
	}

	public void setProname(String proname) {
		this.proname = proname;
	}

	public String getSpecification() {
		return specification;
	}

	public void setSpecification(String specification) {
		this.specification = specification;
	}

	public String getAllmoney() {
		return allmoney;
	}

	public void setAllmoney(String allmoney) {
		this.allmoney = allmoney;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
