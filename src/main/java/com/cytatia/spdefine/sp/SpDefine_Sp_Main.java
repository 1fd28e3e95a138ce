/*
 * Compound view placed in the detail screen so the user can record an approval decision for one
 * record and see that record's approval history. The constructor inflates the layout into itself,
 * binds the controls, fills the pass/fail spinner and then loads history rows into the inner root
 * layout. Spinner selection stores the chosen status id. The OK button confirms through a dialog,
 * then addSp posts the record id, type id, status and typed text. Closing the result dialog
 * reloads the history. The clear button only empties the text field.
 */
package com.cytatia.spdefine.sp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpDefine_Sp_Main extends LinearLayout {
	private LinearLayout root;
	private Context context;

	private EditText content;
	private Spinner type;
	private Button ce, ok;
	private String id,typeid;

	private SimpleAdapter typeAdapter;
	private ArrayList<HashMap<String, String>> spstatusData;
	private String spstatusid, spstatusname;
	private MaterialDialog alert;

	public SpDefine_Sp_Main(Context context, String id,String typeid) {
		super(context);
		this.context = context;
		this.id = id;
		this.typeid = typeid;
		LayoutInflater.from(context).inflate(R.layout.spdefine_sp_main_aty,
				this, true);
		init();
		// Runs after init so that root is bound before the history response adds rows to it.
		getHistory(this.id);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	public void init() {
		root = (LinearLayout) findViewById(R.id.lay_sp_root);
		// Each init call starts a fresh list before getTypeInfo adds the two options, so the
		// options are not duplicated.
		spstatusData = new ArrayList<HashMap<String, String>>();
		content = (EditText) findViewById(R.id.ed_sp_content);
		type = (Spinner) findViewById(R.id.sp_sp_type);
		ok = (Button) findViewById(R.id.btn_sp_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				okDialog();
			}
		});
		ce = (Button) findViewById(R.id.btn_sp_ce);
		ce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				content.setText("");
			}
		});

		type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long rowId) {
				// The position indexes spstatusData, so position 0 gives id "1" (pass) and
				// position 1 gives id "0" (fail).
				spstatusid = spstatusData.get(position).get("id");
				spstatusname = spstatusData.get(position).get("name");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Must follow the assignments of type and spstatusData, which getTypeInfo fills and binds.
		getTypeInfo();
	}

	public void okDialog() {
		alert = null;
		alert = new MaterialDialog(context).setTitle("提示")
				.setMessage("确定批复？")
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				}).setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
						// The confirmation closes before addSp shows its progress dialog.
						addSp();
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}

	/**
	 * 服务器返回后提示对话框
	 */
	public void InfoDialog(String msg) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(msg)
				.setNegativeButton("确定", null).show();
	}

	/**
	 * 审批历史信息
	 */
	public void getHistory(String id) {
		final ProgressDialog pb = ProgressDialog.show(context, null,
				"正在努力加载中...");
		RequestParams params = new RequestParams();
		try {
			params.put("action", "getSuperContent");
			JSONObject data = new JSONObject();
			data.put("idEQ", id);
			// The filter {"idEQ": id} goes in the "params" field; the catch covers a JSONException
			// from the put.
			params.put("params", data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new BaseNet(context).post(Config.getrootpath() + "spdefine", params,
				new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						// The body is passed through Tools.formatString before parsing.
						String body = Tools.formatString(new String(responseBody));
						try {
							JSONArray infos = new JSONArray(body);
							// Old rows are cleared only after the body parses as an array, so a
							// reload replaces the rows instead of duplicating them, and an
							// unparsable body leaves the previous rows shown.
							root.removeAllViews();
							if (infos.length() > 0) {
								for (int i = 0; i < infos.length(); i++) {
									JSONObject obj = infos.getJSONObject(i);
									HashMap<String, String> data = new HashMap<String, String>();
									// The approver's account name is stored under
									// "answerstatedesc", the key Sp_history reads for the approver
									// line.
									data.put("answerstatedesc",
											obj.getString("accountname"));
									data.put("spmatter",
											obj.getString("spmatter"));
									data.put("sptime", obj.getString("sptime"));
									root.addView(new Sp_history(context, data));
								}
							}
						} catch (JSONException e) {
							Toast.makeText(context, "获取类型失败，请稍后再试",
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						// On failure the progress dialog closes, no message is shown and the
						// current rows stay.
						pb.dismiss();
					}
				});
	}

	/**
	 * Two fixed options, id "1" for pass and id "0" for fail; their list order sets the spinner
	 * positions.
	 */
	public void getTypeInfo() {
		HashMap<String, String> data1 = new HashMap<String, String>();
		data1.put("id", "1");
		data1.put("name", "审批通过");

		HashMap<String, String> data2 = new HashMap<String, String>();
		data2.put("id", "0");
		data2.put("name", "审批不通过");

		spstatusData.add(data1);
		spstatusData.add(data2);
		// Maps each entry's "name" value to the spinner_itemname text view of the item layout.
		typeAdapter = new SimpleAdapter(context, spstatusData,
				R.layout.spinner_item_byname, new String[] { "name" },
				new int[] { R.id.spinner_itemname });
		type.setAdapter(typeAdapter);
	}

	public void addSp() {
		final ProgressDialog pb = ProgressDialog.show(context, null,
				"正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "accountSp");
		JSONObject data = new JSONObject();
		try {
			data.put("id", id);
			data.put("typeid", typeid);
			// Takes the last status reported by the spinner listener; with org.json, putting a
			// null value removes the key instead of sending it.
			data.put("spstatusid", spstatusid);
			data.put("spmatter", content.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("data", data.toString());
		BaseNet bn = new BaseNet(context);
		bn.post(Config.getrootpath() + "spdefine", params,
				new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						String body = Tools.formatString(new String(responseBody));
						// The body is compared exactly after formatting, so only a body equal to
						// "true" counts as success.
						if ("true".equals(body)) {
							infoDialog("审批成功", true);
						} else if ("false".equals(body)) {
							infoDialog("审批失败", false);
						} else {
							// Any other body is shown to the user as it is.
							infoDialog(body, false);
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						pb.dismiss();
						infoDialog("网络错误,批复失败", false);
					}
				});
	}

	private void infoDialog(String info, final boolean isclose) {
		alert = null;
		alert = new MaterialDialog(context).setTitle("提示").setMessage(info)
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
						// Tapping OK reloads the history for the same id whatever the outcome.
						getHistory(id);
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}
}
