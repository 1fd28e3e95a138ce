/*
 * Reacts to DownloadManager broadcasts: a finished download calls DownLoadUtils.installApk with
 * the receiver's context, and a tap on a download notification opens the system downloads list.
 */
package com.cytatia.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cytatia.tools.DownLoadUtils;

public class CXDownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)){
			long longExtra = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,-1);
			DownLoadUtils.installApk(context);
		}else if(intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)){
			Intent longClickintent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS); 
			// The new-task flag is needed because the activity is started from a receiver's
			// context, not from an activity.
			longClickintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			context.startActivity(longClickintent);
		}
	}
	
	
}
