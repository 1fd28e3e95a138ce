/*
 * Holds one list record as ten string fields. SpDefine_Frame_Two.parserResult builds it from a
 * JSON row, and it is handed to SpDefine_Info_Aty through a Bundle with putSerializable. Being
 * Serializable is what lets it travel in that Bundle, so any added field must be serializable too.
 * The setters let a holder change fields after construction, and nothing here validates values.
 */
package com.cytatia.spdefine;

import java.io.Serializable;

public class SpDefine_Model_Info implements Serializable {
	private String id;
	private String creator;
	private String creatorid;
	private String createtime;
	private String sptypeid;
	private String sptypename;
	private String spstatus;
	private String replycontent;
	private String spchoose;
	private String spnodename;
	


	/**
	 * Every parameter is a string, passed in the same order parserResult uses; because they share
	 * one type, swapping two arguments, such as id and creator, compiles and silently mixes the
	 * fields.
	 */
	public SpDefine_Model_Info(String id, String creator, String creatorid,
			String createtime, String sptypeid, String sptypename,
			String spstatus, String replycontent, String spchoose,
			String spnodename) {
		super();
		this.id = id;
		this.creator = creator;
		this.creatorid = creatorid;
		this.createtime = createtime;
		this.sptypeid = sptypeid;
		this.sptypename = sptypename;
		this.spstatus = spstatus;
		this.replycontent = replycontent;
		this.spchoose = spchoose;
		this.spnodename = spnodename;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getCreatorid() {
		return creatorid;
	}

	public void setCreatorid(String creatorid) {
		this.creatorid = creatorid;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getSptypeid() {
		return sptypeid;
	}

	public void setSptypeid(String sptypeid) {
		this.sptypeid = sptypeid;
	}

	public String getSptypename() {
		return sptypename;
	}

	public void setSptypename(String sptypename) {
		this.sptypename = sptypename;
	}

	public String getSpstatus() {
		return spstatus;
	}

	public void setSpstatus(String spstatus) {
		this.spstatus = spstatus;
	}

	public String getReplycontent() {
		return replycontent;
	}

	public void setReplycontent(String replycontent) {
		this.replycontent = replycontent;
	}

	public String getSpchoose() {
		return spchoose;
	}

	public void setSpchoose(String spchoose) {
		this.spchoose = spchoose;
	}

	public String getSpnodename() {
		return spnodename;
	}

	public void setSpnodename(String spnodename) {
		this.spnodename = spnodename;
	}

}
