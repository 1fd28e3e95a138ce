/*
 * Holds one customer's amounts as strings, so a list of them can travel as an Intent extra to the
 * bar-chart activity. The public accessor names differ from the field names: getSendmoney reads
 * fahuojine, getOwnmoney reads yinghuikuanjine, getReturnmoney reads huikuanjine, and
 * getReturnrate reads chongzhangjine. Callers must use these accessor names.
 */
package com.cytatia.chart.kh_hksj_db;

import java.io.Serializable;

public class Chart_Model_Info_kh_hksj_db implements Serializable {

	private String fahuojine;// 发货金额
	private String yinghuikuanjine;// 应回款金额
	private String huikuanjine;// 回款金额
	private String chongzhangjine;// 冲账金额
	private String custname;// 客户名称
	/**
	 * No constructor sets this field, so it stays null unless setZengzhange is called.
	 */
	private String zengzhange;

	public Chart_Model_Info_kh_hksj_db() {

	}

	/**
	 * Parameters map by position: returnrate fills the write-off field chongzhangjine, not a rate.
	 */
	public Chart_Model_Info_kh_hksj_db(String sendmoney, String ownmoney,
			String returnmoney, String returnrate, String custname) {
		super();
		this.fahuojine = sendmoney;
		this.yinghuikuanjine = ownmoney;
		this.huikuanjine = returnmoney;
		this.chongzhangjine = returnrate;
		this.custname = custname;
	}

	public String getSendmoney() {
		return fahuojine;
	}

	public void setSendmoney(String sendmoney) {
		this.fahuojine = sendmoney;
	}

	public String getOwnmoney() {
		return yinghuikuanjine;
	}

	public void setOwnmoney(String ownmoney) {
		this.yinghuikuanjine = ownmoney;
	}

	public String getReturnmoney() {
		return huikuanjine;
	}

	public void setReturnmoney(String returnmoney) {
		this.huikuanjine = returnmoney;
	}

	public String getReturnrate() {
		return chongzhangjine;
	}

	public void setReturnrate(String returnrate) {
		this.chongzhangjine = returnrate;
	}

	public String getCustname() {
		return custname;
	}

	public void setCustname(String custname) {
		this.custname = custname;
	}

	public String getZengzhange() {
		return zengzhange;
	}

	public void setZengzhange(String zengzhange) {
		this.zengzhange = zengzhange;
	}
}
