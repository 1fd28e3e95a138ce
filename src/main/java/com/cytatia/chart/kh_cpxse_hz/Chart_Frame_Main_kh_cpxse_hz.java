/*
 * Hosts a one-tab pager whose only page is the chart fragment, plus a left drawer of filters that
 * feed queries to that fragment. onCreate reads the title from the "titleName" extra, then init
 * finds views and gets or creates the fragment, ViewPagerSetting attaches the adapter that returns
 * that fragment, and menuSetting wires the drawer arrow. Because the adapter returns
 * chart_Frame_One, init must run before ViewPagerSetting, and drawer must be found before
 * menuSetting. Queries reach the fragment's getTypeInfo either from the drawer's confirm button,
 * as a JSON string of filters, or from the search screen's result under request code 99. getMoney
 * separately posts a totals request and writes the formatted amount into info2.
 */
package com.cytatia.chart.kh_cpxse_hz;

import android.app.ProgressDialog;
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
import com.cytatia.mydialog.Goods_Dialog;
import com.cytatia.mydialog.Goods_Dialog_Model;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.DatePicker2;
import com.cytatia.tools.DrawerArrowDrawable;
import com.cytatia.tools.Tools;
import com.renvara.BaseFragmentActivity;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.yh.materialdesign.widgets.SnackBar;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品销售分析 客户产品销售分析
 *
 */
public class Chart_Frame_Main_kh_cpxse_hz extends BaseFragmentActivity{

	private BaseNet baseNet;
	
	private TextView actionbar_add_title;
	
	/**
	 * Index of the page on screen, kept current by the pager listener; the drawer's confirm button
	 * forwards filters only when it is 0.
	 */
	private int thisAty;//当前所在的
	
	private ViewPager viewPager;
    private FixedIndicatorView indicator;
    private IndicatorViewPager indicatorViewPager;
	private LayoutInflater inflate;
	private ImageView imageView;
	private Resources resources;
	private DrawerLayout drawer;
	private DrawerArrowDrawable drawerArrowDrawable;
	private boolean flipped;
	private float offset;
	
	private Chart_Frame_One_kh_cpxse_hz chart_Frame_One;
	
	private LinearLayout menu_root;
	private TextView name;
	private TextView custname;
	private TextView info2;
	private DatePicker2 starttime;
	private DatePicker2 endtime;
	private TextView tv_sousuo;
	private TextView tv_paiming;
	
