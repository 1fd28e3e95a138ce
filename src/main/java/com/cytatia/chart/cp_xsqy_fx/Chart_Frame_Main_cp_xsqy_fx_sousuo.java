/*
 * Collects sales search filters and returns them to the screen that started it. The product name
 * comes from Goods_Dialog, the department from Search_Depart_Dialog (display name as text, id as
 * tag), and the start and end dates from two DatePicker2 fields. On confirm, the filters are
 * packed into a JSON string and returned under result code 99, then the screen closes. Clear
 * resets every field. The class also holds a tab indicator styling method and a one-tab adapter
 * whose tab always shows the same Chart_Frame_One_cp_fh_pm instance.
 */
package com.cytatia.chart.cp_xsqy_fx;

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
import com.cytatia.mydialog.Search_Depart_Dialog;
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

public class Chart_Frame_Main_cp_xsqy_fx_sousuo extends BaseFragmentActivity {
	
	private FixedIndicatorView indicator;//tab indicator view
	
	private Chart_Frame_One_cp_fh_pm chart_Frame_One;
	
	private LayoutInflater inflate;//layout inflater
	
	private Resources resources;//resources
	
	private int thisAty = 0;//index of the current screen
	
	private boolean flipped; 
	private float offset;
	
	private LinearLayout menu_root;//menu root layout
	private ImageView menu_return;//back arrow
	
	private DrawerArrowDrawable drawerArrowDrawable;
	
	
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		// The layout must be set before init, because init looks up every view by id.
		setContentView(R.layout.chart_frame_main_cp_xsqy_fx_sousuo);
		init();
		menuSetting();
	}
	/**
	 * Initialization
	 */
	private 	TextView departname;
	private 	TextView	name;
	private DatePicker2  starttime;
	private DatePicker2  endtime;
	/**
	 * Stores the form views in fields so the confirm and clear listeners can read and reset them
	 * later.
	 */
	private void init() {
		inflate = LayoutInflater.from(getApplicationContext());
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		resources = getResources();
		chart_Frame_One = new Chart_Frame_One_cp_fh_pm(this);
		
		menu_return = (ImageView) findViewById(R.id.menu_return);
		menu_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		menu_root = (LinearLayout) findViewById(R.id.menu_root);
		// An empty listener still makes the root clickable, so taps on it are handled here and do
		// nothing.
		menu_root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});			
		
		name = (TextView) findViewById(R.id.tv_item_name);
		name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 
				// Only the selected product name is kept; the other fields from the selection are
				// ignored, and onFail leaves the current name unchanged.
				new Goods_Dialog(Chart_Frame_Main_cp_xsqy_fx_sousuo.this, null, new Goods_Dialog.onItemSelectListener() {
					@Override
					public void onSuccess(String id, String proname, String prono,
							String specification, String returnrate,
							ArrayList<Goods_Dialog_Model> unitlist, String freecount,
							String acctype) {
						name.setText(proname);
					}
					@Override
					public void onFail(String result) {
						
					}
				});
			}
		});
		
		departname = (TextView) findViewById(R.id.tv_item_departname);
		// The tag starts as "" so confirm always writes a departidEQ key; org.json's put with a
		// null value would drop the key instead.
		departname.setTag("");
		departname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The department id goes into the tag, and that tag (not the visible name) is what
				// confirm sends.
				new Search_Depart_Dialog(Chart_Frame_Main_cp_xsqy_fx_sousuo.this,new Search_Depart_Dialog.onItemSelectListener(){
					@Override
					public void onSuccess(String cust_id, String cust_name) {
						departname.setText(cust_name);
						departname.setTag(cust_id);
					}
					@Override
					public void onFail(String result) {
					}
				});
			}
		});
		
		starttime = (DatePicker2) findViewById(R.id.tv_item_starttime);
		// The start date is prefilled from Tools.getThisTime(false); the end date keeps the
		// picker's own initial value.
		starttime.setText(Tools.getThisTime(false));
		
		endtime = (DatePicker2) findViewById(R.id.tv_item_endtime);
		
		findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Filter keys pair a field with an operator: name LIKE, sale time GE and LE for
				// the range, department id EQ. After a clear with nothing chosen, all four values
				// are empty strings.
				JSONObject obj = new JSONObject();
				try {
					obj.put("pronameLIKE", name.getText().toString());
					obj.put("saletimeGE", starttime.getText());
					obj.put("saletimeLE", endtime.getText());
					obj.put("departidEQ", departname.getTag());
					Intent intent = new Intent();
					intent.putExtra("params", obj.toString());
					// The caller recognises a search result by code 99 and reads the JSON string
					// from the "params" extra.
					setResult(99,intent);
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		findViewById(R.id.search_ce).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clear restores every field to "" including the department tag; unlike the first
				// opening, the start date is not prefilled again.
				name.setText("");
				starttime.setText("");
				endtime.setText("");
				departname.setText("");
				departname.setTag("");
			}
		});
	}
	
	
	
	/**
	 * A colour bar of size 5 in the app colour marks the selected tab; selected text grows from 16
	 * to 20.8 (16 × 1.3) and turns from grey to the app colour.
	 */
	private void ViewPagerSetting() {
		indicator.setScrollBar(new ColorBar(this, resources.getColor(R.color.AppColor), 5));
		float unSelectSize = 16;
		float selectSize = unSelectSize * 1.3f;
	
		int unSelectColor = Color.parseColor("#bbbbbb");
		int selectColor = resources.getColor(R.color.AppColor);
		indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor,
				unSelectColor));
	}

	@SuppressWarnings("deprecation")
	private void menuSetting() {
		// The drawable takes its resources from the field set in init, so this must run after
		// init, as onCreate does.
		drawerArrowDrawable = new DrawerArrowDrawable(resources);
		drawerArrowDrawable.setStrokeColor(resources.getColor(R.color.light_gray));
	}	
	
	/**
	 * Adapter for the indicator tabs
	 */
	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		
		private String[] tabName = {"浏览"};
		private LayoutInflater inflater;

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			inflater = LayoutInflater.from(getApplicationContext());
		}

		@Override
		public int getCount() {
			return tabName.length;
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			if (convertView == null) {
				// A view is inflated only when none is recycled; the cast below needs
				// frame_tabtext's root to be a TextView.
				convertView = inflate.inflate(R.layout.frame_tabtext, container, false);
			}
			TextView textView = (TextView) convertView; 
            textView.setText(tabName[position]);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			Fragment fragment = null;
			// Every position, including any beyond 0, returns the same chart_Frame_One instance.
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
