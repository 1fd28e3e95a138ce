/*
 * Lets the user type a question and send it to the server. The add button checks that the text is
 * not empty, then asks for confirmation; on confirm, uploadInfo posts the text and reports the
 * server's reply through infoDialog. The single alert field is shared by the confirmation and
 * result dialogs, so their button listeners dismiss whatever dialog the field holds when clicked.
 * Only a reply of exactly "true" closes the activity once acknowledged.
 */
package com.cytatia.shouhou.add;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.edittext.MaterialEditText;

import org.apache.http.Header;
import org.json.JSONObject;

public class ShouHou_add_aty_main extends Activity {
	public static final int TYPE_COSTTYPE = 1;
	private MaterialEditText ed_sp_content;
	private TextView menu_add;
	/**
	 * Holds the most recently shown dialog. Both dialogs are modal and cannot be dismissed by
	 * touching outside, so at most one is live when a button is clicked.
	 */
	private MaterialDialog alert;
	private ImageView menu_return;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shouhou_add_aty_main);
		ed_sp_content = (MaterialEditText) findViewById(R.id.ed_sp_content);
		menu_add = (TextView) findViewById(R.id.menu_add);
		menu_return = (ImageView) findViewById(R.id.menu_return);

		menu_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		menu_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isEmpty rejects only null or zero-length text, so input made only of spaces
				// still passes to confirmation.
				if (TextUtils.isEmpty(ed_sp_content.getText())) {
					infoDialog("请填写提问内容", false);
				} else {
					alert = null;
					alert = new MaterialDialog(ShouHou_add_aty_main.this)
							.setTitle("提示")
							.setMessage("确定提交问题？")
							.setNegativeButton("取消", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									alert.dismiss();
								}
							})
							.setPositiveButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The confirmation dialog is closed before uploadInfo opens
									// its progress dialog, so the two never stack.
									alert.dismiss();
									uploadInfo(ed_sp_content.getText()
											.toString());
								}
							}).setCanceledOnTouchOutside(false);
					alert.show();
				}
			}
		});
	}

	public void uploadInfo(String data) {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");

		RequestParams params = new RequestParams();
		params.put("action", "addQuestions");
		params.put("mobile", "true");
		// JSONObject.quote wraps and escapes the text, so input He said "hi" becomes
		// {"question":"He said \"hi\""} and stays valid JSON.
		params.put("data", "{\"question\":" + JSONObject.quote(data) + "}");

		new BaseNet(this).post(Config.getrootpath() + "questions", params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						// The progress dialog is dismissed in both callbacks, so it never outlives
						// the request.
						pb.dismiss();
						String body = Tools.formatString(new String(
								responseBody));
						// The body is matched exactly after Tools.formatString; any text other
						// than "true" or "false" is shown to the user verbatim as the message.
						if ("true".equals(body)) {
							infoDialog("提交成功.", true);
						} else if ("false".equals(body)) {
							infoDialog("提交失败,请稍后再试.", false);
						} else {
							infoDialog(body, false);
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						pb.dismiss();
						infoDialog("服务器连接失败,请稍后再试.", false);
					}
				});
	}

	/**
	 * Shows a one-button message; when isCloseWindow is true, pressing the button also finishes
	 * the activity and returns to the previous screen.
	 */
	private void infoDialog(String info, final boolean isCloseWindow) {
		alert = null;
		alert = new MaterialDialog(ShouHou_add_aty_main.this).setTitle("提示")
				.setMessage(info).setPositiveButton("确定", new View.OnClickListener() {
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
