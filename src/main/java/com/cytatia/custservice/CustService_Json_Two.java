/*
 * Converts one element of the "rows" array from CustService_Frame_Two into a
 * CustService_Model_Info_Two built from eleven string keys.
 */
package com.cytatia.custservice;

import org.json.JSONException;
import org.json.JSONObject;

public class CustService_Json_Two {
	
	/**
	 * 接受JsonObject 转换成JavaBeans 当中
	 * @param json
	 * @return CustService_Model_Info_Two
	 */
	public static CustService_Model_Info_Two getStock(JSONObject json) {
		// Left as the result if reading fails, so the list gets a default-constructed model
		// instead of null.
		CustService_Model_Info_Two info = new CustService_Model_Info_Two();
		try {
			// The keys feed the constructor by position, so their order must match its parameters.
			info = new CustService_Model_Info_Two(
					json.getString("id"),
					json.getString("salerid"),
					json.getString("salername"),
					json.getString("custid"),
					json.getString("custname"),
					json.getString("reportdate"),
					json.getString("installdate"),
					json.getString("linker"),
					json.getString("linkertel"),
					json.getString("address"),
					json.getString("note"));
		} catch (JSONException e) {
			System.out.println("placard_json   >>>>>>>>   解析失败");
			e.printStackTrace();
		}
		return info;
	}

}
