/*
 * Collects an inspection report and posts it to the custService address under
 * Config.getrootpath(). Picking a customer or an engineer from a dialog stores the chosen id and
 * calls getTel, which fills the matching phone field from the server. The add menu runs getAllInfo
 * to check three required fields and build a JSON string. addDialog then asks for confirmation
 * before uploadInfo posts the string with action routingAdd, and infoDialog reports each result.
 * Both dialog methods share the alert field.
 */
package com.cytatia.custservice.add;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cytatia.mydialog.Cust_Dialog;
import com.cytatia.mydialog.Search_Saler_Dialog;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.DatePicker2;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.edittext.MaterialEditText;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户维护-巡检
 */
public class CustService_Add_jdxj extends Activity {
	@ViewInject(R.id.routingname)
	private TextView routingname;//售后工程师
	@ViewInject(R.id.routingtelno)
	private MaterialEditText routingtelno;//售后工程师联系方式
	@ViewInject(R.id.custname)
	private TextView custname;//终端客户
	@ViewInject(R.id.custnametelno)
	private MaterialEditText custnametelno;//终端客户联系方式
	@ViewInject(R.id.routingdate)
	private DatePicker2 routingdate;//巡检日期
	@ViewInject(R.id.nextroutingdate)
	private DatePicker2 nextroutingdate;//下次巡检日期
	@ViewInject(R.id.routingsituation)
	private MaterialEditText routingsituation;//巡检情况
	@ViewInject(R.id.note)
	private MaterialEditText note;//备注
	/**
	 * Set only in the customer dialog callback; getAllInfo puts it into the JSON exactly as held.
	 */
	private String cust_id;//终端客户id
	/**
	 * Set only in the engineer dialog callback and sent as routingid.
	 */
	private String routingname_id;//售后工程师id
	/**
	 * Each dialog method reassigns this field, and the button listeners read it when clicked, so
	 * they dismiss whichever dialog was assigned last.
	 */
	private MaterialDialog alert;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custservice_add_jdxj);
		ViewUtils.inject(this);
		init();
	}

	/**
	 * 方法初始化
	 */
	private void init() {
		custname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Cust_Dialog(CustService_Add_jdxj.this, new Cust_Dialog.onItemSelectListener() {
					@Override
					public void onSuccess(String cust_id, String cust_name) {
						custname.setText(cust_name);
						CustService_Add_jdxj.this.cust_id = cust_id;
						// Customer lookups use table yyzj; the reply's telno value fills
						// custnametelno.
						getTel("getLinkerAndAddress", "yyzj", cust_id);
					}
					@Override
					public void onFail(String result) {
					}
				});
			}
		});
		routingname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Search_Saler_Dialog(CustService_Add_jdxj.this,new Search_Saler_Dialog.onItemSelectListener() {
					@Override
					public void onSuccess(String id, String type) {
						routingname.setText(type);
						routingname_id = id;
						// Engineer lookups use table jdxj; the reply's cellno value fills
						// routingtelno.
						getTel("getAccountTelNo","jdxj",id);
					}
					@Override
					public void onFail(String result) {
					}
				});
			}
		});
		//上报
		findViewById(R.id.menu_add).setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				// getAllInfo runs twice. The first call validates, and on a failed check it shows
				// the error dialog and returns null, so nothing is submitted. When the check
				// passes, the second call builds the payload again.
				if(getAllInfo() != null){
					addDialog(getAllInfo());
				}
			}
		});
		
	}

	/**
	 * 获取所有内容
	 */
	public String getAllInfo() {
		// Stays null when a check fails or JSON building throws; callers treat null as "do not
		// submit".
		String data = null;
		// Checks run in order and only the first empty field is reported. Phone numbers, dates and
		// note may be empty.
		if(TextUtils.isEmpty(routingname.getText())){
			infoDialog("巡检人员不可为空", false);
		}else if(TextUtils.isEmpty(custname.getText())){
			infoDialog("客户名称不可为空", false);
		}
		else if(TextUtils.isEmpty(routingsituation.getText())){
			infoDialog("巡检情况不可为空", false);
		}
		else{
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("table", "jdxj");
				jsonObject.put("routingid", routingname_id);
				jsonObject.put("routingname", routingname.getText().toString());
				jsonObject.put("routingtelno", routingtelno.getText().toString());
				jsonObject.put("custid", cust_id);
				jsonObject.put("custname", custname.getText().toString());
				jsonObject.put("custnametelno", custnametelno.getText().toString());
				jsonObject.put("routingdate", routingdate.getText());
				jsonObject.put("nextroutingdate", nextroutingdate.getText());
				jsonObject.put("routingsituation", routingsituation.getText().toString());
				jsonObject.put("note", note.getText().toString());
			} catch (JSONException e) {
				e.printStackTrace();
				infoDialog("拼装错误", false);
				return data;
			}
			// This formatted string, not the JSONObject, is what uploadInfo posts as data.
			data = Tools.formatString(jsonObject.toString());
		}
		return data;
	}

	/**
	 * 获取联系电话
	 */
	public void getTel(final String action,final String table,String id) {
		// Dismissed in both callbacks, so the spinner closes on success and on failure.
		final ProgressDialog pb = ProgressDialog.show(CustService_Add_jdxj.this, null,"正在努力加载中...");
		RequestParams params = new RequestParams();
		params.add("action", action);
		params.add("table", table);
		// The action picks the key: id 12 with getAccountTelNo sends params {"accountid":"12"},
		// while any other action sends {"custid":"12"}.
		if("getAccountTelNo".equals(action)){
			params.add("params", "{\"accountid\":\""+id+"\"}");
		}
		else{
			params.add("params", "{\"custid\":\"" + id + "\"}");
		}

		BaseNet baseNet = new BaseNet(CustService_Add_jdxj.this);
		baseNet.post(Config.getrootpath()+ "custService",params,new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,String responseBody) {
						pb.dismiss();
						try {
							JSONArray jsonArray = new JSONArray(responseBody);
							// Only the first element is read. An empty array leaves the phone
							// field unchanged, and a missing key throws JSONException, which is
							// only printed.
							if(jsonArray.length()>0){
								JSONObject jsonObject = jsonArray.getJSONObject(0);
								if("getAccountTelNo".equals(action)){//联系电话
									routingtelno.setText(jsonObject.getString("cellno"));
								}else{
									custnametelno.setText(jsonObject.getString("telno"));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFail(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
						pb.dismiss();
					}
				});
	}
	

	/**
	 * 上传巡检信息
	 */
	public void uploadInfo(String data) {
		final ProgressDialog pb = ProgressDialog.show(
				CustService_Add_jdxj.this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "routingAdd");
		params.put("table", "jdxj");
		params.put("data", data);
		BaseNet baseNet = new BaseNet(CustService_Add_jdxj.this);
		baseNet.post(Config.getrootpath() + "custService", params,new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,String responseBody) {
				pb.dismiss();
				// Success means the formatted body parses as an integer; a body that formats to
				// "5" shows the success message and closes the screen, while any non-numeric text
				// shows the failure message and keeps the form.
				String u = Tools.formatString(new String(responseBody));
				try {
					Integer.parseInt(u);
					infoDialog("添加成功.",true);
				} catch (Exception e) {
					infoDialog("添加失败,请稍后再试.", false);
				}
			}
			@Override
			public void onFail(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				pb.dismiss();
				infoDialog("服务器连接失败,请稍后再试.",false);
			}
		});
	}

	/**
	 * 添加数据前提示
	 */
	private void addDialog(final String reportInfo) {
		// The new dialog goes into the shared field so both button listeners can dismiss it.
		alert = null;
		alert = new MaterialDialog(CustService_Add_jdxj.this)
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
						alert.dismiss();
						// The upload starts only after the confirm button; cancel just closes the
						// dialog.
						uploadInfo(reportInfo);
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}

	/**
	 * 提示窗口
	 */
	private void infoDialog(String info,final boolean isCloseWindow) {
		// Replacing the field here means the OK listener dismisses this message dialog.
		alert = null;
		alert = new MaterialDialog(CustService_Add_jdxj.this)
				.setTitle("提示")
				.setMessage(info)
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
						if(isCloseWindow){//true为关闭窗口，false为不关闭窗口
							finish();
						}
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}

	/**
	 * 按钮监听
	 */
	public void btnListener(View v) {
		switch (v.getId()) {
		case R.id.menu_return:// 返回
			finish();
			break;
		}
	}
	
}
