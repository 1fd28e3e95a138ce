/*
 * A serializable holder for one material line: id, name, size, unit id and name, count, price and
 * number, with a getter and setter for each. Being Serializable lets it travel in Bundle extras.
 */
package com.cytatia.production_lingliao.info;

import java.io.Serializable;

public class Production_LingLiao_SCZ implements Serializable {

	/**
	 * Every field is a String, so count and price are kept as text and any arithmetic must parse
	 * them first.
	 */
	private String id;
	private String name;
	private String mtsize;
	private String mtunitid;
	private String mtunitname;
	private String mtcount;
	private String mtprice;
	private String mtno;

	public String getMtno() {
		return mtno;
	}

	public void setMtno(String mtno) {
		this.mtno = mtno;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMtsize() {
		return mtsize;
	}

	public void setMtsize(String mtsize) {
		this.mtsize = mtsize;
	}

	public String getMtunitid() {
		return mtunitid;
	}

	public void setMtunitid(String mtunitid) {
		this.mtunitid = mtunitid;
	}

	public String getMtunitname() {
		return mtunitname;
	}

	public void setMtunitname(String mtunitname) {
		this.mtunitname = mtunitname;
	}

	public String getMtcount() {
		return mtcount;
	}

	public void setMtcount(String mtcount) {
		this.mtcount = mtcount;
	}

	public String getMtprice() {
		return mtprice;
	}

	public void setMtprice(String mtprice) {
		this.mtprice = mtprice;
	}

}
