/*
 * Turns one JSON row from the queryBankIO list into a FinancingInfo_Model_Info_Two for
 * FinancingInfo_Frame_Two.
 */
package com.cytatia.financinginfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资金流水
 */
public class FinancingInfo_Json_Two {
	public static FinancingInfo_Model_Info_Two getStock(JSONObject json) {
		FinancingInfo_Model_Info_Two temp = new FinancingInfo_Model_Info_Two();
		try {
			// The keys are read in the constructor's argument order, so iotypeid comes before
			// iotype and the previous amount is read from the key beformoney. If any of the 29
			// keys is missing, getString throws and the empty model from the no-argument
			// constructor is returned instead; numbers and JSON null arrive as text.
			temp = new FinancingInfo_Model_Info_Two(json.getString("id"), 
					json.getString("bankid"), 
					json.getString("bankname"), 
					json.getString("openingbank"), 
					json.getString("openname"), 
					json.getString("cardno"), 
					json.getString("bookno"), 
					json.getString("voucher"), 
					json.getString("summary"), 
					json.getString("beformoney"), 
					json.getString("ioflag"), 
					json.getString("inmoney"), 
					json.getString("outmoney"), 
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
					json.getString("iotypeid"), 
					json.getString("iotype"), 
					json.getString("iono") 
					);
		} catch (JSONException e) {
			System.out.println("placard_json   >>>>>>>>   解析失败");
			e.printStackTrace();
		}
		return temp;
	}
}
