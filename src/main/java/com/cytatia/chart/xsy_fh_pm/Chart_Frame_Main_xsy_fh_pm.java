/*
 * Hosts one tab page, a Chart_Frame_One_xsy_fh_pm fragment, in a ViewPager with an indicator, and
 * a start-side drawer holding a filter form with a product name and start and end dates.
 * Confirming the form closes the drawer, builds a JSON filter and passes it to the page's
 * getReprtInfo. A search activity started with request code 99 returns a "params" string that is
 * routed the same way. The ranking button sends the page's shuju() result to Chart_xsy_fh_pm.
 * getMoney posts a summary request and writes the total count and money into info1 and info2.
 */
package com.cytatia.chart.xsy_fh_pm;

import android.app.ProgressDialog;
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

public class Chart_Frame_Main_xsy_fh_pm extends BaseFragmentActivity {
	private float offset; //抽屉滑动的偏移百分比
	private boolean flipped;  //箭头是否翻转
	private DrawerLayout drawer;//菜单抽屉

	private FixedIndicatorView indicator; //选项卡指示器
	private IndicatorViewPager indicatorViewPager; //选项卡指示页
	private ViewPager viewPager;	//选项卡容器

	private ImageView imageView;	//显示箭头的图标
	private DrawerArrowDrawable drawerArrowDrawable;//抽屉类实现箭头改变
	private TextView tv_sousuo;
	private TextView tv_paiming;
	/**
	 * Index of the selected tab, updated by the page-change listener and used to choose which page
	 * receives the filter.
	 */
	private int thisAty;
	private TextView	info1,info2;
	private BaseNet baseNet;
	private LayoutInflater inflate;
	private Resources resources;

