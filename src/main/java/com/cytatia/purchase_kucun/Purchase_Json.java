/*
 * Turns one stock JSON object into a Purchase_Model_Info by reading 24 named string fields, in the
 * order the model's constructor takes them.
 */
package com.cytatia.purchase_kucun;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase_Json {


	public static Purchase_Model_Info getStock(JSONObject object) {
		Purchase_Model_Info stock_Model_Info = new Purchase_Model_Info();
		try {
			// getString throws JSONException when a key is missing. The assignment then never
			// happens, so the caller gets the empty model created above instead of a partly filled
			// one.
			stock_Model_Info = new Purchase_Model_Info(
					object.getString("id"),
					object.getString("storageid"),
					object.getString("proname"),
					object.getString("proid"),
					object.getString("probatch"),
					object.getString("protype"),
					object.getString("specification"),
					object.getString("cost"),
					object.getString("singleprice"),
					object.getString("totalcount"),
					object.getString("ordercount"),
					object.getString("freecount"),
					object.getString("producedate"),
					object.getString("note"),
					object.getString("prounit"),
					object.getString("prono"),
					object.getString("prounitname"),
					object.getString("stockupcount"),
					object.getString("storagename"),
					object.getString("validtime"),
					object.getString("provider"),
					object.getString("totalmoney"),
					object.getString("protypename"),
					object.getString("instocktime")
					);
		} catch (JSONException e) {
			// A failed parse is only logged, and the caller cannot tell it apart from a real
			// record.
			System.out.println("stock_json   >>>>>>>>   解析失败");
			e.printStackTrace();
		}
		return stock_Model_Info;
	}

}
