/*
 * Pages between LX_Write_Log, LX_Look_Log and LX_Statistics_Log through a ViewPager bound to a
 * FixedIndicatorView bottom tab strip. onCreate starts the shared location client, then init
 * creates the fragments and views, then ViewPagerSetting attaches the adapter. That order matters
 * because the adapter and the formActivity jump need what init set up. A first-run tip overlay,
 * governed by the isFirstIn preference, leads to the statistics tab when tapped. Back sends the
 * user to the home launcher instead of closing, and every resume restarts the upload service and
 * update check.
 */
package com.cytatia.reprt.newlx;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.cytatia.service.UploadLatLonService;
import com.cytatia.setting.Setting_Main_Aty;
import com.cytatia.setting.Update_App;
import com.cytatia.tools.BottomTab;
import com.cytatia.tools.MyNotification;
import com.renvara.App_Application;
import com.renvara.BaseFragmentActivity;
import com.renvara.Config;
import com.renvara.R;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

import io.rong.imkit.RongIM;

public class LX_Report_Frame_Main extends BaseFragmentActivity {
	private ViewPager viewPager;// ViewPager组件
	private FixedIndicatorView indicator;// 页卡栏的装配载体，负责吧tab（title）和滑动条放到ViewPager中
	private IndicatorViewPager indicatorViewPager;// 将ViewPager和indicator绑定在一起，统一帮开发者处理联动业务
	private LayoutInflater inflate;// 解析Tab视图成view
	private Resources resources;// 资源调用
	private SharedPreferences sp;
	public static LX_Report_Frame_Main instence;
	private LinearLayout main_tip;
	private int formActivity = 0;
	private Intent intent;
	private LocationClient mLocClient;
	public static Intent service_intent;
	//新版Fragment
	private LX_Write_Log lx_Write_Log ;
	private LX_Look_Log lx_Look_Log;
	private LX_Statistics_Log lx_Statistics_Log;
	private boolean isFirstIn;
	/**
	 * Holds the selected tab index, set by the page-change listener.
	 */
	private int thisAty=0;
	public RongIM rongIM;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lx_report_frame_main);
		mLocClient = ((App_Application) getApplication()).baiduLocationClient;
		if (mLocClient.isStarted() == false) {
			mLocClient.start();
		}
		service_intent = new Intent(this, UploadLatLonService.class);
		init();
		ViewPagerSetting();
		intent = getIntent();
		formActivity = intent.getIntExtra("formActivity", 0);
		if (formActivity == 1) {
			// indicatorViewPager exists only after ViewPagerSetting, so this jump must follow it;
			// formActivity = 1 opens the view-log tab.
			indicatorViewPager.setCurrentItem(1, true);
		}
		findViewById(R.id.main_menu).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it = new Intent(LX_Report_Frame_Main.this,
								Setting_Main_Aty.class);
						startActivity(it);
					}
				});
	}

	private void init() {
		instence = this;
		lx_Write_Log = new LX_Write_Log(this);
		// Passing the activity as context means LX_Look_Log's init has no need to fall back to
		// getActivity.
		lx_Look_Log = new LX_Look_Log(this);
		lx_Statistics_Log = new LX_Statistics_Log(this);
		viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		resources = getResources();
		sp = getSharedPreferences(Config.APP_ID, MODE_PRIVATE);
		main_tip = (LinearLayout) findViewById(R.id.main_tip);
		main_tip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				main_tip.setVisibility(View.GONE);
				// Hides the tip, switches to the statistics tab and saves isFirstIn as false so
				// the tip is not shown again. LX_Main_Fragment_Activity clears the same flag when
				// it starts.
				indicatorViewPager.setCurrentItem(2,true);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("isFirstIn", false);
				editor.commit();
			}
		});
		inflate = LayoutInflater.from(this.getApplicationContext());
		// Defaults to true when nothing is stored, so the tip appears on a fresh install.
		isFirstIn = sp.getBoolean("isFirstIn", true);
		if (isFirstIn) {
			main_tip.setVisibility(View.VISIBLE);
		}
	}

	private void ViewPagerSetting() {
		float unSelectSize = 16;
		// selectSize equals unSelectSize (16 * 1f = 16), so the BottomTab transition changes only
		// the colour, from grey to AppColor, not the size.
		float selectSize = unSelectSize * 1f;
		int unSelectColor = Color.parseColor("#bbbbbb");
		int selectColor = resources.getColor(R.color.AppColor);

		indicator.setOnTransitionListener(new BottomTab(selectSize,unSelectSize,selectColor,unSelectColor));
		// 4 exceeds the three pages, so every tab stays alive.
		viewPager.setOffscreenPageLimit(4);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
			@Override
			public void onIndicatorPageChange(int preItem, int currentItem) {
				thisAty = currentItem;
			}
		});
	}

	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		private String[] tabName = new String[] { "写日报", "看日志", "统计" };
		private LayoutInflater inflater;

		public MyAdapter(FragmentManager arg0) {
			super(arg0);
			inflater = LayoutInflater
					.from(LX_Report_Frame_Main.this.getApplicationContext());
		}

		@Override
		public int getCount() {
			return tabName.length;
		}

		@Override
		public View getViewForTab(int position, View convertView,
				ViewGroup container) {
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.frame_tabtext, container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(tabName[position]);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			Fragment fragment=lx_Write_Log;
			switch (position) {
			case 0:
				fragment=lx_Write_Log;
				break;
			case 1:
				fragment=lx_Look_Log;
				break;
			case 2:
				fragment=lx_Statistics_Log;
				break;
			default:
				// getCount is 3, so positions are 0 to 2; this branch builds a fresh LX_Write_Log
				// only for an index outside that range.
				fragment=new LX_Write_Log(LX_Report_Frame_Main.this);
				break;
			}
			return fragment;
		}

	}

	public void btnListener(View v) {
		switch (v.getId()) {
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Handles only the first press (repeat count 0). It launches the home screen and returns
		// true, so this activity stays in the background instead of finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// On return to the foreground the location client is started if stopped, otherwise asked
		// for a fresh fix.
		if (mLocClient.isStarted() == false) {
			mLocClient.start();
		} else {
			mLocClient.requestLocation();
		}
	}
	public void onDestroy() {
		super.onDestroy();
		MyNotification.cancelNotification(this);
	}
	public void onResume() {
		super.onResume();
		startService(service_intent);
		new Update_App(this).update();
	}
}
