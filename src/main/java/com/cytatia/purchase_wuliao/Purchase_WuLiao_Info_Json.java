/*
 * Converts one JSON object into a Purchase_WuLiao_Model_Info by reading twelve string fields in
 * the order the constructor takes them.
 */
package com.cytatia.purchase_wuliao;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase_WuLiao_Info_Json {
    public static Purchase_WuLiao_Model_Info getStock(JSONObject json) {
        Purchase_WuLiao_Model_Info m = new Purchase_WuLiao_Model_Info();
        // getString throws if any of the twelve keys is missing, so one absent field fails the
        // whole parse; the catch then returns the empty model created above rather than null.
        try {
            m = new Purchase_WuLiao_Model_Info(
                    json.getString("typeid"),   // 类型ID
                    json.getString("typename"),    // 类型名称
                    json.getString("name"),     // 名称
                    json.getString("size"),         // 规格
                    json.getString("price"),        // 价格
                    json.getString("helpno"),       // 助记码
                    json.getString("measureunit"),  // 单位名称
                    json.getString("measureunitid"),    // 单位id
                    json.getString("suppliername"),    // 供应商
                    json.getString("labelno"),    // 标签码
                    json.getString("shortname"),    // 简称
                    json.getString("note")    // 备注
                    );



        } catch (JSONException e) {
            System.out.println("placard_json   >>>>>>>>   解析失败");
            e.printStackTrace();
        }
        return m;
    }
}
