/*
 * Drives the first step of password recovery: an SMS code is requested for the entered phone or
 * user name and then checked by the server. Both requests are posted through BaseNet with the
 * "mobile", "action" and JSON "data" form fields to the URL derived from Config's root path. A
 * one-second countdown on MyHandler disables the code button after each request, and is cut short
 * by message 1 if the code is refused or the request fails. A confirmed code opens ChengePsd and
 * closes this screen.
 */
package com.cytatia.login.lostpsd;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cytatia.tools.BaseNet;
import com.renvara.Config;
import com.renvara.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

import xyz.yhsj.yhutils.tools.string.JsonUtil;

public class CheckPhone extends Activity {

	@ViewInject(R.id.getsmscode)
	private Button btn_getsmscode;

	@ViewInject(R.id.logon)
	private Button btn_logon;

	@ViewInject(R.id.cellNo)
	private EditText cellNo;

	@ViewInject(R.id.smscode)
	private EditText smscode;

	/**
	 * 倒计时处理
	 */
	private MyHandler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_checkphone_aty);
		ViewUtils.inject(this);
		init();
	}

	private void init() {

		mHandler = new MyHandler();

		findViewById(R.id.menu_return).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		this.btn_getsmscode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike registration, any non-empty trimmed text is accepted here, with no length
				// check.
				if (!TextUtils.isEmpty(cellNo.getText().toString().trim())) {
					getSmsCode(cellNo.getText().toString().trim());
					// The first tick is queued one second after the request is sent, independently
					// of the server's answer.
					mHandler.sendEmptyMessageDelayed(0, 1000);
				} else {
					cellNo.setError("请输入手机号/用户名");
				}
			}
		});

		this.btn_logon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the first empty field, phone before code, gets an error; the code is
				// checked by the server, not locally.
				if (TextUtils.isEmpty(cellNo.getText().toString().trim())) {
					cellNo.setError("请输入用户名/手机号");
				} else if (TextUtils.isEmpty(smscode.getText().toString().trim())) {
					smscode.setError("请输验证码");
				} else {
					checkSmsCode();
				}
			}
		});
	}

	/**
	 * Requests a code of type "changepwd" for the trimmed cellNo text.
	 */
	public void getSmsCode(String phoneNo) {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		Map<String, String> datas = new HashMap<String, String>();

		datas.put("phone", this.cellNo.getText().toString().trim());
		datas.put("type", "changepwd");

		RequestParams params = new RequestParams();
		params.put("mobile", "true");
		params.put("action", "getSMSCode");
		params.put("data", JsonUtil.objectToJson(datas));
		// Same base URL as the other requests: the root path minus its last 8 characters, plus
		// withUnLog/location.
		new BaseNet(CheckPhone.this).post(Config.getrootpath().substring(0,Config.getrootpath().length()-8)
				+ "withUnLog/location", params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseBody) {
				pb.dismiss();
				try {
					// Reads a "status" boolean and a "msg" string from the JSON reply; msg is
					// shown in both branches, and any exception while reading or casting gives the
					// fallback toast instead.
					boolean status = (Boolean) JsonUtil.getJsonValue(
							responseBody, "status");
					if (status) {
						String msg = (String) JsonUtil.getJsonValue(
								responseBody, "msg");
						Toast.makeText(CheckPhone.this, msg,
								Toast.LENGTH_SHORT).show();
					} else {
						// A false status cancels the pending tick and re-enables the button at
						// once, so a new code can be requested without waiting.
						mHandler.removeMessages(0);
						mHandler.sendEmptyMessage(1);
						String msg = (String) JsonUtil.getJsonValue(
								responseBody, "msg");
						Toast.makeText(CheckPhone.this, msg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(CheckPhone.this, "验证短信获取失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFail(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				pb.dismiss();
				Toast.makeText(CheckPhone.this, "验证短信获取失败，请稍后再试",
						Toast.LENGTH_SHORT).show();
				mHandler.removeMessages(0);
				mHandler.sendEmptyMessage(1);
			}
		});
	}

	/**
	 * Sends the phone and code with action checkSMSCode; moving on to the password form depends
	 * only on the returned status.
	 */
	public void checkSmsCode() {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		Map<String, String> datas = new HashMap<String, String>();
		datas.put("phone", this.cellNo.getText().toString().trim());
		datas.put("smscode", this.smscode.getText().toString().trim());

		RequestParams params = new RequestParams();
		params.put("mobile", "true");
		params.put("action", "checkSMSCode");
		params.put("data", JsonUtil.objectToJson(datas));
		new BaseNet(CheckPhone.this).post(Config.getrootpath().substring(0,Config.getrootpath().length()-8)
				+ "withUnLog/location", params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseBody) {
				pb.dismiss();
				try {
					boolean status = (Boolean) JsonUtil.getJsonValue(responseBody, "status");
					if (status) {
						// Finishing after starting ChengePsd removes this screen from the back
						// stack, so going back from the password form skips it.
						startActivity(new Intent(CheckPhone.this,
								ChengePsd.class));
						finish();
					} else {
						String msg = (String) JsonUtil.getJsonValue(
								responseBody, "msg");
						Toast.makeText(CheckPhone.this, msg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(CheckPhone.this, "网络连接错误，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFail(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				pb.dismiss();
				Toast.makeText(CheckPhone.this, "网络连接错误，请稍后再试",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending tick so the countdown does not outlive the screen.
		mHandler.removeMessages(0);
	}

	/**
	 * Message 0 is a tick that decrements time, shows it on the button and re-posts itself every
	 * second until time reaches 0, about 60 seconds after the click; message 1 resets to 59 and
	 * re-enables the button at once.
	 */
	class MyHandler extends Handler {
		private int time = 59;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (time > 0) {
					time--;
					btn_getsmscode.setText("获取(" + time + ")");
					mHandler.sendEmptyMessageDelayed(0, 1000);
					btn_getsmscode.setEnabled(false);

				} else {
					time = 59;
					btn_getsmscode.setEnabled(true);
					btn_getsmscode.setText("获取");
				}
				break;
			case 1:
				time = 59;
				btn_getsmscode.setEnabled(true);
				btn_getsmscode.setText("获取");
				break;
			default:
				break;
			}
		}

	}

}
