/*
 * Hosts a ranking report screen made of one pager page showing a single fragment, a left drawer of
 * search filters, and a header that shows summed quantity and amount. Filters entered in the
 * drawer, or returned from the search screen under request code 99, become a JSON string passed to
 * the fragment's getReprtInfo. getMoney posts a report request and writes the first result's
 * totals into the two header labels. thisAty follows the current pager page, and the drawer's
 * search button uses it to decide whether to reload.
 */
package com.cytatia.chart.cp_fh_pm;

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

import com.cytatia.mydialog.Goods_Dialog;
import com.cytatia.mydialog.Goods_Dialog_Model;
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
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品排名[主界面框架]
 *
 */
public class Chart_Frame_Main_cp_fh_pm extends BaseFragmentActivity {
	
	private ViewPager viewPager;
	private FixedIndicatorView indicator;
	private Resources resources;
	private IndicatorViewPager indicatorViewPager;
	private LayoutInflater inflate;
	private Chart_Frame_One_cp_fh_pm chart_Frame_One;
	private ImageView imageView;
	private DrawerArrowDrawable drawerArrowDrawable;
	/**
	 * Last drawer slide offset, from 0 when closed to 1 when open, passed to the arrow drawable.
	 */
	private float offset;
	/**
	 * Whether the arrow is drawn flipped; it changes only near the fully open or fully closed ends
	 * of a slide.
	 */
	private boolean flipped;
	private BaseNet baseNet;
	private TextView tv_sousuo,tv_paiming;
	private DrawerLayout drawer;
	private LinearLayout menu_root;
	private TextView name;
	private TextView info1;
	private TextView info2;
	private DatePicker2 starttime;
	private DatePicker2 endtime;
	
