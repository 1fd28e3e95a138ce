/*
 * Hosts two order tabs, browse and place order, in a ViewPager with a fixed tab indicator.
 * Order_Frame_One fills the first tab and Order_Frame_Three the second. An intent extra
 * formActivity of 1 opens on the second tab. The search icon starts SearchOrderActivity for a
 * result, and the returned "params" switch to the first tab and reload its list with those search
 * criteria. A "refresh1" string posted on EventBus also reloads that list with no criteria.
 * Registration happens in init and unregistration in onDestroy.
 */
package com.cytatia.order;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;

import de.greenrobot.event.EventBus;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatia.order.add.Order_add_main_Aty;
import com.cytatia.tools.DatePicker2;
import com.cytatia.tools.DrawerArrowDrawable;
import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.yh.materialdesign.edittext.MaterialEditText;

import xyz.yhsj.yhutils.tools.logutils.LogUtils;

public class Order_Frame_Main extends BaseFragmentActivity {
	private ViewPager viewPager;
	private FixedIndicatorView indicator;
	private LayoutInflater inflate;
	private Resources resources;
	private IndicatorViewPager indicatorViewPager;
	private TextView name;
	private Order_Frame_One order_Frame_One;
	private Order_Frame_Two order_Frame_Two;
	private Order_Frame_Three order_Frame_Three;
	private ImageView imageView;
	private DrawerArrowDrawable drawerArrowDrawable;
	private float offset;
	private boolean flipped;
	private Intent intent;
	/**
	 * Index of the page now shown, kept current by the indicator's page change listener.
	 */
	private int thisAty = 0;
	private ImageView mSearch;
	private MaterialEditText orderno;
	private TextView saler;
	private DatePicker2 ordertimeGE;
	private DatePicker2 ordertimeLE;
	private int formActivity = 0;
	private String cust_id = "";
	private String saler_id = "";
	private String danhao = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_frame_main);
		init();
		ViewPagerSetting();
		// Runs after ViewPagerSetting because indicatorViewPager is created there.
		intent = getIntent();
		formActivity = intent.getIntExtra("formActivity", 0);
		if (formActivity == 1) {
			indicatorViewPager.setCurrentItem(1, true);
		}
	}

	/**
	 * Switches to the browse tab, with animation, before search results are loaded into it.
	 */
	public void setCurrentItem() {
		indicatorViewPager.setCurrentItem(0, true);
	}

	private void init() {
		// Paired with the unregister in onDestroy: "refresh1" from the order forms reloads the list.
		EventBus.getDefault().register(this);
		// The tab fragments are created once (or taken from those the fragment manager restored) and
		// returned again by getFragmentForPage, so refresh calls reach the instance being shown.
		order_Frame_One = restored(Order_Frame_One.class);
		if (order_Frame_One == null) {
			order_Frame_One = new Order_Frame_One(this);
		}
		order_Frame_Three = restored(Order_Frame_Three.class);
		if (order_Frame_Three == null) {
			order_Frame_Three = new Order_Frame_Three(this);
		}
		viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		imageView = (ImageView) findViewById(R.id.drawer_indicator);
		mSearch = (ImageView) findViewById(R.id.menu_search);
		resources = getResources();
		inflate = LayoutInflater.from(getApplicationContext());
		name = (TextView) findViewById(R.id.tv_item_name);
		mSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Order_Frame_Main.this,
						SearchOrderActivity.class);
				intent.putExtra("fragmentflag", 0);
				// onActivityResult checks only the result code, so this request code is not
				// matched there.
				startActivityForResult(intent, 1001);
			}
		});
	}

	private void ViewPagerSetting() {

		indicator.setScrollBar(new ColorBar(getApplicationContext(), resources
				.getColor(R.color.AppColor), 5));
		float unSelectSize = 14;
		// Selected tab text is 1.2 times the unselected size: 14 becomes 16.8.
		float selectSize = unSelectSize * 1.2f;
		int unSelectColor = Color.parseColor("#333333");
		int selectColor = resources.getColor(R.color.AppColor);
		indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize,
				unSelectSize, selectColor, unSelectColor));
		// With only two pages, a limit of 2 keeps both fragments alive while swiping, so the
		// stored instances stay attached.
		viewPager.setOffscreenPageLimit(2);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));

		indicatorViewPager
				.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
					@Override
					public void onIndicatorPageChange(int preItem,
							int currentItem) {
						thisAty = currentItem;
					}
				});
	}

	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		/**
		 * The array length sets the page count, so getFragmentForPage is asked only for 0 and 1.
		 */
		private String[] tabName = { "浏览", "下单" };
		private LayoutInflater inflater;

		public MyAdapter(FragmentManager arg0) {
			super(arg0);
			inflater = LayoutInflater
					.from(Order_Frame_Main.this.getApplicationContext());
		}

		@Override
		public int getCount() {
			return tabName.length;
		}

		@Override
		public View getViewForTab(int position, View convertView,
				ViewGroup container) {
			// Tab views are inflated once and then only relabelled.
			if (convertView == null) {
				convertView = Order_Frame_Main.this.inflate.inflate(
						R.layout.frame_tabtext, container, false);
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
				fragment = order_Frame_One;
				break;
			case 1:
				fragment = order_Frame_Three;
				break;

			default:
				// Falls back to a new browse fragment for any index beyond the two tabs.
				fragment = new Order_Frame_One(Order_Frame_Main.this);
				break;
			}
			return fragment;
		}

	}

	/**
	 * Handles clicks by view id: the return view closes the screen and the add view opens
	 * Order_add_main_Aty.
	 */
	public void btnListener(View v) {
		switch (v.getId()) {
		case R.id.menu_return:
			finish();
			break;
		case R.id.menu_add:
			startActivity(new Intent(this, Order_add_main_Aty.class));
			break;
		}
	}

	/**
	 * EventBus calls this method on the main thread for each posted String event. "refresh2" does
	 * nothing and any other string is only logged.
	 */
	public void onEventMainThread(String event) {
		LogUtils.e(">>>>>>>>>>>>>>>>>>>" + event);
		if ("refresh1".equals(event)) {
			// Reloads the browse tab with no search criteria.
			order_Frame_One.getReprtInfo(1, null, true);
		} else if ("refresh2".equals(event)) {

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code, such as from backing out of the search, leaves the tabs and list
		// as they are. On RESULT_OK the returned intent must carry extras.
		if (resultCode == RESULT_OK) {
			setCurrentItem();
			Bundle bunde = data.getExtras();
			String params = bunde.getString("params");
			// Both branches reload the browse tab the same way, which matches the switch to tab 0
			// just above.
			if (thisAty == 0) {
				order_Frame_One.getReprtInfo(1, params, true);
			} else {
				order_Frame_One.getReprtInfo(1, params, true);
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
