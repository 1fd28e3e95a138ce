/*
 * Renders one read-only row of reply history. It inflates sp_aty into itself and shows a map's
 * answerstatedesc, spmatter and sptime values in its three text views. Sp_Main.getHistory builds
 * one of these per history record.
 */
package com.cytatia.sp;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvara.R;

import java.util.HashMap;

class Sp_history extends LinearLayout {
	private Context context;
	private HashMap<String, String> info;

	private TextView content;
	private TextView per;
	private TextView time;

	public Sp_history(Context context, HashMap<String, String> info) {
		super(context);
		this.context = context;
		this.info = info;
		LayoutInflater.from(context).inflate(R.layout.sp_aty, this, true);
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
	 * init must run first so these text views are found. A key absent from the map yields null
	 * from get.
	 */
	public void setInfo(HashMap<String, String> infos) {
		content.setText(infos.get("answerstatedesc"));
		per.setText(infos.get("spmatter"));
		time.setText(infos.get("sptime"));
	}
}
