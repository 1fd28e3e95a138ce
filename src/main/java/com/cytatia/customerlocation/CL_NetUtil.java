/*
 * Requests customer map positions from the server's customer endpoint, optionally filtered by
 * name, and hands the parsed list to a callback. LoadData stores the callback in a static field
 * that the response listener reads. A newer call therefore replaces the callback that any
 * still-pending request will report to.
 */
package com.cytatia.customerlocation;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.cytatia.callback.CustomerCallBack;
import com.cytatia.tools.BaseNet;
import com.renvara.Config;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class CL_NetUtil {
    static CustomerCallBack mCallBack;

    /**
     * Posts action getCustomerPositionList with the given name, which may be empty; results arrive
     * asynchronously through sucess or error.
     */
    public static void LoadData(Context con, CustomerCallBack callBack, String name) {
        mCallBack=callBack;
        RequestParams params = new RequestParams();
        params.put("action", "getCustomerPositionList");
        params.put("name", name);
        new BaseNet(con).post(Config.getrootpath() + "customer", params, new BaseNet.ResultListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                List<CustomerPoint> infos = new ArrayList<>();
                Gson gson = new Gson();
                // The response body is expected to be a JSON array of CustomerPoint. Malformed
                // JSON or an empty body is reported through error().
                try {
                    infos = gson.fromJson(responseBody, new TypeToken<List<CustomerPoint>>() {
                    }.getType());
                } catch (JsonParseException e) {
                    infos = null;
                }
                if (infos == null) {
                    mCallBack.error();
                    return;
                }
                mCallBack.sucess(infos);
            }

            @Override
            public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Any HTTP or network failure maps to the same error() call, with status code and
                // body discarded.
                mCallBack.error();
            }
        });
    }
}
