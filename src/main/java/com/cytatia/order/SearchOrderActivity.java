/*
 * Collects order search filters and returns them to the caller as a JSON string. The customer and
 * salesperson fields open picker dialogs whose callbacks show the chosen name and store the chosen
 * id. On confirm, the order number, date range and both ids go into a JSON object, plus one filter
 * picked by the fragmentflag extra, and are returned with RESULT_OK under params.
 */
package com.cytatia.order;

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

public class SearchOrderActivity extends Activity {
	private int fragmentflag;
	private DatePicker2 ordertimeGE;
	private DatePicker2 ordertimeLE;
	private MaterialEditText orderno;
	private TextView name;
	/**
	 * An empty string means no customer was picked; it is still sent as "" under custidEQ.
	 */
	private String cust_id="";
	private String saler_id="";
	private TextView saler;
	private Order_Frame_One order_Frame_One;
	private Order_Frame_Two order_Frame_Two;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_search_order);
	    fragmentflag = getIntent().getIntExtra("fragmentflag",0);
	    order_Frame_One =new Order_Frame_One(this);
	    order_Frame_Two =new Order_Frame_Two(this);

	    orderno=(MaterialEditText) findViewById(R.id.tv_item_orderno);
		name =(TextView) findViewById(R.id.tv_item_name);
		ordertimeGE =(DatePicker2) findViewById(R.id.tv_item_ordertimeGE);
		ordertimeLE =(DatePicker2) findViewById(R.id.tv_item_ordertimeLE);
		ordertimeGE.setText(Tools.getThisTime(false));
		
		name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Cust_Dialog(SearchOrderActivity.this, new Cust_Dialog.onItemSelectListener() {

					@Override
					public void onSuccess(String cust_id, String cust_name) {
						name.setText(cust_name);
						// Qualified with the activity because the callback parameter cust_id
						// shadows the field of the same name.
						SearchOrderActivity.this.cust_id=cust_id;
					}

					@Override
					public void onFail(String result) {
					}
				});
			}
		});
		saler =(TextView) findViewById(R.id.tv_item_saler);
		saler.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Search_Saler_Dialog(SearchOrderActivity.this,  new Search_Saler_Dialog.onItemSelectListener() {

					@Override
					public void onSuccess(String cust_id, String cust_name) {
						saler.setText(cust_name);
						saler_id=cust_id;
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
					obj.put("table", "khbf");
					obj.put("ordernoLIKE", orderno.getText().toString());
					obj.put("ordertimeGE", ordertimeGE.getText());
					obj.put("ordertimeLE", ordertimeLE.getText());
					obj.put("custidEQ", cust_id);
					obj.put("saleridEQ", saler_id);
					// Flag 0 adds isvalidEQ as the number 1, flag 1 adds spstatusEQ as the string
					// "0", and any other value adds neither.
					if(fragmentflag==0) obj.put("isvalidEQ",1);
					if(fragmentflag==1) obj.put("spstatusEQ","0");				
				} catch (JSONException e) {

					e.printStackTrace();
				}
				Intent intent=new Intent();
				intent.putExtra("params",obj.toString());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		findViewById(R.id.search_ce).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the stored ids too, so a later confirm sends empty strings rather than
				// the earlier picks.
				name.setText("");
				orderno.setText("");
				ordertimeGE.setText("");
				ordertimeLE.setText("");
				saler.setText("");
				cust_id="";
				saler_id="";
				
			}
		});
		findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Leaves without calling setResult, so the caller receives RESULT_CANCELED and no
				// params.
				finish();
				
			}
		});

	}

}
