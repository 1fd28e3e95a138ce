/*
 * Collects purchase-order search filters and returns them to the caller as a JSON string in the
 * "params" extra, with RESULT_OK. The caller's "fragmentflag" extra picks one extra condition: 0
 * adds isvalidEQ 1, and 1 adds spstatusEQ "0". The customer and salesperson pickers are dialogs
 * that write the chosen name into a text view and keep the chosen id in a field. The reset button
 * clears all inputs and both ids, and the return button finishes with no result.
 */
package com.cytatia.purchase_xinxi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytatia.mydialog.Cust_Dialog;
import com.cytatia.mydialog.Search_Saler_Dialog;
import com.cytatia.tools.DatePicker2;
import com.cytatia.tools.Tools;
import com.renvara.R;
import com.yh.materialdesign.edittext.MaterialEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase_XinXi_Gl_sousuo extends Activity {

	private DatePicker2 ordertimeGE;
	private DatePicker2 ordertimeLE;
	private TextView name,saler;
	private MaterialEditText orderno;
	/**
	 * Both ids start empty and go back to empty on reset.
	 */
	private String cust_id = "";
	private String saler_id = "";
	private int fragmentflag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_xinxi_gll_sousuo);
		fragmentflag = getIntent().getIntExtra("fragmentflag", 0);
		
		orderno = (MaterialEditText) findViewById(R.id.tv_item_orderno);
		name = (TextView) findViewById(R.id.tv_item_name);
		ordertimeGE = (DatePicker2) findViewById(R.id.tv_item_ordertimeGE);
		ordertimeLE = (DatePicker2) findViewById(R.id.tv_item_ordertimeLE);
		// The start date is prefilled from Tools.getThisTime(false), while the end date starts
		// blank.
		ordertimeGE.setText(Tools.getThisTime(false));
		name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Cust_Dialog(Purchase_XinXi_Gl_sousuo.this, new Cust_Dialog.onItemSelectListener() {

					@Override
					public void onSuccess(String cust_id, String cust_name) {
						name.setText(cust_name);
						Purchase_XinXi_Gl_sousuo.this.cust_id = cust_id;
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
				new Search_Saler_Dialog(Purchase_XinXi_Gl_sousuo.this, new Search_Saler_Dialog.onItemSelectListener() {
					@Override
					public void onSuccess(String cust_id, String cust_name) {
						saler.setText(cust_name);
						Purchase_XinXi_Gl_sousuo.this.saler_id = cust_id;
					}
					@Override
					public void onFail(String result) {
					}
				});
			}
		});
		
		findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JSONObject obj = new JSONObject();
				try {
					// For example, order number "A1" with flag 0 yields table cgd, purchasenoLIKE
					// A1, both date texts and isvalidEQ 1. An empty order number is sent as an
					// empty string, not left out.
					obj.put("table", "cgd");
					obj.put("purchasenoLIKE", orderno.getText().toString());
					obj.put("timeGE", ordertimeGE.getText());
					obj.put("timeLE", ordertimeLE.getText());
					if(fragmentflag == 0){
						obj.put("isvalidEQ", 1);
					}
					if(fragmentflag == 1){
						obj.put("spstatusEQ", "0");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent();
				intent.putExtra("params", obj.toString());
				// The result is set before finish so that the caller receives it in
				// onActivityResult.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		findViewById(R.id.search_ce).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//重置；
				name.setText("");
				orderno.setText("");
				ordertimeGE.setText("");
				ordertimeLE.setText("");
				saler.setText("");
				cust_id = "";
				saler_id = "";
			}
		});
		
		//返回键；
		findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishing here sets no result, so the caller gets RESULT_CANCELED and runs no
				// search.
				finish();
			}
		});
	}
	
}
