/*
 * User settings screen. onCreate opens the login preferences, shows the app version, and calls
 * setInfo, which fetches the account name with action getAccount and wires the password row. The
 * password row opens updatePassword, which checks three fields locally before posting action
 * updatePassword with a JSON payload. Logout opens addDialog, whose two rows map by position to
 * logout(0), which signs out to the login screen and clears the saved password and push alias, or
 * logout(1), which exits. updatePassword, addDialog and infoDialog each store their dialog in the
 * shared alert field.
 */
package com.renvara.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytatia.login.Login_Aty;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.BaseFragmentActivity;
import com.renvara.Config;
import com.renvara.R;
import com.renvara.main.MainFragmentActivity;
import com.renvara.tuisong.MyJPushMessageReceiver;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户设置界面
 */
public class SetAct extends BaseFragmentActivity{

	/**
	 * Each dialog builder reassigns this field, and the click listeners read it when clicked, so
	 * they dismiss whichever dialog was created last.
	 */
	private MaterialDialog alert;

	@ViewInject(R.id.Logout)
	private Button Logout;
	@ViewInject(R.id.tv_item_account)
	private TextView account;
	
	@ViewInject(R.id.tv_item_psd)
	private TextView psd;
	
	@ViewInject(R.id.set_yjfk)
	private LinearLayout set_yjfk;
	
	@ViewInject(R.id.setting_version)
	private TextView app_version;

