/*
 * Holds one resource-library file as three Strings set once by the constructor. Only the shown and
 * stored names can be read back, so id stays inside the object.
 */
package com.cytatia.filemanage;

import java.io.Serializable;

/**
 * One file of the resource library: fileid is the stored name under uploadfile/ (its extension
 * picks the viewer), filename the name shown.
 */
public class FileManage_list_1_Model_Info implements Serializable {
	private String id;
	private String filename;
	private String fileid;

	/**
	 * Values are stored as given, with no null or empty check, so a blank fileid has no extension
	 * to go by.
	 */
	public FileManage_list_1_Model_Info(String id, String filename, String fileid) {
		this.id = id;
		this.filename = filename;
		this.fileid = fileid;
	}

	public String getFilename() {
		return filename;
	}

	public String getFileid() {
		return fileid;
	}

}
