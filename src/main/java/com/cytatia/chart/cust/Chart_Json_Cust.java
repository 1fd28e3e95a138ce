/*
 * Turns one JSON row of the customer-visit reply into a model record by reading nine string fields
 * by key.
 */
package com.cytatia.chart.cust;

import org.json.JSONException;
import org.json.JSONObject;

public class Chart_Json_Cust {
	/**
	 * If any key is missing or cannot be read as a string, the exception is caught and a record
	 * with every field null is returned.
	 */
	public static Chart_Model_Info_Cust getStock(JSONObject Str) {
		Chart_Model_Info_Cust info = new Chart_Model_Info_Cust();
		try {
			info = new Chart_Model_Info_Cust(
					Str.getString("changedcount"), //已变更
					Str.getString("custcount"), //客户总数
					Str.getString("notchangedcount"), //未变更
					Str.getString("notvisitecount"), //未拜访
					Str.getString("statusandcount"),
					Str.getString("visitecount"),// 已拜访
					Str.getString("visitor"),// 业务员
					Str.getString("visitorid"),//业务员代码
					Str.getString("waitvisitecount")// 等待拜访
					);
		} catch (JSONException e) {
			System.out.println("stock_json   >>>>>>>>   解析失败");
			e.printStackTrace();
		}
		return info;
	}
}
