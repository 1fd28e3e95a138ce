/*
 * Presents a search form for attendance statistics. The user picks an employee through XSY_Dialog
 * and edits a start and an end date. The confirm button packs these into a JSON string that is
 * handed back to the calling activity. The chosen employee id lives in the name view's tag rather
 * than its text, and the reset button clears the id, the name and both dates. The activity fetches
 * nothing itself; it only returns the filter through setResult and finishes.
 */
package com.cytatia.sign;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatia.mydialog.XSY_Dialog;
import com.cytatia.sign.map.Sign_Map_Aty;
import com.cytatia.tools.DatePicker2;
import com.cytatia.tools.DrawerArrowDrawable;
import com.cytatia.tools.Tools;
import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.shizhefei.view.indicator.FixedIndicatorView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到统计查询 activity.
 * 
 */
public class Sign_List_TongJi_sousuo extends BaseFragmentActivity{
	private FixedIndicatorView indicator;
	private LayoutInflater inflate;
	private Resources resources;
	private int thisAty=0;
	private LinearLayout menu_root;
	private ImageView menu_return;
	
	private TextView name;
	private DatePicker2 starttime;
	private DatePicker2 endtime;
	private DrawerArrowDrawable drawerArrowDrawable;
	Sign_Map_Aty sign_Map_Aty=new Sign_Map_Aty();

	/**
	 * 初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sign_list_tongji_sousuo);
		
		init();
	}
 
  
	/**
	 * Binds every view and listener, so it must run after setContentView, because each lookup
	 * relies on that layout.
	 */
	private void init() {
		inflate = LayoutInflater.from(getApplicationContext());
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		resources = getResources();
		menu_return = (ImageView) findViewById(R.id.menu_return);
		menu_return.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		menu_root = (LinearLayout) findViewById(R.id.menu_root);

		// The empty listener still makes the menu bar clickable, so taps on it are consumed here
		// instead of reaching views behind it.
		menu_root.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	
			}
		});
		
		
		name = (TextView) findViewById(R.id.tv_item_name);
		// The tag starts as an empty string, so the confirm handler's getTag().toString() has a
		// value even when no employee was picked; in that case an empty id is sent as empidEQ.
		name.setTag("");
		name.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				new XSY_Dialog(Sign_List_TongJi_sousuo.this, new XSY_Dialog.onItemSelectListener() {
					
					@Override
					public void onSuccess(String cust_id, String cust_name) {
						name.setText(cust_name);
						name.setTag(cust_id);
						
					}
					
					// 返回失败
					@Override
					public void onFail(String result) {
						
					}
				});
			}
			
		});
		starttime = (DatePicker2) findViewById(R.id.tv_item_starttime);
        // Only the start date is prefilled, from Tools.getThisTime(false); the end date starts
        // with whatever the layout gives it.
        starttime.setText(Tools.getThisTime(false));
		endtime = (DatePicker2) findViewById(R.id.tv_item_endtime);
		
		//确定
		findViewById(R.id.search_ok).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The key suffixes EQ, GE and LE pair each value with a comparison for the
				// receiver. Dates are sent as the pickers' raw text, so a form that was just reset
				// sends empty strings.
				JSONObject obj=new JSONObject();
				 try {
					obj.put("empidEQ", name.getTag().toString());
					obj.put("dateGE", starttime.getText());
					obj.put("dateLE", endtime.getText());
					Intent intent1 = new Intent();
					intent1.putExtra("params", obj.toString());
					// The caller receives result code 99 with the JSON under "params". The
					// activity finishes only after the JSON is built, so a JSONException leaves
					// the form open.
					Sign_List_TongJi_sousuo.this.setResult(99, intent1);
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
		});
        //重置
		findViewById(R.id.search_ce).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Text and tag are cleared together, so a stale id cannot be submitted under a
				// blank name.
				name.setText("");
				name.setTag("");
				starttime.setText("");
				endtime.setText("");
			}
			
		});
		
	}
}
