/*
 * Shows one reply or approval entry as a row: it inflates its layout into itself and displays the
 * person followed by the type, the content, and the time with ".0" removed.
 */
package com.cytatia.custfollow.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvara.R;

public class Cust_Follow_Item_Sp extends LinearLayout {
	private TextView name, info, date;
	private Context context;
	private Cust_Follow_Model_Item_Sp spInfo;

	public Cust_Follow_Item_Sp(Context context,Cust_Follow_Model_Item_Sp spInfo) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(
				R.layout.custfollow_info_item_sp, this, true);
		this.spInfo = spInfo;
		init();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// init already ran in the constructor, so it runs again here only if the views are still
		// unbound.
		if (name == null) {
			init();
		}
	}

	private void init() {
		name = (TextView) findViewById(R.id.tv_item_name);
		info = (TextView) findViewById(R.id.tv_item_info);
		date = (TextView) findViewById(R.id.tv_item_date);
		setInfo(spInfo);
	}

	private void setInfo(Cust_Follow_Model_Item_Sp spInfo) {
		// Person and type are joined with no separator.
		this.name.setText(spInfo.getPerson()+spInfo.getType());
		this.info.setText(spInfo.getContent());
		// Every ".0" is removed, e.g. "10:05:00.0" becomes "10:05:00".
		this.date.setText(spInfo.getTime().replace(".0", ""));
	}
}
