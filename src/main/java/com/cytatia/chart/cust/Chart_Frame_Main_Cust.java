/*
 * Hosts a tab indicator joined to a ViewPager that shows a single tab. onCreate must call init
 * before ViewPagerSetting, because the second uses the views, resources and inflater that init
 * fetches. The pager adapter returns the one fragment instance made in init for every position.
 * The page-change listener records the current page index in thisAty. btnListener finishes the
 * activity for a view with the return id and ignores any other id.
 */
package com.cytatia.chart.cust;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

public class Chart_Frame_Main_Cust extends BaseFragmentActivity {
	
	private ViewPager viewPager;
	private FixedIndicatorView indicator;
	/**
	 * Created once with this activity as its context and reused for every page.
	 */
	private Chart_Frame_One_cust chart_Frame_One;

	private IndicatorViewPager indicatorViewPager;
	private Resources resources;
	private LayoutInflater inflate;
	/**
	 * Index of the page most recently reported by the indicator's page-change listener.
	 */
	private int thisAty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart_frame_main_cust);
		init();
		ViewPagerSetting();
	}
	
	private void init() {
		chart_Frame_One = new Chart_Frame_One_cust(this);
		viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		resources = getResources();
		inflate = LayoutInflater.from(getApplicationContext());
	}

	private void ViewPagerSetting() {
		indicator.setScrollBar(new ColorBar(getApplicationContext(), resources.getColor(R.color.AppColor), 5));// 设置tab下方线条的属性
		float unSelectSize = 16;
		// Selected tab text is 30% larger: 16 * 1.3 = 20.8.
		float selectSize = unSelectSize * 1.3f;
		int unSelectColor = Color.parseColor("#bbbbbb");
		int selectColor = resources.getColor(R.color.AppColor);
		indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor, unSelectColor));
		viewPager.setOffscreenPageLimit(2);// 预加载上下2个页面
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);// 设置顶部条和viewpager相关联
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));// 设置viewpage的FragmentManager
		indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {// 页面改变时的监听器

					@Override
					public void onIndicatorPageChange(int preItem, int currentItem) {
						thisAty = currentItem;
					}
				});

	}
	
	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		/**
		 * There is one tab name, so getCount returns 1 and only position 0 is asked for.
		 */
		private String[] tabName = { "浏览"};
		private LayoutInflater inflater;

		public MyAdapter(FragmentManager arg0) {
			super(arg0);
			inflater = LayoutInflater.from(getApplicationContext());
		}

		@Override
		public int getCount() {
			return tabName.length;
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			if (convertView == null) {
				// Inflates with the activity's inflate field, not this adapter's inflater. The
				// view is not attached to the container, so the pager can attach it.
				convertView = inflate.inflate(R.layout.frame_tabtext, container, false);
			}
			// The root of frame_tabtext must be a TextView, or this cast throws
			// ClassCastException.
			TextView textView = (TextView) convertView;
			textView.setText(tabName[position]);

			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// Every position, including unexpected ones, gets the same fragment instance.
			switch (position) {
			case 0:
				return 	chart_Frame_One;
			default:
				return 	chart_Frame_One;
			}

		}

	}
	
	
	public void btnListener(View v)
	{
		switch (v.getId()) {
		case R.id.menu_return:
			finish();
			break;
		}
	}


}
