/*
 * Started but never bound. Each start passes a non-empty apk_url to DownLoadUtils and then stops
 * this service.
 */
package com.cytatia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cytatia.tools.DownLoadUtils;
import com.renvara.R;

/**
 * 后台下载新版本: started with the extra "apk_url", hands the url to DownLoadUtils (the system
 * DownloadManager does the work) and stops itself at once.
 */
public class DownAPKService extends Service {

	public static final String EXTRA_APK_URL = "apk_url";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or a missing extra gives a null url, so nothing is downloaded, but the
		// service still stops.
		String url = intent == null ? null : intent.getStringExtra(EXTRA_APK_URL);
		if (url != null && url.length() > 0) {
			new DownLoadUtils(this).start(url, "filiday.apk", getString(R.string.app_name));
		}
		// stopSelf with startId stops the service only if no newer start has arrived since this
		// one.
		stopSelf(startId);
		// 不在被杀后重启, the download itself goes on in DownloadManager
		return START_NOT_STICKY;
	}
}
