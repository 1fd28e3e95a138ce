/*
 * Shows one detail row of report data without a region column. Each constructor inflates
 * baobiao_item_child_view_two into this layout, looks up three TextViews and copies the product
 * name, total count and total money of a BaoBiao_Info_Bean into them. The lookup in init has to
 * follow inflation, because the views it finds are the inflated children.
 */
package com.cytatia.baobiao;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvara.R;
import com.loopj.android.http.RequestParams;

/**
 * 报表统计的明细 item  2
 *
 */
public class Baobiao_OneItem_Child_View2 extends LinearLayout{
	//===================================界面布局==========================
	private TextView tv_quyu_name;
	private TextView tv_chanpin_number;
	private TextView tv_chanpin_money;
	//===================================其他基础类========================
	private Context context;
	private SharedPreferences latlngsp;
	private String accounttype;
	
	public Baobiao_OneItem_Child_View2(Context context,BaoBiao_Info_Bean obj) {
		super(context);
		this.context = context;
		// Inflating with attachToRoot set to true attaches the layout's views to this
		// LinearLayout, which is where init's findViewById calls look.
		LayoutInflater.from(context).inflate(R.layout.baobiao_item_child_view_two,this,true);
		init();
		setListener();
		setAllInfo(obj,null);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The null check skips the lookup when a constructor has already done it.
		if (tv_quyu_name == null) {
			init();
		}
	}
	
	private void init() {
		tv_quyu_name=(TextView)findViewById(R.id.tv_quyu_name);
		tv_chanpin_number=(TextView)findViewById(R.id.tv_chanpin_number);
		tv_chanpin_money=(TextView)findViewById(R.id.tv_chanpin_money);
	}
	
	private void setListener() {
	}
	
	/**
	 * obj must not be null; nametitle isn't read. The field named tv_quyu_name shows the product
	 * name here, not a county.
	 */
	public void setAllInfo(BaoBiao_Info_Bean obj,String nametitle) {
		// 设置对应控件的信息
		tv_quyu_name.setText(obj.getProname());
		tv_chanpin_number.setText(obj.getTotalcount());
		tv_chanpin_money.setText(obj.getTotalmoney());
	}
	
	public void getTypeInfo() {
		// 支出
		RequestParams params_class = new RequestParams();
		params_class.put("action", "getSelectType");
		params_class.put("type", "costtype");
	}
	
	/**
	 * Returns the view holding the product name, although the field is named tv_quyu_name.
	 */
	public TextView getTitle(){
		return this.tv_quyu_name;
	}

	public Baobiao_OneItem_Child_View2(Context context, BaoBiao_Info_Bean obj,
			String title_name) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.baobiao_item_child_view_two,this,true);
		init();
		setAllInfo(obj,title_name);
	}

	public void setName_title(String nametitle) {
	}
}
