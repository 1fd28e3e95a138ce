/* Stand-in for JPush (a push-notification service): keeps the context, alias and stopped flag locally and tells registered receivers about alias changes; nothing leaves the device. */
package cn.jpush.android.api;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.jpush.android.service.JPushMessageReceiver;

/**
 * Static entry point of the push service. All state is in memory and is lost with the process.
 */
public final class JPushInterface {

	private static final List<JPushMessageReceiver> RECEIVERS = new CopyOnWriteArrayList<JPushMessageReceiver>();

	private static volatile Context appContext;
	private static volatile String alias;
	private static volatile boolean stopped;

	private JPushInterface() {
	}

	/** Remembers the application context (or the given one if it has none); nothing else. */
	public static void init(Context context) {
		if (context == null) {
			return;
		}
		Context app = context.getApplicationContext();
		appContext = app != null ? app : context;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	/**
	 * Remembers the alias ("" clears it) and at once calls onAliasOperatorResult on every
	 * receiver added with {@link #addReceiver}. The third argument is not used; callers pass null.
	 */
	public static void setAlias(Context context, String newAlias, Object unused) {
		alias = newAlias;
		Context target = appContext != null ? appContext : context;
		for (JPushMessageReceiver receiver : RECEIVERS) {
			JPushMessage message = new JPushMessage();
			message.setAlias(newAlias);
			receiver.onAliasOperatorResult(target, message);
		}
	}

	/** The last alias given to setAlias, or null if none was set. */
	public static String getAlias() {
		return alias;
	}

	/** Registers a receiver for alias results; adding the same one twice has no extra effect. */
	public static void addReceiver(JPushMessageReceiver receiver) {
		if (receiver != null && !RECEIVERS.contains(receiver)) {
			RECEIVERS.add(receiver);
		}
	}

	public static void removeReceiver(JPushMessageReceiver receiver) {
		RECEIVERS.remove(receiver);
	}
}
