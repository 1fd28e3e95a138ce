/*
 * Holds one video as ten Strings fixed by the constructor. Only title, large thumbnail, duration
 * and publish time can be read. The other fields travel with the object, for instance through
 * serialization, but are never shown.
 */
package com.cytatia.lx_video;

import java.io.Serializable;

/**
 * One video of the older list (LX_Video_JSon, LX_Video_LieBiao_Adapter); the list in use reads
 * LX_Video_ShuJu_Bean.
 */
public class LX_Video_ShuJu implements Serializable {
	private String vid;
	private String title;
	private String link;
	private String thumbnail;
	private String bigthumbnail;
	private String state;
	private String created;
	private String published;
	private String id;
	private String duration;

	/**
	 * Leaves every field null. With no setters, every getter on such an instance returns null.
	 */
	public LX_Video_ShuJu() {

	}

	public LX_Video_ShuJu(String vid, String title, String link, String thumbnail,
			String bigthumbnail, String state, String created, String published, String id,
			String duration) {
		this.vid = vid;
		this.title = title;
		this.link = link;
		this.thumbnail = thumbnail;
		this.bigthumbnail = bigthumbnail;
		this.state = state;
		this.created = created;
		this.published = published;
		this.id = id;
		this.duration = duration;
	}

	public String getTitle() {
		return title;
	}

	public String getBigthumbnail() {
		return bigthumbnail;
	}

	public String getDuration() {
		return duration;
	}

	public String getPublished() {
		return published;
	}

}
