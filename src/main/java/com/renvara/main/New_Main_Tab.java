/*
 * Hosts the main screen: a four-page pager with a fixed bottom tab bar, where each page shows a
 * fragment built once in init and handed out by the adapter. onCreate starts the shared location
 * client, builds the upload service intent, then runs init before ViewPagerSetting, because pager
 * setup reads the indicator, resources and inflater that init fills in. A first-run tip saved in
 * shared preferences sends the user to page 2 and stays hidden once tapped. Every resume starts
 * the upload service and runs an update check, and Back sends the user to the home screen instead
 * of finishing.
 */
package com.renvara.main;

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
import com.renvara.main.fragment.New_Main_App;
import com.renvara.main.fragment.New_Main_Contacts;
import com.renvara.main.fragment.New_Main_Msg;
import com.renvara.main.fragment.New_Main_user;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

import io.rong.imkit.RongIM;

// 主程序入口
public class New_Main_Tab extends BaseFragmentActivity {
	/** 定位sdk核心类 */
	private LocationClient mLocClient;
	/** 组件 */
	public static Intent service_intent;
	private ViewPager viewPager;
	private FixedIndicatorView indicator;
	private IndicatorViewPager indicatorViewPager;
	/**
	 * Index of the page on screen, kept current by the page-change listener set in
	 * ViewPagerSetting.
	 */
	private int thisAty = 0;
	private New_Main_Msg new_main_msg;
	private New_Main_App new_main_app;
	private New_Main_Contacts new_Main_Contacts;
	private New_Main_user new_Main_user;
	private Resources resources;
	private SharedPreferences sp;
	private boolean isFirstIn;
	private LinearLayout main_tip;
	// 启动时传入的意图
	private Intent intent;
	/**
	 * Read from the launch intent: 1 opens page 1 (待办), while any other value, or a missing extra
	 * (default 0), leaves page 0.
	 */
	private int formActivity = 0;
	// 融云sdk
	public RongIM rongIM;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_main_tab);
		// The client comes from the application object, so its started state is shared, which is
		// why it is only started when not already running.
		mLocClient = ((App_Application) getApplication()).baiduLocationClient;
		// 定位类开启
		if (!mLocClient.isStarted()) {
			mLocClient.start();
		}
		service_intent=new Intent(this, UploadLatLonService.class);
		// init must come first, since ViewPagerSetting uses the views and resources it assigns.
		init();
		ViewPagerSetting();
		intent=getIntent();
		formActivity=intent.getIntExtra("formActivity", 0);
		if (formActivity==1) {
			// This only works after ViewPagerSetting, which creates indicatorViewPager.
			indicatorViewPager.setCurrentItem(1, true);
		}
		// 主菜单-系统设置
		findViewById(R.id.main_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(New_Main_Tab.this,
						Setting_Main_Aty.class));
			}
		});
	}
	private void init() {
		instence = this;
		// Each page fragment is created once here and reused by getFragmentForPage, so every tab
		// keeps a single instance.
		new_main_msg = new New_Main_Msg(this);
		new_main_app = new New_Main_App(this);
		new_Main_Contacts = new New_Main_Contacts(this);
		new_Main_user = new New_Main_user(this);
		// 初始化导航栏
		viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		resources = getResources();
		// 提示框
		sp = getSharedPreferences(Config.APP_ID, 0);
		main_tip = (LinearLayout) findViewById(R.id.main_tip);
		main_tip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				main_tip.setVisibility(View.GONE);
				// Tapping the tip opens page 2 (通讯录) and stores isFirstIn as false, so the read
				// below hides the tip on later launches.
				indicatorViewPager.setCurrentItem(2, true);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("isFirstIn", false);
				editor.commit();
			}
		});
		// The adapter's getViewForTab uses this outer field rather than its own inflater, so it
		// must be set before the adapter builds tabs.
		inflate = LayoutInflater.from(getApplicationContext());
		isFirstIn = sp.getBoolean("isFirstIn", true);
		if (isFirstIn) {
			main_tip.setVisibility(View.VISIBLE);
		}
	}
	private LayoutInflater inflate;
	private void ViewPagerSetting() {
		float unSelectSize = 16;
		// 16 * 1.0f is still 16, so selecting a tab changes only its colour, not its size.
		float selectSize = unSelectSize * 1.0f;
		int unSelectColor = Color.parseColor("#bbbbbb");
		int selectColor = resources.getColor(R.color.AppColor);
		indicator.setOnTransitionListener(new BottomTab(selectSize,
				unSelectSize, selectColor, unSelectColor));
		// With four pages, a limit of 4 keeps every page's view alive when switching tabs.
		viewPager.setOffscreenPageLimit(4);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));

		indicatorViewPager
				.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
					@Override
					public void onIndicatorPageChange(int preItem, int currentItem) {
						thisAty = currentItem;
					}
				});
	}

	// 动作监听(全局)
	public void btnListener(View view) {
		view.getId();
	}
	/**
	 * 返回键处理：按下返回键时回到桌面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean k = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {// 按下了“返回”键
			// Starting the home screen puts the app in the background and leaves this activity
			// unfinished.
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
			k = true;
		} else {// 处理未处理的事件
			k = super.onKeyDown(keyCode, event);
		}
		return k;
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// 重新开启定位服务
		if (!mLocClient.isStarted()) {
			mLocClient.start();
		} else {
			mLocClient.requestLocation();
		}
	}
	
	public static New_Main_Tab instence;

	@Override
	public void onDestroy() {
		super.onDestroy();
		MyNotification.cancelNotification(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Called on every resume; a service that is already running receives another start command
		// instead of a second instance.
		startService(service_intent);
		Update_App update_App=new Update_App(this);
		update_App.update();
	}

	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		private String[] tabName = { "主页", "待办", "通讯录", "我的" };
		private LayoutInflater inflater;
		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			inflater = LayoutInflater.from(getApplicationContext());
		}

		@Override
		public int getCount() {
			// The count comes from tabName, so its four entries must match switch cases 0 to 3
			// below.
			return tabName.length;
		}

		@Override
		public View getViewForTab(int position, View convertView,
				ViewGroup container) {
			// A recycled tab view is reused, and a new one is inflated only when none is passed
			// in.
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.frame_tabtext, container,
						false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(tabName[position]);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			Fragment fragment;
			switch (position) {
			case 0:
				fragment = new_main_app;
				break;
			case 1:
				fragment = new_main_msg;
				break;
			case 2:
				fragment = new_Main_Contacts;
				break;
			case 3:
				fragment = new_Main_user;
				break;
			default:
				// Only reached for positions outside 0 to 3, which getCount never produces.
				fragment = new New_Main_App(New_Main_Tab.this);
				break;
			}
			return fragment;
		}

	}
}
