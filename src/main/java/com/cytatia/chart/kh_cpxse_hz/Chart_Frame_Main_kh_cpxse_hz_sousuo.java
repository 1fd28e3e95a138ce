/*
 * Collects search filters for a report and hands them back to the activity that opened this
 * screen. The filters are a product picked in a goods dialog, a customer picked in a customer
 * dialog, and a start and end date. onCreate sets the layout, init wires the controls, and
 * menuSetting builds a drawer arrow drawable. Confirming packs the fields into JSON, returns that
 * text under the "params" extra with result code 99 and closes the screen, while clearing empties
 * every field. The product field shows the name as its text and keeps the id in its tag, and the
 * search sends the tag.
 */
package com.cytatia.chart.kh_cpxse_hz;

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
import com.cytatia.mydialog.Cust_Dialog;
import com.cytatia.mydialog.Goods_Dialog;
import com.cytatia.mydialog.Goods_Dialog_Model;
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

public class Chart_Frame_Main_kh_cpxse_hz_sousuo extends BaseFragmentActivity {
	private FixedIndicatorView indicator;
	private LayoutInflater inflate;
	/**
	 * Created in init with this activity as context and reached only through MyAdapter's pages.
	 */
	private Chart_Frame_One_cp_fh_pm chart_Frame_One;
	private DrawerArrowDrawable drawerArrowDrawable;
	private float offset;
	private boolean flipped;
	private Resources resources;
	private ImageView menu_return;
	private int thisAty = 0;
	private LinearLayout menu_root;
	/**
	 * name keeps the selected product id in its tag; custname keeps only the displayed text.
	 */
	private TextView name,custname;
	private DatePicker2 starttime,endtime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before init, because init looks up every view by id in this layout.
		setContentView(R.layout.chart_frame_main_kh_cpxse_hz_sousuo);
		init();
		// Runs after init because it reads the resources field that init assigns.
		menuSetting();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		// Used by MyAdapter.getViewForTab to inflate tab views.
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
		// Registering even an empty listener makes the view clickable, so taps on the menu root
		// are consumed here.
		menu_root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		name = (TextView) findViewById(R.id.tv_item_name);
		// Starts as an empty tag so the search can call getTag().toString() before any product is
		// picked, instead of hitting a null tag.
		name.setTag("");
		name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// On success only the product name and id are kept and the other returned fields
				// are ignored; on failure the field keeps its previous value.
				new Goods_Dialog(Chart_Frame_Main_kh_cpxse_hz_sousuo.this, null, new Goods_Dialog.onItemSelectListener() {
		
					@Override
					public void onSuccess(String id, String proname, String prono, String specification, String returnrate,
							ArrayList<Goods_Dialog_Model> unitlist, String freecount, String acctype) {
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
		custname.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new Cust_Dialog(Chart_Frame_Main_kh_cpxse_hz_sousuo.this, new Cust_Dialog.onItemSelectListener() {
					
					@Override
					public void onSuccess(String cust_id, String cust_name) {
						custname.setText(cust_name);
					}
					@Override
					public void onFail(String result) {
					}
				});
			}
		});
		
		
		starttime = (DatePicker2) findViewById(R.id.tv_item_starttime);
		// The start date is pre-filled while the end date keeps its layout default.
		starttime.setText(Tools.getThisTime(false));
		endtime = (DatePicker2) findViewById(R.id.tv_item_endtime);
		
		findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JSONObject obj =new JSONObject();
				try {
					// Keys sent back: the customer text as custnameLIKE, the product id from the
					// tag as proid, and both dates as their shown text.
					obj.put("custnameLIKE", custname.getText().toString());
					obj.put("proid", name.getTag().toString());
					obj.put("starttime", starttime.getText());
					obj.put("endtime", endtime.getText());
					Intent intent =new Intent();
					intent.putExtra("params", obj.toString());
					// The caller must check for result code 99 and read "params". finish only runs
					// when every put succeeded; after a JSONException the screen stays open.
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
				name.setText("");
				// The tag is reset as well, so a cleared product sends an empty proid. The start
				// date is blanked, not restored to its default.
				name.setTag("");
				starttime.setText("");
				endtime.setText("");
			}
		});
	}

	private void ViewPagerSetting() {

		// Sets the indicator's bar to the app color, height 5. Tab text is 16 when unselected and
		// 16 × 1.3 = 20.8 when selected, and changes from gray to the app color.
		indicator.setScrollBar(new ColorBar(this,resources.getColor(R.color.AppColor), 5));
		float unSelectSize   = 16;
		float selectSize = unSelectSize * 1.3f;
		int unSelectColor = Color.parseColor("#bbbbbb");
		int selectColor = resources.getColor(R.color.AppColor);
		indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor, unSelectColor));
	}

	@SuppressWarnings("deprecation")
	private void menuSetting() {
		// Builds a drawer arrow with a light gray stroke from the resources set in init.
		drawerArrowDrawable = new DrawerArrowDrawable(resources);
		drawerArrowDrawable.setStrokeColor(resources.getColor(R.color.light_gray));
	}

	/**
	 * Tab adapter with a single tab, because getCount returns the length of the one-entry tabName
	 * array.
	 */
	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		private String[] tabName = { "浏览" };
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
				// Inflates a new tab view only when none is recycled, using the activity's inflate
				// field.
				convertView = inflate.inflate(R.layout.frame_tabtext, container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(tabName[position]);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			Fragment fragment = null;
			// Every position falls through to default, so each page is the same chart_Frame_One
			// instance.
			switch (position) {
			case 0:
			default:
				fragment = chart_Frame_One;
				break;
			}
			return fragment;
		}
	}
	
}
