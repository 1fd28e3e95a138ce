/*
 * A two-tab fragment that pages between a Report_Frame_One and a Report_Frame_Two in a ViewPager,
 * with a FixedIndicatorView tab strip bound to it through IndicatorViewPager. onCreateView
 * inflates the layout, then init creates both frames and finds the views. ViewPagerSetting then
 * styles the indicator and attaches the adapter, so it must run after init. The static thisAty
 * holds the selected tab index, and one and two let a host push query parameters into either
 * frame.
 */
package com.cytatia.reprt.newlx;

import android.content.Context;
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

import com.cytatia.reprt.Report_Frame_One;
import com.cytatia.reprt.Report_Frame_Two;
import com.renvara.R;
import com.lidroid.xutils.ViewUtils;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

public class LX_Look_Log extends Fragment {
	private ViewPager viewPager;// ViewPager组件
	private FixedIndicatorView indicator;// 页卡栏的装配载体，负责吧tab（title）和滑动条放到ViewPager中
	private IndicatorViewPager indicatorViewPager;// 将ViewPager和indicator绑定在一起，统一帮开发者处理联动业务
	private LayoutInflater inflate;// 解析Tab视图成view
	private Resources resources;// 资源调用
	private Context context;
	private Report_Frame_One report_Frame_One;
	private Report_Frame_Two report_Frame_Two;
	/**
	 * Static, so it is shared by every instance and keeps the last tab index (0 or 1) after this
	 * fragment is gone.
	 */
	public static int thisAty=0;

	/**
	 * Lets the framework recreate the fragment; context then stays null until init falls back to
	 * the host activity.
	 */
	public LX_Look_Log() {
	}

	public LX_Look_Log(Context context) {
		this.context=context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.lx_look_log, container, false);
		ViewUtils.inject(this, view);
		init(view);
		ViewPagerSetting();
		return view;
	}

	private void init(View view) {
		if (context == null) {
			context = getActivity();
		}
		report_Frame_One = new Report_Frame_One(context);
		report_Frame_Two = new Report_Frame_Two(context);
		viewPager = (ViewPager) view
				.findViewById(R.id.fragment_tabmain_viewPager);
		indicator = (FixedIndicatorView) view
				.findViewById(R.id.fragment_tabmain_indicator);
		resources = getResources();
		inflate = LayoutInflater.from(context);
	}
	
	public void one(String parmas){
		// Forwards the parameter string with the fixed arguments 1, true and true. The frame
		// exists only after onCreateView has run init, so this must not be called earlier.
		report_Frame_One.getReprtInfo(1, parmas, true, true);
	}
	
	public void two(String parmas){
		report_Frame_Two.getReprtInfo(1, parmas, true, true);
	}
	
	private void ViewPagerSetting() {
		indicator.setScrollBar(new ColorBar(getActivity(), resources  
                .getColor(R.color.AppColor), 5));
		float unSelectSize = 16;
		// Selected tab text is 30% larger, 16 * 1.3 = 20.8, and its colour moves between the grey
		// and AppColor.
		float selectSize = unSelectSize * 1.3f;
		int unSelectColor = Color.parseColor("#bbbbbb");
		int selectColor = resources.getColor(R.color.AppColor);
        indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor, unSelectColor));
        // A limit of 2 covers both pages, so neither frame is torn down when swiping.
        viewPager.setOffscreenPageLimit(2);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		indicatorViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
		indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
            	thisAty = currentItem;
            }
        });
	}

	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		private String[] tabName = new String[] { "浏览", "批复"};
		private LayoutInflater inflater;

		public MyAdapter(FragmentManager arg0) {
			super(arg0);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return tabName.length;
		}
		
		@Override
		public View getViewForTab(int position, View convertView,
				ViewGroup container) {
			if (convertView == null) {
				// Reuses a recycled tab view when one is given. The frame_tabtext root is cast
				// straight to TextView, so that layout's root must be a TextView.
				convertView = inflate.inflate(R.layout.frame_tabtext, container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(tabName[position]);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// Hands back the same two instances built in init. Any index other than 1 falls back
			// to the first frame.
			Fragment fragment=report_Frame_One;
			switch (position) {
			case 0:
				fragment=report_Frame_One;
				break;
			case 1:
				fragment=report_Frame_Two;
				break;
			default:
				fragment=report_Frame_One;
				break;
			}
			return fragment;
		}

	}

}
