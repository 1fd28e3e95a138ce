/*
 * Hosts a two-tab screen, browse and add, in a ViewPager driven by an indicator, with a left
 * drawer of search filters and a separate search screen started for a result. onCreate calls init
 * to create the fragments and wire the listeners, then ViewPagerSetting and menuSetting, and
 * switches to the add tab when the "formActivity" extra is 1. The indicator listener keeps thisAty
 * equal to the visible page, and the drawer's search button refreshes the browse fragment only
 * while thisAty is 0. Filter state (cust_id and the two date pickers) lives in this activity and
 * is built into a JSON string on each search. A result for request 1001 switches back to the
 * browse tab and reloads it with the returned parameters.
 */
package com.cytatia.costapply.fybx;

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

import com.cytatia.costapply.fybx.add.Fybx_Add_Aty;
import com.cytatia.mydialog.Search_Saler_Dialog;
import com.cytatia.tools.DatePicker2;
import com.cytatia.tools.DrawerArrowDrawable;
import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class Fybx_Frame_Main extends BaseFragmentActivity {

	private ViewPager viewPager;
	private IndicatorViewPager indicatorViewPager;
	private LayoutInflater inflate;
	private FixedIndicatorView indicator;
	private Resources resources;
	private DrawerLayout drawer;
	private ImageView imageView;
	private DrawerArrowDrawable drawerArrowDrawable;
	private float offset;
	private boolean flipped;
	private LinearLayout menu_root;
	/**
	 * This is updated only by the indicator's page-change listener, so it reflects the last page
	 * the indicator reported.
	 */
	private int thisAty;// 表示viewPager哪个页面，0--浏览 1--添加
	private Fybx_Frame_One spDefine_Frame_One;
	private Fybx_Frame_Three spDefine_Frame_Three;
	/**
	 * This is read from the launching Intent; 1 opens on the add tab, and any other value or a
	 * missing extra (default 0) leaves the browse tab showing.
	 */
	private int formActivity = 0;
	private Intent intent;

	public void setCurrentItem(){
		// The switch to the browse tab is animated and is used before reloading results, so the
		// user sees the refreshed list.
		indicatorViewPager.setCurrentItem(0, true);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// 1001 matches the request started by the search icon. If the search screen returns
			// without an Intent, data is null, the exception is swallowed by the empty catch, and
			// only the tab switch has happened.
			if(requestCode == 1001){
				setCurrentItem();
				String s = data.getStringExtra("params");
				biao = data.getStringExtra("biaoshi");
				if("ll".equals(biao)){
					// Only the "ll" marker triggers a reload of page 1 of the browse fragment with
					// the returned filter string; "sp" currently does nothing.
					spDefine_Frame_One.getReprtInfo(1, s, true);
				}else if("sp".equals(biao)){
				}
			}
		} catch (Exception e) {
		}			
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fybx_frame_main);
		init();
		ViewPagerSetting();
		menuSetting();
		intent = getIntent();
		formActivity = intent.getIntExtra("formActivity", 0);
		if (formActivity == 1) {
			indicatorViewPager.setCurrentItem(1, true);
		}
	}

	/**
	 * 初始化控件
	 */
	private DatePicker2 createtimeLE, createtimeGE;// 创建时间区间排查
	private TextView name;
	private String cust_id;
	private void init() {
		// restored(...) is tried first, and a new fragment is made only when it returns null; the
		// add-tab fragment is always created fresh.
		spDefine_Frame_One = restored(Fybx_Frame_One.class);
		if (spDefine_Frame_One == null) {
			spDefine_Frame_One = new Fybx_Frame_One(this);
		}
		spDefine_Frame_Three = new Fybx_Frame_Three(this);
		viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		imageView = (ImageView) findViewById(R.id.drawer_indicator);
		resources = getResources();
		inflate = LayoutInflater.from(getApplicationContext());
		menu_root = (LinearLayout) findViewById(R.id.menu_root);
		// The empty listener makes the drawer panel clickable, so taps on it are consumed rather
		// than passing to the views underneath.
		menu_root.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		menu_search = (ImageView) findViewById(R.id.menu_search);
		menu_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Fybx_Frame_Main.this,Fybx_Frame_Main_sousuo.class);
				// The search screen receives marker "0" and is expected to answer through
				// onActivityResult with "params" and "biaoshi".
				intent.putExtra("biaoshi", "0");
				startActivityForResult(intent, 1001);
				
			}
		});
		
		name = (TextView) findViewById(R.id.tv_item_name);
		name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Choosing a salesperson stores both the id used in the filter and the name shown
				// in the drawer; a failure changes nothing.
				new Search_Saler_Dialog(Fybx_Frame_Main.this, new Search_Saler_Dialog.onItemSelectListener() {
					
					@Override
					public void onSuccess(String cust_id, String cust_name) {
						Fybx_Frame_Main.this.name.setText(cust_name);
						Fybx_Frame_Main.this.cust_id = cust_id;
					}
					
					@Override
					public void onFail(String result) {
						
					}
				});
			}
		});
		createtimeGE = (DatePicker2) findViewById(R.id.tv_item_createtimeGE);
		createtimeLE = (DatePicker2) findViewById(R.id.tv_item_createtimeLE);
		findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				drawer.closeDrawer(Gravity.START);
				// The filter keys are fixed. Before any selection cust_id is null, and org.json
				// drops a key put with a null value, so applyeridEQ is left out of the string.
				JSONObject obj = new JSONObject();
				try {
					obj.put("applyeridEQ", cust_id);// 业务员
					obj.put("applytimeGE", createtimeGE.getText());// 创建时间ge
					obj.put("applytimeLE", createtimeLE.getText());// 创建时间le
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The filter applies only on the browse tab, and the same string feeds both of its
				// loaders; on the add tab the drawer just closes.
				if (thisAty == 0) {// 浏览页
					spDefine_Frame_One.getReprtInfo(1, obj.toString(), true);
					spDefine_Frame_One.getCostapply(1, obj.toString(), true);
				}
			}
		});

		findViewById(R.id.search_ce).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reset sets cust_id to "", not null, so later searches send applyeridEQ as an
				// empty string instead of leaving it out.
				name.setText("");
				createtimeGE.setText("");
				createtimeLE.setText("");
				cust_id = "";
			}
		});

	}

	/**
	 * viewPager设置
	 */
	private ImageView menu_search;

	private void ViewPagerSetting() {
		indicator.setScrollBar(new ColorBar(getApplicationContext(),
				resources.getColor(R.color.AppColor), 5));

		float unSelectSize = 14;
		// With an unselected size of 14, the selected tab title is drawn at 16.8.
		float selectSize = unSelectSize * 1.2f;

		int selectColor = resources.getColor(R.color.AppColor);
		int unSelectColor = Color.parseColor("#333333");
		indicator.setOnTransitionListener(new OnTransitionTextListener(
				selectSize, unSelectSize, selectColor, unSelectColor));

		// A limit of 2 covers both pages, so neither fragment is destroyed when the user swipes
		// between them.
		viewPager.setOffscreenPageLimit(2);// 缓存页面个数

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

	/**
	 * 抽屉设置
	 */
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

				// The raw offset drives the arrow animation on every slide event, whether or not
				// the flip state changed.
				drawerArrowDrawable.setParameter(offset);
			}
		});

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isDrawerVisible is true while the drawer is partly open, so a tap during a slide
				// closes it.
				if (drawer.isDrawerVisible(Gravity.START)) {
					drawer.closeDrawer(Gravity.START);
				} else {
					drawer.openDrawer(Gravity.START);
				}
			}
		});

	}

	/*
	 * 事件监听
	 */
	private String biao;
	/**
	 * The return icon finishes the activity, and the add icon opens the add screen without
	 * expecting a result.
	 */
	public void btnListener(View v) {
		switch (v.getId()) {
		case R.id.menu_return:
			finish();
			break;
		case R.id.menu_add:
			startActivity(new Intent(this,Fybx_Add_Aty.class));
			break;
		
		default:
			break;
		}
	}

	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		/**
		 * getCount returns this array's length, so pages 0 and 1 map to the browse and add
		 * fragments.
		 */
		private String[] tabName = { "浏览", "添加" };

		private LayoutInflater inflater;

		public MyAdapter(FragmentManager arg0) {
			super(arg0);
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
				convertView = inflater.inflate(R.layout.frame_tabtext,
						container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(tabName[position]);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			switch (position) {
			case 0:
				return spDefine_Frame_One;
			case 1:
				return spDefine_Frame_Three;
			default:
				break;
			}
			// Any position outside 0 and 1 falls back to the browse fragment rather than returning
			// null.
			return spDefine_Frame_One;
		}

	}

	/*
	 * 销毁
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		 EventBus.getDefault().unregister(this);
	}

}
