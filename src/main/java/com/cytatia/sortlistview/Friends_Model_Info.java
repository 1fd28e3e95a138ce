/*
 * Holds one contact's details as strings, filled once by the constructor and read through getters.
 * Only index can change afterwards, through setIndex; no other field has a setter. The class is
 * Serializable with a fixed serialVersionUID.
 */
package com.cytatia.sortlistview;

import java.io.Serializable;

/**
 * 通讯录联系人
 */
public class Friends_Model_Info implements Serializable {

	/**
	 * Kept fixed so that stored serialized forms stay readable while the fields remain compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	// 头像地址
	private String url;
	// "0" 男, 其他 女
	private String sex;
	private String depart;
	private String cellno;
	private String email;
	private String myposition;
	private String note;
	// "0" 离线, "1" 电脑, "2" 手机, 其他 未知
	private String loginstatus;
	// 排序用的首字母, A-Z 或 "#"; null until setIndex is called
	private String index;

	/**
	 * Stores every argument as given, with no null checks or trimming; sex and loginstatus keep
	 * the string codes described on their fields.
	 */
	public Friends_Model_Info(String id, String name, String url, String sex,
			String depart, String cellno, String email, String myposition,
			String note, String loginstatus) {
		this.id = id;
		this.name = name;
		this.url = url;
		this.sex = sex;
		this.depart = depart;
		this.cellno = cellno;
		this.email = email;
		this.myposition = myposition;
		this.note = note;
		this.loginstatus = loginstatus;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getSex() {
		return sex;
	}

	public String getDepart() {
		return depart;
	}

	public String getCellno() {
		return cellno;
	}

	public String getEmail() {
		return email;
	}

	public String getMyposition() {
		return myposition;
	}

	public String getNote() {
		return note;
	}

	public String getLoginstatus() {
		return loginstatus;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}
}
