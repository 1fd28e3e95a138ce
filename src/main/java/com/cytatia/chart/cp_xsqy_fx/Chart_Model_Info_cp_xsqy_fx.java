/*
 * Holds one sales row as nine strings. Chart_Json_cp_xsqy_fx fills it from the keys proname,
 * totalmoney, totalcount, departname, prono, saleprice, protypename, prounitname and
 * specification, in constructor order. It is Serializable because a list of these travels in an
 * Intent bundle to Chart_cp_xsqy_fx. That screen parses allcount and allmoney with
 * Float.parseFloat, so those two values must be numeric text.
 */
package com.cytatia.chart.cp_xsqy_fx;

import java.io.Serializable;

public class Chart_Model_Info_cp_xsqy_fx implements Serializable{
	private String name;
	private String allmoney;
	private String allcount;
	private String departname;
	
	private String bianhao;
	private String danjia;
	private String leixing;
	private String danwei;
	private String guige;
	
	/**
	 * Chart_Json_cp_xsqy_fx returns an instance from this constructor, with every field null, when
	 * parsing fails.
	 */
	public Chart_Model_Info_cp_xsqy_fx(){}
	public Chart_Model_Info_cp_xsqy_fx(String name, String allmoney, String allcount,
			String departname, String bianhao, String danjia, String leixing,
			String danwei, String guige) {
		this.name = name;
		this.allmoney = allmoney;
		this.allcount = allcount;
		this.departname = departname;
		this.bianhao = bianhao;
		this.danjia = danjia;
		this.leixing = leixing;
		this.danwei = danwei;
		this.guige = guige;
	}
	/**
	 * Leaves bianhao, danjia, leixing, danwei and guige null.
	 */
	public Chart_Model_Info_cp_xsqy_fx(String name, String allmoney, String allcount,
			String departname) {
		this.name = name;
		this.allmoney = allmoney;
		this.allcount = allcount;
		this.departname = departname;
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
	public String getDepartname() {
		return departname;
	}
	public void setDepartname(String departname) {
		this.departname = departname;
	}

}
