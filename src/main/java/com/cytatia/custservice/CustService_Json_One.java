/*
 * Builds a CustService_Model_Info_One from one element of the "rows" array that
 * CustService_Frame_One parses, reading eleven keys as strings.
 */
package com.cytatia.custservice;

import org.json.JSONException;
import org.json.JSONObject;

public class CustService_Json_One {
	/**
	 * 接受JsonObject 转换成JavaBeans 当中
	 * @param json
	 * @return CustService_Model_Info_One
	 */
	public static CustService_Model_Info_One getStock(JSONObject json) {
		// Kept as the result when parsing fails, so the list still receives a default-constructed
		// entry for that row.
		CustService_Model_Info_One info = new CustService_Model_Info_One();
		try {
			// Values are matched by position, so this key order has to follow the constructor's
			// parameter order.
			info = new CustService_Model_Info_One(
					json.getString("id"),
					json.getString("routingid"), 
					json.getString("routingname"), 
					json.getString("routingtelno"), 
					json.getString("custid"), 
					json.getString("custname"), 
					json.getString("custnametelno"), 
					json.getString("routingdate"), 
					json.getString("nextroutingdate"), 
					json.getString("routingsituation"), 
					json.getString("note"));
		} catch (JSONException e) {
			System.out.println("placard_json   >>>>>>>>   解析失败");
			e.printStackTrace();
		}
		return info;
	}
}
