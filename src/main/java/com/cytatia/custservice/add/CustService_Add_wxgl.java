/*
 * Lets the user fill in and submit a repair record. The repair person is prefilled from the login
 * preferences and can be changed through a picker. Picking a customer fetches a contact name and
 * phone from the server into editable fields. The add button validates and builds a JSON payload
 * in getAllInfo, confirms in addDialog and posts it with action repairAdd in uploadInfo.
 * infoDialog reports results and closes the screen after success.
 */
package com.cytatia.custservice.add;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.cytatia.mydialog.Cust_Dialog;
import com.cytatia.mydialog.Search_Saler_Dialog;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.BaseNet.ResultListener;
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

public class CustService_Add_wxgl extends Activity {
	
	@ViewInject(R.id.repairtdate)
	private DatePicker2 repairtdate;
	@ViewInject(R.id.custname)
	private TextView custname;
	@ViewInject(R.id.linkertel)
	private MaterialEditText linkertel;
	@ViewInject(R.id.linker)
	private MaterialEditText linker;
	@ViewInject(R.id.repairname)
	private TextView repairname;
	@ViewInject(R.id.repairsituation)
	private MaterialEditText repairsituation;
	@ViewInject(R.id.equiname)
	private MaterialEditText equiname;
	@ViewInject(R.id.note)
	private MaterialEditText note;
	
	/**
	 * repairname_id starts as the stored login id and is replaced by a picker choice. cust_id
	 * stays null until a customer is picked.
	 */
	private String repairname_id,cust_id;
	
