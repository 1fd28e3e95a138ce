/*
 * Holds one report row entirely as Strings, amounts and dates included, so every consumer must
 * parse numbers and times itself. Being Serializable is what lets a whole row travel in an Intent
 * extra. Each field stays null until it is set.
 */
package com.cytatia.baobiao;

import java.io.Serializable;

/**
 * One row of a report list or chart: filled by JsonUtil.jsonToList (field name = JSON key) or
 * by hand with the setters, and passed whole to the chart screens in the "info" extra.
 */
public class BaoBiao_Info_Bean implements Serializable {

	/**
	 * Every field here is a String, even where it holds a count, price or time, so empty or
	 * non-numeric text reaches the reader unchecked.
	 */
	private String id;// 行id
	private String county;// 区域
	private String proname;// 产品名称
	private String specification;// 规格
	private String prono;// 产品编号
	private String prounitname;// 单位
	private String protypename;// 产品类型
	private String saleprice;// 售价
	private String singleprice;// 单价
	private String totalcount;// 总数量
	private String totalmoney;// 总金额
	private String createtime;// 本期
	private String upcreatetime;// 上年同期
	private String uptotalcount;// 上年同期数量
	private String evercount;// 数量
	private String evermoney;// 金额

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * county has a getter but no setter in this class, so through the accessors it can only be
	 * read.
	 */
	public String getCounty() {
		return county;
	}

	public String getProname() {
		return proname;
	}

	public void setProname(String proname) {
		this.proname = proname;
	}

	public String getSpecification() {
		return specification;
	}

	public void setSpecification(String specification) {
		this.specification = specification;
	}

	/**
	 * prono, prounitname, protypename, saleprice, createtime, upcreatetime and uptotalcount have
	 * setters but no getters here. Values set through them are still carried along when the row is
	 * serialized.
	 */
	public void setProno(String prono) {
		this.prono = prono;
	}

	public void setProunitname(String prounitname) {
		this.prounitname = prounitname;
	}

	public void setProtypename(String protypename) {
		this.protypename = protypename;
	}

	public void setSaleprice(String saleprice) {
		this.saleprice = saleprice;
	}

	public String getSingleprice() {
		return singleprice;
	}

	public void setSingleprice(String singleprice) {
		this.singleprice = singleprice;
	}

	public String getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(String totalcount) {
		this.totalcount = totalcount;
	}

	public String getTotalmoney() {
		return totalmoney;
	}

	public void setTotalmoney(String totalmoney) {
		this.totalmoney = totalmoney;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setUpcreatetime(String upcreatetime) {
		this.upcreatetime = upcreatetime;
	}

	public void setUptotalcount(String uptotalcount) {
		this.uptotalcount = uptotalcount;
	}

	public String getEvercount() {
		return evercount;
	}

	public void setEvercount(String evercount) {
		this.evercount = evercount;
	}

	public String getEvermoney() {
		return evermoney;
	}

	public void setEvermoney(String evermoney) {
		this.evermoney = evermoney;
	}
}
