/*
 * Drives a registration screen: the user requests an SMS code for a phone number, then submits
 * account, phone, password, code and name. Both requests go through BaseNet as the form fields
 * "mobile", "action" and a JSON "data" string, posted to a URL derived from Config's root path.
 * Clicking the code button also starts a one-second countdown on MyHandler that keeps the button
 * disabled; a rejected or failed code request sends message 1 to end it early. The screen closes
 * only when the server answers "true" to the registration.
 */
package com.cytatia.login.logon;

import android.app.Activity;
import android.app.ProgressDialog;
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

public class Logon extends Activity {

	@ViewInject(R.id.logon)
	private Button btn_logon;

	@ViewInject(R.id.getsmscode)
	private Button btn_getsmscode;

	@ViewInject(R.id.account)
	private EditText account;

	@ViewInject(R.id.cellNo)
	private EditText cellNo;

	@ViewInject(R.id.password)
	private EditText password;

	@ViewInject(R.id.smscode)
	private EditText smscode;
	@ViewInject(R.id.checkpsd)
	private EditText checkpsd;
	@ViewInject(R.id.name)
	private EditText name;
	/**
	 * 倒计时处理
	 */
	private MyHandler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_logon_aty);
		// Must follow setContentView, because the injected views come from that layout, and
		// precede init, which attaches listeners to them.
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
				// Only a trimmed entry of exactly 11 characters passes; a 10-character entry gets
				// an error and nothing is sent.
				if (!TextUtils.isEmpty(cellNo.getText().toString().trim())
						&& cellNo.getText().toString().trim().length() == 11) {
					getSmsCode(cellNo.getText().toString().trim());
					// The countdown starts one second after the request is sent, whatever the
					// reply; getSmsCode's callbacks cancel it if no code was issued.
					mHandler.sendEmptyMessageDelayed(0, 1000);
				} else {
					cellNo.setError("请输入正确手机号");
				}
			}
		});

		this.btn_logon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in this order and only the first failing field gets an error; account
				// and name are sent as typed, even when empty.
				if (TextUtils.isEmpty(cellNo.getText().toString().trim())) {
					cellNo.setError("请输入手机号");
				} else if (TextUtils.isEmpty(password.getText().toString()
						.trim())) {
					password.setError("请输入密码");
				} else if (!password.getText().toString().trim()
						.equals(checkpsd.getText().toString().trim())) {
					checkpsd.setError("两次密码不一致");
				}
				else if (TextUtils.isEmpty(smscode.getText().toString().trim())) {
					smscode.setError("请输验证码");
				} else {
					mLogon();
				}
			}
		});
	}

	/**
	 * Posts action userRegisterBySmS with the form values in the JSON "data" field under table
	 * "khzh"; the progress dialog stays up until a callback dismisses it.
	 */
	public void mLogon() {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在注册.");
		Map<String, String> datas = new HashMap<String, String>();
		datas.put("table", "khzh");
		datas.put("account", this.account.getText().toString().trim());
		datas.put("cellNo", this.cellNo.getText().toString().trim());
		datas.put("password", password.getText().toString().trim());
		datas.put("smscode", this.smscode.getText().toString().trim());
		datas.put("name", this.name.getText().toString().trim());
		RequestParams params = new RequestParams();
		params.put("mobile", "true");
		params.put("action", "userRegisterBySmS");
		params.put("data", JsonUtil.objectToJson(datas));
		// Drops the last 8 characters of the root path before appending withUnLog/location: a
		// 30-character root keeps its first 22. A root shorter than 8 characters makes substring
		// throw.
		new BaseNet(Logon.this).post(Config.getrootpath().substring(0,Config.getrootpath().length()-8)
				+ "withUnLog/location", params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseBody) {
				pb.dismiss();
				try {
					// The body is compared as plain text: "true" closes the screen, "false" shows
					// a generic failure, and any other text is shown as is for longer.
					if ("true".equals(responseBody)) {
						Toast.makeText(Logon.this, "注册成功,请等待审核通过",
								Toast.LENGTH_SHORT).show();
						finish();
					} else if("false".equals(responseBody)){
						Toast.makeText(Logon.this, "注册失败，请稍后再试",
								Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(Logon.this, responseBody,
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(Logon.this, "注册失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFail(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				pb.dismiss();
				Toast.makeText(Logon.this, "注册失败，请稍后再试",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void getSmsCode(String phoneNo) {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力获取.");
		Map<String, String> datas = new HashMap<String, String>();

		datas.put("phone", this.cellNo.getText().toString().trim());
		datas.put("type", "register");

		RequestParams params = new RequestParams();
		params.put("mobile", "true");
		params.put("action", "getSMSCode");
		params.put("data", JsonUtil.objectToJson(datas));
		new BaseNet(Logon.this).post(Config.getrootpath().substring(0,Config.getrootpath().length()-8)
				+ "withUnLog/location", params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseBody) {
				pb.dismiss();
				try {
					// The reply is read as JSON with a "msg" string and a "status" boolean; msg is
					// shown for either status, and any exception while reading or casting goes to
					// the catch toast.
					String msg = (String) JsonUtil.getJsonValue(responseBody,
							"msg");

					boolean status = (Boolean) JsonUtil.getJsonValue(
							responseBody, "status");
					// Removing pending message 0 breaks the tick chain; message 1 then re-enables
					// the button at once.
					if (!status) {
						mHandler.removeMessages(0);
						mHandler.sendEmptyMessage(1);
					}
					Toast.makeText(Logon.this, msg, Toast.LENGTH_SHORT).show();

				} catch (Exception e) {
				    Toast.makeText(Logon.this, "验证短信获取失败，请稍后再试",
								Toast.LENGTH_SHORT).show();
				    }
			}

			@Override
			public void onFail(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				pb.dismiss();
				Toast.makeText(Logon.this, "验证短信获取失败，请稍后再试",
						Toast.LENGTH_SHORT).show();
				mHandler.removeMessages(0);
				mHandler.sendEmptyMessage(1);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the self-posting tick so it does not keep running after the screen is gone.
		mHandler.removeMessages(0);
	}

	class MyHandler extends Handler {
		private int time = 59;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Trace: the first tick turns 59 into 58 and shows "获取(58)"; after 59 ticks time
				// is 0, so the next tick, about 60 seconds after the click, resets to 59 and
				// enables the button without posting again.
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
