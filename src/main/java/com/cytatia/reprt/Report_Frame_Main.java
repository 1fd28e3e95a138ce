/*
 * Hosts two report list pages in a ViewPager with a tab indicator, plus a start-side drawer that
 * holds a search form. Picker dialogs fill the form fields and store the chosen ids in fields. The
 * confirm button packs the form into a JSON string and passes it to getReprtInfo on the page that
 * thisAty marks as current; the page-change listener keeps thisAty up to date. The reset button
 * clears the visible fields and the stored ids. onCreate runs init before ViewPagerSetting and
 * menuSetting because both use the views and fragments that init sets up.
 */
package com.cytatia.reprt;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatia.mydialog.Search_Defult_Dialog;
import com.cytatia.mydialog.Search_ReprtType_Dialog;
import com.cytatia.mydialog.Search_Saler_Dialog;
import com.cytatia.reprt.add.Report_Add_Aty;
import com.cytatia.tools.DatePicker2;
import com.cytatia.tools.DrawerArrowDrawable;
import com.cytatia.tools.Tools;
import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.IndicatorViewPager.IndicatorFragmentPagerAdapter;
import com.shizhefei.view.indicator.IndicatorViewPager.OnIndicatorPageChangeListener;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Report_Frame_Main extends BaseFragmentActivity {
	private ViewPager viewPager;
	private FixedIndicatorView indicator;
	private Resources resources;
	private LayoutInflater inflate;
	private Intent intent;
	private DrawerLayout drawer;
	private ImageView imageView;
	private DrawerArrowDrawable drawerArrowDrawable;
	/**
	 * Last drawer slide fraction, from 0 (closed) to 1 (open), passed to the arrow drawable.
	 */
	private float offset;
	private boolean flipped;
	private TextView name, type,isreply;
	private DatePicker2 createtimeGE;
	private DatePicker2 createtimeLE;
	private CheckBox alluserBox;
	/**
	 * Index of the shown page, 0 or 1; the page-change listener writes it and the search button
	 * reads it.
	 */
	private int thisAty;

	private LinearLayout menu_root;

	private Report_Frame_One report_Frame_One;
	private Report_Frame_Two report_Frame_Two;

	private IndicatorViewPager indicatorViewPager;

	/**
	 * A value of 1 from the launching intent opens the second page on start; any other value
	 * leaves the first.
	 */
	private int formActivity = 0;

	/**
	 * These ids are what gets sent; the TextViews only show labels. Each stays empty until a
	 * dialog choice, and reset empties it again.
	 */
	private String isreplyID = "";
	private String typeId = "";
	private String typeName = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reprt_frame_main);
		init();
		ViewPagerSetting();
		menuSetting();

		intent = getIntent();
		formActivity = intent.getIntExtra("formActivity", 0);
		
		if (formActivity == 1)
			indicatorViewPager.setCurrentItem(1, true);
	}

	private void init() {
		// A new fragment, with this activity as its context, is built only when restored returns
		// null.
		report_Frame_One = restored(Report_Frame_One.class);
		if (report_Frame_One == null)
			report_Frame_One = new Report_Frame_One(Report_Frame_Main.this);
		report_Frame_Two = restored(Report_Frame_Two.class);
		if (report_Frame_Two == null)
			report_Frame_Two = new Report_Frame_Two(Report_Frame_Main.this);

		viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		// 抽屉
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		imageView = (ImageView) findViewById(R.id.drawer_indicator);

		resources = getResources();
		inflate = LayoutInflater.from(getApplicationContext());

		menu_root = (LinearLayout) findViewById(R.id.menu_root);
		// The empty listener makes the menu clickable, so taps on the drawer panel stop there
		// instead of reaching views behind it.
		menu_root.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		name = (TextView) findViewById(R.id.tv_item_name);
		type = (TextView) findViewById(R.id.tv_item_type);
		isreply = (TextView) findViewById(R.id.tv_item_isreply);
		
		name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the chosen name is kept; the id is dropped, and the name text itself is
				// later sent as creatorLIKE.
				new Search_Saler_Dialog(Report_Frame_Main.this, new Search_Saler_Dialog.onItemSelectListener() {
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
		
		type.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chosen id becomes reporttypeidEQ at the next search.
				new Search_ReprtType_Dialog(Report_Frame_Main.this, new Search_ReprtType_Dialog.onItemSelectListener() {
					@Override
					public void onSuccess(String cust_id, String cust_name) {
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
		
		isreply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The options are listed as 是 (id 1) then 否 (id 0). For example, picking 是 shows 是
				// and sends isreplyEQ "1".
				ArrayList<HashMap<String,String>> dataArrayList = new ArrayList<>();
				HashMap<String,String> data1 = new HashMap<>();
				data1.put("id", "0");
				data1.put("name", "否");
				
				HashMap<String,String> data2 = new HashMap<>();
				data2.put("id", "1");
				data2.put("name", "是");
				
				dataArrayList.add(data2);
				dataArrayList.add(data1); 
				
				new Search_Defult_Dialog(Report_Frame_Main.this, "是否批复", dataArrayList, new Search_Defult_Dialog.onItemSelectListener() {
					@Override
					public void onSuccess(String cust_id, String cust_name) {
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
		// The start date begins at Tools.getThisTime(false); the end date begins blank.
		createtimeGE.setText(Tools.getThisTime(false));
		createtimeLE = (DatePicker2) findViewById(R.id.tv_item_createtimeLE);

		alluserBox = (CheckBox) findViewById(R.id.alluser);

		findViewById(R.id.search_ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The drawer closes first. The request then asks for page 1 with isClean true, so
				// the target page's list is replaced rather than appended.
				drawer.closeDrawer(Gravity.START);
				JSONObject obj = new JSONObject();
				try {
					obj.put("creatorLIKE", name.getText().toString());
					obj.put("createtimeGE", createtimeGE.getText());
					obj.put("createtimeLE", createtimeLE.getText());
					obj.put("reporttypeidEQ",typeId);
					obj.put("isreplyEQ",isreplyID);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A thisAty of 0 routes the search to the 浏览 page; any other value routes it to
				// the 批复 page.
				if (thisAty == 0)
					report_Frame_One.getReprtInfo(1, obj.toString(), alluserBox.isChecked(), true);
				else 
					report_Frame_Two.getReprtInfo(1, obj.toString(), alluserBox.isChecked(), true);
			}
		});

		findViewById(R.id.search_ce).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the form is cleared; no request is sent, so both lists keep their results
				// until the next search.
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

	private void ViewPagerSetting() {
		// 设置滚动条的颜色，会在切换tab的时候自行一点点滑动
		indicator.setScrollBar(new ColorBar(getApplicationContext(), resources.getColor(R.color.AppColor), 5));

		// Selected tab text is 1.3 times the unselected size: 16 becomes 20.8.
		float unSelectSize = 16;
		float selectSize = unSelectSize * 1.3f;

		int unSelectColor = Color.parseColor("#bbbbbb");
		int selectColor = resources.getColor(R.color.AppColor);
		// 滚动的view的宽度和切换的curItem实现都需要这个接口做一些中间状态的处理，
		indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor, unSelectColor));

		// With only two pages, a limit of 2 keeps both fragments alive, so switching tabs never
		// tears down either list.
		viewPager.setOffscreenPageLimit(2);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);

		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));

		indicatorViewPager.setOnIndicatorPageChangeListener(new OnIndicatorPageChangeListener() {
			@Override
			public void onIndicatorPageChange(int preItem, int currentItem) {
				// Only the new index is kept, for the search button to pick its target page.
				thisAty = currentItem;
			}
		});

	}

	private void menuSetting() {
		drawerArrowDrawable = new DrawerArrowDrawable(resources);
		drawerArrowDrawable.setStrokeColor(resources.getColor(R.color.light_gray));
		imageView.setImageDrawable(drawerArrowDrawable);

		drawer.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				offset = slideOffset;
				// The arrow flips only near the ends (0.995 or more open, 0.005 or less closed).
				// At 0.5, flipped keeps its last value and only the progress changes.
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

		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// isDrawerVisible is true even while the drawer is partly open, so a tap during a
				// slide closes it.
				if (drawer.isDrawerVisible(Gravity.START))
					drawer.closeDrawer(Gravity.START);
				else
					drawer.openDrawer(Gravity.START);
			}
		});

	}

	/**
	 * The return button finishes this activity and the add button opens Report_Add_Aty; any other
	 * id does nothing.
	 */
	public void btnListener(View v) {
		switch (v.getId()) {
		case R.id.menu_return:
			finish();
			break;
		case R.id.menu_add:
			startActivity(new Intent(this, Report_Add_Aty.class));
			break;
		default:
			break;
		}
	}

	/**
	 * The tab count comes from tabName, so adding a page needs a name here and a case in
	 * getFragmentForPage.
	 */
	private class MyAdapter extends IndicatorFragmentPagerAdapter {
		private String[] tabName = { "浏览", "批复" };
		private LayoutInflater inflater;

		public MyAdapter(FragmentManager arg0) {
			super(arg0);
			this.inflater = LayoutInflater.from(getApplicationContext());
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
			// This cast works only while the root of frame_tabtext is a TextView.
			TextView textView = (TextView) convertView;
			textView.setText(tabName[position]);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// Position 0 and any unexpected position both give report_Frame_One; the fragments are
			// the instances held in the fields.
			Fragment fragment = null;

			switch (position) {
			case 0:
				fragment = report_Frame_One;
				break;
			case 1:
				fragment = report_Frame_Two;
				break;
			default:
				fragment = report_Frame_One;
				break;
			}
			return fragment;
		}
	}
}
