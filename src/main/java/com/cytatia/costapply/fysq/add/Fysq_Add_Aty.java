/*
 * Collects a new cost application on a form and posts it to the costapply servlet. On start,
 * init() fills the applicant from stored login data, and getTypeInfo() fetches the cost type list
 * and preselects its first entry. Tapping the cost type field reopens that list in a dialog, or
 * fetches it again if no list has arrived yet. Submitting runs getAllInfo() to validate the form
 * and build JSON, then addDialog() to confirm, then uploadInfo() to send it; the reply is shown
 * through infoDialog().
 */
package com.cytatia.costapply.fysq.add;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.cytatia.tools.view.EditText_Of_Form;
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

public class Fysq_Add_Aty extends Activity {
	private TextView_Of_Form applyer;
	private TextView_Of_Form costtype;
	private EditText_Of_Form applymoney;
	private EditText_Of_Form applyaim;
	private EditText_Of_Form note;
	private ListView listView;
	/**
	 * One dialog reference shared by typeDialog, addDialog and infoDialog. Each replaces it, and
	 * its button and item handlers dismiss whatever dialog the field holds when clicked.
	 */
	private MaterialDialog alert;
	private SimpleAdapter typeAdapter;
	/**
	 * Stays null until a fetch returns at least one entry; the cost type click handler treats null
	 * as a signal to fetch rather than show the picker.
	 */
	ArrayList<HashMap<String, String>> costtype_data;
	/**
	 * Selects the cost type branch in getSpinnerData and typeDialog, the only case either switch
	 * handles.
	 */
	public static final int TYPE_COSTTYPE = 1;
	private String applyer_id;
	/**
	 * Id sent with the application; it is set together with costtype_name on preselection and on
	 * each pick.
	 */
	private String costtype_id;
	private String applyer_name;
	private String costtype_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fysq_add_aty_main);

		init();
	}

	private void init() {
		applyer = (TextView_Of_Form) findViewById(R.id.applyer);
		costtype = (TextView_Of_Form) findViewById(R.id.costtype);
		costtype.setOnClickListener(new btnListener());
		applymoney = (EditText_Of_Form) findViewById(R.id.applymoney);
		applymoney.setHelperText("不可为空");
		applyaim = (EditText_Of_Form) findViewById(R.id.applyaim);
		applyaim.setHelperText("不可为空");
		note = (EditText_Of_Form) findViewById(R.id.note);
		
		// Applicant name and id are read once here from the com.lianxiang.login preferences, and
		// the form never edits them.
		SharedPreferences temp = getSharedPreferences("com.lianxiang.login", MODE_PRIVATE);
		applyer_name = temp.getString("username", "");
		applyer_id = temp.getString("id", "");
		applyer.setText(applyer_name);

		findViewById(R.id.menu_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getAllInfo shows its own error before returning null, so nothing further happens
				// in that case.
				String reportInfo = getAllInfo();
				if (reportInfo != null) {
					addDialog(reportInfo);
				}
			}
		});

		getTypeInfo();
	}

	// 获取费用类型的信息
	public void getTypeInfo() {
		RequestParams params_class = new RequestParams();
		params_class.put("action", "getSelectType");
		params_class.put("type", "costtype");
		// Fetches from the sysbase servlet rather than costapply.
		getSpinnerData("sysbase", params_class, TYPE_COSTTYPE);
	}

	// 获取所有下拉框的数据
	public void getSpinnerData(String servlet, RequestParams params, final int type) {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		new BaseNet(this).post(Config.getrootpath() + servlet, params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				String info = Tools.formatString(new String(responseBody));
				try {
					// Expects a JSON array of objects with id and name; an empty array changes
					// nothing and leaves costtype_data null.
					JSONArray infos = new JSONArray(info);
					if (infos.length() > 0) {
						ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
						for (int i = 0; i < infos.length(); i++) {
							JSONObject obj = infos.getJSONObject(i);
							HashMap<String, String> data = new HashMap<String, String>();
							data.put("id", obj.getString("id"));
							data.put("name", obj.getString("name"));
							sp_data.add(data);
						}
						switch (type) {
						case TYPE_COSTTYPE:
							costtype_data = sp_data;
							// Preselects the first entry so the form is valid without opening the
							// picker.
							costtype_id = costtype_data.get(0).get("id");
							costtype_name = costtype_data.get(0).get("name");
							costtype.setText(costtype_name);
							break;
						}
					}
				} catch (JSONException e) {
					new SnackBar(Fysq_Add_Aty.this, "解析错误.请稍后再试", "确定", new android.view.View.OnClickListener() {
						public void onClick(View v) {
						}
					}).show();
				}
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A failed fetch only closes the progress dialog; the user can retry by tapping
				// the cost type field.
				pb.dismiss();
			}
		});
	}

	// 下拉框输入弹出框
	private void typeDialog(final ArrayList<HashMap<String, String>> typeData, final int sp_type) {
		// Builds a new list and dialog on each call instead of reusing the last ones.
		listView = null;
		alert = null;
		listView = new ListView(this);
		listView.setVerticalScrollBarEnabled(false);
		typeAdapter = new SimpleAdapter(Fysq_Add_Aty.this, typeData, R.layout.spinner_item_byname, new String[] { "name" },
				new int[] { R.id.spinner_itemname });
		listView.setAdapter(typeAdapter);
		// The generic title is replaced by the switch below for known types.
		alert = new MaterialDialog(this).setTitle("类型").setContentView(listView).setCanceledOnTouchOutside(false);
		switch (sp_type) {
		case TYPE_COSTTYPE:
			alert.setTitle("费用类型");
			break;
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				alert.dismiss();
				switch (sp_type) {
				case TYPE_COSTTYPE:
					// arg2 is the tapped row; for example, 2 copies the id and name of the third
					// entry of typeData.
					costtype_id = typeData.get(arg2).get("id");
					costtype_name = typeData.get(arg2).get("name");
					costtype.setText(costtype_name);
					break;
				}
			}

		});
		alert.show();
	}

	/**
	 * Closes the screen only for the return menu item; other ids are ignored.
	 */
	public void btnListener(View v) {
		switch (v.getId()) {
		case R.id.menu_return:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Separate from the btnListener(View) method despite the shared name; it handles only the cost
	 * type field.
	 */
	private class btnListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.costtype:
				if (costtype_data == null) {
					getTypeInfo();
				} else {
					typeDialog(costtype_data, TYPE_COSTTYPE);
				}
				break;
			default:
				break;
			}
		}
	}

	// 获取所有的填写的数据
	public String getAllInfo() {
		// Checks run in the order money, aim, cost type, and the first empty one reports its error
		// and returns null. Emptiness is the only check, so any non-empty amount text is accepted.
		if (TextUtils.isEmpty(applymoney.getText())) {
			applymoney.setError("不可为空");
			return null;
		} else if (TextUtils.isEmpty(applyaim.getText())) {
			applyaim.setError("不可为空");
			return null;
		} else if (TextUtils.isEmpty(costtype.getText())) {
			infoDialog("请先选择费用类型.", false);
			return null;
		} else {
			JSONObject info = new JSONObject();
			try {
				info.put("table", "fysq");
				info.put("applyer", applyer.getText().toString());
				// Ids come from stored state, while names are read back from the visible fields.
				info.put("applyerid", applyer_id);
				info.put("costtypeid", costtype_id);
				info.put("costtype", costtype.getText().toString());
				info.put("applymoney", applymoney.getText().toString());
				info.put("applyaim", applyaim.getText().toString());
				info.put("note", note.getText().toString());
			} catch (JSONException e) {
				e.printStackTrace();
				infoDialog("拼装错误", false);
				return null;
			}
			String reportInfo = Tools.formatString(info.toString());
			return reportInfo;
		}
	}

	public void uploadInfo(final String data) {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "add");
		params.put("table", "fysq");
		params.put("data", data);
		params.put("SP", "true");
		new BaseNet(this).post(Config.getrootpath() + "costapply", params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				String info = Tools.formatString(new String(responseBody));
				// A reply of "true" closes the screen after the user confirms, and "false" shows a
				// generic failure. Any other text is shown as it is, and the form stays open.
				if ("true".equals(info)) {
					infoDialog("添加成功.", true);
				} else if ("false".equals(info)) {
					infoDialog("添加失败,请稍后再试.", false);
				} else {
					infoDialog(info, false);
				}
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pb.dismiss();
				// A network failure keeps the form open so the same data can be sent again.
				infoDialog("服务器连接失败,请稍后再试.", false);
			}
		});
	}

	/**
	 * Confirmation step: only the positive button leads to uploadInfo, after dismissing this
	 * dialog.
	 */
	private void addDialog(final String reportInfo) {
		alert = null;
		alert = new MaterialDialog(this).setTitle("提示").setMessage("确定提交申请？").setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		}).setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				uploadInfo(reportInfo);
			}
		}).setCanceledOnTouchOutside(false);
		alert.show();
	}

	private void infoDialog(String info, final boolean isCloseWindow) {
		alert = null;
		alert = new MaterialDialog(this).setTitle("提示").setMessage(info).setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				// Only a successful add passes true, so only then does OK finish the activity.
				if (isCloseWindow) {
					finish();
				}
			}
		}).setCanceledOnTouchOutside(false);
		alert.show();
	}
}
