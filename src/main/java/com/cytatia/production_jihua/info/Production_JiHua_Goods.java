/*
 * Holds one product line with no constructor or setters, so its fields are filled only by
 * reflection during parsing and read back through the getters.
 */
package com.cytatia.production_jihua.info;

import java.io.Serializable;

/**
 * A product line of a production plan, read by Gson from getDetailPlanBeans.
 */
public class Production_JiHua_Goods implements Serializable {
	private String proname;
	private String specification;
	private String mainunitname;
	private String needcount;
	private String freecount;
	private String plancount;
	/**
	 * isurgent is the only int field: a missing key leaves it 0, while the String fields stay
	 * null.
	 */
	private int isurgent;
	private String pronote;

	public String getProname() {
		return proname;
	}

	public String getSpecification() {
		return specification;
	}

	public String getMainunitname() {
		return mainunitname;
	}

	public String getNeedcount() {
		return needcount;
	}

	public String getFreecount() {
		return freecount;
	}

	public String getPlancount() {
		return plancount;
	}

	public int getIsurgent() {
		return isurgent;
	}

	public String getPronote() {
		return pronote;
	}
}
