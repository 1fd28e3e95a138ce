/*
 * Shows one material record passed in by the caller as the serializable extra "info", copying its
 * fields into read-only form rows, with a return button that finishes the activity. onCreate must
 * inject the annotated views before init runs, since init writes into them. A second path,
 * getInfo, posts a getProductDetail action to the product endpoint. When the reply is a non-empty
 * JSON array, it overwrites eight of the rows from the array's first object.
 */
package com.cytatia.purchase_wuliao.info;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cytatia.purchase_wuliao.Purchase_WuLiao_Model_Info;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.cytatia.tools.view.TextView_Of_Form;
import com.renvara.Config;
import com.renvara.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class Purchase_WuLiao_info_Activity extends Activity {
	private Intent intent;
	@ViewInject(R.id.tv_item_proname)
	private TextView_Of_Form proname;
	@ViewInject(R.id.tv_item_prono)
	private TextView_Of_Form prono;
	@ViewInject(R.id.tv_item_specification)
	private TextView_Of_Form specification;
	@ViewInject(R.id.tv_item_singleprice)
	private TextView_Of_Form singleprice;
	@ViewInject(R.id.tv_item_zhudanwei)
	private TextView_Of_Form zhudanwei;
	@ViewInject(R.id.tv_item_fudanwei)
	private TextView_Of_Form fudanwei;
	@ViewInject(R.id.tv_item_maintosec)
	private TextView_Of_Form maintosec;
	@ViewInject(R.id.tv_item_note)
	private TextView_Of_Form note;
	@ViewInject(R.id.tv_item_jiliang)
	private TextView_Of_Form jiliang;
	@ViewInject(R.id.tv_item_beizhu)
	private TextView_Of_Form beizhu;
	private Purchase_WuLiao_Model_Info orderInfo_Model_Info;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_wuliao_info_main);
		// ViewUtils.inject fills every @ViewInject field from the layout; running init before this
		// line would leave those fields null.
		ViewUtils.inject(this);
		intent = getIntent();
		// There is no null check, so if the "info" extra is absent, init fails on its first getter
		// call.
		orderInfo_Model_Info = (Purchase_WuLiao_Model_Info)intent.getSerializableExtra("info");
		init();
		
	}

	


	public void init() {
		findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Rows and getters are paired only by these lines, not by their names. For example, the
		// row held in specification shows getSuppliername and the row in note shows getPrice, so
		// change both sides together when moving a value.
		proname.setText(orderInfo_Model_Info.getTypename());
		prono.setText(orderInfo_Model_Info.getName());
		specification.setText(orderInfo_Model_Info.getSuppliername());
		singleprice.setText(orderInfo_Model_Info.getLabelno());
		zhudanwei.setText(orderInfo_Model_Info.getSize());
		fudanwei.setText(orderInfo_Model_Info.getHelpno());
		maintosec.setText(orderInfo_Model_Info.getShortname());
		note.setText(orderInfo_Model_Info.getPrice());
		jiliang.setText(orderInfo_Model_Info.getMeasureunit());
		beizhu.setText(orderInfo_Model_Info.getNote());
	}
	
	
	/**
	 * 获取产品详情
	 * 
	 * action -> getProductDetail;
	 */
	public void getInfo(){
		// The dialog is dismissed in both callbacks before any parsing, so a parse error cannot
		// leave it on screen.
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getProductDetail");
		
		BaseNet net = new BaseNet(this);
		net.post(Config.getrootpath() + "product", params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				pb.dismiss();
				result = Tools.formatString(new String(result));
				JSONArray jsonArray = null;
				try {
					jsonArray = new JSONArray(result);
					// An empty array leaves the rows as init set them, and only element 0 is read.
					// getString throws on a missing key, and the catch then stops the later rows,
					// so rows set before that key keep their new values.
					if (jsonArray.length() > 0) {
						JSONObject object = jsonArray.getJSONObject(0);
						proname.setText(object.getString("proname"));
						prono.setText(object.getString("prono"));
						specification.setText(object.getString("specification"));
						singleprice.setText(object.getString("saleprice"));
						zhudanwei.setText(object.getString("mainunitname"));
						fudanwei.setText(object.getString("secondunitname"));
						maintosec.setText(object.getString("maintosec"));
						note.setText(object.getString("note"));
					}
				} catch (Exception e) {
				}
			}
			
			@Override
			public void onFail(int statusCode, Header[] headers, byte[] result, Throwable error) {
				pb.dismiss();
			}
		});
	}
}
