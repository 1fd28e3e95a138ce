/*
 * Holds one row of account data as 23 text fields, filled by FinancingInfo_Json_One through the
 * full constructor. It is Serializable, so an instance can travel in a Bundle or an Intent extra.
 * Every getter and setter simply reads or writes its own field, with no checks or conversion.
 */
package com.cytatia.financinginfo;

import java.io.Serializable;

/**
 * 资金账户
 */
public class FinancingInfo_Model_Info_One implements Serializable{
	private String id;
	/**
	 * The amounts beforemoney, inmoney, outmoney and balance are kept as the text read from the
	 * JSON row, so any arithmetic needs parsing first, for example "12.5" into a number.
	 */
	private String beforemoney;
	private String ioflag;
	private String inmoney;
	private String outmoney;
	private String voucher;
	private String summary;
	private String balance;
	private String firstbill;
	private String firstbillno;
	private String spstatus;
	/**
	 * Like every other field, this can hold the text "null" when the server sends JSON null, since
	 * the parser reads it with getString.
	 */
	private String spnodename;
	private String isvalid;
	private String creator;
	private String creatorid;
	private String createtime;
	private String time;
	private String note;
	private String status;
	private String stopreason;
	private String iotype;
	private String iotypeid;
	private String iono;
	/**
	 * Leaves every field null; FinancingInfo_Json_One returns this form when a key is missing from
	 * the row.
	 */
	public FinancingInfo_Model_Info_One(){
		
	}
	/**
	 * The parameter order has to match the argument order in FinancingInfo_Json_One.getStock,
	 * because all 23 parameters are Strings and a swapped pair would still compile while filling
	 * the wrong fields.
	 */
	public FinancingInfo_Model_Info_One(String id, String beforemoney,
			String ioflag, String inmoney, String outmoney, String voucher,
			String summary, String balance, String firstbill,
			String firstbillno, String spstatus, String spnodename,
			String isvalid, String creator, String creatorid,
			String createtime, String time, String note, String status,
			String stopreason,String iotype,String iotypeid,String iono) {
		super();
		this.id = id;
		this.beforemoney = beforemoney;
		this.ioflag = ioflag;
		this.inmoney = inmoney;
		this.outmoney = outmoney;
		this.voucher = voucher;
		this.summary = summary;
		this.balance = balance;
		this.firstbill = firstbill;
		this.firstbillno = firstbillno;
		this.spstatus = spstatus;
		this.spnodename = spnodename;
		this.isvalid = isvalid;
		this.creator = creator;
		this.creatorid = creatorid;
		this.createtime = createtime;
		// createtime and time are two separate values and are stored as given, without any date
		// parsing.
		this.time = time;
		this.note = note;
		this.status = status;
		this.stopreason = stopreason;
		// The last three parameters are assigned in the order iotype, iotypeid, iono, which is the
		// order FinancingInfo_Json_One passes them.
		this.iotype = iotype;
		this.iotypeid = iotypeid;
		this.iono = iono;
	}
	public String getId() {
		return id;
	}
	/**
	 * Setters take any value, including null, and do no validation.
	 */
	public void setId(String id) {
		this.id = id;
	}
	public String getBeforemoney() {
		return beforemoney;
	}
	public void setBeforemoney(String beforemoney) {
		this.beforemoney = beforemoney;
	}
	public String getIoflag() {
		return ioflag;
	}
	public void setIoflag(String ioflag) {
		this.ioflag = ioflag;
	}
	public String getInmoney() {
		return inmoney;
	}
	public void setInmoney(String inmoney) {
		this.inmoney = inmoney;
	}
	public String getOutmoney() {
		return outmoney;
	}
	public void setOutmoney(String outmoney) {
		this.outmoney = outmoney;
	}
	public String getVoucher() {
		return voucher;
	}
	public void setVoucher(String voucher) {
		this.voucher = voucher;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getFirstbill() {
		return firstbill;
	}
	public void setFirstbill(String firstbill) {
		this.firstbill = firstbill;
	}
	public String getFirstbillno() {
		return firstbillno;
	}
	public void setFirstbillno(String firstbillno) {
		this.firstbillno = firstbillno;
	}
	public String getSpstatus() {
		return spstatus;
	}
	public void setSpstatus(String spstatus) {
		this.spstatus = spstatus;
	}
	public String getSpnodename() {
		return spnodename;
	}
	public void setSpnodename(String spnodename) {
		this.spnodename = spnodename;
	}
	public String getIsvalid() {
		return isvalid;
	}
	public void setIsvalid(String isvalid) {
		this.isvalid = isvalid;
	}
	public String getCreator() {
		return creator;
	}
	public void setCreator(String creator) {
		this.creator = creator;
	}
	public String getCreatorid() {
		return creatorid;
	}
	public void setCreatorid(String creatorid) {
		this.creatorid = creatorid;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStopreason() {
		return stopreason;
	}
	public void setStopreason(String stopreason) {
		this.stopreason = stopreason;
	}
	public String getIotype() {
		return iotype;
	}
	public void setIotype(String iotype) {
		this.iotype = iotype;
	}
	public String getIotypeid() {
		return iotypeid;
	}
	public void setIotypeid(String iotypeid) {
		this.iotypeid = iotypeid;
	}
	public String getIono() {
		return iono;
	}
	public void setIono(String iono) {
		this.iono = iono;
	}
	
	
	
}
