/*
 * Search-filter screen for production plans. The user picks a plan number and a person through two
 * dialogs, types an order number and sets a date range. The confirm button returns these as a JSON
 * string in the "params" extra with RESULT_OK. Each dialog callback writes its pick into a text
 * view and an id field, and both the confirm and clear buttons read those fields. The fragmentflag
 * extra from the launching intent decides which status filter is added to that JSON.
 */
package com.cytatia.production_jihua;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cytatia.mydialog.Production_DingDan_sousuo_Dialog;
import com.cytatia.mydialog.Search_Saler_Dialog;
import com.cytatia.tools.DatePicker2;
import com.cytatia.tools.Tools;
import com.renvara.R;
import com.yh.materialdesign.edittext.MaterialEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class Production_JiHua_Gl_sousuo extends Activity {
	private MaterialEditText orderno;
	private TextView name, saler;
	private DatePicker2 ordertimeGE, ordertimeLE;
	private String cust_id = "";
	private String saler_id = "";
	/**
	 * Read once in onCreate. A value of 0, which is also the default when the extra is missing,
	 * adds isvalidEQ 1. A value of 1 adds spstatusEQ "0". Any other value adds no status key.
	 */
	private int fragmentflag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.production_jihua_gl_sousuo);
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices keep the normal status
		// bar.
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		fragmentflag = getIntent().getIntExtra("fragmentflag", 0);
		orderno = (MaterialEditText) findViewById(R.id.tv_item_orderno);
		name = (TextView) findViewById(R.id.tv_item_name);
		ordertimeGE = (DatePicker2) findViewById(R.id.tv_item_ordertimeGE);
		ordertimeLE = (DatePicker2) findViewById(R.id.tv_item_ordertimeLE);
		// Only the start date is prefilled; the end date starts empty and is sent as whatever its
		// picker holds.
		ordertimeGE.setText(Tools.getThisTime(false));
		name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new Production_DingDan_sousuo_Dialog(
						Production_JiHua_Gl_sousuo.this,
						new Production_DingDan_sousuo_Dialog.onItemSelectListener() {
							@Override
							public void onSuccess(String cust_id, String name) {
								Production_JiHua_Gl_sousuo.this.name
										.setText(name);
								// The callback parameters shadow the fields, so the outer instance
								// is named to store the pick.
								Production_JiHua_Gl_sousuo.this.cust_id = cust_id;
							}

							@Override
							public void onFail(String result) {
							}
						});
			}
		});
		saler = (TextView) findViewById(R.id.tv_item_saler);
		saler.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new Search_Saler_Dialog(Production_JiHua_Gl_sousuo.this,
						new Search_Saler_Dialog.onItemSelectListener() {
							@Override
							public void onSuccess(String cust_id, String name) {
								Production_JiHua_Gl_sousuo.this.saler
										.setText(name);
								// The saler dialog hands its id over in a parameter called
								// cust_id; it is stored in saler_id, which confirm sends as
								// creatoridEQ.
								Production_JiHua_Gl_sousuo.this.saler_id = cust_id;
							}

							@Override
							public void onFail(String result) {
							}
						});
			}
		});
		findViewById(R.id.search_ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				JSONObject obj = new JSONObject();
				try {
					obj.put("table", "scjh");
					// plannoLIKE is filled from the name field, which the plan picker sets. The typed
					// order number and the picked person go under the plan's orderno and creatorid
					// columns; cust_id is not sent.
					obj.put("plannoLIKE", name.getText().toString());
					obj.put("ordernoLIKE", orderno.getText().toString());
					obj.put("creatoridEQ", saler_id);
					obj.put("plantimeGE", ordertimeGE.getText());
					obj.put("plantimeLE", ordertimeLE.getText());
					if (fragmentflag == 0) {
						obj.put("isvalidEQ", 1);
					}
					if (fragmentflag == 1) {
						obj.put("spstatusEQ", "0");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent();
				intent.putExtra("params", obj.toString());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		findViewById(R.id.search_ce).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing also empties the start date, so a confirm right after sends an empty
				// plantimeGE instead of the prefilled one.
				name.setText("");
				orderno.setText("");
				ordertimeGE.setText("");
				ordertimeLE.setText("");
				saler.setText("");
				cust_id = "";
				saler_id = "";
			}
		});
		findViewById(R.id.menu_return).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Finishing without setResult leaves the result as RESULT_CANCELED, so the
						// caller receives no params.
						finish();
					}
				});
	}
}
