/*
 * Holds an install booking as eleven Strings. The full constructor sets them in declaration order,
 * and only the display fields can be read back; the ids stay inside the object.
 */
package com.cytatia.custservice;

import java.io.Serializable;

/**
 * One install booking (预约装机, table yyzj), every field as the String the server sent.
 */
public class CustService_Model_Info_Two implements Serializable {
	private String id;
	private String salerid;
	private String salername;
	private String custid;
	private String custname;
	private String reportdate;
	private String installdate;
	private String linker;
	private String linkertel;
	private String address;
	private String note;

	/**
	 * Leaves every field null; with no setters, each getter then returns null.
	 */
	public CustService_Model_Info_Two() {
	}

	/**
	 * Eleven positional String arguments: a swapped pair such as reportdate and installdate
	 * compiles without error. Dates stay as the server text.
	 */
	public CustService_Model_Info_Two(String id, String salerid, String salername, String custid, String custname, String reportdate, String installdate, String linker, String linkertel, String address, String note) {
		this.id = id;
		this.salerid = salerid;
		this.salername = salername;
		this.custid = custid;
		this.custname = custname;
		this.reportdate = reportdate;
		this.installdate = installdate;
		this.linker = linker;
		this.linkertel = linkertel;
		this.address = address;
		this.note = note;
	}

	public String getSalername() {
		return salername;
	}

	public String getCustname() {
		return custname;
	}

	public String getReportdate() {
		return reportdate;
	}

	public String getInstalldate() {
		return installdate;
	}

	public String getLinker() {
		return linker;
	}

	public String getLinkertel() {
		return linkertel;
	}

	public String getAddress() {
		return address;
	}

	public String getNote() {
		return note;
	}
}
