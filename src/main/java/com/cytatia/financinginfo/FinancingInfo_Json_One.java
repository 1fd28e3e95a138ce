/*
 * Turns one JSON row into a FinancingInfo_Model_Info_One, reading 23 keys in the order of the
 * model's full constructor.
 */
package com.cytatia.financinginfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资金账户
 */
public class FinancingInfo_Json_One {
	public static FinancingInfo_Model_Info_One getStock(JSONObject json) {
		FinancingInfo_Model_Info_One temp = new FinancingInfo_Model_Info_One();
		try {
			// getString throws if any key is missing, and then the no-argument model with every
			// field null is returned instead of a partial one. Numbers and JSON null arrive as
			// text such as "12.5" or "null".
			temp = new FinancingInfo_Model_Info_One(json.getString("id"), 
					json.getString("beforemoney"), 
					json.getString("ioflag"), 
					json.getString("inmoney"), 
					json.getString("outmoney"),  
					json.getString("voucher"), 
					json.getString("summary"), 
					json.getString("balance"),
					json.getString("firstbill"), 
					json.getString("firstbillno"), 
					json.getString("spstatus"), 
					json.getString("spnodename"), 
					json.getString("isvalid"), 
					json.getString("creator"), 
					json.getString("creatorid"), 
					json.getString("createtime"), 
					json.getString("time"), 
					json.getString("note"), 
					json.getString("status"), 
					json.getString("stopreason"), 
					json.getString("iotype"), 
					json.getString("iotypeid"), 
					json.getString("iono")
					);
		} catch (JSONException e) {
			System.out.println("placard_json   >>>>>>>>   解析失败");
			e.printStackTrace();
		}
		return temp;
	}
}
