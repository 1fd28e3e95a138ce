/*
 * Holds one cost application row as parsed by Fysq_Frame_Two.parserResult, with one String field
 * per key of a reply row. It implements Serializable so the list screen can put a whole record
 * into an Intent Bundle for the detail activity. Each value, including amounts and flag-like
 * fields, is kept as the text the server sent; nothing is parsed or checked here.
 */
package com.cytatia.costapply.fysq;

import java.io.Serializable;

public class Fysq_Model_Info implements Serializable {
	/**
	 * Values are exactly the strings read with JSONObject.getString, so numeric-looking fields
	 * such as applymoney and issuemoney must be parsed by any code that uses them as numbers.
	 */
	private String id;
	private String costtypeid;
	private String applyer;
	private String applyerid;
	private String applytime;
	private String applymoney;
	private String applyaim;
	private String spstatus;
	private String issue;
	private String issuemoney;
	private String unissuecause;
	private String note;
	private String costtype;
	private String spnodename;
	private String isshutdown;
	private String shutdowncontent;
	private String costno;
	private String isrefund;

	/**
	 * Leaves every field null, so values come only through the setters.
	 */
	public Fysq_Model_Info() {
	}

	/**
	 * Arguments are positional and all Strings, so swapping two of them still compiles without
	 * complaint; parserResult passes them in this exact order, reading the JSON key of the same
	 * name for each.
	 */
	public Fysq_Model_Info(String id, String costtypeid, String applyer, String applyerid, String applytime,
			String applymoney, String applyaim, String spstatus, String issue, String issuemoney, String unissuecause,
			String note, String costtype, String spnodename, String isshutdown, String shutdowncontent, String costno,
			String isrefund) {
		this.id = id;
		this.costtypeid = costtypeid;
		this.applyer = applyer;
		this.applyerid = applyerid;
		this.applytime = applytime;
		this.applymoney = applymoney;
		this.applyaim = applyaim;
		this.spstatus = spstatus;
		this.issue = issue;
		this.issuemoney = issuemoney;
		this.unissuecause = unissuecause;
		this.note = note;
		this.costtype = costtype;
		this.spnodename = spnodename;
		this.isshutdown = isshutdown;
		this.shutdowncontent = shutdowncontent;
		this.costno = costno;
		this.isrefund = isrefund;
	}

	/**
	 * The getters and setters below copy values in and out with no checks, so a setter can store
	 * null.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCosttypeid() {
		return costtypeid;
	}

	public void setCosttypeid(String costtypeid) {
		this.costtypeid = costtypeid;
	}

	public String getApplyer() {
		return applyer;
	}

	public void setApplyer(String applyer) {
		this.applyer = applyer;
	}

	public String getApplyerid() {
		return applyerid;
	}

	public void setApplyerid(String applyerid) {
		this.applyerid = applyerid;
	}

	public String getApplytime() {
		return applytime;
	}

	public void setApplytime(String applytime) {
		this.applytime = applytime;
	}

	public String getApplymoney() {
		return applymoney;
	}

	public void setApplymoney(String applymoney) {
		this.applymoney = applymoney;
	}

	public String getApplyaim() {
		return applyaim;
	}

	public void setApplyaim(String applyaim) {
		this.applyaim = applyaim;
	}

	public String getSpstatus() {
		return spstatus;
	}

	public void setSpstatus(String spstatus) {
		this.spstatus = spstatus;
	}

	public String getIssue() {
		return issue;
	}

	public void setIssue(String issue) {
		this.issue = issue;
	}

	public String getIssuemoney() {
		return issuemoney;
	}

	public void setIssuemoney(String issuemoney) {
		this.issuemoney = issuemoney;
	}

	public String getUnissuecause() {
		return unissuecause;
	}

	public void setUnissuecause(String unissuecause) {
		this.unissuecause = unissuecause;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getCosttype() {
		return costtype;
	}

	public void setCosttype(String costtype) {
		this.costtype = costtype;
	}

	public String getSpnodename() {
		return spnodename;
	}

	public void setSpnodename(String spnodename) {
		this.spnodename = spnodename;
	}

	public String getIsshutdown() {
		return isshutdown;
	}

	public void setIsshutdown(String isshutdown) {
		this.isshutdown = isshutdown;
	}

	public String getShutdowncontent() {
		return shutdowncontent;
	}

	public void setShutdowncontent(String shutdowncontent) {
		this.shutdowncontent = shutdowncontent;
	}

	public String getCostno() {
		return costno;
	}

	public void setCostno(String costno) {
		this.costno = costno;
	}

	public String getIsrefund() {
		return isrefund;
	}

	public void setIsrefund(String isrefund) {
		this.isrefund = isrefund;
	}

}
