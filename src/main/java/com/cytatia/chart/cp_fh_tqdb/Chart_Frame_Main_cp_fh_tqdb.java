/*
 * Hosts a one-page pager whose only page is a Chart_Frame_One_cp_fh_tqdb fragment, plus a side
 * drawer holding filter fields for a report. Filters reach the fragment by two routes: the
 * drawer's confirm button builds a JSON string of name, start time and end time, and the search
 * screen started with request code 99 returns a params string in onActivityResult; both pass it to
 * getReprtInfo. getMoney posts a summary request and writes two formatted totals into the header
 * text views. onCreate has to run init before ViewPagerSetting and look up the drawer before
 * menuSetting, because each later step reads fields the earlier one sets.
 */
package com.cytatia.chart.cp_fh_tqdb;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatia.mydialog.Cust_Dialog;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.BaseNet.ResultListener;
import com.cytatia.tools.DatePicker2;
import com.cytatia.tools.DrawerArrowDrawable;
import com.cytatia.tools.Tools;
import com.renvara.BaseFragmentActivity;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.IndicatorViewPager.IndicatorFragmentPagerAdapter;
import com.shizhefei.view.indicator.IndicatorViewPager.OnIndicatorPageChangeListener;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.yh.materialdesign.widgets.SnackBar;

