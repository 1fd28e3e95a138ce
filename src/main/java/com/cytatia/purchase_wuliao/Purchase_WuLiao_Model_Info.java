/*
 * Holds one material as twelve Strings. They can be set one by one or all at once through the long
 * constructor. No value is checked or converted: price and the ids stay text, and null stays null.
 */
package com.cytatia.purchase_wuliao;

import java.io.Serializable;

/**
 * One material (物料) row from materials getBeans, built by Purchase_WuLiao_Info_Json through the
 * 12-argument constructor. Serializable so that a row can be passed whole through an Intent
 * extra under "info".
 */
public class Purchase_WuLiao_Model_Info implements Serializable {

	private String typeid;// 类型ID
	private String typename;// 类型名称
	private String name;// 名称
	private String size;// 规格
	/**
	 * price is text, so a caller that sums or compares prices must parse it and handle an empty or
	 * non-numeric value itself.
	 */
	private String price;// 价格
	private String helpno;// 助记码
	private String measureunit;// 单位名称
	/**
	 * measureunitid is kept next to the shown name measureunit, and the constructor sets both
	 * together.
	 */
	private String measureunitid;// 单位id
	private String suppliername;// 供应商
	/**
	 * labelno keeps its exact text, leading zeros included, because it is never parsed into a
	 * number.
	 */
	private String labelno;// 标签码
	private String shortname;// 简称
	private String note;// 备注

	/**
	 * The empty constructor leaves every field null until the setters fill them.
	 */
	public Purchase_WuLiao_Model_Info() {
	}

	/**
	 * The twelve arguments map to fields in declared order. Since all of them are Strings,
	 * swapping two, such as measureunit and measureunitid, compiles silently and only shows up as
	 * wrong data.
	 */
	public Purchase_WuLiao_Model_Info(String typeid, String typename, String name,
			String size, String price, String helpno, String measureunit,
			String measureunitid, String suppliername, String labelno,
			String shortname, String note) {
		this.typeid = typeid;
		this.typename = typename;
		this.name = name;
		this.size = size;
		this.price = price;
		this.helpno = helpno;
		this.measureunit = measureunit;
		this.measureunitid = measureunitid;
		this.suppliername = suppliername;
		this.labelno = labelno;
		this.shortname = shortname;
		this.note = note;
	}

	public String getTypeid() {
		return typeid;
	}


	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}


	public String getTypename() {
		return typename;
	}


	public void setTypename(String typename) {
		this.typename = typename;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getSize() {
		return size;
	}


	public void setSize(String size) {
		this.size = size;
	}


	public String getPrice() {
		return price;
	}


	public void setPrice(String price) {
		this.price = price;
	}


	public String getHelpno() {
		return helpno;
	}


	public void setHelpno(String helpno) {
		this.helpno = helpno;
	}


	public String getMeasureunit() {
		return measureunit;
	}


	public void setMeasureunit(String measureunit) {
		this.measureunit = measureunit;
	}


	public String getMeasureunitid() {
		return measureunitid;
	}


	public void setMeasureunitid(String measureunitid) {
		this.measureunitid = measureunitid;
	}


	public String getSuppliername() {
		return suppliername;
	}


	public void setSuppliername(String suppliername) {
		this.suppliername = suppliername;
	}


	public String getLabelno() {
		return labelno;
	}


	public void setLabelno(String labelno) {
		this.labelno = labelno;
	}


	public String getShortname() {
		return shortname;
	}


	public void setShortname(String shortname) {
		this.shortname = shortname;
	}


	public String getNote() {
		return note;
	}


	public void setNote(String note) {
		this.note = note;
	}
}
