/*
 * Hosts a report screen for the custReMoneyRank action: a one-tab pager showing the list fragment,
 * a side drawer holding a filter form, and a header text showing the total. The drawer's search
 * button turns the name and date fields into a JSON filter and asks the fragment to reload page
 * one. The fragment in turn calls getMoney with the same filter, so the total and the list are
 * fetched together. onCreate must run init before ViewPagerSetting and menuSetting, because those
 * read the views, resources and fragment that init assigns.
 */
package com.cytatia.chart.kh_hk_pm;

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

public class Chart_Frame_Main_kh_hk_pm extends BaseFragmentActivity {

	private DrawerLayout drawer;   //侧拉菜单控件
	private LinearLayout menu_root;   //侧拉菜单父布局
	private ImageView imageView;   //点击图片
	private LayoutInflater inflate;
	private Resources resources;

	private IndicatorViewPager indicatorViewPager;
	private FixedIndicatorView indicator;
	private ViewPager viewPager;

	private Chart_Frame_One_kh_hk_pm chart_Frame_One; 

	private boolean flipped;
	private float offset;
	private DrawerArrowDrawable drawerArrowDrawable;

	/**
	 * Index of the current pager page, updated by the page change listener. The search button only
	 * dispatches for 0, the only page MyAdapter offers.
	 */
	private int thisAty;

	private BaseNet baseNet; 
	private TextView info1,info2,tv_paiming;

