/*
 * Carries one announcement as fifteen Strings that are set only through the full constructor. The
 * empty constructor leaves every field null. Only seven fields have getters, so the rest are
 * stored but not read through this class.
 */
package com.cytatia.placard;

import java.io.Serializable;

/**
 * 一条公告: a row of news getBeans (table xwgg) with typename 公告.
 */
public class Placard_Model_Info implements Serializable {
	private String id;
	private String title;
	private String typeid;
	private String cansee;
	private String publisher;
	private String publisherid;
	private String publishtime;
	private String note;
	private String canseeid;
	private String categoryid;
	private String typename;
	private String categoryname;
	private String isvisited;
	private String folder;
	private String autoname;

	public Placard_Model_Info() {
	}

	/**
	 * Arguments go to fields in declared order, so a caller must pass them in exactly this order;
	 * all fifteen are Strings, so a swapped pair such as publisher and publisherid compiles
	 * without any warning.
	 */
	public Placard_Model_Info(String id, String title, String typeid, String cansee, String publisher, String publisherid, String publishtime, String note, String canseeid, String categoryid, String typename, String categoryname, String isvisited, String folder, String autoname) {
		this.id = id;
		this.title = title;
		this.typeid = typeid;
		this.cansee = cansee;
		this.publisher = publisher;
		this.publisherid = publisherid;
		this.publishtime = publishtime;
		this.note = note;
		this.canseeid = canseeid;
		this.categoryid = categoryid;
		this.typename = typename;
		this.categoryname = categoryname;
		this.isvisited = isvisited;
		this.folder = folder;
		this.autoname = autoname;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPublisher() {
		return publisher;
	}

	public String getPublishtime() {
		return publishtime;
	}

	/**
	 * isvisited is returned as the raw String, with no mapping to a boolean here.
	 */
	public String getIsvisited() {
		return isvisited;
	}

	public String getFolder() {
		return folder;
	}

	public String getAutoname() {
		return autoname;
	}
}
