/*
 * Converts one JSON row into a product record. If any required key is missing or has the wrong
 * type, the exception is logged and an empty record with every field null is returned.
 */
package com.cytatia.orderinfo;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfo_Json {

	public static OrderInfo_Model_Info getStock(JSONObject job_obj) {

		OrderInfo_Model_Info info = new OrderInfo_Model_Info();

		try {

			info = new OrderInfo_Model_Info(
					job_obj.getString("id"),
					job_obj.getString("proname"),
					job_obj.getString("specification"),
					job_obj.getString("saleprice"),
					job_obj.getString("protypename"),
					job_obj.getJSONArray("pathlist")
			);

		} catch (JSONException e) {
			System.out.println("placard_json   >>>>>>>>   解析失败");
			e.printStackTrace();
		}

		return info;

	}


}
