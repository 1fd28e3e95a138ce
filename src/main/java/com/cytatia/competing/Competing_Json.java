/*
 * Builds one Competing_Model_Info from a JSON record that pairs a product with a comparison
 * product. getStock reads each key by name and passes the values in order to the 33-argument
 * constructor. A few optional keys get fallbacks, and a JSONException leaves the caller with the
 * blank default instance.
 */
package com.cytatia.competing;

import org.json.JSONException;
import org.json.JSONObject;

public class Competing_Json {

    public static Competing_Model_Info getStock(JSONObject jsonObject){
    	
        // Built first so that, if any read below throws, the caller gets an object whose fields
        // are all null rather than null itself.
        Competing_Model_Info info=new Competing_Model_Info();
        try {
        	// Arguments are matched by position and are all Strings, so a swapped order still
        	// compiles but fills the wrong fields. The key "proname" feeds the this-product name.
        	// isNull is true for a missing key or a JSON null, so only the guarded keys tolerate
        	// absence.
        	info = new Competing_Model_Info(
        			jsonObject.getString("id"),
					jsonObject.getString("province"),
					jsonObject.getString("city"),
					jsonObject.getString("county"),
					jsonObject.getString("thisproid"),
					jsonObject.getString("proname"),
					jsonObject.getString("thisprono"),
					jsonObject.getString("thissupplier"),
					jsonObject.getString("thisproducter"),
					jsonObject.getString("thisscope"),
					jsonObject.getString("thisspecification"),
					jsonObject.getString("thisprice"),
					jsonObject.isNull("thisproducetime")?"":jsonObject.getString("thisproducetime"),
					jsonObject.getString("thisvalidtime"),
					jsonObject.getString("thisoptimal"),
					jsonObject.getString("thislack"),
					jsonObject.getString("thisnote"),
					jsonObject.isNull("otherproid")?"":jsonObject.getString("otherproid"),
					jsonObject.getString("otherproname"),
					jsonObject.getString("otherprono"),
					jsonObject.getString("othersupplier"),
					jsonObject.getString("otherproducter"),
					jsonObject.getString("otherscope"),
					jsonObject.getString("otherspecification"),
					jsonObject.getString("otherprice"),
					jsonObject.isNull("otherproducetime")?"":jsonObject.getString("otherproducetime"),
					jsonObject.getString("othervalidtime"),
					jsonObject.getString("otheroptimal"),
					jsonObject.getString("otherlack"),
					jsonObject.getString("othernote"),
					jsonObject.isNull("provincename")?"暂无":jsonObject.getString("provincename"),
					jsonObject.isNull("cityname")?"暂无":jsonObject.getString("cityname"),
					jsonObject.isNull("countyname")?"暂无":jsonObject.getString("countyname")
					);
		} catch (JSONException e) {
			// A null jsonObject is not caught here, since that raises NullPointerException rather
			// than JSONException.
			System.out.println("placard_json   >>>>>>>>   解析失败");
			e.printStackTrace();
		}

        return info;
    }

}
