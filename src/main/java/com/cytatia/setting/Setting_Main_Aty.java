/*
 * Settings screen: on creation it fetches the signed-in account's profile from the server's
 * "account" endpoint and fills the read-only text views, and it offers password change, version
 * check and sign-out. All server work goes through BaseNet posts whose callbacks update the UI,
 * and each outcome is shown in a MaterialDialog held in the single alert field. Every dialog
 * builder overwrites that field, so only the most recently built dialog can be dismissed through
 * it. Sign-out posts the stored location, then finishes this screen and MainFragmentActivity's
 * static instance and stops its service, optionally clearing the saved password and returning to
 * the login screen.
 */
package com.cytatia.setting;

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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytatia.login.Login_Aty;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.BaseActivity;
import com.renvara.Config;
import com.renvara.R;
import com.renvara.main.MainFragmentActivity;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.views.PaperButton;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Setting_Main_Aty extends BaseActivity {

	/**
	 * Views bound in init() that show the profile fields; psd is only the tap target that opens
	 * the password dialog.
	 */
	private TextView account, psd, name, sex, age, myposition, cellno, telno,
			email, note;

	/**
	 * Parsed profile response; only its first map is ever read.
	 */
	private List<Map<String, String>> data;

	/**
	 * Handle for whichever MaterialDialog was built last; the click listeners dismiss through this
	 * field, so building a new dialog replaces the reference they use.
	 */
	private MaterialDialog alert;

	private Update_App update_App;
	
	private PaperButton logout;
	private TextView app_version;
	
	/**
	 * Location preferences, read under the keys "latitude" and "lontitude" when signing out.
	 */
	private SharedPreferences latlngsp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_main_aty);
		latlngsp = getSharedPreferences("com.lianxiang.locinfo",
				MODE_PRIVATE);
		findViewById(R.id.menu_return).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Setting_Main_Aty.this.finish();
					}
				});
		// init() must run before setInfo(), because the network callback writes into the views
		// that init() binds.
		init();
		setInfo();
	}

	private void init() {
		account = (TextView) findViewById(R.id.tv_item_account);
		psd = (TextView) findViewById(R.id.tv_item_psd);
		name = (TextView) findViewById(R.id.tv_item_name);
		sex = (TextView) findViewById(R.id.tv_item_sex);
		age = (TextView) findViewById(R.id.tv_item_age);
		myposition = (TextView) findViewById(R.id.tv_item_myposition);
		cellno = (TextView) findViewById(R.id.tv_item_cellno);
		telno = (TextView) findViewById(R.id.tv_item_telno);
		email = (TextView) findViewById(R.id.tv_item_email);
		note = (TextView) findViewById(R.id.tv_item_note);
		update_App = new Update_App(this);
		logout = (PaperButton) findViewById(R.id.Logout);
		app_version = (TextView) findViewById(R.id.setting_version);
		app_version.setText("版本号:" + Tools.getVersion());
		// Tapping the version label runs the manual check, which also reports when no newer
		// version exists.
		app_version.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				update_App.update2();
			}
		});
		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addDialog();
			}
		});
	}

	/**
	 * Posts action=getAccount to the root path plus "account" and keeps a blocking progress dialog
	 * up until either callback dismisses it.
	 */
	public void setInfo() {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getAccount");
		new BaseNet(this).post(
				new StringBuilder(String.valueOf(Config.getrootpath())).append(
						"account").toString(), params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();

						String result = Tools
								.formatString(new String(responseBody));

						// An empty body or the literal "null" leaves every field as it was.
						if (result == null || responseBody.length() == 0
								|| result.equals("null")) {

						} else {
							Gson gson = new Gson();
							// The body must be a JSON array of string-to-string maps with at least
							// one element, since element 0 is read without a size check.
							data = gson.fromJson(responseBody,
									new TypeToken<List<Map<String, String>>>() {
									}.getType());
							Map<String, String> map = data.get(0);
							Log.i("abc", map.toString());

							account.setText(map.get("account"));
							name.setText(map.get("name"));
							// Sex is stored as a code: "1" shows as female (女), and any other
							// value, including a missing key, shows as male (男).
							sex.setText("1".equals(map.get("sex")) ? "女" : "男");
							age.setText(map.get("age"));
							myposition.setText(map.get("departname"));
							cellno.setText(map.get("cellno"));
							telno.setText(map.get("telno"));
							email.setText(map.get("email"));
							note.setText(map.get("note"));
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						pb.dismiss();
						infoDialog("服务器连接失败,请稍后再试.", false);
					}
				});

		// The listener is attached right away, whether or not the profile load succeeds.
		psd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updatePassword();
			}
		});
	}

	/**
	 * Builds a three-field dialog (old, new, repeat); validation runs on confirm after the dialog
	 * is already dismissed, so a failed check means reopening it.
	 */
	public void updatePassword() {
		View view = LayoutInflater.from(this).inflate(R.layout.setting_psd,
				null);
		final EditText old_psd = (EditText) view
				.findViewById(R.id.tv_item_old_psd);
		final EditText new_psd = (EditText) view
				.findViewById(R.id.tv_item_new_psd);
		final EditText new_psd2 = (EditText) view
				.findViewById(R.id.tv_item_new_psd2);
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
						alert.dismiss();

						// Checks run in order: any field empty, then new equal to old, then the
						// two new entries differing; the first failing check shows its toast and
						// nothing is sent.
						if (TextUtils.isEmpty(old_psd.getText())
								|| TextUtils.isEmpty(new_psd.getText())
								|| TextUtils.isEmpty(new_psd2.getText())) {
							Toast.makeText(Setting_Main_Aty.this, "密码不可为空",
									Toast.LENGTH_SHORT).show();
						} else if (old_psd.getText().toString()
								.equals(new_psd.getText().toString())) {
							Toast.makeText(Setting_Main_Aty.this, "新密码与旧密码一致",
									Toast.LENGTH_SHORT).show();
						} else if (!new_psd.getText().toString()
								.equals(new_psd2.getText().toString())) {
							Toast.makeText(Setting_Main_Aty.this, "两次密码不一致",
									Toast.LENGTH_SHORT).show();
						} else {
							final ProgressDialog pb = ProgressDialog.show(
									Setting_Main_Aty.this, null, "正在努力修改中...");
							RequestParams params = new RequestParams();
							params.put("action", "updatePassword");
							// The "data" parameter carries a JSON object naming table "yhzh" with
							// the old and new password, while action=updatePassword travels as its
							// own parameter.
							JSONObject obj = new JSONObject();
							try {
								obj.put("table", "yhzh");
								obj.put("oldpwd", old_psd.getText().toString());
								obj.put("password", new_psd.getText().toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							params.put("data", obj.toString());

							new BaseNet(Setting_Main_Aty.this).post(
									new StringBuilder(String.valueOf(Config
											.getrootpath())).append("account")
											.toString(), params,
									new BaseNet.ResultListener() {
										@Override
										public void onSuccess(int statusCode,
												Header[] headers,
												String responseBody) {
											pb.dismiss();
											// The server replies in plain text: "true" or "false";
											// any other body is shown verbatim as the message.
											if ("true".equals(responseBody)) {
												infoDialog("密码修改成功", false);
												SharedPreferences sp = getSharedPreferences(
														Config.APP_ID,
														MODE_PRIVATE);
												SharedPreferences.Editor editor = sp.edit();
												// The saved password is blanked in the same
												// Config.APP_ID preferences that sign-out option 0
												// clears.
												editor.putString("password", "");
												editor.commit();
											} else if ("false"
													.equals(responseBody)) {
												infoDialog("密码修改失败", false);
											} else {
												infoDialog(responseBody, false);
											}
										}

										@Override
										public void onFail(int statusCode,
												Header[] headers,
												byte[] responseBody,
												Throwable error) {
											pb.dismiss();
											infoDialog("网络链接错误,请稍后再试.", false);
										}
									});
						}
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}

	private void addDialog() {

		alert = null;
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1);
		// Position 0 (注销账号, sign out of the account) and position 1 (退出应用, exit the app) are
		// passed straight to logout() as its type.
		arrayAdapter.add("注销账号");
		arrayAdapter.add("退出应用");
		ListView listView = new ListView(this);
		listView.setDividerHeight(0);
		listView.setVerticalScrollBarEnabled(true);
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// alert still refers to this list dialog here, because it is assigned before the
				// list can be tapped.
				alert.dismiss();
				logout(position);
			}
		});

		alert = new MaterialDialog(this).setTitle("提示").setContentView(listView);
		alert.show();
	}

	private void logout(final int type) {
		ProgressDialog.show(this, null, "正在努力退出中...");
		RequestParams params = new RequestParams();
		// Both coordinates default to empty strings when no location was stored.
		params.put("lat", latlngsp.getString("latitude", ""));
		params.put("lng", latlngsp.getString("lontitude", ""));
		// The URL drops the last 8 characters of the root path before appending "loginout"; for
		// example, a root path 30 characters long keeps its first 22.
		new BaseNet(this).post(
				new StringBuilder(String.valueOf(Config.getrootpath().substring(0, Config.getrootpath().length()-8))).append(
						"loginout").toString(), params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						// Type 0 clears the saved password and opens Login_Aty before closing;
						// type 1 only closes. Both stop MainFragmentActivity's service and finish
						// its static instance and this activity.
						switch (type) {
						case 0:
							SharedPreferences sp = getSharedPreferences(
									Config.APP_ID, MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("password", "");
							editor.commit();
							startActivity(new Intent(Setting_Main_Aty.this,
									Login_Aty.class));
							stopService(MainFragmentActivity.service_intent);
							MainFragmentActivity.instence.finish();
							finish();
							break;
						case 1:
							System.out.println(responseBody);
							stopService(MainFragmentActivity.service_intent);
							MainFragmentActivity.instence.finish();
							finish();
							break;
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// On failure the app closes as in type 1 whatever type was chosen, so the
						// saved password is kept.
						System.out.println(statusCode);
						stopService(MainFragmentActivity.service_intent);
						MainFragmentActivity.instence.finish();
						finish();
					}
				});
	}

	/**
	 * Single-button message dialog; when isCloseWindow is true, confirming also finishes this
	 * activity, but every call here passes false.
	 */
	private void infoDialog(String info, final boolean isCloseWindow) {

		alert = null;
		alert = new MaterialDialog(this)
				.setTitle("提示")
				.setMessage(info)
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
						if (isCloseWindow) {
							finish();
						}
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}
}
