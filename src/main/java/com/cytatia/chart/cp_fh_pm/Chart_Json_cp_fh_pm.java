/*
 * Converts one JSON object into a Chart_Model_Info_cp_fh_pm by reading eight string fields.
 */
package com.cytatia.chart.cp_fh_pm;

import org.json.JSONException;
import org.json.JSONObject;

public class Chart_Json_cp_fh_pm {

	/**
	 * 解析股票数据JSON
	 */
	public static  Chart_Model_Info_cp_fh_pm getStock(JSONObject Str) {
		Chart_Model_Info_cp_fh_pm info = new  Chart_Model_Info_cp_fh_pm();
		try {
			// If any field is missing, the exception is logged and the empty model built above,
			// with every field null, is returned.
			info = new  Chart_Model_Info_cp_fh_pm(Str.getString("proname"), Str.getString("totalmoney"), Str.getString("totalcount"), Str.getString("prono"), Str.getString("singleprice"), Str.getString("protypename"), Str.getString("prounitname"), Str.getString("specification"));
		} catch (JSONException e) {
			System.out.println("stock_json   >>>>>>>>   解析失败");
			e.printStackTrace();
		}
		return info;
	}
}
