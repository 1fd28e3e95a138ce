/*
 * Hosts a two-tab pager of purchase-order pages: "浏览" (browse) shows the first fragment and "申请"
 * (apply) shows the third. A tab indicator enlarges and recolours the selected tab's text. The
 * search icon opens the search screen for a result, and on OK the returned JSON filter string
 * switches to the first tab and reloads its page 1. EventBus string events are handled too, where
 * "refresh1" reloads the first tab without filters; registering in init is paired with
 * unregistering in onDestroy. An intent extra "formActivity" of 1 opens on the second tab.
 */
package com.cytatia.purchase_xinxi;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatia.order.Order_Frame_One;
import com.cytatia.purchase_xinxi.add.Purchase_XinXi_add_main_Aty;
import com.cytatia.tools.DatePicker2;
import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.yh.materialdesign.edittext.MaterialEditText;

import de.greenrobot.event.EventBus;

import xyz.yhsj.yhutils.tools.logutils.LogUtils;

public class Purchase_XinXi_Gl extends BaseFragmentActivity {
	private Intent intent;
	private FixedIndicatorView indicator;
	private IndicatorViewPager indicatorViewPager; // 工具viewpager;
	private ViewPager viewPager; //显示内容；
	private Resources resources;
	private LayoutInflater inflate;// 布局管理器；
	
	private int formActivity = 0;
	private ImageView mSearch;
	
	private MaterialEditText orderno;
	private DatePicker2 ordertimeGE;
	private DatePicker2 ordertimeLE;
	private TextView name,saler;
	private Purchase_XinXi_one order_Frame_One;
	private Purchase_XinXi_two order_Frame_Two;
	private Purchase_XinXi_Three order_Frame_Three;
	
	private int thisAty = 0;//当前页下标：“0”为浏览  “1”为申请
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_xinxi_gl);
		// init must come first, because ViewPagerSetting reads the views, resources and inflater
		// that init assigns.
		init();
		ViewPagerSetting();
		intent = getIntent();
		formActivity = intent.getIntExtra("formActivity", 0);
		// Any other value, including the default 0 when the extra is absent, stays on tab 0.
		if (formActivity == 1) {
			indicatorViewPager.setCurrentItem(1,true);
			
		}
	}
	public void setCurrentItem(){
		indicatorViewPager.setCurrentItem(0,true);
	}
	//初始化;
	private void init() {
		EventBus.getDefault().register(this);
		// The first page reuses whatever restored returns and builds a new fragment only when that
		// is null; the other two are always created fresh.
		order_Frame_One = restored(Purchase_XinXi_one.class);
		if (order_Frame_One == null) {
			order_Frame_One = new Purchase_XinXi_one(this);
		}
		order_Frame_Two = new Purchase_XinXi_two(this);
		order_Frame_Three = new Purchase_XinXi_Three(this);
		
		viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		
		mSearch = (ImageView) findViewById(R.id.menu_search);
		
		resources = getResources(); //资源管理器；
		inflate = LayoutInflater.from(getApplicationContext()); // 布局管理器；
		
		name = (TextView) findViewById(R.id.tv_item_name);
		
		mSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =  new Intent(Purchase_XinXi_Gl.this,Purchase_XinXi_Gl_sousuo.class);
				intent.putExtra("fragmentflag", 0);
				// onActivityResult does not check request code 1001; it reacts to any OK result.
				startActivityForResult(intent, 1001);
			}
		});
	}

	// 设置viewpager显示的样式；
	@SuppressWarnings("deprecation")
	private void ViewPagerSetting() {
		indicator.setScrollBar(new ColorBar(getApplicationContext(), resources.getColor(R.color.AppColor),5));  
        float unSelectSize = 14;               
        // With a base size of 14, the selected tab text becomes 14 × 1.2 = 16.8 and switches from
        // #333333 to AppColor.
        float selectSize = unSelectSize * 1.2f;  
        int unSelectColor = Color.parseColor("#333333");  
        int selectColor = resources.getColor(R.color.AppColor);  
        indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor, unSelectColor));  
	    // A limit of 2 keeps both pages alive while swiping, so neither fragment is torn down and
	    // reloaded.
	    viewPager.setOffscreenPageLimit(2);    //设置预加载;
	    indicatorViewPager = new IndicatorViewPager(indicator,viewPager);	//把 indicator 和 viewpager 交给工具处理；
	    indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager())); //设置每一页显示的内容；
	    indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
					@Override
					public void onIndicatorPageChange(int preItem, int currentItem) { //currentItem当前页；
						// Recorded so that onActivityResult knows which tab was showing.
						thisAty = currentItem;
					}
				});
	}
	public  void btnListener(View v) {
		switch (v.getId()) {
			case R.id.menu_return:
				finish();
				break;
			case R.id.menu_add:
				startActivity(new Intent(this,Purchase_XinXi_add_main_Aty.class));
				break;
			default:
				break;
		}
	}
	//EventBus订阅事件;
	public void onEventMainThread(String event){
		LogUtils.e(">>>>>>>>>>>>>>>>>>>"+ event);
		// Only "refresh1" acts, requesting page 1 with null params; "refresh2" matches but does
		// nothing.
		if("refresh1".equals(event)){ 
			order_Frame_One.getReprtInfo(1, null, true);
		}
		if("refresh2".equals(event)){
		}
	}	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			// Reads the filter JSON from the "params" extra, which the search screen always sets
			// together with RESULT_OK.
			String params = data.getExtras().getString("params");
			// Tab 0 is shown first, and both branches below reload the first fragment, so the
			// filter always applies there.
			setCurrentItem();
			if(thisAty  == 0){
				order_Frame_One.getReprtInfo(1, params, true);
			}else{
				order_Frame_One.getReprtInfo(1, params, true);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	//关闭页面的时候取消订阅；
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	//viewpager适配器；
	private class  MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter{
		private LayoutInflater inflater;
		//设置标题栏的TAB的Title値；
		private String[] tabName = { "浏览", "申请"};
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
				// Inflates with the activity's inflate field rather than this adapter's inflater;
				// both are built from the application context.
				convertView = inflate.inflate(R.layout.frame_tabtext, container,false);
			}
			TextView textView = (TextView) convertView;
			// 设置每个Tab的Title
			textView.setText(tabName[position]);
			return convertView;
		}
		// 每个Tab页面的内容
		@Override
		public Fragment getFragmentForPage(int position) {
			// The default branch is not reached while getCount stays at 2, because the pager only
			// asks for positions 0 and 1.
			switch (position) {
				case 0:
					return order_Frame_One;  
				case 1:
					return order_Frame_Three;  
				default:
					return new Order_Frame_One(Purchase_XinXi_Gl.this);
			}
		}
	}
}
