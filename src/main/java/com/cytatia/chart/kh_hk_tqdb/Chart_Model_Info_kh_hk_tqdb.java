/*
 * Holds one report row: customer name, this period's return amount, last year's return for the
 * same period and a completion percentage, all kept as the strings read from JSON. It is
 * Serializable so a list of rows can travel in an Intent extra to the chart screen.
 */
package com.cytatia.chart.kh_hk_tqdb;

import java.io.Serializable;

public class Chart_Model_Info_kh_hk_tqdb implements Serializable{
	/**
	 * 客户名称
	 */
	private String custname;
	/**
	 * 回款金额
	 */
	private String returnmoney;
	/**
	 * 去年同期回款
	 */
	private String lastyear;
	/**
	 * 完成比例
	 */
	private String mypercent;
	
	/**
	 * Leaves every field null; the JSON parser returns this form when a key is missing.
	 */
	public Chart_Model_Info_kh_hk_tqdb(){}
	
	public Chart_Model_Info_kh_hk_tqdb(String custname,String returnmoney,String lastyear,String mypercent){
		this.custname = custname;
		this.returnmoney = returnmoney;
		this.lastyear = lastyear;
		this.mypercent = mypercent;
	}

	public String getCustname() {
		return custname;
	}

	public void setCustname(String custname) {
		this.custname = custname;
	}

	public String getReturnmoney() {
		return returnmoney;
	}

	public void setReturnmoney(String returnmoney) {
		this.returnmoney = returnmoney;
	}

	public String getLastyear() {
		return lastyear;
	}

	public void setLastyear(String lastyear) {
		this.lastyear = lastyear;
	}

	public String getMypercent() {
		return mypercent;
	}

	public void setMypercent(String mypercent) {
		this.mypercent = mypercent;
	}
	
	
}
