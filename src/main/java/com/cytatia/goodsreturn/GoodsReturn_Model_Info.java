/*
 * Holds one goods-return record as parsed from a "rows" entry of the list response, keeping every
 * field as a String exactly as the server sent it. GoodsReturn_Frame_Two builds one per row
 * through the all-arguments constructor and hands it to the adapter. On a tap the same object is
 * put into an Intent bundle as Serializable for the detail activity. The class has no logic beyond
 * the constructor and one getter and setter pair per field, so any checking or conversion of
 * values happens wherever they are read.
 */
package com.cytatia.goodsreturn;

import java.io.Serializable;

/**
 * Serializable is needed because instances travel in a Bundle via putSerializable; every field is
 * a String, so the object serializes without extra handling.
 */
public class GoodsReturn_Model_Info implements Serializable {
	/**
	 * Values come from JSONObject.getString, so numbers and dates arrive as text, and a JSON null
	 * arrives as the string "null" rather than a Java null.
	 */
	private String id;// 货补表id
	private String returnno;// 货补单号
	private String sendno;// 发货单号
	private String sendid;// 发货单id
	private String salerid;// 业代id
	private String saler;// 业代名称
	private String custname;// 退货单位名称
	private String custid;// 退货单位id
	private String departname;// 部门名称
	private String departid;// 部门id
	/**
	 * Amounts and counts are kept as text, so any sum or comparison must parse them first.
	 */
	private String totalmoney;// 金额合计
	private String salesmoney;// 销售额合计
	private String totalcount;// 件数合计
	private String returntype;// 退货类型
	private String status;// 状态
	/**
	 * Codes are held and compared as strings; the default list request filters on "0".
	 */
	private String spstatus;// 0待审批1 审批通过 2正在审批 3不通过 4未审批
	private String returntime;// 退货时间
	private String returnreason;// 退货原因
	private String applytime;// 申请时间
	private String creator;// 创建人名称
	private String creatorid;// 创建人id
	private String createtime;// 创建时间
	private String note;// 备注
	private String spnodename;// 审批流程节点名称
	private String isvalid;// 是否有效
	private String stopreason;// 停用原因

	/**
	 * Takes twenty-six String parameters in a fixed order, and callers pass them by position.
	 * Adding or reordering a field means updating the parse call in GoodsReturn_Frame_Two in the
	 * same order, or values land in the wrong fields with no compile error.
	 */
	public GoodsReturn_Model_Info(String id, String returnno, String sendno,
			String sendid, String salerid, String saler, String custname,
			String custid, String departname, String departid,
			String totalmoney, String salesmoney, String totalcount,
			String returntype, String status, String spstatus,
			String returntime, String returnreason, String applytime,
			String creator, String creatorid, String createtime, String note,
			String spnodename, String isvalid, String stopreason) {
		super();
		this.id = id;
		this.returnno = returnno;
		this.sendno = sendno;
		this.sendid = sendid;
		this.salerid = salerid;
		this.saler = saler;
		this.custname = custname;
		this.custid = custid;
		this.departname = departname;
		this.departid = departid;
		this.totalmoney = totalmoney;
		this.salesmoney = salesmoney;
		this.totalcount = totalcount;
		this.returntype = returntype;
		this.status = status;
		this.spstatus = spstatus;
		this.returntime = returntime;
		this.returnreason = returnreason;
		this.applytime = applytime;
		this.creator = creator;
		this.creatorid = creatorid;
		this.createtime = createtime;
		this.note = note;
		this.spnodename = spnodename;
		this.isvalid = isvalid;
		this.stopreason = stopreason;
	}

	public String getId() {
		return id;
	}

	/**
	 * Setters store the value as given, with no null or format check.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getReturnno() {
		return returnno;
	}

	public void setReturnno(String returnno) {
		this.returnno = returnno;
	}

	public String getSendno() {
		return sendno;
	}

	public void setSendno(String sendno) {
		this.sendno = sendno;
	}

	public String getSendid() {
		return sendid;
	}

	public void setSendid(String sendid) {
		this.sendid = sendid;
	}

	public String getSalerid() {
		return salerid;
	}

	public void setSalerid(String salerid) {
		this.salerid = salerid;
	}

	public String getSaler() {
		return saler;
	}

	public void setSaler(String saler) {
		this.saler = saler;
	}

	public String getCustname() {
		return custname;
	}

	public void setCustname(String custname) {
		this.custname = custname;
	}

	public String getCustid() {
		return custid;
	}

	public void setCustid(String custid) {
		this.custid = custid;
	}

	public String getDepartname() {
		return departname;
	}

	public void setDepartname(String departname) {
		this.departname = departname;
	}

	public String getDepartid() {
		return departid;
	}

	public void setDepartid(String departid) {
		this.departid = departid;
	}

	public String getTotalmoney() {
		return totalmoney;
	}

	public void setTotalmoney(String totalmoney) {
		this.totalmoney = totalmoney;
	}

	public String getSalesmoney() {
		return salesmoney;
	}

	public void setSalesmoney(String salesmoney) {
		this.salesmoney = salesmoney;
	}

	public String getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(String totalcount) {
		this.totalcount = totalcount;
	}

	public String getReturntype() {
		return returntype;
	}

	public void setReturntype(String returntype) {
		this.returntype = returntype;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Returns the raw approval code; turning it into display text is left to whoever reads the
	 * value.
	 */
	public String getSpstatus() {
		return spstatus;
	}

	public void setSpstatus(String spstatus) {
		this.spstatus = spstatus;
	}

	public String getReturntime() {
		return returntime;
	}

	public void setReturntime(String returntime) {
		this.returntime = returntime;
	}

	public String getReturnreason() {
		return returnreason;
	}

	public void setReturnreason(String returnreason) {
		this.returnreason = returnreason;
	}

	public String getApplytime() {
		return applytime;
	}

	public void setApplytime(String applytime) {
		this.applytime = applytime;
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

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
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

	public String getStopreason() {
		return stopreason;
	}

	public void setStopreason(String stopreason) {
		this.stopreason = stopreason;
	}

}
