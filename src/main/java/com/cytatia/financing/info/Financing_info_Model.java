/*
 * Holds one detail record as eleven String fields, with a getter and setter for each.
 * Financing_info_KH_Aty fills a list of these from the server reply with JsonUtil.jsonToList, and
 * Financing_KH_info_item displays them. Amounts and the creation time are kept as text and are
 * never parsed here.
 */
package com.cytatia.financing.info;

public class Financing_info_Model {
	/**
	 * custid, saler and salerid are carried with the record but are not shown by
	 * Financing_KH_info_item.
	 */
	private String custid;
	private String custname;
	private String saler;
	private String salerid;
	private String zhaiyao;
	private String danjuhao;
	/**
	 * The amount fields qichujine, yingfashengjine, fashengjine and yue are passed to the row view
	 * as they are, with no number formatting.
	 */
	private String qichujine;
	private String yingfashengjine;
	private String fashengjine;
	private String yue;
	/**
	 * Raw creation time. The row view formats it with Tools.getDate before display.
	 */
	private String createtime;

	/**
	 * Every parameter is a String, so arguments passed in the wrong order still compile. The order
	 * here must match the field list above.
	 */
	public Financing_info_Model(String custid, String custname, String saler,
			String salerid, String zhaiyao, String danjuhao, String qichujine,
			String yingfashengjine, String fashengjine, String yue,
			String createtime) {
		this.custid = custid;
		this.custname = custname;
		this.saler = saler;
		this.salerid = salerid;
		this.zhaiyao = zhaiyao;
		this.danjuhao = danjuhao;
		this.qichujine = qichujine;
		this.yingfashengjine = yingfashengjine;
		this.fashengjine = fashengjine;
		this.yue = yue;
		this.createtime = createtime;
	}

	public String getCustid() {
		return custid;
	}

	public void setCustid(String custid) {
		this.custid = custid;
	}

	public String getCustname() {
		return custname;
	}

	public void setCustname(String custname) {
		this.custname = custname;
	}

	public String getSaler() {
		return saler;
	}

	public void setSaler(String saler) {
		this.saler = saler;
	}

	public String getSalerid() {
		return salerid;
	}

	public void setSalerid(String salerid) {
		this.salerid = salerid;
	}

	public String getZhaiyao() {
		return zhaiyao;
	}

	public void setZhaiyao(String zhaiyao) {
		this.zhaiyao = zhaiyao;
	}

	public String getDanjuhao() {
		return danjuhao;
	}

	public void setDanjuhao(String danjuhao) {
		this.danjuhao = danjuhao;
	}

	public String getQichujine() {
		return qichujine;
	}

	public void setQichujine(String qichujine) {
		this.qichujine = qichujine;
	}

	public String getYingfashengjine() {
		return yingfashengjine;
	}

	public void setYingfashengjine(String yingfashengjine) {
		this.yingfashengjine = yingfashengjine;
	}

	public String getFashengjine() {
		return fashengjine;
	}

	public void setFashengjine(String fashengjine) {
		this.fashengjine = fashengjine;
	}

	public String getYue() {
		return yue;
	}

	public void setYue(String yue) {
		this.yue = yue;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
