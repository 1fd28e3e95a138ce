/*
 * Screen for sales-target statistics with one tab, a left drawer of filters, and a summary line.
 * Its single tab holds one Chart_Frame_One_xsmb_db. onCreate must call init first, because
 * ViewPagerSetting and menuSetting use the views, resources and fragment that init sets up. The
 * drawer's search button turns the filter fields into a JSON string and hands it to the fragment
 * of the current tab. The ranking button opens Chart_xsmb_db with the fragment's data. getMoney
 * posts a report request and writes the returned totals into the summary line.
 */
package com.cytatia.chart.xsmb_db;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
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
import com.cytatia.tools.Tools;
import com.renvara.BaseFragmentActivity;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.yh.materialdesign.edittext.MaterialEditText;
import com.yh.materialdesign.widgets.SnackBar;

import java.io.Serializable;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.yhsj.yhutils.tools.string.DateUtils;
import xyz.yhsj.yhutils.tools.string.JsonUtil;

public class Chart_Frame_Main_xsmb_db extends BaseFragmentActivity {
	
	private ViewPager viewPager;
	private FixedIndicatorView indicator;
	private IndicatorViewPager indicatorViewPager;
	/**
	 * One fragment instance serves every pager position and also receives search requests and
	 * shuju() calls.
	 */
	private Chart_Frame_One_xsmb_db chart_Frame_One;

	private LayoutInflater inflate;

	private Resources resources ;
	//菜单
	private DrawerLayout drawer;
	private ImageView imageView;
	/**
	 * flipped and offset record the drawer's slide state for the arrow drawable.
	 */
	private boolean flipped = false;
	private float offset;
	private DrawerArrowDrawable drawerArrowDrawable;
	//菜单
	private LinearLayout menu_root;

