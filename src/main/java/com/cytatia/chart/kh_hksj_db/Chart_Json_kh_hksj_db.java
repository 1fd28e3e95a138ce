/*
 * Builds one customer row for the comparison chart from a JSON object by reading five string keys;
 * if any key is missing, it logs the error and returns the empty model.
 */
package com.cytatia.chart.kh_hksj_db;

import org.json.JSONException;
import org.json.JSONObject;

public class Chart_Json_kh_hksj_db {

	public static Chart_Model_Info_kh_hksj_db getStock(JSONObject json) {
		Chart_Model_Info_kh_hksj_db info = new Chart_Model_Info_kh_hksj_db();
		try {
			// The arguments go in constructor order: shipped, receivable, received, write-off
			// amount, then customer name.
			info = new Chart_Model_Info_kh_hksj_db(json.getString("fahuojine"),
					json.getString("yinghuikuanjine"),
					json.getString("huikuanjine"),
					json.getString("chongzhangjine"),
					json.getString("custname")
			);
		} catch (JSONException e) {
			// The default-constructed model is still returned, so every field of the result is
			// null here.
			System.out.println("stock_json   >>>>>>>>   解析失败");
			e.printStackTrace();
		}
		return info;
	}

}
