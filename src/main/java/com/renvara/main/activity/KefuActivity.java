/*
 * Loads contacts from the server's "questions" endpoint and lists only those whose "type" equals
 * "售后客服". onCreate wires the return button, then setInfo posts action searchContact behind a
 * progress dialog. On success the JSON array is parsed into maps, filtered into data and handed to
 * a KefulistAdapter on the injected ListView. On failure infoDialog shows a connection error.
 */
package com.renvara.main.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.BaseFragmentActivity;
import com.renvara.Config;
import com.renvara.R;
import com.renvara.main.adapter.KefulistAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class KefuActivity extends BaseFragmentActivity {


	@ViewInject(R.id.list_view_kefu)
	private ListView list_view_kefu;



	/**
	 * The filtered subset of dataPhone that the list shows, rebuilt from scratch on every
	 * successful response.
	 */
	private List<Map<String, String>> data;

	private KefulistAdapter mAdapter;

	/**
	 * The full parsed response, holding every contact map whatever its type.
	 */
	private List<Map<String, String>> dataPhone;

	private MaterialDialog alert;




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kefu);
		// Must run after setContentView so that list_view_kefu is resolved against the inflated
		// layout.
		ViewUtils.inject(this);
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

	private void setInfo() {
		final ProgressDialog pb = ProgressDialog.show(this, null,
				"正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "searchContact");

		new BaseNet(this).post(Config.getrootpath() + "questions", params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseBody) {
						pb.dismiss();
						String jsonp = Tools.formatString(new String(responseBody));

						// An empty body or the literal text "null" returns with no adapter set;
						// the progress dialog has already been dismissed above.
						if (jsonp == null || responseBody.length() == 0
								|| jsonp.equals("null")) {
							return;
						}
						Gson gson = new Gson();
						Type type = new TypeToken<List<Map<String, String>>>() {
						}.getType();
						dataPhone = gson.fromJson(responseBody, type);
						data = new ArrayList<Map<String, String>>();
						// Keeps response order: entries typed A, 售后客服, 售后客服 leave data holding the
						// second and third maps.
						for (int i = 0; i < dataPhone.size(); i++) {
							if (TextUtils.equals("售后客服",
									dataPhone.get(i).get("type"))) {
								Map<String, String> map = dataPhone.get(i);
								data.add(map);
							}
						}
						mAdapter = new KefulistAdapter(KefuActivity.this, data);
						list_view_kefu.setAdapter(mAdapter);
					}

					@Override
					public void onFail(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						pb.dismiss();
						infoDialog("服务器连接失败,请稍后再试.", false);
					}
				});
	}

	private void initView() {

	}

	/**
	 * The dialog is kept in alert so the OK listener can dismiss it. isCloseWindow true would also
	 * finish the activity, but the only call here passes false.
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
