/*
 * Hosts a screen made of a single-tab ViewPager showing one ShouHou_Gl_one fragment, a side drawer
 * with storage and product filters, and a top-right popup menu. Filters from the drawer and search
 * parameters returned by ShouHou_Gl_sousuo both end in stock_Frame_One.getReprtInfo(1, query,
 * true). onCreate must run init before ViewPagerSetting, because the pager adapter hands out the
 * fragment that init creates. thisAty records the current tab and decides whether the drawer
 * search is sent to the fragment.
 */
package com.cytatia.shouhou;

import android.app.Activity;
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cytatia.mydialog.Goods_Dialog2;
import com.cytatia.mydialog.Stock_Dialog;
import com.cytatia.shouhou.add.ShouHou_add_aty_main;
import com.cytatia.tools.DrawerArrowDrawable;
import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.renvara.main.activity.AddCommitOrder;
import com.renvara.main.view.TopPopWindow;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 售后管理
 */
public class ShouHou_GL extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Index of the selected tab, set by the indicator page listener; the drawer search acts only
	 * when it is 0.
	 */
	private int thisAty;
	private float offset;
	private ViewPager viewPager;
	private IndicatorViewPager indicatorViewPager;
	private FixedIndicatorView indicator;
	private LayoutInflater inflate;
	private Resources resources;
	private ShouHou_Gl_one stock_Frame_One;

	private ImageView imageView;
	private DrawerLayout drawer;
	private TextView menu_search;

	private LinearLayout menu_root;// 空白处
	private TopPopWindow topPopWindow;
	private boolean flipped;
	private DrawerArrowDrawable drawerArrowDrawable;
	private TextView name, proname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shouhou_gl);
		init();
		ViewPagerSetting();// 设置导航
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result with RESULT_OK is handled here whatever the request code; the "params" extra
		// is passed straight to the fragment as its query.
		switch (resultCode) {
		case Activity.RESULT_OK:
			try {
				String s = data.getStringExtra("params");
				stock_Frame_One.getReprtInfo(1, s,true);
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}

	private void init() {
		// Reuses the fragment returned by restored when there is one, and only otherwise builds a
		// new one, so the pager and the result handlers all work on the same instance.
		stock_Frame_One = restored(ShouHou_Gl_one.class);
		if (stock_Frame_One == null) {
			stock_Frame_One = new ShouHou_Gl_one(ShouHou_GL.this);
		}
		viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		imageView = (ImageView) findViewById(R.id.drawer_indicator);
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		resources = getResources();
		inflate = LayoutInflater.from(getApplicationContext());
		menu_search = (TextView) findViewById(R.id.menu_search);
		menu_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showTopRightPopMenu();
			}
		});
		menu_root = (LinearLayout) findViewById(R.id.menu_root);
		// An empty listener still makes the blank area clickable, so taps there are consumed
		// instead of reaching views underneath.
		menu_root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		//选择框
		name = (TextView) findViewById(R.id.tv_item_name);
		name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picked storage name is shown in this text view, which search_ok later reads
				// as the storagenameLIKE filter.
				new Stock_Dialog(ShouHou_GL.this, new Stock_Dialog.onItemSelectListener() {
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
				// Only the picked product name is kept; search_ok reads it as the pronameEQ
				// filter.
				new Goods_Dialog2(ShouHou_GL.this, null, new Goods_Dialog2.onItemSelectListener() {
					@Override
					public void onSuccess(String id, String name, String prono, String specification, String type,
							String mainunit, String mainunitid, String weightunit, String proprice, String returnrate,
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
				drawer.closeDrawer(Gravity.START);
				// Builds the query from the two filter texts: for example storage "A" and an empty
				// product give table kcxx, storagenameLIKE "A" and pronameEQ "".
				JSONObject obj = new JSONObject();
				try {
					obj.put("table", "kcxx");
					obj.put("storagenameLIKE", name.getText().toString());
					obj.put("pronameEQ", proname.getText().toString());
					switch (thisAty) {
					case 0:
						stock_Frame_One.getReprtInfo(1, obj.toString(),true);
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
				// Clears both filters only; no new query is sent until search_ok is pressed.
				name.setText("");
				proname.setText("");
			}
		});
	}

	private void ViewPagerSetting() {
		indicator.setScrollBar(new ColorBar(getApplicationContext(), resources.getColor(R.color.AppColor), 5));

		// Selected tab text is 14 × 1.2 = 16.8 against 14 for the others, and its colour changes
		// from the app colour to #333333 when unselected.
		float unSelectSize = 14;
		float selectSize = unSelectSize * 1.2f;

		int selectColor = resources.getColor(R.color.AppColor);
		int unSelectColor = Color.parseColor("#333333");
		indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor,
				unSelectColor));

		// Keeps up to two pages on each side of the current one in memory.
		viewPager.setOffscreenPageLimit(2);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
			@Override
			public void onIndicatorPageChange(int preItem, int currentItem) {
				thisAty = currentItem;
			}
		});
	}

	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		private String[] tabName = new String[] { "浏览" };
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
			// Every position, the default included, returns the single shared fragment built in
			// init.
			switch (position) {
			case 0:
				return stock_Frame_One;
			default:
				return stock_Frame_One;
			}

		}
	}

	/**
	 * 操作
	 */
	public void btnListener(View v) {
		// Return finishes the activity; add opens ShouHou_add_aty_main without expecting a result.
		switch (v.getId()) {
		case R.id.menu_return:
			finish();
			break;
		case R.id.menu_add:
			startActivity(new Intent(ShouHou_GL.this, ShouHou_add_aty_main.class));
			break;
		}
	}

	/**
	 * 搜索
	 */
	private void showTopRightPopMenu() {
		// The popup is built once and kept; losing focus dismisses it.
		if (topPopWindow == null) {
			topPopWindow = new TopPopWindow(ShouHou_GL.this, ShouHou_GL.this, 360, 370);
			topPopWindow.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean b) {
					if (!b) {
						topPopWindow.dismiss();
					}
				}
			});
		}
		topPopWindow.setFocusable(true);
		topPopWindow.showAsDropDown(menu_search, 0, 0);
		// 设置背景颜色变暗
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity window to half opacity while the popup is shown; the dismiss listener
		// set next restores full opacity, and it is set again on every call.
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		// 添加pop窗口关闭事件
		topPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		topPopWindow.update();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_popmenu_record:
			startActivity(new Intent(ShouHou_GL.this, AddCommitOrder.class));
			topPopWindow.dismiss();
			break;
		case R.id.ll_popmenu_book:
			// Request code 99 is not checked on return: onActivityResult reacts to any RESULT_OK
			// by passing the returned params to the fragment.
			Intent intent = new Intent(ShouHou_GL.this, ShouHou_Gl_sousuo.class);
			startActivityForResult(intent, 99);
			topPopWindow.dismiss();
			break;
		default:
			break;
		}
	}

}
