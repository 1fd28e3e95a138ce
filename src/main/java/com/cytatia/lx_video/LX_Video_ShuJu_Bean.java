/*
 * Holds one video item as a set of string and int fields with matching getters and setters.
 * Because it is Serializable, instances can be passed through Java serialization, for example as
 * Intent or Bundle extras. The ten-argument constructor fills vid through duration in one step.
 * description, videoname, autoname, imgname, note, ison and isvisited stay null or 0 until their
 * setters are called.
 */
package com.cytatia.lx_video;

import java.io.Serializable;

public class LX_Video_ShuJu_Bean implements Serializable{
	private String vid;//来自哪张表
	private String title;//标题
	private String link;//链接地址
	private String thumbnail;//图片名称
	private String description;
	private String bigthumbnail;//图片名称
	private String state;
	private String created;
	private String published;
	/**
	 * A plain int, so an object built without an id reads as 0 rather than null.
	 */
	private int id;
	private String duration;
	private String videoname;
	private String autoname;
	private String imgname;
	private String note;	
	private int ison;
	/**
	 * Kept as a String, not a boolean, so callers compare it as text.
	 */
	private String isvisited;
public String getIsvisited() {
		return isvisited;
	}

	public void setIsvisited(String isvisited) {
		this.isvisited = isvisited;
	}

/**
 * Leaves every field at its default so the object can be filled through setters.
 */
public LX_Video_ShuJu_Bean() {

	}

	public LX_Video_ShuJu_Bean(String title,String imgName) {

		}
	
	/**
	 * Nine of the ten parameters are Strings in a fixed order: thumbnail comes before
	 * bigthumbnail, id is ninth and duration last. Swapped string arguments still compile, so
	 * callers must follow this order exactly.
	 */
	public LX_Video_ShuJu_Bean(String vid,String title,String link,String thumbnail,String bigthumbnail,String state,String created
			,String published,int id,String duration) {

	this.vid=vid;
	this.title=title;
	this.link=link;
	this.thumbnail=thumbnail;
	this.bigthumbnail=bigthumbnail;
	this.state=state;
	this.created=created;
	this.published=published;
	this.id=id;
	this.duration=duration;

		}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getVid() {
		return vid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLink() {
		return link;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setBigthumbnail(String bigthumbnail) {
		this.bigthumbnail = bigthumbnail;
	}

	public String getBigthumbnail() {
		return bigthumbnail;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getState() {
		return state;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getCreated() {
		return created;
	}

	public void setPublished(String published) {
		this.published = published;
	}

	public String getPublished() {
		return published;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getDuration() {
		return duration;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setVideoname(String videoname) {
		this.videoname = videoname;
	}

	public String getVideoname() {
		return videoname;
	}

	public void setAutoname(String autoname) {
		this.autoname = autoname;
	}

	public String getAutoname() {
		return autoname;
	}

	public void setImgname(String imgname) {
		this.imgname = imgname;
	}

	public String getImgname() {
		return imgname;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getNote() {
		return note;
	}

	public void setIson(int ison) {
		this.ison = ison;
	}

	public int getIson() {
		return ison;
	}


}
