/*
 * Holds one bank ledger record as a set of strings, including its amounts, balances, flags and
 * times. The all-fields constructor sets every value once, and getters read them back; there are
 * no setters. The no-argument constructor leaves every field null. The class is Serializable so
 * that a record can travel as the "info" extra of an Intent, and the detail screen casts it back
 * and copies its fields into text views.
 */
package com.cytatia.financinginfo;

import java.io.Serializable;

public class FinancingInfo_Model_Info_Two implements Serializable {

	/**
	 * 实业的银行明细模型
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String bankid;
	private String bankname;
	private String openingbank;
	private String openname;
	private String cardno;
	private String bookno;
	private String voucher;
	private String summary;
	/**
	 * Money values are held as text, not numbers, so they are shown exactly as received and no
	 * arithmetic or formatting happens here.
	 */
	private String beformoney;
	/**
	 * The detail screen parses this with Integer.valueOf. A value of 0 means an outgoing entry and
	 * shows outmoney, and 1 means an incoming entry and shows inmoney.
	 */
	private String ioflag;
	private String inmoney;
	private String outmoney;
	private String balance;
	private String firstbill;
	private String firstbillno;
	private String spstatus;
	private String spnodename;
	private String isvalid;
	private String creator;
	private String creatorid;
	private String createtime;
	private String time;
	private String note;
	private String status;
	private String stopreason;
	private String iotypeid;
	private String iotype;
	private String iono;
	/**
	 * Every field stays null, and with no setters such an instance can only ever return nulls.
	 */
	public FinancingInfo_Model_Info_Two() {
		
	}
	/**
	 * All parameters are positional Strings, so the compiler cannot catch two arguments passed in
	 * swapped order; callers must follow this exact sequence.
	 */
	public FinancingInfo_Model_Info_Two(String id, String bankid,
			String bankname, String openingbank, String openname,
			String cardno, String bookno, String voucher, String summary,
			String beformoney, String ioflag, String inmoney, String outmoney,
			String balance, String firstbill, String firstbillno,
			String spstatus, String spnodename, String isvalid, String creator,
			String creatorid, String createtime, String time, String note,
			String status, String stopreason, String iotypeid, String iotype,
			String iono) {
		this.id = id;
		this.bankid = bankid;
		this.bankname = bankname;
		this.openingbank = openingbank;
		this.openname = openname;
		this.cardno = cardno;
		this.bookno = bookno;
		this.voucher = voucher;
		this.summary = summary;
		this.beformoney = beformoney;
		this.ioflag = ioflag;
		this.inmoney = inmoney;
		this.outmoney = outmoney;
		this.balance = balance;
		this.firstbill = firstbill;
		this.firstbillno = firstbillno;
		this.spstatus = spstatus;
		this.spnodename = spnodename;
		this.isvalid = isvalid;
		this.creator = creator;
		this.creatorid = creatorid;
		this.createtime = createtime;
		this.time = time;
		this.note = note;
		this.status = status;
		this.stopreason = stopreason;
		this.iotypeid = iotypeid;
		this.iotype = iotype;
		this.iono = iono;
	}
	/**
	 * This static accessor returns the serialization constant, which is not part of the record's
	 * data.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getId() {
		return id;
	}
	public String getBankid() {
		return bankid;
	}
	public String getBankname() {
		return bankname;
	}
	public String getOpeningbank() {
		return openingbank;
	}
	public String getOpenname() {
		return openname;
	}
	public String getCardno() {
		return cardno;
	}
	public String getBookno() {
		return bookno;
	}
	public String getVoucher() {
		return voucher;
	}
	public String getSummary() {
		return summary;
	}
	public String getBeformoney() {
		return beformoney;
	}
	public String getIoflag() {
		return ioflag;
	}
	public String getInmoney() {
		return inmoney;
	}
	public String getOutmoney() {
		return outmoney;
	}
	public String getBalance() {
		return balance;
	}
	public String getFirstbill() {
		return firstbill;
	}
	public String getFirstbillno() {
		return firstbillno;
	}
	public String getSpstatus() {
		return spstatus;
	}
	public String getSpnodename() {
		return spnodename;
	}
	public String getIsvalid() {
		return isvalid;
	}
	public String getCreator() {
		return creator;
	}
	public String getCreatorid() {
		return creatorid;
	}
	public String getCreatetime() {
		return createtime;
	}
	public String getTime() {
		return time;
	}
	public String getNote() {
		return note;
	}
	public String getStatus() {
		return status;
	}
	public String getStopreason() {
		return stopreason;
	}
	public String getIotypeid() {
		return iotypeid;
	}
	public String getIotype() {
		return iotype;
	}
	public String getIono() {
		return iono;
	}
}
