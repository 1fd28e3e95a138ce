/*
 * Hosts two report tabs in a ViewPager, a Financing_Frame_KH and a Financing_Frame_YWY, together
 * with a side drawer that holds a filter form. thisAty follows the selected tab and decides which
 * fragment receives the filter. The drawer's OK button builds a JSON filter with time keys that
 * depend on the tab and calls that fragment's getReprtInfo. The search icon opens
 * Financing_Frame_Main_sousuo for request code 99, and onActivityResult sends its result to one
 * fragment based on the returned "biaoshi" value. onCreate must run init first, because
 * ViewPagerSetting and menuSetting use the fragments, the drawer and the views that init creates.
 */
package com.cytatia.financing;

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

import com.cytatia.mydialog.Cust_Dialog;
import com.cytatia.mydialog.Search_Saler_Dialog;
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

public class Financing_Frame_Main extends BaseFragmentActivity {
	private ViewPager viewPager;
	private FixedIndicatorView indicator; 
	private IndicatorViewPager indicatorViewPager;
	private LinearLayout menu_root;
	private ImageView menu_search;
	private TextView name;
	private TextView saler;//业务员
	private DatePicker2 ordertimeGE;
	private DatePicker2 ordertimeLE;
	
	private LayoutInflater inflate;
	private Resources resources;
	
	private ImageView imageView;
	/**
	 * Last drawer slide fraction, passed to the arrow icon to set how far it is drawn.
	 */
	private float offset;
	private boolean flipped;//是否翻转标志为
    private DrawerLayout drawer; 
    private DrawerArrowDrawable drawerArrowDrawable;
    
