/*
 * isConn only reads the connection state, and setNetworkMethod only shows a dialog without
 * checking the network; neither method calls the other. Both are static and keep no state.
 */
package com.cytatia.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * Network checks: whether a connection is up, and a dialog that offers the network settings.
 */
public class NetTools {

	/** Whether the active network is connected. */
	public static boolean isConn(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is reported as no connection.
		if (cm == null)
			return false;
		NetworkInfo info = cm.getActiveNetworkInfo();
		// When no network is active getActiveNetworkInfo gives null, which is also reported as
		// false.
		return info != null && info.isConnected();
	}

	/** Tells that there is no network and offers to open the wireless settings. */
	public static void setNetworkMethod(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle("网络设置提示")
				.setMessage("网络连接不可用,是否进行设置?")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
						} catch (ActivityNotFoundException e) {
							// Opens the general settings screen when no activity handles the
							// wireless settings action.
							activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
}
