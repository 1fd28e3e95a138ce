/*
 * Collects a salesperson filter and returns it to the screen that opened it. Tapping the custname
 * field opens Search_Saler_Dialog, whose selection writes a name into the text and an id into the
 * tag. The product field works the same way through Goods_Dialog. On confirm, the JSON returned as
 * the "params" extra with result code 99 carries only "saleridEQ", taken from that tag. The clear
 * button blanks every field and tag, and onCreate must call init before menuSetting because
 * menuSetting reads the resources field that init assigns.
 */
package com.cytatia.baobiao.ywycp;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatia.chart.cp_fh_pm.Chart_Frame_One_cp_fh_pm;
import com.cytatia.mydialog.Goods_Dialog;
import com.cytatia.mydialog.Goods_Dialog_Model;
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

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Chart_Frame_Main_YWY_Search_Act extends BaseFragmentActivity {
	
	private ImageView menu_return;

	/* ViewPager 设置开始 */
	private FixedIndicatorView indicator;
	private Resources resources;
	private LayoutInflater inflate;
	private Chart_Frame_One_cp_fh_pm chart_Frame_One;
	/* ViewPager 设置结束 */
	
	/* 动画设置开始 */
	private DrawerArrowDrawable drawerArrowDrawable;
	@SuppressWarnings("unused")
	private float offset;
	@SuppressWarnings("unused")
	private boolean flipped;
	/* 动画设置结束 */

	/**
	 * 每个activity固有的参数
	 */
	private int thisAty = 0;

	private TextView name;
	/**
	 * Holds the salesperson picked in Search_Saler_Dialog, with the name as text and the id in the
	 * tag that becomes "saleridEQ".
	 */
	private TextView custname;
	private DatePicker2 starttime;
	private DatePicker2 endtime;
	private LinearLayout menu_root;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init runs, so that its findViewById calls find their
		// views.
		setContentView(R.layout.chart_frame_main_kh_cpxse_hz_ywy_sousuo);

		/* 界面初始化 */
		init();

		/* 动画设置 */
		menuSetting();
		
	}

	/**
	 * 界面初始化
	 */
	private void init() {

		inflate = LayoutInflater.from(getApplicationContext());
		
		/* ViewPager 设置开始 */
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		resources = getResources();
		/* ViewPager 设置结束 */
		
		chart_Frame_One = new Chart_Frame_One_cp_fh_pm(Chart_Frame_Main_YWY_Search_Act.this);

		menu_return = (ImageView) findViewById(R.id.menu_return);
		menu_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		menu_root = (LinearLayout) findViewById(R.id.menu_root);
		menu_root.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
			}
		});

		name = (TextView) findViewById(R.id.tv_item_name);
		// The tag starts as an empty string so that reading it with toString() never meets a null.
		name.setTag("");
		name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The click only opens the dialog; onSuccess later keeps only proname and id from
				// the callback.
				new Goods_Dialog(Chart_Frame_Main_YWY_Search_Act.this, null, new Goods_Dialog.onItemSelectListener() {
					
					@Override
					public void onSuccess(String id, String proname, String prono,
							String specification, String returnrate,
							ArrayList<Goods_Dialog_Model> unitlist,
							String freecount, String acctype) {
						
						name.setText(proname);
						name.setTag(id);
						
					}
					
					@Override
					public void onFail(String result) {
						
					}
				});
			}
		});
		
		custname = (TextView) findViewById(R.id.tv_item_custname);
		// The tag must be non-null because the confirm handler calls getTag().toString(); if no
		// salesperson was picked, "saleridEQ" is sent as an empty string.
		custname.setTag("");
		custname.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				new Search_Saler_Dialog(Chart_Frame_Main_YWY_Search_Act.this, new Search_Saler_Dialog.onItemSelectListener() {
					
					@Override
					public void onSuccess(String cust_id, String cust_name) {
						
						custname.setTag(cust_id);
						custname.setText(cust_name);
						
					}
					
					@Override
					public void onFail(String result) {
						
					}
				});
			}
		});
		
		starttime = (DatePicker2) findViewById(R.id.tv_item_starttime);
		// Only the start date gets an initial value, from Tools.getThisTime(false); the end date
		// keeps whatever the layout gives it.
		starttime.setText(Tools.getThisTime(false));
		endtime = (DatePicker2) findViewById(R.id.tv_item_endtime);
		
		findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				JSONObject obj = new JSONObject();
				try {
					// The result JSON holds this one key; the confirm handler does not read the
					// product or date fields.
					obj.put("saleridEQ", custname.getTag().toString());
					
					Intent intent = new Intent();
					intent.putExtra("params", obj.toString());
					// The caller must match both result code 99 and the "params" key to get the
					// filter back.
					setResult(99, intent);	
					
					finish();
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		findViewById(R.id.search_ce).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				custname.setText("");
				custname.setTag("");
				name.setText("");
				name.setTag("");
				// Clearing also blanks the start date, replacing the value set in init.
				starttime.setText("");
				endtime.setText("");
				
			}
		});
		
	}

	/**
	 * ViewPager 设置
	 */
	private void ViewPagerSetting(){
		indicator.setScrollBar(new ColorBar(Chart_Frame_Main_YWY_Search_Act.this, resources.getColor(R.color.AppColor), 5));
		float unSelectSize = 16;
		// Selected tab text is 30% larger than unselected text: 16 * 1.3 = 20.8.
		float selectSize = unSelectSize * 1.3f;
		int selectColor = resources.getColor(R.color.AppColor);
		int unSelectColor = Color.parseColor("#bbbbbb");
		indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor, unSelectColor));
	}
	
	/**
	 * 获取menu按钮 设置开始
	 */
	private void menuSetting(){		
		// This reads resources, which stays null until init has run.
		drawerArrowDrawable = new DrawerArrowDrawable(resources);
		drawerArrowDrawable.setStrokeColor(resources.getColor(R.color.light_gray));// 抽屉按钮线条颜色
	}
	/**
	 * MyAdapter适配器,ViewPage滑动控件，页面控制
	 */
	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		/**
		 * There is a single tab, so getCount returns 1 and only position 0 is requested.
		 */
		private String[] tabName = { "浏览"  };
		private LayoutInflater inflater;

		public MyAdapter(FragmentManager fm) {
			super(fm);
			inflater = LayoutInflater.from(getApplicationContext());
		}

		@Override
		public int getCount() {
			return tabName.length;
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			if (convertView == null) {
				// A tab view is inflated only when none is recycled; the cast below assumes that
				// the root of frame_tabtext is a TextView.
				convertView = inflate.inflate(R.layout.frame_tabtext, container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(tabName[position]);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// Every position, 0 included, returns the same chart_Frame_One instance built in init.
			switch (position) {
			case 0:
				return chart_Frame_One;// 浏览
			}
			return chart_Frame_One;

		}
	}
}
