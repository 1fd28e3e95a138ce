/*
 * Holds one pending picture as plain data: id starts at 0 and changes only through setId, while
 * the other three fields are fixed by the three-argument constructor and only read afterwards.
 */
package com.cytatia.photo.select.withwifi;

/**
 * A picture waiting in the xUtils database "Photoupload" until Wi-Fi is back (NetChenge uploads
 * it): uploadid is the record it belongs to, file the local path. DbUtils needs the int id and
 * the no-argument constructor.
 */
public class photoMode {
	private int id;
	private String uploadid;
	private String filenote;
	private String file;

	public photoMode() {

	}

	public photoMode(String uploadid, String filenote, String file) {
		this.uploadid = uploadid;
		this.filenote = filenote;
		this.file = file;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUploadid() {
		return uploadid;
	}

	public String getFilenote() {
		return filenote;
	}

	public String getFile() {
		return file;
	}

}
