/*
 * Hosts a news screen made of a one-tab ViewPager, whose page is a News_Frame_One, and a side
 * drawer holding a search form. onCreate must run init before ViewPagerSetting and menuSetting,
 * since both use views, resources and the inflater that init stores in fields. Pressing the
 * drawer's confirm button closes the drawer, turns the title and date range into a JSON filter and
 * asks the fragment to reload page 1 with it, clearing the old list. The indicator's page-change
 * listener keeps thisAty current, and the search handler uses that value to choose which page
 * receives the query.
 */
package com.cytatia.news;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatia.tools.DatePicker2;
import com.cytatia.tools.DrawerArrowDrawable;
import com.cytatia.tools.Tools;
import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.IndicatorViewPager.IndicatorFragmentPagerAdapter;
import com.shizhefei.view.indicator.IndicatorViewPager.OnIndicatorPageChangeListener;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.yh.materialdesign.edittext.MaterialEditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息
 */
public class News_Frame_Main extends BaseFragmentActivity {
	private ViewPager viewPager;
	private IndicatorViewPager indicatorViewPager;
	private FixedIndicatorView indicator;
	private Resources resources;
	private News_Frame_One news_Frame_One;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_frame_main);
		init();
		ViewPagerSetting();
		menuSetting();
	}

	/**
	 * 基本初始化
	 */
	private void init() {
		// Reuses the fragment returned by restored when it is not null; otherwise a new one is
		// built with this activity as its context, so the pager and the search handler share one
		// instance.
		news_Frame_One = restored(News_Frame_One.class);
		if (news_Frame_One == null) {
			news_Frame_One = new News_Frame_One(this);
		}
		viewPager=(ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
		indicator=(FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		drawer=(DrawerLayout) findViewById(R.id.drawer_layout);
		imageView=(ImageView) findViewById(R.id.drawer_indicator);
		resources =getResources();
		inflate=LayoutInflater.from(getApplicationContext());
		//筛选初始化
		menu_root=(LinearLayout) findViewById(R.id.menu_root);
		menu_root.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {//拦截触摸事件
				
			}
		});
		name=(MaterialEditText) findViewById(R.id.tv_item_name);//标题
		ordertimeGE=(DatePicker2) findViewById(R.id.tv_item_ordertimeGE);//日期从.ge
		// The start date is preset from Tools.getThisTime(false), so the first filtered search is
		// bounded by that value unless the user changes it.
		ordertimeGE.setText(Tools.getThisTime(false));
		ordertimeLE=(DatePicker2) findViewById(R.id.tv_item_ordertimeLE);
		findViewById(R.id.search_ok).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				drawer.closeDrawer(Gravity.START);
				JSONObject obj = new JSONObject();
				try {
					// Each key pairs a field name with an operator suffix; typenameEQ is fixed so
					// results stay in the same category the fragment loads by default.
					obj.put("titleLIKE", name.getText().toString());
					obj.put("typenameEQ", "新闻");
					obj.put("publishtimeGE", ordertimeGE.getText());
					obj.put("publishtimeLE", ordertimeLE.getText());
					// Only page 0 has a handler; with a single tab, thisAty stays 0 and every
					// search reaches news_Frame_One.
					switch (thisAty) {
					case 0:
						news_Frame_One.getReprtInfo(1, obj.toString(), true);
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		findViewById(R.id.search_ce).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Clearing only empties the fields; the list keeps its current results until the
				// next search.
				name.setText("");
				ordertimeGE.setText("");
				ordertimeLE.setText("");
			}
		});
	}
	/**
	 * 设置ViewPager
	 */
	private void ViewPagerSetting() {
		indicator.setScrollBar(new ColorBar(getApplicationContext(),resources.getColor(R.color.AppColor), 5));
		// Selected tab text is 1.3 times the base size of 16, which gives 20.8, and the transition
		// listener moves between the two sizes and colours.
		float unSelectSize=16; float selectSize = unSelectSize*1.3f;
		int unSelectColor=Color.parseColor("#bbbbbb");
		int selectColor=resources.getColor(R.color.AppColor);
		indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor, unSelectColor));
		viewPager.setOffscreenPageLimit(2);// 预加载
		indicatorViewPager=new IndicatorViewPager(indicator, viewPager);
		// The adapter's tab views are inflated with the inflate field, so init must have run
		// before this point.
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		indicatorViewPager.setOnIndicatorPageChangeListener(new OnIndicatorPageChangeListener() {//记录当前页面位置
			public void onIndicatorPageChange(int preItem, int currentItem) {
				thisAty=currentItem;
			}
		});
	}
	private class MyAdapter extends IndicatorFragmentPagerAdapter {
		/**
		 * The tab count comes from this array's length, one here, so each added title adds a tab.
		 */
		private String[] tabName = { "浏览" };
		private LayoutInflater inflater;

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			inflater=LayoutInflater.from(getApplicationContext());
		}

		public int getCount() {
			return tabName.length;
		}

		public View getViewForTab(int position, View convertView, ViewGroup container) {
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.frame_tabtext, container,false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(tabName[position]);
			return convertView;
		}

		/**
		 * Every position returns the same fragment instance created in init.
		 */
		public Fragment getFragmentForPage(int position) {
			switch (position){
				case 0:
					return news_Frame_One;
				default:
					return news_Frame_One;
			}
		}
	}
	/**
	 * Starts at 0, matching the first page before any page change is reported.
	 */
	private int thisAty;// 用以标示当前页面位置
	//***************************************************筛选部分*******************************************************************************************
	private DrawerLayout drawer;// 筛选
	private DrawerArrowDrawable drawerArrowDrawable;
	private ImageView imageView;
	private float offset;
	private boolean flipped;
	private LinearLayout menu_root;
	private LayoutInflater inflate;
	private MaterialEditText name;
	private DatePicker2 ordertimeGE;
	private DatePicker2 ordertimeLE;//结束日期
	/**
	 * 筛选图标
	 */
	private void menuSetting() {
		drawerArrowDrawable = new DrawerArrowDrawable(resources);
		drawerArrowDrawable.setStrokeColor(resources
				.getColor(R.color.light_gray));
		imageView.setImageDrawable(drawerArrowDrawable);
		drawer.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			// Each slide step passes the 0 to 1 offset to the arrow drawable. Flip is set only at
			// 0.995 or above and at 0.005 or below, and it keeps its last value in between: an
			// offset of 0.997 flips the arrow, and a later 0.5 leaves it flipped.
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				offset = slideOffset;
				// Sometimes slideOffset ends up so close to but not quite 1 or
				// 0.
				if (slideOffset >= .995) {
					flipped = true;
					drawerArrowDrawable.setFlip(flipped);
				} else if (slideOffset <= .005) {
					flipped = false;
					drawerArrowDrawable.setFlip(flipped);
				}
				drawerArrowDrawable.setParameter(offset);
			}
		});
		imageView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Toggles the drawer by its visibility, so a tap while the drawer is partly open
				// closes it.
				if (drawer.isDrawerVisible(Gravity.START))
					drawer.closeDrawer(Gravity.START);
				else
					drawer.openDrawer(Gravity.START);
			}
		});
	}
	/**
	 * Reacts only to the menu_return view by finishing the activity; any other view id is ignored.
	 */
	public void btnListener(View v) {
		switch (v.getId()) {
		case R.id.menu_return://返回键事件
			finish();
			break;
		default:
			break;
		}
	}
}
