/*
 * Hosts two list pages, "浏览" and "审批", in a ViewPager with a tab indicator, plus a side drawer
 * that collects search filters. The drawer's pickers fill TextViews and keep the chosen ids in
 * fields. The confirm button turns those into a JSON filter and sends it to the getReprtInfo of
 * whichever page thisAty names. Both page fragments are created once in init and handed out by
 * MyAdapter, so the search reaches the instances actually shown. onCreate runs init before
 * ViewPagerSetting and menuSetting because both use views found in init.
 */
package com.cytatia.spdefine;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatia.mydialog.Search_Defult_Dialog;
import com.cytatia.mydialog.Search_SpType_Dialog;
import com.cytatia.mydialog.XSY_Dialog;
import com.cytatia.spdefine.add.SpDefine_Add_Aty;
import com.cytatia.tools.DatePicker2;
import com.cytatia.tools.DrawerArrowDrawable;
import com.cytatia.tools.Tools;
import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SpDefine_Frame_Main extends BaseFragmentActivity {
	private SpDefine_Frame_One spDefine_Frame_One;
	private SpDefine_Frame_Two spDefine_Frame_Two;

	private IndicatorViewPager indicatorViewPager;
	private Resources resources;
	private LayoutInflater inflate;
	/**
	 * Index of the visible tab, 0 or 1. It stays 0 until the page-change listener reports another
	 * page, so until then a search goes to the first page.
	 */
	private int thisAty;
	private int formActivity = 0;
	private Intent intent;
	private DrawerLayout drawer;
	private ImageView imageView;
	private float offset;
	private boolean flipped;
	private DrawerArrowDrawable drawerArrowDrawable;
	private LinearLayout menu_root;
	// 搜索
	private DatePicker2 createtimeGE; // 创建时间
	private DatePicker2 createtimeLE; // 创建时间
	// 搜索操作人
	private TextView name;
	// 是否回复
	private TextView isreply;
	// 回复id
	private String isreplyID = "";
	// 未审批，审批中，审批同意，审批拒绝
	// 类型
	private TextView type;
	/**
	 * Id behind the type picker's displayed name; the search sends it as sptypeidEQ. The search_ce
	 * button resets it to empty.
	 */
	private String typeId = "";

	private String typeName = "";
	private FixedIndicatorView indicator;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spdefine_frame_main);
		init();
		ViewPagerSetting();
		menuSetting();

		intent = getIntent();
		// An extra "formActivity" equal to 1 opens on the second tab. Any other value, or no extra
		// (defaulting to 0), stays on the first.
		formActivity = intent.getIntExtra("formActivity", 0);
		if (formActivity == 1) {
			indicatorViewPager.setCurrentItem(1, true);
		}
	}

	private void init() {
		spDefine_Frame_One = new SpDefine_Frame_One(this);
		spDefine_Frame_Two = new SpDefine_Frame_Two(this);

		viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		imageView = (ImageView) findViewById(R.id.drawer_indicator);
		resources = getResources();
		inflate = LayoutInflater.from(getApplicationContext());

		// menu搜索
		menu_root = (LinearLayout) findViewById(R.id.menu_root);
		// 滑动菜单下占位
		menu_root.setOnClickListener(new View.OnClickListener() {

			// Registering a listener makes menu_root clickable, so taps on empty drawer space are
			// consumed here instead of reaching the pages behind it.
			@Override
			public void onClick(View v) {

			}
		});
		name = (TextView) findViewById(R.id.tv_item_name);
		type = (TextView) findViewById(R.id.tv_item_type);
		isreply = (TextView) findViewById(R.id.tv_item_isreply);
		// The creator picker keeps only the chosen name, which the search sends as creatorLIKE;
		// the id it returns is dropped.
		name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new XSY_Dialog(SpDefine_Frame_Main.this,
						new XSY_Dialog.onItemSelectListener() {

							@Override
							public void onSuccess(String cust_id,
									String cust_name) {
								name.setText(cust_name);

							}

							@Override
							public void onFail(String result) {

							}
						});
			}
		});
		type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the creator picker, this keeps both the id, which goes into the search,
				// and the name.
				new Search_SpType_Dialog(SpDefine_Frame_Main.this,
						new Search_SpType_Dialog.onItemSelectListener() {
							@Override
							public void onSuccess(String cust_id,
									String cust_name) {
								type.setText(cust_name);
								typeId = cust_id;
								typeName = cust_name;
							}

							@Override
							public void onFail(String result) {

							}
						});
			}
		});
		// 0, 是否已审批
		// -1, 已拒绝
		// 1,已批准
		// 10,审批中
		isreply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds the status options in the order 全部, 0, 10, 1, -1. Choosing 全部 sets
				// isreplyID back to empty.
				ArrayList<HashMap<String, String>> dataArrayList = new ArrayList<HashMap<String, String>>();
				HashMap<String, String> data1 = new HashMap<String, String>();
				data1.put("id", "0");
				data1.put("name", "未审批");
				HashMap<String, String> data2 = new HashMap<String, String>();
				data2.put("id", "10");
				data2.put("name", "审批中");
				HashMap<String, String> data3 = new HashMap<String, String>();
				data3.put("id", "1");
				data3.put("name", "审批通过");
				HashMap<String, String> data4 = new HashMap<String, String>();
				data4.put("id", "-1");
				data4.put("name", "审批拒绝");

				// 添加全选
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("id", "");
				data.put("name", "全部");
				dataArrayList.add(data);
				dataArrayList.add(data1);
				dataArrayList.add(data2);
				dataArrayList.add(data3);
				dataArrayList.add(data4);

				new Search_Defult_Dialog(SpDefine_Frame_Main.this, "是否批复",
						dataArrayList,
						new Search_Defult_Dialog.onItemSelectListener() {

							@Override
							public void onSuccess(String cust_id,
									String cust_name) {
								isreply.setText(cust_name);
								isreplyID = cust_id;
							}

							@Override
							public void onFail(String result) {

							}
						});
			}
		});
		createtimeGE = (DatePicker2) findViewById(R.id.tv_item_createtimeGE);
		createtimeGE.setText(Tools.getThisTime(false));
		createtimeLE = (DatePicker2) findViewById(R.id.tv_item_createtimeLE);
		findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the drawer first, then builds a filter such as
				// {"creatorLIKE":"","createtimeGE":…,"createtimeLE":…,"sptypeidEQ":"","spstatusEQ":"10"}.
				// A JSONException is only logged, and the request still goes out with whatever
				// keys were put before it.
				drawer.closeDrawer(GravityCompat.START);

				JSONObject obj = new JSONObject();
				try {
					obj.put("creatorLIKE", name.getText().toString());
					obj.put("createtimeGE", createtimeGE.getText());
					obj.put("createtimeLE", createtimeLE.getText());

					obj.put("sptypeidEQ", typeId);
					// 0, 是否已审批
					// -1, 已拒绝
					// 1,已批准
					// 10,审批中
					obj.put("spstatusEQ", isreplyID);

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Reloads page 1 with isClean true, so the results replace the list of the page
				// now shown.
				if (thisAty == 0) {
					spDefine_Frame_One
							.getReprtInfo(1, obj.toString(), true);
				} else {
					spDefine_Frame_Two
							.getReprtInfo(1, obj.toString(), true);
				}

			}
		});
		findViewById(R.id.search_ce).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears every filter, including createtimeGE, which init pre-filled. It does not
				// rerun the search, so the pages keep their current rows until the next confirm.
				name.setText("");
				createtimeGE.setText("");
				createtimeLE.setText("");
				type.setText("");
				isreply.setText("");

				typeId = "";

				typeName = "";

				isreplyID = "";
			}
		});
	}

	// 设置ViewPager
	private void ViewPagerSetting() {
		indicator.setScrollBar(new ColorBar(getApplicationContext(), resources
				.getColor(R.color.AppColor), 5));

		float unSelectSize = 16;
		// A selected tab's text is 16 × 1.3 = 20.8, and the listener shifts the tab color between
		// grey and AppColor.
		float selectSize = unSelectSize * 1.3f;

		int unSelectColor = Color.parseColor("#bbbbbb");
		int selectColor = resources.getColor(R.color.AppColor);
		indicator.setOnTransitionListener(new OnTransitionTextListener(
				selectSize, unSelectSize, selectColor, unSelectColor));

		// With only two pages, a limit of 2 keeps both fragments alive, so the page that is not
		// shown still has its views when a search targets it.
		viewPager.setOffscreenPageLimit(2);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		indicatorViewPager
				.setAdapter(new MyAdapter(getSupportFragmentManager()));
		indicatorViewPager
				.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
					@Override
					public void onIndicatorPageChange(int preItem,
							int currentItem) {
						// The only place thisAty changes, which keeps search routing in step with
						// the visible tab.
						thisAty = currentItem;
					}
				});
	}

	private void menuSetting() {

		drawerArrowDrawable = new DrawerArrowDrawable(resources);
		drawerArrowDrawable.setStrokeColor(resources
				.getColor(R.color.light_gray));
		imageView.setImageDrawable(drawerArrowDrawable);
		drawer.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				// The flip flag only changes near the ends of the slide, so mid-slide the arrow
				// keeps the direction from the last end it reached while setParameter animates its
				// shape.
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
				drawerArrowDrawable.setParameter(offset);
			}
		});

		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isDrawerVisible is also true while the drawer is partly open, so a tap during a
				// slide closes it.
				if (drawer.isDrawerVisible(GravityCompat.START)) {
					drawer.closeDrawer(GravityCompat.START);
				} else {
					drawer.openDrawer(GravityCompat.START);
				}
			}
		});
	}

	/**
	 * The tab count comes from tabName, so a new label also needs its own case in
	 * getFragmentForPage. Otherwise the default branch returns the first page again.
	 */
	private class MyAdapter extends
			IndicatorViewPager.IndicatorFragmentPagerAdapter {
		private String[] tabName = { "浏览", "审批"};

		private LayoutInflater inflater = LayoutInflater
				.from(getApplicationContext());

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return tabName.length;
		}

		@Override
		public View getViewForTab(int position, View convertView,
				ViewGroup container) {
			if (convertView == null) {
				// Inflates with the activity's inflate field; this adapter's own inflater is not
				// used here.
				convertView = inflate.inflate(R.layout.frame_tabtext,
						container, false);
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
				fragment = spDefine_Frame_One;
				break;
			case 1:
				fragment = spDefine_Frame_Two;
				break;

			// Any position outside 0 and 1 falls back to the browse page instance.
			default:
				fragment = spDefine_Frame_One;
				break;
			}
			return fragment;
		}
	}

	/**
	 * Dispatches by view id: menu_return finishes, menu_add opens SpDefine_Add_Aty, and
	 * menu_search toggles the drawer like the arrow does. Other ids do nothing.
	 */
	public void btnListener(View v) {
		switch (v.getId()) {
		case R.id.menu_return:
			finish();
			break;
		case R.id.menu_add:
			startActivity(new Intent(SpDefine_Frame_Main.this,
					SpDefine_Add_Aty.class));
			break;
		case R.id.menu_search:
			if (drawer.isDrawerVisible(GravityCompat.START)) {
				drawer.closeDrawer(GravityCompat.START);
			} else {
				drawer.openDrawer(GravityCompat.START);
			}
			break;
		}
	}

}
