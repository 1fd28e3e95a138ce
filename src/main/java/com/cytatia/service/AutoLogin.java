/*
 * Keeps one shared instance through a lazily created singleton and posts a login built from the
 * account and password saved in the app prefs, plus the last stored coordinates. Both callbacks
 * are empty, so nothing here reads the reply or reports a failure.
 */
package com.cytatia.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.cytatia.tools.BaseNet;
import com.loopj.android.http.RequestParams;
import com.renvara.App_Application;
import com.renvara.Config;

import org.apache.http.Header;

/**
 * 掉线后自动重新登录: BaseNet calls it when a reply says sessionoutofdate; it logs in again with
 * the stored account, so the cookie store holds a live session for the next request.
 */
public class AutoLogin {
	private static AutoLogin instence;

	/**
	 * synchronized so that two threads asking at the same moment still get the same instance.
	 */
	public static synchronized AutoLogin getInstence() {
		if (instence == null) {
			instence = new AutoLogin();
		}
		return instence;
	}

	public void Login() {
		Context context = App_Application.getContext();
		SharedPreferences sp = context.getSharedPreferences(Config.APP_ID, Context.MODE_PRIVATE);
		SharedPreferences latlngsp = context.getSharedPreferences("com.lianxiang.locinfo", 0);
		RequestParams params = new RequestParams();
		params.put("mobile", "true");
		params.put("table", "yhzh");
		// Missing prefs give empty strings, so the request is still sent with an empty account or
		// password.
		params.put("account", sp.getString("account", ""));
		params.put("password", sp.getString("password", ""));
		params.put("lat", latlngsp.getString("latitude", ""));
		// The key is spelled lontitude, the same key UploadLatLonService and Sign_Point_Aty read;
		// renaming it in one place only would send an empty lng.
		params.put("lng", latlngsp.getString("lontitude", ""));
		params.put("imei", "");
		// This posts to the root without the servlet part, unlike the calls elsewhere that use
		// getrootpath.
		new BaseNet(context).post(Config.getrootpathNotServlet() + "login", params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String body) {
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
	}
}
