/*
 * Posts and removes a single status-bar notification whose tap opens MainFragmentActivity. Both
 * methods use notification id 0, so a new call replaces the shown notice and cancelNotification
 * clears it.
 */
package com.cytatia.tools;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.renvara.main.MainFragmentActivity;

public class MyNotification {

	public static void showNotification(Activity context, String title,
			String info) {

		NotificationManager barmanager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notice = new Notification(
				android.R.drawable.stat_notify_chat, title,
				System.currentTimeMillis());
		notice.flags |= Notification.FLAG_ONGOING_EVENT;
		// Together with FLAG_ONGOING_EVENT, this keeps the user from dismissing it, so it stays
		// until cancelNotification runs.
		notice.flags |= Notification.FLAG_NO_CLEAR;
		notice.flags |= Notification.FLAG_SHOW_LIGHTS;
		Intent appIntent = new Intent(Intent.ACTION_MAIN);
		// Launcher action and category make the tap act like opening the app from the home screen.
		appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		appIntent.setClass(context, MainFragmentActivity.class);
		appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// The PendingIntent built here is attached to the notice, so tapping it opens the app.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				appIntent, 0);
		notice.setLatestEventInfo(context, title, info, contentIntent);
		barmanager.notify(0, notice);
	}

	public static void cancelNotification(Context context) {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 0 must match the one used in showNotification.
		mNotificationManager.cancel(0);
	}
}
