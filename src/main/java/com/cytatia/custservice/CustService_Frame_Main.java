/*
 * Hosts four record lists (inspection, installation, follow-up visit, repair) as ViewPager tabs. A
 * left drawer holds a shared search form, and a menu button opens the add screen for the visible
 * tab. The page-change listener keeps the current tab index in thisAty. The search button and
 * btnListener both branch on that index, to build that tab's filter and to pick the add activity.
 * onCreate must call init first, because it sets resources, inflate, drawer and imageView, which
 * ViewPagerSetting, menuSetting and MyAdapter use. The drawer's slide offset drives an arrow
 * drawable on the menu icon.
 */
package com.cytatia.custservice;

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

import com.cytatia.custservice.add.CustService_Add_jdxj;
import com.cytatia.custservice.add.CustService_Add_shhf;
import com.cytatia.custservice.add.CustService_Add_wxgl;
import com.cytatia.custservice.add.CustService_Add_yyzj;
import com.cytatia.mydialog.Cust_Dialog;
import com.cytatia.mydialog.Search_Saler_Dialog;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.DatePicker2;
import com.cytatia.tools.DrawerArrowDrawable;
import com.cytatia.tools.Tools;
import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import org.json.JSONException;
import org.json.JSONObject;

public class CustService_Frame_Main extends BaseFragmentActivity {
	private ViewPager viewPager;
	private ScrollIndicatorView indicator;
	private IndicatorViewPager indicatorViewPager;
	private CustService_Frame_One financingInfo_Frame_One;
	private CustService_Frame_Two financingInfo_Frame_Two;
	private CustService_Frame_Three financingInfo_Frame_Three;
	private CustService_Frame_Four financingInfo_Frame_Four;
	
	private BaseNet baseNet;
	private LinearLayout menu_root;
	/**
	 * Index of the visible tab, 0 to 3; it stays 0 until the first page-change callback.
	 */
	private int thisAty;
	
