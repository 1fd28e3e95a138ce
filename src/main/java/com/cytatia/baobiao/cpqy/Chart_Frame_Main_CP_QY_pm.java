/*
 * Hosts the report list fragment in a one-tab indicator and ViewPager, together with a side drawer
 * of filter fields and two summary labels. Filters reach the fragment by two routes: the drawer's
 * search button builds a JSON filter from product name and date range, and the search text opens
 * Chart_CP_XS_QY_sousuo, whose returned "params" string is used. Both reload page 1 through
 * getReprtInfo. The fragment in turn calls getMoney on every load, which fetches the total
 * quantity and amount for the same filter into the two labels. The ranking button sends the
 * fragment's loaded rows to Chart_BarChart_Info_Act.
 */
package com.cytatia.baobiao.cpqy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatia.mydialog.Goods_Dialog;
import com.cytatia.mydialog.Goods_Dialog.onItemSelectListener;
import com.cytatia.mydialog.Goods_Dialog_Model;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.BaseNet.ResultListener;
import com.cytatia.tools.DatePicker2;
import com.cytatia.tools.DrawerArrowDrawable;
import com.cytatia.tools.Tools;
import com.renvara.BaseFragmentActivity;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.IndicatorViewPager.IndicatorFragmentPagerAdapter;
import com.shizhefei.view.indicator.IndicatorViewPager.OnIndicatorPageChangeListener;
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

