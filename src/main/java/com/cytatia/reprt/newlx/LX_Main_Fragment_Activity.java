/*
 * Hosts a three-page ViewPager (write log, view log, statistics) driven by a RadioGroup, and ties
 * in location tracking, an upload service, an update check and a WebSocket login. onCreate builds
 * the views, then the fragment list, then the page listener, because each step uses fields set by
 * the one before. doClick moves the pager from radio taps, and onPageSelected moves the radios and
 * title back to match. Search results for request code 99 are routed to a fragment, and the
 * SessionCallBack success path connects the socket.
 */
package com.cytatia.reprt.newlx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.cytatia.callback.SessionCallBack;
import com.cytatia.reprt.Report_Frame_One;
import com.cytatia.reprt.Report_Frame_Two;
import com.cytatia.service.UploadLatLonService;
import com.cytatia.setting.Setting_Main_Aty;
import com.cytatia.setting.Update_App;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.MyNotification;
import com.cytatia.webscket.OnWebSocketListener;
import com.cytatia.webscket.WebSocketClient;
import com.cytatia.webscket.bean.SocketLoginData;
import com.renvara.App_Application;
import com.renvara.BaseFragmentActivity;
import com.renvara.Config;
import com.renvara.R;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LX_Main_Fragment_Activity extends BaseFragmentActivity implements
		SessionCallBack, OnWebSocketListener {
	final public static String DB_MAIN_MSG = "db_main_msg";
	private ViewPager viewPager;
	private RadioGroup radioGroup;
	private SharedPreferences sp;
	private boolean isFirstIn;
	private LinearLayout main_tip;
	private int formActivity = 0;
	private Intent intent;
	private LocationClient mLocClient;
	public static Intent service_intent;
	// 新版Fragment
	private LX_Statistics_Log lx_Statistics_Log;
	public static LX_Main_Fragment_Activity instence;
	private Report_Frame_One report_Frame_One;
	private Report_Frame_Two report_Frame_Two;
	public RongIM rongIM;
	static Context context;
	private ArrayList<Fragment> fs;
	private MyPagerAdapter adapter;
	public static Activity instance;
	private RadioButton rb0;
	private RadioButton rb1;
	private RadioButton rb2;
	private ImageView sousuo;
	private TextView biaoti;
	private String biaoshi;
	// 发送websocket客户端
	private WebSocketClient client;
	private SocketLoginData sld;
	private boolean isDisMiss = true;
	private Timer timer = null;
	private TimerTask timeTask = null;
	private boolean isExit = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lx_main_fragment_activity);
		sp = getSharedPreferences(Config.APP_ID, MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Marks the first-run flag as seen in the same Config.APP_ID preferences that
		// LX_Report_Frame_Main reads, so its tip overlay stops appearing.
		editor.putBoolean("isFirstIn", false);
		editor.commit();
		// Static handle to the running activity; each new instance overwrites it.
		instence = this;

		setViews();
		setAdapter();
		setListener();

				// Created here but connected only later, when sussess runs.
				client = new WebSocketClient(this,
						Config.getWebSocketUrl(), this);

		client.setOnWebSocketListener(this);

		mLocClient = ((App_Application) getApplication()).baiduLocationClient;
		// The location client lives on the application object, so it is started only if no earlier
		// screen started it.
		if (mLocClient.isStarted() == false) {
			mLocClient.start();
		}
		service_intent = new Intent(this, UploadLatLonService.class);
		intent = getIntent();
		formActivity = intent.getIntExtra("formActivity", 0);
		if (formActivity == 1) {
			viewPager.setCurrentItem(1, true);
		}
		findViewById(R.id.main_menu).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it = new Intent(LX_Main_Fragment_Activity.this,
								Setting_Main_Aty.class);
						startActivity(it);
					}
				});

		findViewById(R.id.back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		findViewById(R.id.menu_return).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// Page 0 is shown first and has no search, so the icon starts hidden; onPageSelected shows
		// it on pages 1 and 2.
		sousuo.setVisibility(View.GONE);
		sousuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 看日志模块
					if (viewPager.getCurrentItem() == 1) {
						Intent it = new Intent(LX_Main_Fragment_Activity.this,
								LX_Statistics_Log_sousuo.class);
						it.putExtra("biao", "1");
						startActivityForResult(it, 99);
						// 统计模块
					} else if (viewPager.getCurrentItem() == 2) {
						Intent it = new Intent(LX_Main_Fragment_Activity.this,
								LX_Statistics_Log_sousuo.class);
						it.putExtra("biao", "2");
						startActivityForResult(it, 99);
					}
				}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (requestCode == 99) {
				// "tongji" reloads statistics, "kan" reloads the view-log frame, and anything else
				// is ignored. A null data Intent, as when the search screen closes without a
				// result, throws here and lands in the empty catch.
				String params = data.getStringExtra("params");
				biaoshi = data.getStringExtra("biaoshi");
				if ("tongji".equals(biaoshi)) {
					lx_Statistics_Log.getReprtInfo(1, params, true);
				} else if ("kan".equals(biaoshi)) {
					report_Frame_One.getReprtInfo(1, params, true, true);
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
	}

	protected void immersiveNotification() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	private void setListener() {
		try {
			viewPager
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageSelected(int position) {
							// Mirrors the page into its radio button, the title and the search
							// icon's visibility; indices outside 0–2 change nothing.
							switch (position) {
							case 0:
								rb0.setChecked(true);
								biaoti.setText("写日志");
								sousuo.setVisibility(View.GONE);
								break;
							case 1:
								rb1.setChecked(true);
								biaoti.setText("看日志");
								sousuo.setVisibility(View.VISIBLE);
								break;
							case 2:
								rb2.setChecked(true);
								biaoti.setText("统计");
								sousuo.setVisibility(View.VISIBLE);
								break;
							}
						}

						@Override
						public void onPageScrolled(int arg0, float arg1,
								int arg2) {
						}

						@Override
						public void onPageScrollStateChanged(int arg0) {
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setAdapter() {
		try {
			fs = new ArrayList<Fragment>();
			// Replaces the instance made in setViews, so both the page list and onActivityResult
			// use this newer one.
			lx_Statistics_Log = new LX_Statistics_Log(this);
			fs.add(new LX_Write_Log(this));
			// report_Frame_One must already exist from setViews, or the pager would receive a null
			// page. List order fixes the page indices: 0 write log, 1 view log, 2 statistics.
			fs.add(report_Frame_One);
			fs.add(lx_Statistics_Log);
			adapter = new MyPagerAdapter(getSupportFragmentManager());
			viewPager.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setViews() {
		lx_Statistics_Log = new LX_Statistics_Log(this);
		report_Frame_One = new Report_Frame_One(this);
		biaoti = (TextView) findViewById(R.id.biaoti);
		sousuo = (ImageView) findViewById(R.id.sousuo);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		rb0 = (RadioButton) findViewById(R.id.radio0);
		rb1 = (RadioButton) findViewById(R.id.radio1);
		rb2 = (RadioButton) findViewById(R.id.radio2);
		// A limit of 3 keeps all three pages alive while swiping.
		viewPager.setOffscreenPageLimit(3);
		biaoti.setText("写日志");
	}

	class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fs.get(position);
		}

		@Override
		public int getCount() {
			return fs.size();
		}

	}

	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.radio0:
			viewPager.setCurrentItem(0);
			break;
		case R.id.radio1:
			viewPager.setCurrentItem(1);
			break;
		case R.id.radio2:
			viewPager.setCurrentItem(2);
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		startService(service_intent);
		new Update_App(this).update();
		// The launching Intent is checked on every resume, so a "fragid" of 1 forces the write-log
		// page each time the activity returns.
		if (getIntent().getIntExtra("fragid", 0) == 1) {
			viewPager.setCurrentItem(0);
			biaoti.setText("写日志");
		}
		super.onResume();
	}

	public void onDestroy() {
		super.onDestroy();
		MyNotification.cancelNotification(this);
	}

	@Override
	public void onResponse(String response) {
	}

	@Override
	public void onConnected() {
		// Serialises the login data built in sussess to JSON with Gson and sends it as the first
		// socket message.
		client.sendMessage(new Gson().toJson(sld)); // 第一次登录发送sessionid,id,name
	}

	@Override
	public void onConnectError(String exception) {
	}

	@Override
	public void onDisConnected() {

	}

	@Override
	public void sussess() {
		// Reached through SessionCallBack. Connects the socket, then fills the login data from
		// saved login preferences and the network session id, with biaoshi "add" and ismobile 0.
		client.connect();
		sld = new SocketLoginData();
		SharedPreferences sp = getSharedPreferences("com.lianxiang.login",
				MODE_PRIVATE);
		String accountid = sp.getString("id", "");
		String accountname = sp.getString("username", "");
		sld.setaccountid(accountid);
		sld.setaccountname(accountname);
		sld.setSessionid(BaseNet.sessionIds);
		sld.setBiaoshi("add");
		sld.setIsmobile(0);
	}

	@Override
	public void error() {
	}
	
}