	private String titleNameString = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart_frame_main_kh_cpxse_hz);
		// Read before init, because init writes it into the action bar and the search button
		// switches on it.
		titleNameString = getIntent().getStringExtra("titleName");
		init();
		ViewPagerSetting();
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		menuSetting();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 99 is used only by the search button's startActivityForResult calls; the returned
		// "params" extra goes to the fragment as the filter string. Any exception is swallowed,
		// including one from a null data intent when the screen closes without a result.
		if(requestCode == 99){
			try {
				String s = data.getStringExtra("params");
				chart_Frame_One.getTypeInfo(1,s,titleNameString,true);
			} catch (Exception e) {
				
			}
		}
	}
	
	private void init(){
		baseNet = new BaseNet(this);
		info2 = (TextView)findViewById(R.id.tv_item_info1);
		actionbar_add_title = (TextView)findViewById(R.id.actionbar_add_title);
		actionbar_add_title.setText(titleNameString);
		
		// An instance kept across recreation is reused when restored finds one; otherwise a new
		// fragment is built.
		chart_Frame_One = restored(Chart_Frame_One_kh_cpxse_hz.class);
		if (chart_Frame_One == null) {
			chart_Frame_One = new Chart_Frame_One_kh_cpxse_hz(this);
		}
		
		viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		imageView = (ImageView) findViewById(R.id.drawer_indicator);
		resources = getResources();
		inflate = LayoutInflater.from(getApplicationContext());
		
		tv_sousuo = (TextView)findViewById(R.id.tv_sousuo);
		tv_sousuo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A string switch compares with equals; only two of the listed titles open the
				// search screen, both under code 99, while the other cases and the default do
				// nothing.
				switch(Chart_Frame_Main_kh_cpxse_hz.this.titleNameString){
				case "客户产品销售分析":
					 Intent intent = new Intent(Chart_Frame_Main_kh_cpxse_hz.this,Chart_Frame_Main_kh_cpxse_hz_sousuo.class);
					 startActivityForResult(intent,99);
					 break;
				case "客户发货同期对比":
					
					break;
				case "产品发货同期对比":
					
					break;
				case "业务员产品销售分析":
					 Intent intent2 = new Intent(Chart_Frame_Main_kh_cpxse_hz.this,Chart_Frame_Main_kh_cpxse_hz_sousuo.class);
					 startActivityForResult(intent2,99);
					 break;
				case "产品发货销售分析":
					
					break;
				default:
						
					break;
				}
			}
		});
		menu_root = (LinearLayout)findViewById(R.id.menu_root);
		menu_root.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//点击左侧边区域时
			}
		});
		name = (TextView)findViewById(R.id.tv_item_name);
		// The tag carries the chosen product id and starts as an empty string, so search_ok's
		// toString call has a non-null tag before any product is picked; the dialog's onSuccess
		// swaps in the chosen id.
		name.setTag("");
		name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new Goods_Dialog(Chart_Frame_Main_kh_cpxse_hz.this,null,new Goods_Dialog.onItemSelectListener() {
					@Override
					public void onSuccess(String id,String proname,String prono,String specification,String returnrate,ArrayList<Goods_Dialog_Model> unitlist,String freecount,String acctype) {
						name.setText(proname);
						name.setTag(id);
					}
					@Override
					public void onFail(String result) {
						
					}
				});
			}
		});
		custname = (TextView)findViewById(R.id.tv_item_custname);
		custname.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new Cust_Dialog(Chart_Frame_Main_kh_cpxse_hz.this,new Cust_Dialog.onItemSelectListener() {
					@Override
					public void onSuccess(String cust_id,String cust_name) {
						// Only the name is kept and cust_id is dropped; search_ok sends this text
						// under the key custnameLIKE.
						custname.setText(cust_name);
					}
					@Override
					public void onFail(String result) {
						
					}
				});
			}
		});
		starttime = (DatePicker2)findViewById(R.id.tv_item_starttime);
		// The start date is prefilled from Tools.getThisTime(false), while the end date keeps
		// whatever the layout gives it until the user picks one.
		starttime.setText(Tools.getThisTime(false));
		endtime = (DatePicker2)findViewById(R.id.tv_item_endtime);
		
		
		findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The drawer is closed first, then the four filter views are read into a JSON
				// object whose text form is what getTypeInfo receives.
				drawer.closeDrawer(Gravity.START);
				JSONObject obj = new JSONObject();
				try {
					obj.put("custnameLIKE", custname.getText().toString());
					obj.put("proid", name.getTag().toString());
					obj.put("starttime", starttime.getText());
					obj.put("endtime", endtime.getText());
					
					// The adapter has one tab, so 0 is the only index the pager can report here.
					switch(thisAty){
					case 0:
						chart_Frame_One.getTypeInfo(1,obj.toString(),titleNameString,true);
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
				// Resetting the tag to an empty string as well as the text keeps a cleared form
				// from still sending the previous product id as proid.
				custname.setText("");
				name.setText("");
				name.setTag("");
				starttime.setText("");
				endtime.setText("");
			}
		});
		tv_paiming = (TextView)findViewById(R.id.tv_paiming);
		tv_paiming.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Chart_Frame_Main_kh_cpxse_hz.this, Chart_kh_cpxse_hz.class);// 创建Intent对象
				Bundle bundle = new Bundle();
				// The fragment's data must really be Serializable to ride in the Bundle; otherwise
				// this cast throws at runtime.
				bundle.putSerializable("info", (Serializable) chart_Frame_One.shuju());
				intent.putExtras(bundle);
				startActivity(intent);// 启动Activity
			}
		});
	}
	
	private void ViewPagerSetting(){
		indicator.setScrollBar(new ColorBar(getApplicationContext(), resources.getColor(R.color.AppColor), 5));
        float unSelectSize = 16;
        // The selected tab's text grows to 16 × 1.3 = 20.8 and takes AppColor, while unselected
        // tabs stay at 16 in gray.
        float selectSize = unSelectSize * 1.3f;
        int unSelectColor = Color.parseColor("#bbbbbb");
        int selectColor = resources.getColor(R.color.AppColor);
        indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor, unSelectColor));
        viewPager.setOffscreenPageLimit(2);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
			// This keeps thisAty in step with swipes, so the drawer's confirm button targets the
			// page actually shown.
			@Override
			public void onIndicatorPageChange(int preItem, int currentItem) {
				//viewPager 滑动切换Index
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
				// The raw offset drives the arrow on every slide frame, but flip changes only near
				// the two ends and keeps its last value in between, so the arrow direction
				// switches only when the drawer is almost fully open or closed.
				offset = slideOffset;
				// Sometimes slideOffset ends up so close to but not quite 1 or 0.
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
         * The single title gives getCount 1, so the pager has exactly one page.
         */
        private String[] tabName = {"浏览"};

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
                // Inflates with the activity's inflate field rather than this adapter's own
                // inflater; both come from the application context.
                convertView = inflate.inflate(R.layout.frame_tabtext, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(tabName[position]);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Every position gets the same fragment instance, including positions outside the
            // switch.
            switch (position) {
				case 0:
					return chart_Frame_One;
			}
            return chart_Frame_One;
        }
    }
	
	/**
	 * Has the public single-View signature Android needs for a layout onClick handler; only
	 * menu_return is handled, and it closes the activity.
	 */
	public void btnListener(View v){
		switch(v.getId()){
		case R.id.menu_return://返回键点击事件
			finish();
			break;
		}
	}
	/**
	 * With thisMonth false, the date moves back one calendar month and Calendar clamps the day, so
	 * the 31st of a month whose previous month has 30 days becomes the 30th; with true it returns
	 * today.
	 */
	private String getThisTime(boolean thisMonth){
		//获取当前时间
		Calendar c = Calendar.getInstance();
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		if(!thisMonth){
			//上个月时间
			c.add(Calendar.MONTH, -1);
		}
		
		return df.format(c.getTime());
	}
	
	public void getMoney(String paramsInfo){
		// The dialog is shown before the request and dismissed in both callbacks, so the screen is
		// unblocked whether the call succeeds or fails.
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "custProSales");
		params.put("tjlx", "total");
		params.put("mobile", "true");
		// The default filter covers one month ago through today, written out as JSON text; a
		// non-null paramsInfo is put under the same key and replaces it.
		params.put("params", "{\"starttime\":\""+getThisTime(false)+"\",\"endtime\":\""+getThisTime(true)+"\"}");

		if(null!=paramsInfo){
			params.put("params", paramsInfo);
		}
		
		// The body carries action custProSales with tjlx total to the report path under
		// Config.getrootpath().
		baseNet.post(Config.getrootpath()+"report", params, new BaseNet.ResultListener() {
		
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				try{
					// The reply must be a JSON array, and only the first element's allsendmoney is
					// read; an empty array leaves info2 unchanged.
					JSONArray array = new JSONArray(responseBody);
					DecimalFormat df=new DecimalFormat("0.00");
					if(array.length() > 0){
						JSONObject object;
						String money;
						object = array.getJSONObject(0);	
						money = object.getString("allsendmoney");
						// A non-numeric value throws NumberFormatException, which is caught
						// below along with JSONException. Two decimals are kept, so
						// 1234.5 shows as 1234.50.
						money = df.format(Double.valueOf(money));
						info2.setText("总金额："+money);
					}
				}catch(JSONException | NumberFormatException e){
					new SnackBar(Chart_Frame_Main_kh_cpxse_hz.this,
							"解析失败",
							"确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).show();
					e.printStackTrace();
				}
			}
			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pb.dismiss();
				// The message includes the status code that the network layer passes to onFail.
				new SnackBar(Chart_Frame_Main_kh_cpxse_hz.this,
						"服务器连接错误.错误码:"+statusCode,
						"确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
			}
		});
	}
}
