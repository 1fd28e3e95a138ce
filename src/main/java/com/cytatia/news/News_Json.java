/*
 * Builds a News_Model_Info from one JSON row of the news reply, reading each of its eighteen
 * fields as a string.
 */
package com.cytatia.news;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对象转换工具类
 */
public class News_Json {
	public static News_Model_Info getStock(JSONObject json) {
		News_Model_Info info = new News_Model_Info();
		try {
			// getString throws when any key is missing, and the catch then lets the empty instance
			// made above be returned instead of a partly filled one.
			info = new News_Model_Info(json.getString("id"),
					json.getString("title"), json.getString("typeid"),
					json.getString("cansee"), json.getString("publisher"),
					json.getString("publisherid"),
					json.getString("publishtime"), json.getString("note"),
					json.getString("canseeid"), json.getString("categoryid"),
					json.getString("typename"), json.getString("categoryname"),
					json.getString("isvisited"), json.getString("content"),
					json.getString("departid"), json.getString("viewcount"),
					json.getString("folder"), json.getString("autoname"));
		} catch (JSONException e) {
			System.out.println("placard_json   >>>>>>>>   解析失败");
			e.printStackTrace();
		}
		return info;
	}
}
