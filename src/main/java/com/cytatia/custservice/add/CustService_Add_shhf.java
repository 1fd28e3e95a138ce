/*
 * Lets the user fill in and submit a visit record. Picker dialogs fill the customer, visitor,
 * repair person and service level; each puts a display name in its view and the matching id in a
 * field. Picking a customer also starts a lookup that prefills the phone field from the server.
 * The add button validates the form and builds a JSON payload in getAllInfo, asks for confirmation
 * in addDialog, then posts it with action visitAdd in uploadInfo. Results and errors appear
 * through infoDialog, and the alert field holds whichever dialog was shown last.
 */
package com.cytatia.custservice.add;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.cytatia.mydialog.Cust_Dialog;
import com.cytatia.mydialog.Search_CustService_ServiceLevel_Dialog;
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

public class CustService_Add_shhf extends Activity {
	
	@ViewInject(R.id.telno)
	private MaterialEditText telno;
	@ViewInject(R.id.servicelevelname)
	private TextView servicelevelname;
	@ViewInject(R.id.custname)
	private TextView custname;
	@ViewInject(R.id.visitorname)
	private TextView visitorname;
	@ViewInject(R.id.repairname)
	private TextView repairname;
	@ViewInject(R.id.repairsituation)
	private MaterialEditText repairsituation;
	@ViewInject(R.id.repairdate)
	private DatePicker2 repairdate;
	@ViewInject(R.id.note)
	private MaterialEditText note;
	
	/**
	 * Server ids of the picked entries. Only the picker callbacks set them, together with the
	 * matching view text, so they stay null until a pick is made.
	 */
	private String visitorname_id,repairname_id,servicelevelname_id,cust_id;
	
	/**
	 * The button handlers dismiss through this field, so it must be assigned before show() is
	 * called.
	 */
	private MaterialDialog alert;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custservice_add_shhf);
		// Injection must follow setContentView so the annotated fields resolve against the
		// inflated layout. init must come after injection because it attaches listeners to those
		// fields.
		ViewUtils.inject(this);
		init();
	}
	
	private void init(){
		
		//客户
		custname.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new Cust_Dialog(CustService_Add_shhf.this,new com.cytatia.mydialog.Cust_Dialog.onItemSelectListener() {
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
		
		//回访人员
		visitorname.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new Search_Saler_Dialog(CustService_Add_shhf.this, new Search_Saler_Dialog.onItemSelectListener() {
					public void onSuccess(String cust_id, String cust_name) {
						visitorname.setText(cust_name);
						visitorname_id = cust_id;
					}
					public void onFail(String result) {}
				});
			}
		});
		
		
		//维护人员
		repairname.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new Search_Saler_Dialog(CustService_Add_shhf.this, new Search_Saler_Dialog.onItemSelectListener() {
					public void onSuccess(String cust_id, String cust_name) {
						repairname.setText(cust_name);
						repairname_id = cust_id;
					}
					public void onFail(String result) {}
				});
			}
		});

		//服务级别
		servicelevelname.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new Search_CustService_ServiceLevel_Dialog(CustService_Add_shhf.this, new Search_CustService_ServiceLevel_Dialog.onItemSelectListener() {
					public void onSuccess(String cust_id, String cust_name) {
						servicelevelname.setText(cust_name);
						servicelevelname_id = cust_id;
					}
					public void onFail(String result) {}
				});
			}
		});

		
		findViewById(R.id.menu_add).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// On a missing field getAllInfo shows its own message and returns null, so nothing
				// more is needed here. When it succeeds, it runs a second time to build the string
				// passed to the confirm dialog.
				if(getAllInfo()!=null){
					addDialog(getAllInfo());
				}
			}
		});
	}
	
	/**
	 * Checks the required fields in a fixed order and shows a message only for the first empty
	 * one; for example, with both visitor and customer blank, only the visitor message appears.
	 * Returns null on any failure, otherwise the JSON payload passed through Tools.formatString.
	 * Phone, date and note may be blank.
	 */
	public String getAllInfo(){
		String reportInfo = null;
		if(TextUtils.isEmpty(visitorname.getText())){
			infoDialog("回访人员不可为空", false);
		}else if(TextUtils.isEmpty(repairname.getText())){
			infoDialog("维护人员不可为空", false);
		}else if(TextUtils.isEmpty(custname.getText())){
			infoDialog("客户名称不可为空", false);
		}else if(TextUtils.isEmpty(servicelevelname.getText())){
			infoDialog("服务级别不可为空", false);
		}else if(TextUtils.isEmpty(repairsituation.getText())){
			infoDialog("维修情况不可为空", false);
		}else{
			JSONObject jsonOrder = new JSONObject();
			try {
				jsonOrder.put("table", "shhf");
				jsonOrder.put("visitorid", visitorname_id);
				jsonOrder.put("visitorname", visitorname.getText().toString());
				jsonOrder.put("repairid", repairname_id);
				jsonOrder.put("repairname", repairname.getText().toString());
				jsonOrder.put("custid", cust_id);
				jsonOrder.put("custname", custname.getText().toString());
				jsonOrder.put("telno", telno.getText().toString());
				jsonOrder.put("repairdate", repairdate.getText());
				jsonOrder.put("servicelevelid", servicelevelname_id);
				jsonOrder.put("servicelevelname", servicelevelname.getText().toString());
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
		// The request key is accountid for getAccountTelNo and custid for any other action. The
		// only call in this class passes getLinkerAndAddress, so the custid form is used and the
		// reply's telno fills the phone field.
		if("getAccountTelNo".equals(action)){
			params.add("params", "{\"accountid\":\""+id+"\"}");
		}else{
			params.add("params", "{\"custid\":\""+id+"\"}");
		}
		BaseNet n = new BaseNet(CustService_Add_shhf.this);
		n.post(Config.getrootpath() + "custService", params,new ResultListener() {
			public void onSuccess(int statusCode, Header[] headers,String responseBody) {
				// The progress dialog is dismissed before parsing, so a malformed reply cannot
				// leave it on screen. Only the first row is read, and an empty array or a missing
				// telno key leaves the phone field unchanged.
				pb.dismiss();
				try {
					JSONArray arrayJson=new JSONArray(responseBody);
					if(arrayJson.length()>0){
						JSONObject tempJson=arrayJson.getJSONObject(0);
						if("getAccountTelNo".equals(action)){
							
						}else{
							telno.setText(tempJson.getString("telno"));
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
		String action = "visitAdd";
		String table = "shhf";
		RequestParams params = new RequestParams();
		params.put("action", action);
		params.put("table", table);
		params.put("data", data);
		BaseNet n = new BaseNet(CustService_Add_shhf.this);
		n.post(Config.getrootpath() + "custService", params,new ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,String responseBody) {
				pb.dismiss();
				// The reply is normalised and compared as text. Exactly true counts as success and
				// closes the screen once acknowledged, exactly false shows a generic failure, and
				// any other text is shown to the user as is.
				String info = Tools.formatString(new String(responseBody));
				if ("true".equals(info)) {
					infoDialog("添加成功." , true);
				}else if("false".equals(info)){
					infoDialog("添加失败,请稍后再试." , false);
				}else{
					infoDialog(info , false);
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
	 * The payload is fixed when this dialog is built, so edits made while it is open are not sent.
	 * Touch-outside cancel is off, so the user must press one of the two buttons.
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
	 * Dispatches by view id: the return button finishes the activity and other ids are ignored.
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