	private TextView name;
	private DatePicker2 starttime;  //开始时间控件
	private DatePicker2 endtime;  //结束时间控件
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart_frame_main_kh_hk_pm);
		init();
		ViewPagerSetting();
		menuSetting();
	}
	
	private void init() {
		
		baseNet = new BaseNet(this);
		info1 = (TextView) findViewById(R.id.tv_item_info);
		info2 = (TextView) findViewById(R.id.tv_item_info1);
		
		
		// restored comes from the base activity. When it yields null, a new fragment is built with
		// this activity as its context, and that one instance is then returned for every pager
		// page.
		chart_Frame_One = restored(Chart_Frame_One_kh_hk_pm.class);
		if (chart_Frame_One == null) {
			chart_Frame_One = new Chart_Frame_One_kh_hk_pm(this);
		}
		viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);

		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		imageView = (ImageView) findViewById(R.id.drawer_indicator);

		resources = getResources();

		inflate = LayoutInflater.from(getApplicationContext());

		menu_root = (LinearLayout) findViewById(R.id.menu_root);
		// Consumes taps on the drawer body so they do not fall through to the views beneath it.
		menu_root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		name = (TextView) findViewById(R.id.tv_item_name);
		name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the customer picker. Only onSuccess has an effect: it copies the chosen
				// name into the filter field and does not keep the returned id, so the search
				// filters by name text.
				new Cust_Dialog(Chart_Frame_Main_kh_hk_pm.this,new Cust_Dialog.onItemSelectListener() {

					@Override
					public void onSuccess(String cust_id, String cust_name) {
							Chart_Frame_Main_kh_hk_pm.this.name.setText(cust_name);
					}

					@Override
					public void onFail(String result) {

					}
				});
			}
		});

		starttime = (DatePicker2) findViewById(R.id.tv_item_starttime);
		// Only the start date is prefilled; the end date field starts empty.
		starttime.setText(Tools.getThisTime(false));

		endtime = (DatePicker2) findViewById(R.id.tv_item_endtime);
		
		findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				drawer.closeDrawer(Gravity.START);

				// Builds the filter with the keys custnameLIKE, starttime and endtime. Because the
				// filter is not null, the fragment sends it in place of its default range and
				// remembers it for later pages.
				JSONObject obj = new JSONObject();
				try {
					obj.put("custnameLIKE", name.getText().toString());
					obj.put("starttime", starttime.getText());
					obj.put("endtime", endtime.getText());

					switch (thisAty) {
					case 0:
						// Page 1 with clean set to true replaces the current rows instead of
						// appending to them.
						chart_Frame_One.getReprtInfo(1, obj.toString(),true);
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
				// Clears only the form and sends no request. The empty strings are sent as they
				// are when search is pressed again.
				name.setText("");
				starttime.setText("");
				endtime.setText("");
			}
		});
		
		tv_paiming = (TextView) findViewById(R.id.tv_paiming);
		tv_paiming.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Sends the whole list currently loaded in the fragment under the key info; the
				// cast holds because that list is an ArrayList. shuju reads the fragment's
				// adapter, which exists only after the fragment has created its view.
				Intent intent = new Intent(Chart_Frame_Main_kh_hk_pm.this,Chart_kh_hk_pm.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", (Serializable) chart_Frame_One.shuju());
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		});
	}

	private void ViewPagerSetting() {
		indicator.setScrollBar(new ColorBar(getApplicationContext(), resources.getColor(R.color.AppColor), 5));
		// Selected tab text is 1.3 times the normal size, so 16 becomes 20.8.
		float unSelectSize = 16;
		float selectSize = unSelectSize * 1.3f;

		int unSelectColor = Color.parseColor("#bbbbbb");
		int selectColor = resources.getColor(R.color.AppColor);

		indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor, unSelectColor));
		viewPager.setOffscreenPageLimit(2);

		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
			//页面变化值监听器
			@Override
			public void onIndicatorPageChange(int preItem, int currentItem) {
				// Recorded so the search button knows which page's fragment to reload.
				thisAty = currentItem;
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
				// The flip state changes only once the drawer is almost fully open or closed. In
				// between, the last flip state is kept while setParameter follows the raw offset.
				offset = slideOffset;

				// Sometimes slideOffset ends up so close to but not quite 1 or 0.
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
				// isDrawerVisible is also true while the drawer is only partly open, so a tap in
				// the middle of a slide closes it.
				if (drawer.isDrawerVisible(Gravity.START)) {
					drawer.closeDrawer(Gravity.START);
				} else {
					drawer.openDrawer(Gravity.START);
				}
			}
		});
	}

	/**
	 * Supplies one tab titled from tabName and, for any position, the single fragment built in
	 * init.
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
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			if (convertView == null) {
				// Tab views are inflated with the activity's inflater, using the container as
				// parent without attaching to it. A recycled view is only given a new title.
				convertView = inflate.inflate(R.layout.frame_tabtext, container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(tabName[position]);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			Fragment fragment = null;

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
	
	/**
	 * Click handler that takes the clicked view. Only menu_return does anything, and it finishes
	 * the activity.
	 */
	public void btnListener(View v){
		
		switch (v.getId()) {
		case R.id.menu_return:
			finish();
			break;

		default:
			break;
		}
		
	}

	
	//获取实际回款总金额
	public void getMoney(String paramsInfo){
		
		// Requests the total for the given filter using action custReMoneyRank with tjlx total,
		// adding params only when paramsInfo is not null. The fragment calls this at the start of
		// every list request, so the total matches the list's filter. A modal progress dialog
		// stays up until either callback dismisses it.
		final ProgressDialog pb = ProgressDialog.show(this, null,"正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "custReMoneyRank");
		params.put("tjlx", "total");
		
		params.put("mobile", "true");
		if (paramsInfo!=null) {
			params.put("params", paramsInfo);
		}
		baseNet.post(Config.getrootpath()+"report", params, new BaseNet.ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseBody) {
				pb.dismiss();
				try {
					// The reply is a JSON array, and only the first object's returnmoneyall is
					// shown. An empty array leaves the previous total on screen, and a parse error
					// shows a snackbar while keeping the old text.
					JSONArray array =new JSONArray(responseBody);
					if (array.length()>0) {
						info1.setText("实际回款总金额："+array.getJSONObject(0).getString("returnmoneyall"));
					}
					
				} catch (JSONException e) {
					new SnackBar(Chart_Frame_Main_kh_hk_pm.this, "解析失败","确定", new View.OnClickListener() {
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
				// Shows the HTTP status code in a snackbar; info1 keeps its earlier value.
				pb.dismiss();
				new SnackBar(Chart_Frame_Main_kh_hk_pm.this, "服务器连接错误."+"错误码:" + statusCode,"确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				}).show();
			}

		});
		
	}
}
