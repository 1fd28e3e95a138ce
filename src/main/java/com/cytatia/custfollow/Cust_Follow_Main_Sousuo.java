/*
 * A search form that collects a customer, a visitor account, a customer class, a trace level and a
 * report date range, and hands them back to the caller as a JSON condition string. Each text field
 * opens a selection dialog whose success callback writes the chosen name into the field and the
 * matching id into a field of this activity. The search button turns the ids and dates into a
 * JSONObject, puts its text under the "params" extra with RESULT_OK and finishes; the reset button
 * only empties the visible texts.
 */
package com.cytatia.custfollow;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatia.mydialog.Cust_Dialog;
import com.cytatia.mydialog.Search_Cust_Class_Dialog;
import com.cytatia.mydialog.Search_Cust_Tracelevel_Dialog;
import com.cytatia.mydialog.XSY_Dialog;
import com.cytatia.tools.DatePicker2;
import com.cytatia.tools.Tools;
import com.renvara.BaseFragmentActivity;
import com.renvara.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Cust_Follow_Main_Sousuo extends BaseFragmentActivity {

	private int thisAty;

	private ImageView imageView;

	private boolean flipped;
	private float offset;

	/**
	 * 资源文件
	 */
	private Resources resources;

	/**
	 * 客户名称
	 */
	private TextView name;
	/**
	 * Ids are kept apart from the displayed names and start empty, so a selector never used sends
	 * an empty string.
	 */
	private String cust_id = "";

	/**
	 * 业务员
	 */
	private TextView visitor;
	private String account_id = "";

	/**
	 * 客户类别
	 */
	private TextView classname;
	private String class_id = "";

	/**
	 * 客户情况
	 */
	private TextView tracelevel;

	private String tracelevel_id = "";

	/**
	 * 跟进时间
	 */
	private DatePicker2 reportdateGE;

	private DatePicker2 reportdateLE;

	/**
	 * 程序入口
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.custfollow_frame_main_sousuo);
		init();
	}

	private void init() {

		imageView = (ImageView) findViewById(R.id.drawer_indicator);

		resources = getResources();

		name = (TextView) findViewById(R.id.tv_item_name);
		visitor = (TextView) findViewById(R.id.tv_item_visitor);
		classname = (TextView) findViewById(R.id.tv_item_class);
		tracelevel = (TextView) findViewById(R.id.tv_item_tracelevel);

		// 返回上级按钮
		findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 选择客户名称
		name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Cust_Dialog(Cust_Follow_Main_Sousuo.this, new Cust_Dialog.onItemSelectListener() {
					@Override
					public void onSuccess(String cust_id, String cust_name) {
						name.setText(cust_name);
						// The listener's parameter shadows the field of the same name, so the
						// qualified this is what stores the chosen id in the activity.
						Cust_Follow_Main_Sousuo.this.cust_id = cust_id;
					}

					@Override
					public void onFail(String result) {

					}
				});
			}
		});

		// 选择业务员
		visitor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new XSY_Dialog(Cust_Follow_Main_Sousuo.this, new XSY_Dialog.onItemSelectListener() {
					@Override
					public void onSuccess(String cust_id, String cust_name) {
						visitor.setText(cust_name);
						// The dialog passes the id as its first argument, named cust_id in the
						// listener, and here it becomes the visitor account id.
						Cust_Follow_Main_Sousuo.this.account_id = cust_id;
					}

					@Override
					public void onFail(String result) {

					}
				});
			}
		});

		// 选择客户类别
		classname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Search_Cust_Class_Dialog(Cust_Follow_Main_Sousuo.this, new Search_Cust_Class_Dialog.onItemSelectListener() {

					@Override
					public void onSuccess(String cust_id, String cust_name) {
						classname.setText(cust_name);
						// No shadowing here, since the field is class_id and the parameter is
						// cust_id, so a plain assignment reaches the field.
						class_id = cust_id;
					}

					@Override
					public void onFail(String result) {

					}
				});
			}
		});

		// 选择客户情况
		tracelevel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Search_Cust_Tracelevel_Dialog(Cust_Follow_Main_Sousuo.this, new Search_Cust_Tracelevel_Dialog.onItemSelectListener() {

					@Override
					public void onSuccess(String cust_id, String cust_name) {
						tracelevel.setText(cust_name);
						tracelevel_id = cust_id;
					}

					@Override
					public void onFail(String result) {

					}
				});
			}
		});

		reportdateGE = (DatePicker2) findViewById(R.id.tv_item_reportdateGE);
		// The lower date bound starts at the value Tools.getThisTime(false) returns, while the
		// upper bound starts empty.
		reportdateGE.setText(Tools.getThisTime(false));

		reportdateLE = (DatePicker2) findViewById(R.id.tv_item_reportdateLE);

		// 查询
		findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JSONObject obj = new JSONObject();
				try {
					// Reset clears only the texts, so an empty text is what marks a selector as
					// cleared; its stored id is wiped here before it goes into the JSON.
					if ("".equals(name.getText().toString())) {
						cust_id = "";
					}
					if ("".equals(visitor.getText().toString())) {
						account_id = "";
					}
					if ("".equals(classname.getText().toString())) {
						class_id = "";
					}
					if ("".equals(tracelevel.getText().toString())) {
						tracelevel_id = "";
					}
					// Every key is written even when its value is empty, so the returned condition
					// always carries the same set of keys.
					obj.put("table", "khbf");
					obj.put("custidEQ", cust_id);
					obj.put("accountidEQ", account_id);
					obj.put("classidEQ", class_id);
					obj.put("tracelevelidEQ", tracelevel_id);
					obj.put("reportdateGE", reportdateGE.getText());
					obj.put("reportdateLE", reportdateLE.getText());
				} catch (JSONException e) {
					// A failing put is only printed; the intent still carries whatever keys were
					// set before it.
					e.printStackTrace();
				}

				Intent intent = new Intent();
				intent.putExtra("params", obj.toString());
				// The caller reads the condition from the "params" extra of this result; backing
				// out with the return button finishes without setting a result.
				Cust_Follow_Main_Sousuo.this.setResult(RESULT_OK, intent);
				finish();
			}
		});

		// 重置
		findViewById(R.id.search_ce).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored ids stay as they are here and are only cleared when search runs, through
				// the empty-text checks; the default lower date is emptied as well.
				name.setText("");
				visitor.setText("");
				classname.setText("");
				tracelevel.setText("");
				reportdateGE.setText("");
				reportdateLE.setText("");
			}
		});

	}
}
