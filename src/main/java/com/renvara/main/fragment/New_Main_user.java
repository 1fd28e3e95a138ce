/*
 * Loads the signed-in user's account profile from the server and shows it, and offers password
 * change, a download page and a logout or exit menu. onCreateView resolves a Context, opens the
 * location preferences, wires the views in init and then calls setInfo, which fills the text views
 * from the first record returned. The dialogs share the single alert field. updatePassword,
 * addDialog and infoDialog each overwrite it, and each button listener dismisses whatever alert
 * holds at that moment. logout posts the stored coordinates and then always stops the main service
 * and finishes both activities; after a successful reply, choice 0 also clears the saved password
 * and push alias and opens the login screen.
 */
package com.renvara.main.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytatia.login.Login_Aty;
import com.cytatia.setting.Update_App;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.renvara.main.MainFragmentActivity;
import com.renvara.tuisong.MyJPushMessageReceiver;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.views.PaperButton;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class New_Main_user extends Fragment{

	private TextView account, psd, name, sex, age, myposition, cellno, telno,
			email, note, app_version;
	private Button btn_download;
	private ImageView image_item_header;
	private List<Map<String, String>> data;
	private SharedPreferences latlngsp;
	private PaperButton logout;
	/**
	 * Set by the one-argument constructor; with the empty constructor it stays null until
	 * onCreateView falls back to the host activity.
	 */
	Context context;
	public New_Main_user(){
	}
	public New_Main_user(Context context){
		this.context=context;
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View root = inflater
				.inflate(R.layout.fragment_main_user, container, false);
		// Needed because the system re-creates fragments through the empty constructor, which
		// leaves context unset.
		if (context == null) {
			context = getActivity();
		}
		// logout later reads the "latitude" and "lontitude" keys from these preferences; a missing
		// key is sent as an empty string.
		latlngsp = context.getSharedPreferences("com.lianxiang.locinfo", Context.MODE_PRIVATE);
		init(root);
		setInfo();
		return root;
	}

	private Update_App update_App;
	private MaterialDialog alert;

	private void init(View view) {
		image_item_header = (ImageView) view
				.findViewById(R.id.image_item_header);
		account = (TextView) view.findViewById(R.id.tv_item_account);
		psd = (TextView) view.findViewById(R.id.tv_item_psd);
		name = (TextView) view.findViewById(R.id.tv_item_name);
		sex = (TextView) view.findViewById(R.id.tv_item_sex);
		age = (TextView) view.findViewById(R.id.tv_item_age);
		myposition = (TextView) view.findViewById(R.id.tv_item_myposition);
		cellno = (TextView) view.findViewById(R.id.tv_item_cellno);
		telno = (TextView) view.findViewById(R.id.tv_item_telno);
		email = (TextView) view.findViewById(R.id.tv_item_email);
		note = (TextView) view.findViewById(R.id.tv_item_note);
		btn_download = (Button) view.findViewById(R.id.btn_download);
		logout = (PaperButton) view.findViewById(R.id.Logout);
		app_version = (TextView) view.findViewById(R.id.setting_version);
		app_version.setText("版本号:" + Tools.getVersion());

		logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addDialog();
			}
		});

		btn_download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hands the download page to whichever app handles a VIEW intent for that URI.
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri
						.parse("http://203.0.113.10/jx/download.html");
				intent.setData(content_url);
				startActivity(intent);

			}
		});

	}

	public void setInfo() {
		// Dismissed in both callbacks, so the dialog stays up until the account request finishes,
		// whether it succeeds or fails.
		final ProgressDialog pb = ProgressDialog.show(getActivity(), null,
				"正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getAccount");
		new BaseNet(getActivity()).post(Config.getrootpath() + "account",
				params, new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						// The record is used only when the formatted text is non-null and not the
						// literal "null", and the raw body is non-empty; otherwise the views keep
						// their layout defaults.
						String test = Tools
								.formatString(new String(responseBody));
						if (test != null && responseBody.length() != 0
								&& !test.equals("null")) {
							Gson g = new Gson();
							// Gson expects a JSON array of objects whose values are strings, one
							// map per record.
							data = g.fromJson(responseBody,
									new TypeToken<List<Map<String, String>>>() {
									}.getType());
							// Only the first record of the returned list is shown; an empty JSON
							// array shows nothing.
							if (data == null || data.isEmpty()) {
								return;
							}
							Map<String, String> map = data.get(0);
							Log.i("abc", map.toString());
							account.setText(map.get("account"));
							name.setText(map.get("name"));
							// Only the value "1" gives the first label; any other value, a missing
							// key included, gives the second.
							sex.setText(("1".equals(map.get("sex"))) ? "女" : "男");
							age.setText(map.get("age"));
							// The position row shows the record's "departname" field.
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
		// Registered here rather than in init, so the password row reacts only after setInfo has
		// run; a click opens updatePassword.
		psd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updatePassword();
			}
		});
	}

	/**
	 * 修改密码
	 */
	public void updatePassword() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.setting_psd, null);
		final EditText old_psd = (EditText) view
				.findViewById(R.id.tv_item_old_psd);
		final EditText new_psd = (EditText) view
				.findViewById(R.id.tv_item_new_psd);
		final EditText new_psd2 = (EditText) view
				.findViewById(R.id.tv_item_new_psd2);
		alert = null;
		alert = new MaterialDialog(getActivity())
				.setTitle("修改密码")
				.setContentView(view)
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				})
				.setPositiveButton("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The dialog closes before validation, so after a failed check the user
						// has to reopen it and type everything again.
						alert.dismiss();
						// The checks run in order and the first match shows its toast and stops.
						// For example, old "a", new "a", confirm "b" reports that old and new are
						// the same, not that the two new entries differ.
						if (TextUtils.isEmpty(old_psd.getText())
								|| TextUtils.isEmpty(new_psd.getText())
								|| TextUtils.isEmpty(new_psd2.getText())) {
							Toast.makeText(getActivity(), "密码不可为空",
									Toast.LENGTH_SHORT).show();
						} else if (old_psd.getText().toString()
								.equals(new_psd.getText().toString())) {
							Toast.makeText(getActivity(), "新密码与旧密码一致",
									Toast.LENGTH_SHORT).show();
						} else if (!new_psd.getText().toString()
								.equals(new_psd2.getText().toString())) {
							Toast.makeText(getActivity(), "两次密码不一致",
									Toast.LENGTH_SHORT).show();
						} else {
							final ProgressDialog pb = ProgressDialog.show(
									getActivity(), null, "正在努力修改中...");
							RequestParams params = new RequestParams();
							params.put("action", "updatePassword");
							// The three values are packed as one JSON string in the "data"
							// parameter, next to action "updatePassword".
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
							new BaseNet(getActivity()).post(
									Config.getrootpath() + "account", params,
									new BaseNet.ResultListener() {

										@Override
										public void onSuccess(int statusCode,
												Header[] headers,
												String responseBody) {
											pb.dismiss();
											// The reply is compared as exact text. "true" means
											// success, "false" means failure, and any other body
											// is shown word for word in the dialog.
											if ("true".equals(responseBody)) {
												infoDialog("密码修改成功", false);
												// 清空保存的密码
												SharedPreferences sp = getActivity()
														.getSharedPreferences(
																Config.APP_ID,
																Context.MODE_PRIVATE);
												SharedPreferences.Editor editor = sp
														.edit();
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

	/**
	 * 退出应用，弹出框
	 */
	private void addDialog() {
		// Cleared first because the item listener below calls alert.dismiss() on whatever dialog
		// this method assigns.
		alert = null;
		final ArrayAdapter<String> aa = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_list_item_1);
		// Order matters: position 0 is account logoff and position 1 is exit, and logout switches
		// on that position.
		aa.add("注销账号");
		aa.add("退出应用");
		ListView listView = new ListView(getActivity());
		listView.setDividerHeight(0);
		listView.setVerticalScrollBarEnabled(true);
		listView.setAdapter(aa);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				alert.dismiss();
				logout(position);
			}
		});
		alert = new MaterialDialog(getActivity()).setTitle("提示").setContentView(
				listView);
		alert.show();
	}

	/**
	 * 退出应用或注销账号
	 */
	private void logout(final int type) {
		ProgressDialog.show(getActivity(), null,
				"正在努力退出中...");
		RequestParams params = new RequestParams();
		params.put("lat", latlngsp.getString("latitude", ""));
		params.put("lng", latlngsp.getString("lontitude", ""));
		// The URL drops the last eight characters of the root path and appends "loginout", so the
		// root path must be at least eight characters long or substring throws.
		new BaseNet(getActivity())
				.post(Config.getrootpath().substring(0,
						Config.getrootpath().length() - 8) + "loginout", params,
						new BaseNet.ResultListener() {

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, String responseBody) {
								// Only this success path tells the two choices apart; onFail
								// treats both as a plain exit.
								switch (type) {
								// 注销
								case 0:
									SharedPreferences sp = getActivity()
											.getSharedPreferences(Config.APP_ID,
													Context.MODE_PRIVATE);
									SharedPreferences.Editor editor = sp.edit();
									editor.putString("password", "");
									editor.commit();
									// Passes a message with an empty alias straight to the
									// receiver's onAliasOperatorResult, then re-initialises JPush.
									// It resumes push if push was stopped, and only then sets the
									// alias to an empty string.
									MyJPushMessageReceiver myJPushMessageReceiver = new MyJPushMessageReceiver();
									JPushMessage jPushMessage = new JPushMessage();
									jPushMessage.setAlias("");
									myJPushMessageReceiver
											.onAliasOperatorResult(
													getActivity(),
													jPushMessage);
									JPushInterface.init(getActivity());
									if (JPushInterface
											.isPushStopped(getActivity())) {
										JPushInterface
												.resumePush(getActivity());
									}
									JPushInterface.setAlias(getActivity(), "",
											null);
									// Starts the login screen before finishing anything.
									// MainFragmentActivity.instence and service_intent are static
									// and must already be set, or these calls throw.
									startActivity(new Intent(getActivity(),
											Login_Aty.class));
									getActivity().stopService(
											MainFragmentActivity.service_intent);
									MainFragmentActivity.instence.finish();
									getActivity().finish();
									break;
								// 退出应用
								case 1:
									System.out.println(responseBody);
									getActivity().stopService(
											MainFragmentActivity.service_intent);
									MainFragmentActivity.instence.finish();
									getActivity().finish();
									break;
								}
							}

							// On failure both choices only exit; the saved password and push alias
							// are left as they were.
							@Override
							public void onFail(int statusCode, Header[] headers,
									byte[] responseBody, Throwable error) {
								System.out.println(statusCode);
								getActivity().stopService(
										MainFragmentActivity.service_intent);
								MainFragmentActivity.instence.finish();
								getActivity().finish();
							}
						});

	}

	/**
	 * 自定义提示框
	 */
	private void infoDialog(String info, final boolean isCloseWindow) {
		// With isCloseWindow true, pressing OK also finishes the host activity; every call in this
		// class passes false, so the dialog only closes itself.
		alert = null;
		alert = new MaterialDialog(getActivity()).setTitle("提示").setMessage(info)
				.setPositiveButton("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alert.dismiss();
						if (isCloseWindow) {
							getActivity().finish();
						}
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}
}
