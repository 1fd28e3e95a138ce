/*
 * Hosts a one-tab pager holding a single Purchase_KuCun_Gl_One fragment, which lists stock for the
 * order passed in the "info" extra, plus a drawer form that filters it. The storage and product
 * fields are filled from picker dialogs. The search button builds a JSON filter and asks the
 * fragment to reload page 1 with it. The search menu opens a separate search screen whose "params"
 * result goes to the same fragment. init must run before ViewPagerSetting, because the pager
 * adapter returns the fragment and uses the views that init creates.
 */
package com.cytatia.purchase_kucun;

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
import com.cytatia.mydialog.Stock_Dialog;
import com.cytatia.orderinfo.OrderInfo_Model_Info;
import com.cytatia.stock.Stock_Frame_Main_sousuo;
import com.cytatia.tools.DrawerArrowDrawable;
import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase_KuCun_Gl extends BaseFragmentActivity  {

	private FixedIndicatorView indicator;
	private ViewPager viewPager;
	private Intent intent;
	private IndicatorViewPager indicatorViewPager;
	private Resources resources;
	private LayoutInflater inflate;

	private Purchase_KuCun_Gl_One stock_Frame_One;
	private TextView menu_search;
	private LinearLayout menu_root;

	private DrawerLayout drawer;

	private float offset;
	private boolean flipped;

	private DrawerArrowDrawable drawerArrowDrawable;
	private ImageView imageView;

	/**
	 * Index of the page now showing, set by the indicator listener. It starts at 0, the only tab.
	 */
	private int thisAty;

	private TextView name;
	private TextView proname;

	private OrderInfo_Model_Info orderInfo_Model_Info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_kucun_gl);
		intent = getIntent();// 获取Intent对象

		// init calls getId on this object at once, so the caller must supply an
		// OrderInfo_Model_Info under "info".
		orderInfo_Model_Info = (OrderInfo_Model_Info) intent
				.getSerializableExtra("info");

		init();
		ViewPagerSetting();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 99 is the request code used when menu_search opens the search screen. If that screen
		// returns without data, the exception is swallowed and the list stays as it is.
		case 99:
			try {
				String s = data.getStringExtra("params");
				// Reloads page 1 with the returned filter string and clears the rows shown now.
				stock_Frame_One.getReprtInfo(1, s, true);
			} catch (Exception e) {
			}
			break;
		}
	}

	private void init() {
		// The fragment is created once, here, and the pager adapter hands out this same instance.
		// The order id becomes the product id in the fragment's default query.
		stock_Frame_One = new Purchase_KuCun_Gl_One(this,
				orderInfo_Model_Info.getId());

		viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);

		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		imageView = (ImageView) findViewById(R.id.drawer_indicator);
		resources = getResources();
		inflate = LayoutInflater.from(getApplicationContext());

		menu_search = (TextView) findViewById(R.id.menu_search);
		menu_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Purchase_KuCun_Gl.this,
						Stock_Frame_Main_sousuo.class);
				startActivityForResult(intent, 99);
			}
		});
		menu_root = (LinearLayout) findViewById(R.id.menu_root);
		// Setting a listener makes the panel clickable, so taps on the drawer are handled here and
		// do not reach the views behind it.
		menu_root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});

		name = (TextView) findViewById(R.id.tv_item_name);
		name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the picked name is kept, as the text that search_ok later sends as
				// storagenameLIKE; the id is not stored.
				new Stock_Dialog(Purchase_KuCun_Gl.this,
						new Stock_Dialog.onItemSelectListener() {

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

		proname = (TextView) findViewById(R.id.tv_item_proname);
		proname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the product name is used; it becomes the pronameEQ value of the filter.
				new Goods_Dialog2(Purchase_KuCun_Gl.this, null,
						new Goods_Dialog2.onItemSelectListener() {

							@Override
							public void onSuccess(String id, String name,
									String prono, String specification,
									String type, String mainunit,
									String mainunitid, String weightunit,
									String proprice, String returnrate,
									String freecount, String acctype) {
								proname.setText(name);
							}

							@Override
							public void onFail(String result) {

							}
						});
			}
		});

		findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the drawer before the request is sent, so the list is visible while it
				// reloads.
				drawer.closeDrawer(Gravity.START);

				JSONObject params = new JSONObject();
				try {
					// Storage is matched with LIKE and product with EQ, and empty fields are sent
					// as empty strings. Example: storage "A" with no product gives
					// {"table":"kcxx","storagenameLIKE":"A","pronameEQ":""}.
					params.put("table", "kcxx");
					params.put("storagenameLIKE", name.getText().toString());
					params.put("pronameEQ", proname.getText().toString());
					// Only page 0 has a case; a filter applied on any other index does nothing.
					switch (thisAty) {
					case 0:
						stock_Frame_One.getReprtInfo(1, params.toString(), true);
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
				// Empties both fields without reloading the list, so the current results stay
				// until the next search.
				name.setText("");
				proname.setText("");
			}
		});
	}

	private void ViewPagerSetting() {
		indicator.setScrollBar(new ColorBar(getApplicationContext(), resources
				.getColor(R.color.AppColor), 5));
		float unSelectSize = 16;
		// 16 × 1.3 gives 20.8 for the selected tab text.
		float selectSize = unSelectSize * 1.3f;

		int unSelectColor = Color.parseColor("#bbbbbb");
		int selectColor = resources.getColor(R.color.AppColor);
		indicator.setOnTransitionListener(new OnTransitionTextListener(
				selectSize, unSelectSize, selectColor, unSelectColor));
		viewPager.setOffscreenPageLimit(2);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		indicatorViewPager
				.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
					@Override
					public void onIndicatorPageChange(int preItem,
							int currentItem) {
						// Remembers the page so search_ok knows which fragment to reload.
						thisAty = currentItem;
					}
				});
	}

	/**
	 * Handles a click on the given view; only menu_return closes the activity, and any other id is
	 * ignored.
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
		 * One entry, so getCount returns 1 and the pager has a single page.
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
			if (convertView == null) {
				// Inflates with the activity's inflater field and not the adapter's own. The
				// container is passed with attachToRoot false, so the pager attaches the view
				// itself.
				convertView = inflate.inflate(R.layout.frame_tabtext, container,
						false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(tabName[position]);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// Every position, including the default case, returns the same fragment instance.
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = stock_Frame_One;
				break;
			default:
				fragment = stock_Frame_One;
				break;
			}
			return fragment;
		}
	}

}
