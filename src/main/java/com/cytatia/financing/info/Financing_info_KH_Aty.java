/*
 * Shows the detail records for one customer between two times. onCreate reads the customer model
 * from the "info" extra and the range bounds from "kaishi" and "jieshu", sets up the screen, then
 * loads the data. getReprtInfo posts a filter to the "financing" endpoint and parses the reply
 * into a list of Financing_info_Model. It then appends one Financing_KH_info_item per record to
 * root. init must run before getReprtInfo, because the success callback adds rows to root.
 */
package com.cytatia.financing.info;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cytatia.financing.Financing_Model_KH;
import com.cytatia.tools.BaseNet;
import com.renvara.BaseActivity;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.widgets.SnackBar;

import java.util.ArrayList;

import org.apache.http.Header;

import xyz.yhsj.yhutils.tools.string.JsonUtil;

public class Financing_info_KH_Aty extends BaseActivity {
	private LinearLayout root;
	private Intent intent;
	private Financing_Model_KH financing_hkd;
	private String kaishi = "";
	private String jieshu = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.financing_kh_info_main);
		intent = getIntent();
		financing_hkd = (Financing_Model_KH) intent
				.getSerializableExtra("info");
		// getStringExtra returns null for a missing extra. Java string concatenation then puts the
		// text "null" into the filter built below.
		kaishi = intent.getStringExtra("kaishi");
		jieshu = intent.getStringExtra("jieshu");
		init();
		getReprtInfo();
	}

	public void init() {
		root = (LinearLayout) findViewById(R.id.root);
		findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	public void getReprtInfo() {
		// The dialog is dismissed in both the success and failure callbacks, so it closes however
		// the request ends.
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "kehuyingshoumingxiModel");
		// For custid "12", kaishi "a" and jieshu "b", the params value becomes
		// {"custidEQ":"12","createtimeGE":"a","createtimeLE":"b"}. The values are inserted as they
		// are.
		params.put("params", "{\"custidEQ\":\"" + financing_hkd.getCustid()
				+ "\",\"createtimeGE\":\"" + kaishi + "\",\"createtimeLE\":\""
				+ jieshu + "\"}");
		new BaseNet(this).post(Config.getrootpath() + "financing", params,
				new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						ArrayList<Financing_info_Model> infos = (ArrayList<Financing_info_Model>) JsonUtil
								.jsonToList(responseBody,
										Financing_info_Model.class);
						// When the reply does not parse to a list, no rows are added. Rows are
						// only ever appended to root and never removed, so calling this again
						// would add a second set.
						if (infos != null) {
							for (int i = 0; i < infos.size(); i++) {
								root.addView(new Financing_KH_info_item(
										Financing_info_KH_Aty.this, infos
												.get(i)));
							}
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						pb.dismiss();
						// Shows the HTTP status code with a confirm button whose click handler
						// does nothing.
						new SnackBar(Financing_info_KH_Aty.this,
								"服务器连接错误.错误码:" + statusCode, "确定",
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
									}
								}).show();
					}
				});
	}
}
