/*
 * Hosts the product browsing list in a single-tab pager and offers two ways to filter it by
 * product name: a side drawer with a name picker, and a separate search screen opened for a
 * result. Both paths build a JSON string of the form {"pronameLIKE": name}. They hand it to the
 * list fragment's getReprtInfo with page 1 and clearing on. The search screen round trip keeps the
 * last JSON in sousuoString, pulls the name back out to pre-fill the next search, and reloads the
 * list when the result comes back under request code 99.
 */
package com.cytatia.orderinfo;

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

import com.cytatia.mydialog.Goods_Dialog2;
import com.cytatia.tools.DrawerArrowDrawable;
import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfo_Frame_Main extends BaseFragmentActivity {

	private FixedIndicatorView indicator;//tab第一个图表
	private ViewPager viewPager;

	private LayoutInflater inflate;
	private Resources resources;
	private IndicatorViewPager indicatorViewPager;

	private ImageView imageView;
	private float offset;
	private boolean flipped;
	/**
	 * 抽屉控件
	 */
	private DrawerLayout drawer;
	/**
	 * 抽屉开关图标
	 */
	private DrawerArrowDrawable drawerArrowDrawable;
	/**
	 * 当前选择的界面
	 */
	private int thisAty;
	/**
	 * 搜索图标
	 */
	private ImageView menu_search;
	/**
	 * 设置在键盘之上
	 */
	private LinearLayout menu_root;
	/**
	 * 点击的那个名词
	 */
	private TextView name;
	/**
	 * 搜索参数
	 */
	private String sousuoString;

	// activity启动Fragment One
	private OrderInfo_Frame_One news_Frame_One;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderinfo_frame_main);

		init();
		ViewPagerSetting();
		menuSetting();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 99 matches the startActivityForResult call in the search icon listener, and
		// the result code is not checked. If the search screen closes without setting a result,
		// data is null and the exception is caught, so the list keeps its current contents.
		if (requestCode == 99) {//搜索跳转
			try {
				// The returned JSON is kept so the next search screen can be pre-filled from it.
				sousuoString = data.getStringExtra("params");
				news_Frame_One.getReprtInfo(1, sousuoString, true);

			} catch (Exception e) {

			}
		}
	}

	/**
	 * 从搜索参数中取出商品名称
	 *
	 * @param JsonData
	 */
	private String parseJSONWithJSONObject(String JsonData) {

		String proname = null;

		// Any failure is caught and leaves the result null, including a null input before the
		// first search or a missing key. The search screen then shows no pre-filled name.
		try {
			JSONObject jsonObject = new JSONObject(JsonData);
			proname = jsonObject.getString("pronameLIKE");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return proname;
	}


	/**
	 * 初始化
	 */
	private void init() {

		//报单信息
		news_Frame_One = restored(OrderInfo_Frame_One.class);
		// A new fragment is made only when none was restored, so one instance is shared by the
		// pager adapter and both search handlers.
		if (news_Frame_One == null) {
			news_Frame_One = new OrderInfo_Frame_One(this);
		}

		viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);


		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		imageView = (ImageView) findViewById(R.id.drawer_indicator);
		resources = getResources();
		inflate = LayoutInflater.from(getApplicationContext());

		//搜索
		menu_search = (ImageView) findViewById(R.id.menu_search);
		//          设置搜索按钮
		menu_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent(OrderInfo_Frame_Main.this, OrderInfo_Frame_Main_sousuo.class);
				// Only the name goes out, not the whole JSON, and the search screen rebuilds the
				// JSON when it returns.
				intent.putExtra("params", parseJSONWithJSONObject(sousuoString));
				startActivityForResult(intent, 99);

			}
		});


		menu_root = (LinearLayout) findViewById(R.id.menu_root);

		menu_root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//拦截事件

			}
		});

		name = (TextView) findViewById(R.id.tv_item_name);

		//          选择商品
		name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				new Goods_Dialog2(OrderInfo_Frame_Main.this, null, new Goods_Dialog2.onItemSelectListener() {
					@Override
					public void onSuccess(String id, String pro_name, String prono, String specification, String type, String mainunit, String mainunitid, String weightunit, String proprice, String returnrate, String freecount, String acctype) {
						name.setText(pro_name);

					}

					@Override
					public void onFail(String result) {

					}
				});

			}
		});


		//滑动到内部，然后点击搜索
		findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Searching from the drawer closes it first, then reloads page 1 with clearing on.
				// Unlike the search screen path, it does not update sousuoString, so the next
				// search screen opens pre-filled with the earlier search's name.
				drawer.closeDrawer(Gravity.START);

				JSONObject json = new JSONObject();
				try {

					json.put("pronameLIKE", name.getText().toString());

					// Only page 0 exists and thisAty starts at 0, so this branch reloads the one
					// list fragment, and any other position does nothing.
					switch (thisAty) {

						case 0://报单信息
							news_Frame_One.getReprtInfo(1, json.toString(), true);
							break;

						default:
							break;

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

		//清空操作
		findViewById(R.id.search_ce).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				name.setText("");
			}
		});

	}

	/**
	 * ViewPager初始化设置
	 */
	private void ViewPagerSetting() {

		indicator.setScrollBar(new ColorBar(getApplicationContext(), resources.getColor(R.color.AppColor), 5));

		float unSelectSize = 16;
		// Selected tab text is 1.3 times the normal size: 16 × 1.3 = 20.8.
		float selectSize = unSelectSize * 1.3f;

		int unSelectColor = Color.parseColor("#bbbbbb");
		int selectColor = resources.getColor(R.color.AppColor);

		indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor, unSelectColor));

		viewPager.setOffscreenPageLimit(2);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));

		indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
			@Override
			public void onIndicatorPageChange(int preItem, int currentItem) {
				// Records the visible page so the drawer search knows which fragment to reload.
				thisAty = currentItem;


			}
		});
	}

	/**
	 * 动画设置
	 */
	private void menuSetting() {
		drawerArrowDrawable = new DrawerArrowDrawable(resources);
		drawerArrowDrawable.setStrokeColor(resources.getColor(R.color.light_gray));
		imageView.setImageDrawable(drawerArrowDrawable);
	}

	/**
	 * Takes a View so it can serve as a click handler; only the return icon's id finishes the
	 * activity.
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
		 * There is one tab name, so getCount returns 1 and the pager shows one page.
		 */
		private String[] tabName = {"浏览"};
		private LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return tabName.length;
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.frame_tabtext, container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(tabName[position]);

			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {

			Fragment news_Frame = null;

			switch (position) {

				case 0:
					news_Frame = news_Frame_One;
					break;


				default:
					news_Frame = news_Frame_One;
					break;
			}

			return news_Frame;
		}

	}


}
