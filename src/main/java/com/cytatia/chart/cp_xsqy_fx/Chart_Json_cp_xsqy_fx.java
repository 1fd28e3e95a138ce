/*
 * Maps one JSON row to a Chart_Model_Info_cp_xsqy_fx by reading nine string keys. If any key is
 * missing, the error is printed and a model with all fields null is returned instead of an
 * exception being thrown.
 */
package com.cytatia.chart.cp_xsqy_fx;

import org.json.JSONException;
import org.json.JSONObject;

public class Chart_Json_cp_xsqy_fx {
	
	public static Chart_Model_Info_cp_xsqy_fx getStock(JSONObject jsonObj) {
		Chart_Model_Info_cp_xsqy_fx info = new Chart_Model_Info_cp_xsqy_fx();
		try {
			info = new Chart_Model_Info_cp_xsqy_fx(
					jsonObj.getString("proname"),
					jsonObj.getString("totalmoney"),
					jsonObj.getString("totalcount"),
					jsonObj.getString("departname"),
					jsonObj.getString("prono"),
					jsonObj.getString("saleprice"),
					jsonObj.getString("protypename"),
					jsonObj.getString("prounitname"),
					jsonObj.getString("specification"));
		} catch (JSONException e) {
			System.out.println("stock_json   >>>>>>>>   解析失败");
			e.printStackTrace();
		}
		return info;
	}


}
