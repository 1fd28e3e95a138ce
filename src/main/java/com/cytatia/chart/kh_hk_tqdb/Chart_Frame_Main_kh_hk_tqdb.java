/*
 * Runs a screen with a slide-out search drawer and a one-tab pager whose only page is the fragment
 * chart_Frame_One. The drawer collects a customer name plus a start and an end date. Confirming
 * packs these into a JSON string and, while thisAty is 0, hands it to that fragment's
 * getReprtInfo. Tapping tv_paiming sends the fragment's shuju() result to Chart_kh_hk_tqdb under
 * the extra "info". getMoney posts a report request and writes the lastallreturned and allreturned
 * values into info1 and info2.
 */
package com.cytatia.chart.kh_hk_tqdb;

import android.app.ProgressDialog;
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

import com.cytatia.mydialog.Cust_Dialog;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.DatePicker2;
import com.cytatia.tools.DrawerArrowDrawable;
import com.cytatia.tools.Tools;
import com.renvara.BaseFragmentActivity;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.yh.materialdesign.widgets.SnackBar;

import java.io.Serializable;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chart_Frame_Main_kh_hk_tqdb extends BaseFragmentActivity {
	private ImageView imageView;
	private DrawerLayout drawer;
	private ViewPager viewPager;
	private FixedIndicatorView indicator;
	private IndicatorViewPager indicatorViewPager;
	private Chart_Frame_One_kh_hk_tqdb chart_Frame_One;
	private LinearLayout menu_root;
	private TextView name, info1, info2;
	private DatePicker2 starttime, endtime;
	private TextView tv_paiming;
	private BaseNet baseNet;
	private Resources resources;
	private LayoutInflater inflate;
	private float offset;
	/**
	 * offset and flipped hold the drawer's last slide position and the arrow's flip state; only
	 * the listener in menuSetting writes them.
	 */
	private boolean flipped;
	private DrawerArrowDrawable drawerArrowDrawable;
	/**
	 * Index of the page now shown. The indicator listener updates it, and the search button reads
	 * it to pick the page that gets the query; it starts at 0.
	 */
	private int thisAty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart_frame_main_kh_hk_tqdb);
		// init must run first, because ViewPagerSetting and menuSetting use indicator, viewPager,
		// resources, drawer and imageView, which are assigned only there.
		init();
		ViewPagerSetting();
		menuSetting();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		baseNet = new BaseNet(this);
		info1 = (TextView) findViewById(R.id.tv_item_info);
		info2 = (TextView) findViewById(R.id.tv_item_info1);
		chart_Frame_One = restored(Chart_Frame_One_kh_hk_tqdb.class);
		// A new fragment is built, with this activity passed in, only when restored returns null.
		if (chart_Frame_One == null) {
			chart_Frame_One = new Chart_Frame_One_kh_hk_tqdb(this);
		}
		viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);

		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		imageView = (ImageView) findViewById(R.id.drawer_indicator);
		resources = getResources();
		// MyAdapter.getViewForTab inflates tab views through this inflater.
		inflate = LayoutInflater.from(getApplicationContext());
		menu_root = (LinearLayout) findViewById(R.id.menu_root);
		// Consumes clicks so they don't reach the views behind the menu
		menu_root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		name = (TextView) findViewById(R.id.tv_item_name);
		name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				new Cust_Dialog(Chart_Frame_Main_kh_hk_tqdb.this, new Cust_Dialog.onItemSelectListener() {

					@Override
					public void onSuccess(String cust_id, String cust_name) {
						// Only the chosen customer's name is kept; the search below matches on
						// this text through custnameLIKE.
						name.setText(cust_name);
					}

					@Override
					public void onFail(String result) {
					}
				});
			}
		});
		starttime = (DatePicker2) findViewById(R.id.tv_item_starttime);
		// Only the start date is prefilled; the end date keeps whatever the layout gives it.
		starttime.setText(Tools.getThisTime(false));
		endtime = (DatePicker2) findViewById(R.id.tv_item_endtime);
		findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				drawer.closeDrawer(Gravity.START);
				JSONObject obj = new JSONObject();
				try {
					obj.put("custnameLIKE", name.getText().toString());
					obj.put("starttime", starttime.getText());
					obj.put("endtime", endtime.getText());
					// Only page 0 has a handler, and because MyAdapter offers a single tab,
					// thisAty stays 0 in practice.
					switch (thisAty) {
					case 0:
						chart_Frame_One.getReprtInfo(1, obj.toString(), true);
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
			public void onClick(View v) {
				// Clears all three fields, including the prefilled start date, without running a
				// new search.
				name.setText("");
				starttime.setText("");
				endtime.setText("");
			}
		});
		tv_paiming = (TextView) findViewById(R.id.tv_paiming);
		tv_paiming.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Chart_Frame_Main_kh_hk_tqdb.this, Chart_kh_hk_tqdb.class);
				Bundle bundle = new Bundle();
				// The cast needs shuju() to return a Serializable object such as an ArrayList;
				// otherwise the tap throws ClassCastException.
				bundle.putSerializable("info", (Serializable) chart_Frame_One.shuju());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	private void ViewPagerSetting() {
		indicator.setScrollBar(new ColorBar(getApplicationContext(), resources.getColor(R.color.AppColor), 5));
		float unSelectSize = 16;
		// Selected tab text is 30 percent larger, 16 * 1.3 = 20.8, while unselected tabs stay at
		// 16 and grey.
		float selectSize = unSelectSize * 1.3f;
		int unSelectColor = Color.parseColor("#bbbbbb");
		int selectColor = resources.getColor(R.color.AppColor);
		indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor, unSelectColor));
		viewPager.setOffscreenPageLimit(2);// 并不是缓存的页面数,而是预加载 的页面数
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
			@Override
			public void onIndicatorPageChange(int preItemPosition, int currentItemPosition) {
				thisAty = currentItemPosition;
			}
		});
	}

	private void menuSetting() {
		drawerArrowDrawable = new DrawerArrowDrawable(resources);
		drawerArrowDrawable.setStrokeColor(resources.getColor(R.color.light_gray));
		imageView.setImageDrawable(drawerArrowDrawable);
		drawer.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				offset = slideOffset;
				// The arrow flips only near the ends of the slide, at 0.995 or more and at 0.005
				// or less. Between them, for example at 0.5, flipped keeps its last value while
				// setParameter still follows every offset.
				if (slideOffset >= 0.995) {
					flipped = true;
					drawerArrowDrawable.setFlip(flipped);
				} else if (slideOffset <= 0.005) {
					flipped = false;
					drawerArrowDrawable.setFlip(flipped);
				}
				drawerArrowDrawable.setParameter(offset);
			}
		});
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isDrawerVisible is also true for a partly open drawer, so a tap during a slide
				// closes it.
				if (drawer.isDrawerVisible(Gravity.START))
					drawer.closeDrawer(Gravity.START);
				else
					drawer.openDrawer(Gravity.START);
			}
		});
	}

	@SuppressWarnings("deprecation")
	public void btnListener(View v) {
		switch (v.getId()) {
		// Only the return button is handled; any other view id passed here does nothing.
		case R.id.menu_return:
			finish();
			break;
		}
	}

	/* 金额查询方法 */
	public void getMoney(String paramsInfo) {
		// The success and failure callbacks both dismiss this dialog, so it closes whichever way
		// the request ends.
		final ProgressDialog pb = ProgressDialog.show(Chart_Frame_Main_kh_hk_tqdb.this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();// 设置请求参数
		params.put("action", "custReMoneyInSameTime");
		params.put("tjlx", "total");
		params.put("mobile", "true");
		// When paramsInfo is null, the request carries only action, tjlx and mobile.
		if (paramsInfo != null)
			params.put("params", paramsInfo);
		baseNet.post(Config.getrootpath() + "report", params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				try {
					JSONArray array = new JSONArray(responseBody);
					// Only the first object is read, and an empty array leaves both labels as they
					// were. A missing key throws JSONException, which lands in the parse-failure
					// snackbar below.
					if (array.length() > 0) {
						info1.setText("上年：" + array.getJSONObject(0).getString("lastallreturned"));
						info2.setText("今年：" + array.getJSONObject(0).getString("allreturned"));
					}
				} catch (JSONException e) {
					SnackBar snackBar = new SnackBar(Chart_Frame_Main_kh_hk_tqdb.this, "解析失败", "确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
					snackBar.show();
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pb.dismiss();
				// Shows the HTTP status code so different failures can be told apart.
				SnackBar snackBar = new SnackBar(Chart_Frame_Main_kh_hk_tqdb.this, "服务器连接错误.错误码:" + statusCode, "确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				snackBar.show();
			}
		});
	}

	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		private String[] tabName = { "浏览", };
		LayoutInflater inflater;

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
				convertView = inflate.inflate(R.layout.frame_tabtext, container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(tabName[position]);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// Both branches return the same chart_Frame_One instance, so every page index maps to
			// that one fragment.
			switch (position) {
			case 0:
				return chart_Frame_One;
			default:
				return chart_Frame_One;
			}
		}
	}
}
