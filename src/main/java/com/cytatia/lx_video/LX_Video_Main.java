/*
 * Builds a video screen from a one-page tabbed pager and a side drawer of filter fields. onCreate
 * runs init, ViewPagerSetting and menuSetting in that order, because the later two use the views,
 * Resources and fragment that init stores in fields. The indicator's page-change listener keeps
 * the visible page index in thisAty, and the drawer's search button reads it to pick which page
 * receives the filter. A search packs the title and two date bounds into a JSON object and passes
 * its string, with page 1, to the single LX_Video_LieBiao page; reset only empties the fields.
 */
package com.cytatia.lx_video;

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

import com.cytatia.tools.DatePicker2;
import com.cytatia.tools.DrawerArrowDrawable;
import com.cytatia.tools.Tools;
import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.yh.materialdesign.edittext.MaterialEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class LX_Video_Main extends BaseFragmentActivity{//新闻-主文件
	private ViewPager viewPager;	
	private IndicatorViewPager indicatorViewPager;
	private FixedIndicatorView indicator;
	/**
	 * The only page instance. It is built once in init, returned by the adapter for every position
	 * and called directly by the search handler, so both always work on the same object.
	 */
	private LX_Video_LieBiao news_Frame_One;
	private LayoutInflater inflate; 
	private DrawerLayout drawer;
	private Resources resources;
	private DrawerArrowDrawable drawerArrowDrawable;
	private float offset;//抽屉图标
	private boolean flipped;
	private LinearLayout menu_root;
	private ImageView imageView;
	/**
	 * Index of the visible page. As an int field it starts at 0, which matches the first page
	 * before any page change is reported.
	 */
	private int thisAty;
	private MaterialEditText name;
	private DatePicker2 ordertimeGE;
	private DatePicker2 ordertimeLE;
	@Override
	protected void onCreate(Bundle savedInstanceState) {//重写OnCreat
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lx_video_main);
		init();
		ViewPagerSetting();
		menuSetting();
		}
	

	private void init(){
		news_Frame_One=new LX_Video_LieBiao(this);
	    viewPager=(ViewPager)findViewById(R.id.fragment_tabmain_viewPager);
	    indicator=(FixedIndicatorView)findViewById(R.id.fragment_tabmain_indicator);
	    drawer=(DrawerLayout)findViewById(R.id.drawer_layout);
	    imageView=(ImageView)findViewById(R.id.drawer_indicator);
	    resources=getResources();
	    inflate=LayoutInflater.from(getApplicationContext());
	    menu_root=(LinearLayout)findViewById(R.id.menu_root);
	    // Registering a click listener makes the panel clickable, so taps on its empty areas are
	    // consumed there instead of reaching the views behind the drawer.
	    menu_root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//拦截点击
			}
		});
	  //筛选条件
	    name=(MaterialEditText)findViewById(R.id.tv_item_name);
	    ordertimeGE=(DatePicker2)findViewById(R.id.tv_item_ordertimeGE);
	    ordertimeGE.setText(Tools.getThisTime(false));
	    ordertimeLE=(DatePicker2)findViewById(R.id.tv_item_ordertimeLE);
	    findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The drawer is closed before the request is issued, so the list is visible while
				// it reloads.
				drawer.closeDrawer(GravityCompat.START);
				// Filter keys use a suffix convention (LIKE, EQ, GE, LE) naming the comparison
				// applied to each field, with the video list's own date keys.
				JSONObject obj=new JSONObject();
				try {
					// An empty title field is sent as an empty string; the key is never left out.
					obj.put("titleLIKE", name.getText().toString());
					obj.put("dateGE", ordertimeGE.getText());
					obj.put("dateLE", ordertimeLE.getText());
					// Only index 0 is routed. The adapter reports one page, so other values do not
					// arise here, and if they did the search would do nothing.
					switch (thisAty) {
					case 0:
						news_Frame_One.getReprtInfo(1, obj.toString(), true);
						break;								
					default:
						break;
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	   // Reset clears the filters without reloading, so the list keeps the last filtered results
	   // until search is pressed again.
	   findViewById(R.id.search_ce).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {//重置
				name.setText("");
				ordertimeGE.setText("");
				ordertimeLE.setText("");
			}
		});
	   
	}
	
	private void ViewPagerSetting(){// viewpager setting
		indicator.setScrollBar(new ColorBar(getApplicationContext(), resources.getColor(R.color.AppColor), 5));// 设置indicator的颜色，并设置indicator的高度为5dp
		float unSelectSize = 16;
        // Selected tab text is 16 × 1.3 = 20.8 against 16 for unselected tabs. The transition
        // listener moves size and color between the two values as the pager scrolls.
        float selectSize = unSelectSize * 1.3f;
        int unSelectColor = Color.parseColor("#bbbbbb");
        int selectColor = resources.getColor(R.color.AppColor);
        indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor, unSelectColor));
        // Keeps up to two pages on each side of the current one alive; with a single page this has
        // no visible effect.
        viewPager.setOffscreenPageLimit(2);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
      		@Override
      		public void onIndicatorPageChange(int preItem, int currentItem) {
      			thisAty=currentItem;
				
      		}
			
		});
		
	}
	
	private void menuSetting(){//抽屉图标设置
		// The arrow drawable gets a light grey stroke and is used as the drawer indicator's image.
		drawerArrowDrawable = new DrawerArrowDrawable(resources);
		drawerArrowDrawable.setStrokeColor(resources.getColor(R.color.light_gray));
		imageView.setImageDrawable(drawerArrowDrawable);		
	}

	
	/**
	 * Public and taking one View, the form Android requires for a handler named in a layout's
	 * onClick attribute. Only menu_return acts, by finishing the activity; other ids are ignored.
	 */
	public void btnListener(View view) {
		switch (view.getId()) {
			case R.id.menu_return:
				finish();
				break;
		
			default:
				break;
		}
		
	}
	

	

	
	

	
	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {// viewpager
		/**
		 * The tab count and titles both come from this array, so adding a title adds a tab that
		 * getFragmentForPage must also handle.
		 */
		private String[] tabName = { "浏览"};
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
				// The inflated root is cast to TextView below, so frame_tabtext must have a
				// TextView as its root view.
				convertView = inflate.inflate(R.layout.frame_tabtext, container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(tabName[position]);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			Fragment fragment=null;
			// Every position, including unknown ones, yields the same news_Frame_One instance.
			switch (position) {
				case 0:
					fragment=news_Frame_One;
					break;
							

				default:
					fragment=news_Frame_One;
					break;
			}
			return fragment;
		}
	}

	


	

}
