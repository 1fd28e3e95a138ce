/*
 * Holds one purchase order as ten Strings, each with a getter and a setter. The implicit
 * no-argument constructor is the only way to create one, so every field starts null and is filled
 * one at a time.
 */
package com.cytatia.purchase_xinxi;

import java.io.Serializable;

/**
 * One purchase order (采购单) row from purchase getBeans / getPurchaseSP (table cgd), filled by
 * JsonUtil.jsonToList with field name = JSON key. Serializable so that a row can be passed whole
 * through an Intent extra under "info".
 */
public class Purchase_XinXi_Model_Info implements Serializable {

	private String id;// id, a JSON number, so it arrives as text like "123.0"
	private String purchaseno;// 采购单号
	private String accountname;// 采购员
	private String placename;// 采购区域
	private String departname;// 采购部门
	private String paytype;// 付款方式
	/**
	 * createtime is kept in the server's text form and never parsed as a date here, so any
	 * ordering on it is ordering by text.
	 */
	private String createtime;// 采购日期
	/**
	 * Only the shown name of the current review step is kept; no step id is stored in this class.
	 */
	private String spnodename;// 当前审核节点
	private String suppliername;// 供应商
	private String note;// 备注

	/**
	 * Returns the id text as received. A caller that needs an integer must drop the fraction: for
	 * example, "123.0" parsed as a double and cast gives 123.
	 */
	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public String getPurchaseno() {
		return purchaseno;
	}


	public void setPurchaseno(String purchaseno) {
		this.purchaseno = purchaseno;
	}


	public String getAccountname() {
		return accountname;
	}


	public void setAccountname(String accountname) {
		this.accountname = accountname;
	}


	public String getPlacename() {
		return placename;
	}


	public void setPlacename(String placename) {
		this.placename = placename;
	}


	public String getDepartname() {
		return departname;
	}


	public void setDepartname(String departname) {
		this.departname = departname;
	}


	public String getPaytype() {
		return paytype;
	}


	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}


	public String getCreatetime() {
		return createtime;
	}


	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}


	public String getSpnodename() {
		return spnodename;
	}


	public void setSpnodename(String spnodename) {
		this.spnodename = spnodename;
	}


	public String getSuppliername() {
		return suppliername;
	}


	public void setSuppliername(String suppliername) {
		this.suppliername = suppliername;
	}


	public String getNote() {
		return note;
	}


	public void setNote(String note) {
		this.note = note;
	}
}
