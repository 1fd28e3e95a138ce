/*
 * Hosts a two-tab screen of customer visit records, with a left-side search drawer and a top-right
 * pop-up menu. onCreate runs init, ViewPagerSetting and menuSetting in that order; init must come
 * first because the other two use the views and resources it looks up. Each drawer picker stores
 * its chosen label in a TextView and its id in a matching string field. The search button turns
 * these into a JSON filter and hands it to the fragment that thisAty names. Results from the
 * search screen opened from the pop-up menu reach the same fragment through onActivityResult.
 */
package com.cytatia.custfollow;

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
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cytatia.custfollow.add.Cust_Follow_Add_Aty;
import com.cytatia.custfollow.map.CustFollow_Around_Aty;
import com.cytatia.mydialog.Cust_Dialog;
import com.cytatia.mydialog.Search_Cust_Class_Dialog;
import com.cytatia.mydialog.Search_Cust_Tracelevel_Dialog;
import com.cytatia.mydialog.XSY_Dialog;
import com.cytatia.tools.DatePicker2;
import com.cytatia.tools.DrawerArrowDrawable;
import com.cytatia.tools.Tools;
import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import org.json.JSONException;
import org.json.JSONObject;

public class Cust_Follow_Frame_Main extends BaseFragmentActivity implements
		OnClickListener {

	private ViewPager viewPager;
	private FixedIndicatorView indicator;
	private IndicatorViewPager indicatorViewPager;
	private LayoutInflater inflate;

	private Cust_Follow_Frame_One cust_Follow_Frame_One;
	private Cust_Follow_Frame_Two cust_Follow_Frame_Two;

	private DrawerLayout drawer;
	private ImageView imageView;
	private DrawerArrowDrawable drawerArrowDrawable;
	/**
	 * offset holds the last drawer slide fraction, from 0 when closed to 1 when open; flipped
	 * records which orientation the arrow drawable was last snapped to.
	 */
	private float offset;
	private boolean flipped;
	private Resources resources;
	private CustFollowTopPopWindow topPopWindow;

	private TextView menu_add;

	/**
	 * Index of the visible tab, 0 until the page-change listener sets it; 0 routes searches and
	 * results to cust_Follow_Frame_One, any other value to cust_Follow_Frame_Two.
	 */
	private int thisAty;
	private TextView name;
	private TextView visitor;
	private TextView classname;
	private TextView tracelevel;
	private DatePicker2 reportdateGE;
	private DatePicker2 reportdateLE;
	private LinearLayout menu_root;
	/**
	 * Ids from the last picker selections; an empty string means that filter is unused when the
	 * search JSON is built.
	 */
	private String cust_id = "";
	private String account_id = "";
	private String class_id = "";
	private String tracelevel_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custfollow_frame_main);

		init();
		ViewPagerSetting();
		menuSetting();

	}

	private void init() {
		// Both fragments are built here unless the FragmentManager already restored them, and the
		// adapter always returns these same instances, so the activity can call getReprtInfo on
		// them directly.
		cust_Follow_Frame_One = restored(Cust_Follow_Frame_One.class);
		if (cust_Follow_Frame_One == null)
			cust_Follow_Frame_One = new Cust_Follow_Frame_One(this);
		cust_Follow_Frame_Two = restored(Cust_Follow_Frame_Two.class);
		if (cust_Follow_Frame_Two == null)
			cust_Follow_Frame_Two = new Cust_Follow_Frame_Two(this);

		viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);

		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		imageView = (ImageView) findViewById(R.id.drawer_indicator);

		resources = getResources();
		inflate = LayoutInflater.from(getApplicationContext());

		menu_add = (TextView) findViewById(R.id.menu_add);
		menu_root = (LinearLayout) findViewById(R.id.menu_root);
		// 拦截侧滑菜单内的点击，不向下传递
		menu_root.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		findViewById(R.id.cust_around).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(Cust_Follow_Frame_Main.this,
								CustFollow_Around_Aty.class));
					}
				});

		name = ((TextView) findViewById(R.id.tv_item_name));
		visitor = ((TextView) findViewById(R.id.tv_item_visitor));
		classname = ((TextView) findViewById(R.id.tv_item_class));
		tracelevel = ((TextView) findViewById(R.id.tv_item_tracelevel));

		// Each of the four pickers below follows one pattern: the dialog reports the chosen id and
		// label, the label goes into the TextView and the id into its field; onFail leaves both
		// unchanged.
		name.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Cust_Dialog dialog = new Cust_Dialog(
						Cust_Follow_Frame_Main.this,
						new Cust_Dialog.onItemSelectListener() {

							@Override
							public void onSuccess(String id, String value) {
								name.setText(value);
								cust_id = id;
							}

							@Override
							public void onFail(String errinfo) {

							}
						});
			}
		});
		visitor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				XSY_Dialog dialog = new XSY_Dialog(Cust_Follow_Frame_Main.this,
						new XSY_Dialog.onItemSelectListener() {

							@Override
							public void onSuccess(String id, String value) {
								visitor.setText(value);
								account_id = id;
							}

							@Override
							public void onFail(String errinfo) {

							}
						});
			}
		});
		classname.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Search_Cust_Class_Dialog dialog = new Search_Cust_Class_Dialog(
						Cust_Follow_Frame_Main.this,
						new Search_Cust_Class_Dialog.onItemSelectListener() {

							@Override
							public void onSuccess(String id, String value) {
								classname.setText(value);
								class_id = id;
							}

							@Override
							public void onFail(String errinfo) {

							}
						});
			}
		});
		tracelevel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Search_Cust_Tracelevel_Dialog dialog = new Search_Cust_Tracelevel_Dialog(
						Cust_Follow_Frame_Main.this,
						new Search_Cust_Tracelevel_Dialog.onItemSelectListener() {

							@Override
							public void onSuccess(String id, String value) {
								tracelevel.setText(value);
								tracelevel_id = id;
							}

							@Override
							public void onFail(String errinfo) {

							}
						});
			}
		});
		// The lower report-date bound starts with whatever Tools.getThisTime(false) returns, while
		// the upper bound starts empty.
		reportdateGE = ((DatePicker2) findViewById(R.id.tv_item_reportdateGE));
		reportdateGE.setText(Tools.getThisTime(false));
		reportdateLE = ((DatePicker2) findViewById(R.id.tv_item_reportdateLE));
		findViewById(R.id.search_ok).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				drawer.closeDrawer(Gravity.START);

				JSONObject obj = new JSONObject();

				try {
					// An empty label means the reset button cleared it, so its id is dropped here
					// too; the reset handler clears only labels, and without these checks an
					// earlier id would still be sent.
					if ("".equals(name.getText().toString()))
						cust_id = "";
					if ("".equals(visitor.getText().toString()))
						account_id = "";
					if ("".equals(classname.getText().toString()))
						class_id = "";
					if ("".equals(tracelevel.getText().toString()))
						tracelevel_id = "";
					// table is always khbf and every filter key is always present, with an empty
					// value when that filter is unused.
					obj.put("table", "khbf");
					obj.put("custidEQ", cust_id);
					obj.put("accountidEQ", account_id);
					obj.put("classidEQ", class_id);
					obj.put("tracelevelidEQ", tracelevel_id);
					obj.put("reportdateGE", reportdateGE.getText());
					obj.put("reportdateLE", reportdateLE.getText());
				} catch (JSONException e) {
					// The search still runs below with whatever keys were put before the failure.
					e.printStackTrace();
				}
				// A new filter always reloads from page 1 and clears the current rows (isClean
				// true).
				if (thisAty == 0) {
					cust_Follow_Frame_One.getReprtInfo(1, obj.toString(), true);
				} else {
					cust_Follow_Frame_Two.getReprtInfo(1, obj.toString(), true);
				}
			}
		});
		findViewById(R.id.search_ce).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only the labels are cleared here; the matching id fields are emptied
						// when search_ok sees the empty labels.
						name.setText("");
						visitor.setText("");
						classname.setText("");
						tracelevel.setText("");
						reportdateGE.setText("");
						reportdateLE.setText("");
					}
				});
	}

	/**
	 * ViewPager相关的配置
	 */
	private void ViewPagerSetting() {
		indicator.setScrollBar(new ColorBar(getApplicationContext(), resources
				.getColor(R.color.AppColor), 5));

		float unSelectSize = 14;
		// The selected tab text is 20 percent larger, 14 * 1.2 = 16.8, and uses AppColor, while
		// unselected tabs use dark gray.
		float selectSize = unSelectSize * 1.2f;
		int unSelectColor = Color.parseColor("#333333");
		int selectColor = resources.getColor(R.color.AppColor);
		indicator
				.setOnTransitionListener(new OnTransitionTextListener(
						selectSize, unSelectSize, selectColor, unSelectColor));

		// A limit of 2 covers both pages, so neither fragment's view is torn down while the other
		// tab is shown.
		viewPager.setOffscreenPageLimit(2);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		indicatorViewPager
				.setAdapter(new MyAdapter(getSupportFragmentManager()));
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
	 * 侧滑菜单相关
	 */
	private void menuSetting() {
		drawerArrowDrawable = new DrawerArrowDrawable(resources);
		drawerArrowDrawable.setStrokeColor(resources
				.getColor(R.color.light_gray));
		imageView.setImageDrawable(drawerArrowDrawable);

		drawer.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				// Near the ends the arrow orientation is snapped: 0.997 sets flipped to true and
				// 0.003 sets it to false, while values in between keep the last orientation and
				// setParameter still follows the offset.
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

		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// isDrawerVisible is also true while the drawer is only partly open, so a click
				// during a slide closes it.
				if (drawer.isDrawerVisible(Gravity.START)) {
					drawer.closeDrawer(Gravity.START);
				} else {
					drawer.openDrawer(Gravity.START);
				}
			}
		});
	}

	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		/**
		 * Tab labels by position; index 0 pairs with cust_Follow_Frame_One and index 1 with
		 * cust_Follow_Frame_Two in getFragmentForPage.
		 */
		private String tabName[] = { "浏览", "批复" };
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
				convertView = inflate.inflate(R.layout.frame_tabtext,
						container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(tabName[position]);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// Returns the instances the activity holds rather than new ones, so the activity's
			// getReprtInfo calls reach the fragments on screen; any position other than 1 yields
			// the first fragment.
			Fragment fragment;
			switch (position) {
			case 0:
				fragment = cust_Follow_Frame_One;
				break;

			case 1:
				fragment = cust_Follow_Frame_Two;
				break;

			default:
				fragment = cust_Follow_Frame_One;
				break;
			}

			return fragment;
		}
	}

	/**
	 * Dispatches by view id; ids other than menu_return and menu_add are ignored.
	 */
	public void btnListener(View v) {
		switch (v.getId()) {
		case R.id.menu_return:
			finish();
			break;

		case R.id.menu_add:
			showTopRightPopMenu();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request that returns RESULT_OK is handled the same way: the params extra is used as
		// the JSON filter and the current tab reloads from page 1.
		if (resultCode == RESULT_OK) {
			String params = data.getExtras().getString("params");
			if (thisAty == 0) {
				cust_Follow_Frame_One.getReprtInfo(1, params, true);
			} else {
				cust_Follow_Frame_Two.getReprtInfo(1, params, true);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 显示TopRightPopMenu
	 */
	private void showTopRightPopMenu() {
		// The pop-up is built once and then reused; the activity is passed as its click listener,
		// so taps on its rows arrive in onClick.
		if (null == topPopWindow) {
			topPopWindow = new CustFollowTopPopWindow(
					Cust_Follow_Frame_Main.this,
					Cust_Follow_Frame_Main.this, 300, 370);

			topPopWindow.getContentView().setOnFocusChangeListener(
					new OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							// Losing focus dismisses the pop-up, which also triggers the alpha
							// restore below.
							if (!hasFocus) {
								topPopWindow.dismiss();
							}
						}
					});

		}
		// Focusable is set before showing, so the pop-up takes focus and can later lose it to the
		// listener above.
		topPopWindow.setFocusable(true);
		topPopWindow.showAsDropDown(menu_add, 0, 0);

		// 弹框显示时屏幕透明度设为0.5f，消失时恢复为1.0f
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.alpha = 0.5f;
		getWindow().setAttributes(layoutParams);
		// The dismiss listener restores full opacity; it is set again on every show and replaces
		// the earlier one.
		topPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams layoutParams = getWindow()
						.getAttributes();
				layoutParams.alpha = 1.0f;
				getWindow().setAttributes(layoutParams);
			}
		});
		topPopWindow.update();
	}

	@Override
	public void onClick(View view) {
		// Each row dismisses the pop-up first, so the window alpha is back to 1.0 before the next
		// screen starts. The search screen is started for a result with request code 99, which
		// onActivityResult handles.
		switch (view.getId()) {
		case R.id.ll_popmenu_record:
			topPopWindow.dismiss();
			startActivity(new Intent(this, Cust_Follow_Add_Aty.class));
			break;
		case R.id.ll_popmenu_book:
			topPopWindow.dismiss();
			Intent intent = new Intent(this, Cust_Follow_Main_Sousuo.class);
			startActivityForResult(intent, 99);
			break;
		case R.id.ll_popmenu_around:
			topPopWindow.dismiss();
			startActivity(new Intent(this, CustFollow_Around_Aty.class));
			break;
		default:
			break;
		}
	}

}
