/*
 * Turns one JSON record into a Placard_Model_Info by reading fifteen string fields and passing
 * them to its constructor by position.
 */
package com.cytatia.placard;

import org.json.JSONException;
import org.json.JSONObject;

public class Placard_Json {
	
	public static Placard_Model_Info getStock(JSONObject jaso) {
		// This default is what gets returned when any key is missing or can't be converted,
		// because the whole constructor call is then skipped.
		Placard_Model_Info info = new Placard_Model_Info();
		try {
			info = new Placard_Model_Info(jaso.getString("id"), 
					jaso.getString("title"), 
					jaso.getString("typeid"), 
					jaso.getString("cansee"), 
					jaso.getString("publisher"), 
					jaso.getString("publisherid"), 
					jaso.getString("publishtime"), 
					jaso.getString("note"), 
					jaso.getString("canseeid"), 
					jaso.getString("categoryid"), 
					jaso.getString("typename"),
					jaso.getString("categoryname"),
					jaso.getString("isvisited"), 
					jaso.getString("folder"), 
					jaso.getString("autoname")
					);
		} catch (JSONException e) {
			System.out.println("placard_json   >>>>>>>>   " + "解析失败");
			e.printStackTrace();
		}
		
		return info;
	}
}
