/*
 * Form view for replying to one approval record, identified by id and table. Construction inflates
 * sp_main_aty, wires the controls, fills the reply-type spinner locally from zhuangtai, and loads
 * earlier replies from the server into root as Sp_history rows. Choosing type "2" shows the leader
 * spinner, which is fetched once and cached in linkerData; other types clear it. The spinner
 * listeners store the chosen type and leader in fields that addSp reads after the OK dialog
 * confirms. The result dialog then finishes the host Activity.
 */
package com.cytatia.sp;

import android.app.Activity;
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

public class Sp_Main extends LinearLayout {
	private LinearLayout root;
	private Spinner type;
	private SimpleAdapter typeAdapter;
	private ArrayList<HashMap<String, String>> typeData;
	private Spinner linker;
	private ArrayList<HashMap<String, String>> linkerData;
	private SimpleAdapter linkerAdapter;
	private EditText content;
	private Button ok;
	private Button ce;
	private String typeid;
	private String typename;
	private String linkerid;
	private String linkername;
	private Context context;
	private String id;
	private String table;
	private String zhuangtai;
	private MaterialDialog alert;

	/**
	 * init must run before getHistory, because the history callback adds rows to root, which init
	 * looks up.
	 */
	public Sp_Main(Context context, String id, String table, String zhuangtai) {
		super(context);
		this.context = context;
		this.id = id;
		this.table = table;
		this.zhuangtai = zhuangtai;
		LayoutInflater.from(context).inflate(R.layout.sp_main_aty, this, true);
		init();
		getHistory(id, table);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	public void init() {
		root = (LinearLayout) findViewById(R.id.lay_sp_root);
		// Each call makes fresh lists, so running init again rebuilds the type options instead of
		// appending to the old ones. Cached leaders are dropped too.
		typeData = new ArrayList<HashMap<String, String>>();
		linkerData = new ArrayList<HashMap<String, String>>();
		content = (EditText) findViewById(R.id.ed_sp_content);
		type = (Spinner) findViewById(R.id.sp_sp_type);
		linker = (Spinner) findViewById(R.id.sp_sp_linker);
		ok = (Button) findViewById(R.id.btn_sp_ok);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				okDialog();
			}
		});
		ce = (Button) findViewById(R.id.btn_sp_ce);
		ce.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clear button empties only the comment text; spinner choices stay as they
				// are.
				content.setText("");
			}
		});
		type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				typeid = typeData.get(position).get("id");
				typename = typeData.get(position).get("name");
				// Type "2" needs a leader. The first selection fetches leaders, and later ones
				// reuse linkerAdapter. Any other type clears the leader spinner, but linkerid
				// keeps its last value; addSp sends it only for type "2".
				if ("2".equals(typeid)) {
					if (linkerData.size() == 0) {
						getLinker();
					} else {
						linker.setAdapter(linkerAdapter);
					}
				} else {
					linker.setAdapter(null);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		linker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions line up with linkerData because linkerAdapter is built from that same
				// list.
				linkerid = linkerData.get(position).get("id");
				linkername = linkerData.get(position).get("name");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		getTypeInfo();
	}

	/**
	 * Asks for confirmation. Only the positive button calls addSp, after dismissing the dialog.
	 */
	public void okDialog() {
		alert = null;
		alert = new MaterialDialog(context).setTitle("提示").setMessage("确定批复？")
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				}).setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
						addSp();
					}
				}).setCanceledOnTouchOutside(false);

		alert.show();
	}

	/**
	 * Plain system dialog whose single button only closes it.
	 */
	public void InfoDialog(String msg) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(msg)
				.setNegativeButton("确定", null).show();
	}

	/**
	 * 获取历史批复记录
	 * 
	 */
	public void getHistory(String id, String table) {
		// The progress dialog is dismissed first on both the success and the failure path, so a
		// JSON error after success still clears it.
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		try {
			params.put("action", "getAnswers");
			JSONObject data = new JSONObject();
			data.put("id", id);
			data.put("table", table);
			// The request sends action getAnswers plus data, a JSON object holding the record id
			// and table.
			params.put("data", data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new BaseNet(context).post(Config.getrootpath() + "sp", params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						String body = Tools.formatString(new String(
								responseBody));
						JSONArray infos;
						try {
							infos = new JSONArray(body);
							// Existing history rows are removed before the array is rendered, one
							// Sp_history per element in server order. An empty array leaves root
							// empty.
							root.removeAllViews();
							if (infos.length() > 0) {
								for (int i = 0; i < infos.length(); i++) {
									JSONObject obj = infos.getJSONObject(i);
									HashMap<String, String> data = new HashMap<String, String>();
									data.put("answerstatedesc",
											obj.getString("answerstatedesc"));
									data.put("spmatter",
											obj.getString("spmatter"));
									data.put("sptime", obj.getString("sptime"));
									root.addView(new Sp_history(context, data));
								}
							}
						} catch (JSONException e) {
							// A body that is not a JSON array, or an element missing a key, lands
							// here. Rows added before the failing element stay in root.
							Toast.makeText(context, "获取类型失败，请稍后再试",
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						pb.dismiss();
					}
				});
	}

	/**
	 * 获取批复类型
	 * 
	 */
	public void getTypeInfo() {
		// Reply types are fixed locally and keyed by id. A status containing 特批 offers ids 11, 2,
		// 13 and -2 in that order; any other status offers 1, -1 and 2. Both sets include 2, the
		// transfer that needs a leader.
		if (zhuangtai.contains("特批")) {
			HashMap<String, String> data4 = new HashMap<String, String>();
			data4.put("id", "2");
			data4.put("name", "转特批");
			HashMap<String, String> data3 = new HashMap<String, String>();
			data3.put("id", "11");
			data3.put("name", "特批通过");
			HashMap<String, String> data5 = new HashMap<String, String>();
			data5.put("id", "13");
			data5.put("name", "特批结束");
			HashMap<String, String> data6 = new HashMap<String, String>();
			data6.put("id", "-2");
			data6.put("name", "特批拒绝");
			typeData.add(data3);
			typeData.add(data4);
			typeData.add(data5);
			typeData.add(data6);
		} else {
			HashMap<String, String> data1 = new HashMap<String, String>();
			data1.put("id", "1");
			data1.put("name", "审批通过");
			HashMap<String, String> data2 = new HashMap<String, String>();
			data2.put("id", "-1");
			data2.put("name", "审批拒绝");
			HashMap<String, String> data3 = new HashMap<String, String>();
			data3.put("id", "2");
			data3.put("name", "转特批");
			typeData.add(data1);
			typeData.add(data2);
			typeData.add(data3);
		}

		// Only the name field is displayed. The selection listener reads the id back from typeData
		// by position.
		typeAdapter = new SimpleAdapter(context, typeData,
				R.layout.spinner_item_byname, new String[] { "name" },
				new int[] { R.id.spinner_itemname });
		type.setAdapter(typeAdapter);
	}

	/**
	 * 获取领导信息
	 * 
	 */
	public void getLinker() {
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		try {
			// Fetches leaders from the account endpoint with no data payload.
			params.put("action", "getLeaders");
		} catch (Exception e) {
			e.printStackTrace();
		}
		new BaseNet(context).post(Config.getrootpath() + "account", params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						String body = Tools.formatString(new String(
								responseBody));
						JSONArray infos;
						try {
							infos = new JSONArray(body);
							// The old list is cleared before filling. An empty array builds no
							// adapter and leaves linkerData empty, so the next selection of type 2
							// fetches again.
							linkerData.clear();
							if (infos.length() > 0) {
								for (int i = 0; i < infos.length(); i++) {
									JSONObject obj = infos.getJSONObject(i);
									HashMap<String, String> data = new HashMap<String, String>();
									data.put("id", obj.getString("id"));
									data.put("name", obj.getString("name"));
									linkerData.add(data);
								}
								linkerAdapter = new SimpleAdapter(context,
										linkerData,
										R.layout.spinner_item_byname, new String[] { "name" },
										new int[] { R.id.spinner_itemname });
								linker.setAdapter(linkerAdapter);
							}
						} catch (JSONException e) {
							Toast.makeText(context, "获取类型失败，请稍后再试",
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						pb.dismiss();
					}
				});
	}

	/**
	 * 提交批复
	 * 
	 */
	public void addSp() {
		final ProgressDialog pb = ProgressDialog
				.show(context, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "doSp");
		params.put("table", table);
		JSONObject data = new JSONObject();
		try {
			data.put("recordid", id);
			if ("2".equals(typeid)) {
				data.put("tpaccountid", linkerid);
				data.put("tpname", linkername);
			}
			data.put("SPresult", typeid);
			data.put("SPcontent", content.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// data is sent as its JSON text. SPresult holds the type id and SPcontent the typed
		// comment, which may be empty.
		params.put("data", data.toString());
		new BaseNet(context).post(Config.getrootpath() + "sp", params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						String body = Tools.formatString(new String(
								responseBody));
						// The server body, after Tools.formatString, is shown as the message
						// whatever it says.
						infoDialog(body);
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						pb.dismiss();
						infoDialog("网络错误,批复失败");
					}
				});
	}

	/**
	 * 显示批复结果
	 * 
	 */
	private void infoDialog(String info) {
		// Closing this dialog finishes the host, so context must be an Activity or the cast throws
		// ClassCastException.
		alert = null;
		alert = new MaterialDialog(context).setTitle("提示").setMessage(info)
				.setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
						((Activity) context).finish();
					}
				}).setCanceledOnTouchOutside(false);

		alert.show();
	}
}
