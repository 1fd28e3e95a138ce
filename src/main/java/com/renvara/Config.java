/*
 * Reads and writes app settings in shared preferences: the server root, the version and websocket
 * addresses, the remembered account and the login data. Every getter reads preferences again on
 * each call, so a value written by setrootpath is seen at once; all writes use commit, which
 * blocks until the file is written.
 */
package com.renvara;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 全局配置: the server root path and the account, kept in preferences.
 */
public class Config {
	/** Name of the preferences file holding rootpath, account, password, cbtype and isFirstIn. */
	public static final String APP_ID = "com.renvara.config";
	/** 1 limits the product pickers and some save messages; set by nothing in this app. */
	public static int usertype;
	public static boolean PHOTO_UPLOAD_ISSTART = false;
	public static int PHOTO_UPLOAD_FLAG = 0;

	/** The stored root such as http://ip:port/app/servlet/, or null before it is set. */
	public static String getrootpath() {
		// Uses the application context, so callers need no context of their own once
		// App_Application has attached.
		return App_Application.getContext().getSharedPreferences(APP_ID, Context.MODE_PRIVATE)
				.getString("rootpath", null);
	}

	/** The root path without its trailing "servlet/". */
	public static String getrootpathNotServlet() {
		String root = getrootpath();
		return root == null ? null : root.substring(0, root.length() - 8);
	}

	/** The version service (a setting; the code's fixed address by default). */
	public static String getVersionUrl() {
		return App_Application.getContext().getSharedPreferences(APP_ID, Context.MODE_PRIVATE)
				.getString("versionurl", "http://203.0.113.10:8004/lxpub/app/version");
	}

	/** The websocket of the main screen and the daily-report hub (a setting; the code's fixed address by default). */
	public static String getWebSocketUrl() {
		return App_Application.getContext().getSharedPreferences(APP_ID, Context.MODE_PRIVATE)
				.getString("websocketurl", "ws://203.0.113.10/jx/WXWebSocket");
	}

	public static void setrootpath(Context context, String rootpath) {
		context.getSharedPreferences(APP_ID, Context.MODE_PRIVATE).edit().putString("rootpath", rootpath).commit();
	}

	/** 保存登录账号信息, read back from prefs com.lianxiang.login. */
	public static void saveAccount(Context context, String key, String value) {
		// A separate preferences file from APP_ID; each call commits one key.
		context.getSharedPreferences("com.lianxiang.login", Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/** 保存位置上传间隔 (locationhz). */
	public static void saveAccountUpTime(Context context, String key, String value) {
		// Writes to the same login file as saveAccount, under the given key.
		saveAccount(context, key, value);
	}

	/** 记住账号密码; cbtype "1" lets Welcome log in again by itself. */
	public static void cacheUserAndPas(Context context, String account, String password, String cbtype) {
		SharedPreferences.Editor editor = context.getSharedPreferences(APP_ID, Context.MODE_PRIVATE).edit();
		editor.putString("account", account);
		editor.putString("password", password);
		editor.putString("cbtype", cbtype);
		editor.commit();
	}
}
