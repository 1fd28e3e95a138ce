/*
 * Holds one attachment record as six Strings set once by the constructor; only filename and fileid
 * have getters.
 */
package com.cytatia.reprt.info;

/** An attachment of a daily report, as the server's file list gives it. */
public class FileInfo {
	private String id;
	private String tablename;
	private String tableid;
	private String filename;
	private String fileid;
	private String isenable;

	public FileInfo(String id, String tablename, String tableid, String filename, String fileid, String isenable) {
		this.id = id;
		this.tablename = tablename;
		this.tableid = tableid;
		this.filename = filename;
		this.fileid = fileid;
		this.isenable = isenable;
	}

	public String getFilename() {
		return filename;
	}

	/**
	 * fileid is returned as text, with no path or URL built from it here.
	 */
	public String getFileid() {
		return fileid;
	}
}
