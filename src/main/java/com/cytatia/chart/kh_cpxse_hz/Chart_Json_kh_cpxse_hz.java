/*
 * Builds a Chart_Model_Info_kh_cpxse_hz from one JSON row by passing nine string fields to the
 * eleven-argument constructor, with null in the fourth and last places.
 */
package com.cytatia.chart.kh_cpxse_hz;

import org.json.JSONException;
import org.json.JSONObject;

public class Chart_Json_kh_cpxse_hz {
	public static Chart_Model_Info_kh_cpxse_hz getStock(JSONObject obj) {
		Chart_Model_Info_kh_cpxse_hz model = new Chart_Model_Info_kh_cpxse_hz();
		try {
			// If any field is missing, getString throws and the empty model created above is
			// returned, so the result is never null.
			model = new Chart_Model_Info_kh_cpxse_hz(
					obj.getString("custname"),
					obj.getString("sendtime"),
					obj.getString("saler"),
					null,
					obj.getString("prounitname"),
					obj.getString("allcount"),
					obj.getString("singleprice"),
					obj.getString("proname"),
					obj.getString("specification"),
					obj.getString("allmoney"),
					null);
		} catch (JSONException e) {
			System.out.println("stock_json   >>>>>>>>   解析失败");
			e.printStackTrace();
		}
		return model;
	}
}
