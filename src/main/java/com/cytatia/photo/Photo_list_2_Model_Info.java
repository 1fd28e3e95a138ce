/*
 * Holds one customer row as id, name and last upload time, all set once by the constructor and
 * read through getters. Every value stays a String, the time included.
 */
package com.cytatia.photo;

import java.io.Serializable;

/**
 * A customer that has pictures: its id, used to open the customer's picture list, its name and
 * the time of the last upload.
 */
public class Photo_list_2_Model_Info implements Serializable {
	private String id;
	private String custname;
	private String uploadertime;

	/**
	 * Values are stored as given, null included.
	 */
	public Photo_list_2_Model_Info(String id, String custname, String uploadertime) {
		this.id = id;
		this.custname = custname;
		this.uploadertime = uploadertime;
	}

	public String getId() {
		return id;
	}

	public String getCustname() {
		return custname;
	}

	public String getUploadertime() {
		return uploadertime;
	}

}