	/**
	 * Index of the page currently shown, set by the indicator listener; the adapter reports a
	 * single page, index 0.
	 */
	private int thisAty;
	private String info = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart_frame_main_cp_fh_pm);
		// init must run before ViewPagerSetting and menuSetting, because both use views and
		// resources it assigns; drawer is looked up before menuSetting, which attaches the slide
		// listener to it.
		init();
		ViewPagerSetting();
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		menuSetting();
	}
	
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 99 is the request code used when opening the search screen; its "params" extra is handed
		// to the fragment the same way the drawer search does.
		if (requestCode == 99) {
				// If data is null, getStringExtra throws a NullPointerException, which the catch
				// drops, so nothing reloads.
				try {
					String s = data.getStringExtra("params");
					chart_Frame_One.getReprtInfo(1,s,true);
				} catch (Exception e) {
				}
			} 
	}



	/**
	 * 初始化控件
	 */
	private void init() {
		baseNet = new BaseNet(this);
		info1 = (TextView) findViewById(R.id.tv_item_info);
		info2 = (TextView) findViewById(R.id.tv_item_info1);
		// The fragment is built here, once (or taken from those the fragment manager restored), and
		// the pager adapter hands back this same instance for every page.
		chart_Frame_One = restored(Chart_Frame_One_cp_fh_pm.class);
		if (chart_Frame_One == null) {
			chart_Frame_One  = new Chart_Frame_One_cp_fh_pm(this);
		}
		viewPager  = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		imageView = (ImageView) findViewById(R.id.drawer_indicator);
		resources = getResources();
		inflate = LayoutInflater.from(getApplicationContext());
		tv_sousuo = (TextView) findViewById(R.id.tv_sousuo);
		tv_sousuo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Chart_Frame_Main_cp_fh_pm.this, Chart_Frame_Main_cp_fh_sousuo.class);
				startActivityForResult(intent, 99);
			}
		});
		menu_root = (LinearLayout) findViewById(R.id.menu_root);
		// Setting a listener makes the drawer root clickable, so taps on its blank areas are
		// consumed instead of reaching the views beneath the drawer.
		menu_root.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		name = (TextView) findViewById(R.id.tv_item_name);
		name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens a goods picker; only the chosen product name is kept, copied into the name
				// field that later becomes the pronameLIKE filter.
				new Goods_Dialog(Chart_Frame_Main_cp_fh_pm.this, null,
						new Goods_Dialog.onItemSelectListener() {

							@Override
							public void onSuccess(String id, String proname,
									String prono, String specification,
									String returnrate,
									ArrayList<Goods_Dialog_Model> unitlist,
									String freecount,String acctype) {
								name.setText(proname);
							}

							@Override
							public void onFail(String result) {
								
							}
						});
			}
		});
		
		starttime = (DatePicker2) findViewById(R.id.tv_item_starttime);
		// The start date is pre-filled while the end date starts empty.
		starttime.setText(Tools.getThisTime(false));
		endtime = (DatePicker2) findViewById(R.id.tv_item_endtime);
		findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				
				drawer.closeDrawer(Gravity.START); 
				// Builds the filter JSON from the drawer fields, for example
				// {"pronameLIKE":"<name>","saletimeGE":"<start>","saletimeLE":"<end>"}.
				JSONObject obj = new JSONObject();
				try {
					obj.put("pronameLIKE", name.getText().toString());
					obj.put("saletimeGE", starttime.getText());
					obj.put("saletimeLE", endtime.getText());
					// Only page 0 triggers a reload; for any other index the search just closes
					// the drawer.
					switch (thisAty) {
					case 0:
						chart_Frame_One.getReprtInfo(1,obj.toString(),true);
						break;
					case 1:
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
			
			public void onClick(View arg0) {
					// Clears all three filters; nothing reloads until the search button is pressed
					// again.
					name.setText("");
					starttime.setText("");
					endtime.setText("");
			}
		});
		
		tv_paiming = (TextView) findViewById(R.id.tv_paiming);
		tv_paiming.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Chart_Frame_Main_cp_fh_pm.this, Chart_cp_fh_pm.class);
				Bundle bundle = new Bundle();
				// Hands the fragment's current data to the chart screen through the intent extras
				// under the key "info".
				bundle.putSerializable("info", (Serializable)chart_Frame_One.shuju());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	private void ViewPagerSetting() {
		// 顶部切换栏的按钮
		indicator.setScrollBar(new ColorBar(getApplicationContext(), resources.getColor(R.color.AppColor), 5));

		float unSelectSize = 16;
		// Selected tab text is 1.3 times the normal size, so 16 becomes 20.8.
		float selectSize = unSelectSize * 1.3f;

		int unSelectColor = Color.parseColor("#bbbbbb");
		int selectColor = resources.getColor(R.color.AppColor);
		indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor, unSelectColor));

		// Keeps up to two pages on each side of the current one alive in memory.
		viewPager.setOffscreenPageLimit(2);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));

		indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {

			@Override
			public void onIndicatorPageChange(int preItem, int currentItem) {
				// Records the page so the drawer search switch knows which fragment to reload.
				thisAty = currentItem;
			}
		});
	}

	/**
	 * 设置部分的导航
	 */
	private void menuSetting() {
		drawerArrowDrawable = new DrawerArrowDrawable(resources);
		drawerArrowDrawable.setStrokeColor(resources.getColor(R.color.light_gray));
		imageView.setImageDrawable(drawerArrowDrawable);
		drawer.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				offset = slideOffset;

				// The flip switches only above 0.995 or below 0.005, so the arrow direction holds
				// through a slide and changes only at the ends, while setParameter below still
				// follows every offset.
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
				// isDrawerVisible is true while the drawer is even partly shown, so a tap during a
				// slide closes it.
				if (drawer.isDrawerVisible(Gravity.START)) {
					drawer.closeDrawer(Gravity.START);
				} else {
					drawer.openDrawer(Gravity.START);
				}
			}
		});
	}

	/**
	 * 设置监听器
	 */
	public void btnListener(View v) {
		// Only menu_return is handled, and it closes this screen.
		switch (v.getId()) {

		case R.id.menu_return:
			finish();
			break;

		}
	}

	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		/**
		 * One tab title, so getCount returns 1 and the pager has one page.
		 */
		private String[] tabName = { "浏览" };
		private LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

		public MyAdapter(FragmentManager arg0) {
			super(arg0);
		}

		@Override
		public int getCount() {
			return tabName.length;
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			if (convertView == null) {
				// Inflates with the activity's inflate field against the container without
				// attaching, so the tab gets layout params suited to the container.
				convertView = inflate.inflate(R.layout.frame_tabtext, container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(tabName[position]);

			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// Every position returns the same fragment instance set up in init.
			switch (position) {
			case 0:
				return chart_Frame_One;
			default:
				return chart_Frame_One;
			}

		}
	}
	
	/**
	 * Returns a yyyy-MM-dd date: today when thisMonth is true, otherwise the same day one month
	 * back, which Calendar clamps to the last day when the earlier month is shorter.
	 */
	private String getThisTime(boolean thisMonth) {
		Calendar c = Calendar.getInstance();
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
		if(!thisMonth){
			c.add(Calendar.MONTH, -1);
		}
		return df.format(c.getTime());
	}
	
	public void getMoney(String paramsInfo) {
		RequestParams params = new RequestParams();
		// The dialog is shown before the request and dismissed first in both callbacks, so it
		// closes on success, on failure and on a parse error.
		final ProgressDialog pb = ProgressDialog.show(Chart_Frame_Main_cp_fh_pm.this, null, "正在努力加载中...");
		params.put("action", "proShipRank");
		params.put("isstat", "true");
		params.put("mobile", "true");
		// The default filter spans from one month back to today, both dates from getThisTime.
		params.put("params", "{\"saletimeGE\":\"" + getThisTime(false) + "\",\"saletimeLE\":\"" + getThisTime(true) +"\"}");
		if(paramsInfo!=null){
			// A non-null paramsInfo replaces the default under the same "params" key.
			params.put("params", paramsInfo);
		}
		baseNet.post(Config.getrootpath() + "report", params,
				new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						try {
							JSONArray array = new JSONArray(responseBody);
							// Two-decimal format, so for example "1234.5" becomes "1234.50" and
							// "7" becomes "7.00".
							DecimalFormat df = new DecimalFormat("0.00");
							// An empty array leaves both header labels unchanged.
							if(array.length()>0){
								// A missing key throws JSONException and shows the parse-failure
								// message. A non-numeric value throws NumberFormatException, which
								// shows the same message.
								String number = df.format(Double.valueOf(array.getJSONObject(0).getString("totalcountall")));
								info1.setText("总数量："+number);
								String money = df.format(Double.valueOf(array.getJSONObject(0).getString("totalmoneyall")));
								info2.setText("总金额："+money);
							
							}
						} catch (JSONException | NumberFormatException e) {
							new SnackBar(Chart_Frame_Main_cp_fh_pm.this,
									"解析失败", "确定", new View.OnClickListener() {
										@Override
										public void onClick(View view) {
										}
									}).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						pb.dismiss();
						// The HTTP status code is shown in the message so different failures can
						// be told apart.
						new SnackBar(Chart_Frame_Main_cp_fh_pm.this, "服务器连接错误.错误码:" + statusCode, "确定",
								new View.OnClickListener() {
									@Override
									public void onClick(View view) {
									}
								}).show();
					}
				});
	}
}
