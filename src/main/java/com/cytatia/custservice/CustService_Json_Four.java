/*
 * Turns one JSON row into a CustService_Model_Info_Four by reading eleven keys as strings and
 * passing them to its constructor in order.
 */
package com.cytatia.custservice;

import org.json.JSONException;
import org.json.JSONObject;

public class CustService_Json_Four {
	
	/**
	 * 接受JsonObject 转换成JavaBeans 当中
	 * @param json
	 * @return CustService_Model_Info_Four
	 */
	public static CustService_Model_Info_Four getStock(JSONObject json) {
		// Returned unchanged if any key is missing, so callers always get a non-null,
		// default-constructed model.
		CustService_Model_Info_Four info = new CustService_Model_Info_Four();
		try {
			// Arguments are positional, so the key order must follow the constructor's parameters;
			// one missing key discards the whole row.
			info = new CustService_Model_Info_Four(
					json.getString("id"),
					json.getString("repairid"),
					json.getString("repairname"),
					json.getString("custid"),
					json.getString("custname"),
					json.getString("repairtdate"),
					json.getString("linker"),
					json.getString("linkertel"),
					json.getString("equiname"),
					json.getString("note"),
					json.getString("repairsituation"));
		} catch (JSONException e) {
			System.out.println("placard_json   >>>>>>>>   解析失败");
			e.printStackTrace();
		}
		return info;
	}
}
