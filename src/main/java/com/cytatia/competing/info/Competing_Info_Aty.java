/*
 * Shows one competing-product record passed in through the launching Intent, then loads related
 * peer products from the server and appends one view per returned item. onCreate reads the "info"
 * extra, init binds every view and calls setAllInfo, which fills the text fields and then calls
 * getOtherPro with the record's id. getOtherPro posts the request under a blocking progress
 * dialog. Its success callback passes the body to parserResult_ReportItem, and failures show a
 * SnackBar with the status code. The record held in competing_Info is the shared state that every
 * step reads.
 */
package com.cytatia.competing.info;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatia.competing.Competing_Model_Info;
import com.cytatia.competing.add.Competing_other_Item;
import com.cytatia.tools.BaseNet;
import com.renvara.BaseActivity;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.widgets.SnackBar;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Competing_Info_Aty extends BaseActivity{
	private ImageView menu_return;

	private TextView province,city,county;//省市区
	private TextView thisproname;//本品名称
	private TextView thisprono;//批准号
	private TextView thissupplier;//供应商
	private TextView thisproducter;//厂家
	private TextView thisscope;//销售范围
	private TextView thisspecification;//规格
	private TextView thisprice;//中标价格
	private TextView thisvalidtime;//有效期
	private TextView thisoptimal;//是否最优
	private TextView thislack;//是否缺货
	private TextView thisnote;//备注
	
	private LinearLayout root;
	
	/**
	 * onCreate replaces this instance with the Intent's "info" extra before any view reads it, so
	 * the values shown always come from the extra.
	 */
	private Competing_Model_Info competing_Info=new Competing_Model_Info();
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.competing_info_aty);
		
		intent = getIntent();
		// The extra must be a serialized Competing_Model_Info, because the cast is unchecked until
		// runtime.
		competing_Info = (Competing_Model_Info) intent.getSerializableExtra("info");
		
		// init runs after the extra is read, because init ends in setAllInfo, which reads
		// competing_Info.
		init();
	}

	/**
	 * 初始化控件
	 */
	private void init(){
		province = (TextView) findViewById(R.id.competing_province);
		city = (TextView) findViewById(R.id.competing_city);
		county = (TextView) findViewById(R.id.competing_county);
		
		menu_return = (ImageView) findViewById(R.id.menu_return);
		menu_return.setOnClickListener(new BtnListener());
		
		thisproname = (TextView) findViewById(R.id.competing_thisproname);
		thisprono = (TextView) findViewById(R.id.competing_thisprono);
		thissupplier = (TextView) findViewById(R.id.competing_thissupplier);
		thisproducter = (TextView) findViewById(R.id.competing_thisproducter);
		thisscope = (TextView) findViewById(R.id.competing_thisscope);
		thisspecification = (TextView) findViewById(R.id.competing_thisspecification);
		
		thisprice = (TextView) findViewById(R.id.competing_thisprice);
		thisvalidtime = (TextView) findViewById(R.id.competing_thisvalidtime);
		thisoptimal = (TextView) findViewById(R.id.competing_thisoptimal);
		thislack = (TextView) findViewById(R.id.competing_thislack);
		thisnote = (TextView) findViewById(R.id.competing_thisnote);
		
		root = (LinearLayout) findViewById(R.id.root);
		
		// This is called last, since setAllInfo writes to every TextView bound above.
		setAllInfo();
	}
	
	/**
	 * 显示竞品信息并加载同行产品
	 */
	private void setAllInfo(){
		province.setText(competing_Info.getProvince_name());
		city.setText(competing_Info.getCity_name());
		county.setText(competing_Info.getCounty_name());
		
		thisproname.setText(competing_Info.getThisproname());
		thisprono.setText(competing_Info.getThisprono());
		thissupplier.setText(competing_Info.getThissupplier());
		thisproducter.setText(competing_Info.getThisproducter());
		thisscope.setText(competing_Info.getThisscope());
		thisspecification.setText(competing_Info.getThisspecification());
		
		thisprice.setText(competing_Info.getThisprice());
		thisvalidtime.setText(competing_Info.getThisvalidtime());
		thisoptimal.setText(competing_Info.getThisoptimal());
		thislack.setText(competing_Info.getThislack());
		thisnote.setText(competing_Info.getThisnote());
		
		// The peer-product query is keyed by this record's id, so it starts only once the local
		// fields are shown.
		getOtherPro(competing_Info.getId());
	}
	
	/**
	 * 获取同行产品的竞争情况
	 */
	private void getOtherPro(String comptingid){
		// The dialog is dismissed in both the success and the failure callback, so the screen is
		// blocked only while the request is in flight.
		final ProgressDialog pb = ProgressDialog.show(Competing_Info_Aty.this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		// The server picks the operation from the "action" field and reads its arguments from
		// "data" as a JSON string, for example {"comptingid":"42"}.
		params.put("action", "tonghangchanpin");
		
		JSONObject data = new JSONObject();
		try {
			data.put("comptingid", comptingid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("data", data.toString());
		
		BaseNet tcn = new BaseNet(Competing_Info_Aty.this);
		// The endpoint is the configured root path with "competing" appended.
		tcn.post(Config.getrootpath() + "competing", params, new BaseNet.ResultListener() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,String responseBody) {
				pb.dismiss();
				parserResult_ReportItem(responseBody);
			}
			
			@Override
			public void onFail(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				pb.dismiss();
				// The message includes the HTTP status code, and the button's empty handler only
				// closes the bar.
				SnackBar sb = new SnackBar(Competing_Info_Aty.this, "连接错误."+"错误码:"+statusCode, "确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
					}
				});
				sb.show();
			}
		});
		
	}
	
	/**
	 * 解析同行产品竞争情况
	 * @param result 解析服务器返回的结果
	 */
	public void parserResult_ReportItem(String result){
		try {
			// The body must be a top-level JSON array; an object or non-JSON text raises
			// JSONException and shows the parse-failure message below.
			JSONArray infos = new JSONArray(result);
			if(infos.length() > 0 ){
				for(int i=0;i<infos.length();i++){
					JSONObject obj = infos.getJSONObject(i);
					// Each array element becomes one Competing_other_Item appended to root in
					// array order; repeated calls append again without removing earlier rows.
					root.addView(new Competing_other_Item(Competing_Info_Aty.this, obj));
				}
			}else{
				// An empty array [] is treated as no detail and reported to the user instead of
				// leaving the list blank.
				SnackBar sb = new SnackBar(Competing_Info_Aty.this,
						"详情为空,请稍后重试", "确定", new View.OnClickListener() {

							@Override
							public void onClick(View v) {

							}
						});
				sb.show();
			}
		} catch (JSONException e) {
			SnackBar sb = new SnackBar(Competing_Info_Aty.this,
					"详情解析失败,请稍后重试", "确定", new View.OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					});
			sb.show();
		}
	}
	
	/**
	 * Only the return icon is wired to this listener, and it closes the activity.
	 */
	class BtnListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.menu_return:
				finish();
				break;
			default:
				break;
			}
		}
		
	}
	
}
