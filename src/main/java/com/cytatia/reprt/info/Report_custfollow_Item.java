/*
 * Inflates the customer follow-up row layout into this LinearLayout and fills its four text views
 * from a JSONObject. The constructor must look up the views before setInfo runs, because setInfo
 * only copies values into them.
 */
package com.cytatia.reprt.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvara.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Report_custfollow_Item extends LinearLayout {
	private Context context;
	private JSONObject data = new JSONObject();
	private TextView custname, purpose, visitecontent, nextvisitepurpose;

	public Report_custfollow_Item(Context context, JSONObject data) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.reprt_custfollow_item,
				this, true);
		init();
		// The JSON is stored only after init has run, and setInfo reads it, so this assignment
		// must stay before the setInfo call.
		this.data = data;
		setInfo();
	}

	public void init() {
		custname = (TextView) findViewById(R.id.custname);
		purpose = (TextView) findViewById(R.id.purpose);
		visitecontent = (TextView) findViewById(R.id.visitecontent);
		nextvisitepurpose = (TextView) findViewById(R.id.nextvisitepurpose);
	}

	public void setInfo() {
		try {
			// isNull is true for both absent keys and JSON null, so either case shows an empty
			// string rather than the text "null". Any JSONException is only logged.
			custname.setText(data.isNull("custname") ? "" : data
					.getString("custname"));
			purpose.setText(data.isNull("purpose") ? "" : data
					.getString("purpose"));
			visitecontent.setText(data.isNull("visitecontent") ? "" : data
					.getString("visitecontent"));
			nextvisitepurpose
					.setText(data.isNull("nextvisitepurpose") ? "" : data
							.getString("nextvisitepurpose"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
