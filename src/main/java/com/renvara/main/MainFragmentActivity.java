/*
 * Hosts the app's five main tabs in a ViewPager driven by a radio group, and sets up background
 * work once the user is signed in. onCreate records that the first launch is over, builds the
 * pages according to the stored account type, opens a WebSocket client and starts the shared
 * location client. When the session callback reports success, the socket is connected and a login
 * payload is built from stored account data, which onConnected sends as JSON. Each resume restarts
 * the coordinate upload service and an update check, and Back must be pressed twice within two
 * seconds to exit.
 */
package com.renvara.main;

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
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.cytatia.baobiao.Baobiao_Fragment;
import com.cytatia.callback.SessionCallBack;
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
import com.renvara.main.newfragment.CrmFragment;
import com.renvara.main.newfragment.IndexFragment;
import com.renvara.main.newfragment.New_Main_Msg_Index;
import com.renvara.main.newfragment.ShouHouFragment;
import com.renvara.main.fragment.New_Main_user;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainFragmentActivity extends BaseFragmentActivity implements SessionCallBack, OnWebSocketListener
{
	private ViewPager viewPager;
	private RadioGroup radioGroup;
	private MyPagerAdapter adapter;
	private RadioButton rb0, rb1, rb2, rb3, rb4;
	private LinearLayout main_tip;
	/**
	 * Page order is fixed: home, messages, report, then CRM or after-sales, then the user page;
	 * the radio-button mappings below depend on this order.
	 */
	private ArrayList<Fragment> fs;
	static Context context;
	/**
	 * The timer clears isExit 2000 ms after the first Back press; the flag is written from the
	 * timer thread.
	 */
	private Timer timer = null;
	private TimerTask timeTask = null;
	private boolean isExit = false;
	public static final String DB_MAIN_MSG = "db_main_msg";
	private static final int MY_PERMISSIONS_REQUEST_CODE = 10000;
	public static Activity instance;
	public static Intent service_intent;
	/**
	 * An intent extra of 1 opens the messages page at start.
	 */
	private int formActivity = 0;
	private Intent intent;
	private boolean isDisMiss = true;
	/**
	 * Static reference to the latest instance, replaced each time onCreate runs.
	 */
	public static MainFragmentActivity instence;
	public RongIM rongIM;
	private SharedPreferences sp, latlngsp;
	private boolean isFirstIn;
	private WebSocketClient client;
	private SocketLoginData sld;
	private LocationClient mLocClient;
	private String accounttype;
	String[] permissions = { "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION",
			"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_WIFI_STATE",
			"android.permission.READ_PHONE_STATE", "android.permission.CAMERA" };
	List<String> mPermissionList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_fragment);
		latlngsp = getSharedPreferences("com.lianxiang.login", 0);
		sp = getSharedPreferences(Config.APP_ID, MODE_PRIVATE);
		// Writing isFirstIn false here is what makes the splash screen skip the guide on later
		// launches.
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isFirstIn", false);
		editor.commit();
		instence = this;
		// "0" selects the CRM page; any other value, including an empty one, selects the
		// after-sales page.
		accounttype = latlngsp.getString("accounttype", "");
		setViews();
		setAdapter();
		setListener();
		// 建立私链
		client = new WebSocketClient(MainFragmentActivity.this, Config.getWebSocketUrl(), this);
		client.setOnWebSocketListener(MainFragmentActivity.this);
		// 百度定位
		mLocClient = ((App_Application) getApplication()).baiduLocationClient;
		if (!mLocClient.isStarted())
		{
			mLocClient.start();
		}
		// Stored statically so other code can stop the same service; onResume starts it on every
		// resume.
		MainFragmentActivity.service_intent = new Intent(MainFragmentActivity.this, UploadLatLonService.class);
		intent = getIntent();
		formActivity = intent.getIntExtra("formActivity", 0);
		if (formActivity == 1)
		{
			viewPager.setCurrentItem(1, true);
		}
		findViewById(R.id.main_menu).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(MainFragmentActivity.this, Setting_Main_Aty.class));
			}
		});
	}

	@Override
	protected void onResumeFragments()
	{
		super.onResumeFragments();
	}

	protected void immersiveNotification()
	{
		// The translucent status flag exists from API 19, so older devices keep the default bar.
		if (Build.VERSION.SDK_INT >= 19)
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * 由Activity控制当前Fragment的显示
	 * 此监听事件
	 */

	private void setListener()
	{
		try
		{
			// Keeps the radio group in step with swipes; pages do not follow button order, so page
			// 2 checks rb4, page 3 checks rb2 and page 4 checks rb3, mirroring doClick.
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
			{
				@Override
				public void onPageSelected(int position)
				{
					switch (position)
					{
					case 0:
						rb0.setChecked(true);
						break;
					case 1:
						rb1.setChecked(true);
						break;
					case 2:
						rb4.setChecked(true);
						break;
					case 3:
						rb2.setChecked(true);
						break;
					case 4:
						rb3.setChecked(true);
						break;
					default:
						break;
					}
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
				{
				}

				@Override
				public void onPageScrollStateChanged(int state)
				{
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void setAdapter()
	{
		try
		{
			// Any exception during construction is only printed, which would leave the pager
			// without an adapter.
			fs = new ArrayList<Fragment>();
			// 主界面
			IndexFragment mIndexFragment = new IndexFragment(this);
			// 信息界面
			New_Main_Msg_Index mmf = new New_Main_Msg_Index(this);
			// 报表界面
			Baobiao_Fragment bf = new Baobiao_Fragment(this);
			// 根据不同的accounttype 显示不同的界面
			if (TextUtils.equals("0", accounttype))
			{
				// rb2's label follows the chosen fourth page so the tab text matches its content.
				rb2.setText("CRM");
				CrmFragment cf = new CrmFragment(this);
				fs.add(mIndexFragment);
				fs.add(mmf);
				fs.add(bf);
				fs.add(cf);
			}
			else
			{
				rb2.setText("售后");
				ShouHouFragment shf = new ShouHouFragment(this);
				fs.add(mIndexFragment);
				fs.add(mmf);
				fs.add(bf);
				fs.add(shf);
			}
			// 个人界面
			New_Main_user uf = new New_Main_user(this);
			// 添加到界面
			fs.add(uf);
			adapter = new MyPagerAdapter(getSupportFragmentManager());
			viewPager.setAdapter(adapter);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void setViews()
	{
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		rb0 = (RadioButton) findViewById(R.id.radio0);
		rb1 = (RadioButton) findViewById(R.id.radio1);
		rb2 = (RadioButton) findViewById(R.id.radio2);
		rb3 = (RadioButton) findViewById(R.id.radio3);
		rb4 = (RadioButton) findViewById(R.id.radio4);
		// A limit of 5 is larger than the four neighbours any page has, so all five fragments stay
		// alive while swiping.
		viewPager.setOffscreenPageLimit(5);
	}

	/**
	 * Inverse of the page listener: rb2 goes to page 3, rb3 to page 4 and rb4 to page 2; changing
	 * the page order means changing both mappings.
	 */
	public void doClick(View v)
	{
		switch (v.getId())
		{
		case R.id.radio0:// 主界面
			viewPager.setCurrentItem(0);
			break;
		case R.id.radio1:// 信息
			viewPager.setCurrentItem(1);
			break;
		case R.id.radio2:// 售后或CRM
			viewPager.setCurrentItem(3);
			break;
		case R.id.radio3:// 个人
			viewPager.setCurrentItem(4);
			break;
		case R.id.radio4:// 报表
			viewPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	/**
	 * Serves fragments straight from fs, so its count and order are those built in setAdapter.
	 */
	class MyPagerAdapter extends FragmentPagerAdapter
	{
		public MyPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			return fs.get(position);
		}

		@Override
		public int getCount()
		{
			return fs.size();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onResume()
	{
		// Runs on every resume, not only the first, so returning from another screen also restarts
		// the service and repeats the update check.
		MainFragmentActivity.this.startService(MainFragmentActivity.service_intent);
		new Update_App(MainFragmentActivity.this).update();
		// An extra "fragid" of 1 returns the pager to the home page on resume.
		int fragid = getIntent().getIntExtra("fragid", 0);
		if (fragid == 1)
		{
			viewPager.setCurrentItem(0);
		}
		super.onResume();
	}

	@Override
	public void onBackPressed()
	{
		// A second press while isExit is still true finishes the activity and sets "isFirst" to
		// false in the "firstStatus" preferences.
		timer = new Timer();
		if (isExit == true)
		{
			// 将数据写入
			MainFragmentActivity.this.finish();
			SharedPreferences firstflag = getSharedPreferences("firstStatus", MODE_PRIVATE);
			SharedPreferences.Editor flageditor = firstflag.edit();
			flageditor.putBoolean("isFirst", false);// 跳出程序后置false
			flageditor.commit();
		}
		else
		{
			// First press only arms the flag and shows a hint; after 2000 ms the timer task
			// disarms it, so presses further apart never exit.
			isExit = true;
			Toast.makeText(MainFragmentActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			timeTask = new TimerTask()
			{
				public void run()
				{
					isExit = false;
				}
			};
			timer.schedule(timeTask, 2000);

		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Removes this app's notification when the main screen is destroyed.
		MyNotification.cancelNotification(MainFragmentActivity.this);
	}

	@Override
	public void onResponse(String responeText)
	{

	}

	@Override
	public void onConnected()
	{
		// Sends whatever payload sussess() last assigned to sld, serialized with Gson.
		client.sendMessage(new Gson().toJson(sld));
	}

	@Override
	public void onConnectError(String exception)
	{

	}

	@Override
	public void onDisConnected()
	{

	}

	@Override
	public void sussess()
	{
		// Builds the socket login payload from the account id and name in the
		// "com.lianxiang.login" preferences plus the current session id, marked with "add" and an
		// ismobile value of 0.
		client.connect();
		sld = new SocketLoginData();
		SharedPreferences mSp = getSharedPreferences("com.lianxiang.login", 0);
		String accountid = mSp.getString("id", "");
		String accountname = mSp.getString("username", "");
		sld.setaccountid(accountid);
		sld.setaccountname(accountname);
		sld.setSessionid(BaseNet.sessionIds);
		sld.setBiaoshi("add");
		sld.setIsmobile(0);
	}

	@Override
	public void error()
	{

	}
}
