/*
 * Hosts one tab holding the shipment list fragment in a ViewPager under an indicator, plus a left
 * drawer of search filters: a salesperson picked through a search dialog, and start and end dates.
 * Pressing search closes the drawer and builds a JSON filter. For page index 0 it asks the
 * fragment to reload page 1 with that filter. Every fragment load calls back into getMoney, which
 * posts a totals request and writes this year's and last year's totals into the info1 line. The
 * chosen salesperson's id lives in the name view's tag, not in a field. The tv_paiming view opens
 * the chart activity with every record the list has loaded so far.
 */
package com.cytatia.chart.xsy_tqfh_db;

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

import com.cytatia.mydialog.Search_Saler_Dialog;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.DatePicker2;
import com.cytatia.tools.DrawerArrowDrawable;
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

public class Chart_Frame_Main_xsy_tqfh_db extends BaseFragmentActivity {

	private ViewPager viewPager;;

	private IndicatorViewPager indicatorViewPager;

	private FixedIndicatorView indicator;

	private LayoutInflater inflate;

	private DrawerLayout drawer;

	private DrawerArrowDrawable drawerArrowDrawable;

	private float offset;

	private boolean flipped;

	private ImageView imageView;

	private LinearLayout menu_root;

	private Resources resources;

	private TextView tv_paiming;

	private DatePicker2 starttime, endtime;

	private Chart_Frame_One_xsy_tqfh_db chart_Frame_One;

	/**
	 * Index of the page currently shown, kept by the page-change listener. The search handler only
	 * acts when it is 0.
	 */
	private int thisAty;

	private TextView name, info1, info2;

