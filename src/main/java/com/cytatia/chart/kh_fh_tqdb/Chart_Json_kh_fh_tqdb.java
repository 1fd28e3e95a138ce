/*
 * Turns one object of the report's "rows" array into a model from its custname, createtime,
 * totalcount, upcreatetime and uptotalcount strings; when any key is missing it logs the error and
 * returns an all-null model instead.
 */
package com.cytatia.chart.kh_fh_tqdb;

import org.json.JSONException;
import org.json.JSONObject;

public class Chart_Json_kh_fh_tqdb {
    public static Chart_Model_Info_kh_fh_tqdb getStock(JSONObject obj) {
        Chart_Model_Info_kh_fh_tqdb info = new Chart_Model_Info_kh_fh_tqdb();
        try {
            info = new Chart_Model_Info_kh_fh_tqdb(
                    obj.getString("custname"),
                    obj.getString("createtime"),
                    obj.getString("totalcount"),
                    obj.getString("upcreatetime"),
                    obj.getString("uptotalcount"));
        } catch (JSONException e) {
            System.out.println("stock_json   >>>>>>>>   解析失败");
            e.printStackTrace();
        }
        return info;
    }

}
