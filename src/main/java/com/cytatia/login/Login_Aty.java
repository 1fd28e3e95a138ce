/*
 * Login screen for the app. onCreate prefills the cached account and password, derives loginPath
 * from the configured root path, and wires up the buttons. The login button's listener first
 * requires a root path, then checkStr validates the fields, caches the credentials according to
 * the checkbox, and posts them with stored coordinates to loginPath + "login". parserResult saves
 * the returned account fields and, when the server message is empty, opens the main screen and
 * registers a JPush alias. Otherwise it first asks the user to confirm. The settings button opens
 * a dialog that builds the root path from an IP address, port and server name. mMaterialDialog is
 * shared by several dialogs, while alert serves only the error dialog.
 */
package com.cytatia.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import com.baidu.location.LocationClient;
import com.cytatia.login.logon.Logon;
import com.cytatia.login.lostpsd.CheckPhone;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.NetTools;
import com.cytatia.tools.Tools;
import com.cytatia.zancun.User;
import com.renvara.App_Application;
import com.renvara.Config;
import com.renvara.R;
import com.renvara.main.MainFragmentActivity;
import com.renvara.tuisong.MyJPushMessageReceiver;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.edittext.MaterialEditText;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 * 
 */
public class Login_Aty extends Activity {

	// 声明主要控件
	private EditText username, password;
	private Button bt;
	private LocationClient mLocClient;
	/**
	 * latlngsp supplies the last saved coordinates for the login request, and sp supplies the
	 * cached account, password and checkbox flag.
	 */
	private SharedPreferences latlngsp, sp;
	private CheckBox cb;
	/**
	 * Each dialog method reassigns mMaterialDialog, and its button listeners dismiss whatever it
	 * references when clicked. alert is kept separate for the two-argument infoDialog.
	 */
	private MaterialDialog mMaterialDialog, alert;
	private ImageView setting;
	/**
	 * loginPath is rootPath without its last eight characters and stays empty until a long enough
	 * root path is known.
	 */
	private String loginPath = "", rootPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_aty);
		// The network helper runs only when NetTools reports no connection, and the screen is
		// built either way.
		if (!NetTools.isConn(getApplicationContext())) {
			NetTools.setNetworkMethod(Login_Aty.this);
		}

		mLocClient = ((App_Application) getApplication()).baiduLocationClient;
		// 得到存储账号密码的文件
		sp = getSharedPreferences(Config.APP_ID, MODE_PRIVATE);
		// 初始化定位文件
		latlngsp = getSharedPreferences("com.lianxiang.locinfo", MODE_PRIVATE);
		// 初始化主要控件
		username = (EditText) findViewById(R.id.username);
		// The empty defaults leave both fields blank when nothing has been cached.
		username.setText(sp.getString("account", ""));
		password = (EditText) findViewById(R.id.password);
		password.setText(sp.getString("password", ""));

		setting = (ImageView) findViewById(R.id.login_setting);
		// One listener class serves both the settings and login buttons and tells them apart by
		// view id.
		setting.setOnClickListener(new LoginBtnListener());
		
		// 获取rootpath(路径)
		rootPath = Config.getrootpath();
		
		if (rootPath != null && rootPath.length() > 10) {
			loginPath = rootPath.substring(0, rootPath.length() - 8);
		}
		
		cb = (CheckBox) findViewById(R.id.cb_login);
		// The box is restored as checked only when the saved flag is "1", the value checkStr
		// passes to Config.cacheUserAndPas for a checked box.
		if (sp.getString("cbtype", "0").equals("1")) {
			cb.setChecked(true);
		}
		bt = (Button) findViewById(R.id.btnLogin);
		// 设置事件监听器
		bt.setOnClickListener(new LoginBtnListener());
		findViewById(R.id.logon).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Login_Aty.this, Logon.class));
			}
		});
		findViewById(R.id.lostpsd).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Login_Aty.this, CheckPhone.class));
			}
		});
	}

	/**
	 * 判断是否为空并登录跳转
	 */
	private void checkStr() {
		/*
		 * 判断账号和密码是否为空
		 */
		if (!TextUtils.isEmpty(username.getText())
				&& !TextUtils.isEmpty(password.getText())) {

			// When the box is checked, the account and password are cached with flag "1". When
			// unchecked, an empty password and "0" are cached instead, but the account is still
			// kept.
			if (cb.isChecked()) {
				Config.cacheUserAndPas(Login_Aty.this, (username.getText())
						.toString(), (password.getText()).toString(), "1");

			} else {
				Config.cacheUserAndPas(Login_Aty.this, (username.getText())
						.toString(), "", "0");
			}
			// The imei argument is always an empty string here.
			String imei = "";
			Login(username.getText().toString(), password.getText().toString(),
					imei);
		} else {
			infoDialog("账号或密码不能为空", false);
		}
	}

	/**
	 * 登录方法
	 * 
	 * @param name
	 *            用户名
	 * @param pass
	 *            密码
	 */
	public void Login(String name, String pass, String imei) {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在登录...");
		RequestParams params = new RequestParams();
		params.put("mobile", "true");
		params.put("table", "yhzh");
		// Trimming applies only to the request. The cached values keep any surrounding spaces.
		params.put("account", name.trim());
		params.put("password", pass.trim());
		// These keys must match what the location code stores, including the "lontitude" spelling.
		// They default to empty strings when no fix was saved.
		params.put("lat", latlngsp.getString("latitude", ""));
		params.put("lng", latlngsp.getString("lontitude", ""));
		params.put("imei", imei);
		new BaseNet(this).post(loginPath + "login", params,
				new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseBody) {
						pb.dismiss();

						// 一定得把地址保存到sp
						Config.setrootpath(Login_Aty.this, rootPath);

						String body = Tools.formatString(new String(responseBody));
						// Parsing and all later navigation happen in parserResult.
						parserResult(body);
					}

					@Override
					public void onFail(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						pb.dismiss();
						infoDialog("登录服务器连接失败.错误码:" + statusCode, false);
					}
				});
	}

	/**
	 * 
	 * 解析登录返回的结果
	 * 
	 * @param result
	 *            返回的结果
	 * 
	 * */
	public void parserResult(String result) {
		mMaterialDialog = null;
		try {
			JSONObject obj = new JSONObject(result);
			// Login succeeds only when isPass is exactly the string "true". Any other value shows
			// the server's info message.
			if ("true".equals(obj.getString("isPass"))) {
				// 账号信息
				JSONObject account = obj.getJSONObject("account");
				// Each getString throws on a missing key. In that case the catch below shows a
				// parse error, and any fields already saved stay saved.
				Config.saveAccountUpTime(Login_Aty.this, "locationhz",
						account.getString("locationhz"));
				Config.saveAccount(Login_Aty.this, "id",
						account.getString("id"));
				Config.saveAccount(Login_Aty.this, "username",
						account.getString("name"));
				Config.saveAccount(Login_Aty.this, "account",
						account.getString("account"));
				Config.saveAccount(Login_Aty.this, "age",
						account.getString("age"));
				Config.saveAccount(Login_Aty.this, "myposition",
						account.getString("myposition"));
				Config.saveAccount(Login_Aty.this, "cellno",
						account.getString("cellno"));
				Config.saveAccount(Login_Aty.this, "telno",
						account.getString("telno"));
				Config.saveAccount(Login_Aty.this, "email",
						account.getString("email"));
				Config.saveAccount(Login_Aty.this, "sex",
						account.getString("sex"));
				Config.saveAccount(Login_Aty.this, "note",
						account.getString("note"));
				Config.saveAccount(Login_Aty.this, "accounttype",
						account.getString("accounttype"));
				Config.saveAccount(Login_Aty.this, "custid",
						account.getString("custid"));
				// The name and id are also kept in User's static fields, which the confirm path
				// below reads.
				User.name = account.getString("name");
				User.id = account.getString("id");
				// An empty info string means login goes through directly. A non-empty one is shown
				// as a warning that the user must confirm.
				if ("".equals(obj.getString("info"))) {
					startActivity(new Intent(Login_Aty.this,
							MainFragmentActivity.class));
					// A message carrying the account id as its alias is handed straight to the
					// receiver's callback on this path only.
					MyJPushMessageReceiver r = new MyJPushMessageReceiver();
					JPushMessage mess = new JPushMessage();
					mess.setAlias(account.getString("id"));
					r.onAliasOperatorResult(this, mess);
					// JPush is initialised, resumed if stopped, and given the account id as its
					// alias so pushes target this account.
					JPushInterface.init(Login_Aty.this);
					if (JPushInterface.isPushStopped(Login_Aty.this)) {
						JPushInterface.resumePush(Login_Aty.this);
					}
					JPushInterface.setAlias(Login_Aty.this,
							account.getString("id"), null);
					// Finishing removes the login screen, so Back from the main screen does not
					// return here.
					finish();
				} else {
					mMaterialDialog = null;
					mMaterialDialog = new MaterialDialog(this)
							.setTitle("提示")
							.setMessage(
									obj.getString("info")
											+ "\n\n是否继续登录?")
							.setNegativeButton("取消",
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											mMaterialDialog.dismiss();
										}
									})
							.setPositiveButton("确定",
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// The confirm path repeats the JPush setup with
											// User.id, set above, but skips the receiver callback.
											mMaterialDialog.dismiss();
											startActivity(new Intent(
													Login_Aty.this,
													MainFragmentActivity.class));
											JPushInterface.init(Login_Aty.this);
											if (JPushInterface.isPushStopped(Login_Aty.this)) {
												JPushInterface.resumePush(Login_Aty.this);
											}
											JPushInterface.setAlias(Login_Aty.this,
													User.id, null);
											finish();
										}
									}).setCanceledOnTouchOutside(false);
					mMaterialDialog.show();
				}
			} else {
				infoDialog(obj.getString("info"), false);
			}
		} catch (JSONException e) {
			infoDialog("登录信息解析失败,请稍后重试.", false);
			e.printStackTrace();
		}
	}

	/**
	 * 定义内部类，实现View.OnClickListener接口，用于登录按钮的事件监听器
	 */
	public class LoginBtnListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.btnLogin) {
				// rootPath is null when Config.getrootpath returned none. The one-argument
				// infoDialog then opens the path dialog on confirm.
				if (rootPath == null) {
					infoDialog("请先设置服务器地址。");
					return;
				}
				// 一定得把地址保存到sp
				Config.setrootpath(Login_Aty.this, rootPath);
				checkStr();
			}
			// This is a separate check rather than an else, and each button id matches only one
			// branch.
			if (v.getId() == R.id.login_setting) {
				// 设置路径
				setPathDialog();
			}
		}
	}

	/**
	 * Unlike the two-argument overload, confirming this dialog leads straight to the server-path
	 * dialog.
	 */
	private void infoDialog(String info) {
		mMaterialDialog = null;
		mMaterialDialog = new MaterialDialog(this).setTitle("提示")
				.setMessage(info)
				.setPositiveButton("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mMaterialDialog.dismiss();
						setPathDialog();
					}
				}).setCanceledOnTouchOutside(false);
		mMaterialDialog.show();
	}

	// 设置服务器路径
	private void setPathDialog() {
		mMaterialDialog = null;
		View view = LayoutInflater.from(this).inflate(
				R.layout.login_set_rootpath, null);

		TextView tv_rootpath = (TextView) view.findViewById(R.id.tv_rootpath);
		// The current address is shown without its last eight characters, so ".../app/servlet/"
		// appears as ".../app/".
		if (rootPath != null && rootPath.length() > 8) {
			tv_rootpath.setText("当前地址：\n"
					+ rootPath.substring(0, rootPath.length() - 8));
		}
		final MaterialEditText ip = (MaterialEditText) view.findViewById(R.id.tv_item_ip);
		ip.setHelperText("不可为空");

		final MaterialEditText port = (MaterialEditText) view.findViewById(R.id.tv_item_port);
		port.setHelperText("不可为空");

		final MaterialEditText server = (MaterialEditText) view.findViewById(R.id.tv_item_server);
		server.setHelperText("不可为空");

		// The input rows are hidden when the app name differs from one specific name and a root
		// path already exists. Otherwise they stay editable.
		if (!App_Application.getContext().getResources()
				.getString(R.string.app_name).equals("金易销")
				&& !TextUtils.isEmpty(rootPath)) {
			((View) ip.getParent()).setVisibility(View.GONE);
			((View) port.getParent()).setVisibility(View.GONE);
			((View) server.getParent()).setVisibility(View.GONE);
		}
		mMaterialDialog = new MaterialDialog(this).setTitle("提示")
				.setContentView(view)
				.setNegativeButton("关闭", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mMaterialDialog.dismiss();
					}
				}).setCanceledOnTouchOutside(false);
		// This uses the same condition as above, so a confirm button appears only when the inputs
		// are visible. Otherwise the dialog can only be closed.
		if (App_Application.getContext().getResources().getString(
				R.string.app_name).equals("金易销")
				|| TextUtils.isEmpty(rootPath)) {
			mMaterialDialog.setPositiveButton("确定",
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (!TextUtils.isEmpty(ip.getText())
									&& !TextUtils.isEmpty(port.getText())
									&& !TextUtils.isEmpty(server.getText())) {
								rootPath = "http://" + ip.getText().toString()
										+ ":" + port.getText().toString() + "/"
										+ server.getText().toString()
										+ "/servlet/";
								// The path is saved and the dialog closed only when all three
								// fields are filled. Otherwise each empty field gets its own error
								// and the dialog stays open.
								Config.setrootpath(Login_Aty.this, rootPath);
								loginPath = rootPath.substring(0,
										rootPath.length() - 8);
								mMaterialDialog.dismiss();
							} else {
								if (TextUtils.isEmpty(ip.getText())) {
									ip.setError("不可为空");
								}
								if (TextUtils.isEmpty(port.getText())) {
									port.setError("不可为空");
								}
								if (TextUtils.isEmpty(server.getText())) {
									server.setError("不可为空");
								}
							}
						}
					});
		}
		mMaterialDialog.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The location client belongs to the application object, and here it is only stopped if it
		// was running.
		if (mLocClient.isStarted())
			mLocClient.stop();
	}

	/**
	 * This shows a message on alert whose only button dismisses it. It is used for empty fields,
	 * network failures, server messages and parse errors.
	 */
	private void infoDialog(String info, boolean isCloseWindow) {
		alert = null;
		alert = new MaterialDialog(this).setTitle("提示").setMessage(info)
				.setPositiveButton("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}
}
