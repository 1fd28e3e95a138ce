/*
 * Turns one JSON row from the bankBalance list into a FinancingInfo_Model_Info_Three for
 * FinancingInfo_Frame_Three.
 */
package com.cytatia.financinginfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *银行账户
 */
public class FinancingInfo_Json_Three {
	public static FinancingInfo_Model_Info_Three getStock(JSONObject json) {
		FinancingInfo_Model_Info_Three temp = new FinancingInfo_Model_Info_Three();
		try {
			// If any of the 13 keys is missing, getString throws and the empty model from the
			// no-argument constructor is returned; numbers come back as text.
			temp = new FinancingInfo_Model_Info_Three(json.getString("id"), 
					json.getString("bankname"), 
					json.getString("bankid"), 
					json.getString("openname"), 
					json.getString("cardno"),  
					json.getString("bookno"), 
					json.getString("openingbank"), 
					json.getString("balance"), 
					json.getString("createtime"), 
					json.getString("creator"), 
					json.getString("creatorid"), 
					json.getString("note"), 
					json.getString("time")
					);
		} catch (JSONException e) {
			System.out.println("placard_json   >>>>>>>>   解析失败");
			e.printStackTrace();
		}
		return temp;
	}
}
