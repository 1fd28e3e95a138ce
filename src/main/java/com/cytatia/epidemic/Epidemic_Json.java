/*
 * Builds an Epidemic_Model_Info from one JSON row by reading seven string fields. If reading any
 * of them throws, the error is logged and an empty model from the no-argument constructor is
 * returned, so callers never get null.
 */
package com.cytatia.epidemic;

import org.json.JSONException;
import org.json.JSONObject;

public class Epidemic_Json {

    public static Epidemic_Model_Info getStock(JSONObject json) {
        Epidemic_Model_Info info=new Epidemic_Model_Info();
        try {
             info = new Epidemic_Model_Info(
                    json.getString("id"),
                    json.getString("epidemictitle"),
                    json.getString("content"),
                    json.getString("publisher"),
                    json.getString("publishtime"),
                     json.getString("typeid"),
                     json.getString("typename")
            );

        } catch (JSONException e) {
            System.out.println("epidemic   >>>>>>>>   解析失败");
           e.printStackTrace();
        }
        return info;
    }
}
