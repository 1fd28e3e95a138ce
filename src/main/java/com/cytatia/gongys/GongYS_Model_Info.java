/*
 * Holds one supplier as thirteen String fields, each with a getter and a setter. An instance
 * starts empty and is filled field by field. The fields are named like the JSON keys, so renaming
 * one silently loses that value. Amounts such as firstmoney stay text, so callers must parse them
 * before doing any arithmetic.
 */
package com.cytatia.gongys;

import java.io.Serializable;

/**
 * One supplier (供应商) row from purchase getBeans table=gys, filled by JsonUtil.jsonToList with
 * field name = JSON key. Serializable so that a row can be passed whole through an Intent extra
 * under "info".
 */
public class GongYS_Model_Info implements Serializable {

	/**
	 * No constructor is declared, so the default one leaves every field null. A key missing from
	 * the JSON row keeps its field null, and display code has to expect that.
	 */
	private String supplierno;// 供应商编号
	private String name;// 供应商名称
	private String principal;// 业务负责人
	private String product;// 所供产品
	private String linker;// 联系人
	private String telno;// 电话
	private String bank;// 开户行
	private String invoicename;// 开票名称
	/**
	 * Kept as the server's text rather than a number, so its formatting comes through unchanged
	 * and no precision is lost in transfer.
	 */
	private String firstmoney;// 期初余额
	private String account;// 账号
	private String address;// 地址
	private String companynote;// 企业概况
	private String note;// 备注

	public String getSupplierno() {
		return supplierno;
	}


	/**
	 * Like every setter here, it stores the value as given, with no trimming or null check. A
	 * later call simply overwrites the earlier value.
	 */
	public void setSupplierno(String supplierno) {
		this.supplierno = supplierno;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getPrincipal() {
		return principal;
	}


	public void setPrincipal(String principal) {
		this.principal = principal;
	}


	public String getProduct() {
		return product;
	}


	public void setProduct(String product) {
		this.product = product;
	}


	public String getLinker() {
		return linker;
	}


	public void setLinker(String linker) {
		this.linker = linker;
	}


	public String getTelno() {
		return telno;
	}


	public void setTelno(String telno) {
		this.telno = telno;
	}


	public String getBank() {
		return bank;
	}


	public void setBank(String bank) {
		this.bank = bank;
	}


	public String getInvoicename() {
		return invoicename;
	}


	public void setInvoicename(String invoicename) {
		this.invoicename = invoicename;
	}


	public String getFirstmoney() {
		return firstmoney;
	}


	public void setFirstmoney(String firstmoney) {
		this.firstmoney = firstmoney;
	}


	public String getAccount() {
		return account;
	}


	public void setAccount(String account) {
		this.account = account;
	}


	public String getAddress() {
		return address;
	}


	public void setAddress(String address) {
		this.address = address;
	}


	public String getCompanynote() {
		return companynote;
	}


	public void setCompanynote(String companynote) {
		this.companynote = companynote;
	}


	public String getNote() {
		return note;
	}


	public void setNote(String note) {
		this.note = note;
	}
}
