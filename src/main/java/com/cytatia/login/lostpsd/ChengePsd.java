/*
 * Drives the last step of password recovery: the user enters a new password twice and it is posted
 * through BaseNet with action changePwd. The request uses the "mobile", "action" and JSON "data"
 * form fields and the same derived URL as the other screens, and the server's "msg" text is shown
 * as the result.
 */
package com.cytatia.login.lostpsd;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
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

public class ChengePsd extends Activity {

	@ViewInject(R.id.logon)
	private Button btn_logon;

	@ViewInject(R.id.password)
	private EditText password;

	@ViewInject(R.id.checkpsd)
	private EditText checkpsd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_chengepsd_aty);
		ViewUtils.inject(this);
		init();
	}

	private void init() {

		findViewById(R.id.menu_return).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		this.btn_logon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The password must be non-empty after trimming and equal to the trimmed
				// confirmation; only then is the request sent.
				if (TextUtils.isEmpty(password.getText().toString().trim())) {
					password.setError("请输入密码");
				} else if (!checkpsd.getText().toString().trim()
						.equals(password.getText().toString().trim())) {
					checkpsd.setError("两次密码不一致");
				} else {
					chengePsd();
				}
			}
		});
	}

	/**
	 * The JSON "data" carries only the trimmed password; a progress dialog blocks the screen until
	 * either callback dismisses it.
	 */
	public void chengePsd() {
		final ProgressDialog pb = ProgressDialog
				.show(this, null, "正在努力加载中...");
		Map<String, String> datas = new HashMap<String, String>();

		datas.put("password", this.password.getText().toString().trim());

		RequestParams params = new RequestParams();
		params.put("mobile", "true");
		params.put("action", "changePwd");
		params.put("data", JsonUtil.objectToJson(datas));
		new BaseNet(ChengePsd.this).post(Config.getrootpath().substring(0,Config.getrootpath().length()-8)
				+ "withUnLog/location", params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseBody) {
				pb.dismiss();
				try {
					// Shows the reply's "msg" field whatever the outcome; the screen stays open,
					// and any exception while reading the JSON gives a generic error toast.
					String status = (String) JsonUtil.getJsonValue(
							responseBody, "msg");

					Toast.makeText(ChengePsd.this, status,
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					Toast.makeText(ChengePsd.this, "程序出了点小问题 :(",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFail(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Transport failures only show a toast, so the user can retry with the same
				// entries.
				pb.dismiss();
				Toast.makeText(ChengePsd.this, "网络不给力，请稍后再试",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

}
