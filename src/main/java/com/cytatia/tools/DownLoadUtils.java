/*
 * start() keeps a single download: it removes the one whose id is saved in private preferences,
 * enqueues the new request and saves the new id under the same key. installApk() reads that id
 * back and, only if DownloadManager reports the download as successful, asks the system to open
 * its content uri with the package archive type. installApk is static, so it can be called with
 * any context.
 */
package com.cytatia.tools;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

/**
 * 下载安装包: enqueues the file with the system DownloadManager into the public Download folder and
 * keeps the download id, so CXDownloadReceiver can install it when the download completes.
 */
public class DownLoadUtils {

	/**
	 * Preferences file and key that link start() to installApk(); -1 stands for no recorded
	 * download.
	 */
	private static final String SP_NAME = "com.cytatia.download";
	private static final String KEY_ID = "download_id";
	private static final String APK_TYPE = "application/vnd.android.package-archive";

	private Context context;

	public DownLoadUtils(Context context) {
		// The application context is kept so that this object does not hold on to an Activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * Starts downloading url as Download/fileName, with title on the notification; a previous
	 * download of this class is removed first, its file included, so the new file keeps the name.
	 */
	public void start(String url, String fileName, String title) {
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// An unavailable DownloadManager or an empty url returns silently, without a toast.
		if (dm == null || url == null || url.length() == 0) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		long oldId = sp.getLong(KEY_ID, -1);
		if (oldId != -1) {
			dm.remove(oldId);
		}
		try {
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
			request.setTitle(title);
			request.setDescription("正在下载 " + fileName);
			request.setMimeType(APK_TYPE);
			// 下载中和完成后都在通知栏显示
			request.setNotificationVisibility(
					DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
			// enqueue returns the id that DownloadManager later uses in queries and in its
			// completion broadcast.
			long id = dm.enqueue(request);
			sp.edit().putLong(KEY_ID, id).commit();
			Toast.makeText(context, "开始下载, 请在通知栏查看进度", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			// Bad url or no external storage
			e.printStackTrace();
			Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens the package installer on the last download started by start(); does nothing when
	 * there is none or it has not finished successfully.
	 */
	public static void installApk(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		long id = sp.getLong(KEY_ID, -1);
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		if (id == -1 || dm == null) {
			return;
		}
		// 只安装下载成功的文件
		Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(id));
		if (cursor == null) {
			return;
		}
		// status stays -1 when the cursor has no row, for example when the entry was removed, so
		// the check below returns.
		int status = -1;
		try {
			if (cursor.moveToFirst()) {
				status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
			}
		} finally {
			cursor.close();
		}
		if (status != DownloadManager.STATUS_SUCCESSFUL) {
			return;
		}
		// The file is opened through a content uri rather than a file path, which is why read
		// permission is granted to the installer below.
		Uri uri = dm.getUriForDownloadedFile(id);
		if (uri == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, APK_TYPE);
		// A receiver context has no task of its own
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			// Nothing handling the package archive type only logs the exception.
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
