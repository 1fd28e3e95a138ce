/*
 * Hosts a one-tab pager whose only page is a Chart_Frame_One_kh_fh_tqdb fragment, plus a left
 * drawer of search fields. Searches reach the fragment's getReprtInfo in two ways. The drawer's
 * confirm button builds a JSON string from the name and date fields, and a separate search
 * activity returns a params string through onActivityResult. Another button opens Chart_kh_fh_tqdb
 * with the fragment's shuju() data as a Serializable extra. getMoney posts a summary request and
 * writes last year's and this year's total counts into two text views. onCreate runs init before
 * ViewPagerSetting and menuSetting because both use views and resources that init looks up.
 */
package com.cytatia.chart.kh_fh_tqdb;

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
import java.text.DecimalFormat;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chart_Frame_Main_kh_fh_tqdb extends BaseFragmentActivity {

	private LinearLayout menu_root;
	private TextView tv_sousuo;

	private TextView tv_paiming;

	private Chart_Frame_One_kh_fh_tqdb chart_Frame_One;

	private Resources resources;
	private LayoutInflater inflate;
	private ViewPager viewPager;
	private FixedIndicatorView indicator;
	private IndicatorViewPager indicatorViewPager;
	private DrawerArrowDrawable drawerArrowDrawable;
	private ImageView imageView;
	private DrawerLayout drawer;
	/**
	 * Last drawer slide offset, copied into the arrow drawable on each slide event.
	 */
	private float offset;
	/**
	 * Current flip state of the arrow; it changes only near the ends of a slide.
	 */
	private boolean flipped;

	private TextView name;
	private DatePicker2 starttime;
	private DatePicker2 endtime;
	private TextView info1;
	private TextView info2;

	/* 0代表首页，以此类推 */
	private int thisAty;

	private BaseNet baseNet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart_frame_main_kh_fh_tqdb);
		init();
		ViewPagerSetting();
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		menuSetting();
	}

	/** 获得condition搜索条件 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 99 matches the request code used when init starts the search activity; if the result
		// carries no data, getStringExtra throws and the empty catch swallows it, so nothing
		// reloads.
		if (requestCode == 99) {
			try {
				String s = data.getStringExtra("params");
				chart_Frame_One.getReprtInfo(1, s, true);
			} catch (Exception e) {}
		}
	}

	private void init() {
		baseNet = new BaseNet(this);

		info1 = (TextView) findViewById(R.id.tv_item_info);
		info2 = (TextView) findViewById(R.id.tv_item_info1);
		
		// Reuse the fragment that restored returns when there is one, otherwise create one, so
		// chart_Frame_One is non-null before the pager adapter asks for it.
		chart_Frame_One = restored(Chart_Frame_One_kh_fh_tqdb.class);
		if (chart_Frame_One == null) {
			chart_Frame_One = new Chart_Frame_One_kh_fh_tqdb(this);
		}

		viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		imageView = (ImageView) findViewById(R.id.drawer_indicator);
		resources = getResources();
		// MyAdapter.getViewForTab inflates tab views with this inflater.
		inflate = LayoutInflater.from(getApplicationContext());

		// 搜索
		tv_sousuo = (TextView) findViewById(R.id.tv_sousuo);
		tv_sousuo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Chart_Frame_Main_kh_fh_tqdb.this, Chart_Frame_Main_kh_fh_tqdb_sousuo.class);
				startActivityForResult(intent, 99);
			}
		});

		menu_root = (LinearLayout) findViewById(R.id.menu_root);
		// An empty listener makes the drawer root clickable, so its taps are consumed rather than
		// reaching views beneath it.
		menu_root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// 搜索条件
		name = (TextView) findViewById(R.id.tv_item_name);// 客户名称
		name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only the chosen customer's name is kept, written into the name field; cust_id is
				// not stored.
				new Cust_Dialog(Chart_Frame_Main_kh_fh_tqdb.this, new Cust_Dialog.onItemSelectListener() {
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

		starttime = (DatePicker2) findViewById(R.id.tv_item_starttime);// 开始时间
		// The start date is prefilled from Tools.getThisTime(false); the end date keeps whatever
		// the layout gives it.
		starttime.setText(Tools.getThisTime(false));

		endtime = (DatePicker2) findViewById(R.id.tv_item_endtime);// 结束时间

		// 搜索
		findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawer.closeDrawer(Gravity.START);

				// With only the name set to "A", the string sent is
				// {"custnameLIKE":"A","starttime":"","endtime":""}.
				JSONObject obj = new JSONObject();
				try {
					obj.put("custnameLIKE", name.getText().toString());
					obj.put("starttime", starttime.getText());
					obj.put("endtime", endtime.getText());

					// 选择type,进行相应的http请求
					switch (thisAty) {
					case 0:
						chart_Frame_One.getReprtInfo(1, obj.toString(), true);
						break;
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		});
		// 重置搜索条件
		findViewById(R.id.search_ce).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reset also clears the prefilled start date.
				name.setText("");
				starttime.setText("");
				endtime.setText("");
			}
		});

		tv_paiming = (TextView) findViewById(R.id.tv_paiming);
		tv_paiming.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Chart_Frame_Main_kh_fh_tqdb.this, Chart_kh_fh_tqdb.class);
				Bundle bundle = new Bundle();
				// The cast throws ClassCastException if shuju() returns an object that is not
				// Serializable.
				bundle.putSerializable("info", (Serializable) chart_Frame_One.shuju());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

	}

	private void ViewPagerSetting() {
		// 设置顶部滚动条
		indicator.setScrollBar(new ColorBar(getApplicationContext(), resources.getColor(R.color.AppColor), 5));
		// 设置标签变换时文本大小、颜色的改变
		float unSelectSize = 16;
		// Selected tab text is 16 × 1.3 = 20.8, against 16 unselected.
		float selectSize = unSelectSize * 1.3f;
		int unSelectColor = Color.parseColor("#bbbbbb");
		int selectColor = resources.getColor(R.color.AppColor);
		indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor, unSelectColor));
		// ViewPager应用
		viewPager.setOffscreenPageLimit(2);

		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		// The adapter supplies one tab label and the one shared fragment.
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));

		indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {

			@Override
			public void onIndicatorPageChange(int preItem, int currentItem) {
				// Read by the drawer's search button to choose which page reloads.
				thisAty = currentItem;// 保存当前页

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

				// Sometimes slideOffset ends up so close to but not quite 1 or
				// 0.
				if (slideOffset >= .995) {
					flipped = true;
					drawerArrowDrawable.setFlip(flipped);
				} else if (slideOffset <= .005) {
					flipped = false;
					drawerArrowDrawable.setFlip(flipped);
				}

				// Between the .005 and .995 thresholds, flipped keeps its last value while the
				// drawable still follows the offset.
				drawerArrowDrawable.setParameter(offset);
			}
		});

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the arrow toggles the drawer, closing it if any part is visible.
				if (drawer.isDrawerVisible(Gravity.START)) {
					drawer.closeDrawer(Gravity.START);
				} else {
					drawer.openDrawer(Gravity.START);
				}
			}
		});
	}

	// 点击事件，必须按钮要求
	public void btnListener(View v) {
		// Only menu_return is handled; any other view id does nothing.
		switch (v.getId()) {
		case R.id.menu_return:
			finish();
			break;

		default:
			break;
		}
	}

	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		/**
		 * One tab name, so getCount returns 1; both switch branches in getFragmentForPage return
		 * the same fragment anyway.
		 */
		private String[] tabName = new String[] { "浏览" };
		private LayoutInflater inflater;

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			inflater = LayoutInflater.from(getApplicationContext());
		}

		@Override
		public int getCount() {
			return tabName.length;// 总页面数目
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			if (convertView == null) {
				// convertView is reused when given; new tabs are inflated with the activity's
				// inflate field.
				convertView = inflate.inflate(R.layout.frame_tabtext, container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(tabName[position]);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {

			Fragment fragment;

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

	/** 统计去年与今年的总数量 */
	public void getMoney(String paramsInfo) {
		// The dialog stays up until either callback dismisses it.
		final ProgressDialog pb=ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params=new RequestParams();
		params.put("mobile", "true");
		// mobile=true is always sent; params is added only for a non-null paramsInfo.
		if (paramsInfo!= null)
			params.put("params", paramsInfo);
		baseNet.post(Config.getrootpath() + "report?action=custSendTongQiDuiBi&issum=yes", params,new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				try {
					JSONArray array=new JSONArray(responseBody);
					// "0.00" prints two decimals, e.g. "1234.5" becomes "1234.50" and "7" becomes
					// "7.00".
					DecimalFormat df = new DecimalFormat("0.00");
					// Only the first object is read; an empty array leaves both labels unchanged.
					if (array.length()>0){
						// Double.valueOf throws NumberFormatException on a null or non-numeric
						// value; it is caught below as well as JSONException.
						String number= df.format(Double.valueOf(array.getJSONObject(0).getString("uptotalcount")));
						// uptotalcount is shown as last year's total quantity and totalcount as
						// this year's.
						info1.setText("去年总数量：" + number);
						String money= df.format(Double.valueOf(array.getJSONObject(0).getString("totalcount")));
						info2.setText("今年总数量：" + money);
					}
				} catch (JSONException | NumberFormatException e) {
					// A parse failure shows a snackbar whose button does nothing but dismiss.
					new SnackBar(Chart_Frame_Main_kh_fh_tqdb.this, "解析失败", "确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					}).show();
					e.printStackTrace();
				}
			}
			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pb.dismiss();
				// On network failure the HTTP status code is shown in the message.
				new SnackBar(Chart_Frame_Main_kh_fh_tqdb.this, "服务器连接错误.错误码:" + statusCode, "确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				}).show();
			}
		});
	}
}
