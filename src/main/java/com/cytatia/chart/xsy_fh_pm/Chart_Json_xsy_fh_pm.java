/*
 * Turns one JSON row from the ranking report into a Chart_Model_Info_xsy_fh_pm, mapping proname to
 * name and saler to xsyname. If any key is missing, it logs the error and returns a model whose
 * fields are all null.
 */
package com.cytatia.chart.xsy_fh_pm;

import org.json.JSONException;
import org.json.JSONObject;

public class Chart_Json_xsy_fh_pm {
	public static Chart_Model_Info_xsy_fh_pm getStock(JSONObject Str) {
		Chart_Model_Info_xsy_fh_pm info=new Chart_Model_Info_xsy_fh_pm();
		try {
			info = new Chart_Model_Info_xsy_fh_pm(Str.getString("proname"), Str.getString("saler"),  Str.getString("prono"),  Str.getString("singleprice"),  Str.getString("prounitname"),  Str.getString("specification"),  Str.getString("totalcount"),  Str.getString("totalmoney"));
		} catch (JSONException e) {
			System.out.println("stock_json   >>>>>>>>   解析失败");
			e.printStackTrace();
		}
		return info;
	}
}
