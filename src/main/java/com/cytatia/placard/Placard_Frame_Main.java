/*
 * Hosts the announcement list inside a one-tab indicator pager, with a left-hand drawer that acts
 * as a search form. init wires the views and the drawer buttons. ViewPagerSetting installs the tab
 * adapter and records the current page in thisAty, and menuSetting ties the drawer's slide to the
 * animated arrow icon. On confirm, the drawer's title and date fields are packed into a JSON
 * filter and passed to the shared Placard_Frame_One instance, which reloads from page one; the
 * reset button only empties the fields.
 */
package com.cytatia.placard;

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

import com.cytatia.tools.DatePicker2;
import com.cytatia.tools.DrawerArrowDrawable;
import com.cytatia.tools.Tools;
import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.yh.materialdesign.edittext.MaterialEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class Placard_Frame_Main extends BaseFragmentActivity
{
	private LayoutInflater inflate;
	private Resources resources;

	private ViewPager viewPager;
	private FixedIndicatorView indicator;
	private IndicatorViewPager indicatorViewPager;

	private LinearLayout menu_root;// 侧滑菜单根布局

	//侧滑菜单组件
	private DrawerArrowDrawable drawerArrowDrawable;
	private ImageView imageView;
	private DrawerLayout drawer;
	private float offset;
	private boolean flipped;
	
	//侧滑菜单组件
	private MaterialEditText name;
	private DatePicker2 ordertimeGE, ordertimeLE;

	//数据供应者--fragment
	private Placard_Frame_One placard_Frame_One;
	
	//用来控制刷新的
	private int thisAty;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.placard_frame_main);
		
		// init must run first, because the other two setup methods use the views, resources and
		// fragment it assigns.
		init();								//初始化控件
		ViewPagerSetting();		//ViewPager的设置
		
		menuSetting();				//侧滑菜单设置
	}
	
	// 初始化
	private void init()
	{
		// An instance returned by restored is reused when it is non-null, so the pager and the
		// search button work on the same fragment; otherwise a new one is built with this activity
		// as its context.
		placard_Frame_One = restored(Placard_Frame_One.class);
		if (placard_Frame_One == null) {
			placard_Frame_One = new Placard_Frame_One(this);
		}
		
		//ViewPager配置
		viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		
		
		//侧滑菜单
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		imageView = (ImageView) findViewById(R.id.drawer_indicator);
		resources = getResources();
		inflate = LayoutInflater.from(getApplicationContext());
		
		menu_root = (LinearLayout) findViewById(R.id.menu_root);
		menu_root.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 用于屏蔽motionevent事件
			}
		});
		
		//子offect控件初始化
		name = (MaterialEditText) findViewById(R.id.tv_item_name);
		ordertimeGE = (DatePicker2) findViewById(R.id.tv_item_ordertimeGE);
		// The lower date bound starts with the value from Tools.getThisTime(false), while the
		// upper bound starts empty.
		ordertimeGE.setText(Tools.getThisTime(false));
		ordertimeLE = (DatePicker2) findViewById(R.id.tv_item_ordertimeLE);
		

		//侧滑菜单子控件的监听
		//确认事件
		findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener()
		{
				
				@Override
				public void onClick(View v)
				{
					// The drawer closes first, and then the filter is built from the current field
					// values.
					drawer.closeDrawer(Gravity.START);
					
					JSONObject obj = new JSONObject();
					try
					{
						obj.put("titleLIKE", name.getText().toString());
						// The type condition is fixed to 公告, the same as the default query in
						// Placard_Frame_One, so searches stay within announcements.
						obj.put("typenameEQ", "公告");
						obj.put("publishtimeGE", ordertimeGE.getText());
						obj.put("publishtimeLE", ordertimeLE.getText());
						
						
						// Only page 0 has a search target. With a single tab, thisAty stays 0
						// unless the indicator reports another page.
						switch (thisAty)
						{
							case 0:
								// Requests page 1 and clears the list. The fragment stores this
								// JSON, so later load-more calls keep the same filter.
								placard_Frame_One.getReprtInfo(1, obj.toString(), true);
								break;
								
							default:
								break;
						}
						
						
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
					
					
				}
			});
					
		//侧滑菜单控件,重置事件
		findViewById(R.id.search_ce).setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Reset only empties the fields; the list keeps its results until the next search
				// or refresh.
				name.setText("");
				ordertimeGE.setText("");
				ordertimeLE.setText("");
			}
		});
		
	}
	
	// 设置viewpager
	private void ViewPagerSetting()
	{
		//设置完tabButton后的ViewPager的游标的设置
		indicator.setScrollBar(new ColorBar(getApplicationContext(), resources.getColor(R.color.AppColor), 5));
		
		//设置ViewPager的page颜色也滚动宽度
		float unSelectSize = 16;
		// Example: selected tab text is 16 times 1.3, which is 20.8, against 16 for unselected
		// tabs.
		float selectSize = unSelectSize * 1.3f;
		int unSelectColor =  Color.parseColor("#bbbbbb");
		int selectColor = resources.getColor(R.color.AppColor);
		
		indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor,unSelectColor));
		
		//设置预加载的fragment
		viewPager.setOffscreenPageLimit(2);
			
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener()
		{
			@Override
			public void onIndicatorPageChange(int preItem, int currentItem)
			{
				// Records the visible page for the switch in the search button handler.
				thisAty=currentItem;
			}
		});
	}
	
	//侧滑菜单设置
	private void menuSetting()
	{
		drawerArrowDrawable = new DrawerArrowDrawable(resources);
		drawerArrowDrawable.setStrokeColor(resources.getColor(R.color.light_gray));
		imageView.setImageDrawable(drawerArrowDrawable);

		drawer.setDrawerListener(new DrawerLayout.DrawerListener()
		{
			
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				offset = slideOffset;

				// Sometimes slideOffset ends up so close to but not quite 1 or 0.

				if (slideOffset >= .995) {
					// The flip state changes only at the two ends of the slide, so the arrow keeps
					// its direction through a whole open or close motion.
					flipped = true;
					drawerArrowDrawable.setFlip(flipped);
				} else if (slideOffset <= .005) {
					flipped = false;
					drawerArrowDrawable.setFlip(flipped);
				}

				// The arrow shape follows the raw offset, from 0 when closed to 1 when open.
				drawerArrowDrawable.setParameter(offset);
			}
			
			@Override
			public void onDrawerStateChanged(int newState)
			{
				
			}
			
			@Override
			public void onDrawerOpened(View drawerView)
			{
				
			}
			
			@Override
			public void onDrawerClosed(View drawerView)
			{
				
			}
		});
		
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The icon toggles the start-side drawer: it opens the drawer when hidden and
				// closes it when any part is visible.
				if (drawer.isDrawerVisible(Gravity.START)) {
					drawer.closeDrawer(Gravity.START);
				} else {
					drawer.openDrawer(Gravity.START);
				}
			}
		});
	}

	/**
	 * Provides a single tab labelled 浏览. getCount follows the length of tabName, so adding a label
	 * adds a page.
	 */
	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter
	{
		private String[] tabName = { "浏览"};
		private LayoutInflater inflater;

		public MyAdapter(FragmentManager fm)
		{
			super(fm);
			inflater = LayoutInflater.from(getApplicationContext());
		}

		@Override
		public int getCount()
		{
			return tabName.length;
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container)
		{
			if (convertView == null) {
				// Tab views come from the activity-level inflater, which was created from the
				// application context.
				convertView = inflate.inflate(R.layout.frame_tabtext, container, false);
			}
			
			TextView textView = (TextView) convertView;
			textView.setText(tabName[position]);
			
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position)
		{
			// Every position maps to the same fragment instance, so the one list serves whichever
			// page is requested.
			Fragment fragment = null;
			
			switch (position)
			{
				case 0:
					fragment = placard_Frame_One;
					break;
			
				default:
					fragment = placard_Frame_One;
					break;
			}
			return fragment;
		}
	}
	
	
	//XML 按钮绑定
	public void btnListener(View v){
		// Only menu_return is handled, and it finishes the activity; any other view id does
		// nothing.
		switch (v.getId())
		{
			case R.id.menu_return:
				finish();
				break;

			default:
				break;
		}
	}
}
