/*
 * Holds one goods line of an order as a Serializable bean built through a no-argument constructor
 * and setters. Setters take the raw numbers, while most getters hand back text made by string
 * concatenation; getSingleprice is the one getter that returns a number.
 */
package com.cytatia.order;

import java.io.Serializable;

/**
 * Serializable lets an instance be stored in a Bundle or Intent extra; every field is a primitive
 * or a String, which serialize as they are.
 */
public class Order_Model_Goods implements Serializable{
	private String note;
	private double maincount;
	private String packspecific;
	private double totalmoney;
	private int type;
	private double stockcount;
	private double returnrate;
	private String commonname;
	private int proid;
	private int id;
	private int protypeid;
	private String saletypename;
	private int orderid;
	private double saledprice;
	private String specification;
	private String proname;
	private String prono;
	private String protype;
	private double remaincount;
	private String prounitname;
	private int saletype;
	private double singleprice;
	private int custid;
	private double saledmoney;
	private double returnmoney;
	private int prounitid;
	private String custname;
	/**
	 * Numeric fields start at 0, so an unset double reads back as "0.0" and an unset int as "0".
	 */
	public Order_Model_Goods() {
	}
	public void setNote(String note) {
		this.note = note;
	}
	public void setMaincount(double maincount) {
		this.maincount = maincount;
	}
	public void setPackspecific(String packspecific) {
		this.packspecific = packspecific;
	}
	public void setTotalmoney(double totalmoney) {
		this.totalmoney = totalmoney;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setStockcount(double stockcount) {
		this.stockcount = stockcount;
	}
	public void setReturnrate(double returnrate) {
		this.returnrate = returnrate;
	}
	public void setCommonname(String commonname) {
		this.commonname = commonname;
	}
	public void setProid(int proid) {
		this.proid = proid;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setProtypeid(int protypeid) {
		this.protypeid = protypeid;
	}
	public void setSaletypename(String saletypename) {
		this.saletypename = saletypename;
	}
	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}
	public void setSaledprice(double saledprice) {
		this.saledprice = saledprice;
	}
	public void setSpecification(String specification) {
		this.specification = specification;
	}
	public void setProname(String proname) {
		this.proname = proname;
	}
	public void setProno(String prono) {
		this.prono = prono;
	}
	public void setProtype(String protype) {
		this.protype = protype;
	}
	public void setRemaincount(double remaincount) {
		this.remaincount = remaincount;
	}
	public void setProunitname(String prounitname) {
		this.prounitname = prounitname;
	}
	public void setSaletype(int saletype) {
		this.saletype = saletype;
	}
	public void setSingleprice(double singleprice) {
		this.singleprice = singleprice;
	}
	public void setCustid(int custid) {
		this.custid = custid;
	}
	public void setSaledmoney(double saledmoney) {
		this.saledmoney = saledmoney;
	}
	public void setReturnmoney(double returnmoney) {
		this.returnmoney = returnmoney;
	}
	public void setProunitid(int prounitid) {
		this.prounitid = prounitid;
	}
	public void setCustname(String custname) {
		this.custname = custname;
	}
	/**
	 * Plain String getters return the field as stored, so an unset note comes back as null.
	 */
	public String getNote() {
		return note;
	}
	/**
	 * A double turns into its Double.toString form: 12.5 gives "12.5" and 3 gives "3.0", so
	 * callers parsing it back need Double.parseDouble, not Integer.parseInt.
	 */
	public String getMaincount() {
		return maincount+"";
	}
	public String getPackspecific() {
		return packspecific;
	}
	public String getTotalmoney() {
		// Values of 10^7 or more switch to scientific notation, so 12345678.0 returns
		// "1.2345678E7", which matters if the text is shown directly.
		return totalmoney+"";
	}
	public String getType() {
		return type+"";
	}
	public String getStockcount() {
		return stockcount+"";
	}
	public String getReturnrate() {
		return returnrate+"";
	}
	/**
	 * Unlike the other String getters, concatenation turns a null commonname into the text "null"
	 * instead of returning null.
	 */
	public String getCommonname() {
		return commonname+"";
	}
	public String getProid() {
		return proid+"";
	}
	public String getId() {
		// An id of 57 returns "57"; the setter still takes an int, so feeding the result back
		// needs Integer.parseInt.
		return id+"";
	}
	public String getProtypeid() {
		return protypeid+"";
	}
	public String getSaletypename() {
		return saletypename;
	}
	public String getOrderid() {
		return orderid+"";
	}
	public String getSaledprice() {
		return saledprice+"";
	}
	public String getSpecification() {
		return specification;
	}
	public String getProname() {
		return proname;
	}
	public String getProno() {
		return prono;
	}
	public String getProtype() {
		return protype;
	}
	public String getRemaincount() {
		return remaincount+"";
	}
	public String getProunitname() {
		return prounitname;
	}
	public String getSaletype() {
		return saletype +"";
	}
	/**
	 * Returns the raw double, so arithmetic on the unit price needs no parsing, unlike the other
	 * numeric getters.
	 */
	public double getSingleprice() {
		return singleprice;
	}
	public String getCustid() {
		return custid+"";
	}
	public String getSaledmoney() {
		return saledmoney+"";
	}
	public String getReturnmoney() {
		return returnmoney+"";
	}
	public String getProunitid() {
		return prounitid+"";
	}
	public String getCustname() {
		return custname;
	}
}
