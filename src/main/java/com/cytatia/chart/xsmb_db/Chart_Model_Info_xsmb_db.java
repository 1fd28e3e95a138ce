/*
 * Serializable holder for one sales-target row, kept as the raw strings from the server. Being
 * Serializable lets a list of these travel in an Intent extra to the chart screen, whose chart
 * code parses returnedmoney and totalsales as floats.
 */
package com.cytatia.chart.xsmb_db;

import java.io.Serializable;

/**
 * Without an explicit serialVersionUID, a stored or sent instance only reads back into a class
 * whose computed ID matches.
 */
@SuppressWarnings("serial")
public class Chart_Model_Info_xsmb_db implements Serializable {

	/**
	 * Values come straight from the server JSON, with no numeric checks.
	 */
	private String totalsales; // 目标销售
	private String accountname; // 销售人员
	private String totalsendgoodsmoney; // 销售金额
	private String returnedmoney; // 回款
	private String tgper; // 完成率
	private String year;// 年
	private String month;// 月

	/**
	 * Used by Chart_Json_xsmb_db as the fallback when parsing fails; every field stays null.
	 */
	public Chart_Model_Info_xsmb_db() {
	}

	/**
	 * 销售目标数据
	 * 
	 * @param totalsales
	 *            目标销售
	 * @param accountname
	 *            销售人员
	 * @param totalsendgoodsmoney
	 *            销售金额
	 * @param returnedmoney
	 *            回款
	 * @param tgper
	 *            完成率
	 * @param year
	 *            年
	 * @param month
	 *            月
	 */
	public Chart_Model_Info_xsmb_db(String totalsales, String accountname,
									String totalsendgoodsmoney, String returnedmoney, String tgper,String year,String month) {
		// The argument order must follow the JSON keys in Chart_Json_xsmb_db.getStock, since every
		// parameter is a String and a swap would not be caught when compiling.
		this.totalsales = totalsales;
		this.accountname = accountname;
		this.totalsendgoodsmoney = totalsendgoodsmoney;
		this.returnedmoney = returnedmoney;
		this.tgper = tgper;
		this.year = year;
		this.month = month;
	}

	public String getTotalsales() {
		return totalsales;
	}

	public void setTotalsales(String totalsales) {
		this.totalsales = totalsales;
	}

	public String getAccountname() {
		return accountname;
	}

	public void setAccountname(String accountname) {
		this.accountname = accountname;
	}

	public String getTotalsendgoodsmoney() {
		return totalsendgoodsmoney;
	}

	public void setTotalsendgoodsmoney(String totalsendgoodsmoney) {
		this.totalsendgoodsmoney = totalsendgoodsmoney;
	}

	public String getReturnedmoney() {
		return returnedmoney;
	}

	public void setReturnedmoney(String returnedmoney) {
		this.returnedmoney = returnedmoney;
	}

	public String getTgper() {
		return tgper;
	}

	public void setTgper(String tgper) {
		this.tgper = tgper;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}
}
