/*
 * Hosts a single-tab pager whose one page is the year-over-year list fragment, and shows the two
 * overall totals above it. onCreate must call init before ViewPagerSetting, because the pager
 * setup uses the fragment, views and inflater that init creates. The fragment calls getMoney on
 * this activity each time it requests a page. getMoney posts a "total" report request and writes
 * this year's and last year's sums into the two summary TextViews.
 */
package com.cytatia.chart.this_last;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatia.tools.BaseNet;
import com.renvara.BaseFragmentActivity;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.yh.materialdesign.widgets.SnackBar;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class Chart_Frame_Main_This_Last extends BaseFragmentActivity {

	private ViewPager viewPager;
	private FixedIndicatorView indicator;
	private IndicatorViewPager indicatorViewPager;
	private Resources resources;
	/**
	 * Records the index of the selected page whenever the indicator reports a page change.
	 */
	private int thisAty;
	private LayoutInflater inflate;
	private TextView info1, info2;
	private BaseNet baseNet;

	private Chart_Frame_One_This_Last chart_Frame_One;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart_frame_main_this_last);
		init();
		ViewPagerSetting();
	}

	/*
	 * 控件初始化
	 */
	private void init() {
		baseNet = new BaseNet(this);

		info1 = (TextView) findViewById(R.id.tv_item_info);
		info2 = (TextView) findViewById(R.id.tv_item_info1);

		// The activity is passed as the fragment's context; the fragment later casts it back to
		// this class to call getMoney.
		chart_Frame_One = new Chart_Frame_One_This_Last(Chart_Frame_Main_This_Last.this);
		viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		resources = Chart_Frame_Main_This_Last.this.getResources();
		// This is the inflater MyAdapter.getViewForTab uses for tab views; the adapter's own
		// inflater field is created but not used there.
		inflate = LayoutInflater.from(getApplicationContext());
	}

	/*
	 * 界面控件设置
	 */
	private void ViewPagerSetting() {
		indicator.setScrollBar(new ColorBar(getApplicationContext(), resources
				.getColor(R.color.AppColor), 5));
		float unSelectSize = 16;
		// A selected tab title is drawn 30% larger than an unselected one: 16 × 1.3 = 20.8.
		float selectSize = unSelectSize * 1.3f;
		int unSelectColor = Color.parseColor("#bbbbbb");
		int selectColor = resources.getColor(R.color.AppColor);
		indicator.setOnTransitionListener(new OnTransitionTextListener(
				selectSize, unSelectSize, selectColor, unSelectColor));

		// Keeps up to two pages on each side alive when the user swipes away.
		viewPager.setOffscreenPageLimit(2);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		indicatorViewPager.setAdapter(new MyAdapter(
				getSupportFragmentManager()));

		indicatorViewPager
				.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {

					@Override
					public void onIndicatorPageChange(int preItem, int currentItem) {
						thisAty = currentItem;
					}

				});
	}

	/**
	 * Closes the activity when the return control is clicked; all other ids are ignored.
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

	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		/**
		 * One name means getCount returns 1, so the indicator shows a single tab.
		 */
		private String[] tabName = { "浏览" };
		private LayoutInflater inflater;

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			inflater = LayoutInflater
					.from(Chart_Frame_Main_This_Last.this.getApplicationContext());
		}

		@Override
		public int getCount() {
			return tabName.length;
		}

		@Override
		public View getViewForTab(int position, View convertView,
				ViewGroup container) {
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
	 * Takes the same filter string the fragment sends, so the totals match the list's filter.
	 */
	public void getMoney(final String paramsInfo) {
		// The dialog is dismissed in both callbacks, so it closes whether the request succeeds or
		// fails.
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "salerReMoneyInTime");
		params.put("tjlx", "total");
		params.put("mobile", "true");
		// The "params" key is sent only when a filter is given; a refresh passes null and so asks
		// for unfiltered totals.
		if (paramsInfo != null) {
			params.put("params", paramsInfo);
		}
		String url = Config.getrootpath() + "report";
		baseNet.post(url, params, new BaseNet.ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseBody) {
				pb.dismiss();
				JSONArray array;
				try {
					array = new JSONArray(responseBody);
					// Only the first element is read; an empty array leaves both summary texts
					// unchanged.
					if (array.length() > 0) {
						info1.setText("今年："
								+ array.getJSONObject(0)
										.getString("thisyearall"));
						info2.setText("去年："
								+ array.getJSONObject(0)
										.getString("lastyearall"));
					}
				} catch (JSONException e) {
					// A missing "thisyearall" or "lastyearall" key lands here too, and any text
					// already set in this call stays.
					new SnackBar(Chart_Frame_Main_This_Last.this, "解析失败",
							"确定", new View.OnClickListener() {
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
				// Reports the HTTP status code; the response body and error are not shown.
				new SnackBar(Chart_Frame_Main_This_Last.this, "服务器连接错误.错误码:"
						+ statusCode, "确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				}).show();
			}

		});
	}

}
