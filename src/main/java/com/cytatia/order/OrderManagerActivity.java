/*
 * Looks up the shipping records for the order number passed as "orderno". It posts a
 * searchShipOrderno request to the order endpoint while a progress dialog is shown. The reply is
 * parsed as a JSON array of myBean with Gson, and the rows are listed through SampleAdapter. A
 * failed request or a too-short reply shows a toast saying no shipping document was found.
 */
package com.cytatia.order;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cytatia.tools.BaseNet;
import com.renvara.BaseFragmentActivity;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderManagerActivity extends BaseFragmentActivity {

	private TextView fahuoNo;
	private TextView wuliNo;
	private ArrayList<myBean> listData;
	private SampleAdapter mAdapter;
	private ListView listView;
	private String orderNo;
	private ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_manager);
		
		orderNo = getIntent().getStringExtra("orderno");
		fahuoNo = (TextView) findViewById(R.id.tv_fahuono);
		wuliNo = (TextView) findViewById(R.id.tv_wuliuno);
		listView = (ListView) findViewById(R.id.listview);
		back = (ImageView) findViewById(R.id.menu_return);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getReprtInfo();
	}
	
	private String paramsInfo;
	public void getReprtInfo() {
		paramsInfo = paramsInfo;
		// The dialog is dismissed at the start of both callbacks, so it closes whatever the
		// outcome.
		final ProgressDialog pb = ProgressDialog.show(this, null,"正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "searchShipOrderno");
		params.put("table", "ddxx");
		// The search criteria go as a JSON string holding only the order number.
		params.put("params", "{\"orderno\":\""+orderNo+"\"}");
		new BaseNet(this).post(Config.getrootpath() + "order", params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,String responseBody) {
				pb.dismiss();
				listData = new ArrayList<myBean>();
				// Replies under 5 characters count as no result. For example, "[]" (2 characters)
				// goes to the toast branch without parsing.
				if(responseBody.length()>=5){
					
					try {
						JSONArray jsonArray = new JSONArray(responseBody);
						new JSONObject();
						Gson gson = new Gson();
						for (int i = 0; i < jsonArray.length(); i++) {
							myBean bean = gson.fromJson(jsonArray.get(i).toString(), myBean.class);
							listData.add(bean);
						}
						// With more than 3 records, the list height is fixed at 300 pixels so it
						// scrolls within that space. For example, 4 records give height 300, while
						// 3 keep the layout's own height.
						if(jsonArray.length()>3){
							ViewGroup.LayoutParams params=listView.getLayoutParams();
							params.height=300;
							listView.setLayoutParams(params);
						}
						mAdapter = new SampleAdapter(OrderManagerActivity.this, listData);
						listView.setAdapter(mAdapter);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					
					Toast.makeText(OrderManagerActivity.this, "未查到发货单", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFail(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				pb.dismiss();
				Toast.makeText(OrderManagerActivity.this, "未查到发货单", Toast.LENGTH_SHORT).show();
			}
		});
	}

	

}