	/**
	 * The parsed getAccount response; only its first element is read.
	 */
	private List<Map<String, String>> data;
	/**
	 * Read by logout for the "latitude" and "lontitude" values, which are sent as empty strings
	 * when absent.
	 */
	private SharedPreferences latlngsp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_set);
		ViewUtils.inject(this);
		// Opened before any logout call can happen, because logout reads it without a null check.
		latlngsp = getSharedPreferences("com.lianxiang.login", MODE_PRIVATE);
		findViewById(R.id.menu_return).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		initView();
		setInfo();
	}

	private void initView() {
		app_version.setText(Tools.getVersion());
		Logout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addDialog();
			}
		});
		
	}

	/**
	 * The psd listener is attached right away, not in the callback, so the password dialog opens
	 * even if this request fails.
	 */
	public void setInfo() {
		final ProgressDialog pb = ProgressDialog.show(this, null,
				"正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getAccount");
		new BaseNet(this).post(Config.getrootpath() + "account", params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseBody) {
						pb.dismiss();
						String jsonp = Tools.formatString(new String(responseBody));
						// Same guard as the contact screen: an empty body or the text "null"
						// leaves the account field unchanged.
						if (jsonp == null || responseBody.length() == 0
								|| jsonp.equals("null")) {
							return;
						}
						Gson gson = new Gson();
						Type type = new TypeToken<List<Map<String, String>>>() {
						}.getType();
						data = gson.fromJson(responseBody, type);
						// Needs at least one element in the array; get(0) on an empty list throws
						// IndexOutOfBoundsException.
						Map<String, String> info = data.get(0);
						Log.i("abc", info.toString());
						account.setText(info.get("account"));
					}

					@Override
					public void onFail(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						pb.dismiss();
						infoDialog("服务器连接失败,请稍后再试.", false);
					}
				});
		psd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				updatePassword();
			}
		});
	}
	/**
	 * Each call inflates a fresh setting_psd view, so the three fields start empty every time the
	 * dialog opens.
	 */
	public void updatePassword(){
		View view = LayoutInflater.from(this).inflate(R.layout.setting_psd, null);
		EditText t1 = (EditText) view.findViewById(R.id.tv_item_old_psd);
		EditText t2 = (EditText) view.findViewById(R.id.tv_item_new_psd);
		EditText t3 = (EditText) view.findViewById(R.id.tv_item_new_psd2);
		// Final copies so that the anonymous OK listener below can capture the fields.
		final EditText old_psd = t1;
		final EditText new_psd = t2;
		final EditText new_psd2 = t3;
		alert = null;
		alert = new MaterialDialog(this).setTitle("修改密码").setContentView(view)
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				})
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog closes before validation, so a rejected entry needs a new
						// dialog and retyping.
						alert.dismiss();
						// Checks run in order: empty, same as old, mismatch. For old "a1", new
						// "a1", confirm "b2", the same-as-old message shows, not the mismatch.
						if (TextUtils.isEmpty(old_psd.getText())
								|| TextUtils.isEmpty(new_psd.getText())
								|| TextUtils.isEmpty(new_psd2.getText())) {
							// Duration 0 is Toast.LENGTH_SHORT.
							Toast.makeText(SetAct.this, "密码不可为空", 0).show();
						} else if (old_psd.getText().toString()
								.equals(new_psd.getText().toString())) {
							Toast.makeText(SetAct.this, "新密码与旧密码一致", 0).show();
						} else if (!(new_psd.getText().toString()
								.equals(new_psd2.getText().toString()))) {
							Toast.makeText(SetAct.this, "两次密码不一致", 0).show();
						} else {
							final ProgressDialog pb = ProgressDialog.show(
									SetAct.this, null, "正在努力修改中...");
							RequestParams params = new RequestParams();
							params.put("action", "updatePassword");
							// The payload carries table "yhzh", oldpwd and the new password.
							// JSONObject.put with non-null string keys and string values does not
							// throw, so the catch is not reached here.
							JSONObject obj = new JSONObject();
							try {
								obj.put("table", "yhzh");
								obj.put("oldpwd", old_psd.getText().toString());
								obj.put("password", new_psd.getText()
										.toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							params.put("data", obj.toString());
							new BaseNet(SetAct.this).post(Config.getrootpath()
									+ "account", params, new BaseNet.ResultListener() {
								@Override
								public void onSuccess(int statusCode, Header[] headers,
										String responseBody) {
									pb.dismiss();
									// The server answers in plain text: "true" means success,
									// "false" means refusal, and any other body is shown as the
									// message verbatim.
									if ("true".equals(responseBody)) {
										infoDialog("密码修改成功", false);
										// After a successful change, the stored password in the
										// Config.APP_ID preferences is set to an empty string.
										SharedPreferences sp = getSharedPreferences(
												Config.APP_ID, MODE_PRIVATE);
										SharedPreferences.Editor editor = sp.edit();
										editor.putString("password", "");
										editor.commit();
									} else if ("false".equals(responseBody)) {
										infoDialog("密码修改失败", false);
									} else {
										infoDialog(responseBody, false);
									}
								}

								@Override
								public void onFail(int statusCode, Header[] headers,
										byte[] responseBody, Throwable error) {
									pb.dismiss();
									infoDialog("网络链接错误,请稍后再试.", false);
								}
							});
						}
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}
	/**
	 * Builds a two-row chooser; the clicked row's position, 0 or 1, is passed unchanged to logout
	 * as its type.
	 */
	private void addDialog() {
		alert = null;
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1);
		arrayAdapter.add("注销账号");
		arrayAdapter.add("退出应用");

		ListView listView = new ListView(this);
		listView.setDividerHeight(0);
		listView.setVerticalScrollBarEnabled(true);
		listView.setAdapter(arrayAdapter);
		AdapterView.OnItemClickListener listen=new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// The chooser is dismissed before logout shows its progress dialog.
				alert.dismiss();
				logout(position);
			}
		};
		listView.setOnItemClickListener(listen);

		alert = new MaterialDialog(this).setTitle("提示").setContentView(listView);
		alert.show();
	}
	/**
	 * type is the chooser position. Both types first post the saved coordinates to the logout
	 * endpoint; type then chooses what happens after success.
	 */
	private void logout(final int type) {
		ProgressDialog.show(this, null,
				"正在努力退出中...");
		RequestParams params = new RequestParams();
		params.put("lat", latlngsp.getString("latitude", ""));
		params.put("lng", latlngsp.getString("lontitude", ""));
		// The URL is the root path with its last eight characters removed and "loginout" appended.
		new BaseNet(this).post(Config.getrootpath().substring(0,Config.getrootpath().length()-8)+ "loginout", params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseBody) {
						switch (type) {
						// Sign-out: clears the saved password and the push alias, then opens the
						// login screen.
						case 0:
							SharedPreferences sp = getSharedPreferences(
									Config.APP_ID, MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("password", "");
							editor.commit();
							//清空推送ID
							MyJPushMessageReceiver myJPushMessageReceiver = new MyJPushMessageReceiver();
							JPushMessage jPushMessage = new JPushMessage();
							jPushMessage.setAlias("");
							myJPushMessageReceiver.onAliasOperatorResult(
									SetAct.this, jPushMessage);
							JPushInterface.init(SetAct.this);
							if (JPushInterface.isPushStopped(SetAct.this)) {
								JPushInterface.resumePush(SetAct.this); // 继续推送
							}
							JPushInterface.setAlias(SetAct.this, "", null);
							Intent intent = new Intent(SetAct.this,
									Login_Aty.class);
							startActivity(intent);
							// Uses MainFragmentActivity's static service_intent and instence, so
							// both must have been set by that activity before this point.
							stopService(MainFragmentActivity.service_intent);
							MainFragmentActivity.instence.finish();
							finish();
							break;
						// Exit: the response is only printed; no preferences change and no login
						// screen opens.
						case 1:
							System.out.println(responseBody);
							stopService(MainFragmentActivity.service_intent);
							MainFragmentActivity.instence.finish();
							finish();
							break;
						}
					}

					// On failure the app exits whatever the type, so a failed sign-out keeps the
					// saved password and alias.
					@Override
					public void onFail(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						System.out.println(statusCode);
						stopService(MainFragmentActivity.service_intent);
						MainFragmentActivity.instence.finish();
						finish();
					}
				});
	}
	/**
	 * Same pattern as the password flow: the dialog goes into alert so its OK listener can dismiss
	 * it. All calls here pass isCloseWindow false.
	 */
	private void infoDialog(String info, final boolean isCloseWindow) {
		alert = null;
		alert = new MaterialDialog(this).setTitle("提示").setMessage(info)
				.setPositiveButton("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alert.dismiss();
						if (isCloseWindow)
							finish();
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}
}
