/*
 * Turns one JSON row into a model by reading seven string fields, with proname going into the name
 * slot.
 */
package com.cytatia.chart.cp_fh_tqdb;

import org.json.JSONException;
import org.json.JSONObject;

public class Chart_Json_cp_fh_tqdb {
	public static Chart_Model_Info_cp_fh_tqdb getStock(JSONObject json) {
		Chart_Model_Info_cp_fh_tqdb info = new Chart_Model_Info_cp_fh_tqdb();
		// If any field is missing, getString throws and the empty model built above is returned,
		// with every field null.
		try {
			info = new Chart_Model_Info_cp_fh_tqdb(
					json.getString("proname"),
					json.getString("prono"),
					json.getString("specification"),
					json.getString("createtime"),
					json.getString("totalcount"),
					json.getString("upcreatetime"),
					json.getString("uptotalcount")
					);
					
		} catch (JSONException e) {
			System.out.println("stock_json   >>>>>>>>   解析失败");
			e.printStackTrace();
		}
		return info;
	}
}
