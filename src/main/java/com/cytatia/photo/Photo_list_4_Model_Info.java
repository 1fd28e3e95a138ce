/*
 * Holds one attachment row as nine Strings fixed by the constructor. Only fileid and filename can
 * be read. The table link, index, enable flag and random code travel with the object unused here.
 */
package com.cytatia.photo;

import java.io.Serializable;

/**
 * One file attached to a record (for example a goods return): fileid is the stored name under
 * uploadfile/, filename the name shown.
 */
public class Photo_list_4_Model_Info implements Serializable {
	private String id;
	private String tablename;
	private String tableid;
	private String fileid;
	private String fileids;
	private String filename;
	private String maxindex;
	private String isenable;
	private String randomcode;

	/**
	 * Takes nine positional String parameters. Swapping fileid and fileids, for instance, compiles
	 * and quietly stores the wrong name.
	 */
	public Photo_list_4_Model_Info(String id, String tablename, String tableid, String fileid,
			String fileids, String filename, String maxindex, String isenable, String randomcode) {
		this.id = id;
		this.tablename = tablename;
		this.tableid = tableid;
		this.fileid = fileid;
		this.fileids = fileids;
		this.filename = filename;
		this.maxindex = maxindex;
		this.isenable = isenable;
		this.randomcode = randomcode;
	}

	public String getFileid() {
		return fileid;
	}

	public String getFilename() {
		return filename;
	}

}
