/*
 * Builds one row view showing a single Financing_info_Model record in eight text views. The
 * constructor inflates the row layout into this view, looks up and caches the eight text views in
 * init, then fills them in setAllInfo. setAllInfo depends on init having run first; otherwise the
 * cached fields are still null.
 */
package com.cytatia.financing.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatia.tools.Tools;
import com.renvara.R;

public class Financing_KH_info_item extends LinearLayout {
	private Context context;
	private TextView tv_iten_1;
	private TextView tv_iten_2;
	private TextView tv_iten_3;
	private TextView tv_iten_4;
	private TextView tv_iten_5;
	private TextView tv_iten_6;
	private TextView tv_iten_7;
	private TextView tv_iten_8;

	public Financing_KH_info_item(Context context,
			Financing_info_Model financing_info_Model) {
		super(context);
		this.context = context;
		// The true attachToRoot flag makes the layout's children children of this LinearLayout, so
		// findViewById in init can find them.
		LayoutInflater.from(context).inflate(R.layout.financing_info_item_kh,
				this, true);
		init();
		setAllInfo(financing_info_Model);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs init only if the text views have not been looked up yet, so the views are not
		// searched for twice.
		if (tv_iten_1 == null)
			init();
	}

	private void init() {
		tv_iten_1 = (TextView) findViewById(R.id.list_item_tv_1);
		tv_iten_2 = (TextView) findViewById(R.id.list_item_tv_2);
		tv_iten_3 = (TextView) findViewById(R.id.list_item_tv_3);
		tv_iten_4 = (TextView) findViewById(R.id.list_item_tv_4);
		tv_iten_5 = (TextView) findViewById(R.id.list_item_tv_5);
		tv_iten_6 = (TextView) findViewById(R.id.list_item_tv_6);
		tv_iten_7 = (TextView) findViewById(R.id.list_item_tv_7);
		tv_iten_8 = (TextView) findViewById(R.id.list_item_tv_8);
	}

	/**
	 * Overwrites all eight text views with the given record. Seven values are shown exactly as
	 * stored. The creation time is formatted by Tools.getDate before it is shown.
	 */
	public void setAllInfo(Financing_info_Model financing_info_Model) {
		tv_iten_1.setText(financing_info_Model.getCustname());
		tv_iten_2.setText(financing_info_Model.getDanjuhao());
		tv_iten_3.setText(financing_info_Model.getZhaiyao());
		tv_iten_4.setText(financing_info_Model.getQichujine());
		tv_iten_5.setText(financing_info_Model.getYingfashengjine());
		tv_iten_6.setText(financing_info_Model.getFashengjine());
		tv_iten_7.setText(financing_info_Model.getYue());
		tv_iten_8.setText(Tools.getDate(financing_info_Model.getCreatetime()));
	}
}
