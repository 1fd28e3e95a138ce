/*
 * Builds a form row where the user picks a responsible salesperson and a yes/no "main" mark for a
 * customer, then hands both back as a map for saving. The constructor inflates the layout and
 * calls init, which wires both fields to click listeners, starts a POST for the salesperson list
 * and fills a fixed two-entry yes/no list. Tapping a field opens typeDialog over the matching
 * list, and picking a row stores that row's id and name. getAllInfo reads those stored values
 * under the table key "khfzr".
 */
package com.cytatia.customer.add;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.cytatia.tools.view.TextView_Of_Form;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.widgets.SnackBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Customer_Item_Account extends LinearLayout {
	private Context context;
	private String name_id;
	private String name_name;
	private String ismain_id;
	private String ismain_name;
	private TextView_Of_Form name;
	private TextView_Of_Form ismain;
	/**
	 * name_data stays empty until a non-empty account response arrives, so opening the salesperson
	 * dialog before then shows no rows; other_data always holds the two fixed yes/no entries.
	 */
	ArrayList<HashMap<String, String>> name_data;
	ArrayList<HashMap<String, String>> other_data;
	private ListView listView;
	private TextView title;;
	private MaterialDialog alert;
	private SimpleAdapter typeAdapter;
	/**
	 * Chooses the starting main mark: true selects "是" with id "1", false selects "否" with id "0".
	 */
	private boolean flag = false;

	public static final int TYPE_NAME = 1;
	public static final int TYPE_ISMAIN = 2;

	private class btnListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_item_name:
				typeDialog(name_data, TYPE_NAME);
				break;
			case R.id.tv_item_ismain:
				typeDialog(other_data, TYPE_ISMAIN);
				break;
			}
		}

	}

	public Customer_Item_Account(Context context, boolean flag) {
		super(context);
		this.context = context;
		this.flag = flag;
		LayoutInflater.from(context).inflate(
				R.layout.customer_item_account, this, true);
		init();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// init runs here only while title is still null, so a row already set up by the
		// constructor is not wired again and does not fetch the list a second time.
		if (title == null)
			init();
	}

	private void init() {
		other_data = new ArrayList<>();
		name_data = new ArrayList<>();
		title = (TextView) findViewById(R.id.title);
		name = (TextView_Of_Form) findViewById(R.id.tv_item_name);
		name.setOnClickListener(new btnListener());
		ismain = (TextView_Of_Form) findViewById(R.id.tv_item_ismain);
		ismain.setOnClickListener(new btnListener());

		getTypeInfo();
	}

	public void getTypeInfo() {
		RequestParams params_class = new RequestParams();
		params_class.put("action", "getPrincipals");
		params_class.put("table", "yhzh");
		// The literal 1 equals TYPE_NAME, so the response handler's switch stores the result in
		// name_data.
		getSpinnerData("account", params_class, 1);
		getSpinnerData();
	}

	public void getSpinnerData() {
		other_data = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("id", "0");
		data.put("name", "否");
		HashMap<String, String> data2 = new HashMap<String, String>();
		data2.put("id", "1");
		data2.put("name", "是");
		// Index 0 is yes ("1") and index 1 is no ("0"); the branch below and the dialog's
		// positions rely on this order.
		other_data.add(data2);
		other_data.add(data);
		if (flag) {
			ismain.setText("是");
			ismain_id = other_data.get(0).get("id");
			ismain_name = other_data.get(0).get("name");
		} else {
			ismain_id = other_data.get(1).get("id");
			ismain_name = other_data.get(1).get("name");
			ismain.setText(ismain_name);
		}
	}

	public void getSpinnerData(String servlet, RequestParams params,
			final int type) {
		// The progress dialog is dismissed in both onSuccess and onFail, so it closes whether the
		// request succeeds or fails.
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		new BaseNet(context).post(Config.getrootpath() + servlet, params,
				new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						String body = Tools.formatString(new String(responseBody));

						try {
							JSONArray infos = new JSONArray(body);
							// An empty array leaves name_data and the current selection unchanged.
							if (infos.length() > 0) {
								ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
								for (int i = 0; i < infos.length(); i++) {
									// Every element must carry string "id" and "name" fields; one
									// missing field raises JSONException and drops the whole list.
									JSONObject obj = infos.getJSONObject(i);
									HashMap<String, String> data = new HashMap<String, String>();
									data.put("id", obj.getString("id"));
									data.put("name", obj.getString("name"));
									sp_data.add(data);
								}

								switch (type) {

								case TYPE_NAME:
									name_data = sp_data;
									// The preselected salesperson is the id and username saved in
									// the login preferences, with empty strings when absent, and
									// need not be a row of the fetched list.
									SharedPreferences sp = context
											.getSharedPreferences(
													"com.lianxiang.login",
													Context.MODE_PRIVATE);
									name_name = sp.getString("username", "");
									name_id = sp.getString("id", "");
									name.setText(name_name);
									break;

								}
							}
						} catch (JSONException e) {

							// Casting context to Activity requires the row to be created from an
							// Activity.
							new SnackBar((Activity) context, "解析错误.请稍后再试", "确定",
									new OnClickListener() {
										@Override
										public void onClick(View v) {

										}
									}).show();
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						// A failed request only closes the progress dialog; name_data and the
						// selected salesperson keep their earlier values.
						pb.dismiss();
					}
				});
	}

	private void typeDialog(final ArrayList<HashMap<String, String>> typeData,
			final int sp_type) {
		// A new ListView and adapter are built on every tap, bound to the list passed in at that
		// moment, so a later name_data replacement does not affect an open dialog.
		listView = null;
		alert = null;
		listView = new ListView(context);
		listView.setVerticalScrollBarEnabled(false);

		typeAdapter = new SimpleAdapter(context, typeData,
				R.layout.spinner_item_byname, new String[] { "name" },
				new int[] { R.id.spinner_itemname });
		listView.setAdapter(typeAdapter);

		// The generic "类型" title is replaced below for both known types.
		alert = new MaterialDialog(context).setTitle("类型")
				.setContentView(listView).setCanceledOnTouchOutside(false);
		switch (sp_type) {
		case TYPE_NAME:
			alert.setTitle("业务员");
			break;
		case TYPE_ISMAIN:
			alert.setTitle("是否主要");
			break;
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				alert.dismiss();
				switch (sp_type) {
				case TYPE_NAME:
					// position indexes typeData directly; with other_data, position 0 gives id "1"
					// and position 1 gives id "0".
					name_id = typeData.get(position).get("id");
					name_name = typeData.get(position).get("name");
					name.setText(name_name);
					break;
				case TYPE_ISMAIN:
					ismain_id = typeData.get(position).get("id");
					ismain_name = typeData.get(position).get("name");
					ismain.setText(ismain_name);
					break;
				}
			}

		});
		alert.show();
	}

	public HashMap<String, Object> getAllInfo() {
		HashMap<String, Object> obj = new HashMap<String, Object>();
		try {
			obj.put("table", "khfzr");
			// accountid and account stay null until preferences are read after a successful list
			// load or the user picks a row.
			obj.put("accountid", name_id);
			obj.put("account", name_name);
			obj.put("ismain", ismain_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	public TextView getTitle() {
		return title;
	}
}
