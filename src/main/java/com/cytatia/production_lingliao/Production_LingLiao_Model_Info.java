/*
 * Carries one picking list as thirteen read-only Strings. There is no constructor or setter, so
 * the values come only from reflection-based parsing, and Serializable lets the whole object be
 * handed on unchanged.
 */
package com.cytatia.production_lingliao;

import java.io.Serializable;

/**
 * A picking list (领料单) as its list reads it by Gson; it goes to the stock-out screen as an extra.
 */
public class Production_LingLiao_Model_Info implements Serializable {
	private String id;
	private String bomno;
	private String planno;
	private String proname;
	private String proid;
	/**
	 * isstockout and flag are kept as the server's text, with no conversion to a boolean or number
	 * here.
	 */
	private String isstockout;
	private String creator;
	private String createtime;
	/**
	 * plancount is text, so any arithmetic on it needs a parse by the reader, which must also
	 * handle an empty or null value.
	 */
	private String plancount;
	private String flag;
	private String specification;
	private String mainunitname;
	private String note;

	public String getId() {
		return id;
	}

	public String getBomno() {
		return bomno;
	}

	public String getPlanno() {
		return planno;
	}

	public String getProname() {
		return proname;
	}

	public String getProid() {
		return proid;
	}

	public String getIsstockout() {
		return isstockout;
	}

	public String getCreator() {
		return creator;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getPlancount() {
		return plancount;
	}

	public String getFlag() {
		return flag;
	}

	public String getSpecification() {
		return specification;
	}

	public String getMainunitname() {
		return mainunitname;
	}

	public String getNote() {
		return note;
	}
}
