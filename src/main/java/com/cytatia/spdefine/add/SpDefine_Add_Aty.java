/*
 * Lets the user create an approval definition: pick a type, fill in that type's fields, pick a
 * flow, and for flow "1" list approvers, then post it. On start, getType loads the types and
 * preselects the first. parserResult_Type then calls getTypeInfo, and parserResult_TypeInfo fills
 * typeInfoRoot with one SpDefine_Info_Item per field. typeDialog repeats the field load whenever
 * another type is chosen. The add button checks the selections, getAllInfo turns the rows into
 * JSON, addDialog asks for confirmation, and addReport posts it. typeId, typename and spchooseId
 * are shared state written by the pickers and read by getAllInfo.
 */
package com.cytatia.spdefine.add;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cytatia.mydialog.Search_Defult_Dialog;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.BaseActivity;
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

public class SpDefine_Add_Aty extends BaseActivity {
	private LinearLayout typeInfoRoot;
	private TextView type, spchoose;
	private LinearLayout spaccount_root;

	/**
	 * Rows keyed "id" and "name" from the type response; the same list backs typeAdapter, so a
	 * list position in typeDialog indexes it directly.
	 */
	private ArrayList<HashMap<String, String>> typeData;
	private SimpleAdapter typeAdapter;
	private ListView listView;
	/**
	 * The currently selected type: set to the first row when types load and replaced by
	 * typeDialog; both are sent by getAllInfo.
	 */
	private String typeId, typename;
	/**
	 * Holds "0" or "1" once a flow is picked; it stays null until then, and the add button treats
	 * null as no flow chosen.
	 */
	private String spchooseId, spchoosename;

	/**
	 * One slot shared by every dialog; each button handler dismisses whatever alert holds when it
	 * is clicked, so a newly shown dialog replaces the reference.
	 */
	private MaterialDialog alert;

