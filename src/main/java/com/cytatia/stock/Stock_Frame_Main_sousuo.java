/*
 * Collects a stock search filter and returns it to the screen that started it. The storage and
 * product fields are filled by picker dialogs. search_ok packs their texts into a JSON string with
 * the same keys Stock_Frame_Main uses for its drawer search, puts it in the params extra of the
 * result intent and finishes, so Stock_Frame_Main reloads its list with that filter. onCreate runs
 * init, which finds the views and binds the listeners, before menuSetting.
 */
package com.cytatia.stock;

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

import com.cytatia.mydialog.Goods_Dialog2_1;
import com.cytatia.mydialog.Stock_Dialog;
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

public class Stock_Frame_Main_sousuo extends BaseFragmentActivity {

	private FixedIndicatorView indicator;
	private LayoutInflater inflate;
	private Resources resources;

	private float offset;
	private boolean flipped;

	private Stock_Frame_One chart_Frame_One;// 常规报表界面

	private DrawerArrowDrawable drawerArrowDrawable;
	private LinearLayout menu_root;

	private int thisAty = 0;
	private ImageView menu_return;

	private DatePicker2 starttime, endtime;

	private TextView name, proname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_frame_main_sousuo);
		init();
		menuSetting();

	}

	private void init() {
		inflate = LayoutInflater.from(getApplicationContext());
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		resources = getResources();
		chart_Frame_One = new Stock_Frame_One(this);

		menu_return = (ImageView) findViewById(R.id.menu_return);
		// Finishing without setResult sends no intent back, so Stock_Frame_Main receives null data
		// and keeps its current list.
		menu_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		menu_root = (LinearLayout) findViewById(R.id.menu_root);
		// The empty listener makes the panel clickable, so taps on its blank area are consumed by
		// it and not passed to views behind.
		menu_root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		name = (TextView) findViewById(R.id.tv_item_ckname);
		name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new Stock_Dialog(Stock_Frame_Main_sousuo.this, new Stock_Dialog.onItemSelectListener() {

					@Override
					public void onSuccess(String cust_id, String cust_name) {
						// Only the picked storage name is kept, as the field's text, which
						// search_ok reads back.
						name.setText(cust_name);
					}

					@Override
					public void onFail(String result) {

					}
				});
			}
		});
		proname = (TextView) findViewById(R.id.tv_item_proname);
		proname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new Goods_Dialog2_1(Stock_Frame_Main_sousuo.this, null, new Goods_Dialog2_1.onItemSelectListener() {

					@Override
					public void onSuccess(String id, String name, String prono, String specification, String type, String mainunit, String mainunitid,
							String weightunit, String proprice, String returnrate, String freecount, String acctype) {
						// Only the product name is kept; the other values the dialog reports are
						// dropped.
						proname.setText(name);
					}

					@Override
					public void onFail(String result) {

					}
				});
			}
		});
		starttime = (DatePicker2) findViewById(R.id.tv_item_starttime);
		// The start field is preset from Tools.getThisTime(false) each time the screen opens; the
		// end field is left as the layout gives it.
		starttime.setText(Tools.getThisTime(false));
		endtime = (DatePicker2) findViewById(R.id.tv_item_endtime);

		findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				JSONObject obj = new JSONObject();
				try {
					obj.put("table", "kcxx");
					// Both keys take the field texts as they are, so an empty field sends an empty
					// string. For example, only a storage picked gives pronameEQ as an empty
					// string.
					obj.put("storagenameLIKE",name.getText().toString());
					obj.put("pronameEQ", proname.getText().toString());

					// 返回给Stock_Frame_Main
					Intent intent = new Intent();
					intent.putExtra("params", obj.toString());
					// The result code is 99, but Stock_Frame_Main matches on its own request code,
					// which is also 99, and reads only the params extra.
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
				// Clears only the two picker fields; the date fields keep their values.
				name.setText("");
				proname.setText("");
			}
		});

	}

	private void ViewPagerSetting() {

		indicator.setScrollBar(new ColorBar(this, resources.getColor(R.color.AppColor), 5));

		float unSelectSize = 16;
		float selectSize = unSelectSize * 1.3f;

		int selectColor = resources.getColor(R.color.AppColor);
		int unSelectColor = Color.parseColor("#bbbbbb");

		indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor, unSelectColor));

	}

	/**
	 * 侧边抽屉菜单设置
	 */
	private void menuSetting() {

		// Uses the resources that init reads, which is why onCreate calls init first.
		drawerArrowDrawable = new DrawerArrowDrawable(resources);
		drawerArrowDrawable.setStrokeColor(resources.getColor(R.color.light_gray));


	}

	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		private String[] tabName = { "浏览" };
		private LayoutInflater inflater = LayoutInflater.from(Stock_Frame_Main_sousuo.this.getApplicationContext());

		public MyAdapter(FragmentManager arg0) {
			super(arg0);

		}

		@Override
		public int getCount() {
			return tabName.length;
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {

			if (convertView == null) {
				convertView = inflate.inflate(R.layout.frame_tabtext, container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(tabName[position]);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			Fragment fragment = null;

			switch (position) {
				case 0:
					// 常规报表
					fragment = chart_Frame_One;
					break;

				default:
					// 常规报表
					fragment = chart_Frame_One;
					break;
			}
			return fragment;
		}

	}

}
