/*
 * Immutable value object for one thread entry: the constructor fixes all seven fields, and only
 * content, time, person and type can be read back.
 */
package com.cytatia.custfollow.info;

import java.io.Serializable;

/**
 * One entry of a visit's reply and approval thread: who wrote it, what kind it is (回复 or 批复)
 * and when. Every field is kept as the String the server sent.
 */
public class Cust_Follow_Model_Item_Sp implements Serializable {
	private String id;//拜访id
	private String custid;//客户id
	private String content;//内容
	private String time;//时间
	private String person;//回复人
	private String personid;//回复人id
	private String type;//类型

	/**
	 * Arguments are stored as given, in this parameter order, with no null or format checks.
	 */
	public Cust_Follow_Model_Item_Sp(String id, String custid, String content, String time,
			String person, String personid, String type) {
		this.id = id;
		this.custid = custid;
		this.content = content;
		this.time = time;
		this.person = person;
		this.personid = personid;
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public String getPerson() {
		return person;
	}

	public String getType() {
		return type;
	}
}
