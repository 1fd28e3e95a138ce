/*
 * Holds a person's id and name with getters only, so the values come from reflection-based
 * parsing.
 */
package com.cytatia.sign;

import java.io.Serializable;

/**
 * A salesperson in the trail picker, read by Gson from a row of the getPrincipals reply. It goes
 * to the trail map as the "info" extra.
 */
public class LocationPrincipalsBean implements Serializable {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