	private BaseNet baseNet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart_frame_main_xsy_tqfh_db);

		// init must run first: ViewPagerSetting and menuSetting use the views and resources it
		// looks up.
		init();
		ViewPagerSetting();
		menuSetting();
	}

	private void init() {

		baseNet = new BaseNet(this);
		info1 = (TextView) findViewById(R.id.tv_item_info);
		info2 = (TextView) findViewById(R.id.tv_item_info1);

		// Reuses the fragment that restored returns. When that is null, a new one is built around
		// this activity, which the fragment later casts back to call getMoney.
		chart_Frame_One = restored(Chart_Frame_One_xsy_tqfh_db.class);
		if (chart_Frame_One == null) {
			chart_Frame_One = new Chart_Frame_One_xsy_tqfh_db(this);
		}

		viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		imageView = (ImageView) findViewById(R.id.drawer_indicator);
		resources = getResources();
		inflate = LayoutInflater.from(getApplicationContext());
		menu_root = (LinearLayout) findViewById(R.id.menu_root);
		// Giving the drawer panel a click listener makes it clickable, so taps on the panel are
		// consumed there instead of reaching views behind it.
		menu_root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});
		name = (TextView) findViewById(R.id.tv_item_name);
		// The tag starts as an empty string, so the search handler's getTag().toString() has a
		// value before any salesperson is chosen.
		name.setTag("");
		name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new Search_Saler_Dialog(Chart_Frame_Main_xsy_tqfh_db.this,
						new Search_Saler_Dialog.onItemSelectListener() {

							@Override
							public void onSuccess(String cust_id,
									String cust_name) {
								// The visible text gets the name, and the tag keeps the id that
								// goes into the query as accountidEQ.
								name.setText(cust_name);
								name.setTag(cust_id);
							}

							@Override
							public void onFail(String result) {

							}
						});
			}
		});
		starttime = (DatePicker2) findViewById(R.id.tv_item_starttime);
		endtime = (DatePicker2) findViewById(R.id.tv_item_endtime);

		findViewById(R.id.search_ok).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						drawer.closeDrawer(Gravity.START);
						// The date values are whatever text the pickers hold, which is empty after
						// the clear button is used.
						JSONObject obj = new JSONObject();
						try {
							obj.put("accountidEQ", name.getTag().toString());
							obj.put("dateGE", starttime.getText());
							obj.put("dateLE", endtime.getText());
							// The pager has one tab, so thisAty stays 0. Any other value would
							// send no request.
							switch (thisAty) {
							case 0:
								// Page 1 with isClean true replaces the list. The fragment also
								// stores this filter string for later load-more pages and forwards
								// it to getMoney.
								chart_Frame_One.getReprtInfo(1, obj.toString(),
										true);
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		findViewById(R.id.search_ce).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Clearing only resets the fields and the stored id. The list is not
						// reloaded until search is pressed again.
						name.setText("");
						name.setTag("");
						starttime.setText("");
						endtime.setText("");

					}
				});
		tv_paiming = (TextView) findViewById(R.id.tv_paiming);
		tv_paiming.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(Chart_Frame_Main_xsy_tqfh_db.this,
						Chart_xsy_tqfh_db.class);

				Bundle bundle = new Bundle();
				// shuju returns the adapter's live ArrayList, so the chart receives every page
				// loaded so far, under the same info key the fragment's row click uses.
				bundle.putSerializable("info", (Serializable) chart_Frame_One
						.shuju());
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
	}

	private void ViewPagerSetting() {
		indicator.setScrollBar(new ColorBar(getApplicationContext(), resources
				.getColor(R.color.AppColor), 5));
		// The selected tab's text grows to 16 × 1.3 = 20.8, and its color changes from gray to
		// AppColor.
		float unSelectSize = 16;
		float selectSize = unSelectSize * 1.3f;
		int unSelectColor = Color.parseColor("#bbbbbb");
		int selectColor = resources.getColor(R.color.AppColor);
		indicator.setOnTransitionListener(new OnTransitionTextListener(
				selectSize, unSelectSize, selectColor, unSelectColor));
		viewPager.setOffscreenPageLimit(2);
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

	@SuppressWarnings("deprecation")
	private void menuSetting() {
		drawerArrowDrawable = new DrawerArrowDrawable(resources);
		drawerArrowDrawable.setStrokeColor(resources.getColor(R.color.light_gray));
		imageView.setImageDrawable(drawerArrowDrawable);
		drawer.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				offset = slideOffset;

				// The arrow flips only when the drawer is almost fully open (0.995 or more) or
				// almost fully closed (0.005 or less). At an offset such as 0.5 the previous flip
				// state holds, and only the arrow's shape follows the offset.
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
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Toggles the drawer: it closes the drawer if any part of it is visible, and opens
				// it otherwise.
				if (drawer.isDrawerVisible(Gravity.START)) {
					drawer.closeDrawer(Gravity.START);
				} else {
					drawer.openDrawer(Gravity.START);
				}
			}
		});
	}

	/**
	 * Handles clicks passed in with their view. Only menu_return does anything, and it finishes
	 * the activity.
	 */
	public void btnListener(View v) {
		switch (v.getId()) {
		case R.id.menu_return:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the salerShipsTotale action with isstat set to report/, sending the filter under
	 * params only when it is non-null. A progress dialog shows until one of the two callbacks
	 * dismisses it.
	 */
	public void getMoney(String paramsInfo) {
		final ProgressDialog pb = ProgressDialog.show(
				Chart_Frame_Main_xsy_tqfh_db.this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "salerShipsTotale");
		params.put("isstat", "true");
		params.put("mobile", "true");
		if (paramsInfo != null) {
			params.put("params", paramsInfo);
		}
		baseNet.post(Config.getrootpath() + "report", params,
				new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						JSONArray array;
						try {
							array = new JSONArray(responseBody);
							// Only the first element's totalmoneyall and lasttotalmoneyall are
							// read. An empty array leaves info1 as it was.
							if (array.length() > 0) {
								info1.setText("当年发货："
										+ array.getJSONObject(0).getString(
												"totalmoneyall")
										+ " 上年发货："
										+ array.getJSONObject(0).getString(
												"lasttotalmoneyall"));
							}
						} catch (JSONException e) {
							// A body that isn't a JSON array, or a first element without those
							// keys, ends up here and shows a parse-failure snackbar whose button
							// does nothing.
							new SnackBar(Chart_Frame_Main_xsy_tqfh_db.this,
									"解析失败", "确定", new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {

										}
									}).show();
							e.printStackTrace();
						}

					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						// On a failed request the dialog is closed and the HTTP status code is
						// shown.
						pb.dismiss();
						new SnackBar(Chart_Frame_Main_xsy_tqfh_db.this,
								"服务器连接错误.错误码:" + statusCode, "确定",
								new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {

									}
								}).show();
					}
				});

	}

	/**
	 * Page adapter with a single tab labeled 浏览.
	 */
	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		private String[] tabName = { "浏览" };

		private LayoutInflater inflater;

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			inflater = LayoutInflater.from(getApplicationContext());
		}

		@Override
		public int getCount() {
			return tabName.length;
		}

		@Override
		public View getViewForTab(int position, View convertView,
				ViewGroup container) {
			if (convertView == null) {
				// A recycled tab view is reused as is. The inflated layout's root is cast straight
				// to TextView, so it must be one.
				convertView = inflate.inflate(R.layout.frame_tabtext,
						container, false);
			}

			TextView textView = (TextView) convertView;
			textView.setText(tabName[position]);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			Fragment fragment;
			
			// Every position, including the default case, returns the same fragment instance that
			// init created or restored.
			switch (position) {
			case 0:
				fragment = chart_Frame_One;
				break;

			default:
				fragment = chart_Frame_One;
				break;
			}
			return fragment;
		}

	}
}
