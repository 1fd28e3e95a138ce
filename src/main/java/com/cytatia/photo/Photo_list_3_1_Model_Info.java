/*
 * A Serializable record for one photo, holding twelve strings from the server and a url derived
 * from two of them. The constructor builds url once from filedirectory and autofilename. The
 * adapters add a root-path prefix to url to load the image. Setters change single fields, and none
 * of them recomputes url.
 */
package com.cytatia.photo;

import java.io.Serializable;

public class Photo_list_3_1_Model_Info implements Serializable {
	private String id;//照片ID
	private String uploadid;// 村ID
	private String srcfilename;// 照片原名称
	private String autofilename;// 照片名称
	private String filenote;// 照片描述
	private String createtime;// 照片上传时间
	private String pictypeid;// 照片类型ID
	private String pictype;// 照片类型
	private String filedirectory;// 照片文件夹路径
	private String custname;// 村名
	private String uploader;// 上传人
	private String uploaderid;// 上传人ID
	private String url;//照片拼接路径
	

	/**
	 * The twelve string arguments are taken in field order, so the compiler cannot catch two
	 * swapped arguments.
	 */
	public Photo_list_3_1_Model_Info(String id, String uploadid, String srcfilename, String autofilename,
			String filenote,String createtime,String pictypeid,String pictype,String filedirectory,String custname,String uploader,String uploaderid) {
		this.id = id;
		this.uploadid = uploadid;
		this.srcfilename = srcfilename;
		this.autofilename = autofilename;
		this.filenote = filenote;
		this.createtime = createtime;
		this.pictypeid = pictypeid;
		this.pictype = pictype;
		this.filedirectory = filedirectory;
		this.custname = custname;
		this.uploader = uploader;
		this.uploaderid = uploaderid;
		// Plain concatenation with no separator: "dir/" plus "a.jpg" gives "dir/a.jpg", so
		// filedirectory has to end with its own separator. A null part becomes the text "null".
		this.url =filedirectory+autofilename;
	}


	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public String getUploadid() {
		return uploadid;
	}


	public void setUploadid(String uploadid) {
		this.uploadid = uploadid;
	}


	public String getSrcfilename() {
		return srcfilename;
	}


	public void setSrcfilename(String srcfilename) {
		this.srcfilename = srcfilename;
	}

	public String getAutofilename() {
		return autofilename;
	}


	/**
	 * Leaves url unchanged; url keeps the old file name unless setUrl is also called.
	 */
	public void setAutofilename(String autofilename) {
		this.autofilename = autofilename;
	}


	public String getFilenote() {
		return filenote;
	}


	public void setFilenote(String filenote) {
		this.filenote = filenote;
	}


	public String getCreatetime() {
		return createtime;
	}


	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}


	public String getPictypeid() {
		return pictypeid;
	}


	public void setPictypeid(String pictypeid) {
		this.pictypeid = pictypeid;
	}


	public String getPictype() {
		return pictype;
	}


	public void setPictype(String pictype) {
		this.pictype = pictype;
	}


	public String getFiledirectory() {
		return filedirectory;
	}


	/**
	 * Leaves url unchanged; url keeps the old folder unless setUrl is also called.
	 */
	public void setFiledirectory(String filedirectory) {
		this.filedirectory = filedirectory;
	}


	public String getCustname() {
		return custname;
	}


	public void setCustname(String custname) {
		this.custname = custname;
	}


	public String getUploader() {
		return uploader;
	}


	public void setUploader(String uploader) {
		this.uploader = uploader;
	}


	public String getUploaderid() {
		return uploaderid;
	}


	public void setUploaderid(String uploaderid) {
		this.uploaderid = uploaderid;
	}

	/**
	 * Relative path only; Photo_list_3_1_Adapter puts the trimmed root path in front of it before
	 * loading the image.
	 */
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
