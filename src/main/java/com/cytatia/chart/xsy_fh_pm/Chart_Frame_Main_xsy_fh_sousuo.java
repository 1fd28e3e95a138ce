/*
 * Shows a search form where the user picks a salesperson and a product through dialogs and enters
 * a date range, then hands those choices back to the calling activity as one JSON filter string.
 * Each picker's TextView shows the chosen name, and its tag holds the chosen id, which is what
 * gets sent. An empty-string tag stands for "no choice". The confirm button builds the filter,
 * sets result code 99 and closes the screen. The clear button resets every field without closing.
 * onCreate must set the layout before init runs, because init looks up all of its views by id.
 */
package com.cytatia.chart.xsy_fh_pm;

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

import com.cytatia.mydialog.Goods_Dialog;
import com.cytatia.mydialog.Goods_Dialog_Model;
import com.cytatia.mydialog.XSY_Dialog;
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

public class Chart_Frame_Main_xsy_fh_sousuo extends BaseFragmentActivity {
    private int thisAty = 0;
	private DrawerArrowDrawable drawerArrowDrawable;
	private float offset;
	private boolean flipped;
	private FixedIndicatorView indicator;
	private LayoutInflater inflate;
	private Resources resources;
	/**
	 * Built in init with this activity as its context.
	 */
	private Chart_Frame_One_xsy_fh_pm chart_Frame_One;
	private ImageView menu_return;
	private LinearLayout  menu_root;
	private TextView xsyname;
	private TextView name;
	private DatePicker2 starttime;
	private DatePicker2 endtime; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart_frame_main_xsy_fh_sousuo);
		init();
		menuSetting();
		}
	
	/**
	 * Wires the back button, the two picker fields, the date fields and the confirm and clear
	 * buttons.
	 */
	private void init() {
		inflate = LayoutInflater.from(getApplicationContext());
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		resources = getResources();
		chart_Frame_One = new Chart_Frame_One_xsy_fh_pm(this);
		menu_return = (ImageView) findViewById(R.id.menu_return);
		menu_return.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
			 
		 });
		 // Registering a listener makes the root clickable, so taps on it are handled here and do
		 // nothing.
		 menu_root = (LinearLayout) findViewById(R.id.menu_root);
		 menu_root.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			}
		 });
		 
		 
			xsyname = (TextView) findViewById(R.id.tv_item_xsyname);
			// Starting with an empty-string tag means search_ok's getTag().toString() yields ""
			// instead of failing when no salesperson was picked.
			xsyname.setTag("");
			xsyname.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog reports the chosen id and name; the id goes into the tag, which
					// search_ok later sends as saleridEQ, while onFail keeps any earlier choice.
					new XSY_Dialog(Chart_Frame_Main_xsy_fh_sousuo.this,new XSY_Dialog.onItemSelectListener() {  
						@Override
				    	public void onSuccess(String cust_id,String cust_name) {
							xsyname.setText(cust_name);
							xsyname.setTag(cust_id);
				    	}
				    	@Override
				    	public void onFail(String result) {
				    	}
				    });
				}
			});
			name = (TextView) findViewById(R.id.tv_item_name);
			name.setTag("");
			name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Of the many values the goods dialog returns, only the id (kept in the tag,
					// sent as proidEQ) and proname (shown as text) are used.
					new Goods_Dialog(Chart_Frame_Main_xsy_fh_sousuo.this,null,new Goods_Dialog.onItemSelectListener() {  
						@Override
				    	public void onSuccess(String id,String proname,String prono,String specification,String returnrate,ArrayList<Goods_Dialog_Model> unitlist,String freecount, String acctype) {
							name.setText(proname);
							name.setTag(id);
				    	}
				    	@Override
				    	public void onFail(String result) {
				    	}
				    });
				}
			});
			starttime = (DatePicker2) findViewById(R.id.tv_item_starttime);
			// Only the start date gets an initial value here; the end date keeps whatever the
			// layout gives it.
			starttime.setText(Tools.getThisTime(false));
			endtime = (DatePicker2) findViewById(R.id.tv_item_endtime);
			findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// pronoEQ and specificationLIKE are always sent empty; the two dates are sent
					// exactly as the pickers display them.
					JSONObject obj=new JSONObject();
					try {
						obj.put("saleridEQ", xsyname.getTag().toString());
						obj.put("proidEQ", name.getTag().toString());
						obj.put("pronoEQ", "");
						obj.put("specificationLIKE", "");
						obj.put("createtimeGE", starttime.getText());
						obj.put("createtimeLE", endtime.getText());
						Intent intent = new Intent();
						intent.putExtra("params", obj.toString());
						// The caller receives result code 99 and reads the filter from the
						// "params" extra; if a put throws, no result is set and the screen stays
						// open.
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
					// Tags are reset along with the text so a later search sends empty ids; the
					// start date loses its initial value too.
					xsyname.setText("");
					xsyname.setTag("");
					name.setText("");
					name.setTag("");
					starttime.setText("");
					endtime.setText("");
				}
			});
	}
	/**
	 * Sets a 5-unit AppColor bar under the tabs and text transitions in which the selected tab's
	 * text is 1.3 times the unselected size, 16 becoming 20.8, coloured AppColor versus light
	 * grey.
	 */
	private void ViewPagerSetting() {
		indicator.setScrollBar(new ColorBar(this, resources
				.getColor(R.color.AppColor), 5));
		float unSelectSize = 16;
		float selectSize = unSelectSize * 1.3f;
		int unSelectColor = Color.parseColor("#bbbbbb");
		int selectColor = resources.getColor(R.color.AppColor);
		indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize,
				selectColor, unSelectColor));
	}
	
	private void menuSetting() {
		drawerArrowDrawable = new DrawerArrowDrawable(resources);
		drawerArrowDrawable.setStrokeColor(resources.getColor(R.color.light_gray));
	}
	
	/**
	 * Pager adapter with a single "浏览" tab whose page is the activity's one chart_Frame_One
	 * instance.
	 */
	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		private String[] tabName = {"浏览"};
		private LayoutInflater inflater = LayoutInflater
				.from(getApplicationContext());
		
		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}
		@Override
		public int getCount() {
			return tabName.length;
		}
		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			// Inflates the tab's text view only when there is no view to reuse, then sets its
			// label from tabName.
			if (convertView == null) {
				convertView = inflate.inflate(
						R.layout.frame_tabtext, container,
						false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(tabName[position]);
			return convertView;
		}
		@Override
		public Fragment getFragmentForPage(int position) {
			// Every position, including any beyond the single tab, returns the same fragment
			// instance.
			switch (position) {
			case 0:
				return chart_Frame_One;
			default:
				return chart_Frame_One;
			}
		}
	}
}
