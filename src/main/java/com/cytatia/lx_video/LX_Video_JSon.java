/*
 * Builds one LX_Video_ShuJu from a JSON object by reading ten keys with getString, in constructor
 * order. If any key is missing, the JSONException is printed and the empty object from the no-arg
 * constructor is returned, never null.
 */
package com.cytatia.lx_video;

import org.json.JSONException;
import org.json.JSONObject;

public class LX_Video_JSon {
   public static LX_Video_ShuJu getStock(JSONObject jsonObject){
	   LX_Video_ShuJu info=new LX_Video_ShuJu();
	   try {
		info=new LX_Video_ShuJu(jsonObject.getString("vid"),jsonObject.getString("title"),jsonObject.getString("link")
				,jsonObject.getString("thumbnail"), jsonObject.getString("bigthumbnail")
				, jsonObject.getString("state"), jsonObject.getString("created")
				, jsonObject.getString("published"), jsonObject.getString("id")
				, jsonObject.getString("duration"));
	} catch (JSONException e) {
		System.out.println("placard_json   >>>>>>>>   解析失败");
		e.printStackTrace();
	}
	   return info;	   
   }
}
