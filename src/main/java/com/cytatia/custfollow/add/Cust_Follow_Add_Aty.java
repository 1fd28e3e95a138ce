/*
 * Records a customer visit: it reads the customer name, id and next-visit purpose from the
 * launching intent, binds the form views, and fetches trace-level choices, then prefills linker,
 * address and trace level for the customer. Each network call shows its own progress dialog, which
 * is dismissed in both success and failure callbacks, and writes its results into the views or the
 * shared fields tracelevel_id, tracelevel_name and tracelevel_data. Choosing a customer through
 * the name view reloads the same data plus the visit history. Submitting validates the required
 * fields, builds a JSON string in getAllInfo, confirms in addDialog and posts it in addVisit,
 * whose result infoDialog reports.
 */
package com.cytatia.custfollow.add;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.cytatia.mydialog.Cust_Dialog;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.DatePicker2;
import com.cytatia.tools.Tools;
import com.renvara.BaseActivity;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.edittext.MaterialEditText;
import com.yh.materialdesign.widgets.SnackBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cust_Follow_Add_Aty extends BaseActivity {
	/**
	 * Id/name maps for the trace-level picker. It starts empty in init and is replaced only when
	 * getSpinnerData receives a non-empty array, so opening the picker before that shows an empty
	 * list.
	 */
	ArrayList<HashMap<String, String>> tracelevel_data;

	/**
	 * Flag passed to getSpinnerData and typeDialog to pick which list and which view a result goes
	 * to; it is the only case either switch handles.
	 */
	public final static int TYPE_TRACELEVEL = 2;

	private SimpleAdapter typeAdapter;
	private ListView listView;
	/**
	 * Dialog most recently built by typeDialog, addDialog or infoDialog. Each one replaces it, and
	 * the button listeners dismiss whatever it refers to when clicked.
	 */
	private MaterialDialog alert;
	private Intent intent;

	private ImageView menu_return;
	private TextView menu_add;

	// 客户基础信息
	private LinearLayout rootLayout;

	/**
	 * tracelevel_id and tracelevel_name are set by getAddress or by the picker and read by
	 * getAllInfo; until then they are null.
	 */
	private String cust_name, cust_id, tracelevel_id, tracelevel_name,
			cust_nextvisitepurpose;

	private TextView custname, tracelevel;
	private TextView linker, linkercell, linkeremail, address, city, province,
			county;
	private MaterialEditText forecastmoney;

	// 拜访信息
	private DatePicker2 visitedate, nextvisitetime;
	private MaterialEditText purpose, visitecontent, nextvisitepurpose, note;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custfollow_add_aty_main);

		// getStringExtra returns null for an absent extra, so without a preselected customer
		// cust_name stays null and submission is refused until one is chosen.
		intent = getIntent();
		cust_name = intent.getStringExtra("cust_name");
		cust_id = intent.getStringExtra("cust_id");
		cust_nextvisitepurpose = intent.getStringExtra("nextvisitepurpose");
		// The extras must be read first because init copies cust_nextvisitepurpose into the
		// purpose field, and init must run before getLinker and getAddress because their callbacks
		// write into the views it looks up.
		init();

		// The prefill runs only when both extras are present; otherwise the user picks a customer
		// through the name view.
		if (cust_name != null && cust_id != null) {
			getLinker(cust_id);
			getAddress(cust_id);
			custname.setText(cust_name);
		}
	}

	/**
	 * Binds every view, attaches a BtnListener to the four clickable ones, sets the initial
	 * required-field markers and starts loading the trace-level list.
	 */
	public void init() {
		tracelevel_data = new ArrayList<HashMap<String, String>>();
		menu_return = (ImageView) findViewById(R.id.menu_return);
		menu_return.setOnClickListener(new BtnListener());

		menu_add = (TextView) findViewById(R.id.menu_add);
		menu_add.setOnClickListener(new BtnListener());

		custname = (TextView) findViewById(R.id.tv_visitadd_custname);
		custname.setOnClickListener(new BtnListener());

		linker = (TextView) findViewById(R.id.tv_visitadd_linker);
		linkercell = (TextView) findViewById(R.id.tv_visitadd_linkercell);
		linkeremail = (TextView) findViewById(R.id.tv_visitadd_linkeremail);
		address = (TextView) findViewById(R.id.tv_visitadd_address);
		visitedate = (DatePicker2) findViewById(R.id.tv_visitadd_visitedate);

		tracelevel = (TextView) findViewById(R.id.tv_visitadd_tracelevel);
		tracelevel.setOnClickListener(new BtnListener());

		forecastmoney = (MaterialEditText) findViewById(R.id.tv_visitadd_forecastmoney);
		// Starting at "0" lets forecastmoney pass the emptiness check in getAllInfo unless the
		// user clears it.
		forecastmoney.setText("0");
		forecastmoney.setHelperText("不可为空");
		// Setting the error right away marks each required field before the user types anything.
		forecastmoney.setError("不可为空");
		province = (TextView) findViewById(R.id.tv_visitadd_province);
		city = (TextView) findViewById(R.id.tv_visitadd_city);
		county = (TextView) findViewById(R.id.tv_visitadd_county);
		purpose = (MaterialEditText) findViewById(R.id.tv_visitadd_purpose);
		// Prefilled from the intent; a main linker returned later by getLinker can overwrite it.
		purpose.setText(cust_nextvisitepurpose);
		purpose.setHelperText("不可为空");
		purpose.setError("不可为空");

		visitecontent = (MaterialEditText) findViewById(R.id.tv_visitadd_visitecontent);
		visitecontent.setHelperText("不可为空");
		visitecontent.setError("不可为空");
		nextvisitetime = (DatePicker2) findViewById(R.id.tv_visitadd_nextvisitetime);
		// An empty next-visit time is allowed; getAllInfo does not check it.
		nextvisitetime.setText("");
		nextvisitepurpose = (MaterialEditText) findViewById(R.id.tv_visitadd_nextvisitepurpose);
		note = (MaterialEditText) findViewById(R.id.tv_visitadd_note);

		rootLayout = (LinearLayout) findViewById(R.id.tv_visitadd_history);

		getTypeInfo();
	}

	/**
	 * The list is requested with action getSelectType and type manageclass from the sysbase
	 * servlet, and TYPE_TRACELEVEL routes the parsed result into tracelevel_data.
	 */
	public void getTypeInfo() {
		RequestParams params_tracelevel = new RequestParams();
		params_tracelevel.put("action", "getSelectType");
		params_tracelevel.put("type", "manageclass");
		getSpinnerData("sysbase", params_tracelevel, TYPE_TRACELEVEL);
	}

	/**
	 * Requests the first page of at most 10 visit records for the current cust_id. It is called
	 * only after a customer is picked in the dialog, not from onCreate.
	 */
	public void getHistory() {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		// Cleared before the request so the previous customer's history disappears even if this
		// call fails.
		rootLayout.removeAllViews();
		RequestParams params = new RequestParams();
		params.put("action", "queryAllDetail");
		params.put("table", "khbf");
		params.put("page", "1");
		params.put("rows", "10");
		// The filter is hand-built JSON, e.g. cust_id 42 gives {"custid":"42"}.
		params.put("params", "{\"custid\":\"" + cust_id + "\"}");
		new BaseNet(Cust_Follow_Add_Aty.this).post(
				Config.getrootpath() + "custVisit", params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						try {

							JSONObject infoJsonObject;
							// This callback expects an object with a "rows" array and, unlike the
							// others, parses the raw body without Tools.formatString.
							JSONArray jsonArray = new JSONObject(responseBody)
									.getJSONArray("rows");
							// Rows are added in server order, labeled by type: "v" for visit
							// content, "1" and "2" for the two reply kinds; other types are
							// skipped. An exception on any row ends the loop and leaves the
							// earlier rows shown.
							for (int i = 0; i < jsonArray.length(); i++) {
								infoJsonObject = jsonArray.getJSONObject(i);
								if ("v".equals(infoJsonObject
										.getString("type"))) {
									rootLayout.addView(new Cust_Follow_Info_Item(
											Cust_Follow_Add_Aty.this, "拜访内容",
											infoJsonObject
													.getString("content")));
								} else if ("1".equals(infoJsonObject
										.getString("type"))) {
									rootLayout.addView(new Cust_Follow_Info_Item(
											Cust_Follow_Add_Aty.this, "批复",
											infoJsonObject
													.getString("content")));
								} else if ("2".equals(infoJsonObject
										.getString("type"))) {
									rootLayout.addView(new Cust_Follow_Info_Item(
											Cust_Follow_Add_Aty.this, "回复",
											infoJsonObject
													.getString("content")));
								}
							}
						} catch (Exception e) {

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
	 * Shared loader for picker lists: it expects a JSON array of objects that each have "id" and
	 * "name", copies them into maps, and assigns the list according to flag.
	 */
	public void getSpinnerData(String servlet, RequestParams params,
			final int flag) {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		new BaseNet(Cust_Follow_Add_Aty.this).post(
				Config.getrootpath() + servlet, params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						String body = Tools.formatString(new String(
								responseBody));
						try {
							JSONArray infos = new JSONArray(body);
							// An empty array keeps the previously loaded list instead of clearing
							// it.
							if (infos.length() > 0) {
								ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
								JSONObject obj;
								for (int i = 0; i < infos.length(); i++) {
									obj = infos.getJSONObject(i);
									HashMap<String, String> data = new HashMap<String, String>();
									data.put("id", obj.getString("id"));
									data.put("name", obj.getString("name"));
									sp_data.add(data);
								}
								switch (flag) {
								case TYPE_TRACELEVEL:
									tracelevel_data = sp_data;
									break;

								default:
									break;
								}
							}
						} catch (JSONException e) {
							// On a parse error a SnackBar reports it; its button listener does
							// nothing itself.
							new SnackBar(Cust_Follow_Add_Aty.this, "解析错误.请稍后再试",
									"确定", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
										}
									}).show();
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
	 * 解析联系人信息
	 **/
	public void getLinker(String custname) {
		// The argument, though named custname, is sent as the custidEQ value; callers pass the
		// customer id.
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		// Placeholders are reset before the request so a previous customer's linker isn't left
		// showing while loading or after a failure.
		linker.setText("联系人未知");
		linkercell.setText("联系方式未知");
		linkeremail.setText("");
		RequestParams params = new RequestParams();
		params.put("action", "getLinker");
		params.put("table", "khlxr");
		params.put("data", "{\"custidEQ\":\"" + custname + "\"}");
		new BaseNet(Cust_Follow_Add_Aty.this).post(
				Config.getrootpath() + "custVisit", params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						String body = Tools.formatString(new String(
								responseBody));
						try {
							JSONArray linkers = new JSONArray(body);
							// Takes the first linker whose ismain is "1", shows placeholders for
							// an empty name or cell number, and also fills forecastmoney and
							// purpose; break stops at that first main linker.
							if (linkers.length() > 0) {
								boolean haveMain = false;
								JSONObject obj;
								for (int i = 0; i < linkers.length(); i++) {
									obj = linkers.getJSONObject(i);
									if ("1".equals(obj.getString("ismain"))) {
										if ("".equals(obj.getString("linker"))) {
											linker.setText("联系人未知");
										} else {
											linker.setText(obj
													.getString("linker"));
										}
										if ("".equals(obj.getString("cellno"))) {
											linkercell.setText("联系方式未知");
										} else {
											linkercell.setText(obj
													.getString("cellno"));
										}
										linkeremail.setText(obj
												.getString("email"));
										forecastmoney.setText(obj
												.getString("forecastmoney"));
										if ("".equals(obj
												.getString("nextvisitepurpose"))) {
											purpose.setText("");
										} else {
											purpose.setText(obj
													.getString("nextvisitepurpose"));
										}
										haveMain = true;
										break;
									}
								}
								// With no main linker the first entry is used instead; this branch
								// leaves purpose untouched and uses a different cell placeholder.
								if (!haveMain) {
									obj = linkers.getJSONObject(0);
									System.out
											.println("++++++++++++++++++++" + obj);
									if ("".equals(obj.getString("linker"))) {
										linker.setText("联系人未知");
									} else {
										linker.setText(obj.getString("linker"));
									}
									if ("".equals(obj.getString("cellno"))) {
										linkercell.setText("手机未知");
									} else {
										linkercell.setText(obj
												.getString("cellno"));
									}
									linkeremail.setText(obj.getString("email"));
									forecastmoney.setText(obj
											.getString("forecastmoney"));
								}
							} else {
								// An empty array only raises a toast; the placeholders set before
								// the request stay.
								Toast.makeText(Cust_Follow_Add_Aty.this,
										"联系人为空", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// getString throws for a missing key, so views already updated before
							// the throw keep their new values.
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						pb.dismiss();
						Toast.makeText(Cust_Follow_Add_Aty.this, "联系人获取失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 解析地址信息
	 **/
	public void getAddress(String custname) {
		// forecastmoney is reset to "0" here and set again on success; getLinker also writes it,
		// so whichever response arrives last decides the shown value.
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		forecastmoney.setText("0");
		RequestParams params = new RequestParams();
		params.put("action", "getCustInfo");
		params.put("table", "khxx");
		params.put("data", "{\"custidEQ\":\"" + custname + "\"}");
		new BaseNet(Cust_Follow_Add_Aty.this).post(
				Config.getrootpath() + "custVisit", params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						String body = Tools.formatString(new String(
								responseBody));
						try {
							JSONArray linkers = new JSONArray(body);
							if (linkers.length() > 0) {
								// Only the first record is read; extra records are ignored.
								JSONObject obj = linkers.getJSONObject(0);
								address.setText(obj.getString("receiveaddr"));
								province.setText(obj.getString("province"));
								city.setText(obj.getString("city"));
								county.setText(obj.getString("county"));
								// The customer's stored trace level becomes the default for
								// submission until the user picks another in typeDialog.
								tracelevel_id = obj.getString("tracelevelid");
								tracelevel_name = obj.getString("tracelevel");
								forecastmoney.setText(obj
										.getString("forecastmoney"));
								tracelevel.setText(tracelevel_name);
							} else {
								Toast.makeText(Cust_Follow_Add_Aty.this,
										"地址信息为空", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						pb.dismiss();
						Toast.makeText(Cust_Follow_Add_Aty.this, "地址信息获取失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 上报拜访信息
	 */
	public void addVisit(String visitInfo) {
		// The body is compared after Tools.formatString: "true" shows success and closes the
		// screen, "false" shows a generic failure, and any other text is shown as the message.
		// Only the success case closes the screen.
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "addVisit");
		params.put("table", "khbf");
		params.put("data", visitInfo);
		new BaseNet(Cust_Follow_Add_Aty.this).post(
				Config.getrootpath() + "custVisit", params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						String body = Tools.formatString(new String(
								responseBody));
						if ("true".equals(body)) {
							infoDialog("上报成功.", true);
						} else if ("false".equals(body)) {
							infoDialog("上报失败,请稍后再试.", false);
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
	 * 收集表单中的拜访信息,必填项为空时返回null
	 */
	public String getAllInfo() {
		// Checks run in order forecastmoney, purpose, visitecontent and return at the first empty
		// one, so only that field gets its error marker.
		if (TextUtils.isEmpty(forecastmoney.getText())) {
			forecastmoney.setError("不可为空");
			return null;
		}
		if (TextUtils.isEmpty(purpose.getText())) {
			purpose.setError("不可为空");
			return null;
		}
		if (TextUtils.isEmpty(visitecontent.getText())) {
			visitecontent.setError("不可为空");
			return null;
		}

		JSONObject obj = new JSONObject();
		try {
			// Text taken from the views goes through Tools.formatString2, while cust_id, cust_name
			// and the trace-level fields are put as stored.
			obj.put("table", "khbf");
			obj.put("custid", cust_id);
			obj.put("custname", cust_name);
			obj.put("linker", Tools.formatString2(linker.getText().toString()));
			obj.put("visitedate", Tools.formatString2(visitedate.getText()
					.toString()));
			obj.put("tracelevelid", tracelevel_id);
			obj.put("tracelevel", tracelevel_name);
			obj.put("forecastmoney", Tools.formatString2(forecastmoney
					.getText().toString()));
			obj.put("purpose", Tools.formatString2(purpose.getText().toString()));
			obj.put("visitecontent", Tools.formatString2(visitecontent.getText()
					.toString()));
			obj.put("nextvisitetime", Tools.formatString2(nextvisitetime
					.getText().toString()));
			obj.put("nextvisitetime", Tools.formatString2(nextvisitetime
					.getText().toString()));
			obj.put("nextvisitepurpose", Tools.formatString2(nextvisitepurpose
					.getText().toString()));
			obj.put("note", Tools.formatString2(note.getText().toString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * One class serves every clickable view and dispatches on the view id; it holds no state, so
	 * the separate instances behave the same.
	 */
	class BtnListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.menu_return:
				finish();
				break;
			case R.id.menu_add:
				// Only cust_name is checked; both the intent path and the customer dialog set it
				// together with cust_id.
				if (cust_name == null) {
					infoDialog("请先选择客户", false);
				} else {
					String visitInfo = getAllInfo();
					if (visitInfo == null) {
						infoDialog("您还有未填的信息.请检查后上传", false);
					} else {
						addDialog(visitInfo);
					}
				}
				break;
			case R.id.tv_visitadd_custname:
				// A selection updates both customer fields and the name view, then starts three
				// independent requests, each with its own progress dialog; a failed selection is
				// ignored.
				new Cust_Dialog(Cust_Follow_Add_Aty.this,
						new Cust_Dialog.onItemSelectListener() {
							@Override
							public void onSuccess(String cust_id, String cust_name) {
								Cust_Follow_Add_Aty.this.cust_id = cust_id;
								Cust_Follow_Add_Aty.this.cust_name = cust_name;
								custname.setText(cust_name);
								getAddress(cust_id);
								getLinker(cust_id);
								getHistory();
							}

							@Override
							public void onFail(String result) {

							}
						});
				break;
			case R.id.tv_visitadd_tracelevel:
				// The picker shows whatever tracelevel_data holds now, which is empty if the list
				// has not loaded.
				typeDialog(tracelevel_data, TYPE_TRACELEVEL);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Builds a list dialog whose rows show the "name" value of each map; the generic title is
	 * replaced for the trace-level case. Outside taps do not close it.
	 */
	private void typeDialog(final ArrayList<HashMap<String, String>> typeData,
			final int sp_type) {
		listView = null;
		alert = null;
		listView = new ListView(this);
		listView.setVerticalScrollBarEnabled(false);
		typeAdapter = new SimpleAdapter(this, typeData,
				R.layout.spinner_item_byname, new String[] { "name" },
				new int[] { R.id.spinner_itemname });
		listView.setAdapter(typeAdapter);
		alert = new MaterialDialog(this).setTitle("类型").setContentView(listView)
				.setCanceledOnTouchOutside(false);
		switch (sp_type) {
		case TYPE_TRACELEVEL:
			alert.setTitle("跟踪级别");
			break;
		default:
			break;
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				alert.dismiss();
				switch (sp_type) {
				case TYPE_TRACELEVEL:
					// arg2 is the clicked position, which indexes typeData directly because the
					// adapter was built from that same list.
					tracelevel_id = typeData.get(arg2).get("id");
					tracelevel_name = typeData.get(arg2).get("name");
					tracelevel.setText(tracelevel_name);
					break;
				default:
					break;
				}
			}
		});
		alert.show();
	}

	/**
	 * Confirmation step: the positive button dismisses and posts the JSON that was built when add
	 * was pressed; the negative button only dismisses.
	 */
	private void addDialog(final String visitInfo) {
		alert = null;
		alert = new MaterialDialog(this)
				.setTitle("提示")
				.setMessage("确定上报当前拜访？")
				.setNegativeButton("取消",
						new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								alert.dismiss();
							}
						})
				.setPositiveButton("确定",
						new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								alert.dismiss();
								addVisit(visitInfo);
							}
						}).setCanceledOnTouchOutside(false);
		alert.show();
	}

	/**
	 * Message dialog with a single button; isCloseWindow is true only for the successful
	 * submission in addVisit, and outside taps do not dismiss it.
	 */
	private void infoDialog(String info, final boolean isCloseWindow) {
		alert = null;
		alert = new MaterialDialog(this).setTitle("提示").setMessage(info)
				.setPositiveButton("确定", new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
						if (isCloseWindow) {
							finish();
						}
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}

}
