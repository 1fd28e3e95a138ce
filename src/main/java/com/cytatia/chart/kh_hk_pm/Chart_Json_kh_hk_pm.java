/*
 * Maps one JSON row to a Chart_Model_Info_kh_hk_pm from seven string fields. If any field is
 * missing, getString throws before the constructor runs, so the default-constructed model is
 * returned and only a log line is printed.
 */
package com.cytatia.chart.kh_hk_pm;

import org.json.JSONException;
import org.json.JSONObject;

public class Chart_Json_kh_hk_pm {

	public static Chart_Model_Info_kh_hk_pm getStock(JSONObject json){

		Chart_Model_Info_kh_hk_pm info = new Chart_Model_Info_kh_hk_pm();
		try {
			info = new Chart_Model_Info_kh_hk_pm(
					json.getString("custname"),
					json.getString("custid"),
					json.getString("salerid"),
					json.getString("departname"),
					json.getString("saler"),
					json.getString("receivername"),
					json.getString("zongreturnmoney"));
		} catch (JSONException e) {
			System.out.println("stock_json   >>>>>>>>   解析失败");
			e.printStackTrace();
		}

		return info;
	}
}
