/*
 * Holds one report row as seven strings. The class is Serializable so that a list of rows can
 * travel in an Intent extra from the list fragment to the chart screen.
 */
package com.cytatia.chart.cp_fh_tqdb;

import java.io.Serializable;

public class Chart_Model_Info_cp_fh_tqdb implements Serializable{

	/**
	 * Filled from the JSON key proname, not name.
	 */
	private String name;
	private String prono;
	private String specification;
	private String createtime;
	/**
	 * Kept as text; the chart screen parses totalcount and uptotalcount with Float.parseFloat and
	 * draws them as the current-year and previous-year bars, so a null or non-numeric value fails
	 * there.
	 */
	private String totalcount;
	private String upcreatetime;
	private String uptotalcount;
	
	public Chart_Model_Info_cp_fh_tqdb(String name, String prono,
			String specification, String createtime, String totalcount,
			String upcreatetime, String uptotalcount) {
		this.name = name;
		this.prono = prono;
		this.specification = specification;
		this.createtime = createtime;
		this.totalcount = totalcount;
		this.upcreatetime = upcreatetime;
		this.uptotalcount = uptotalcount;
	}
	/**
	 * Leaves every field null; the JSON parser returns such a model when a field is missing.
	 */
	public Chart_Model_Info_cp_fh_tqdb() {
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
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
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getTotalcount() {
		return totalcount;
	}
	public void setTotalcount(String totalcount) {
		this.totalcount = totalcount;
	}
	public String getUpcreatetime() {
		return upcreatetime;
	}
	public void setUpcreatetime(String upcreatetime) {
		this.upcreatetime = upcreatetime;
	}
	public String getUptotalcount() {
		return uptotalcount;
	}
	public void setUptotalcount(String uptotalcount) {
		this.uptotalcount = uptotalcount;
	}
}
