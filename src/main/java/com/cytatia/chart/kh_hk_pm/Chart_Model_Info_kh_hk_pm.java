/*
 * Carries one customer's row of figures as plain strings. It is Serializable so Chart_kh_hk_pm can
 * read an ArrayList of these from the Intent extra "info" and plot one bar per row.
 */
package com.cytatia.chart.kh_hk_pm;

import java.io.Serializable;

public class Chart_Model_Info_kh_hk_pm implements Serializable {
	private String custname;
	private String custid;
	private String salerid;
	private String departname;
	private String saler;
	private String receivername;
	/**
	 * Chart_kh_hk_pm passes this through Float.parseFloat for the bar height, so it must hold
	 * numeric text such as "1200.5"; null or non-numeric text makes that chart throw.
	 */
	private String zongreturnmoney;

	public Chart_Model_Info_kh_hk_pm() {
	}

	/**
	 * All seven values are positional and all are String, so swapping two arguments still
	 * compiles.
	 */
	public Chart_Model_Info_kh_hk_pm(String custname, String custid,String salerid,String departname, String saler, String receivername, String zongreturnmoney) {
		this.custname = custname;
		this.custid = custid;
		this.salerid = salerid;
        this.departname = departname;
		this.saler = saler;
		this.receivername = receivername;
		this.zongreturnmoney = zongreturnmoney;
	}

	public String getCustname() {
		return custname;
	}

	public void setCustname(String custname) {
		this.custname = custname;
	}

	public String getCustid() {
		return custid;
	}

	public void setCustid(String custid) {
		this.custid = custid;
	}

	public String getSalerid() {
		return salerid;
	}

	public void setSalerid(String salerid) {
		this.salerid = salerid;
	}

	public String getDepartname() {
		return departname;
	}

	public void setDepartname(String departname) {
		this.departname = departname;
	}

	public String getSaler() {
		return saler;
	}

	public void setSaler(String saler) {
		this.saler = saler;
	}

	public String getReceivername() {
		return receivername;
	}

	public void setReceivername(String receivername) {
		this.receivername = receivername;
	}

	public String getZongreturnmoney() {
		return zongreturnmoney;
	}

	public void setZongreturnmoney(String zongreturnmoney) {
		this.zongreturnmoney = zongreturnmoney;
	}
}
