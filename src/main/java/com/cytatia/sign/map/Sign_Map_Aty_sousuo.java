/*
 * Search screen where the user picks a salesperson and a date range for Sign_Map_Aty. init wires
 * the views: the name view opens Search_Saler_Dialog and keeps the picked id in its tag. The OK
 * button checks that the range spans at most one day, then finishes with result code 99 carrying
 * "kaishi", "jieshu" and "id". The reset button clears both dates. ViewPagerSetting, menuSetting
 * and MyAdapter describe a tab indicator, a drawer arrow and a one-tab pager adapter.
 */
package com.cytatia.sign.map;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.icu.text.SimpleDateFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytatia.mydialog.Search_Saler_Dialog;
import com.cytatia.tools.DatePicker2;
import com.cytatia.tools.DrawerArrowDrawable;
import com.cytatia.tools.Tools;
import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.text.ParseException;
import java.util.Date;

public class Sign_Map_Aty_sousuo extends BaseFragmentActivity {
	private int thisAty = 0;

	private ImageView menu_return;
	private FixedIndicatorView indicator;
	private LayoutInflater inflate;
	private Resources resources;
	private DrawerArrowDrawable drawerArrowDrawable;
	private LinearLayout menu_root;
	private TextView name;
	private DatePicker2 starttime;
	private DatePicker2 endtime;
	Sign_Map_Aty sign_Map_Aty=new Sign_Map_Aty();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_map_aty_sousuo);

		init();
	}

	private void init() {
		inflate = LayoutInflater.from(getApplicationContext());
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		resources = getResources();
		menu_return = (ImageView) findViewById(R.id.menu_return);
		menu_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		menu_root = (LinearLayout) findViewById(R.id.menu_root);
		// An empty listener still makes menu_root clickable, so taps on it are consumed.
		menu_root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		
		name=(TextView) findViewById(R.id.tv_item_name);
		// Starting with "" means getTag().toString() at the OK step never meets null. Sign_Map_Aty
		// treats "" as "use the default user".
		name.setTag("");
		name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new Search_Saler_Dialog(Sign_Map_Aty_sousuo.this, new Search_Saler_Dialog.onItemSelectListener() {
					
					@Override
					public void onSuccess(String cust_id, String cust_name) {
						name.setText(cust_name);
						name.setTag(cust_id);
					}
					
					@Override
					public void onFail(String result) {
						
					}
				});
			}
		});
		
		
		
		
		starttime=(DatePicker2) findViewById(R.id.tv_item_starttime);
		// Only the start date is preset; the end date keeps whatever the layout gives it.
		starttime.setText(Tools.getThisTime_qi(false));
		endtime=(DatePicker2) findViewById(R.id.tv_item_endtime);
		
		//搜索
		findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				/**
				 * 1、只能搜一天的
				 */
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				// If either date fails to parse, days stays 0 and the range check passes. After a
				// reset, both empty strings are sent back.
				long days = 0;
				try {
					Date d1 = format.parse(endtime.getText());
					Date d2 = format.parse(starttime.getText());
					//毫秒ms
				    long diff = d1.getTime() - d2.getTime();
				     // Integer division by 86,400,000 ms. End one day after start gives 1 and is
				     // accepted; two days after gives 2 and is rejected. An end date before the
				     // start gives a negative value and also passes.
				     days = diff / (1000 * 60 * 60 * 24);
					
				} catch (ParseException e1) {
					e1.printStackTrace();
				}	

				if(days>1){
					Toast.makeText(Sign_Map_Aty_sousuo.this, "请搜索一天的路线", 0).show();
				}else {
					
					Intent intent1=new Intent(Sign_Map_Aty_sousuo.this,Sign_Map_Aty.class);
					intent1.putExtra("kaishi", starttime.getText());
					intent1.putExtra("jieshu", endtime.getText());
					intent1.putExtra("id", name.getTag().toString());
					
					// The result code is 99, while Sign_Map_Aty matches on its request code, which
					// is also 99.
					setResult(99, intent1);
					finish();
				}

				
			}
		});
		
		//重置
		findViewById(R.id.search_ce).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears both dates but leaves the selected salesperson in place.
				starttime.setText("");
				endtime.setText("");
			}
		});
		
		
	}
	
	
	
	
	
	private void ViewPagerSetting() {
		// The colour bar is 5 units high. Selected tab text is 16 × 1.3 = 20.8 against 16 for
		// unselected tabs.
		indicator.setScrollBar(new ColorBar(this, resources
				.getColor(R.color.AppColor), 5));
		float unSelectSize = 16;
		float selectSize = unSelectSize * 1.3f;
		int unSelectColor = Color.parseColor("#bbbbbb");
		int selectColor = resources.getColor(R.color.AppColor);
		indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize,
				unSelectSize, selectColor, unSelectColor));
	}

	private void menuSetting() {
		drawerArrowDrawable = new DrawerArrowDrawable(resources);
		drawerArrowDrawable.setStrokeColor(resources
				.getColor(R.color.light_gray));
	}

	/**
	 * 左右滑动的adpter
	 * 
	 */
	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		/**
		 * One entry, so getCount always returns 1.
		 */
		private String[] tabName = { "浏览"

		};
		private LayoutInflater inflater = LayoutInflater
				.from(getApplicationContext());

		public MyAdapter(FragmentManager arg0) {
			super(arg0);
		}

		@Override
		public int getCount() {
			return tabName.length;
		}

		@Override
		public View getViewForTab(int position, View convertView,
				ViewGroup container) {

			if (convertView == null) {

				// Inflates with the activity's inflate field rather than this adapter's own
				// inflater. A recycled convertView is reused without inflating again.
				convertView = inflate.inflate(R.layout.frame_tabtext, container,
						false);

			}
			TextView textView = (TextView) convertView;
			textView.setText(tabName[position]);

			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {

			// No fragment is supplied for any page.
			return null;
		}
	}

}
