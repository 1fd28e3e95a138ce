/*
 * Holds one stock record as plain string fields with getters and setters, and because it is
 * Serializable it can travel between screens as an Intent extra. The detail screen reads it back
 * under the key info. Every value, including counts, prices and dates, is stored as text and is
 * converted only by the code that displays it.
 */
package com.cytatia.purchase_kucun;

import java.io.Serializable;

/**
 * 采购库存
 *
 */
public class Purchase_Model_Info implements Serializable{
	private String id;
	private String storageid;
	/**
	 * Shown at the start of each list row, joined to the storage name with a vertical bar.
	 */
	private String proname;
	private String proid;
	/**
	 * Batch text; the list shows an unknown placeholder when it is an empty string.
	 */
	private String probatch;
	private String protype;
	private String specification;
	private String cost;
	/**
	 * The detail screen parses this with Double.parseDouble and shows it with two decimals, so it
	 * must be text that reads as a decimal number.
	 */
	private String singleprice;
	/**
	 * Shown as the quantity in list rows and on the detail screen; the list puts in a placeholder
	 * when it is an empty string.
	 */
	private String totalcount;
	private String ordercount;
	private String freecount;
	/**
	 * The detail screen passes this through Tools.getDate, the same as validtime.
	 */
	private String producedate;
	private String note;
	private String prounit;
	private String prono;
	/**
	 * Unit name that the detail screen shows in its main-unit field.
	 */
	private String prounitname;
	private String stockupcount;
	private String storagename;
	private String validtime;
	private String provider;
	/**
	 * Parsed with Float.parseFloat for display, so a null value or one that is not a number throws
	 * an exception there.
	 */
	private String totalmoney;
	private String protypename;
	private String instocktime;
	/**
	 * These four unit fields are not set by the long constructor; they stay null unless their
	 * setters are called.
	 */
	private String zhudanwei;
	private String zhudanweishuliang;
	private String fudanwei;
	private String fudanweishuliang;

	/**
	 * Leaves every field null, so values must be filled in through the setters.
	 */
	public Purchase_Model_Info() {
		super();
	}

	/**
	 * Takes 24 values in field order, from id to instocktime, and stores each one as it is given.
	 */
	public Purchase_Model_Info(String id, String storageid, String proname, String proid, String probatch, String protype, String specification, String cost, String singleprice, String totalcount, String ordercount, String freecount, String producedate, String note, String prounit, String prono, String prounitname, String stockupcount, String storagename, String validtime, String provider, String totalmoney, String protypename, String instocktime) {
		this.id = id;
		this.storageid = storageid;
		this.proname = proname;
		this.proid = proid;
		this.probatch = probatch;
		this.protype = protype;
		this.specification = specification;
		this.cost = cost;
		this.singleprice = singleprice;
		this.totalcount = totalcount;
		this.ordercount = ordercount;
		this.freecount = freecount;
		this.producedate = producedate;
		this.note = note;
		this.prounit = prounit;
		this.prono = prono;
		this.prounitname = prounitname;
		this.stockupcount = stockupcount;
		this.storagename = storagename;
		this.validtime = validtime;
		this.provider = provider;
		this.totalmoney = totalmoney;
		this.protypename = protypename;
		this.instocktime = instocktime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStorageid() {
		return storageid;
	}

	public void setStorageid(String storageid) {
		this.storageid = storageid;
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

	public String getProbatch() {
		return probatch;
	}

	public void setProbatch(String probatch) {
		this.probatch = probatch;
	}

	public String getProtype() {
		return protype;
	}

	public void setProtype(String protype) {
		this.protype = protype;
	}

	public String getSpecification() {
		return specification;
	}

	public void setSpecification(String specification) {
		this.specification = specification;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	/**
	 * A null return makes Double.parseDouble on the detail screen throw a NullPointerException.
	 */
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

	public String getOrdercount() {
		return ordercount;
	}

	public void setOrdercount(String ordercount) {
		this.ordercount = ordercount;
	}

	public String getFreecount() {
		return freecount;
	}

	public void setFreecount(String freecount) {
		this.freecount = freecount;
	}

	public String getProducedate() {
		return producedate;
	}

	public void setProducedate(String producedate) {
		this.producedate = producedate;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getProunit() {
		return prounit;
	}

	public void setProunit(String prounit) {
		this.prounit = prounit;
	}

	public String getProno() {
		return prono;
	}

	public void setProno(String prono) {
		this.prono = prono;
	}

	public String getProunitname() {
		return prounitname;
	}

	public void setProunitname(String prounitname) {
		this.prounitname = prounitname;
	}

	public String getStockupcount() {
		return stockupcount;
	}

	public void setStockupcount(String stockupcount) {
		this.stockupcount = stockupcount;
	}

	public String getStoragename() {
		return storagename;
	}

	public void setStoragename(String storagename) {
		this.storagename = storagename;
	}

	public String getValidtime() {
		return validtime;
	}

	public void setValidtime(String validtime) {
		this.validtime = validtime;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	/**
	 * Returns raw text; the detail screen formats it to two decimals only after parsing it.
	 */
	public String getTotalmoney() {
		return totalmoney;
	}

	public void setTotalmoney(String totalmoney) {
		this.totalmoney = totalmoney;
	}

	public String getProtypename() {
		return protypename;
	}

	public void setProtypename(String protypename) {
		this.protypename = protypename;
	}

	public String getInstocktime() {
		return instocktime;
	}

	public void setInstocktime(String instocktime) {
		this.instocktime = instocktime;
	}

	/**
	 * Set only through setZhudanwei, because the constructor leaves this field out.
	 */
	public String getZhudanwei() {
		return zhudanwei;
	}

	public void setZhudanwei(String zhudanwei) {
		this.zhudanwei = zhudanwei;
	}

	public String getZhudanweishuliang() {
		return zhudanweishuliang;
	}

	public void setZhudanweishuliang(String zhudanweishuliang) {
		this.zhudanweishuliang = zhudanweishuliang;
	}

	public String getFudanwei() {
		return fudanwei;
	}

	public void setFudanwei(String fudanwei) {
		this.fudanwei = fudanwei;
	}

	public String getFudanweishuliang() {
		return fudanweishuliang;
	}

	/**
	 * Like the other three unit fields, this value is read by neither the list adapter nor the
	 * detail screen.
	 */
	public void setFudanweishuliang(String fudanweishuliang) {
		this.fudanweishuliang = fudanweishuliang;
	}
}
