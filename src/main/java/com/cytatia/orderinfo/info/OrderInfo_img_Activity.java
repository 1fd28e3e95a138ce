/*
 * Shows the image paths carried in the "info" extra as swipeable full-size pages, with an
 * indicator strip. onCreate reads the model, creates the adapter, wires the IndicatorViewPager,
 * sets the inflater and then attaches the adapter. The adapter reads the model's path list when it
 * is built. So the model must be read first, and the path list fixes the page count and each
 * page's image.
 */
package com.cytatia.orderinfo.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cytatia.orderinfo.OrderInfo_Model_Info;
import com.renvara.R;
import com.lidroid.xutils.BitmapUtils;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;

/**
 * 查看图片的Activity
 * 
 * 
 */
public class OrderInfo_img_Activity extends FragmentActivity {

	private IndicatorViewPager indicatorViewPager;
	private LayoutInflater inflate;
	private BitmapUtils bitmapUtils;
	private OrderInfo_Model_Info orderInfo_Model_Info;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderinfo_info_activity);
		bitmapUtils = new BitmapUtils(this);

		intent = this.getIntent();
		orderInfo_Model_Info = (OrderInfo_Model_Info) intent
				.getSerializableExtra("info");

		if (orderInfo_Model_Info == null) {
			System.out.println("是空的");
		} else {
			System.out.println("不是空的");
		}
		// Building the adapter runs its field initializer, which calls getPathlist() on the model
		// read just above.
		adapter = new MyAdapter();
		ViewPager viewPager = (ViewPager) findViewById(R.id.guide_viewPager);

		Indicator indicator = (Indicator) findViewById(R.id.guide_indicator);

		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);

		// This must be set before setAdapter below, because building the tab views uses inflate.
		inflate = LayoutInflater.from(getApplicationContext());
		indicatorViewPager.setAdapter(adapter);
	}

	/**
	 * Only the return button has a case here; any other id falls through and does nothing.
	 */
	public void btnListener(View v) {
		switch (v.getId()) {
		case R.id.menu_return:
			this.finish();
			break;
		}

	}

	private IndicatorViewPager.IndicatorPagerAdapter adapter;

	class MyAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {

		// 普通圆点viewpager数据

		private ArrayList<String> images = orderInfo_Model_Info.getPathlist();

		/**
		 * Every tab uses the same tab_guide layout and ignores position, so tabs differ only in
		 * selection state.
		 */
		@Override
		public View getViewForTab(int position, View convertView,
				ViewGroup container) {
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.tab_guide, container,
						false);
			}
			return convertView;
		}

		@Override
		public View getViewForPage(int position, View convertView,
				ViewGroup container) {
			// A recycled page keeps its ImageView, and the display call below replaces its bitmap
			// with the one for the new position.
			if (convertView == null) {
				convertView = new ImageView(getApplicationContext());
				convertView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			bitmapUtils.display(convertView, images.get(position));
			return convertView;
		}

		@Override
		public int getCount() {
			// Page count equals the number of paths; for example, three paths give pages 0 to 2,
			// indexed straight into images.
			return images.size();
		}

	}

}
