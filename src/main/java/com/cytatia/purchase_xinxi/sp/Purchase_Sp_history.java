/*
 * Displays one earlier approval answer as a row: the constructor inflates sp_aty, init looks up
 * the three TextViews, and setInfo copies answerstatedesc, spmatter and sptime from the map into
 * them.
 */
package com.cytatia.purchase_xinxi.sp;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvara.R;

import java.util.HashMap;

class Purchase_Sp_history extends LinearLayout {
	private TextView content;
	private TextView per;
	private TextView time;

	private HashMap<String, String> info;
	private Context context;

	public Purchase_Sp_history(Context context, HashMap<String, String> info) {
		super(context);
		this.context = context;
		this.info = info;

		LayoutInflater.from(context).inflate(R.layout.sp_aty, this,
				true);
		init();
		setInfo(info);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	public void init() {
		content = (TextView) findViewById(R.id.tv_sp_content);
		per = (TextView) findViewById(R.id.tv_sp_per);
		time = (TextView) findViewById(R.id.tv_sp_time);

	}

	/**
	 * setInfo must come after init, since it writes into the TextViews that init looks up.
	 */
	public void setInfo(HashMap<String, String> infos) {
		content.setText(infos.get("answerstatedesc"));
		per.setText(infos.get("spmatter"));
		time.setText(infos.get("sptime"));

	}

}