public class Chart_Frame_Main_CP_QY_pm extends BaseFragmentActivity{
    private SharedPreferences latlngsp;
	private String accounttype;
	private Chart_Frame_CP_QY_One chart_Frame_One; 
    private FixedIndicatorView indicator; 
    private ViewPager viewPager; 
    private ImageView imageView; 
    private TextView info1,info2;
    private TextView tv_paiming;
    private LayoutInflater inflate; 
    private IndicatorViewPager indicatorViewPager;
	private Resources resources; 
    private TextView tv_sousuo; 
    //侧滑菜单
    private LinearLayout menu_root; 
    private DrawerLayout drawer; 
    private TextView name; 
    private DatePicker2 starttime; 
    private DatePicker2 endtime;
    private String info=""; 
//    滑动指示器
    private boolean flipped; 
    private DrawerArrowDrawable drawerArrowDrawable; 
    private float offset;
    private BaseNet baseNet;
	/**
	 * Index of the currently shown tab, kept by the page-change listener; the search button uses
	 * it to pick which page to reload.
	 */
	private int thisAty;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart_frame_main_cp_fh_pm);
		
        latlngsp=getSharedPreferences("com.lianxiang.login", Context.MODE_PRIVATE);
		accounttype=latlngsp.getString("id", "");
		// init must run before ViewPagerSetting, because the pager adapter returns the fragment it
		// creates; menuSetting needs both the drawer found here and the image view from init.
		init();
		ViewPagerSetting();
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		menuSetting();
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// 99 is the request code used when opening the search screen. If that screen closes
    	// without a result, data is null and the exception is caught, so the list stays unchanged.
    	if (requestCode==99) {
    		String s;
    		try {
				s=data.getStringExtra("params");
				chart_Frame_One.getReprtInfo(1, s, true);
			} catch (Exception e) {
			}
    	}
    }
    private void init() {
    	baseNet = new BaseNet(this);
		info1=(TextView) findViewById(R.id.tv_item_info);
		info2=(TextView) findViewById(R.id.tv_item_info1);
    	// Passing the activity as context lets the fragment call back into getMoney.
    	chart_Frame_One=new Chart_Frame_CP_QY_One(this);
        viewPager = (ViewPager)findViewById(R.id.fragment_tabmain_viewPager);
        indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		imageView = (ImageView)findViewById(R.id.drawer_indicator);
		resources =getResources();
        inflate = LayoutInflater.from(getApplicationContext());
        tv_sousuo=(TextView) findViewById(R.id.tv_sousuo);
        tv_sousuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	        	Intent intent=new Intent(Chart_Frame_Main_CP_QY_pm.this,Chart_CP_XS_QY_sousuo.class);
	    		intent.putExtra("id", accounttype);
	    		intent.putExtra("key", "id");
	    		// The search screen receives the account id and the key name "id".
	    		startActivityForResult(intent, 99);
			}
		});
      //初始化侧滑菜单
        menu_root = (LinearLayout) findViewById(R.id.menu_root);   
        menu_root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
            }
		});
        
        name=(TextView) findViewById(R.id.tv_item_name);
        name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
		    	new Goods_Dialog(Chart_Frame_Main_CP_QY_pm.this, null, new onItemSelectListener() {
					@Override
					public void onSuccess(String id,String proname, String prono,String specification, String returnrate, ArrayList<Goods_Dialog_Model> unitlist,String freecount, String acctype) {
						// Only the product name is kept from the chosen product; the other
						// returned values are ignored.
						name.setText(proname);
					}
					@Override
					public void onFail(String result) {
					}
		    	});
            }
		});
        
		starttime=(DatePicker2) findViewById(R.id.tv_item_starttime);
		// The start date defaults to Tools.getThisTime(false); the end date keeps the layout's own
		// value.
		starttime.setText(Tools.getThisTime(false));
		endtime=(DatePicker2) findViewById(R.id.tv_item_endtime);
		findViewById(R.id.search_ok).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				drawer.closeDrawer(Gravity.START);
				JSONObject obj=new JSONObject();
				try {
					// Name is matched with LIKE, and the two dates bound the sale time from both
					// sides.
					obj.put("pronameLIKE", name.getText().toString());
					obj.put("saletimeGE", starttime.getText());
					obj.put("saletimeLE", endtime.getText());
					// Only tab 0 exists, so any other index reloads nothing.
					switch (thisAty) {
					case 0:
						chart_Frame_One.getReprtInfo(1,obj.toString(),true);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
 			} 
		});findViewById(R.id.search_ce).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Clearing the fields does not reload the list; the next search sends empty
				// values.
				name.setText("");starttime.setText("");endtime.setText("");
 			} 
		});
		tv_paiming=(TextView) findViewById(R.id.tv_paiming);
		tv_paiming.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent(Chart_Frame_Main_CP_QY_pm.this,Chart_BarChart_Info_Act.class);
				Bundle bundle=new Bundle();
				// The cast needs the adapter's list object to be Serializable at run time for the
				// bundle to accept it.
				bundle.putSerializable("info", (Serializable) chart_Frame_One.shuju());
				intent.putExtras(bundle);
				startActivity(intent);
 			} 
		});
    }
    
    /**
     * 设置滑动指示器和viewpager的样式 
     */
    private void ViewPagerSetting() {
        //设置滑动指示器样式 
        indicator.setScrollBar(new ColorBar(getApplicationContext(), resources.getColor(R.color.AppColor), 5));  
//        设置字体变化的大小 
        float unSelectSize = 16; 
        // 16 × 1.3 gives a selected tab text size of 20.8.
        float selectSize = unSelectSize * 1.3f; 
        int selectColor = resources.getColor(R.color.AppColor); 
        int unSelectColor = Color.parseColor("#bbbbbb"); 
        
        indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor, unSelectColor));  
        //设置viewpager  
        viewPager.setOffscreenPageLimit(2); 
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager); 
        indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager())); 
        indicatorViewPager.setOnIndicatorPageChangeListener(new OnIndicatorPageChangeListener() {
			@Override
			public void onIndicatorPageChange(int preItem, int currentItem) {
				thisAty=currentItem;
			}
		});;
    }
    
    /**
     * Supplies the single "浏览" tab label and its page to the indicator pager.
     */
    private class MyAdapter extends IndicatorFragmentPagerAdapter { 
        private String[] tabName = new String[] { "浏览" }; 
         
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
                convertView = inflate.inflate(R.layout.frame_tabtext, container, false); 
            }  
            TextView textView = (TextView) convertView; 
            textView.setText(tabName[position]);  
            return convertView; 
        }  
 
        @Override 
        public Fragment getFragmentForPage(int position) {  
        	
        	switch (position) { 
            case 0: 
            	
                return chart_Frame_One;
            default: 
            
                return chart_Frame_One;
			} 
        } 
    } 
    
    private void menuSetting() {  
        drawerArrowDrawable = new DrawerArrowDrawable(resources); 
        drawerArrowDrawable.setStrokeColor(resources.getColor(R.color.light_gray));  
        imageView.setImageDrawable(drawerArrowDrawable); 
 
        drawer.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {  
            @Override 
            public void onDrawerSlide(View drawerView, float slideOffset) {  
                offset = slideOffset;  
                 
                 //动画结束时，设置drawerArrowDrawable.setFlip
                if(offset>=.995){ //页面已打开	 
                    flipped =true;  
                    drawerArrowDrawable.setFlip(flipped);  
                }else if(offset<=.005){  //页面已关闭
                    flipped =false; 
                    drawerArrowDrawable.setFlip(flipped);  
                } 
			     drawerArrowDrawable.setParameter(offset); 
            }  
        });  

        imageView.setOnClickListener(new View.OnClickListener() {  
            @Override 
            public void onClick(View v) {  
                // Toggles the start-side drawer from the arrow icon, matching whatever state a
                // swipe left it in.
                if(drawer.isDrawerVisible(Gravity.START)){  
                    drawer.closeDrawer(Gravity.START); 
                }else{  
                    drawer.openDrawer(Gravity.START); 
                }  
            }  
        }); 
    } 
    
    /**
     * Its public single-View signature fits a layout click handler; only menu_return is handled,
     * closing the activity.
     */
    public void btnListener(View v){
    	switch (v.getId()) {
		case R.id.menu_return:
			finish();
			break;
		}
    }
    /**
     * true gives today's date; false gives the same day one month back, which Calendar clamps, so
     * for example March 31 becomes the last day of February.
     */
    private String getThisTime(boolean thisMonth) {
		Calendar c = Calendar.getInstance();
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		if (!thisMonth) {
			c.add(Calendar.MONTH, -1);
		}
		return df.format(c.getTime());
	}
	/**
	 * Posts the proShipRank report request and writes the first result row's totals into the two
	 * labels. It shows its own progress dialog, separate from the fragment's dialog.
	 */
	public void getMoney(String paramsInfo){
		RequestParams params=new RequestParams();
		final ProgressDialog pb=ProgressDialog.show(this,null,"正在努力加载中...");
		params.put("action", "proShipRank");
		params.put("isstat", "true");
		params.put("mobile", "true");
		// By default the totals cover one month back through today.
		params.put("params","{\"saletimeGE\":\"" + getThisTime(false)+"\","+"\"saletimeLE\":\""+ getThisTime(true) + "\"}");
		if (paramsInfo!=null) {
			// A filter from the fragment replaces the default date range under the same key.
			params.put("params", paramsInfo);
		}
		baseNet.post(Config.getrootpath()+"report", params, new ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,String responseBody) {
				pb.dismiss();
				try {
					JSONArray array=new JSONArray(responseBody);
					DecimalFormat df = new DecimalFormat("0.00");
					// An empty array leaves both labels as they were.
					if (array.length()>0) {
						// Totals are rounded to two decimals, so for example "1234.5" is shown as
						// "1234.50".
						String number=df.format(Double.valueOf(array.getJSONObject(0).getString("totalcountall")));
						info1.setText("总数量："+number);
						String money=df.format(Double.valueOf(array.getJSONObject(0).getString("totalmoneyall")));
						info2.setText("总金额："+money);
					}
				} catch (JSONException | NumberFormatException e) {
					new SnackBar(Chart_Frame_Main_CP_QY_pm.this, "解析失败", "确定", new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
					e.printStackTrace();
				}

			}

			@Override
			public void onFail(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				// The dialog is dismissed on failure too, and the HTTP status code is shown.
				pb.dismiss();
				new SnackBar(Chart_Frame_Main_CP_QY_pm.this, "服务器连接错误.错误码:" + statusCode, "确定",
						new OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
			}
		});
	}
}
