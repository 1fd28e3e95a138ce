/*
 * Carries one bank account row as Strings that only the full constructor sets. The getters expose
 * six of the thirteen values: bank, holder, card, opening bank, balance and note. Balance stays
 * text, so any calculation has to parse it first.
 */
package com.cytatia.financinginfo;

import java.io.Serializable;

/** A bank account with its balance, every field as the String the server sent. */
public class FinancingInfo_Model_Info_Three implements Serializable {
	private String id;
	private String bankname;
	private String bankid;
	private String openname;
	private String cardno;
	private String bookno;
	private String openingbank;
	private String balance;
	private String createtime;
	private String creator;
	private String creatorid;
	private String note;
	private String time;

	/**
	 * Leaves every field null. Since there are no setters, each getter on such an instance returns
	 * null unless the fields are filled some other way.
	 */
	public FinancingInfo_Model_Info_Three() {
	}

	/**
	 * Arguments are stored in the order listed. A caller that swaps two neighbouring String
	 * parameters, such as cardno and bookno, compiles and stores the wrong values without any
	 * error.
	 */
	public FinancingInfo_Model_Info_Three(String id, String bankname, String bankid, String openname, String cardno, String bookno, String openingbank, String balance, String createtime, String creator, String creatorid, String note, String time) {
		this.id = id;
		this.bankname = bankname;
		this.bankid = bankid;
		this.openname = openname;
		this.cardno = cardno;
		this.bookno = bookno;
		this.openingbank = openingbank;
		this.balance = balance;
		this.createtime = createtime;
		this.creator = creator;
		this.creatorid = creatorid;
		this.note = note;
		this.time = time;
	}

	public String getBankname() {
		return bankname;
	}

	public String getOpenname() {
		return openname;
	}

	public String getCardno() {
		return cardno;
	}

	public String getOpeningbank() {
		return openingbank;
	}

	public String getBalance() {
		return balance;
	}

	public String getNote() {
		return note;
	}
}
