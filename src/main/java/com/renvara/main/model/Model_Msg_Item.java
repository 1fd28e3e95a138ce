/*
 * Plain holder for one message-list row, with a getter and a setter for each field.
 */
package com.renvara.main.model;

/**
 * One row of the message list: a module's unread count (isloc false) or a chat's latest message
 * kept in the xUtils database "db_main_msg" (isloc true, by userid). DbUtils needs the int id and
 * the no-argument constructor.
 */
public class Model_Msg_Item {
	/**
	 * Both constructors leave it 0; only setId or whatever writes the field changes it.
	 */
	private int id;
	private boolean isloc;// 本地保存的聊天
	private String userid;// 对方id
	private String title;// 标题
	private String msg;// 最新消息
	/**
	 * An int, so an unset count reads as 0.
	 */
	private int num_msg;// 未读数
	private int icon;// 图标
	/**
	 * Kept as the text the caller gives; nothing here parses or orders it.
	 */
	private String time;// 时间

	public Model_Msg_Item() {
	}

	/**
	 * Sets every field but id, so a row built here starts with id 0.
	 */
	public Model_Msg_Item(boolean isloc, String userid, String title, String msg, int num_msg, int icon, String time) {
		this.isloc = isloc;
		this.userid = userid;
		this.title = title;
		this.msg = msg;
		this.num_msg = num_msg;
		this.icon = icon;
		this.time = time;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isloc() {
		return isloc;
	}

	public void setIsloc(boolean isloc) {
		this.isloc = isloc;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getNum_msg() {
		return num_msg;
	}

	public void setNum_msg(int num_msg) {
		this.num_msg = num_msg;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
