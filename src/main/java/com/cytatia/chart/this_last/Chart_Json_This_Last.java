/*
 * Maps one JSON row to a year-over-year model by reading four string keys; any missing key is
 * logged and yields an empty model.
 */
package com.cytatia.chart.this_last;

import org.json.JSONException;
import org.json.JSONObject;

public class Chart_Json_This_Last {

	public static Chart_Model_Info_This_Last getStock(JSONObject json) {
		Chart_Model_Info_This_Last info = new Chart_Model_Info_This_Last();
		try {
			info = new Chart_Model_Info_This_Last(json.getString("saler"),
					json.getString("thisyear"),
					json.getString("lastyear"),
					json.getString("note")
			);
		} catch (JSONException e) {
			// The default-constructed model is returned, so every field of the result is null
			// here.
			System.out.println("stock_json   >>>>>>>>   解析失败");
			e.printStackTrace();
		}
		return info;
	}

}
