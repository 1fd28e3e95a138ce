/*
 * A search form that collects a customer, a saler, a start date and an end date. It hands them
 * back to the screen that opened it as a JSON filter for table "hkjz". The "biaoshi" extra picks
 * the mode: in mode 0 the customer is part of the filter, while modes 1 and 2 hide the customer
 * row and send an empty custidEQ. Picked ids are kept in the tags of the name and saler views
 * until confirm reads them. Confirm returns result code 99 and finishes; reset only clears the
 * picks.
 */
package com.cytatia.financing;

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

import com.cytatia.mydialog.Search_Saler_Dialog;
import com.cytatia.mydialog.ZhangWuKH_Dialog;
import com.cytatia.tools.DatePicker2;
import com.cytatia.tools.DrawerArrowDrawable;
import com.cytatia.tools.Tools;
import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import org.json.JSONException;
import org.json.JSONObject;

public class Financing_Frame_Main_sousuo extends BaseFragmentActivity {

	private FixedIndicatorView indicator;
	private LayoutInflater inflate;
	private Resources resources;
	private int thisAty = 0;
	private Financing_Frame_KH chart_Frame_kh;
	private Financing_Frame_YWY chart_Frame_ywy;
	private ImageView menu_return;
	private LinearLayout menu_root;
	private TextView saler;
	private TextView name;
	private DatePicker2 starttime;
	private DatePicker2 endtime;
	private LinearLayout ll_kehu;
	/**
	 * Mode string read from the "biaoshi" extra. It is parsed with Integer.valueOf, so it must be
	 * a decimal number string; values other than 0, 1 or 2 make confirm do nothing.
	 */
	private String biao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.financing_frame_main_sousuo);
		// Read before init(), because init() and the confirm handler both branch on it.
		biao = getIntent().getStringExtra("biaoshi");
		init();
		menuSetting();
	}

	private void init() {
		ll_kehu = (LinearLayout)findViewById(R.id.ll_kehu);
		// Modes 1 and 2 never send a customer id, so the customer picker is hidden for them.
		if (Integer.valueOf(biao) == 1 || Integer.valueOf(biao) == 2) {
			ll_kehu.setVisibility(View.GONE);
		}
		inflate = LayoutInflater.from(getApplicationContext());
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		resources = this.getResources();
		menu_return = (ImageView) findViewById(R.id.menu_return);
		menu_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		menu_root = (LinearLayout) findViewById(R.id.menu_root);
		// Setting a listener, even an empty one, makes the view clickable, so taps on this bar are
		// absorbed here and go no further.
		menu_root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		name = (TextView) findViewById(R.id.tv_item_name);
		// The tag holds the picked customer id. It starts as "" so getTag().toString() at confirm
		// has a value even when nothing was picked.
		name.setTag("");
		name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new ZhangWuKH_Dialog(Financing_Frame_Main_sousuo.this, new ZhangWuKH_Dialog.onItemSelectListener() {

					@Override
					public void onSuccess(String cust_id, String cust_name) {
						// The visible text is the name, while the tag keeps the id that confirm
						// sends as custidEQ.
						name.setText(cust_name);
						name.setTag(cust_id);
					}

					@Override
					public void onFail(String result) {

					}
				});
			}
		});
		saler = (TextView) findViewById(R.id.tv_item_saler);
		saler.setTag("");
		saler.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new Search_Saler_Dialog(Financing_Frame_Main_sousuo.this, new Search_Saler_Dialog.onItemSelectListener() {

					@Override
					public void onSuccess(String cust_id, String cust_name) {
						// Same split as the customer picker: the tag holds the id sent as
						// saleridEQ and the text shows the name.
						saler.setTag(cust_id);
						saler.setText(cust_name);
					}

					@Override
					public void onFail(String result) {

					}
				});
			}
		});
		starttime = (DatePicker2) findViewById(R.id.tv_item_starttime);
		// Only the start date gets a default, from Tools.getThisTime(false); the end date keeps
		// whatever the layout gives it.
		starttime.setText(Tools.getThisTime(false));
		endtime = (DatePicker2) findViewById(R.id.tv_item_endtime);

		findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				JSONObject obj = new JSONObject();
				try {
					// Mode 0 filters by customer, saler and date range, and also returns the raw
					// dates as "kaishi" and "jieshu" next to the JSON.
					if (Integer.valueOf(biao) == 0) {
						obj.put("table", "hkjz");
						obj.put("custidEQ", name.getTag().toString());
						obj.put("saleridEQ", saler.getTag().toString());
						obj.put("createtimeGE", starttime.getText());
						obj.put("createtimeLE", endtime.getText());
						Intent intent = new Intent();
						intent.putExtra("params", obj.toString());
						intent.putExtra("biaoshi", "kh");
						intent.putExtra("kaishi",starttime.getText());
						intent.putExtra("jieshu", endtime.getText());
						// Result code 99 together with the "biaoshi" value ("kh" or "ywy") tells
						// the caller which list the filter is for.
						setResult(99, intent);
						finish();
					} else if (Integer.valueOf(biao) == 1 || Integer.valueOf(biao) == 2) {
						obj.put("table", "hkjz");
						obj.put("custidEQ", "");
						obj.put("saleridEQ", saler.getTag().toString());
						obj.put("createtimeGE", starttime.getText());
						obj.put("createtimeLE", endtime.getText());
						Intent intent = new Intent();
						intent.putExtra("params", obj.toString());
						intent.putExtra("biaoshi", "ywy");
						setResult(99, intent);
						finish();
					}

				} catch (JSONException e) {
					// If a put fails, setResult and finish are skipped and the form stays open.
					e.printStackTrace();
				}

			}
		});
		findViewById(R.id.search_ce).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				name.setText("");
				saler.setText("");
				// The dates are set back to their own text, so reset keeps the chosen range and
				// clears only the name and saler picks.
				starttime.setText(starttime.getText().toString());
				endtime.setText(endtime.getText().toString());

				name.setTag("");
				saler.setTag("");

			}
		});
	}

	/**
	 * Styles the tab indicator: a 5-pixel bar in the app colour, with the selected tab text at 16
	 * × 1.3 = 20.8 in the app colour and other tabs at 16 in #bbbbbb.
	 */
	private void ViewPagerSetting() {
		indicator.setScrollBar(new ColorBar(this, resources.getColor(R.color.AppColor), 5));
		float unSelectSize = 16;
		float selectSize = unSelectSize * 1.3f;
		int unSelectColor = Color.parseColor("#bbbbbb");
		int selectColor = resources.getColor(R.color.AppColor);
		indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor, unSelectColor));
	}

	private DrawerArrowDrawable drawerArrowDrawable;
	private boolean flipped;
	private float offset;

	/**
	 * Builds the arrow drawable with a light gray stroke; it needs the resources field set earlier
	 * in init().
	 */
	private void menuSetting() {
		drawerArrowDrawable = new DrawerArrowDrawable(resources);
		drawerArrowDrawable.setStrokeColor(resources.getColor(R.color.light_gray));
	}

	/**
	 * A pager adapter with a single tab, "浏览", whose page is the chart_Frame_kh fragment.
	 */
	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		private String[] tabName = { "浏览" };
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
				// Tab views come from the activity's inflate field and are inflated only when no
				// recycled view is passed in.
				convertView = inflate.inflate(R.layout.frame_tabtext, container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(tabName[position]);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// 一个Tab页面对应一个Fragment，
			return chart_Frame_kh;
		}
	}
}