    /**
     * Index of the selected tab, 0 until the first page change; it selects the fragment targeted
     * by search_ok and is sent as "biaoshi" to the search screen.
     */
    private int thisAty;
    private Financing_Frame_KH financing_Frame_HKD;
    private Financing_Frame_YWY financing_Frame_YSK;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.financing_frame_main);
		init();
		ViewPagerSetting();
		menuSetting();
	}
	private String biao;
	private String kaishi;
	private String jieshu;
	/**
	 * Handles the search screen's result. If that screen returns no data, data.getStringExtra
	 * throws, and the catch below swallows it. The same happens for any exception thrown by the
	 * fragment calls.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try{
			switch (requestCode) {
			case 99:
				String s = data.getStringExtra("params");
				biao = data.getStringExtra("biaoshi");
				
				kaishi = data.getStringExtra("kaishi");
				jieshu = data.getStringExtra("jieshu");
				
				// Only "kh" and "ywy" are acted on; the KH fragment also receives kaishi and
				// jieshu, which it later passes to its detail screen.
				if("kh".equals(biao)){
					financing_Frame_HKD.getReprtInfo(1,s,true,kaishi,jieshu);
				}else if("ywy".equals(biao)){
					financing_Frame_YSK.getReprtInfo(1,s,true);
				}
				break;
			}
		}catch(Exception e){
			
		}
		
	}
	private void init(){
		// These instances are created once and returned by MyAdapter.getFragmentForPage, so calls
		// made on them here reach the fragments shown in the pager.
		financing_Frame_HKD =  new Financing_Frame_KH(this);
		financing_Frame_YSK =  new Financing_Frame_YWY(this);
		viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager); 
        indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
        imageView=((ImageView) findViewById(R.id.drawer_indicator));
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        resources = getResources();
        inflate=LayoutInflater.from(getApplicationContext());
        menu_search = (ImageView) findViewById(R.id.menu_search);
        menu_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Financing_Frame_Main.this,Financing_Frame_Main_sousuo.class);
				intent.putExtra("biaoshi", String.valueOf(thisAty));
				startActivityForResult(intent,99);
			}
		});
        menu_root =(LinearLayout) findViewById(R.id.menu_root);
        menu_root.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
        
        name = (TextView) findViewById(R.id.tv_item_name);
        // Tags start as "" so search_ok's getTag().toString() has a value even before a customer
        // or salesperson is picked.
        name.setTag("");
        name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new Cust_Dialog(Financing_Frame_Main.this, new Cust_Dialog.onItemSelectListener() {
					
					@Override
					public void onSuccess(String cust_id, String cust_name) {
						name.setText(cust_name);
						name.setTag(cust_id);
					}
					
					@Override
					public void onFail(String result) {
					}
					
				});
			}
		});
		saler = (TextView) findViewById(R.id.tv_item_saler);
		saler.setTag("");
		saler.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new Search_Saler_Dialog(Financing_Frame_Main.this, new Search_Saler_Dialog.onItemSelectListener() {
					
					@Override
					public void onSuccess(String cust_id, String cust_name) {
						saler.setTag(cust_id);
						saler.setText(cust_name);
						
					}
					
					@Override
					public void onFail(String result) {
						
					}
				});
			}
		});
        ordertimeGE = (DatePicker2) findViewById(R.id.tv_item_ordertimeGE);
		// Only the start date gets a default; the end date stays empty until the user picks one.
		ordertimeGE.setText(Tools.getThisTime(false));
		ordertimeLE = (DatePicker2) findViewById(R.id.tv_item_ordertimeLE);
		
		findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				drawer.closeDrawer(Gravity.START);
				// The customer and salesperson ids come from the view tags set by the pick
				// dialogs, so a name typed or shown without a pick still sends an empty id.
				JSONObject obj = new JSONObject();
				try {
					obj.put("table", "hkjz");
					obj.put("custidEQ",name.getTag().toString());
					obj.put("saleridEQ", saler.getTag().toString());
					switch (thisAty) {
						// The KH tab filters on createtimeGE/LE and receives empty kaishi and
						// jieshu. The YWY tab gets the same dates under timeGE/LE, even though its
						// date rows are hidden.
						case 0:
							obj.put("createtimeGE", ordertimeGE.getText());
							obj.put("createtimeLE", ordertimeLE.getText());
							financing_Frame_HKD.getReprtInfo(1,obj.toString(),true,"","");
							break;
						case 1:
							obj.put("timeGE", ordertimeGE.getText());
							obj.put("timeLE", ordertimeLE.getText());
							financing_Frame_YSK.getReprtInfo(1,obj.toString(),true);
							break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
        // Clears both the shown texts and the id tags, so the next search sends empty ids and
        // empty dates.
        findViewById(R.id.search_ce).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				name.setText("");
				name.setTag("");
				ordertimeGE.setText("");
				ordertimeLE.setText("");
				saler.setText("");
				saler.setTag("");
			}
		});
       
	}
	
	
	private void ViewPagerSetting(){
		//设置滚动条
		indicator.setScrollBar(new ColorBar(getApplicationContext(), resources.getColor(R.color.AppColor),5));
		float unSelectSize = 14;
		// Selected tabs use text at 1.2 times the unselected size: 14 becomes 16.8.
		float selectSize = unSelectSize * 1.2f;
		int unSelectColor = Color.parseColor("#333333");
		int selectColor = resources.getColor(R.color.AppColor);
		//选项卡文字变色、缩放
		indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor, unSelectColor));
		// With two tabs, a limit of 2 keeps both fragments alive, so their lists and filters
		// survive tab switches.
		viewPager.setOffscreenPageLimit(2);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
			
			@Override
			public void onIndicatorPageChange(int preItem, int currentItem) {
				//当前view
				thisAty = currentItem;
				// The date rows are shown only for tab 0; tab 1 and any other index hide them.
				switch (thisAty) {
					case 0:
						((View) ordertimeGE.getParent()).setVisibility(View.VISIBLE);
						((View) ordertimeLE.getParent()).setVisibility(View.VISIBLE);
						break;
					case 1:
						((View) ordertimeGE.getParent()).setVisibility(View.GONE);
						((View) ordertimeLE.getParent()).setVisibility(View.GONE);
						break;
					case 2:
						((View) ordertimeGE.getParent()).setVisibility(View.GONE);
						((View) ordertimeLE.getParent()).setVisibility(View.GONE);
						break;
				}
			}
		});
	}
	
	/**
	 * Links the arrow icon to the drawer; drawer must be assigned first.
	 */
	private void menuSetting(){
		drawerArrowDrawable = new DrawerArrowDrawable(resources);
	    drawerArrowDrawable.setStrokeColor(resources.getColor(R.color.light_gray));
	    imageView.setImageDrawable(drawerArrowDrawable);
	    
	    //监听
	    drawer.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
	    	@Override
	    	public void onDrawerSlide(View drawerView, float slideOffset) {
	    		//设置图片旋转偏移量
	    		offset = slideOffset;
	    		// The arrow flips only near the fully open or fully closed ends, so in-between
	    		// slides keep the last flip state.
	    		if (slideOffset >= 0.995) {
	    			flipped = true;
	    			drawerArrowDrawable.setFlip(flipped);
	    		} else if (slideOffset <= 0.005) {
	    			flipped = false;
	    			drawerArrowDrawable.setFlip(flipped);
	    		}
	    		drawerArrowDrawable.setParameter(offset);
	    	}
	    });
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (drawer.isDrawerVisible(Gravity.START)) {
					drawer.closeDrawer(Gravity.START);
				} else
					drawer.openDrawer(Gravity.START);
			}
		});
	}
	/**
	 * Finishes the activity for menu_return; any other view id is ignored.
	 */
	public void btnListener(View v){
		switch (v.getId()) {
			case R.id.menu_return:
				finish();
				break;
		default:
			break;
		}
	}
	
	
	/**
	 * ViewPager适配器
	 */
	   
	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter{
		/**
		 * The length of this array sets the number of tabs; getFragmentForPage must return a
		 * fragment for each index.
		 */
		private String[] tabName={"客户应收款","业务员应收款"};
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
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			if(convertView==null){
				convertView = inflate.inflate(R.layout.frame_tabtext, container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(tabName[position]);
			return convertView;
		}
		
		@Override
		public Fragment getFragmentForPage(int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = financing_Frame_HKD;
				break;
			case 1:
				fragment = financing_Frame_YSK;
				break;
			// Any index other than 1 falls back to the KH fragment.
			default :
				fragment = financing_Frame_HKD;
				break;
			}
			return fragment;
		}
		
	}



}
