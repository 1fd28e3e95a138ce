/*
 * Holds one product row's name, totals, number, price, type, unit and specification as strings,
 * with a getter and setter per field. Because it is Serializable, instances can be put into Intent
 * or Bundle extras.
 */
package com.cytatia.chart.cp_fh_pm;

import java.io.Serializable;

public class Chart_Model_Info_cp_fh_pm implements Serializable {
	private String name; // 项目名称
	private String allmoney; // 总金额
	private String allcount; // 总数量
	private String bianhao;// 编号
	private String danjia;// 单价
	private String leixing;// 类型
	private String danwei;// 单位
	private String guige; // 规格

	/**
	 * Fills every field; Chart_Json_cp_fh_pm calls it with proname, totalmoney, totalcount, prono,
	 * singleprice, protypename, prounitname and specification, in that order.
	 */
	public Chart_Model_Info_cp_fh_pm(String name, String allmoney, String allcount, String bianhao, String danjia, String leixing, String danwei,
									 String guige) {
		super();
		this.name = name;
		this.allmoney = allmoney;
		this.allcount = allcount;
		this.bianhao = bianhao;
		this.danjia = danjia;
		this.leixing = leixing;
		this.danwei = danwei;
		this.guige = guige;
	}

	public String getBianhao() {
		return bianhao;
	}

	public void setBianhao(String bianhao) {
		this.bianhao = bianhao;
	}

	public String getDanjia() {
		return danjia;
	}

	public void setDanjia(String danjia) {
		this.danjia = danjia;
	}

	public String getLeixing() {
		return leixing;
	}

	public void setLeixing(String leixing) {
		this.leixing = leixing;
	}

	public String getDanwei() {
		return danwei;
	}

	public void setDanwei(String danwei) {
		this.danwei = danwei;
	}

	public String getGuige() {
		return guige;
	}

	public void setGuige(String guige) {
		this.guige = guige;
	}

	/**
	 * Leaves every field null.
	 */
	public Chart_Model_Info_cp_fh_pm() {
		super();
	}

	/**
	 * Sets only the name, total money and total count; the other five fields stay null.
	 */
	public Chart_Model_Info_cp_fh_pm(String name, String allmoney, String allcount) {
		super();
		this.name = name;
		this.allmoney = allmoney;
		this.allcount = allcount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAllmoney() {
		return allmoney;
	}

	public void setAllmoney(String allmoney) {
		this.allmoney = allmoney;
	}

	public String getAllcount() {
		return allcount;
	}

	public void setAllcount(String allcount) {
		this.allcount = allcount;
	}

}
