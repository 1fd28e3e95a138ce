/*
 * Hosts one paged list fragment with a side search drawer, and shows summary totals above it. init
 * wires the views. Its search button packs the customer name and date range into a JSON string
 * and, while the current page index is 0, passes it to the fragment's getReprtInfo. getReprtInfo
 * in turn calls getMoney here, which posts a totals request and fills info1 from the reply.
 * thisAty is the shared state that routes a search to a page, kept current by the listener set in
 * ViewPagerSetting. init must run before ViewPagerSetting and menuSetting, since both use views it
 * looks up.
 */
package com.cytatia.chart.kh_hksj_db;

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

public class Chart_Frame_Main_kh_hksj_db extends BaseFragmentActivity {

	private ViewPager viewPager;
	private FixedIndicatorView indicator;
	private Resources resources;
	private IndicatorViewPager indicatorViewPager;

	private LayoutInflater inflate;
	private Chart_Frame_One_kh_hksj_db chart_Frame_One;

	private TextView name;
	private DatePicker2 starttime;
	private DatePicker2 endtime;
	private DrawerLayout drawer;
	private ImageView imageView;
	private DrawerArrowDrawable drawerArrowDrawable;
	private LinearLayout menu_root;
	private float offset;
	/**
	 * Arrow flip state, changed only near the ends of a slide so it does not toggle back and forth
	 * mid-drag.
	 */
	private boolean flipped;
	private TextView tv_paiming;// 排名
	/**
	 * Index of the page now shown; the search button only dispatches when it is 0.
	 */
	private int thisAty = 0;
	private BaseNet baseNet;

