/*
 * Pairs a report type's id with its name; both are fixed at construction and read through getters.
 */
package com.cytatia.reprt.newlx;

/** A report type that can be written: its id and name (日报, 周报...). */
public class LX_ShangBao {
	private String id;
	private String name;

	public LX_ShangBao(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
