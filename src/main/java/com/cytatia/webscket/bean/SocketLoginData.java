/*
 * Holds the fields of the login message sent over the long connection; a caller fills it through
 * the setters and the whole object is turned into JSON.
 */
package com.cytatia.webscket.bean;

/**
 * 长连接登录报文, sent once as JSON (Gson, field names as below) right after the socket opens.
 */
public class SocketLoginData {

	/**
	 * Each field name is a key of the JSON message, so renaming a field changes what the server
	 * receives.
	 */
	private String accountid;
	private String accountname;
	private String sessionid;
	// "add" 为上线
	private String biaoshi;
	// 0 或 1, as set by the caller
	private int ismobile;

	public String getaccountid() {
		return accountid;
	}

	public void setaccountid(String accountid) {
		this.accountid = accountid;
	}

	public String getaccountname() {
		return accountname;
	}

	public void setaccountname(String accountname) {
		this.accountname = accountname;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public String getBiaoshi() {
		return biaoshi;
	}

	public void setBiaoshi(String biaoshi) {
		this.biaoshi = biaoshi;
	}

	public int getIsmobile() {
		return ismobile;
	}

	public void setIsmobile(int ismobile) {
		this.ismobile = ismobile;
	}
}
