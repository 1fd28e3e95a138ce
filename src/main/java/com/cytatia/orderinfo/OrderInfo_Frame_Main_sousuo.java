/*
 * Lets the user choose a product name and sends it back as a JSON filter. The name can come from
 * tapping the field, which opens a product picker dialog, or from the pre-filled name passed in
 * under "params". Confirming returns {"pronameLIKE": name} with result code 99 and closes the
 * screen, while the clear button only empties the field.
 */
package com.cytatia.orderinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatia.mydialog.Goods_Dialog2;
import com.cytatia.tools.DatePicker2;
import com.renvara.BaseFragmentActivity;
import com.renvara.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报单信息搜索
 *
 */

public class OrderInfo_Frame_Main_sousuo extends BaseFragmentActivity {

	/**
	 * 返回图标
	 */
	private ImageView menu_return;

	/**
	 * 搜索参数
	 */
	private String sousouString;
	/**
	 * 设置在键盘之上
	 */
	private LinearLayout menu_root;
	/**
	 * 点击的那个名词
	 */
	private TextView name;
	/**
	 * 开始时间
	 */
	private DatePicker2 starttime;
	/**
	 * 结束时间
	 */
	private DatePicker2 endtime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderinfo_frame_main_sousuo);

		// Holds the plain product name from the caller, not JSON, and is null when no earlier
		// search could be parsed.
		sousouString = getIntent().getStringExtra("params");

		init();
	}


	/**
	 * 初始化
	 */
	private void init() {

		//返回按钮
		menu_return = (ImageView) findViewById(R.id.menu_return);

		//          返回按钮
		menu_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});


		menu_root = (LinearLayout) findViewById(R.id.menu_root);

		menu_root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//拦截事件

			}
		});

		name = (TextView) findViewById(R.id.tv_item_name);

		// With no name passed in, the field keeps the text from its layout.
		if (sousouString != null) {
			name.setText(sousouString);
		}


		//          选择商品
		name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				new Goods_Dialog2(OrderInfo_Frame_Main_sousuo.this, null, new Goods_Dialog2.onItemSelectListener() {
					@Override
					public void onSuccess(String id, String pro_name, String prono, String specification, String type, String mainunit, String mainunitid, String weightunit, String proprice, String returnrate, String freecount, String acctype) {
						// Only the product name from the picker is used, and the other selected
						// fields are ignored.
						name.setText(pro_name);
					}

					@Override
					public void onFail(String result) {

					}
				});

			}
		});


		//点击搜索，返回搜索参数
		findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				JSONObject json = new JSONObject();
				try {

					// An empty field still produces a filter, with an empty string as the name.
					json.put("pronameLIKE", name.getText().toString());
					Intent intent_return = new Intent();
					intent_return.putExtra("params", json.toString());
					// The caller checks only its request code 99, so this result code is not what
					// triggers the reload.
					setResult(99, intent_return);
					finish();

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});


		//清空操作
		findViewById(R.id.search_ce).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				name.setText("");
			}
		});

	}

}
