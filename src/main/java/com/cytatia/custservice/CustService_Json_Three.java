/*
 * Maps one element of the "rows" array parsed by CustService_Frame_Three onto a
 * CustService_Model_Info_Three, reading thirteen keys as strings.
 */
package com.cytatia.custservice;

import org.json.JSONException;
import org.json.JSONObject;

public class CustService_Json_Three {

	/**
	 * 接受JsonObject 转换成JavaBeans 当中
	 * @param json
	 * @return CustService_Model_Info_Three
	 */
	public static CustService_Model_Info_Three getStock(JSONObject json) {
		// Default model returned when any key is absent, so the caller never gets null and still
		// adds a row.
		CustService_Model_Info_Three info = new CustService_Model_Info_Three();
		try {
			// Positional arguments: "note" is sixth here, and reordering keys would silently shift
			// values between fields.
			info = new CustService_Model_Info_Three(
					json.getString("id"), 
					json.getString("visitorid"), 
					json.getString("visitorname"), 
					json.getString("repairid"), 
					json.getString("repairname"), 
					json.getString("note"), 
					json.getString("custid"), 
					json.getString("custname"), 
					json.getString("repairdate"), 
					json.getString("servicelevelid"), 
					json.getString("servicelevelname"), 
					json.getString("repairsituation"), 
					json.getString("telno"));
		} catch (JSONException e) {
			System.out.println("placard_json   >>>>>>>>   解析失败");
			e.printStackTrace();
		}
		return info;
	}
}
