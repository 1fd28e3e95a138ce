/*
 * Hosts a one-tab pager whose only page is a Competing_Frame_One list, plus a start-side drawer
 * with a search form. onCreate must call init before ViewPagerSetting and menuSetting, because
 * both use the views, resources and fragment that init stores. Pressing search closes the drawer
 * and builds a JSON filter from the table name and the typed text. It then asks the fragment for
 * page 1 with clearing on. thisAty holds the current pager index, and it decides which fragment
 * receives the query.
 */
package com.cytatia.competing;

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

import com.cytatia.competing.add.Competing_Add_Aty;
import com.cytatia.tools.DrawerArrowDrawable;
import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.yh.materialdesign.edittext.MaterialEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class Competing_Frame_Main extends BaseFragmentActivity{
	
	private IndicatorViewPager indicatorViewPager;
	private FixedIndicatorView indicator;
	private ViewPager viewPager  ;
	
	private LayoutInflater inflate;
	private Resources resources;
	
	private Competing_Frame_One competing_Frame_One;
	
	/**
	 * Set by the pager's page-change listener. It starts at 0, which is the only tab.
	 */
	private int thisAty;
	
	//侧拉菜单的参数
	private ImageView imageView;
	private DrawerArrowDrawable drawerArrowDrawable;
	/**
	 * Last drawer slide fraction, from 0 when closed to 1 when open; it drives the arrow
	 * drawable's shape.
	 */
	private float offset;
	/**
	 * Which way the arrow faces; changed only near the ends of a slide.
	 */
	private boolean flipped;
	private DrawerLayout drawer;
	private LinearLayout menu_root;
	//查询的相关内容
	private MaterialEditText name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.competing_frame_main);
		init();
		ViewPagerSetting();
		menuSetting();
	}

	private void init() {
		//fragment
		competing_Frame_One = restored(Competing_Frame_One.class);
		if (competing_Frame_One == null) {
			competing_Frame_One = new Competing_Frame_One(this);
		}
		//viewpager
		viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		//侧拉菜单
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		imageView = (ImageView) findViewById(R.id.drawer_indicator);
		
		resources = getResources();
		inflate = LayoutInflater.from(getApplicationContext());
		menu_root = (LinearLayout) findViewById(R.id.menu_root);
		// Setting a listener makes the menu panel clickable, so taps on it are consumed instead of
		// reaching the views beneath.
		menu_root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		/** 查询相关 */
		name = (MaterialEditText) findViewById(R.id.tv_item_name);
		findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				drawer.closeDrawer(Gravity.START);
				JSONObject obj = new JSONObject();
				try {
					obj.put("table", "jpgl");
					// The typed text is sent unchanged. Typing "abc" gives an object with table
					// "jpgl" and thispronameLIKE "abc".
					obj.put("thispronameLIKE", name.getText().toString());
					switch (thisAty) {
					case 0:
						// Page 1 with clearing on replaces the list. The fragment stores this
						// filter string, so later load-more pages use it too.
						competing_Frame_One.getReprtInfo(1,obj.toString(),true);
						break;

					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		findViewById(R.id.search_ce).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only clears the text. The list keeps the last filter until search runs again, or
				// until a pull-to-refresh reloads without a filter.
				name.setText("");
			}
		});
	}
	
	private void ViewPagerSetting() {
		indicator.setScrollBar(new ColorBar(getApplicationContext(),
				resources.getColor(R.color.AppColor), 5));
		float unSelectSize = 16;
		// The selected tab text is 1.3 times the unselected size, so 16 becomes 20.8.
		float selectSize = unSelectSize * 1.3f;
		int unSelectColor = Color.parseColor("#bbbbbb");
		int selectColor = resources.getColor(R.color.AppColor);
		indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize,
				unSelectSize, selectColor, unSelectColor));
		viewPager.setOffscreenPageLimit(2);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		indicatorViewPager
		.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
			@Override
			public void onIndicatorPageChange(int preItem, int currentItem) {
				// Only this index changes; the search handler reads it on its next click.
				thisAty = currentItem;
			}
		});
	}
	
	private void menuSetting() {
		drawerArrowDrawable = new DrawerArrowDrawable(resources);
		drawerArrowDrawable
				.setStrokeColor(resources.getColor(R.color.light_gray));
		imageView.setImageDrawable(drawerArrowDrawable);

		drawer.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				offset = slideOffset;

				// Sometimes slideOffset ends up so close to but not quite 1 or
				// 0.
				if (slideOffset >= .995) {
					// The flip is set only at 0.995 and above or 0.005 and below, so the arrow
					// changes direction once per full open or close. For example, 0.997 sets it
					// true, while 0.5 leaves it unchanged.
					flipped = true;
					drawerArrowDrawable.setFlip(flipped);
				} else if (slideOffset <= .005) {
					flipped = false;
					drawerArrowDrawable.setFlip(flipped);
				}

				// The shape follows every slide step, including the ones between the flip
				// thresholds.
				drawerArrowDrawable.setParameter(offset);
			}
		});

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A drawer that is even partly visible counts as open, so a tap mid-slide closes
				// it.
				if (drawer.isDrawerVisible(Gravity.START)) {
					drawer.closeDrawer(Gravity.START);
				} else {
					drawer.openDrawer(Gravity.START);
				}
			}
		});
	}
	
	
	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		/**
		 * There is a single tab name, so getCount returns 1 and only position 0 is ever requested.
		 */
		private String[] tabName = { "浏览"};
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
                // A tab view is inflated only when none is recycled. Its root must be a TextView,
                // because it is cast directly below.
                convertView = inflate.inflate(R.layout.frame_tabtext, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(tabName[position]);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
        	// Every position returns the same fragment instance, so the pager can hold only one
        	// page.
        	switch (position) {
			case 0:
				return competing_Frame_One;
			default:
				return competing_Frame_One;
			}
           
        }
	}
	
	/**
	 * Public and taking a single View, the form Android requires for a layout XML onClick handler.
	 * Ids other than return and add are ignored.
	 */
	public void btnListener(View v) {
		switch (v.getId()) {
		case R.id.menu_return:
			finish();
			break;
		case R.id.menu_add:
			startActivity(new Intent(this, Competing_Add_Aty.class));
			break;
		}
	}
}
