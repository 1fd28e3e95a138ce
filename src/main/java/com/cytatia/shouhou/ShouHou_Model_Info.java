/*
 * Holds one service question row: the question text, its handling result and state, the submit and
 * handling times, and the ids and names of the submitter and handler. ShouHou_Gl_one fills a list
 * of these from the rows array of its search response. It hands a tapped one to the detail screen
 * inside an Intent.
 */
package com.cytatia.shouhou;

import java.io.Serializable;

/**
 * Serializable lets an instance travel through Bundle.putSerializable. Every field is a String, so
 * flags such as isdeal and isvalid keep the server's text form.
 */
public class ShouHou_Model_Info implements Serializable {
	
	//问题描述
	private String question;
	//处理结果
	private String dealresult;
	//是否处理
	private String isdeal;
	//提交日期
	private String submittime;
	//处理日期
	private String dealtime;
	//提交人id
	private String creatorid;
	//自增id
	private String id;
	//处理人id
	private String dealcreatorid;
	//提交人名称
	private String creator;
	//操作人名称
	private String dealcreator;
	//是否删除
	private String isvalid;
	
	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	public String getDealresult() {
		return dealresult;
	}
	public void setDealresult(String dealresult) {
		this.dealresult = dealresult;
	}
	public String getIsdeal() {
		return isdeal;
	}
	public void setIsdeal(String isdeal) {
		this.isdeal = isdeal;
	}
	public String getSubmittime() {
		return submittime;
	}
	public void setSubmittime(String submittime) {
		this.submittime = submittime;
	}
	public String getDealtime() {
		return dealtime;
	}
	public void setDealtime(String dealtime) {
		this.dealtime = dealtime;
	}
	public String getCreatorid() {
		return creatorid;
	}
	public void setCreatorid(String creatorid) {
		this.creatorid = creatorid;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getDealcreatorid() {
		return dealcreatorid;
	}
	public void setDealcreatorid(String dealcreatorid) {
		this.dealcreatorid = dealcreatorid;
	}
	public String getCreator() {
		return creator;
	}
	public void setCreator(String creator) {
		this.creator = creator;
	}
	public String getDealcreator() {
		return dealcreator;
	}
	public void setDealcreator(String dealcreator) {
		this.dealcreator = dealcreator;
	}
	public String getIsvalid() {
		return isvalid;
	}
	public void setIsvalid(String isvalid) {
		this.isvalid = isvalid;
	}
	
	
	
	
}
