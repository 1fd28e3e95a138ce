/*
 * Renders one returned-goods row from a JSON object, showing name, specification, unit price,
 * quantity with unit, and line total. Both constructors inflate the layout into this view, call
 * init to look up the child text views, then call setAllInfo. Prices are always shown with two
 * decimals. An optional caption replaces the name label. The title view is hidden once every field
 * has parsed.
 */
package com.cytatia.goodsreturn.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvara.R;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 退货详情子条目
 *
 */
public class GoodsReturn_Item_Goods2 extends LinearLayout {

	private Context context;
	private TextView proname, specification, singleprice, maincount, totalmoney,title,name_title;
	
	public GoodsReturn_Item_Goods2(Context context, JSONObject obj) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.goodsreturn_item_goods3, this,
				true);
		init();
		// Passing null leaves the name label with the text the layout gives it.
		setAllInfo(obj, null);
	}
	
	public GoodsReturn_Item_Goods2(Context context, JSONObject obj,String nametitle) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.goodsreturn_item_goods3, this,
				true);
		init();
		setAllInfo(obj, nametitle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// title works as a marker that init already ran, so the constructors' lookup is not
		// repeated here.
		if (title == null) {
			init();
		}
	}

	private void init() {
		title = (TextView) findViewById(R.id.title);
		name_title = (TextView) findViewById(R.id.name_title);
		proname = (TextView) findViewById(R.id.tv_item_proname);
		specification = (TextView) findViewById(R.id.tv_item_specification);
		singleprice = (TextView) findViewById(R.id.tv_item_singleprice);
		maincount = (TextView) findViewById(R.id.tv_item_maincount);
		totalmoney = (TextView) findViewById(R.id.tv_item_totalmoney);
	}

	/**
	 * 退货子条目信息封装
	 */
	public void setAllInfo(JSONObject obj, String nametitle) {
		// The "0.00" pattern pads or rounds to two decimals, for example 12.5 becomes "12.50" and
		// 3 becomes "3.00".
		DecimalFormat df = new DecimalFormat("0.00");
		if (nametitle != null) {
			name_title.setText(nametitle);
		}
		try {
			proname.setText(obj.getString("proname"));
			specification.setText(obj.getString("specification"));
			singleprice.setText(df.format(obj.getDouble("singleprice"))+"");
			// Count and unit are joined with no separator, so "5" and "box" give "5box".
			maincount.setText(obj.getString("procount") + obj.getString("prounitname"));
			totalmoney.setText(df.format(obj.getDouble("goodsmoney"))+"");
			// This runs only if no key above threw. On a missing key, fields already set keep
			// their values and the title stays visible.
			title.setVisibility(View.GONE);
		} catch (JSONException e) {
			// Parse failures are only logged, so a partly filled row is still returned to the
			// caller.
			e.printStackTrace();
		}
	}
	
	public TextView getTitle() {
		return title;
	}
}
