/*
 * A unit's id, name, price and main-unit flag. With no constructor or setters, the fields stay 0,
 * null and false unless filled by field name.
 */
package com.cytatia.mydialog;

/**
 * 产品单位: one entry of a product's unitlist, read with JsonUtil.jsonToList.
 */
public class Goods_Dialog_Model {
	private int id;
	private String name;
	private double proprice;
	private boolean ismain;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public double getProprice() {
		return proprice;
	}

	public boolean isIsmain() {
		return ismain;
	}
}