	private TextView salername;//人员
	private TextView custname;//客户名称
	private DatePicker2 timeGE;//起始日期
	private DatePicker2 timeLE;//截止日期
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custservice_frame_main);
		init();
		ViewPagerSetting();
		menuSetting();
	}
	
	private void init() {
		baseNet = new BaseNet(this);
		// When restored gives null, a new fragment bound to this activity is created.
		financingInfo_Frame_One = restored(CustService_Frame_One.class);
		if (financingInfo_Frame_One == null) {
			financingInfo_Frame_One = new CustService_Frame_One(this);
		}
		financingInfo_Frame_Two = restored(CustService_Frame_Two.class);
		if (financingInfo_Frame_Two == null) {
			financingInfo_Frame_Two = new CustService_Frame_Two(this);
		}
		financingInfo_Frame_Three = restored(CustService_Frame_Three.class);
		if (financingInfo_Frame_Three == null) {
			financingInfo_Frame_Three = new CustService_Frame_Three(this);
		}
		financingInfo_Frame_Four = restored(CustService_Frame_Four.class);
		if (financingInfo_Frame_Four == null) {
			financingInfo_Frame_Four = new CustService_Frame_Four(this);
		}
		
		viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
		indicator = (ScrollIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		
		imageView = (ImageView) findViewById(R.id.drawer_indicator);
		resources = getResources();
        inflate = LayoutInflater.from(getApplicationContext());
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        menu_root = (LinearLayout) findViewById(R.id.menu_root);
        // An empty click listener makes the drawer panel clickable, so taps on its blank area are
        // consumed and do not reach the views underneath.
        menu_root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
        
        salername = (TextView) findViewById(R.id.salername);
        custname = (TextView) findViewById(R.id.custname);
        timeGE = (DatePicker2)findViewById(R.id.tv_item_timeGE);
        timeGE.setText(Tools.getThisTime(false));
        timeLE = (DatePicker2)findViewById(R.id.tv_item_timeLE);
        
        salername.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Search_Saler_Dialog(CustService_Frame_Main.this, new Search_Saler_Dialog.onItemSelectListener() {
					@Override
					public void onSuccess(String cust_id, String cust_name) {
						// Only the chosen name is shown and used; the id from the dialog is
						// dropped, so the search matches by name text.
						salername.setText(cust_name);
					}
					@Override
					public void onFail(String result) {
						
					}
				});
			}
		});
        
        custname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Cust_Dialog(CustService_Frame_Main.this, new Cust_Dialog.onItemSelectListener() {
					@Override
					public void onSuccess(String cust_id, String cust_name) {
						custname.setText(cust_name);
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
				// The form fields are shared by all tabs, but each table uses its own column
				// names. For example, tab 3 sends repairnameLIKE, custnameLIKE, repairtdateGE and
				// repairtdateLE. The target fragment reloads from page 1 with isClean true and
				// keeps the string for later pages.
				drawer.closeDrawer(Gravity.START);
				
				JSONObject obj = new JSONObject();
				try {
					switch(thisAty){
					case 0:
						obj.put("table", "jdxj");
						obj.put("routingnameLIKE", salername.getText().toString());
						obj.put("custnameLIKE", custname.getText().toString());
						obj.put("routingdateGE", timeGE.getText().toString());
						obj.put("routingdateLE", timeLE.getText().toString());
						financingInfo_Frame_One.getReprtInfo(1, obj.toString(),true);
						break;
					case 1:
						obj.put("table", "yyzj");
						obj.put("salernameLIKE", salername.getText().toString());
						obj.put("custnameLIKE", custname.getText().toString());
						obj.put("installdateGE", timeGE.getText().toString());
						obj.put("installdateLE", timeLE.getText().toString());
						financingInfo_Frame_Two.getReprtInfo(1, obj.toString(),true);
						break;
					case 2:
						obj.put("table", "shhf");
						obj.put("visitornameLIKE", salername.getText().toString());
						obj.put("custnameLIKE", custname.getText().toString());
						obj.put("repairdateGE", timeGE.getText().toString());
						obj.put("repairdateLE", timeLE.getText().toString());
						financingInfo_Frame_Three.getReprtInfo(1, obj.toString(),true);
						break;
					case 3:
						obj.put("table", "wxsb");
						obj.put("repairnameLIKE", salername.getText().toString());
						obj.put("custnameLIKE", custname.getText().toString());
						obj.put("repairtdateGE", timeGE.getText().toString());
						obj.put("repairtdateLE", timeLE.getText().toString());
						financingInfo_Frame_Four.getReprtInfo(1, obj.toString(),true);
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
				// Only the form is reset; the current list keeps its filtered rows until the next
				// search or refresh.
				custname.setText("");
				salername.setText("");
				timeGE.setText("");
				timeLE.setText("");
			}
		});
        
        
        
        
	}
	
	private void ViewPagerSetting() {
		indicator.setScrollBar(new ColorBar(getApplicationContext(),resources.getColor(R.color.AppColor), 5));
		float unSelectSize = 16;
		// Selected tab text is 16 * 1.3 = 20.8, against 16 for the others.
		float selectSize = unSelectSize * 1.3f;
		int unSelectColor = Color.parseColor("#bbbbbb");
        int selectColor = resources.getColor(R.color.AppColor);
        indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize,unSelectSize,selectColor, unSelectColor));
        // With four pages, a limit of 3 keeps every fragment alive, so the search can call
        // getReprtInfo on any tab's list.
        viewPager.setOffscreenPageLimit(3);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
			@Override
			public void onIndicatorPageChange(int preItem, int currentItem) {
				// Updates thisAty and relabels the person and date fields to match the selected
				// tab's table.
				thisAty = currentItem;
				switch (currentItem) {
				case 0:
					((TextView)findViewById(R.id.salername_title)).setText("巡检人员");
					((TextView)findViewById(R.id.time_title)).setText("巡检日期");
					break;
				case 1:
					((TextView)findViewById(R.id.salername_title)).setText("装机人员");
					((TextView)findViewById(R.id.time_title)).setText("装机日期");
					break;
				case 2:
					((TextView)findViewById(R.id.salername_title)).setText("回访人员");
					((TextView)findViewById(R.id.time_title)).setText("维护日期");
					break;
				case 3:
					((TextView)findViewById(R.id.salername_title)).setText("维修人员");
					((TextView)findViewById(R.id.time_title)).setText("维修日期");
					break;
				default:
					break;
				}
			}
		});
	}
	
	
	//menu
	private float offset;
    private boolean flipped;
    private LayoutInflater inflate;
    private Resources resources;

    private DrawerLayout drawer;
    private ImageView imageView;
    private DrawerArrowDrawable drawerArrowDrawable;
	
	private void menuSetting() {
		
		
		drawerArrowDrawable = new DrawerArrowDrawable(resources);
	    drawerArrowDrawable.setStrokeColor(resources.getColor(R.color.light_gray));
	    imageView.setImageDrawable(drawerArrowDrawable);
	    
	    drawer.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
	        @Override
	        public void onDrawerSlide(View drawerView, float slideOffset) {
	          CustService_Frame_Main.this.offset = slideOffset;
	          
	          // Sometimes slideOffset ends up so close to but not quite 1 or 0.
	          if (slideOffset >= .995) {
	            flipped = true;
	            drawerArrowDrawable.setFlip(flipped);
	          } else if (slideOffset <= .005) {
	            flipped = false;
	            drawerArrowDrawable.setFlip(flipped);
	          }
	          // The raw offset still drives the arrow shape on every slide step, whether or not
	          // the flip changed.
	          drawerArrowDrawable.setParameter(offset);
	        }
	     });
	    
	    imageView.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	          // The icon toggles the left drawer: a visible drawer is closed, otherwise it is
	          // opened.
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
         * Tab order must match thisAty's cases and getFragmentForPage: 0 inspection, 1
         * installation, 2 follow-up, 3 repair.
         */
        private String[] tabName = new String[]{"季度巡检","预约装机","售后回访","维修管理"};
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
            if (convertView == null) {
                // Uses the activity's inflate field from init, not this adapter's own inflater.
                convertView = inflate.inflate(R.layout.frame_tabtext, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(tabName[position]);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
        	Fragment fragment;
        	switch(position){
        	case 0:
        		// Returns the fragment instances built in init, so the search handler and the
        		// pager use the same objects.
        		fragment = financingInfo_Frame_One;
        		break;
        	case 1:
        		fragment = financingInfo_Frame_Two;
        		break;
        	case 2:
        		fragment = financingInfo_Frame_Three;
        		break;
        	case 3:
        		fragment = financingInfo_Frame_Four;
        		break;
        	default:
        		fragment = new CustService_Frame_Three(CustService_Frame_Main.this);
        	}
            return fragment;
        }
    }
	
	public void btnListener(View v){
		// menu_return closes the screen, and menu_add opens the add form for the current tab;
		// other ids do nothing.
		switch(v.getId()){
		case R.id.menu_return:finish();break;
		case R.id.menu_add: 
			switch(thisAty){
			case 0:
				startActivity(new Intent(this, CustService_Add_jdxj.class));
				break;
			case 1:
				startActivity(new Intent(this, CustService_Add_yyzj.class));
				break;
			case 2:
				startActivity(new Intent(this, CustService_Add_shhf.class));
				break;
			case 3:
				startActivity(new Intent(this, CustService_Add_wxgl.class));
				break;
			}
			break;
		}
	}
	
}
