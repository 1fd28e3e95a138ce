/*
 * Holds one goods line of a purchase order as seven Strings with getters and setters; the class
 * computes nothing from them.
 */
package com.cytatia.purchase_xinxi.info;

import java.io.Serializable;

/**
 * One goods line (采购明细, table cgmx) of a purchase order from purchase getPurchaseDetail,
 * filled by JsonUtil.jsonToList with field name = JSON key.
 */
public class Purchase_XinXi_Goods implements Serializable {

	private String proname;// 物料名称
	/**
	 * prono is kept as text, so codes with leading zeros keep them.
	 */
	private String prono;// 编码
	private String specification;// 规格
	private String mainunitname;// 单位
	private String singleprice;// 单价
	private String procount;// 数量
	/**
	 * money is stored as sent and is never checked against singleprice times procount. For
	 * example, a price of 2.5 and a count of 4 show 10 only if the server sent 10.
	 */
	private String money;// 金额

	public String getProname() {
		return proname;
	}


	public void setProname(String proname) {
		this.proname = proname;
	}


	public String getProno() {
		return prono;
	}


	public void setProno(String prono) {
		this.prono = prono;
	}


	public String getSpecification() {
		return specification;
	}


	public void setSpecification(String specification) {
		this.specification = specification;
	}


	public String getMainunitname() {
		return mainunitname;
	}


	public void setMainunitname(String mainunitname) {
		this.mainunitname = mainunitname;
	}


	public String getSingleprice() {
		return singleprice;
	}


	public void setSingleprice(String singleprice) {
		this.singleprice = singleprice;
	}


	public String getProcount() {
		return procount;
	}


	public void setProcount(String procount) {
		this.procount = procount;
	}


	public String getMoney() {
		return money;
	}


	public void setMoney(String money) {
		this.money = money;
	}
}
