/*
 * Holds one report as eighteen Strings set once by the constructor. There are no setters, so an
 * instance does not change after it is built. Only eleven fields have getters; reporttypeid,
 * reportdate, reporter, reporterid, replyerid, replytime and note are stored but not read through
 * this class.
 */
package com.cytatia.reprt;

import java.io.Serializable;

/**
 * One daily report as the report lists read it: type, author, times, the reply with its situation
 * and quality marks, and where it was written. Every field is the String the server sent.
 */
public class Report_Model_Info implements Serializable {
	private String id;
	private String reporttypeid;
	private String reporttypename;
	private String reportdate;
	private String reporter;
	private String reporterid;
	private String isreply;
	private String replycontent;
	private String replyer;
	private String replyerid;
	private String replytime;
	private String creator;
	private String creatorid;
	private String createtime;
	private String note;
	private String situation;
	private String quality;
	private String location;

	/**
	 * All eighteen arguments are Strings taken in declared order, so a caller must match this
	 * order exactly; a swap between neighbours such as reporter and reporterid compiles without
	 * error.
	 */
	public Report_Model_Info(String id, String reporttypeid, String reporttypename, String reportdate, String reporter, String reporterid, String isreply, String replycontent, String replyer, String replyerid, String replytime, String creator, String creatorid, String createtime, String note, String situation, String quality, String location) {
		this.id = id;
		this.reporttypeid = reporttypeid;
		this.reporttypename = reporttypename;
		this.reportdate = reportdate;
		this.reporter = reporter;
		this.reporterid = reporterid;
		this.isreply = isreply;
		this.replycontent = replycontent;
		this.replyer = replyer;
		this.replyerid = replyerid;
		this.replytime = replytime;
		this.creator = creator;
		this.creatorid = creatorid;
		this.createtime = createtime;
		this.note = note;
		this.situation = situation;
		this.quality = quality;
		this.location = location;
	}

	public String getId() {
		return id;
	}

	public String getReporttypename() {
		return reporttypename;
	}

	public String getCreator() {
		return creator;
	}

	public String getCreatorid() {
		return creatorid;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getLocation() {
		return location;
	}

	/**
	 * isreply is the raw flag text, and turning it into yes or no is left to the reader.
	 */
	public String getIsreply() {
		return isreply;
	}

	public String getReplyer() {
		return replyer;
	}

	public String getReplycontent() {
		return replycontent;
	}

	/**
	 * situation and quality stay as the text the server sent, with no mapping to labels here.
	 */
	public String getSituation() {
		return situation;
	}

	public String getQuality() {
		return quality;
	}
}
