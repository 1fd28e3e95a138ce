/*
 * Maps one JSON row to a model by reading four string keys; if any key is missing, the error is
 * logged and a model with all fields null is returned.
 */
package com.cytatia.chart.kh_hk_tqdb;

import org.json.JSONException;
import org.json.JSONObject;

public class Chart_Json_kh_hk_tqdb {
	public static Chart_Model_Info_kh_hk_tqdb getStock(JSONObject json)
	{
		Chart_Model_Info_kh_hk_tqdb info = new Chart_Model_Info_kh_hk_tqdb();
		try {
			info = new Chart_Model_Info_kh_hk_tqdb(json.getString("custname"), json.getString("returnmoney"), json.getString("lastyear"),json.getString("mypercent"));
		} catch (JSONException e) {
			System.out.println("stock_json" + "   " + ">>>>>>>>" + "   " + "解析失败");
			e.printStackTrace();
		}
		return info;
	}
}