	private MaterialDialog alert;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custservice_add_wxgl);
		ViewUtils.inject(this);
		init();
	}
	
	private void init(){
		
		//获取用户信息
		SharedPreferences sp = getSharedPreferences("com.lianxiang.login", Activity.MODE_PRIVATE);
		//填充值
		repairname.setText(sp.getString("username", ""));
		// Missing preference keys give empty strings. An empty username leaves the repair field
		// blank, so getAllInfo rejects the form until someone is picked; an empty id with a stored
		// username is sent as is.
		repairname_id = sp.getString("id", "");
		
		//客户
		custname.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new Cust_Dialog(CustService_Add_wxgl.this,new com.cytatia.mydialog.Cust_Dialog.onItemSelectListener() {
					public void onSuccess(String id, String name) {
						custname.setText(name);
						cust_id = id;
						//查询出地址电话
						getTel("getLinkerAndAddress", "yyzj", id);
					}
					public void onFail(String result) {}
				});
			}
		});
		
		
		//维护人员
		repairname.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new Search_Saler_Dialog(CustService_Add_wxgl.this, new Search_Saler_Dialog.onItemSelectListener() {
					public void onSuccess(String cust_id, String cust_name) {
						repairname.setText(cust_name);
						repairname_id = cust_id;
					}
					public void onFail(String result) {}
				});
			}
		});
		
		findViewById(R.id.menu_add).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A null result means a message was already shown. A non-null result is rebuilt by
				// a second call and handed to the confirm dialog.
				if(getAllInfo()!=null){
					addDialog(getAllInfo());
				}
			}
		});
	}
	
	/**
	 * Uses the same first-empty-field rule as the visit form, with the equipment name also
	 * required. Contact, phone, date and note may be blank, and the payload's table is wxsb.
	 */
	public String getAllInfo(){
		String reportInfo = null;
		if(TextUtils.isEmpty(repairname.getText())){
			infoDialog("维修人员不可为空", false);
		}else if(TextUtils.isEmpty(custname.getText())){
			infoDialog("客户名称不可为空", false);
		}else if(TextUtils.isEmpty(equiname.getText())){
			infoDialog("设备名称不可为空", false);
		}else if(TextUtils.isEmpty(repairsituation.getText())){
			infoDialog("维修情况不可为空", false);
		}else{
			JSONObject jsonOrder = new JSONObject();
			try {
				jsonOrder.put("table", "wxsb");
				jsonOrder.put("repairid", repairname_id);
				jsonOrder.put("repairname", repairname.getText().toString());
				jsonOrder.put("custname", custname.getText().toString());
				jsonOrder.put("custid", cust_id);
				jsonOrder.put("repairtdate", repairtdate.getText().toString());
				jsonOrder.put("equiname", equiname.getText().toString());
				jsonOrder.put("linker", linker.getText().toString());
				jsonOrder.put("linkertel", linkertel.getText().toString());
				jsonOrder.put("repairsituation", repairsituation.getText().toString());
				jsonOrder.put("note", note.getText().toString());
				
			} catch (JSONException e) {
				e.printStackTrace();
				infoDialog("拼装错误", false);
				return reportInfo;
			}
			reportInfo = Tools.formatString(jsonOrder.toString());
		}
		return reportInfo;
	}

	
	//查询出客户的地址电话
	public void getTel(final String action,String table, String id) {
		final ProgressDialog pb = ProgressDialog.show(this, null,"正在努力加载中...");
		RequestParams params = new RequestParams();
		params.add("action", action);
		params.add("table", table);
		if("getAccountTelNo".equals(action)){
			params.add("params", "{\"accountid\":\""+id+"\"}");
		}else{
			params.add("params", "{\"custid\":\""+id+"\"}");
		}
		BaseNet n = new BaseNet(CustService_Add_wxgl.this);
		n.post(Config.getrootpath() + "custService", params,new ResultListener() {
			public void onSuccess(int statusCode, Header[] headers,String responseBody) {
				// The progress dialog is dismissed before parsing. Only the first row is read, and
				// an empty array leaves contact and phone unchanged. If the row lacks telno, the
				// JSONException is swallowed after the contact has already been filled.
				pb.dismiss();
				try {
					JSONArray arrayJson=new JSONArray(responseBody);
					if(arrayJson.length()>0){
						JSONObject tempJson=arrayJson.getJSONObject(0);
						if("getAccountTelNo".equals(action)){
							
						}else{
							linker.setText(tempJson.getString("linker"));
							linkertel.setText(tempJson.getString("telno"));
						}
					}
				} catch (JSONException e) {e.printStackTrace();}
			}
			public void onFail(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				pb.dismiss();
			}
		});
	}
	//上传
	public void uploadInfo(String data) {
		final ProgressDialog pb = ProgressDialog.show(this, null,"正在努力加载中...");
		String action = "repairAdd";
		String table = "wxsb";
		RequestParams params = new RequestParams();
		params.put("action", action);
		params.put("table", table);
		params.put("data", data);
		BaseNet n = new BaseNet(CustService_Add_wxgl.this);
		n.post(Config.getrootpath() + "custService", params,new ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,String responseBody) {
				pb.dismiss();
				String info = Tools.formatString(new String(responseBody));
				// Success means the formatted reply parses as an integer: 42 succeeds and closes
				// the screen, while false, an empty reply or any other text gives the generic
				// failure. Unlike the visit form, server text is never shown.
				try { Integer.parseInt(info);
					infoDialog("添加成功." , true);
				} catch (Exception e) {
					 infoDialog("添加失败,请稍后再试." , false);
				}
			}
			@Override
			public void onFail(int statusCode, Header[] headers,byte[] responseBody,Throwable error) {
				pb.dismiss();
				infoDialog("服务器连接失败,请稍后再试." , false);
			}
		});
	}
	
	/**
	 * The payload is fixed when the dialog is built. Touch-outside cancel is disabled, so the user
	 * must pick a button.
	 */
	private void addDialog(final String reportInfo){
		alert = null;
		alert = new MaterialDialog(this)
		.setTitle("提示")
		.setMessage("确定上报？")
		.setNegativeButton("取消", new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		})
		.setPositiveButton("确定",new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				uploadInfo(reportInfo);
			}
		}).setCanceledOnTouchOutside(false);
		alert.show();
	}
	
	/**
	 * isCloseWindow is true only after a successful upload, so only then does OK also finish the
	 * activity.
	 */
	private void infoDialog(String Message ,final boolean isCloseWindow){
		alert = null;
		alert = new MaterialDialog(this)
				.setTitle("提示")
				.setMessage(Message)
				.setPositiveButton("确定", new OnClickListener() {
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
	
	/**
	 * The return button finishes the activity; other ids are ignored.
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
}
