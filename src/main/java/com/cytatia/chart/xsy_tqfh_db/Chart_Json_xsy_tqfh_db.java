/*
 * Builds one chart row model from a JSON object by reading nine string keys, and returns an empty
 * model instead of throwing when any key cannot be read.
 */
package com.cytatia.chart.xsy_tqfh_db;

import org.json.JSONException;
import org.json.JSONObject;

public class Chart_Json_xsy_tqfh_db {
	
	public static Chart_Model_Info_xsy_tqfh_db getStock(JSONObject json){
		
		// The empty model is the fallback. The full constructor runs only after all nine getString
		// calls succeed, so a failure leaves every field null rather than partly filled.
		Chart_Model_Info_xsy_tqfh_db info = new Chart_Model_Info_xsy_tqfh_db();
		try {
			info = new Chart_Model_Info_xsy_tqfh_db(json.getString("realapplymon"), json.getString("totalmoney"), json.getString("salerid"), json.getString("salername"), json.getString("lasttotalmoney"), json.getString("per0"), json.getString("zengzhange"), json.getString("per"), json.getString("departname"));
		} catch (JSONException e) {
			System.out.println("stock_json   >>>>>>>>   解析失败");
			e.printStackTrace();
		}
		return info;
	}
}
