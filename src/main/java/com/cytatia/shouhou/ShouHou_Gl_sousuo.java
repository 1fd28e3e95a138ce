/*
 * Lets the user pick filter values for the service question list and returns them to the caller as
 * a JSON string. The customer, salesperson and handled-state fields open pick dialogs; their
 * listeners write back the shown name and keep the chosen id in a field. Confirm builds a JSON
 * object from the handled-state id and the two date pickers, puts it under the extra params with
 * RESULT_OK, and finishes. The return button finishes without setting a result.
 */
package com.cytatia.shouhou;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytatia.mydialog.Cust_Dialog;
import com.cytatia.mydialog.Search_Defult_Dialog;
import com.cytatia.mydialog.Search_Saler_Dialog;
import com.cytatia.tools.DatePicker2;
import com.cytatia.tools.Tools;
import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.yh.materialdesign.edittext.MaterialEditText;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShouHou_Gl_sousuo extends BaseFragmentActivity {
	private MaterialEditText orderno;
	private DatePicker2 ordertimeGE;
	private DatePicker2 ordertimeLE;
	private int fragmentflag;
	private TextView saler;
	private TextView name;
	private TextView isreply;
	private String cust_id = "";
	private String saler_id = "";
	/**
	 * Sent as isdealEQ. It stays empty when no handled state was picked, like the empty isdealEQ
	 * of the list's default filter.
	 */
	private String isreply_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shouhou_gl_sousuo);
		// Read from the launching intent; it is 0 when the extra is absent.
		fragmentflag = getIntent().getIntExtra("fragmentflag", 0);

		orderno = (MaterialEditText) findViewById(R.id.tv_item_orderno);
		name = (TextView) findViewById(R.id.tv_item_name);
		isreply = (TextView) findViewById(R.id.tv_item_isreply);

		ordertimeGE = (DatePicker2) findViewById(R.id.tv_item_ordertimeGE);
		ordertimeLE = (DatePicker2) findViewById(R.id.tv_item_ordertimeLE);
		ordertimeGE.setText(Tools.getThisTime(false));

		name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Cust_Dialog(ShouHou_Gl_sousuo.this,
				        new Cust_Dialog.onItemSelectListener() {

					        @Override
					        public void onSuccess(String cust_id,
					                String cust_name) {
						        name.setText(cust_name);
						        // The dialog's chosen id is kept here while only its name is shown
						        // in the field.
						        ShouHou_Gl_sousuo.this.cust_id = cust_id;
					        }

					        @Override
					        public void onFail(String result) {
					        }
				        });
			}
		});

		saler = (TextView) findViewById(R.id.tv_item_saler);
		saler.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Search_Saler_Dialog(ShouHou_Gl_sousuo.this,
				        new Search_Saler_Dialog.onItemSelectListener() {
					        @Override
					        public void onSuccess(String cust_id,
					                String cust_name) {
						        saler.setText(cust_name);
						        ShouHou_Gl_sousuo.this.saler_id = cust_id;
					        }

					        @Override
					        public void onFail(String result) {
					        }
				        });
			}
		});

		isreply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Two fixed choices: id 0 labelled 否 and id 1 labelled 是. The picked id becomes
				// isreply_id.
				ArrayList<HashMap<String, String>> dataArrayList = new ArrayList<HashMap<String, String>>();
				HashMap<String, String> data1 = new HashMap<String, String>();
				data1.put("id", "0");
				data1.put("name", "否");

				HashMap<String, String> data2 = new HashMap<String, String>();
				data2.put("id", "1");
				data2.put("name", "是");
				dataArrayList.add(data1);
				dataArrayList.add(data2);
				new Search_Defult_Dialog(ShouHou_Gl_sousuo.this, "是否处理",
				        dataArrayList, new Search_Defult_Dialog.onItemSelectListener() {
					        @Override
					        public void onSuccess(String cust_id,
					                String cust_name) {
						        isreply.setText(cust_name);
						        ShouHou_Gl_sousuo.this.isreply_id = cust_id;
					        }

					        @Override
					        public void onFail(String result) {
					        }
				        });
			}
		});

		// 确定
		findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These keys are the same ones ShouHou_Gl_one sends in its default filter, with
				// the dates taken as the pickers' current text.
				JSONObject obj = new JSONObject();
				try {
					obj.put("isdealEQ", isreply_id);
					obj.put("submittimeGE", ordertimeGE.getText());
					obj.put("submittimeLE", ordertimeLE.getText());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent();
				intent.putExtra("params", obj.toString());
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		// 重选
		findViewById(R.id.search_ce).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the text fields and the customer and salesperson ids; the handled-state
				// label and isreply_id keep their values.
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
		        new View.OnClickListener() {
			        @Override
			        public void onClick(View v) {
				        // Finishing without setResult gives the caller RESULT_CANCELED.
				        finish();
			        }
		        });

	}

}