	private Chart_Frame_One_xsy_fh_pm 	chart_Frame_One ;
	private TextView	name;
	private DatePicker2	starttime,endtime;
	private LinearLayout menu_root;
	private String info ="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart_frame_main_xsy_fh_pm);
		// init must run first because ViewPagerSetting and menuSetting use views and resources it
		// assigns; drawer is set before menuSetting, which registers listeners on it.
		init();
		ViewPagerSetting();
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		menuSetting();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code is accepted; if the search screen returns no data, data is null, the
		// exception lands in the empty catch and nothing reloads.
		if(requestCode == 99){//99是搜索
			try{
				String s = data.getStringExtra("params");
				chart_Frame_One.getReprtInfo(1,s, true);
			}catch(Exception e){}
		}
	}

	private void init() {
		baseNet	= new BaseNet(this);

		 info1 = (TextView)findViewById(R.id.tv_item_info);
		 info2 = (TextView)findViewById(R.id.tv_item_info1);
		 // Uses the instance restored returns when it is non-null, so no second fragment is
		 // created; otherwise constructs a new one.
		 chart_Frame_One = restored(Chart_Frame_One_xsy_fh_pm.class);
		 if (chart_Frame_One == null) {
		 	chart_Frame_One = new Chart_Frame_One_xsy_fh_pm(this);
		 }
		viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		imageView = (ImageView) findViewById(R.id.drawer_indicator);
		resources = getResources();

		inflate =LayoutInflater.from(getApplicationContext());
		tv_sousuo = (TextView) findViewById(R.id.tv_sousuo);
		tv_sousuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Chart_Frame_Main_xsy_fh_pm.this, Chart_Frame_Main_xsy_fh_sousuo.class);
				startActivityForResult(intent, 99);
			}
		});
		menu_root = (LinearLayout)findViewById(R.id.menu_root);
		// A click listener makes the menu clickable, so taps on it are consumed instead of
		// reaching views behind the drawer.
		menu_root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		name = (TextView)findViewById(R.id.tv_item_name);
		name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only proname from the picked product is used; on failure the name field keeps
				// its current text.
				new Goods_Dialog(Chart_Frame_Main_xsy_fh_pm.this,null, new Goods_Dialog.onItemSelectListener() {
					@Override
					public void onSuccess(String id, String proname, String prono, String specification, String returnrate, ArrayList<Goods_Dialog_Model> unitlist, String freecount, String acctype) {
						name.setText(proname);
					}
					@Override
					public void onFail(String result) {
					}
				});
			}
		});
		starttime = ((DatePicker2) findViewById(R.id.tv_item_starttime));
		// Only the start date gets a default; the end date keeps whatever the layout gives it.
		starttime.setText(Tools.getThisTime(false));
		endtime = ((DatePicker2) findViewById(R.id.tv_item_endtime));

		findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawer.closeDrawer(GravityCompat.START);//抽屉形式侧边栏
				// Empty fields are sent as empty strings rather than left out, e.g. a blank name
				// gives "pronameLIKE":"".
				JSONObject obj = new JSONObject();
				try {
					obj.put("pronameLIKE",name.getText().toString());
					obj.put("saletimeGE",starttime.getText());
					obj.put("saletimeLE",endtime.getText());
					// Only tab 0 is handled; with a single tab, thisAty never leaves 0.
					switch (thisAty) {
						case 0:
							chart_Frame_One.getReprtInfo(1, obj.toString(), true);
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
				// Clears every field, including the default start date, but does not query again.
				name.setText("");
				starttime.setText("");
				endtime.setText("");

			}
		});
		tv_paiming = (TextView) findViewById(R.id.tv_paiming);
		tv_paiming.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Chart_Frame_Main_xsy_fh_pm.this, Chart_xsy_fh_pm.class);
				Bundle bundle = new Bundle();
				// The page data is passed under the key "info".
				bundle.putSerializable("info", (Serializable) chart_Frame_One.shuju());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	private void ViewPagerSetting() {
		// The bar uses the app color and a height of 5.
		indicator.setScrollBar(new ColorBar(getApplicationContext(),resources.getColor(R.color.AppColor), 5));//颜色、距离底部高度

		float unSelectSize = 16;
		// The selected tab text is 16 × 1.3 = 20.8, against 16 unselected.
		float selectSize = unSelectSize * 1.3f;

		int unSelectColor = Color.parseColor("#bbbbbb");
		int selectColor = resources.getColor(R.color.AppColor);
		indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor, unSelectColor));

		viewPager.setOffscreenPageLimit(2);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));

		indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
			@Override
			public void onIndicatorPageChange(int preItem, int currentItem) {
				// Keeps thisAty in step with the visible page for the search_ok handler.
				thisAty = currentItem;
			}
		});
	}
	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		/**
		 * One entry, so getCount returns 1 and only one tab is shown.
		 */
		private String[] tabName = { "浏览" };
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
				// Uses the activity's inflate field, built from the application context.
				convertView = inflate.inflate(R.layout.frame_tabtext, container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(tabName[position]);
			return convertView;
		}
		@Override
		public Fragment getFragmentForPage(int position) {
			// Every position yields the same fragment instance.
			switch (position) {
				case 0:
					return chart_Frame_One;
				default:
					break;
			}
			return chart_Frame_One;
		}
	}



	private void menuSetting() {
		drawerArrowDrawable = new DrawerArrowDrawable(resources);
		drawerArrowDrawable.setStrokeColor(resources.getColor(R.color.light_gray));
		imageView.setImageDrawable(drawerArrowDrawable);
		drawer.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView,float slideOffset) {
				offset = slideOffset;

				// 判断箭头是否需要翻转
				if (slideOffset >= .995) {//打开的过程
					flipped = true;
					drawerArrowDrawable.setFlip(flipped);
				} else if (slideOffset <= 0.005) {//关闭的过程
					flipped = false;
					drawerArrowDrawable.setFlip(flipped);
				}
				drawerArrowDrawable.setParameter(offset);
			}
		});
		imageView.setOnClickListener(new View.OnClickListener() {// 点击箭头切换抽屉的开关
			@Override
			public void onClick(View v) {
				// isDrawerVisible is also true while the drawer is only partly open, so a tap
				// during a slide closes it.
				if (drawer.isDrawerVisible(GravityCompat.START)) {
					drawer.closeDrawer(GravityCompat.START);
				} else {
					drawer.openDrawer(GravityCompat.START);
				}
			}
		});
	}
	public void btnListener(View v){
		// Only menu_return is handled, and it finishes the activity.
		switch(v.getId()){
		case R.id.menu_return:
			this.finish();
			break;
		}
	}
	/**
	 * Returns today as yyyy-MM-dd, or the same day one month back when isthismonth is false;
	 * Calendar clamps a day that doesn't exist in the earlier month to that month's last day.
	 */
	private String getThisTime(boolean isthismonth) {
		Calendar c = Calendar.getInstance();
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		if(!isthismonth)
			c.add(Calendar.MONTH, -1);
		return df.format(c.getTime());
	}
	public void getMoney(String params) {
		RequestParams rp = new RequestParams();
		// The progress dialog is dismissed in both callbacks, so it never outlives the request.
		final ProgressDialog pb = ProgressDialog.show(this,null,"正在努力加载中...");
		rp.put("isstat", "true");
		rp.put("mobile", "true");
		// The default filter covers one month back through today by createtime; a non-null params
		// replaces that value wholesale, because a second put on the same key overwrites the
		// first.
		rp.put("params", "{\"saleridEQ\":\"\",\"proidEQ\":\"\",\"pronoEQ\":\"\",\"specificationLIKE\":\"\",\"createtimeGE\":\"" + getThisTime(false) + "\",\"createtimeLE\":\"" + getThisTime(true) + "\"}");//该方法的意义只是获取对应查询条件返回的数据的总金额和数量
		if(params!=null){
			rp.put("params", params);
		}
		// issum=yes is appended to the query string along with the salerFaHuoPaiMing action.
		baseNet.post(Config.getrootpath()+"report?action=salerFaHuoPaiMing"+"&issum=yes", rp, new BaseNet.ResultListener() {//调用异步网络请求类
			@Override
			public void onSuccess(int statusCode, Header[] headers,	String responseBody) {
				pb.dismiss();//取消滚轮

				try {
					String	 number;
					String	 money;
					// Only the first array element is read, and an empty array leaves both labels
					// unchanged. "0.00" prints 12.5 as 12.50 and 3 as 3.00.
					JSONArray array = new JSONArray(responseBody);
					DecimalFormat df = new DecimalFormat("0.00");
					if(array.length()>0){
						number = df.format(Double.valueOf(array.getJSONObject(0).getString("totalcount")));
						info1.setText("总数量："+number);
						money = df.format(Double.valueOf(array.getJSONObject(0).getString("totalmoney")));
						info2.setText("总金额："+money);
					}

				} catch (JSONException e) {
					// Malformed JSON shows a snackbar, and the previous totals stay on screen.
					new SnackBar(Chart_Frame_Main_xsy_fh_pm.this, "解析失败", "确定",
							new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
								}
							}).show();
					e.printStackTrace();
					return;
				}

			}
			@Override
			public void onFail(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				pb.dismiss();//取消滚轮
				// The HTTP status code is shown so a connection error can be told apart from a
				// server error.
				new SnackBar(Chart_Frame_Main_xsy_fh_pm.this, "服务器连接错误.错误码:"+ statusCode, "确定", new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {

					}
				})
				.show();
			}
		});
	}
}
