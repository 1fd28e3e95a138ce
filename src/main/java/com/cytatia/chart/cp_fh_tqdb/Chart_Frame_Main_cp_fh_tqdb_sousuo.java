/*
 * Collects a product and a year as search criteria and hands them back to the screen that opened
 * this one. Tapping the product text opens Goods_Dialog, which shows the chosen product's name and
 * keeps its id in the view's tag; the search button later reads that tag. The search button packs
 * the tag and the year picker's text into a JSON object with keys proidEQ and yeartimeEQ. It
 * returns that object as the "params" extra with result code 99 and closes the screen. The clear
 * button resets both fields, and the back arrow closes the screen without setting a result.
 */
package com.cytatia.chart.cp_fh_tqdb;

import android.annotation.SuppressLint;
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
import com.cytatia.tools.DatePicker1;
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

@SuppressLint("InflateParams")
public class Chart_Frame_Main_cp_fh_tqdb_sousuo extends BaseFragmentActivity {
	private boolean flipped;
	private DrawerArrowDrawable drawerArrowDrawable;
	private Resources resources;
	private LayoutInflater inflate;
	private FixedIndicatorView indicator;
	private Chart_Frame_One_cp_fh_pm chart_Frame_One;
	private ImageView menu_return;
	private LinearLayout menu_root;
	private TextView custname;
	private float offset;
	private int thisAty = 0;
	
	/**
	 * Shows the chosen product name; its tag holds the product id, or an empty string when none is
	 * chosen.
	 */
	private TextView name;
	private DatePicker2 starttime, endtime;
	
	private DatePicker1 year;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart_frame_main_cp_fh_tqdb_sousuo);
		init();
		menuSetting();
	}

	private void init() {
		inflate = LayoutInflater.from(getApplicationContext());
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		resources = getResources();
		// The page fragment comes from the cp_fh_pm package, and MyAdapter hands this one instance
		// out for every tab.
		chart_Frame_One = new Chart_Frame_One_cp_fh_pm(this);
		menu_return = (ImageView) findViewById(R.id.menu_return);
		menu_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		menu_root = (LinearLayout) findViewById(R.id.menu_root);
		// An empty listener still makes the view clickable, so taps on the root are consumed here
		// and do nothing.
		menu_root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		name = (TextView) findViewById(R.id.tv_item_name);
		// Starts with an empty tag so the search button's getTag().toString() never runs on null
		// before a product has been picked.
		name.setTag("");
		name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only onSuccess changes the field, so a failed pick leaves the previous product
				// name and tag in place.
				new Goods_Dialog(Chart_Frame_Main_cp_fh_tqdb_sousuo.this, null ,new Goods_Dialog.onItemSelectListener() {
					@Override
					public void onSuccess(String proid, String proname,
							String code,String specification,String returnrate,
							ArrayList<Goods_Dialog_Model> list,String freecount,String acctype) {
						name.setText(proname);
						name.setTag(proid);
					}
					@Override
					public void onFail(String result) {
					}
				});
			}
		});
		
		starttime = (DatePicker2) findViewById(R.id.tv_item_starttime);
		starttime.setText(Tools.getThisTime(false));
		endtime = (DatePicker2) findViewById(R.id.tv_item_endtime);
		
		year = (DatePicker1) findViewById(R.id.tv_item_year);
		// Defaults to the current year as Tools returns it, so a search without touching the
		// picker still sends a year.
		year.setText(Tools.getThisYear());
		
		findViewById(R.id.search_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						JSONObject obj = new JSONObject();
						try {
							// Sends an empty id when no product has been picked, the same value
							// that the initial tag and the clear button set.
							obj.put("proidEQ", name.getTag().toString());//产品
							obj.put("yeartimeEQ", year.getText());//年份
							Intent intent1 = new Intent();
							intent1.putExtra("params", obj.toString());
							// The caller must check for result code 99 and the "params" extra; the
							// JSON uses the same keys as the default query string that
							// Chart_Frame_One_cp_fh_tqdb passes to getMoney.
							setResult(99, intent1);
							finish();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		
		findViewById(R.id.search_ce).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both the displayed name and the tag holding the product id are cleared here,
				// so a later search sends no product id.
				name.setText("");
				name.setTag("");
				// Resets the year to the fixed text "2018", not to the current year that init
				// shows at start.
				year.setText("2018");
			}
		});
		
		
	}

	/**
	 * 自定义ViewPager选项卡
	 */
	private void ViewPagerSetting() {
		ColorBar sb=new ColorBar(this, resources.getColor(R.color.AppColor), 5);
		indicator.setScrollBar(sb);
		float unSelectSize = 16;
		// Selected tabs grow by 30 percent, so 16 becomes 20.8, and fade between grey #bbbbbb and
		// the app color as the pager moves.
		float selectSize = unSelectSize * 1.3f;
		int unSelectColor = Color.parseColor("#bbbbbb");
		int selectColor = resources.getColor(R.color.AppColor);
		OnTransitionTextListener textListener = new OnTransitionTextListener(selectSize, unSelectSize, selectColor, unSelectColor);
		indicator.setOnTransitionListener(textListener);
	}

	@SuppressWarnings("static-access")
	private void menuSetting(){
		// Uses the resources loaded in init, so onCreate must call init before menuSetting.
		drawerArrowDrawable=new DrawerArrowDrawable(resources);
		drawerArrowDrawable.setStrokeColor(resources.getColor(R.color.light_gray));
	}

	//初始化adapter
	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter{
		
		/**
		 * With one tab, getCount returns 1 and the pager shows a single page.
		 */
		private String[] tabName={"浏览"};
		private LayoutInflater inflater;

		public MyAdapter(FragmentManager fragmentManager){
			super(fragmentManager);
			inflater=LayoutInflater.from(getApplicationContext());
		}
		
		@Override
		public int getCount() {
			return tabName.length;
		}

		@Override
		public View getViewForTab(int position, View convertView,ViewGroup container) {
			// Reuses a recycled tab view when one is given; the layout's root must be a TextView
			// for the cast below to work.
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.frame_tabtext, container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(tabName[position]);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			Fragment fragment;
			// Every position, including the default branch, returns the same single fragment
			// instance.
			switch (position) {
			case 0:
				fragment = chart_Frame_One;
				break;
			default:
				fragment = chart_Frame_One;
				break;
			}
			return fragment;
		}
	}
}
