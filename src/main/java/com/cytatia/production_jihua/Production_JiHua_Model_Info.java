/*
 * Serializable bean for one production plan row. The list screens in this package fill it from the
 * server's "rows" JSON and hand it to the detail screen through a Bundle. Every field is held as a
 * String exactly as received. Only the isvalid and isurgent getters convert to int, and they
 * return 0 when the text is null or not a number.
 */
package com.cytatia.production_jihua;

import java.io.Serializable;

/**
 * Serializable is required because the list fragments put each row into a Bundle with
 * putSerializable under "info".
 */
public class Production_JiHua_Model_Info implements Serializable {

	private String id;// id
	/**
	 * Matches the creatoridEQ key that the search screen sends.
	 */
	private String creatorid;

	private String creator;
	private String inserttime;// 修改时间
	private String isvalid;// 状态 1启动 0禁用
	private String plantime;//计划日期
	private String planno;// 生产计划单号
	private String note;//备注
	/**
	 * Kept as text; the pending list's default filter and the search screen both match it against
	 * the string "0".
	 */
	private String spstatus;//审核状态 0未审核  1审核通过 -1审核不通过',
	private String spnodename;//当前审核节点
	private String iscreatedbom;//是否已经划分物料清单 1为是 0为否',
	private String prostatus;//销售订单产品类型
	private String proname;//产品名称
	private String proid;//产品主键
	private String specification;//产品规格
	private String needcount;//需要生产数量
	private String pronote; //产品备注
	private String mainunitid; //产品主单位id
	private String mainunitname;//产品主单位
	private String freecount; //最新可用库存

	private String 	plancount;  //计划生产总数=接单优等品数量+在产品数量+已产成品数量
	private String 	isurgent;   //是否急单  1急单  2非急单

	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public String getCreatorid() {
		return creatorid;
	}


	public void setCreatorid(String creatorid) {
		this.creatorid = creatorid;
	}


	public String getCreator() {
		return creator;
	}


	public void setCreator(String creator) {
		this.creator = creator;
	}


	public String getInserttime() {
		return inserttime;
	}


	public void setInserttime(String inserttime) {
		this.inserttime = inserttime;
	}


	/**
	 * Parses through Double, so text such as "1.0" also yields 1. A null or non-numeric value
	 * throws inside the try and leaves 0, which a caller cannot tell apart from a real 0.
	 */
	public int getIsvalid() {
		int fl = 0;
		try {
			// The cast truncates toward zero: "1.9" gives 1 and "-0.5" gives 0.
			fl = (int) Double.parseDouble(isvalid);
		} catch (Exception e) {
		}
		return fl;
	}


	public void setIsvalid(String isvalid) {
		this.isvalid = isvalid;
	}


	public String getPlantime() {
		return plantime;
	}


	public void setPlantime(String plantime) {
		this.plantime = plantime;
	}


	public String getPlanno() {
		return planno;
	}


	public void setPlanno(String planno) {
		this.planno = planno;
	}


	public String getNote() {
		return note;
	}


	public void setNote(String note) {
		this.note = note;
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


	public String getIscreatedbom() {
		return iscreatedbom;
	}


	public void setIscreatedbom(String iscreatedbom) {
		this.iscreatedbom = iscreatedbom;
	}


	public String getProstatus() {
		return prostatus;
	}


	public void setProstatus(String prostatus) {
		this.prostatus = prostatus;
	}


	public String getProname() {
		return proname;
	}


	public void setProname(String proname) {
		this.proname = proname;
	}


	public String getProid() {
		return proid;
	}


	public void setProid(String proid) {
		this.proid = proid;
	}


	public String getSpecification() {
		return specification;
	}


	public void setSpecification(String specification) {
		this.specification = specification;
	}


	public String getNeedcount() {
		return needcount;
	}


	public void setNeedcount(String needcount) {
		this.needcount = needcount;
	}


	public String getPronote() {
		return pronote;
	}


	public void setPronote(String pronote) {
		this.pronote = pronote;
	}


	public String getMainunitid() {
		return mainunitid;
	}


	public void setMainunitid(String mainunitid) {
		this.mainunitid = mainunitid;
	}


	public String getMainunitname() {
		return mainunitname;
	}


	public void setMainunitname(String mainunitname) {
		this.mainunitname = mainunitname;
	}


	public String getFreecount() {
		return freecount;
	}


	public void setFreecount(String freecount) {
		this.freecount = freecount;
	}


	public String getPlancount() {
		return plancount;
	}

	public void setPlancount(String plancount) {
		this.plancount = plancount;
	}

	/**
	 * Converts the same way as getIsvalid. The field comment names only 1 and 2, so a result of 0
	 * means the text was missing, unparseable or literally 0.
	 */
	public int getIsurgent() {
		int fl = 0;
		try {
			fl = (int) Double.parseDouble(isurgent);
		} catch (Exception e) {
		}
		return fl;
	}

	public void setIsurgent(String isurgent) {
		this.isurgent = isurgent;
	}
}
