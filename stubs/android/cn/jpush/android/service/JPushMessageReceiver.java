/* Stand-in for JPush (a push-notification service): the receiver base class apps extend; it ignores system broadcasts and has an overridable alias callback. */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

/**
 * Base class for the app's push receiver. Alias results arrive through
 * {@link #onAliasOperatorResult}, called by JPushInterface.setAlias for registered receivers.
 */
public class JPushMessageReceiver extends BroadcastReceiver {

	public JPushMessageReceiver() {
	}

	/** No push broadcasts exist in this stand-in, so an intent delivered here is ignored. */
	@Override
	public void onReceive(Context context, Intent intent) {
	}

	/** Called with the alias an alias operation set; does nothing unless overridden. */
	public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
	}
}
