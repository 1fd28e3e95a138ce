/*
 * Attendance clock-in screen. On create it attaches a listener to the application's shared
 * location client, starts a once-a-second handler loop that copies the address stored in the
 * "com.lianxiang.locinfo" preferences into three labels, and posts a "getTime" request to fill in
 * the work and home times. Tapping the sign area first asks the server for today's count, which
 * chooses a sign-in or sign-out confirmation; confirming posts the stored address and coordinates.
 * The listener only sets isLoctrue, which both the labels and the dialog read to choose between
 * the address and a permission hint.
 */
package com.cytatia.sign;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.cytatia.sign.list.Sign_List_Aty;
import com.cytatia.sign.map.Sign_Map_Aty;
import com.cytatia.sign.point.Sign_Point_Aty;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.App_Application;
import com.renvara.BaseFragmentActivity;
import com.renvara.Config;
import com.renvara.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.widgets.SnackBar;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class New_Sign_Act extends BaseFragmentActivity implements View.OnClickListener {

	@ViewInject(R.id.menu_return)
	private ImageView menu_return;
	@ViewInject(R.id.menu_more)
	private TextView menu_more;
	@ViewInject(R.id.sign_timeview)
	private Sign_Time_Day_Week timeview;
	@ViewInject(R.id.rela_sign)
	private RelativeLayout rela_sign;
	@ViewInject(R.id.tv_location_sign)
	private TextView tv_location_sign;
	@ViewInject(R.id.tv_sign_status)
	private TextView tv_sign_status;
	// 上班打卡
	@ViewInject(R.id.rela_shangban)
	private RelativeLayout rela_shangban;
	@ViewInject(R.id.tv_shangban_time)
	private TextView tv_shangban_time;
	@ViewInject(R.id.tv_location_shang)
	private TextView tv_location_shang;
	// 下班打卡
	@ViewInject(R.id.rela_xiaban)
	private RelativeLayout rela_xiaban;
	@ViewInject(R.id.tv_xiaban_time)
	private TextView tv_xiaban_time;
	@ViewInject(R.id.tv_location_xia)
	private TextView tv_location_xia;

	/**
	 * Holds "locinfo", "lontitude" and "latitude"; this class only reads them, so labels and
	 * requests use whatever values were last stored there.
	 */
	private SharedPreferences sp;
	/**
	 * Shared by addDialog and infoDialog; each call replaces it, and the button listeners dismiss
	 * whatever dialog the field points to at click time.
	 */
	private MaterialDialog alert;
	/**
	 * Built lazily on the first menu tap and reused; the ll_0x click cases dismiss it, and those
	 * clicks can only come from rows inside it, so it already exists by then.
	 */
	private SignTopPopWindow topPopWindow;
	// 上下班时间
	protected String hometime;
	protected String worktime;
	/**
	 * The application-wide client; this activity only adds and removes its own listener and never
	 * stops the client.
	 */
	private LocationClient mLocClient;
	private MyLocationListenner mMyLocationListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_aty_main_new);
		ViewUtils.inject(this);
		mMyLocationListener = new MyLocationListenner();
		mLocClient = ((App_Application) this.getApplication()).baiduLocationClient;
		
		mLocClient.registerLocationListener(mMyLocationListener);
		
		// If the shared client is already running, it is not started twice; a fresh fix is
		// requested instead, so this screen's listener still gets a callback.
		if(!mLocClient.isStarted()){
			mLocClient.start();
		}else{
			//重启定位
			mLocClient.requestLocation();
		}
		sp = getSharedPreferences("com.lianxiang.locinfo", Context.MODE_PRIVATE);

		// Only queues the first message; the first refresh runs after onCreate returns, by which
		// time sp and the injected views are set.
		startLocation();
		initView();
		getSignInfo();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		menu_return.setOnClickListener(this);
		menu_more.setOnClickListener(this);
		rela_sign.setOnClickListener(this);
	}

	/**
	 * Starts false, so until the first location callback the label and the dialog show the
	 * permission hint; only MyLocationListenner changes it.
	 */
	private boolean isLoctrue = false;
	// 每秒刷新一次定位信息
	private Handler locationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			refreshTime();
			locationHandler.sendEmptyMessageDelayed(0, 1000);
		};
	};

	/**
	 * 刷新定位信息
	 */
	private void refreshTime() {
		// 判断定位成功？
		tv_location_sign
		.setText(!isLoctrue ? "定位失败，请点击重试。或检查本软件的定位权限再试.\n\n设置>应用信息>权限管理\n或者某些杀毒软件>隐私行为监控>权限设置\n找到\"获取位置信息\"权限,设置为允许"
				: "当前位置：" + sp.getString("locinfo", "暂无地址"));
		// The two shift cards show the stored address whether or not the last fix succeeded; only
		// the main label switches to the hint.
		tv_location_xia.setText("当前位置：" + sp.getString("locinfo", "暂无地址"));
		tv_location_shang.setText("当前位置：" + sp.getString("locinfo", "暂无地址"));
	}

	@Override
	protected void onPause() {
		timeview.stopTimeView();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stops the refresh loop before teardown so no later tick touches this screen's views,
		// then detaches only this activity's listener from the shared client.
		stopLocation();
		mLocClient.unRegisterLocationListener(mMyLocationListener); 
		timeview.stopTimeView();
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		timeview.startTimeView();
		super.onRestart();
	}

	@Override
	protected void onStop() {
		timeview.stopTimeView();
		super.onStop();
	}

	/**
	 * The clock view restarts on every resume and stops on pause, stop and destroy, while the
	 * location loop keeps ticking when paused and ends only in onDestroy.
	 */
	@Override
	protected void onResume() {
		timeview.startTimeView();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// One listener serves the title buttons, the sign area and the four popup rows, because
		// SignTopPopWindow receives this activity as its click handler, so ids from both layouts
		// meet here.
		switch (v.getId()) {
		case R.id.menu_return:
			finish();
			break;
		case R.id.menu_more:
			showTopRightPopMenu();
			break;
		case R.id.ll_00:
			// 地图考勤
			startActivity(new Intent(this, Sign_Map_Aty.class));
			topPopWindow.dismiss();
			break;
		case R.id.ll_01:
			startActivity(new Intent(this, Sign_Point_Aty.class));
			topPopWindow.dismiss();
			break;
		case R.id.ll_02:
			// 考勤记录
			startActivity(new Intent(this, Sign_List_Aty.class));
			topPopWindow.dismiss();
			break;
		case R.id.ll_03:
			// 考勤报表
			startActivity(new Intent(this, Sign_List_TongJi.class));
			topPopWindow.dismiss();
			break;
		// Signing does not call sign() directly; the server's count decides whether it is a
		// sign-in or a sign-out.
		case R.id.rela_sign:
			// 打卡
			getSignHistory();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示 弹框
	 */
	private void addDialog(boolean isSign) {
		alert = null;
		alert = new MaterialDialog(this)
				.setTitle("提示")
				.setMessage(
						!isLoctrue ? "定位失败，请点击重试。\n或检查本软件的定位权限再试.\n\n设置>应用信息>权限管理\n或者某些杀毒软件>隐私行为监控>权限设置\n找到\"获取位置信息\"权限,设置为允许"
								: "当前地点：\n" + sp.getString("locinfo", "暂无地址")
										+ "\n\n确定" + (isSign ? "签到?" : "签退?"))
				.setNegativeButton("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				});
		// With a fix, confirming sends signIn or signOut to match the count the server returned.
		if (isLoctrue) {
			alert.setPositiveButton("确定", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					alert.dismiss();
					if (isSign) {
						// 判断是签到还是签退
						sign("signIn");
					} else {
						sign("signOut");
					}
				}
			}).setCanceledOnTouchOutside(false);
		} else {
			// Without a fix, confirming tries to open a phone vendor's app-permission screen for
			// this package name; where that action does not exist, startActivity throws and the
			// exception is only printed.
			alert.setPositiveButton("确定", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					alert.dismiss();
					Intent intent = new Intent(
							"com.meizu.safe.security.SHOW_APPSEC");
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.putExtra("packageName", getString(R.string.packageName));
					try {
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).setCanceledOnTouchOutside(false);
		}
		alert.show();
	}

	/**
	 * 获取打卡信息(确定签到还是签退)
	 */
	public void getSignHistory() {
		// The progress dialog is dismissed in both callbacks; a failed request shows nothing
		// further.
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getworkSignCount");
		System.out.println(">>>>>>>>>>>" + params.toString());
		new BaseNet(this).post(Config.getrootpath() + "workSign", params,
				new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int code, Header[] headers,
							String result) {
						pb.dismiss();
						String ress = Tools.formatString(new String(result));
						System.out.println(">>>>>>>打卡记录>>>>"
								+ ress.toString());
						// Only the exact replies "0" (sign-in dialog) and "1" (sign-out dialog) do
						// anything; any other reply, for example "2", closes the spinner with no
						// message.
						if (TextUtils.equals("0", ress)) {
							// 弹出签到对话框
							addDialog(true);
						} else if (TextUtils.equals("1", ress)) {
							// 弹出签退对话框
							addDialog(false);
						}
					}

					@Override
					public void onFail(int code, Header[] headers,
							byte[] response, Throwable error) {
						pb.dismiss();
					}
				});
	}

	/**
	 * 签到或签退
	 * 
	 * @param action signIn 或 signOut
	 */
	public void sign(String action) {
		final ProgressDialog pb = ProgressDialog
				.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", action);
		params.put("table", "gzkq");
		params.put("mobile", "true");

		// The record travels as a JSON string in the "data" parameter, and its keys take a signin
		// or signout prefix chosen by action; coordinates fall back to empty strings when none are
		// stored.
		JSONObject data = new JSONObject();
		try {
			data.put("table", "gzkq");
			switch (action) {
			case "signIn":// 签到
				data.put("signinSite", sp.getString("locinfo", "暂无地址")); // 地址
				data.put("signinLongBefore", sp.getString("lontitude", "")); // 经度
				data.put("signinLatiBefore", sp.getString("latitude", "")); // 纬度

				break;
			case "signOut":// 签退
				data.put("signoutSite", sp.getString("locinfo", "暂无地址")); // 地址
				data.put("signoutLongBefore", sp.getString("lontitude", "")); // 经度
				data.put("signoutLatiBefore", sp.getString("latitude", "")); // 纬度
				break;
			// Any other action sends only the table name inside data.
			default:
				break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		params.put("data", data.toString());
		new BaseNet(this).post(Config.getrootpath() + "workSign", params,
				new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int code, Header[] headers,
							String result) {
						pb.dismiss();
						String res = Tools.formatString(new String(result));
						try {
							JSONObject obj = new JSONObject(res);
							// A reply such as {"state":"1","info":…,"time":…} shows info plus
							// time, and any other state shows info alone; a missing key or
							// non-JSON text throws JSONException and ends in the snackbar.
							if ("1".equals(obj.getString("state"))) {
								// 签到成功
								infoDialog(obj.getString("info") + "\n"
										+ obj.getString("time"), false);
							} else {
								// 签到失败
								infoDialog(obj.getString("info"), false);
							}
						} catch (JSONException e) {
							new SnackBar(
									New_Sign_Act.this,
									"考勤结果解析失败，请稍后再试",
									"确定",
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {

										}
									}).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int code, Header[] headers,
							byte[] response, Throwable error) {
						pb.dismiss();
						// The status code passed to onFail is shown in the message.
						new SnackBar(
								New_Sign_Act.this,
								"考勤服务器连接错误.错误码:" + code,
								"确定",
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
									}
								}).show();
					}
				});
	}

	/**
	 * isCloseWindow decides whether acknowledging the message also finishes the activity.
	 */
	private void infoDialog(String info, final boolean isCloseWindow) {
		alert = null;
		alert = new MaterialDialog(this).setTitle("提示").setMessage(info)
				.setPositiveButton("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alert.dismiss();
						if (isCloseWindow)
							finish();
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}

	/**
	 * 显示右上角的弹出菜单
	 * 
	 */
	private void showTopRightPopMenu() {
		// Built once at 360 by 450 pixels, so the focus listener is attached only once; later taps
		// reuse the same popup.
		if (topPopWindow == null) {
			topPopWindow = new SignTopPopWindow(this, this, 360, 450);
			topPopWindow.getContentView().setOnFocusChangeListener(
					new View.OnFocusChangeListener() {

						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (!hasFocus) {
								topPopWindow.dismiss();
							}
						}
					});
		}
		topPopWindow.setFocusable(true);
		topPopWindow.showAsDropDown(menu_more, 0, 0);

		// 设置窗口半透明
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the whole activity window to half opacity while the menu is open; the dismiss
		// listener restores it to 1, so the popup has to be closed through dismiss for the screen
		// to brighten again.
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);

		// Set on every show, replacing the previous listener; each one performs the same restore.
		topPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() { // popupwindow消失时，设置透明度
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		topPopWindow.update();
	}

	/**
	 * Sends today's year, month and day as JSON with the getTime action; only the first array
	 * element's times are used.
	 */
	public void getSignInfo() {
		final ProgressDialog pb = ProgressDialog
				.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getTime");
		JSONObject object = new JSONObject();
		try {
			object.put("year", Tools.getThisYear());
			object.put("month", Tools.getThisMonth());
			object.put("day", Tools.getThisDay());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("data", object.toString());

		System.out.println(">>>>>>>>>>>" + params.toString());
		new BaseNet(this).post(Config.getrootpath() + "workSign", params,
				new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int code, Header[] headers,
							String result) {
						pb.dismiss();
						String res = Tools.formatString(new String(result));
						System.out.println(">>>>>>>>>>>" + res.toString());

						try {
							// Any parse failure, such as a reply that is not an array or lacks the
							// time keys, is swallowed, and the fields and labels keep their
							// previous text.
							JSONArray array = new JSONArray(res);
							// 设置上班时间
							if (array != null && array.length() > 0) {
								worktime = array.getJSONObject(0).getString(
										"worktime");
								hometime = array.getJSONObject(0).getString(
										"hometime");
							} else {
								worktime = "未设置考勤上班时间";
								hometime = "未设置考勤下班时间";
							}
							// 显示上下班时间
							showData();
						} catch (Exception e) {
						}

					}

					@Override
					public void onFail(int code, Header[] headers,
							byte[] response, Throwable error) {
						pb.dismiss();
					}
				});

	}

	/**
	 * 显示上下班时间
	 */
	private void showData() {
		tv_shangban_time.setText("上班打卡时间：" + worktime);
		tv_xiaban_time.setText("下班打卡时间：" + hometime);
	}

	/**
	 * Prevents a second queued message, which would start two interleaved refresh loops;
	 * stopLocation clears it so a later start works again.
	 */
	private boolean isStart = false;

	/**
	 * 启动定位信息刷新
	 */
	public void startLocation() {
		if (!isStart) {
			locationHandler.sendEmptyMessage(0);
			isStart = true;
		}
	}

	/**
	 * 停止定位信息刷新
	 */
	public void stopLocation() {
		if (isStart) {
			locationHandler.removeMessages(0);
			isStart = false;
		}
	}

	/**
	 * 签到定位的监听器
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			System.out.println(">>>>>>>签到的监听器>>>>");
			// Only GPS and network fixes count as success, and any other type clears the flag. The
			// callback stores no address, so the labels keep showing what sp holds.
			if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation){
            	isLoctrue = true;
            }else{
            	isLoctrue = false;
            }
		}
	}
	
	
}
