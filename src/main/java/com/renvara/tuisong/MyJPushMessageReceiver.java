/*
 * Receives push alias results and writes the alias to the log.
 */
package com.renvara.tuisong;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;
import xyz.yhsj.yhutils.tools.logutils.LogUtils;

/**
 * The app's push receiver. Login and logout call onAliasOperatorResult directly with the alias
 * they set (the user id, or "" when logging out); it only logs the alias.
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver {

	public MyJPushMessageReceiver() {
	}

	@Override
	public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
		// A null message logs the alias as null instead of throwing.
		String alias = jPushMessage != null ? jPushMessage.getAlias() : null;
		LogUtils.i("推送别名: " + alias);
	}
}
