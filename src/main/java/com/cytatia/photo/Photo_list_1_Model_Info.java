/*
 * Serializable pair of a picture type id, passed as the "id" extra to the next screen, and its
 * display name, shown in the list.
 */
package com.cytatia.photo;

import java.io.Serializable;

public class Photo_list_1_Model_Info implements Serializable {
	private String pictypeid;
	private String pictype;

	public Photo_list_1_Model_Info() {

	}

	public Photo_list_1_Model_Info(String pictypeid,String pictype) {
		this.pictypeid = pictypeid;
		this.pictype = pictype;
	}


	public String getPictypeid() {
		return pictypeid;
	}

	public void setPictypeid(String pictypeid) {
		this.pictypeid = pictypeid;
	}

	public String getPictype() {
		return pictype;
	}

	public void setPictype(String pictype) {
		this.pictype = pictype;
	}

}
