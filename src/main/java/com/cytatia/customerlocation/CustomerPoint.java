/*
 * Gson fills these fields by name, so renaming a field breaks its link to the reply's key. Only
 * the coordinates have setters, which lets callers overwrite them after loading.
 */
package com.cytatia.customerlocation;

import java.io.Serializable;

/**
 * A customer on the customer-location map, read by Gson from the getCustomerPositionList reply.
 * The coordinates are text; an empty one stands for an unknown position.
 */
public class CustomerPoint implements Serializable {
	private String name;
	private String classname;
	private String tracelevel;
	private String receivercell;
	/**
	 * Text coordinates must be checked for empty before they are parsed into numbers.
	 */
	private String latitudeafter;
	private String longitudeafter;

	public String getName() {
		return name;
	}

	public String getClassname() {
		return classname;
	}

	public String getTracelevel() {
		return tracelevel;
	}

	public String getReceivercell() {
		return receivercell;
	}

	public String getLatitudeafter() {
		return latitudeafter;
	}

	public void setLatitudeafter(String latitudeafter) {
		this.latitudeafter = latitudeafter;
	}

	public String getLongitudeafter() {
		return longitudeafter;
	}

	public void setLongitudeafter(String longitudeafter) {
		this.longitudeafter = longitudeafter;
	}
}
