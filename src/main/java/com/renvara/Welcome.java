/*
 * Splash screen that gates app start-up and routes the user to the guide, the login screen or the
 * main screen. onCreate clears the cached coordinates, starts the shared location client, then
 * either blocks start-up with a dialog when mock locations are enabled or runs update(). update()
 * fetches version info; a newer version opens updateDialog, otherwise (or on any failure) control
 * goes to jumpAty(). jumpAty() reads saved preferences and posts a delayed message to the handler,
 * which dispatches to goGuide, goHome or a background Login whose response is handled by
 * parserResult. The shared mMaterialDialog field always refers to whichever dialog was built most
 * recently.
 */
package com.renvara;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.cytatia.login.Login_Aty;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.DownLoadUtils;
import com.cytatia.tools.Tools;
import com.cytatia.zancun.User;
import com.renvara.main.MainFragmentActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Welcome extends Activity
{
	/**
	 * Message codes understood by the handler below; TIME is the delay in milliseconds before the
	 * home or guide screen opens, while auto-login waits 2000 ms instead.
	 */
	private final static int GO_HOME = 1000;
	private final static int GO_LOGIN = 1001;
	private final static int GO_GUIDE = 1002;
	private final static int TIME = 1500;
	private boolean isFirstIn = false;
	private SharedPreferences sp;
	private String username, password, loginPath, rootPath;
	private SharedPreferences latlngsp;
	private MaterialDialog mMaterialDialog;
	private LocationClient mLocClient;
	private String apkDownloadPath;
	/**
	 * Stays true unless a button of the update dialog closed it, so the dismiss listener can tell
	 * a button close from any other close.
	 */
	private boolean isDisMiss = true;

	/**
	 * Created on the thread that builds the activity, so the delayed navigation messages posted by
	 * jumpAty run on the UI thread and may start activities directly.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case GO_HOME:
				goHome();
				break;
			case GO_LOGIN:
				Login(username, password);
				break;
			case GO_GUIDE:
				goGuide();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		// Resets both cached coordinates to empty strings so Login never sends a position left
		// over from an earlier run, unless something refills these keys in the meantime.
		latlngsp = getSharedPreferences("com.lianxiang.locinfo", 0);
		SharedPreferences.Editor editor = latlngsp.edit();
		editor.putString("latitude", "");
		editor.putString("lontitude", "");
		if (editor.commit())
		{
			System.out.println("清空缓存的地址成功");
		}
		else
		{
			System.out.println("清空缓存的地址失败");
		}

		// 百度定位
		mLocClient = ((App_Application) getApplication()).baiduLocationClient;
		if (!mLocClient.isStarted())
		{
			mLocClient.start();
		}
		// Start-up continues only when the secure setting is off; otherwise the dialog's button
		// finishes the activity and update() is never called.
		if (allow_mock_location(this))
		{
			infoDialog("请在“设置=>开发者选项=>允许模拟位置”关闭后，再启动应用。", true);
		}
		else
		{
			update();
		}
	}

	public boolean allow_mock_location(Context context)
	{
		boolean allow_mock_location = false;
		// A missing setting reads as 0, so the check returns true only for a stored non-zero
		// value.
		allow_mock_location = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION,
				0) != 0;
		return allow_mock_location;
	}

	// 根据条件进行跳转 1、是否是系统自动登陆 2、跳到登陆界面3、跳到引导界面
	private void jumpAty()
	{
		// Decision order: first launch shows the guide; otherwise auto-login ("cbtype" equal to
		// "1") with a non-empty account and password and a root path longer than 10 characters
		// triggers GO_LOGIN; every other case opens the login screen.
		sp = getSharedPreferences(Config.APP_ID, MODE_PRIVATE);
		isFirstIn = sp.getBoolean("isFirstIn", true);
		if (!isFirstIn)
		{
			// 获得用户名、密码、所在站点数据
			username = sp.getString("account", "");
			password = sp.getString("password", "");
			rootPath = sp.getString("rootpath", "");
			// 判断是不是自动登陆
			String is_or_no = sp.getString("cbtype", "0");
			// 是否自动登陆
			if (is_or_no.equals("1"))
			{
				if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password) && rootPath.length() > 10)
				{
					// Drops the last 8 characters of the stored root path; for a 20-character path
					// the first 12 characters remain, and Login appends "login" to that prefix.
					loginPath = rootPath.substring(0, (rootPath.length() - 8));
					Config.setrootpath(this, rootPath);
					handler.sendEmptyMessageDelayed(GO_LOGIN, 2000);
				}
				else
				{
					handler.sendEmptyMessageDelayed(GO_HOME, TIME); // 不是第一次使用应用
				}
			}
			else
			{
				handler.sendEmptyMessageDelayed(GO_HOME, TIME);
			}
		}
		else
		{
			handler.sendEmptyMessageDelayed(GO_GUIDE, TIME); // 显示引导页
		}
	}

	/**
	 * 此方法后台登录，登录失败时回到登陆界面
	 * 
	 * @param username
	 * @param password
	 */
	public void Login(String username, String password)
	{
		// The imei parameter is always sent as an empty string; lat and lng are whatever is stored
		// under those keys when the call is made.
		String imei = "";
		RequestParams params = new RequestParams();
		params.put("mobile", "true");
		params.put("table", "yhzh");
		params.put("account", username);
		params.put("password", password);
		params.put("lat", latlngsp.getString("latitude", ""));
		params.put("lng", latlngsp.getString("lontitude", ""));
		params.put("imei", imei);

		BaseNet baseNet = new BaseNet(this);
		// Any network failure falls back to the login screen; success saves the site again and
		// passes the formatted body to parserResult.
		baseNet.post(loginPath + "login", params, new BaseNet.ResultListener()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody)
			{
				// 联网成功进入的方法
				Config.setrootpath(Welcome.this, rootPath);// 保存登陆过的站点信息
				String retureValue = Tools.formatString(new String(responseBody));
				parserResult(retureValue);
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
			{
				goHome();

			}
		});
	}

	/**
	 * Expects a JSON object whose "isPass" is the string "true"; then copies the account fields
	 * into Config and the static User, and opens the main screen, first showing "info" in a dialog
	 * when it is non-empty.
	 */
	public void parserResult(String result)
	{
		mMaterialDialog = null;
		try
		{
			JSONObject obj = new JSONObject(result);
			// A missing key or malformed body throws JSONException, which also lands on goHome.
			if ("true".equals(obj.getString("isPass")))
			{
				JSONObject account = obj.getJSONObject("account");
				Config.saveAccountUpTime(this, "locationhz", account.getString("locationhz"));
				Config.saveAccount(this, "id", account.getString("id"));
				Config.saveAccount(this, "username", account.getString("name"));
				Config.saveAccount(this, "account", account.getString("account"));
				Config.saveAccount(this, "age", account.getString("age"));
				Config.saveAccount(this, "myposition", account.getString("myposition"));
				Config.saveAccount(this, "cellno", account.getString("cellno"));
				Config.saveAccount(this, "telno", account.getString("telno"));
				Config.saveAccount(this, "email", account.getString("email"));
				Config.saveAccount(this, "sex", account.getString("sex"));
				Config.saveAccount(this, "note", account.getString("note"));
				Config.saveAccount(this, "accounttype", account.getString("accounttype"));
				Config.saveAccount(this, "custid", account.getString("custid"));
				User.name = account.getString("name");
				User.id = account.getString("id");
				// 服务端传来的info 为空时直接进入主界面，否则先显示提示
				if ("".equals(obj.getString("info")))
				{
					startActivity(new Intent(Welcome.this, MainFragmentActivity.class));// 进入下一活动
					Welcome.this.finish();
				}
				else
				{
					mMaterialDialog = null;
					mMaterialDialog = new MaterialDialog(this).setTitle("提示")
							.setMessage(obj.getString("info"))
							.setPositiveButton("确定", new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									mMaterialDialog.dismiss();
									startActivity(new Intent(Welcome.this, MainFragmentActivity.class));// 进入下一活动
									Welcome.this.finish();
								}
							}).setCanceledOnTouchOutside(false);
					mMaterialDialog.show();
				}
			}
			else
			{
				// Duration 0 is Toast.LENGTH_SHORT; the server's message explains the rejection
				// before the login screen opens.
				Toast.makeText(this, obj.getString("info"), 0).show();
				goHome();
			}
		}
		catch (JSONException e1)
		{
			goHome();
		}
	}

	/**
	 * Despite its name, opens the login activity and finishes this one so Back does not return to
	 * the splash.
	 */
	private void goHome()
	{
		Intent intent = new Intent(Welcome.this, Login_Aty.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Opens the guide screen and finishes this one.
	 */
	private void goGuide()
	{
		Intent intent = new Intent(Welcome.this, Welcome_Guide.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 升级 下载最新下载包
	 */
	public void update()
	{
		// Every outcome ends in either updateDialog or jumpAty, so start-up always proceeds unless
		// a dialog holds it.
		AsyncHttpClient client = new AsyncHttpClient();
		System.out.println("包名:" + Tools.getAppPackageName());
		String url = Config.getVersionUrl() + "?action=getVersionInfo&project=金易销体验版";
		client.get(url, new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				String responseString = new String(responseBody);
				System.out.println(responseString);
				try
				{
					// Versions are compared as decimal numbers, so a server value of 2.1 against
					// an installed 2.0 shows the dialog, while equal values go straight to
					// jumpAty.
					double this_version = Double.parseDouble(Tools.getVersion());
					JSONObject obj = new JSONObject(responseString);
					double new_version = Double.parseDouble(obj.getString("app_version"));
					String app_info = obj.getString("app_desc");
					String app_url = obj.getString("app_url");
					// 1 means the update is mandatory, 0 means it may be skipped.
					int app_necessary = obj.getInt("app_necessary");// 1强制 0非强制
					if (new_version > this_version)
					{
						updateDialog(new_version, app_info, app_url, app_necessary);
					}
					else
					{
						jumpAty();
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					jumpAty();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
			{
				jumpAty();
			}
		});
	}

	/**
	 * For optional updates, both buttons continue start-up through jumpAty; for mandatory ones
	 * there is no cancel button, and after starting the download nothing further navigates.
	 */
	private void updateDialog(double app_version, String app_info, final String app_url, final int app_necessary)
	{
		// Reset for each new dialog so a close caused by anything other than a button finishes the
		// activity.
		isDisMiss = true;
		mMaterialDialog = null;
		mMaterialDialog = new MaterialDialog(this).setTitle("发现新版本 " + app_version)
				.setMessage("更新内容:\n" + app_info + "\n\n请点击\"确定\"开始更新")
				.setPositiveButton("确定", new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Cleared before dismiss() so the dismiss listener does not finish the
						// activity while the download and navigation continue.
						isDisMiss = false;
						mMaterialDialog.dismiss();
						apkDownloadPath = app_url;
						DownLoadUtils downLoadUtils = new DownLoadUtils(Welcome.this);
						downLoadUtils.start(apkDownloadPath, "filiday.apk", "filiday new version");
						if (app_necessary == 0)
						{
							jumpAty();
						}
					}
				}).setCanceledOnTouchOutside(false);
		if (app_necessary == 0)
		{
			mMaterialDialog.setNegativeButton("取消", new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					isDisMiss = false;
					mMaterialDialog.dismiss();
					jumpAty();
				}
			});
		}
		// Reached only when the dialog closes without a button, for example through the Back key,
		// since outside touches are disabled; it stops the location client and finishes the
		// activity.
		mMaterialDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{

			@Override
			public void onDismiss(DialogInterface dialog)
			{
				if (isDisMiss)
				{
					if (mLocClient.isStarted())
					{
						mLocClient.stop();
					}
					Welcome.this.finish();
				}
			}
		});
		mMaterialDialog.show();
	}

	// 删除指定的内容
	public boolean deleteAllFilesOfDir(File path)
	{
		// Deletes depth-first so each directory is empty before its own delete; returns false only
		// when the path does not exist, regardless of whether the deletes succeed.
		if (!path.exists())
			return false;
		if (path.isFile())
		{
			path.delete();
			return true;
		}
		File[] files = path.listFiles();
		for (int i = 0; i < files.length; i++)
		{
			deleteAllFilesOfDir(files[i]);
		}
		path.delete();
		return true;
	}

	private void downloadByBrowser(String apkDownloadPath)
	{
		// Hands the URL to whatever app handles ACTION_VIEW for it instead of downloading
		// in-process.
		Uri uri = Uri.parse(apkDownloadPath);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	private void infoDialog(String info, final boolean isCloseWindow)
	{
		mMaterialDialog = null;
		// When isCloseWindow is true, confirming also finishes the activity; outside touches
		// cannot dismiss it.
		mMaterialDialog = new MaterialDialog(this).setTitle("提示")
				.setMessage(info)
				.setPositiveButton("确定", new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						mMaterialDialog.dismiss();
						if (isCloseWindow)
						{
							finish();
						}
					}
				}).setCanceledOnTouchOutside(false);
		mMaterialDialog.show();
	}
}
