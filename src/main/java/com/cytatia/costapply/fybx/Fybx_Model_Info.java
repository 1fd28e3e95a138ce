/*
 * Holds one reimbursement record as eighteen strings taken from a JSON row.
 * Fybx_Frame_Two.parserResult builds it through the full constructor in a fixed key order, the
 * list adapter holds it, and the tap handler passes it to the detail screen as a Serializable
 * extra. Money, time and status values stay as the server's text; nothing is parsed or checked
 * here.
 */
package com.cytatia.costapply.fybx;

import java.io.Serializable;

/**
 * Serializable so it can go into a Bundle; every field is a String, so default serialization
 * covers them all.
 */
public class Fybx_Model_Info implements Serializable{
	private String id;//编号
	private String applyer;//申请人
	private String applyerid;//申请人id
	private String applytime;//申请时间
	private String applymoney;//申请费用
	private String spstatus;//状态
	private String isreim;//是否报销
	private String reimmoney;//已报销金额
	private String unreimcause;//未报销原因
	private String note;//报销事由
	/**
	 * Read from each row's "totalnum" key, so each record carries its own copy of this value.
	 */
	private String totalnum;//总条数
	private String spnodename;//审批节点名称
	/**
	 * isshutdown, shutdowncontent and reimno come from the row keys of the same names, with no
	 * conversion.
	 */
	private String isshutdown;
	private String shutdowncontent;
	private String reimno;
	private String refundmoney;//退款金额
	private String realapplymon;//实际申请款
	private String tongji;//统计
	/**
	 * Leaves every field null; the setters must fill whatever a caller needs.
	 */
	public Fybx_Model_Info(){}

	/**
	 * Argument order must match parserResult's getString calls exactly; all eighteen are Strings,
	 * so swapped arguments still compile and put values in the wrong fields.
	 */
	public Fybx_Model_Info(String id, String applyer, String applyerid,
			String applytime, String applymoney, String spstatus,
			String isreim, String reimmoney, String unreimcause, String note,
			String totalnum, String spnodename, String isshutdown,String shutdowncontent,
			String reimno,String refundmoney,String realapplymon,String tongji) {
		super();
		this.id = id;
		this.applyer = applyer;
		this.applyerid = applyerid;
		this.applytime = applytime;
		this.applymoney = applymoney;
		this.spstatus = spstatus;
		this.isreim = isreim;
		this.reimmoney = reimmoney;
		this.unreimcause = unreimcause;
		this.note = note;
		this.totalnum = totalnum;
		this.spnodename = spnodename;
		this.isshutdown = isshutdown;
		this.shutdowncontent = shutdowncontent;
		this.reimno = reimno;
		this.refundmoney = refundmoney;
		this.realapplymon=realapplymon;
		this.tongji=tongji;
		
	}

	/**
	 * Getters and setters below read and write the fields directly with no copying, trimming or
	 * validation, so callers convert money and flag strings themselves.
	 */
	public String getTongji() {
		return tongji;
	}

	public void setTongji(String tongji) {
		this.tongji = tongji;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getSpstatus() {
		return spstatus;
	}

	public void setSpstatus(String spstatus) {
		this.spstatus = spstatus;
	}

	public String getIsreim() {
		return isreim;
	}

	public void setIsreim(String isreim) {
		this.isreim = isreim;
	}

	public String getReimmoney() {
		return reimmoney;
	}

	public void setReimmoney(String reimmoney) {
		this.reimmoney = reimmoney;
	}

	public String getUnreimcause() {
		return unreimcause;
	}

	public void setUnreimcause(String unreimcause) {
		this.unreimcause = unreimcause;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getTotalnum() {
		return totalnum;
	}

	public void setTotalnum(String totalnum) {
		this.totalnum = totalnum;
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

	public String getReimno() {
		return reimno;
	}

	public void setReimno(String reimno) {
		this.reimno = reimno;
	}

	public String getRefundmoney() {
		return refundmoney;
	}

	public void setRefundmoney(String refundmoney) {
		this.refundmoney = refundmoney;
	}

	public String getRealapplymon() {
		return realapplymon;
	}

	public void setRealapplymon(String realapplymon) {
		this.realapplymon = realapplymon;
	}
	
}