import java.io.Serializable;
import java.text.DecimalFormat;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chart_Frame_Main_cp_fh_tqdb extends BaseFragmentActivity {
	private IndicatorViewPager indicatorViewPager;
	private DrawerLayout drawer;
	private DrawerArrowDrawable drawerArrowDrawable;
	/**
	 * Last slide offset from the drawer listener, handed on to the arrow drawable.
	 */
	private float offset;
	/**
	 * Arrow flip state; it changes only when the drawer is nearly fully open or fully closed.
	 */
	private boolean flipped;
	private Resources resources;
	private ImageView imageView;
	private LinearLayout menu_root;
	private FixedIndicatorView indicator;
	private ViewPager viewPager;
	private LayoutInflater inflate;
	/**
	 * Index of the visible pager page, set by the indicator listener; it starts at 0, the only
	 * page.
	 */
	private int thisAty;
	private TextView tv_sousuo;
	private TextView tv_paiming;
	private TextView name;
	private DatePicker2 starttime;
	private DatePicker2  endtime;
	private Chart_Frame_One_cp_fh_tqdb chart_Frame_One;
	
	private BaseNet baseNet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.chart_frame_main_cp_fh_tqdb);
		this.init();
		this.ViewPagerSetting();
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		menuSetting();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 99 matches the request code used when tv_sousuo starts the search screen.
		if (requestCode==99) {
			// If the search screen closes without a result intent, data is null and the exception
			// from reading it is caught, so no reload happens.
			try {
				String s = data.getStringExtra("params");
				chart_Frame_One.getReprtInfo(1,s,true);
			} catch (Exception e) {
			}
		}
	};

	private void init() {
		baseNet=new BaseNet(this);
		info1 = (TextView) findViewById(R.id.tv_item_info);
		info2 = (TextView) findViewById(R.id.tv_item_info1);
		// Reuses the fragment instance that restored returns and builds a new one only on null;
		// the pager adapter and every search path use this one field.
		chart_Frame_One = restored(Chart_Frame_One_cp_fh_tqdb.class);
		if (chart_Frame_One == null) {
			chart_Frame_One = new Chart_Frame_One_cp_fh_tqdb(this);
		}
		viewPager = (ViewPager) this
				.findViewById(R.id.fragment_tabmain_viewPager);
		indicator = (FixedIndicatorView) this
				.findViewById(R.id.fragment_tabmain_indicator);
		imageView = (ImageView) this.findViewById(R.id.drawer_indicator);
		resources = this.getResources();
		// Used by MyAdapter.getViewForTab to inflate the tab labels.
		inflate = LayoutInflater.from(this.getApplicationContext());
		tv_sousuo=(TextView) findViewById(R.id.tv_sousuo);
		tv_sousuo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(Chart_Frame_Main_cp_fh_tqdb.this,Chart_Frame_Main_cp_fh_tqdb_sousuo.class);
				startActivityForResult(intent, 99);
			}
		});
		menu_root=(LinearLayout) findViewById(R.id.menu_root);
		// Registering a listener, even an empty one, makes the drawer panel clickable, so taps on
		// it are consumed by the panel instead of reaching views beneath it.
		menu_root.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		name = (TextView) findViewById(R.id.tv_item_name);
		name.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A chosen customer's name replaces the name field text and its id is not kept;
				// onFail leaves the field as it was.
				new Cust_Dialog(Chart_Frame_Main_cp_fh_tqdb.this,
						new Cust_Dialog.onItemSelectListener() {

							@Override
							public void onSuccess(String cust_id, String cust_name) {
								name.setText(cust_name);
							}

							@Override
							public void onFail(String result) {
							}
						});
			}
		});

		starttime= (DatePicker2) findViewById(R.id.tv_item_starttime);
		starttime.setText(Tools.getThisTime(false));
		endtime= (DatePicker2) findViewById(R.id.tv_item_endtime);
		findViewById(R.id.search_ok).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the drawer and then packs the three filter fields into one JSON string;
				// only page 0 has a query, so other thisAty values do nothing, and a JSONException
				// only prints its stack trace.
				drawer.closeDrawer(Gravity.START);
				JSONObject obj = new JSONObject();
				try {
					obj.put("custnameLIKE", name.getText().toString());
					obj.put("starttime", starttime.getText());
					obj.put("endtime",endtime.getText());
					switch (thisAty) {
					case 0:
						chart_Frame_One.getReprtInfo(1,
								obj.toString(),true);
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		findViewById(R.id.search_ce).setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Clears all three filters, including the start time that init filled in,
						// and does not rerun the search until confirm is pressed.
						name.setText("");
						starttime.setText("");
						endtime.setText("");
					}
				});
		tv_paiming= (TextView) findViewById(R.id.tv_paiming);
		tv_paiming.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(Chart_Frame_Main_cp_fh_tqdb.this,Chart_cp_fh_tqdb.class);
				Bundle bundle = new Bundle();
				// The cast throws ClassCastException at click time if shuju returns something that
				// is not Serializable; the data is passed under the key info.
				bundle.putSerializable("info", (Serializable) chart_Frame_One.shuju());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	private void ViewPagerSetting() {
		indicator.setScrollBar(new ColorBar(this.getApplicationContext(),
				resources.getColor(R.color.AppColor), 5));
		float unSelectSize = 16;
		// Selected tab text is 1.3 times the unselected size, so 16 becomes 20.8.
		float selectSize = unSelectSize * 1.3f;
		int selectColor = resources.getColor(R.color.AppColor);
		int unSelectColor = Color.parseColor("#bbbbbb");
		indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize,
				unSelectSize, selectColor, unSelectColor));
		// 设置viewpager保留界面不重新加载的页面数量
		viewPager.setOffscreenPageLimit(2);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		indicatorViewPager.setOnIndicatorPageChangeListener(new OnIndicatorPageChangeListener() {
					@Override
					public void onIndicatorPageChange(int preItem,int currentItem) {
						// Records the visible page so the drawer's confirm button knows which
						// fragment to query.
						thisAty = currentItem;
					}
				});
	}
	
	/**
	 * 创建抽屉箭头图标，设置抽屉滑动监听器，处理点击指示器图标按钮。
	 */
	@SuppressWarnings({ "unused", "deprecation" })
	private void menuSetting() {
		drawerArrowDrawable = new DrawerArrowDrawable(resources);
		drawerArrowDrawable.setStrokeColor(resources.getColor(R.color.light_gray));
		imageView.setImageDrawable(drawerArrowDrawable);
		drawer.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				// Between the two thresholds the flip state is left unchanged, so when dragging
				// from open toward closed the arrow stays flipped until the offset reaches 0.005
				// or less; setParameter gets the raw offset on every callback.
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
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// isDrawerVisible is also true for a partly open drawer, so a tap during a slide
				// closes it.
				if (drawer.isDrawerVisible(Gravity.START)) {
					drawer.closeDrawer(Gravity.START);
				} else {
					drawer.openDrawer(Gravity.START);
				}
			}
		});
	}

	private TextView info1;
	private TextView info2;
	/*****************************************************************
	 * 根据条件查询汇总数量
	 ******************************************************************/
	public void getMoney(String paramsInfo) {
		// 提示正在加载框
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		// mobile=true is always sent, and params only when a filter string is given, so null sends
		// an unfiltered request.
		RequestParams params = new RequestParams();
		params.put("mobile", "true");
		if (paramsInfo != null) {
			params.put("params", paramsInfo);
		}
		// The action name and issum=yes are fixed in the query string; each callback dismisses the
		// progress dialog before doing anything else.
		this.baseNet.post(Config.getrootpath() + "report?action="
				+ "productSendTongQiDuiBi"+ "&issum=yes",
				params, new ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						try {
							// Only the first object of the response array is read; an empty array
							// leaves both totals showing their previous text.
							JSONArray array = new JSONArray(responseBody);
							DecimalFormat df=new DecimalFormat("0.00");
							if (array.length() > 0) {
								
								String number = array.getJSONObject(0)
										.getString("uptotalcount");
								// Formats to two decimals, e.g. "1234.5" becomes "1234.50". A
								// value that is not numeric makes Double.valueOf throw
								// NumberFormatException, which is reported like a parse error.
								String num = df.format(Double.valueOf(number));
								info1.setText("去年总数量："+num);
								// totalcount goes to info2 and uptotalcount to info1, both
								// formatted the same way.
								String money = array.getJSONObject(0)
										.getString("totalcount");
								String moneys = df.format(Double.valueOf(money));
								info2.setText("今年总数量："+moneys);
							}

						} catch (JSONException | NumberFormatException e) {
							new SnackBar(Chart_Frame_Main_cp_fh_tqdb.this,
									"解析失败", "确定", new OnClickListener() {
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
						// Shows the HTTP status code to the user; the snackbar's button listener
						// is empty.
						new SnackBar(Chart_Frame_Main_cp_fh_tqdb.this, "服务器连接错误.错误码:"
								+ statusCode, "确定", new OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
					}
				});// 网络请求

	}

	/**
	 * 监听按钮功能
	 */
	public void btnListener(View v) {
		// Only menu_return is handled, by finishing the activity; any other id is ignored.
		switch (v.getId()) {
		case R.id.menu_return:
			finish();
			break;
		}
	}

	/*******************************************************
	 * viewpager配置和适配器
	 ********************************************************/
	private class MyAdapter extends IndicatorFragmentPagerAdapter {

		/**
		 * A single tab, so getCount returns 1 and the pager has one page.
		 */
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

			// Reuses a tab view when one is offered, and otherwise inflates one with the
			// activity's inflate field.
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
			Fragment fragment = null;
			// Every position returns the same fragment instance, the one built or restored in
			// init.
			switch (position) {
			case 0:
				fragment = chart_Frame_One;
				break;
			default:
				fragment = chart_Frame_One;
			}
			return fragment;
		}
	}
}
