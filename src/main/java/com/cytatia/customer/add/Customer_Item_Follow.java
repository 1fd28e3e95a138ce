/*
 * A form view for one customer visit record: the visit date, forecast amount, purpose, content,
 * next visit time and purpose, and a note. getAllInfo checks the three required fields, marks the
 * first empty one with an error and returns null. When they are filled, it adds the visitor id and
 * name from the login SharedPreferences and returns the record as a JSON string for the "khbf"
 * table.
 */
package com.cytatia.customer.add;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatia.tools.DatePicker2;
import com.renvara.R;
import com.yh.materialdesign.edittext.MaterialEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class Customer_Item_Follow extends LinearLayout {

	private Context context;

	private TextView title;
	private DatePicker2 visitedate;
	private MaterialEditText forecastmoney;
	private MaterialEditText purpose;
	private MaterialEditText visitecontent;
	private DatePicker2 nextvisitetime;
	private MaterialEditText nextvisitepurpose;
	private MaterialEditText note;
	private String name_id, name_name;

	public Customer_Item_Follow(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.customer_item_follow,
				this, true);
		init();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Skips init when the constructor has already set title, so the views are not looked up
		// and pre-filled twice.
		if (title == null)
			init();
	}

	private void init() {
		title = (TextView) findViewById(R.id.title);
		visitedate = (DatePicker2) findViewById(R.id.tv_visitadd_visitedate);
		forecastmoney = (MaterialEditText) findViewById(R.id.tv_visitadd_forecastmoney);
		// Pre-filled with "0", so the required-amount check passes unless the user clears it.
		forecastmoney.setText("0");
		forecastmoney.setHelperText("不可为空");

		purpose = (MaterialEditText) findViewById(R.id.tv_visitadd_purpose);
		purpose.setHelperText("不可为空");

		visitecontent = (MaterialEditText) findViewById(R.id.tv_visitadd_visitecontent);
		visitecontent.setHelperText("不可为空");

		nextvisitetime = (DatePicker2) findViewById(R.id.tv_visitadd_nextvisitetime);

		nextvisitepurpose = (MaterialEditText) findViewById(R.id.tv_visitadd_nextvisitepurpose);

		note = (MaterialEditText) findViewById(R.id.tv_visitadd_note);
	}

	/**
	 * Checks run in order and stop at the first empty field, so one call flags at most one error.
	 * Callers must treat null as an incomplete form.
	 */
	public String getAllInfo() {
		String result=null;
		if (TextUtils.isEmpty(forecastmoney.getText())) {
			forecastmoney.setError("不可为空");
		} else if (TextUtils.isEmpty(purpose.getText())) {
			purpose.setError("不可为空");
		} else if (TextUtils.isEmpty(visitecontent.getText())) {
			visitecontent.setError("不可为空");
		}else{
			// Mode 0 is MODE_PRIVATE; a missing "username" or "id" key yields an empty string
			// rather than null.
			SharedPreferences sp = context.getSharedPreferences(
					"com.lianxiang.login", 0);
			name_name = sp.getString("username", "");
			name_id = sp.getString("id", "");
			JSONObject object=new JSONObject();
			try {
				object.put("table", "khbf");
				object.put("visitorid", name_id);
				object.put("visitor", name_name);
				// Both date pickers are read with getText() directly and stored as returned,
				// unlike the edit fields, which are converted with toString().
				object.put("visitedate", visitedate.getText());
				object.put("forecastmoney", forecastmoney.getText().toString());
				object.put("purpose", purpose.getText().toString());
				object.put("visitecontent", visitecontent.getText().toString());
				object.put("nextvisitetime", nextvisitetime.getText());
				object.put("nextvisitepurpose", nextvisitepurpose.getText()
						.toString());
				object.put("note", note.getText().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result= object.toString();
		}
		return result;
	}

	public TextView getTitle() {
		return title;
	}
}
