/*
 * Shows the earlier approval answers for one record and lets the user submit a new decision on it.
 * The constructor inflates the layout, then init finds the views, wires the listeners and fills
 * the decision spinner. After that, getHistory fetches the earlier answers and adds one
 * Purchase_Sp_history row per answer to root. Picking decision id "2" loads the leader list into
 * the linker spinner, and only the first time. Confirming calls addSp, which posts the decision
 * and then shows a dialog that finishes the hosting Activity.
 */
package com.cytatia.purchase_xinxi.sp;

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

public class Purchase_Sp_Main extends LinearLayout {

	/**
	 * The dialog built last by okDialog or infoDialog; the button listeners dismiss it through
	 * this field rather than through a local.
	 */
	private MaterialDialog alert;
	/**
	 * Record id: sent as "id" by getHistory and as "recordid" by addSp.
	 */
	private  String  id;
	private  String  table;
	/**
	 * getTypeInfo checks whether this contains the "特批" text to choose which set of decisions to
	 * offer.
	 */
	private  String  zhuangtai;

	private Context context;
	
	private LinearLayout root;
	
	private EditText content;
	private Spinner type;
	/**
	 * Set only by the type spinner's selection callback, so it stays null until a selection event
	 * fires; addSp sends it as SPresult.
	 */
	private String typeid;
	private String typename;
	private ArrayList<HashMap<String, String>> typeData;
	private SimpleAdapter typeAdapter;

	private Spinner linker;
	/**
	 * Hold the last leader picked; addSp sends them only when typeid is "2".
	 */
	private String linkerid;
	private String linkername;
	/**
	 * Filled by getLeaders; while it is empty, the type listener treats the leaders as not yet
	 * loaded and fetches them.
	 */
	private ArrayList<HashMap<String, String>> linkerData;
	private SimpleAdapter linkerAdapter;
	
	
	private Button ok;
	private Button ce;

