/*
 * Plain serializable holder for one reply to a topic, with every field stored as a String and no
 * checks or conversion. The row view reads only the replier, content and time; the rest are
 * carried along for other users. Instances are filled either through the full constructor or
 * through the no-argument one plus setters.
 */
package com.cytatia.epidemic.info;

import java.io.Serializable;

/**
 * Since every field is a String, the whole object serializes with no custom handling.
 */
public class Epidemic_Model_Item_Sp implements Serializable{
	private String id;//回复的id
	private String epidemicid;//主题id
	private String epidemictitle;//主题名称
	private String replyer;//回复者
	private String replyerid;//回复者id
	private String replytime;//回复时间
	private String replycontent;//回复内容
	private String note;//备注
	/**
	 * Kept as raw text; nothing shown here interprets its value.
	 */
	private String isrecycled;//状态
	
	/**
	 * Leaves every field null, so a caller must set any field a view later reads.
	 */
	public Epidemic_Model_Item_Sp(){
		
	}
	
	/**
	 * Parameters follow the field order: reply id, topic id, topic title, replier, replier id,
	 * time, content, note, status.
	 */
	public Epidemic_Model_Item_Sp(String id, String epidemicid,
			String epidemictitle, String replyer, String replyerid,
			String replytime, String replycontent, String note,
			String isrecycled) {
		this.id = id;
		this.epidemicid = epidemicid;
		this.epidemictitle = epidemictitle;
		this.replyer = replyer;
		this.replyerid = replyerid;
		this.replytime = replytime;
		this.replycontent = replycontent;
		this.note = note;
		this.isrecycled = isrecycled;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEpidemicid() {
		return epidemicid;
	}

	public void setEpidemicid(String epidemicid) {
		this.epidemicid = epidemicid;
	}

	public String getEpidemictitle() {
		return epidemictitle;
	}

	public void setEpidemictitle(String epidemictitle) {
		this.epidemictitle = epidemictitle;
	}

	public String getReplyer() {
		return replyer;
	}

	public void setReplyer(String replyer) {
		this.replyer = replyer;
	}

	public String getReplyerid() {
		return replyerid;
	}

	public void setReplyerid(String replyerid) {
		this.replyerid = replyerid;
	}

	public String getReplytime() {
		return replytime;
	}

	public void setReplytime(String replytime) {
		this.replytime = replytime;
	}

	public String getReplycontent() {
		return replycontent;
	}

	public void setReplycontent(String replycontent) {
		this.replycontent = replycontent;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getIsrecycled() {
		return isrecycled;
	}

	public void setIsrecycled(String isrecycled) {
		this.isrecycled = isrecycled;
	}
}
