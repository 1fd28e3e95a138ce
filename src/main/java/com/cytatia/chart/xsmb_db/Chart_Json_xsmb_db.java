/*
 * Builds one sales-target model from a JSON row. If any of the seven string keys is missing, it
 * returns the empty model with all fields null.
 */
package com.cytatia.chart.xsmb_db;

import org.json.JSONException;
import org.json.JSONObject;

public class Chart_Json_xsmb_db {

	/**
	 * 解析JSON数据
	 */
	public static Chart_Model_Info_xsmb_db getStock(JSONObject obj) {
		// This empty model is what gets returned when the constructor below is never reached.
		Chart_Model_Info_xsmb_db info = new Chart_Model_Info_xsmb_db();
		try {
			info = new Chart_Model_Info_xsmb_db(
					obj.getString("totalsales"),
					obj.getString("accountname"),
					obj.getString("totalsendgoodsmoney"),
					obj.getString("returnedmoney"),
					obj.getString("tgper"),
					obj.getString("year"),
					obj.getString("month")
			);
		} catch (JSONException e) {
			System.out.println("stock_json   >>>>>>>>   解析失败");
			e.printStackTrace();
		}
		return info;
	}

}
