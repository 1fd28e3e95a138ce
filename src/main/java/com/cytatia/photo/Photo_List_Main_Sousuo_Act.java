/*
 * Search form that collects a customer name and a picture type and returns them as a JSON filter.
 * The type is chosen in a dialog; its name is shown in the TextView and its id is kept in that
 * view's tag. Pressing OK packs both into a JSON object, puts it in the "params" extra, sets
 * RESULT_OK and finishes, while the clear button empties both inputs.
 */
package com.cytatia.photo;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytatia.mydialog.ZPLeiXing_Dialog;
import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.yh.materialdesign.edittext.MaterialEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class Photo_List_Main_Sousuo_Act extends BaseFragmentActivity {
	private Resources resources;
	private TextView name;
	private MaterialEditText proname;

	/**
	 * Nothing in this class changes it, so the OK button always takes case 0 and returns the
	 * result.
	 */
	private int thisAty = 0;
	private float offset;
	private boolean flipped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_frame_main_sousuo);
		init();
	}

	private void init() {
		resources = getResources();

		name = (TextView) findViewById(R.id.tv_item_name);
		// An empty-string tag means no type chosen, so "pictypeidEQ" is sent as "" until the
		// dialog picks one.
		name.setTag("");
		name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new ZPLeiXing_Dialog(Photo_List_Main_Sousuo_Act.this, new ZPLeiXing_Dialog.onItemSelectListener() {
					
					@Override
					public void onSuccess(String cust_id, String cust_name) {
						name.setText(cust_name);
						// Text holds the visible name, tag holds the id that goes into the filter.
						name.setTag(cust_id);
					}
					
					@Override
					public void onFail(String result) {
						
					}
				});
			}
		});
		proname = (MaterialEditText) findViewById(R.id.tv_item_proname);

		findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JSONObject obj = new JSONObject();
				try {
					obj.put("custnameLIKE", proname.getText().toString());
					obj.put("pictypeidEQ", name.getTag());
					switch (thisAty) {
					case 0:
						Intent intent = new Intent();
						// The extra is the JSON text, for example
						// {"custnameLIKE":"abc","pictypeidEQ":"5"} after typing abc and choosing a
						// type with id 5.
						intent.putExtra("params", obj.toString());
						setResult(RESULT_OK, intent);
						finish();
						break;

					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		findViewById(R.id.search_ce).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				name.setText("");
				name.setTag("");
				proname.setText("");
				proname.setTag("");
			}
		});
	}

	public void btnListener(View v) {
		// Handles clicks dispatched by view id; only menu_return is acted on, closing the screen
		// without a result.
		switch (v.getId()) {
		case R.id.menu_return:
			finish();
			break;
		}
	}

}
