/*
 * Row view for one reply: it inflates its layout into itself and fills three text views with the
 * replier, reply text and time from the model passed in.
 */
package com.cytatia.epidemic.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvara.R;

public class Epidemic_Item_Sp extends LinearLayout {
	private Context context;
	private Epidemic_Model_Item_Sp spInfo;
	private TextView name,info,date;
	
	public Epidemic_Item_Sp(Context context,Epidemic_Model_Item_Sp spInfo) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.custfollow_info_item_sp, this,true);
		this.spInfo = spInfo;
		init();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Skips init when the constructor has already bound the views, so the model is not applied
		// twice.
		if(name == null){
			init();
		}
	}
	
	private void init(){
		name = (TextView) findViewById(R.id.tv_item_name);
		info = (TextView) findViewById(R.id.tv_item_info);
		date = (TextView) findViewById(R.id.tv_item_date);
		// Runs after the lookups so setInfo writes into views that have been found.
		setInfo(spInfo);
	}
	
	/**
	 * 设置信息
	 * @param spInfo 回复信息
	 */
	private void setInfo(Epidemic_Model_Item_Sp spInfo){
		name.setText(spInfo.getReplyer());
		info.setText(spInfo.getReplycontent());
		date.setText(spInfo.getReplytime());
	}

}
