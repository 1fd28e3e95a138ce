/*
 * Serializable holder for one ranking row, with every value kept as the string the server sent, so
 * it can travel inside an Intent bundle to the chart screen.
 */
package com.cytatia.chart.xsy_fh_pm;

import java.io.Serializable;

public class Chart_Model_Info_xsy_fh_pm implements Serializable{
	private String name;
	private String xsyname;
	private String prono;
	private String singleprice;
	private String prounitname;
	private String specification;
	private String totalcount;//发货数量
	private String totalmoney;
	
	/**
	 * Leaves every field null; getStock returns such an instance when parsing fails.
	 */
	public Chart_Model_Info_xsy_fh_pm(){};
	/**
	 * The argument order must match the call in Chart_Json_xsy_fh_pm.getStock, since every
	 * parameter is a String and a swap would not be caught by the compiler.
	 */
	public Chart_Model_Info_xsy_fh_pm(String name, String xsyname,String prono, String singleprice,String prounitname,String specification,String totalcount,String totalmoney) {
		this.name = name;
		this.xsyname = xsyname;
		this.prono = prono;
		this.singleprice = singleprice;
		this.prounitname = prounitname;
		this.specification = specification;
		this.totalcount = totalcount;
		this.totalmoney = totalmoney;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getXsyname() {
		return xsyname;
	}
	public void setXsyname(String xsyname) {
		this.xsyname = xsyname;
	}
	public String getProno() {
		return prono;
	}
	public void setProno(String prono) {
		this.prono = prono;
	}
	public String getSingleprice() {
		return singleprice;
	}
	public void setSingleprice(String singleprice) {
		this.singleprice = singleprice;
	}
	public String getProunitname() {
		return prounitname;
	}
	public void setProunitname(String prounitname) {
		this.prounitname = prounitname;
	}
	public String getSpecification() {
		return specification;
	}
	public void setSpecification(String specification) {
		this.specification = specification;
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

}