	private TextView info1;
	private TextView info2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart_frame_main_kh_hksj_db);

		init();
		ViewPagerSetting();
		menuSetting();

	}

	private void init() {
		baseNet = new BaseNet(this);
		info1 = (TextView) findViewById(R.id.tv_item_info);
		info2 = (TextView) findViewById(R.id.tv_item_info1);
		//加载图表
		chart_Frame_One = restored(Chart_Frame_One_kh_hksj_db.class);
		// When restored gives no fragment, a new one is built with this activity as its context;
		// the fragment later casts that context back to this class to call getMoney.
		if (chart_Frame_One == null) {
			chart_Frame_One = new Chart_Frame_One_kh_hksj_db(this);
		}
		viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		imageView = (ImageView) findViewById(R.id.drawer_indicator);

		resources = getResources();
		inflate = LayoutInflater.from(getApplicationContext());
		menu_root = (LinearLayout) findViewById(R.id.menu_root);
		// Setting a listener makes the drawer panel clickable, so taps on it are consumed instead
		// of reaching the views beneath.
		menu_root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		name = (TextView) findViewById(R.id.tv_item_name);
		name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a successful pick changes the name field; onFail leaves the previous text
				// as it is.
				new Cust_Dialog(Chart_Frame_Main_kh_hksj_db.this,
						new Cust_Dialog.onItemSelectListener() {

							@Override
							public void onSuccess(String cust_id,
									String cust_name) {
								name.setText(cust_name);
							}

							@Override
							public void onFail(String result) {

							}
						});
			}
		});

		// 开始时间
		starttime = (DatePicker2) findViewById(R.id.tv_item_starttime);
		starttime.setText(Tools.getThisTime(false));
		// 结束时间
		endtime = (DatePicker2) findViewById(R.id.tv_item_endtime);

		// 搜索
		findViewById(R.id.search_ok).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 开始搜索时，关闭搜索抽屉
						drawer.closeDrawer(Gravity.START);

						// Builds the filter sent to the server: the name text goes under
						// custnameLIKE, and the two picker texts go under starttime and endtime.
						JSONObject obj = new JSONObject();
						try {
							obj.put("custnameLIKE", name.getText().toString());
							obj.put("starttime", starttime.getText());
							obj.put("endtime", endtime.getText());

							// Page 0 is the only handled case; it asks the fragment for page 1
							// with isClean true, so the list restarts instead of appending.
							switch (thisAty) {
							case 0:
								chart_Frame_One.getReprtInfo(1, obj.toString(),
										true);
								break;
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		// 清空
		findViewById(R.id.search_ce).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing only empties the fields; nothing reloads until search is pressed again.
				name.setText("");
				starttime.setText("");
				endtime.setText("");
			}
		});

		tv_paiming = (TextView) findViewById(R.id.tv_paiming);
		tv_paiming.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Chart_Frame_Main_kh_hksj_db.this,
						Chart_kh_hksj_db.class);
				Bundle bundle = new Bundle();
				// Passes the fragment's whole current row list; the cast holds because the
				// adapter's backing list is an ArrayList, which is Serializable.
				bundle.putSerializable("info", (Serializable) chart_Frame_One.shuju());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	private void ViewPagerSetting() {
		indicator.setScrollBar(new ColorBar(getApplicationContext(), resources
				.getColor(R.color.AppColor), 5));
		float unSelectSize = 16;
		// Selected tab text is 30% larger, e.g. 16 becomes 20.8.
		float selectSize = unSelectSize * 1.3f;
		int unSelectColor = Color.parseColor("#bbbbbb"); // 未选中时的颜色
		int selectColor = resources.getColor(R.color.AppColor); // 选中时颜色
		indicator.setOnTransitionListener(new OnTransitionTextListener(
				selectSize, unSelectSize, selectColor, unSelectColor));
		// Keeps pages within two of the current one alive instead of recreating them on swipe.
		viewPager.setOffscreenPageLimit(2);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		indicatorViewPager
				.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {

					@Override
					public void onIndicatorPageChange(int preItem,
							int currentItem) {
						// Records the shown page so the search button knows which fragment to
						// reload.
						thisAty = currentItem;
					}
				});
	}

	private void menuSetting() {
		drawerArrowDrawable = new DrawerArrowDrawable(getResources());
		drawerArrowDrawable.setStrokeColor(getResources().getColor(
				R.color.light_gray));
		imageView.setImageDrawable(drawerArrowDrawable);
		drawer.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {

				offset = slideOffset;
				// The flip is set only when the drawer is all but fully open (at least 0.995) or
				// closed (at most 0.005). Between those values the last flip state is kept while
				// setParameter follows the slide.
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
			public void onClick(View v) {

				// Uses visibility rather than full-open state, so a partly open drawer is closed
				// by a tap.
				if (drawer.isDrawerVisible(Gravity.START))
					drawer.closeDrawer(Gravity.START);
				else
					drawer.openDrawer(Gravity.START);
			}
		});
	}

	/**
	 * Dispatches clicks by view id; only menu_return does anything, finishing the activity.
	 */
	public void btnListener(View v) {
		switch (v.getId()) {
		case R.id.menu_return:
			finish();
			break;
		}
	}
	
	/**
	 * 获取总发货金额 应回 实回 冲账
	 * @param paramsInfo 条件
	 */
	public void getMoney(String paramsInfo){
		// Both callbacks dismiss this dialog first, so it closes whether the request succeeds or
		// fails.
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "custReturnMoneys");
		// The total value of tjlx sets this request apart from the fragment's detail request,
		// which uses the same action.
		params.put("tjlx", "total");
		params.put("mobile", "true");

		// With a null paramsInfo no params field is sent; getReprtInfo never passes null here,
		// since it builds a default date range instead.
		if (paramsInfo != null)
			params.put("params", paramsInfo);
		
		
		
		baseNet.post(Config.getrootpath()+"report", params,
				new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						try {
							// Expects a JSON array and reads only its first object; an empty array
							// leaves info1 unchanged.
							JSONArray array=new JSONArray(responseBody);
							if(array.length()>0){
								info1.setText("发货："+array.getJSONObject(0).getString("sendmoneyall")+" 应回："+array.getJSONObject(0).getString("shouldmoney")+" 实回："+array.getJSONObject(0).getString("allreturned")+" 回款率："+array.getJSONObject(0).getString("allreturned"));
							}
						} catch (JSONException e) {
							new SnackBar(Chart_Frame_Main_kh_hksj_db.this,
									"解析失败", "确定", new View.OnClickListener() {

										@Override
										public void onClick(View v) {
										}
									}).show();
							e.printStackTrace();
						}

					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						pb.dismiss();
						// On failure only the HTTP status code is shown, and info1 keeps its
						// previous text.
						new SnackBar(Chart_Frame_Main_kh_hksj_db.this,
								"服务器连接错误.错误码:" + statusCode, "确定",
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
									}
								}).show();
						
					}
				});
	
	}

	/**
	 * Single-tab pager adapter; every position returns the one fragment instance the activity
	 * holds, so searches and the ranking button reach the same object the pager shows.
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
			// Inflates a tab view only when none is recycled, and treats the layout's root as the
			// TextView itself.
			if (convertView == null)
				convertView = inflater.inflate(R.layout.frame_tabtext,
						container, false);

			TextView textView = (TextView) convertView;
			textView.setText(tabName[position]);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {

			switch (position) {
			case 0:
				return chart_Frame_One;
			default:
				return chart_Frame_One;
			}

		}

	}

}
