/*
 * Hosts two tab pages of stock-out data, a browse page and an approval page, in a ViewPager with a
 * tab indicator, plus a side drawer of filters and a separate search screen. init restores or
 * creates the two fragments and wires the controls, then ViewPagerSetting builds the pager, whose
 * adapter hands out those same fragment instances. thisAty tracks the visible page and decides
 * which fragment a search result reloads through getReprtInfo(1, params, true). The EventBus
 * strings "refresh1" and "refresh2" reload the first and second page; the activity registers in
 * init and unregisters in onDestroy.
 */
package com.cytatia.production_chuku;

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

import xyz.yhsj.yhutils.tools.logutils.LogUtils;

public class Production_ChuKu_Gl extends BaseFragmentActivity {
	/**
	 * Index of the visible tab, 0 or 1, updated by the indicator's page-change listener; it starts
	 * at 0.
	 */
	private int thisAty;
	private Intent intent;
	private ViewPager viewPager;
	private float offset;
	private TextView name, proname;
	private FixedIndicatorView indicator;
	private LayoutInflater inflate;
	private Resources resources;
	private IndicatorViewPager indicatorViewPager;
	private LinearLayout menu_root;
	private TextView menu_search;
	private DrawerLayout drawer;
	private ImageView imageView;
	private DrawerArrowDrawable drawerArrowDrawable;
	private boolean flipped;
	/**
	 * Read from the launching intent in onCreate; the value 1 opens the approval tab first.
	 */
	private int formActivity = 0;
	private Production_ChuKu_one stock_Frame_One;
	private Production_ChuKu_two order_Frame_Two;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.production_chuku_gl);
		// init must run first because it assigns the views and fragments that ViewPagerSetting and
		// the tab adapter use, and indicatorViewPager exists only after ViewPagerSetting, which
		// the setCurrentItem call below needs.
		init();
		ViewPagerSetting();
		intent = getIntent();
		formActivity = intent.getIntExtra("formActivity", 0);
		if (formActivity==1) {
			// 切换至审批界面
			indicatorViewPager.setCurrentItem(1,true);
		}
	}

	private void init() {
		// Registered here and unregistered in onDestroy, so onEventMainThread receives posts such
		// as the adapter's "refresh1" for the activity's whole life.
		EventBus.getDefault().register(this);
		// Uses the instance returned by restored when there is one, otherwise builds a new
		// fragment bound to this activity.
		stock_Frame_One = restored(Production_ChuKu_one.class);
		if (stock_Frame_One == null) {
			stock_Frame_One = new Production_ChuKu_one(this);
		}
		order_Frame_Two = restored(Production_ChuKu_two.class);
		if (order_Frame_Two == null) {
			order_Frame_Two = new Production_ChuKu_two(this);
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
			public void onClick(View v) {
				Intent intent = new Intent(Production_ChuKu_Gl.this, Production_ChuKu_Gl_sousuo.class);
				intent.putExtra("fragmentflag", thisAty);
				// The search screen gets the current tab index; its result comes back through
				// onActivityResult, which reloads the tab then showing.
				startActivityForResult(intent, 99);
			}
		});

		menu_root = (LinearLayout) findViewById(R.id.menu_root);
		// The empty listener makes the menu view clickable, so taps on it are consumed instead of
		// reaching what lies behind it.
		menu_root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		//仓库
		name = (TextView) findViewById(R.id.tv_item_name);
		name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Stock_Dialog(Production_ChuKu_Gl.this, new Stock_Dialog.onItemSelectListener() {

					@Override
					public void onSuccess(String cust_id, String cust_name) {
						// Only the chosen name is kept, and the drawer search sends this text; the
						// id is discarded.
						name.setText(cust_name);
					}

					@Override
					public void onFail(String result) {
					}
				});
			}
		});

		//产品名称
		proname = (TextView) findViewById(R.id.tv_item_proname);
		proname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Goods_Dialog2(Production_ChuKu_Gl.this, null,new Goods_Dialog2.onItemSelectListener() {
					@Override
					public void onSuccess(String id, String name,
										  String prono,String specification,String type, String mainunit, String mainunitid,
										  String weightunit, String proprice, String returnrate,
										  String freecount,String acctype) {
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
				// Builds a filter such as {"table":"kcxx","storagenameLIKE":"A","pronameEQ":"B"};
				// blank fields are sent as empty strings.
				JSONObject obj = new JSONObject();
				try {
					obj.put("table", "kcxx");	//表
					obj.put("storagenameLIKE", name.getText().toString());	//仓库
					obj.put("pronameEQ", proname.getText().toString());	//产品名称
					// Only the browse tab reacts to the drawer search; while the approval tab is
					// showing, nothing is reloaded.
					switch (thisAty) {
						case 0:
							stock_Frame_One.getReprtInfo(1,obj.toString(),true);
							break;
						default:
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
				name.setText("");
				proname.setText("");
			}
		});
	}
	private void ViewPagerSetting() {
		indicator.setScrollBar(new ColorBar(getApplicationContext(), resources.getColor(R.color.AppColor), 5));
		float unSelectSize = 16;
		// Selected tab text is 16 × 1.3 = 20.8, against 16 for the unselected tab.
		float selectSize = unSelectSize * 1.3f;
		int unSelectColor = Color.parseColor("#bbbbbb");
		int selectColor = resources.getColor(R.color.AppColor);
		indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize,
				selectColor, unSelectColor));
		// A limit of 2 exceeds the single neighbour a two-page pager can have, so both fragments
		// stay alive when switching tabs.
		viewPager.setOffscreenPageLimit(2);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
			@Override
			public void onIndicatorPageChange(int preItemPosition, int currentItemPosition) {
				thisAty = currentItemPosition;

			}
		});
	}

	/** 
	 * Button单击监听 
	 */  
	public void btnListener(View v) {
		switch (v.getId()) {
		case R.id.menu_return:
			this.finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * EventBus delivers posted Strings to this method on the main thread because of its name;
	 * strings other than the two below are only logged.
	 */
	public void onEventMainThread(String event){
		LogUtils.e(">>>>>>>>>>>>>>>>>>>"+event);
		if ("refresh1".equals(event)) {
			stock_Frame_One.getReprtInfo(1,null,true);
		}
		if ("refresh2".equals(event)) {
			order_Frame_Two.getReprtInfo(1,null,true);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK; the request code is not checked, and data must carry a
		// "params" extra. The result goes to page 0 when thisAty is 0 and to page 1 otherwise.
		if (resultCode == -1) {
			String params = data.getExtras().getString("params");
			if(thisAty == 0){
				stock_Frame_One.getReprtInfo(1, params, true);
			}else{
				order_Frame_Two.getReprtInfo(1, params, true);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		/**
		 * The number of titles also fixes the number of pages at two.
		 */
		private String[] tabName = { "浏览", "审批" };
		private LayoutInflater inflater;
		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			this.inflater = LayoutInflater.from(getApplicationContext());
		}
		
		@Override
		public int getCount() {
			return tabName.length;
		}
		
		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			if (convertView == null)
				convertView = inflate.inflate(R.layout.frame_tabtext, container, false);
			TextView textView = (TextView) convertView;
			textView.setText(tabName[position]);
			return convertView;
		}
		
		@Override
		public Fragment getFragmentForPage(int position) {
			// Returns the fields created in init, so the activity's reload calls reach the
			// fragments actually shown; getCount limits positions to 0 and 1, so the default
			// branch does not run.
			Fragment fragmentForPage = null;
			switch (position) {
			case 0:
				fragmentForPage = stock_Frame_One;//创建的fragment
				break;
			case 1:
				fragmentForPage = order_Frame_Two;//创建的fragment
				break;
			default:
				fragmentForPage = new Production_ChuKu_one(Production_ChuKu_Gl.this);//创建的fragment
				break;
				
			}
			return fragmentForPage;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in init, so the finished activity stops receiving events.
		EventBus.getDefault().unregister(this);
	}
}