	/**
	 * Index of the visible tab, kept current by the page-change listener and used to route
	 * searches.
	 */
	private int thisAty=0;
	private TextView name;
	private MaterialEditText year;
	private MaterialEditText month;
	private DatePicker2 starttime;
	private DatePicker2 endtime;
	private TextView info1;
	private BaseNet baseNet;
	private TextView tv_paiming;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart_frame_main_xsmb_db);
		init();
		ViewPagerSetting();
		menuSetting();
	}

	//初始化
	private void init() {
		//网络初始化
		baseNet = new BaseNet(Chart_Frame_Main_xsmb_db.this);
		info1 = ((TextView) findViewById(R.id.tv_item_info));
		chart_Frame_One = restored(Chart_Frame_One_xsmb_db.class);
		// A new fragment is created only when restored returns null.
		if (chart_Frame_One == null) {
			chart_Frame_One = new Chart_Frame_One_xsmb_db(this);
		}
		viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		imageView = (ImageView) findViewById(R.id.drawer_indicator);
		resources = getResources();
		inflate = LayoutInflater.from(getApplicationContext());
		menu_root = (LinearLayout) findViewById(R.id.menu_root);
		// The empty listener makes the drawer root clickable, so taps on empty drawer space are
		// consumed there and do not reach the content behind it.
		menu_root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		name = (TextView)findViewById(R.id.tv_item_name);
		// The tag holds the chosen customer id. It starts as "" and is reset to "" so that
		// getTag().toString() in the search handler never meets null.
		name.setTag("");
		name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Search_Saler_Dialog(Chart_Frame_Main_xsmb_db.this, new Search_Saler_Dialog.onItemSelectListener() {
					@Override
					public void onSuccess(String cust_id, String cust_name) {
						name.setText(cust_name);
						// The visible text is the name, while the id kept in the tag is what goes
						// into the filter.
						name.setTag(cust_id);

					}

					@Override
					public void onFail(String result) {

					}
				});
			}
		});
		year = (MaterialEditText) findViewById(R.id.tv_item_year);
		month = (MaterialEditText) findViewById(R.id.tv_item_month);
		starttime = ((DatePicker2) findViewById(R.id.tv_item_starttime));
		// Only the start time gets a default value, from Tools.getThisTime(false). The end time
		// starts empty.
		starttime.setText(Tools.getThisTime(false));
		endtime = (DatePicker2) findViewById(R.id.tv_item_endtime);
		findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The drawer closes before the query is built, so the results show on the
				// uncovered page.
				drawer.closeDrawer(GravityCompat.START);
				// Each key pairs a field with its comparison: EQ means equal, and GE and LE bound
				// the sale-time range. Empty fields are sent as empty strings, not left out.
				JSONObject obj = new JSONObject();
				try {
					obj.put("accountidEQ", name.getTag().toString());
					obj.put("yearEQ", year.getText().toString());
					obj.put("monthEQ", month.getText().toString());
					obj.put("saletimeGE", starttime.getText());
					obj.put("saletimeLE", endtime.getText());

					// Only tab 0 is routed. Any other index sends nothing.
					switch (thisAty) {
						case 0:
							chart_Frame_One.getReprtInfo(1,obj.toString(),true);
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
				// Reset clears every filter, including the defaulted start time, and puts the tag
				// back to "".
				name.setText("");
				name.setTag("");
				year.setText("");
				month.setText("");
				starttime.setText("");
				endtime.setText("");
			}
		});
		tv_paiming = (TextView) findViewById(R.id.tv_paiming);
		tv_paiming.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Chart_Frame_Main_xsmb_db.this,Chart_xsmb_db.class);
				Bundle bundle = new Bundle();
				// Whatever shuju() returns is cast to Serializable for the Bundle, so it must
				// implement Serializable or the cast throws.
				bundle.putSerializable("info",(Serializable) chart_Frame_One.shuju());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	private void ViewPagerSetting() {
		//显示当前界面
		indicator.setScrollBar(new ColorBar(getApplicationContext(), resources.getColor(R.color.AppColor), 5));
		float unSelectSize = 16;
		// Selected tab text is 16 × 1.3 = 20.8, against 16 for unselected text.
		float selectSize = unSelectSize * 1.3f; //选中的文字大小
		int selectColor = resources.getColor(R.color.AppColor);
		int unSelectColor = Color.parseColor("#bbbbbb");
		indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor, unSelectColor));

		viewPager.setOffscreenPageLimit(2);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
			@Override
			public void onIndicatorPageChange(int preItem, int currentItem) {
				// Keeps thisAty in step with the tab the user moved to, for search routing.
				thisAty = currentItem;
			}
		});
	}

	private void menuSetting() {
		// The arrow drawable animates between a menu icon and an arrow as the drawer slides.
		drawerArrowDrawable = new DrawerArrowDrawable(resources);
		drawerArrowDrawable.setStrokeColor(resources.getColor(R.color.light_gray));
		imageView.setImageDrawable(drawerArrowDrawable);
		drawer.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				offset = slideOffset;
				// Sometimes slideOffset ends up so close to but not quite 1 or 0.
				if (slideOffset >= .995) {
					// The flip is changed only near the two ends, so partway through a slide the
					// previous direction stays.
					flipped = true;
					drawerArrowDrawable.setFlip(flipped);
				} else if (slideOffset <= .005) {
					flipped = false;
					drawerArrowDrawable.setFlip(flipped);
				}
				// The morph tracks the slide offset continuously, from 0 when closed to 1 when
				// open.
				drawerArrowDrawable.setParameter(offset);
			}
		});

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isDrawerVisible is also true while the drawer is partly open, so a tap during a
				// slide closes it.
				if (drawer.isDrawerVisible(GravityCompat.START)) {
					drawer.closeDrawer(GravityCompat.START);
				} else {
					drawer.openDrawer(GravityCompat.START);
				}
			}
		});
	}

	/**
	 * Only menu_return is handled, and it ends the activity.
	 */
	public void btnListener(View v){
		switch (v.getId()) {
		case R.id.menu_return:
			finish();
			break;
		}
	}

	//ViewPager设置
	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter{

		/**
		 * With one tab name, getCount returns 1 and position 0 is the only page.
		 */
		private String[] tabName = new String[]{"浏览"};
		private LayoutInflater inflater;
		public MyAdapter(FragmentManager fm) {
			super(fm);
			inflater = LayoutInflater.from(getApplicationContext());
		}

		@Override
		public int getCount() {
			return tabName.length;
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			if (convertView == null) {
				// Passing false for attachToRoot leaves it to the indicator to add the tab view to
				// the container.
				convertView = inflate.inflate(R.layout.frame_tabtext, container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(tabName[position]);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			Fragment fragment = null;
			// Every position, including the default case, returns the same shared fragment.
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
	 * A null paramsInfo falls back to a filter on the current year and month from DateUtils.
	 * Otherwise the given JSON string is sent unchanged.
	 */
	public void getMoney(String paramsInfo){
		// The dialog is dismissed first thing in both callbacks, so it closes whether the request
		// succeeds or fails.
		final ProgressDialog pb = ProgressDialog.show(this,null,"正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "saleTarget");
		params.put("isstat","true");
		params.put("mobile","true");
		if(paramsInfo!=null){
			params.put("params", paramsInfo);
		}else{
			HashMap<String, String> myparams = new HashMap<String, String>();
			myparams.put("yearEQ", DateUtils.getYear());
			myparams.put("monthEQ", DateUtils.getMonth());
			params.put("params", JsonUtil.objectToJson(myparams));
		}
		baseNet.post(Config.getrootpath() + "report", params,new BaseNet.ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,String responseBody) {
				pb.dismiss();
				try {
					JSONArray array = new JSONArray(responseBody);
					// Only the first object is read, and an empty array leaves the summary text
					// unchanged. A missing key throws JSONException and leads to the parse-error
					// snackbar.
					if (array.length()>0) {
						// The summary shows shipped, returned and target totals, then the return
						// rate and completion rate on a second line.
						info1.setText("发货："+array.getJSONObject(0).getString("totalsendgoodsmoneyall")
								+" | 回款："+array.getJSONObject(0).getString("returnedmoneyall")
								+" | 目标："+array.getJSONObject(0).getString("totalsalesall")
								+"\n回款率："+array.getJSONObject(0).getString("reperall")
								+" | 完成率："+array.getJSONObject(0).getString("tgperall"));
					}
				} catch (JSONException e) {
					// A body that is not a JSON array, or lacks a key, shows a parse-failure
					// snackbar.
					new SnackBar(Chart_Frame_Main_xsmb_db.this, "解析失败", "确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					}).show();
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				pb.dismiss();
				// The HTTP status code is shown so a failed connection can be told apart from a
				// server error.
				new SnackBar(Chart_Frame_Main_xsmb_db.this, "服务器连接错误.错误码:"+statusCode, "确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				}).show();
			}
		});
	}
}
