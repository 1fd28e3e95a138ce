/*
 * Serializable data holder for one goods line of a stock-out record, so it can travel in Bundles
 * and intents. Every field is a String with a plain getter and setter; no value is parsed, checked
 * or defaulted. Production_ChuKu_Item reads seven of these fields to fill one row of the detail
 * view.
 */
package com.cytatia.production_chuku.info;

import java.io.Serializable;

public class Production_ChuKu_Goods implements Serializable {

    /**
     * Fields stay null until a setter or a deserializer fills them; quantities and prices are kept
     * as text and are never converted to numbers here.
     */
    private String id;
    private String soid;
	private String mtname;//品编名称
	private String mtid;//商品ID
	private String mtsize;//品编编码
	/**
	 * Not tied to mainunitid; each of the two unit id fields is set and read on its own.
	 */
	private String mtunitid;//主单位单位id
	private String mtunitname;//主单位单位名称
	private String mainunitid;//主单位单位id
	private String mtnormcount;//商品数量
	private String storageid;
    /**
     * Production_ChuKu_Item shows this in its singleprice view, not the price field.
     */
    private String storagename;//库位名称
    private String mtbatch;//批号
	private String mtcontent;//商品说明
	/**
	 * Production_ChuKu_Item shows this in its totalmoney view.
	 */
	private String mtstockcount;
    /**
     * Production_ChuKu_Item shows this in its unit (danwei) view.
     */
    private String mtneedcount;//申请数
    private String producedate;//生产日期
	private String validtime;//到期时间
	private String singleprice;//单价
	private String note;//备注
	/**
	 * Production_ChuKu_Item shows this in its maincount view.
	 */
	private String mtfreecount;


	/**
	 * The accessors return and store references as given, with no validation, so null is passed
	 * through unchanged.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSoid() {
		return soid;
	}

	public void setSoid(String soid) {
		this.soid = soid;
	}

	public String getMtname() {
		return mtname;
	}

	public void setMtname(String mtname) {
		this.mtname = mtname;
	}

	public String getMtid() {
		return mtid;
	}

	public void setMtid(String mtid) {
		this.mtid = mtid;
	}

	public String getMtsize() {
		return mtsize;
	}

	public void setMtsize(String mtsize) {
		this.mtsize = mtsize;
	}

	public String getMtunitid() {
		return mtunitid;
	}

	public void setMtunitid(String mtunitid) {
		this.mtunitid = mtunitid;
	}

	public String getMtunitname() {
		return mtunitname;
	}

	public void setMtunitname(String mtunitname) {
		this.mtunitname = mtunitname;
	}

	public String getMainunitid() {
		return mainunitid;
	}

	public void setMainunitid(String mainunitid) {
		this.mainunitid = mainunitid;
	}

	public String getMtnormcount() {
		return mtnormcount;
	}

	public void setMtnormcount(String mtnormcount) {
		this.mtnormcount = mtnormcount;
	}

	public String getStorageid() {
		return storageid;
	}

	public void setStorageid(String storageid) {
		this.storageid = storageid;
	}

	public String getStoragename() {
		return storagename;
	}

	public void setStoragename(String storagename) {
		this.storagename = storagename;
	}

	public String getMtbatch() {
		return mtbatch;
	}

	public void setMtbatch(String mtbatch) {
		this.mtbatch = mtbatch;
	}

	public String getMtcontent() {
		return mtcontent;
	}

	public void setMtcontent(String mtcontent) {
		this.mtcontent = mtcontent;
	}

	public String getMtstockcount() {
		return mtstockcount;
	}

	public void setMtstockcount(String mtstockcount) {
		this.mtstockcount = mtstockcount;
	}

	public String getMtneedcount() {
		return mtneedcount;
	}

	public void setMtneedcount(String mtneedcount) {
		this.mtneedcount = mtneedcount;
	}

	public String getProducedate() {
		return producedate;
	}

	public void setProducedate(String producedate) {
		this.producedate = producedate;
	}

	public String getValidtime() {
		return validtime;
	}

	public void setValidtime(String validtime) {
		this.validtime = validtime;
	}

	public String getSingleprice() {
		return singleprice;
	}

	public void setSingleprice(String singleprice) {
		this.singleprice = singleprice;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getMtfreecount() {
		return mtfreecount;
	}

	public void setMtfreecount(String mtfreecount) {
		this.mtfreecount = mtfreecount;
	}
}
