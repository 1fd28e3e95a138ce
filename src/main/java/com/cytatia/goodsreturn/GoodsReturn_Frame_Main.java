/*
 * Hosts the goods-return screen: a two-tab pager whose first tab shows the paged return list
 * fragment and whose second tab shows another fragment, plus top-bar buttons for leaving, adding a
 * return and searching. onCreate must run init before ViewPagerSetting, because the latter uses
 * the resources, inflater and views that init fills. The search button opens a search activity,
 * and a successful result is passed to the list fragment as query params for a fresh first page.
 * After that the pager jumps back to tab 0. A page-change listener records the selected tab in
 * thisAty.
 */
package com.cytatia.goodsreturn;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatia.goodsreturn.add.GoodsReturn_add_main_Aty;
import com.cytatia.tools.DatePicker2;
import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.yh.materialdesign.edittext.MaterialEditText;

/**
 *@Description 退货模块主界面类 
 *
 */
public class GoodsReturn_Frame_Main extends BaseFragmentActivity {

	private Intent intent;
	private int formActivity = 0;
	private ImageView mSearch;
	/**
	 * Index of the selected tab, written only by the pager listener; it starts at 0.
	 */
	private int thisAty;//保存当前页面

	private ImageView imageView;
	private TextView name;
	private LinearLayout menu_root;

	private FixedIndicatorView indicator;
	private ViewPager viewPager;
	private IndicatorViewPager indicatorViewPager;

	private LayoutInflater inflate;
	private Resources resources;

	private GoodsReturn_Frame_One goodsReturn_Frame_One;
	private GoodsReturn_Frame_Two goodsReturn_Frame_Two;
	private GoodsReturn_Frame_Three goodsReturn_Frame_Three;

	private MaterialEditText  returnno;
	private DatePicker2 returntimeGE;
	private DatePicker2 returntimeLE;
	private DatePicker2 applytimeGE;
	private DatePicker2 applytimeLE;
	
	private float offset;
	private boolean flipped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodsreturn_frame_main);
		init();
		ViewPagerSetting(); 

		intent = getIntent();
		// An extra of 1 opens the second tab directly; any other value, or no extra, leaves the
		// first tab selected.
		formActivity = intent.getIntExtra("formActivity", 0);

		if (formActivity == 1) {
			indicatorViewPager.setCurrentItem(1, true);
		}

	}

	public void setCurrentItem() {
		indicatorViewPager.setCurrentItem(0, true);
	}

	private void init() {
		
		// Reuses the instance returned by restored when there is one, so a recreated activity
		// keeps the same list fragment. Only when that returns null is a new one built with this
		// activity as its context.
		goodsReturn_Frame_One = restored(GoodsReturn_Frame_One.class);
		if (goodsReturn_Frame_One == null) {
			goodsReturn_Frame_One = new GoodsReturn_Frame_One(this);
		}
		goodsReturn_Frame_Two = new GoodsReturn_Frame_Two(this);
		goodsReturn_Frame_Three = new GoodsReturn_Frame_Three(this);

		viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);

		mSearch = (ImageView) findViewById(R.id.menu_search);
		mSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GoodsReturn_Frame_Main.this,
						SearchReturnGoodsActivity.class);
				intent.putExtra("fragmentflag", 0);
				// The search screen's reply comes back to onActivityResult, and fragmentflag 0 is
				// sent along with the request.
				startActivityForResult(intent, 1001);
			}
		});

		resources = getResources();
		// The pager's tab views are inflated with this inflater, so it must be set before
		// ViewPagerSetting runs.
		inflate = LayoutInflater.from(getApplicationContext());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK, so a cancelled search leaves the list untouched. An OK result
		// is expected to carry extras holding params.
		if (resultCode == -1) {
			String params = data.getExtras().getString("params");
			if (thisAty == 0) {
				// Page 1 with isClean true replaces the shown rows with the search result. The
				// fragment stores the params, so later load-more pages keep the same filter.
				goodsReturn_Frame_One.getReprtInfo(1, params, true);
			} else {
				goodsReturn_Frame_One.getReprtInfo(1, params, true);
			}
			setCurrentItem();	
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void ViewPagerSetting() {
		indicator.setScrollBar(new ColorBar(getApplicationContext(), resources
				.getColor(R.color.AppColor), 5));
		float unSelectSize = 14;
		// The selected tab title is 1.2 times the normal size, so 14 becomes 16.8.
		float selectSize = unSelectSize * 1.2f;
		int unSelectColor = Color.parseColor("#333333");
		int selectColor = resources.getColor(R.color.AppColor);
		indicator.setOnTransitionListener(new OnTransitionTextListener(
				selectSize, unSelectSize, selectColor, unSelectColor));
		// A limit of 2 keeps both pages' fragments alive while the user switches tabs.
		viewPager.setOffscreenPageLimit(2);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);

		indicatorViewPager.setAdapter(new MyAdapter(
				getSupportFragmentManager()));
		indicatorViewPager
				.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
					@Override
					public void onIndicatorPageChange(int preItem,
							int currentItem) {
						thisAty = currentItem;
					}
				});
	}

	/**
	 * Dispatches top-bar clicks by view id; ids not listed here do nothing.
	 */
	public void btnListener(View v) {
		switch (v.getId()) {
		case R.id.menu_return:
			finish();
			break;
		case R.id.menu_add:
			startActivity(new Intent(this, GoodsReturn_add_main_Aty.class));
			break;
		}
	}

	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		/**
		 * The tab count comes from this array, so adding a title adds a page, which
		 * getFragmentForPage maps to a fragment or else to the list fragment.
		 */
		private String[] tabName = { "浏览", "退货" };
		private LayoutInflater inflater;

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			inflater = LayoutInflater
					.from(GoodsReturn_Frame_Main.this.getApplicationContext());
		}

		@Override
		public int getCount() {
			return tabName.length;
		}

		@Override
		public View getViewForTab(int position, View convertView,
				ViewGroup container) {
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.frame_tabtext,
						container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(tabName[position]);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			Fragment fragment = null;
			// Position 1 maps to the third fragment field; positions without a case fall back to
			// the list fragment.
			switch (position) {
			case 0:
				fragment = goodsReturn_Frame_One;
				break;
			case 1:
				fragment = goodsReturn_Frame_Three;
				break;
			default:
				fragment = goodsReturn_Frame_One;
				break;
			}
			return fragment;
		}

	}

}
