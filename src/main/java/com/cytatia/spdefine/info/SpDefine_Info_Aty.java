/*
 * Shows the detail screen for one approval definition, taken from the launching Intent as a
 * serialized model under "info", with an int extra "type" choosing the mode. onCreate binds views
 * in init, fills the header fields from the model in setinfo, then asks the server for the detail
 * rows of the model id and appends one item view per returned JSON object. When type is 1 an
 * approval panel is added and the menu_add view is hidden. Otherwise menu_add, routed through
 * btnListener, confirms and posts a delete request, and the result dialog finishes the screen on
 * success. Every request goes to the "spdefine" path under Config.getrootpath().
 */
package com.cytatia.spdefine.info;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatia.spdefine.SpDefine_Model_Info;
import com.cytatia.spdefine.add.SpDefine_Info_Item;
import com.cytatia.spdefine.sp.SpDefine_Sp_Main;
import com.cytatia.tools.BaseNet;
import com.renvara.BaseActivity;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.widgets.SnackBar;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpDefine_Info_Aty extends BaseActivity {
	private Intent intent;
	private TextView 
		type,
		creator,
		createtime,
		spchoose,
		spnodename;
	
	/**
	 * Shared by delDialog and infoDialog; each call replaces it, and the button listeners dismiss
	 * whatever dialog it refers to when they are clicked.
	 */
	private MaterialDialog alert;
	private SpDefine_Model_Info spDefine_Model_Info;
	/**
	 * Holds the "type" extra: 1 means approval mode, and any other value, including the default 0
	 * when the extra is absent, keeps the delete action.
	 */
	private int startAty;
	
	private LinearLayout 
	sproot;// 审批区域
	private LinearLayout typeInfoRoot;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spdefine_info_aty_main);
		intent=getIntent();
		// The extra must be present, since setinfo and the request below dereference the model
		// without a null check.
		spDefine_Model_Info=(SpDefine_Model_Info) intent.getSerializableExtra("info");
		startAty = intent.getIntExtra("type", 0);
		// startAty must be read before init, and init must run before setinfo, because setinfo
		// writes into the bound views and sproot.
		init();
		setinfo();
		gettypeItem(spDefine_Model_Info.getId());
	}
	public void init(){
		type	=(TextView)findViewById(R.id.reprt_type);
		creator =(TextView)findViewById(R.id.reprt_creator);
		createtime=(TextView)findViewById(R.id.reprt_createtime);
		spchoose=(TextView)findViewById(R.id.spchoose);
		spnodename=(TextView)findViewById(R.id.spnodename);
		typeInfoRoot=(LinearLayout)findViewById(R.id.reprt_root);
		
		sproot = (LinearLayout) findViewById(R.id.sp_root);
		if (startAty == 1) {// 显示审批区域，隐藏删除按钮
			sproot.setVisibility(View.VISIBLE);
			findViewById(R.id.menu_add).setVisibility(View.GONE);
		} else {
			sproot.setVisibility(View.GONE);
		}
	}
	private void setinfo()
	{
		type.setText(spDefine_Model_Info.getSptypename());
		creator.setText(spDefine_Model_Info.getCreator());
		createtime.setText(spDefine_Model_Info.getCreatetime());
		// A value of "0" shows the predefined-approval label and any other value shows the
		// custom-approval label.
		spchoose.setText(spDefine_Model_Info.getSpchoose().equals("0")?"预定义审批":"自定义审批");
		spnodename.setText(spDefine_Model_Info.getSpnodename());
		if (startAty == 1) {//添加审批区域
			// The panel gets the record id and type id, which it sends back with the decision.
			sproot.addView(new
					SpDefine_Sp_Main(SpDefine_Info_Aty.this,spDefine_Model_Info.getId(),spDefine_Model_Info.getSptypeid()));
		}
	}
	private void gettypeItem(String reportId)
	{
		// The progress dialog is dismissed in both callbacks, so it closes whether the request
		// succeeds or fails.
		final ProgressDialog pb =ProgressDialog.show(SpDefine_Info_Aty.this, null, "正在努力加载中...");
		RequestParams params= new RequestParams();
		params.put("action", "getSpSelfDefineDetail");
		params.put("table", "shenpizdymx");
		JSONObject jo= new JSONObject();
		try {
			jo.put("idEQ", reportId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The filter {"idEQ": id} is sent as a JSON string in the "params" form field.
		params.put("params", jo.toString());
		BaseNet bn=new BaseNet(SpDefine_Info_Aty.this);
		bn.post(Config.getrootpath()+"spdefine", params, new BaseNet.ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				parserResult_ReportItem(responseBody);
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pb.dismiss();
				new SnackBar(SpDefine_Info_Aty.this, 
						"日志详情连接错误.错误码:"+statusCode, "确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
			}
		});
	}
	public void parserResult_ReportItem(String result) {
		try {
			// The body must be a top-level array of objects, each with "sptitle" and "spcontent".
			// An empty array adds nothing. A non-array body or a missing key throws and shows the
			// snackbar, and rows added before the bad element stay on screen.
			JSONArray infos = new JSONArray(result);
			if (infos.length() > 0) {
				for (int i = 0; i < infos.length(); i++) {
					JSONObject obj = infos.getJSONObject(i);
					typeInfoRoot.addView(new SpDefine_Info_Item(
							SpDefine_Info_Aty.this,
							obj.getString("sptitle"),
							obj.getString("spcontent")));
				}
			}
		} catch (JSONException e) {
			new SnackBar(this, "详情解析失败,请稍后重试", "确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}).show();
		}
	}
	private void del(String id) {
		final ProgressDialog pb = ProgressDialog.show(
				SpDefine_Info_Aty.this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "delSpSelfDefine");
		params.put("table", "shenpizdy");
		params.put("mobile", "true");
		// Built by concatenation, with the id placed unquoted in the array, so id 42 gives
		// {"id":[42],"key":"isValid","value":"1"}.
		params.put("data", "{\"id\":["+id+"],\"key\":\"isValid\",\"value\":\"1\"}");
		BaseNet bn = new BaseNet(SpDefine_Info_Aty.this);
		bn.post(Config.getrootpath()+"spdefine", params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				// Drops the first and last characters, so a body of "no access" in quotes is shown
				// as no access without the quotes.
				String	msg=responseBody.substring(1, responseBody.length()-1);
				// This is a substring test checked before "false", so any body containing "true"
				// anywhere counts as success.
				if(responseBody.contains("true"))
				{
					// Only this branch passes true, so the screen closes only after a confirmed
					// successful delete.
					infoDialog("删除成功",true);
				}else if(responseBody.contains("false"))
				{
					infoDialog("删除失败", false);
				}else
				{
					infoDialog(msg,false);
				}
			}
			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pb.dismiss();
				infoDialog("删除失败,请稍后再试", false);
			}
		});
	}
	
	private void delDialog(final String id) {
		alert = null;
		alert = new MaterialDialog(SpDefine_Info_Aty.this)
				.setTitle("提示")
				.setMessage("确定删除该条上报？")
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				})
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The confirmation is dismissed before del shows its progress dialog.
						alert.dismiss();
						del(id);
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}
	/**
	 * 服务器返回后提示对话框
	 */
	public void infoDialog(String info, final boolean isclose) {
		alert = null;
		alert = new MaterialDialog(SpDefine_Info_Aty.this)
				.setTitle("提示").setMessage(info)
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
						// The activity finishes only after the user taps OK, never as soon as the
						// dialog appears.
						if (isclose) {

							SpDefine_Info_Aty.this.finish();
						}
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}
	
	/**
	 * Dispatches by view id: menu_return closes the screen, menu_add opens the delete confirmation
	 * for the current record id, and any other id is ignored.
	 */
	public void btnListener(View v) {
		switch(v.getId()){
		case R.id.menu_return: finish(); break;
		case R.id.menu_add: {
			delDialog(spDefine_Model_Info.getId());
		};break;
		}
	}
}
