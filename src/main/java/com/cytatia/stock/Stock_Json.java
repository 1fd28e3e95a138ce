/*
 * Turns one JSON row from the stock list response into a Stock_Model_Info. All 29 keys are read
 * with getString and passed to the constructor in its parameter order; if any key is missing, the
 * row becomes an empty model instead of an error.
 */
package com.cytatia.stock;

import org.json.JSONException;
import org.json.JSONObject;

public class Stock_Json {
	public static Stock_Model_Info getStock (JSONObject jsonObj){
		// This empty default is what is returned if any key is missing, so a bad row still adds an
		// item, with every field null.
		Stock_Model_Info info = new Stock_Model_Info();
		try {
			// All arguments are Strings, so a swap in this order would compile and quietly fill
			// the wrong fields; the order must follow the constructor.
			info=new Stock_Model_Info(
					jsonObj.getString("id"),
					jsonObj.getString("storageid"),
					jsonObj.getString("proname"),
					jsonObj.getString("proid"),
					jsonObj.getString("probatch"),
					jsonObj.getString("protype"),
					jsonObj.getString("specification"),
					jsonObj.getString("cost"),
					jsonObj.getString("singleprice"),
					jsonObj.getString("totalcount"),
					jsonObj.getString("ordercount"),
					jsonObj.getString("freecount"),
					jsonObj.getString("producedate"),
					jsonObj.getString("note"),
					jsonObj.getString("prounit"),
					jsonObj.getString("prono"),
					jsonObj.getString("prounitname"),
					jsonObj.getString("stockupcount"),
					jsonObj.getString("storagename"),
					jsonObj.getString("validtime"),
					jsonObj.getString("provider"),
					jsonObj.getString("totalmoney"),
					jsonObj.getString("protypename"),
					jsonObj.getString("instocktime"),
					jsonObj.getString("zhudanwei"),
					jsonObj.getString("zhudanweishuliang"),
					jsonObj.getString("fudanwei"),
					jsonObj.getString("fudanweishuliang"),
					jsonObj.getString("autoname")
			);
			
		} catch (JSONException e) {
			// Only logged; the caller still receives the empty model and cannot tell that parsing
			// failed.
			System.out.println("stock_json   >>>>>>>>   解析失败");
			e.printStackTrace();
		}
		return info;
	}
}
