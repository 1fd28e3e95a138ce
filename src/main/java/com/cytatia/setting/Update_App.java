/*
 * Checks a version server for a newer release and leads the user into downloading it. update2() is
 * the manual path: it fetches the version info, compares it with the installed version and shows
 * either an update dialog or an "up to date" message. update() stores the server version, URL and
 * necessity flag in fields, then tishi() posts to the account endpoint for the update notes and
 * shows the dialog only when the stored server version is higher. Confirming the dialog stores the
 * download URL, and press() starts DownAPKService once storage permissions are granted, or opens
 * the app's settings page when they are not.
 */
package com.cytatia.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.cytatia.service.DownAPKService;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.widgets.SnackBar;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Update_App {

	
	private MaterialDialog mMaterialDialog;
	private Context context;
	/**
	 * Installed and server versions as doubles, written by update() and read by tishi(); update2()
	 * uses its own locals instead.
	 */
	private double this_version;
	private double new_version;
	private String app_url = "";
	private int app_necessary;
	private String apkDownloadPath;
	/**
	 * Update notes for the update() path, taken from the "editnote" field.
	 */
	private String neirong = "";

	public Update_App(Context context) {
		this.context = context;
	}
	
	/**
	 * Relies on update() having set the version fields first; before that both versions are 0 and
	 * no dialog appears.
	 */
	public void tishi(){
		final RequestParams params = new RequestParams();
		params.put("action", "PhoneSearch");
		params.put("mobile", "true");
		new BaseNet(context).post(new StringBuilder(String.valueOf(Config.getrootpath())).append("account").toString(), params,
				new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						String result = Tools
								.formatString(new String(responseBody));
						
						try {
							JSONArray jsonArray = new JSONArray(responseBody);
							// Each pass overwrites neirong, so the notes come from the last array
							// element; an empty array keeps the previous value.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								neirong=jsonObject.getString("editnote");
							}
							if (new_version > this_version) {
								updateDialog(new_version, neirong, app_url,
										app_necessary);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
			
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// The cast requires context to be an Activity, since SnackBar is built on
						// one.
						new SnackBar((Activity) context, "服务器连接错误.错误码:"+statusCode, "确定",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										
									}
								}).show();
							
					}
				});
	}

	public void update() {
		AsyncHttpClient client = new AsyncHttpClient();
		System.out.println("包名:" + Tools.getAppPackageName());
		String url = Config.getVersionUrl() + "?action=getVersionInfo&project=金易销体验版";
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String body = new String(responseBody);
				System.out.println(body);

				try {
					// Versions compare as doubles, so for example "1.10" parses to 1.1 and ranks
					// below "1.9".
					this_version = Double.parseDouble(Tools.getVersion());
					JSONObject obj = new JSONObject(body);
					new_version = Double.parseDouble(obj
							.getString("app_version"));
					app_url = obj.getString("app_url");
					// app_necessary later decides whether the update dialog gets a cancel button.
					app_necessary = obj.getInt("app_necessary");
					// The versions are compared once the update notes have come.
					tishi();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

			}
		});
	}

	public void update2() {
		AsyncHttpClient client = new AsyncHttpClient();

		// The progress dialog is dismissed in every outcome: success, JSON error or request
		// failure.
		final ProgressDialog pb = ProgressDialog.show(context, null,
				"正在检测新版本.");
		System.out.println("包名:" + Tools.getAppPackageName());
		String url = Config.getVersionUrl() + "?action=getVersionInfo&project=金易销体验版";
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				pb.dismiss();
				String body = new String(responseBody);
				System.out.println(body);

				try {
					double this_version = Double.parseDouble(Tools
							.getVersion());
					JSONObject obj = new JSONObject(body);
					double new_version = Double.parseDouble(obj
							.getString("app_version"));
					
					// This path shows "app_desc" as the notes, while update() shows "editnote"
					// fetched by tishi().
					String app_info = obj.getString("app_desc");
					String app_url = obj.getString("app_url");
					int app_necessary = obj.getInt("app_necessary");
					if (new_version > this_version) {
						updateDialog(new_version, app_info,
								app_url, app_necessary);
					} else {
						infoDialog("您现在已经是最新版本了.");
					}

				} catch (JSONException e) {
					pb.dismiss();
					infoDialog("检测失败请稍后再试");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				pb.dismiss();
				infoDialog("检测失败请稍后再试");
			}
		});
	}

	/**
	 * Only app_necessary equal to 0 adds a cancel button; otherwise confirming is the only way
	 * out, since touches outside are ignored.
	 */
	private void updateDialog(double app_version, String app_info,
			final String app_url, final int app_necessary) {

		mMaterialDialog = null;
		mMaterialDialog = new MaterialDialog(context).setTitle("发现新版本 "+app_version)
				.setMessage("更新内容:\n" + app_info + "\n\n请点击\"确定\"开始更新")
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mMaterialDialog.dismiss();
						// Stored in a field because press() reads the URL from there.
						apkDownloadPath = app_url;
						// A duration of 0 equals Toast.LENGTH_SHORT.
						Toast.makeText(context, "开始在后台下载新版本", 0).show();
						Update_App.this.press();
					}
				}).setCanceledOnTouchOutside(false);
		if (app_necessary == 0) {
			mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mMaterialDialog.dismiss();
				}
			});
		}
		mMaterialDialog.show();
	}
	@SuppressLint("NewApi")
	private void press() {

		// 缺少读写权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String[] permissions = {
					android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
					android.Manifest.permission.READ_EXTERNAL_STORAGE };
			for (String str : permissions) {
				if (context.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(context, "请在应用权限中开启存储空间允许权限", Toast.LENGTH_LONG)
							.show();
					goToAppSetting();
					return;
				}
			}

		}
		Log.e("hh", apkDownloadPath);
		// The download runs in DownAPKService, which receives the URL as the "apk_url" extra.
		Intent intent = new Intent(context, DownAPKService.class);
		intent.putExtra("apk_url", apkDownloadPath);
		context.startService(intent);
	}

	/**
	 * 跳转设置
	 */

	private void goToAppSetting() {
		Intent i = new Intent();
		// NEW_TASK lets the settings screen start even when context is not an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// API 9 and later use the standard app-details action with a package URI; API 8 and
		// earlier target the InstalledAppDetails activity with the package name as an extra.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts("package", context.getPackageName(), null);
			i.setData(uri);
		} else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
			i.setAction(Intent.ACTION_VIEW);
			i.setClassName("com.android.settings",
					"com.android.settings.InstalledAppDetails");
			i.putExtra("com.android.settings.ApplicationPkgName",
					context.getPackageName());
		}
		context.startActivity(i);
	}

	/**
	 * 遍历删除文件夹内所有文件及文件夹
	 * 
	 * @param path
	 *            文件夹
	 * @return boolean
	 */
	public boolean deleteAllFilesOfDir(File path) {
		// Files are deleted directly and directories are emptied depth-first, then removed; it
		// returns false only when the path does not exist, and each delete's result is ignored.
		if (!path.exists())
			return false;
		if (path.isFile()) {
			path.delete();
			return true;
		}
		File[] files = path.listFiles();
		for (int i = 0; i < files.length; i++) {
			deleteAllFilesOfDir(files[i]);
		}
		path.delete();
		return true;
	}

	@SuppressWarnings("unused")
	private void downloadByBrowser(String apkDownloadPath) {
		Uri uri = Uri.parse(apkDownloadPath);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);
	}

	/**
	 * Single-button message dialog that reuses mMaterialDialog, replacing any reference to an
	 * update dialog.
	 */
	private void infoDialog(String info) {

		mMaterialDialog = null;
		mMaterialDialog = new MaterialDialog(context)
				.setTitle("提示")
				.setMessage(info)
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mMaterialDialog.dismiss();
					}
				}).setCanceledOnTouchOutside(false);
		mMaterialDialog.show();
	}
}
