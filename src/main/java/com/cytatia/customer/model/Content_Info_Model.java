/*
 * Immutable event payload: the constructor fixes name and tel, and the class only exposes them for
 * reading.
 */
package com.cytatia.customer.model;

/**
 * EventBus event that carries a contact's name and phone; the add screen's contacts tab fills its
 * last contact row from it.
 */
public class Content_Info_Model {
	private String name;
	private String tel;

	public Content_Info_Model(String name, String tel) {
		this.name = name;
		this.tel = tel;
	}

	public String getName() {
		return name;
	}

	public String getTel() {
		return tel;
	}
}