	private final static int REQUEST_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spdefine_add_aty_main);
		init();
	}

	public void init() {
		typeData = new ArrayList<HashMap<String, String>>();
		type = (TextView) findViewById(R.id.type);
		spchoose = (TextView) findViewById(R.id.spchoose);
		spchoose.setText(spchoosename);
		spaccount_root = (LinearLayout) findViewById(R.id.spaccount_root);
		type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				typeDialog();
			}
		});
		spchoose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The flow options are built locally, with ids "0" and "1"; only "1" gets special
				// handling below and in getAllInfo.
				ArrayList<HashMap<String, String>> cust_data = new ArrayList<HashMap<String, String>>();
				HashMap<String, String> data1, data2;
				data1 = new HashMap<String, String>();
				data1.put("id", "0");
				data1.put("name", "预定义审批");

				data2 = new HashMap<String, String>();
				data2.put("id", "1");
				data2.put("name", "自定义审批");
				cust_data.add(data1);
				cust_data.add(data2);
				Search_Defult_Dialog search_Defult_Dialog = new Search_Defult_Dialog(
						SpDefine_Add_Aty.this, "审批流程", cust_data,
						new Search_Defult_Dialog.onItemSelectListener() {
							@Override
							public void onSuccess(String cust_id,
									String cust_name) {
								spchooseId = cust_id;
								spchoosename = cust_name;
								spchoose.setText(cust_name);
								// Picking "1" clears the panel before adding one fresh approver
								// panel, so repeated picks never stack panels; any other id leaves
								// the panel empty.
								if ("1".equals(cust_id)) {
									spaccount_root.removeAllViews();
									spaccount_root
											.addView(new SpDefine_SpAccount_Item(
													SpDefine_Add_Aty.this));
								} else {
									spaccount_root.removeAllViews();
								}
							}

							@Override
							public void onFail(String result) {
							}
						});
			}
		});
		typeInfoRoot = (LinearLayout) findViewById(R.id.reprt_add_root);

		findViewById(R.id.menu_add).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The type text must differ from the placeholder prompt and be non-empty,
						// and a flow must be chosen; getAllInfo shows its own dialog and returns
						// null when a row or the approver list is incomplete, so nothing is posted
						// then.
						if (type.getText().toString().equals("请选择类型")
								|| type.getText().toString().equals("")
								|| type.getText().toString() == null) {

							infoDialog("上报类型不可为空", false);

						} else if (spchooseId == null) {
							infoDialog("上报流程不可为空", false);
						} else {

							String reportInfo = getAllInfo();
							if (reportInfo != null) {
								addDialog(reportInfo);

							}

						}
					}
				});

		// Called last, so every view and listener exists before the response can arrive.
		getType();

	}

	/****************** 监听 ******************/
	public void btnListener(View v) {
		switch (v.getId()) {
		case R.id.menu_return:
			finish();
			break;
		}
	}

	/****************** Network ******************/
	public void getType() {
		// Shown before the request and dismissed in both callbacks.
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getSpDefineComBox");
		params.put("table", "shenpibt");
		new BaseNet(this).post(Config.getrootpath() + "spdefine", params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						String result = new String(responseBody);
						// The body is normalized with Tools.formatString before being parsed as a
						// JSON array.
						result = Tools.formatString(result);
						parserResult_Type(result);
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						pb.dismiss();
						SnackBar mSnackBar = new SnackBar(SpDefine_Add_Aty.this, "类型服务器连接错误.错误码:" + statusCode,
								"确定", new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
									}
								});
						mSnackBar.show();
					}
				});
	}

	public void getTypeInfo(String id) {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		try {
			params.put("action", "getTypeDetail");
			params.put("table", "shenpizdy");
			JSONObject data = new JSONObject();
			data.put("idEQ", id);
			params.put("params", data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new BaseNet(this).post(Config.getrootpath() + "spdefine", params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						String result = new String(responseBody);
						result = Tools.formatString(result);
						parserResult_TypeInfo(result);
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						pb.dismiss();
						SnackBar mSnackBar = new SnackBar(SpDefine_Add_Aty.this, "类型内容服务器连接错误.错误码:"
								+ statusCode, "确定", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
							}
						});
						mSnackBar.show();
					}
				});
	}

	/************************* Network Data **************************/
	public void parserResult_Type(String result) {
		try {

			// Expects an array of objects, each with "id" and "name"; a missing key throws
			// JSONException, which shows the parse-failure bar instead.
			JSONArray infos = new JSONArray(result);
			if (infos.length() > 0) {

				HashMap<String, String> data;
				for (int i = 0; i < infos.length(); i++) {
					JSONObject obj = infos.getJSONObject(i);
					data = new HashMap<String, String>();
					data.put("id", obj.getString("id"));
					data.put("name", obj.getString("name"));
					// typeData is never cleared in this method, so each call appends to the
					// existing rows.
					typeData.add(data);
				}

				typeAdapter = new SimpleAdapter(SpDefine_Add_Aty.this,
						typeData, R.layout.spinner_item_byname,
						new String[] { "name" },
						new int[] { R.id.spinner_itemname });

				// Preselects the first type so its fields load at once; for example, a response
				// starting with id "3" makes typeId "3" and requests that type's fields.
				typeId = typeData.get(0).get("id");
				typename = typeData.get(0).get("name");
				// Cleared before the request because parserResult_TypeInfo only appends rows.
				typeInfoRoot.removeAllViews();
				getTypeInfo(typeId);

			} else {

				SnackBar mSnackBar = new SnackBar(SpDefine_Add_Aty.this, "类型为空,请稍后重试",
						"确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
				mSnackBar.show();
			}
		} catch (JSONException e) {
			SnackBar mSnackBar = new SnackBar(SpDefine_Add_Aty.this, "类型解析失败,请稍后重试", "确定",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
			mSnackBar.show();
		}
	}

	public void parserResult_TypeInfo(String result) {
		try {
			// Each element needs "id", "name" and integer "minlength" and "maxlength"; an empty
			// array adds no rows and shows no message, and rows added before a failing element
			// stay in place.
			JSONArray infos = new JSONArray(result);
			if (infos.length() > 0) {

				JSONObject obj;

				for (int i = 0; i < infos.length(); i++) {
					obj = infos.getJSONObject(i);

					SpDefine_Info_Item addCtmItem = new SpDefine_Info_Item(
							SpDefine_Add_Aty.this, obj.getString("id"),
							obj.getString("name"), obj.getInt("minlength"),
							obj.getInt("maxlength"));

					typeInfoRoot.addView(addCtmItem);
				}

			}
		} catch (JSONException e) {
			SnackBar mSnackBar = new SnackBar(SpDefine_Add_Aty.this, "类型内容解析失败",
					"确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
			mSnackBar.show();
			e.printStackTrace();
		}
	}

	/**
	 * Every child of typeInfoRoot is cast to SpDefine_Info_Item and must return non-null. The
	 * first empty field shows a dialog and returns null at once, before any JSON is built.
	 */
	private String getAllInfo() {

		String result = null;
		ArrayList<String> allinfo = new ArrayList<String>();
		for (int i = 0; i < typeInfoRoot.getChildCount(); i++) {
			SpDefine_Info_Item childAt = (SpDefine_Info_Item) typeInfoRoot
					.getChildAt(i);
			String reString = childAt.getAllInfo();
			if (reString != null) {
				allinfo.add(reString);
			} else {
				infoDialog("请填写信息", false);
				return result;
			}
		}
		JSONObject data = new JSONObject();
		try {
			data.put("table", "shenpizdy");
			data.put("sptypeid", typeId);
			data.put("sptypename", typename);
			data.put("spchoose", spchooseId);
			data.put("shenpizdymxList", allinfo);
			// Approvers are required only for flow "1": the panel must exist and its getAllInfo
			// must be non-null, and the resulting string goes under spzdyList.
			if ("1".equals(spchooseId)) {
				if (spaccount_root.getChildCount() <= 0) {
					infoDialog("审批人不可为空", false);
					return null;
				} else {
					String spzdyinfo = ((SpDefine_SpAccount_Item) spaccount_root
							.getChildAt(0)).getAllInfo();
					if (spzdyinfo == null) {
						infoDialog("审批人不可为空", false);
						return null;
					} else {
						data.put("spzdyList", spzdyinfo);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		result = data.toString();
		// The JSON text is normalized here, and addReport normalizes it again before sending.
		result = Tools.formatString(result);
		return result;
	}

	public void addReport(String data) {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "addSpSelfDefine");
		params.put("mobile", "true");
		params.put("table", "shenpizdy");
		params.put("data", Tools.formatString(data));

		new BaseNet(this).post(Config.getrootpath() + "spdefine", params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						String result = new String(responseBody);
						result = Tools.formatString(result);
						try {
							// Success is judged only by the body parsing as an integer: "42" shows
							// the success dialog, which closes the screen, while any other body is
							// shown in the failure dialog.
							Integer.parseInt(result);
							infoDialog("上报成功", true);
						} catch (Exception e) {
							infoDialog("上报失败，" + new String(responseBody), false);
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



	private void typeDialog() {
		// A new ListView is built on each call over the shared typeAdapter, which stays null until
		// types have loaded.
		listView = null;
		alert = null;
		listView = new ListView(this);
		listView.setDividerHeight(0);
		listView.setVerticalScrollBarEnabled(true);
		listView.setAdapter(typeAdapter);

		alert = new MaterialDialog(this).setTitle("上报类型")
				.setContentView(listView).setCanceledOnTouchOutside(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				alert.dismiss();
				// The position maps straight into typeData, since the adapter shows that same
				// list.
				typeId = typeData.get(position).get("id");
				typename = typeData.get(position).get("name");
				type.setText(typename);
				System.out.println(typeId + typename);
				// Old field rows are removed before the new type's fields are requested, because
				// the parser only appends.
				typeInfoRoot.removeAllViews();
				getTypeInfo(typeId);
			}
		});
		alert.show();
	}

	/**
	 * 显示添加提示
	 */
	private void addDialog(final String reportInfo) {
		alert = null;
		alert = new MaterialDialog(this)
				.setTitle("提示")
				.setMessage("确定上报？")
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				})
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The confirmation is dismissed before posting, so the progress dialog
						// from addReport is not covered.
						alert.dismiss();
						addReport(reportInfo);
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}

	/**
	 * 正常提示
	 */
	private void infoDialog(String info, final boolean isCloseWindow) {
		alert = null;
		alert = new MaterialDialog(this).setTitle("提示").setMessage(info)
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
						// Only the success path in addReport passes true, so the screen closes
						// only after a successful post.
						if (isCloseWindow) {
							finish();
						}
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}
}
