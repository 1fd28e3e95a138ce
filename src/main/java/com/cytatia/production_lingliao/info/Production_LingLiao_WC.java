/*
 * Holds one finished stock-out line as four Strings with getters only; every value, quantity and
 * batch included, stays the text the parser found.
 */
package com.cytatia.production_lingliao.info;

import java.io.Serializable;

/**
 * A line of a picking list's finished stock-out (getSODetailBeans), read by Gson: material, quantity, warehouse and batch.
 */
public class Production_LingLiao_WC implements Serializable {
	private String mtname;
	private String count;
	private String storagename;
	private String mtbatch;

	public String getMtname() {
		return mtname;
	}

	public String getCount() {
		return count;
	}

	public String getStoragename() {
		return storagename;
	}

	public String getMtbatch() {
		return mtbatch;
	}
}
