/*
 * Hosts the stock browsing screen: a one-tab ViewPager whose page is a Stock_Frame_One, a left
 * drawer with storage and product pickers, and a search icon that opens Stock_Frame_Main_sousuo.
 * Both search routes end in the fragment's getReprtInfo(1, json, true) with a JSON filter string,
 * so the page reloads with the new filter. onCreate must run init before ViewPagerSetting and
 * menuSetting, because both use the views, resources and fragment that init sets up.
 */
package com.cytatia.stock;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatia.mydialog.Goods_Dialog2;
import com.cytatia.mydialog.Stock_Dialog;
import com.cytatia.tools.DrawerArrowDrawable;
import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import org.json.JSONException;
import org.json.JSONObject;

public class Stock_Frame_Main extends BaseFragmentActivity {

	private ViewPager viewPager;
	private IndicatorViewPager indicatorViewPager;
	private FixedIndicatorView indicator;
	private LayoutInflater inflate;
	private Resources resources;
	private DrawerLayout drawer;
	private ImageView imageView;

	private float offset;
	private boolean flipped;
	private DrawerArrowDrawable drawerArrowDrawable;

	private Stock_Frame_One stock_Frame_One;// 常规报表界面
	private ImageView menu_search;
	private LinearLayout menu_root;

	/**
	 * Index of the page being shown. It is set by the pager's page-change listener and read by the
	 * drawer search to pick which fragment to query; with the single tab it stays 0.
	 */
	private int thisAty;
	private TextView name, proname;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_frame_main);
		init();
		ViewPagerSetting();
		menuSetting();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 99 is the request code the search icon uses, and the result code is not checked. When
		// the search screen closes without a result, data is null, so getStringExtra throws and
		// the catch leaves the list as it was.
		if (requestCode == 99) {
			try {
				String s = data.getStringExtra("params");
				stock_Frame_One.getReprtInfo(1, s, true);

			} catch (Exception e) {

			}
		}
	}

	private void init() {

		// A single fragment is created here (or the one restored by the fragment manager is kept)
		// and handed to the pager for every position, so searches always reach the page being shown.
		stock_Frame_One = restored(Stock_Frame_One.class);
		if (stock_Frame_One == null) {
			stock_Frame_One = new Stock_Frame_One(this);
		}
		viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		imageView = (ImageView) findViewById(R.id.drawer_indicator);
		resources = getResources();
		inflate = LayoutInflater.from(getApplicationContext());

		/* 搜索事件绑定 */
		menu_search = (ImageView) findViewById(R.id.menu_search);
		menu_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Stock_Frame_Main.this, Stock_Frame_Main_sousuo.class);
				// The filter chosen on the search form comes back in onActivityResult under this
				// request code.
				startActivityForResult(intent, 99);
			}
		});
		menu_root = (LinearLayout) findViewById(R.id.menu_root);
		// An empty listener still makes the drawer panel clickable, so taps on its blank area stop
		// there instead of reaching the page behind it.
		menu_root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		name = (TextView) findViewById(R.id.tv_item_name);
		name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picked storage name is only shown in the field; search_ok later reads it
				// back from the field's text.
				new Stock_Dialog(Stock_Frame_Main.this, new Stock_Dialog.onItemSelectListener() {

					@Override
					public void onSuccess(String cust_id, String cust_name) {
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
				new Goods_Dialog2(Stock_Frame_Main.this, null, new Goods_Dialog2.onItemSelectListener() {

					@Override
					public void onSuccess(String id, String name, String prono, String specification, String type, String mainunit, String mainunitid,
							String weightunit, String proprice, String returnrate, String freecount, String acctype) {
						proname.setText(name);
					}

					@Override
					public void onFail(String result) {

					}
				});;
			}
		});

		findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the drawer first, then sends the two field texts as the filter. A cleared
				// field sends an empty string: if only a product is picked, storagenameLIKE is
				// empty and pronameEQ is that product's name.
				drawer.closeDrawer(Gravity.START);
				JSONObject obj = new JSONObject();
				try {
					obj.put("table", "kcxx");
					obj.put("storagenameLIKE",name.getText().toString());
					obj.put("pronameEQ", proname.getText().toString());
					switch (thisAty) {
						case 0:
							stock_Frame_One.getReprtInfo(1, obj.toString(), true);
							break;

					}

				} catch (JSONException e) {

					e.printStackTrace();
				}

			}
		});
		findViewById(R.id.search_ce).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing only empties the fields; the list keeps its current filter until
				// search_ok or the search form sends a new one.
				name.setText("");
				proname.setText("");
			}
		});


	}

	private void ViewPagerSetting() {

		indicator.setScrollBar(new ColorBar(getApplicationContext(), resources.getColor(R.color.AppColor), 5));

		// Tab titles are 16 when unselected and 16 × 1.3 = 20.8 when selected.
		float unSelectSize = 16;
		float selectSize = unSelectSize * 1.3f;

		int selectColor = resources.getColor(R.color.AppColor);
		int unSelectColor = Color.parseColor("#bbbbbb");

		indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor, unSelectColor));

		viewPager.setOffscreenPageLimit(2);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {

			@Override
			public void onIndicatorPageChange(int preItem, int currentItem) {
				// Keeps thisAty in step with the pager so the drawer search targets the visible
				// page.
				thisAty = currentItem;
			}
		});

	}

	/**
	 * 侧边抽屉菜单设置
	 */
	private void menuSetting() {

		drawerArrowDrawable = new DrawerArrowDrawable(resources);
		drawerArrowDrawable.setStrokeColor(resources.getColor(R.color.light_gray));
		imageView.setImageDrawable(drawerArrowDrawable);
		drawer.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				offset = slideOffset;
				// The arrow's flip changes only near the ends of the slide: opening past 0.995
				// sets it, and closing below 0.005 clears it. In between it keeps its last state,
				// so a drawer dragged from open to half shut stays flipped while setParameter
				// still follows the offset.
				if (offset >= .995) {
					flipped = true;
					drawerArrowDrawable.setFlip(flipped);
				} else if (offset <= .005) {
					flipped = false;
					drawerArrowDrawable.setFlip(flipped);
				}
				drawerArrowDrawable.setParameter(offset);
			}
		});

		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isDrawerVisible is also true while the drawer is partly open, so a tap in
				// mid-slide closes it.
				if (drawer.isDrawerVisible(Gravity.START)) {
					drawer.closeDrawer(Gravity.START);
				} else {
					drawer.openDrawer(Gravity.START);
				}

			}
		});

	}

	public void btnListener(View v) {
		// Only the menu_return id finishes the activity; any other id does nothing.
		switch (v.getId()) {

		case R.id.menu_return:
			finish();
			break;
		}
	}

	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		private String[] tabName = { "浏览" };
		private LayoutInflater inflater = LayoutInflater.from(Stock_Frame_Main.this.getApplicationContext());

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

			// Both branches return the one shared fragment, so every position maps to the same
			// Stock_Frame_One.
			switch (position) {
				case 0:
					// 常规报表
					fragment = stock_Frame_One;
					break;

				default:
					// 常规报表
					fragment = stock_Frame_One;
					break;
		}
			return fragment;
		}

	}

}
