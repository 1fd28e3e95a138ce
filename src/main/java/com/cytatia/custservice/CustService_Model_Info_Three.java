/*
 * Holds a follow-up visit as thirteen Strings. The empty constructor leaves all of them null,
 * while the full one sets every field in declaration order. Only the names, note, date, service
 * level name, repair situation and phone can be read back; the ids stay inside the object.
 */
package com.cytatia.custservice;

import java.io.Serializable;

/**
 * One after-sales follow-up visit (售后回访, table shhf), every field as the String the server sent.
 */
public class CustService_Model_Info_Three implements Serializable {
	private String id;
	private String visitorid;
	private String visitorname;
	private String repairid;
	private String repairname;
	private String note;
	private String custid;
	private String custname;
	private String repairdate;
	private String servicelevelid;
	private String servicelevelname;
	private String repairsituation;
	private String telno;

	/**
	 * Leaves every field null, and the class has no setters, so every getter returns null on such
	 * an instance.
	 */
	public CustService_Model_Info_Three() {
	}

	/**
	 * The arguments are positional and all Strings, so swapping two of them compiles without
	 * error. repairdate is stored as text, not parsed.
	 */
	public CustService_Model_Info_Three(String id, String visitorid, String visitorname, String repairid, String repairname, String note, String custid, String custname, String repairdate, String servicelevelid, String servicelevelname, String repairsituation, String telno) {
		this.id = id;
		this.visitorid = visitorid;
		this.visitorname = visitorname;
		this.repairid = repairid;
		this.repairname = repairname;
		this.note = note;
		this.custid = custid;
		this.custname = custname;
		this.repairdate = repairdate;
		this.servicelevelid = servicelevelid;
		this.servicelevelname = servicelevelname;
		this.repairsituation = repairsituation;
		this.telno = telno;
	}

	public String getVisitorname() {
		return visitorname;
	}

	public String getRepairname() {
		return repairname;
	}

	public String getNote() {
		return note;
	}

	public String getCustname() {
		return custname;
	}

	public String getRepairdate() {
		return repairdate;
	}

	public String getServicelevelname() {
		return servicelevelname;
	}

	public String getRepairsituation() {
		return repairsituation;
	}

	public String getTelno() {
		return telno;
	}
}