	/**
	 * Inflation must come before init because findViewById needs the children, and getHistory runs
	 * after init because it writes into root.
	 */
	public Purchase_Sp_Main(Context context,String id,String table,String zhuangtai) {
		super(context);
		this.context=context;
		this.id=id;
		this.table=table;
		this.zhuangtai=zhuangtai;
		
		LayoutInflater.from(context).inflate(R.layout.sp_main_aty, this,
				true);
		init();
		getHistory(id, table);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	public void init() {
		
		root=(LinearLayout) findViewById(R.id.lay_sp_root);
		
		// Fresh lists on every init call, so earlier rows are not kept.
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
				// Clears only the typed text; both spinner selections stay as they are.
				content.setText("");
			}

		});
		type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes typeData because typeAdapter is built from that list in the
				// same order.
				typeid = typeData.get(position).get("id");
				typename = typeData.get(position).get("name");
				// Only decision "2" needs a leader. The first time it is picked the leaders are
				// fetched; later picks reuse the cached adapter. Any other decision empties the
				// linker spinner but leaves linkerid as it was.
				if("2".equals(typeid)){
					if(linkerData.size()==0){
						getLinker();
					}else{
						linker.setAdapter(linkerAdapter);
					}
				}else{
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
				linkerid = linkerData.get(position).get("id");
				linkername = linkerData.get(position).get("name");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		// Filled after the listener is attached, so the spinner's first selection reaches the
		// listener and sets typeid.
		getTypeInfo();
	}
	
	public void okDialog() {
		alert=null;
		alert=new MaterialDialog(context).setTitle("提示")
				.setMessage("确定批复？")
				.setNegativeButton("取消",new OnClickListener() {

					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				})
				.setPositiveButton("确定",new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The confirmation closes before addSp opens its progress dialog.
						alert.dismiss();
						addSp();
					}
				}).setCanceledOnTouchOutside(false);
     alert.show();
	}
	
	/**
	 * Plain message dialog whose button only closes it; unlike infoDialog, it does not finish the
	 * Activity.
	 */
	public void InfoDialog(String msg) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(msg)
				.setNegativeButton("确定", null).show();
	}
	
	public void getHistory(String id, String table) {
		// Dismissed in both callbacks, so it closes whether the request succeeds or fails.
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		try {
			params.put("action", "getAnswers");
			JSONObject data = new JSONObject();
			data.put("id", id);
			data.put("table", table);
			params.put("data", data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new BaseNet(context).post(Config.getrootpath() + "sp",
				params, new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						// The body goes through Tools.formatString before it is parsed as a JSON
						// array.
						String body = Tools.formatString(new String(
								responseBody));
						JSONArray infos;

						try {
							infos = new JSONArray(body);
							// Clearing first makes a reload replace the rows, and an empty array
							// leaves root empty. If a later item lacks a key, getString throws:
							// the toast shows, and the rows added before that item stay.
							root.removeAllViews();
							if (infos.length() > 0) {

								for (int i = 0; i < infos.length(); i++) {
									JSONObject obj = infos.getJSONObject(i);
									HashMap<String, String> data = new HashMap<String, String>();
									data.put("answerstatedesc", obj.getString("answerstatedesc"));
									data.put("spmatter", obj.getString("spmatter"));
									data.put("sptime", obj.getString("sptime"));

									root.addView(new Purchase_Sp_history(context,
											data));
								}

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
	 * The decision list depends on zhuangtai. With "特批" in it, four options are offered, with id
	 * 11 first. Otherwise three are offered: 1, -1 and 2. The first entry is the default
	 * selection.
	 */
	public void getTypeInfo() {
		if(zhuangtai.contains("特批")){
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
		}else{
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
		// Each row's "name" value is shown in spinner_itemname; the "id" value is read back by the
		// selection listener.
		typeAdapter = new SimpleAdapter(context,
				typeData,
				R.layout.spinner_item_byname,
				new String[] { "name" },
				new int[] { R.id.spinner_itemname });

		type.setAdapter(typeAdapter);
	}
	
	public void getLinker() {
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		try {
			// Only the action is sent; the request carries no data object.
			params.put("action", "getLeaders");
		} catch (Exception e) {
			e.printStackTrace();
		}
		new BaseNet(context).post(Config.getrootpath() + "account",
				params, new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						String body = Tools.formatString(new String(
								responseBody));
						JSONArray infos;

						try {
							infos = new JSONArray(body);
							// Cleared before filling, so repeated loads don't duplicate leaders.
							// If the array is empty, no adapter is set and the list stays empty,
							// so the next pick of "2" fetches again.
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
										R.layout.spinner_item_byname,
										new String[] { "name" },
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
	public void addSp() {
		final ProgressDialog pb = ProgressDialog.show(context, null,
				"正在努力加载中...");
		RequestParams params = new RequestParams();
		

		params.put("action", "doSp");
		params.put("table",table);
		JSONObject data = new JSONObject();
		try {
			data.put("recordid", id);
			// The leader fields go only with decision "2". If no leader was picked, linkerid is
			// null and org.json's put drops the key.
			if ("2".equals(typeid)) {
				data.put("tpaccountid", linkerid);
				data.put("tpname", linkername);
			}
			data.put("SPresult",typeid);// 状态
			data.put("SPcontent", content.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The data object is sent as a JSON string.
		params.put("data", data.toString());

		new BaseNet(context).post(Config.getrootpath() + "sp",
				params, new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						String body = Tools.formatString(new String(
								responseBody));
						// The server's reply text becomes the dialog message as it stands.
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
	 * Outside touches can't cancel this dialog. Its button finishes the host, which works only
	 * when context is an Activity, as the cast requires.
	 */
	private void infoDialog(String info) {
		alert=null;
		alert=new MaterialDialog(context).setTitle("提示")
				.setMessage(info)
				.setPositiveButton("确定",new OnClickListener() {

					@Override
					public void onClick(View v) {
						alert.dismiss();
						((Activity) context).finish();
					}
				}).setCanceledOnTouchOutside(false);
     alert.show();
	}

}
