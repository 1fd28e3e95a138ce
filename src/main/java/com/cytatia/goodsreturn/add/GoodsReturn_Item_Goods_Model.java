/*
 * Holds one return line item as built by GoodsReturn_Item_Goods.getAllInfo. Text fields are stored
 * as given. Quantity, unit price and amount are parsed from strings into doubles, and any
 * unparseable or null input is stored as 0.
 */
package com.cytatia.goodsreturn.add;

public class GoodsReturn_Item_Goods_Model {

	private String table;
	private String proid;
	private String proname;
	private String specification;
	private String prounitname;
	private String prounitid;
	/**
	 * The three numeric fields stay 0.0 until their setters are called.
	 */
	private double procount;
	private double singleprice;
	private double goodsmoney;
	private String probatch;
	private String prono;//产品编号
	
	
	public String getProno() {
		return prono;
	}

	public void setProno(String prono) {
		this.prono = prono;
	}

	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}

	public String getProid() {
		return proid;
	}

	public void setProid(String proid) {
		this.proid = proid;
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

	public String getProunitname() {
		return prounitname;
	}

	public void setProunitname(String prounitname) {
		this.prounitname = prounitname;
	}

	public String getProunitid() {
		return prounitid;
	}

	public void setProunitid(String prounitid) {
		this.prounitid = prounitid;
	}

	public double getProcount() {
		return procount;
	}

	/**
	 * Double.parseDouble throws on null and on text that is not a number, and the catch stores 0.
	 * For example, "2.5" gives 2.5 and "" gives 0.
	 */
	public void setProcount(String procount) {
		try {
			this.procount = Double.parseDouble(procount);
		} catch (Exception e) {
			this.procount = 0;
		}
	}

	public double getSingleprice() {
		return singleprice;
	}

	/**
	 * The unit price follows the same parsing rule as the quantity.
	 */
	public void setSingleprice(String singleprice) {
		try {
			this.singleprice = Double.parseDouble(singleprice);
		} catch (Exception e) {
			this.singleprice = 0;
		}
	}

	public double getGoodsmoney() {
		return goodsmoney;
	}

	/**
	 * The amount is parsed back from the two-decimal text shown in the row, so "37.50" is stored
	 * as 37.5.
	 */
	public void setGoodsmoney(String goodsmoney) {
		try {
			this.goodsmoney = Double.parseDouble(goodsmoney);
		} catch (Exception e) {
			this.goodsmoney = 0;
		}
	}

	public String getProbatch() {
		return probatch;
	}

	public void setProbatch(String probatch) {
		this.probatch = probatch;
	}

}
