/*
 * Hosts the production plan screen: a two-tab pager ("浏览" and "审批") backed by the two plan
 * fragments, plus search and add actions. onCreate must run init before ViewPagerSetting, because
 * the pager setup uses the views and resources that init fetches; the "formActivity" extra can
 * then open the second tab. Search starts Production_JiHua_Gl_sousuo for a result and sends its
 * "params" to the fragment of the tab recorded in thisAty. The strings "refresh1" and "refresh2",
 * posted on the EventBus, reload the first or second fragment from page 1.
 */
package com.cytatia.production_jihua;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatia.mydialog.Search_Defult_Dialog;
import com.cytatia.order.Order_Frame_One;
import com.cytatia.production_jihua.add.Production_JiHua_add_main_Aty1;
import com.cytatia.production_jihua.add.Production_JiHua_add_main_Aty2;
import com.cytatia.tools.DatePicker2;
import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.yh.materialdesign.edittext.MaterialEditText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import xyz.yhsj.yhutils.tools.logutils.LogUtils;

public class Production_JiHua_Gl extends BaseFragmentActivity {

	private Resources resources;
	private LayoutInflater inflate;

	private ViewPager viewPager;
	private FixedIndicatorView indicator;
	private IndicatorViewPager indicatorViewPager;

	private ImageView mSearch;
	private Production_JiHua_one order_Frame_One;
	private Production_JiHua_two order_Frame_Two;

	/**
	 * The page change listener updates this value; it is sent to the search screen as
	 * "fragmentflag" and read in onActivityResult to choose which fragment reloads.
	 */
	private int thisAty = 0; // 记录当前显示frame（一、二）
	private MaterialEditText orderno;
	private TextView name;
	private TextView saler;
	private DatePicker2 ordertimeGE;
	private DatePicker2 ordertimeLE;
	private Intent intent;
	private int formActivity = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.production_jihua_gl);
		init();
		ViewPagerSetting();
		intent = getIntent();
		// A value of 1 jumps to the second tab; this runs after ViewPagerSetting because
		// indicatorViewPager is created there.
		formActivity = intent.getIntExtra("formActivity", 0);

		if (formActivity == 1) {
			indicatorViewPager.setCurrentItem(1, true);
		}

	}

	private void init() {

		// Paired with unregister in onDestroy; onEventMainThread below receives the String events
		// posted on the bus.
		EventBus.getDefault().register(this);

		// The fragments are created once and returned by the pager adapter, or taken from the
		// restored ones after recreation, so the refresh and search calls reach the shown instances.
		order_Frame_One = restored(Production_JiHua_one.class);
		if (order_Frame_One == null) {
			order_Frame_One = new Production_JiHua_one(this);
		}
		order_Frame_Two = restored(Production_JiHua_two.class);
		if (order_Frame_Two == null) {
			order_Frame_Two = new Production_JiHua_two(this);
		}

		viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		mSearch = (ImageView) findViewById(R.id.menu_search);

		resources = getResources();
		inflate = LayoutInflater.from(getApplicationContext());

		name = (TextView) findViewById(R.id.tv_item_name);

		mSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Production_JiHua_Gl.this,
						Production_JiHua_Gl_sousuo.class);
				intent.putExtra("fragmentflag", thisAty);
				// onActivityResult does not check request code 1001, so any OK result that carries
				// a "params" extra triggers a search reload.
				startActivityForResult(intent, 1001);
			}
		});
	}

	private void ViewPagerSetting() { // tab设置

		indicator.setScrollBar(new ColorBar(getApplicationContext(), resources
				.getColor(R.color.AppColor), 5));

		float unSelectSize = 16;
		// Selected tab text is 30% larger: 16 × 1.3 = 20.8.
		float selectSize = unSelectSize * 1.3f;

		int unSelectColor = Color.parseColor("#bbbbbb");
		int selectColor = resources.getColor(R.color.AppColor);

		indicator.setOnTransitionListener(new OnTransitionTextListener(
				selectSize, unSelectSize, selectColor, unSelectColor));

		// With only two pages, a limit of 2 keeps both fragments alive when switching tabs.
		viewPager.setOffscreenPageLimit(2);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		indicatorViewPager
				.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {

					@Override
					public void onIndicatorPageChange(int preItem,
							int currentItem) {
						// Keeps thisAty in step with the visible tab for the search and result
						// handling.
						thisAty = currentItem;
					}
				});

	}

	public void btnListener(View v) {

		switch (v.getId()) {
		case R.id.menu_return:
			finish();
			break;
		// Opens a two-option dialog: id "0" starts the order-based plan screen, id "1" starts the
		// direct production plan screen, and closing the dialog does nothing.
		case R.id.menu_add:
			// 选择计划下达方式
			final ArrayList<HashMap<String, String>> cust_data = new ArrayList<HashMap<String,String>>();
			HashMap<String, String> data1 = new HashMap<String, String>();
			data1.put("id", "0");
			data1.put("name", "订单申请计划下达");
			HashMap<String, String> data2 = new HashMap<String, String>();
			data2.put("id", "1");
			data2.put("name", "生产计划下达");
			
			cust_data.add(data1);
			cust_data.add(data2);
			new Search_Defult_Dialog(this, "计划下达方式", cust_data,
					new Search_Defult_Dialog.onItemSelectListener() {
						@Override
						public void onSuccess(String cust_id, String cust_name) {
							if("0".equals(cust_id)){
								startActivity(new Intent(Production_JiHua_Gl.this,
										Production_JiHua_add_main_Aty1.class));
							}else if("1".equals(cust_id)){
								startActivity(new Intent(Production_JiHua_Gl.this,
										Production_JiHua_add_main_Aty2.class));
							}
						}
						@Override
						public void onFail(final String result) {
							return;
						}
					});
			break;
		default:
			break;
		}

	}

	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		private String[] tabName = { "浏览", "审批" };
		private LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

		public MyAdapter(FragmentManager arg0) {
			super(arg0);
		}

		@Override
		public int getCount() {
			// There are two tab names, so the pager asks only for positions 0 and 1.
			return tabName.length;
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			if (convertView == null) {
				// Inflates through the activity's inflate field; a reused tab view only has its
				// text replaced.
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
				fragment = order_Frame_One;
				break;
			case 1:
				fragment = order_Frame_Two;
				break;
			// Since getCount returns 2, this branch is reached only if more tab names are added.
			default:
				fragment = new Order_Frame_One(Production_JiHua_Gl.this);
				break;
			}

			return fragment;
		}

	}
	
	/**
	 * EventBus delivers each posted String here on the main thread; the adapter's close-window
	 * dialog posts "refresh1". Both reloads start from page 1 with no search params.
	 */
	public void onEventMainThread(String event){
		LogUtils.e(">>>>>>>>>>>>>>>>>>>"+event);
		if("refresh1".equals(event)){
			order_Frame_One.getReprtInfo(1, null, true);
		}
		if("refresh2".equals(event)){
			order_Frame_Two.getReprtInfo(1, null, true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		String params;

		// Only an OK result is handled, and data and its extras must then be non-null; the params
		// go to the fragment of the tab that is current at that moment, starting from page 1.
		if (resultCode == RESULT_OK) {

			params = data.getExtras().getString("params");
			if (thisAty == 0) {
				order_Frame_One.getReprtInfo(1, params, true);
			} else {
				order_Frame_Two.getReprtInfo(1, params, true);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration from init so the bus holds no reference to the finished
		// activity.
		EventBus.getDefault().unregister(this);
	}
}
