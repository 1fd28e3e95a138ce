/*
 * Holds one news item as eighteen Strings fixed by the full constructor. Seven getters expose id,
 * title, publisher, time, read flag, folder and autoname. Content, category, type and visibility
 * fields are stored but cannot be read here. Every value stays text, viewcount and isvisited
 * included, so callers compare or parse strings.
 */
package com.cytatia.news;

import java.io.Serializable;

/**
 * 一条新闻: a row of news getBeans (table xwgg).
 */
public class News_Model_Info implements Serializable {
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
	private String content;
	private String departid;
	private String viewcount;
	private String folder;
	private String autoname;

	/**
	 * Leaves all fields null, and nothing here can set them, so every getter on such an instance
	 * returns null.
	 */
	public News_Model_Info() {
	}

	/**
	 * Takes eighteen positional String parameters. A caller that swaps two of them, for example
	 * typeid and categoryid, compiles and stores the wrong values without any error.
	 */
	public News_Model_Info(String id, String title, String typeid, String cansee, String publisher, String publisherid, String publishtime, String note, String canseeid, String categoryid, String typename, String categoryname, String isvisited, String content, String departid, String viewcount, String folder, String autoname) {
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
		this.content = content;
		this.departid = departid;
		this.viewcount = viewcount;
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
