/*
 * Collects search criteria for a chart screen and returns them to the activity that opened it. On
 * start it reads the account id, wires the views, then fetches the province list. Each successful
 * province or city response picks an entry matching the saved location and requests the next
 * level, so province, city and county load as a chain. Tapping a region field opens a list dialog
 * through typeDialog; a choice stores its id and name, clears the lower levels and fetches the
 * next one. The product comes from Goods_Dialog, and the confirm button returns the product id and
 * name as a JSON string.
 */
package com.cytatia.baobiao.cpfh;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cytatia.chart.cp_fh_pm.Chart_Frame_One_cp_fh_pm;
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
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.widgets.SnackBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chart_CP_FH_Search_Act extends BaseFragmentActivity{
	private LayoutInflater inflate;
	private FixedIndicatorView indicator;
	private Resources resources;
	private Chart_Frame_One_cp_fh_pm chart_Frame_One;
	private boolean flipped;
	private float offset;
	private int thisAty = 0;
	private DrawerArrowDrawable drawerArrowDrawable;
	private LinearLayout menu_root;
	private ImageView menu_return;
	private DatePicker2 starttime,endtime;
	private TextView name;
	/**
	 * This first points at the login preferences, which onCreate uses for the account id. init
	 * then repoints it at the location preferences, and getSpinnerData later reads the "province",
	 * "city" and "county" keys from those.
	 */
	private SharedPreferences latlngsp;
	private TextView tv_item_sheng,tv_item_shi,tv_item_qu;
	/**
	 * Region lists shown by the dialogs; each entry maps "id" and "name". getSpinnerData replaces
	 * a whole list on a non-empty response, so a level stays empty until it has loaded.
	 */
	ArrayList<HashMap<String, String>> province_data;
	ArrayList<HashMap<String, String>> city_data;
	ArrayList<HashMap<String, String>> county_data;
	private String accounttype,province_id,province_name,city_id,city_name,county_id,county_name;
	private ListView listView;
	private SimpleAdapter typeAdapter;
	private MaterialDialog alert;
	/**
	 * Level codes passed to typeDialog and getSpinnerData; they choose the dialog title, the JSON
	 * id key and which fields are updated.
	 */
	public static final int TYPE_PROVINCE = 4;
	public static final int TYPE_CITY = 5;
	public static final int TYPE_COUNTY = 6;
	/**
	 * Product id chosen in Goods_Dialog; it is null until a product is picked and again after
	 * reset.
	 */
	private String proid;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart_frame_main_cp_fh_sousuo);
		
		latlngsp = getSharedPreferences("com.lianxiang.login",Context.MODE_PRIVATE);
		// This is read before init() repoints latlngsp at the location preferences; reversing the
		// order would read "id" from the wrong file.
		accounttype = latlngsp.getString("id", "");
		
		// init assigns resources and the text views, so it must run before menuSetting, which
		// calls resources.getColor, and before getTypeInfo, whose callbacks write into those
		// views.
		init();
		menuSetting();
		getTypeInfo();
	}

	private void init() {
		province_data = new ArrayList<>();
		city_data = new ArrayList<>();
		county_data = new ArrayList<>();
		// From here on, latlngsp refers to the location preferences for the rest of the activity.
		latlngsp = getSharedPreferences("com.lianxiang.locinfo",Context.MODE_PRIVATE);
		tv_item_sheng = (TextView) findViewById(R.id.tv_item_sheng);
		tv_item_sheng.setOnClickListener(new BtnListener());
		tv_item_shi = (TextView) findViewById(R.id.tv_item_shi);
		tv_item_shi.setOnClickListener(new BtnListener());
		tv_item_qu = (TextView) findViewById(R.id.tv_item_qu);
		tv_item_qu.setOnClickListener(new BtnListener());
		inflate = LayoutInflater.from(getApplicationContext());
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		resources = getResources();
		chart_Frame_One = new Chart_Frame_One_cp_fh_pm(this);
		menu_return = (ImageView) findViewById(R.id.menu_return);
		menu_return.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		menu_root = (LinearLayout) findViewById(R.id.menu_root);
		// Setting even an empty listener makes menu_root clickable, so taps on it are consumed and
		// nothing happens.
		menu_root.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		name = (TextView) findViewById(R.id.tv_item_name);
		name.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the id and proname of the selected product are kept; onFail leaves the
				// previous selection as it was.
				new Goods_Dialog(Chart_CP_FH_Search_Act.this, null, new onItemSelectListener() {
					
					@Override
					public void onSuccess(String id, String proname,String prono , String specification,String returnrate,ArrayList<Goods_Dialog_Model> unitlist, String freecount,
							String acctype) {
						name.setText(proname);
						proid = id;
					}
					
					@Override
					public void onFail(String result) {
					}
				

				});
			}
		});
		starttime = (DatePicker2) findViewById(R.id.tv_item_starttime);
		starttime.setText(Tools.getThisTime(false));
		endtime = (DatePicker2) findViewById(R.id.tv_item_endtime);
		findViewById(R.id.search_ok).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				JSONObject obj = new JSONObject();
				try {
					// With proid null, Android's JSONObject.put removes the key. The result is
					// then only the name text, for example {"pronameLIKE":""} when nothing was
					// chosen.
					obj.put("proidEQ",proid);
					obj.put("pronameLIKE",name.getText().toString());
					Intent intent = new Intent();
					intent.putExtra("params",obj.toString());
					// The caller receives the criteria as a string under the "params" extra, with
					// result code 99.
					setResult(99,intent);
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		findViewById(R.id.search_ce).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This clears the visible fields and the picked product id.
				name.setText("");
				proid = null;
				starttime.setText("");
				endtime.setText("");
			}
		});
		//所属省
		tv_item_sheng.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				typeDialog(province_data, TYPE_PROVINCE);
			}
		});
		//所属市
		tv_item_shi.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						typeDialog(city_data, TYPE_CITY);
						
					}
				});
		//所属县
		tv_item_qu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				typeDialog(county_data, TYPE_COUNTY);
				
			}
		});

	}

	private void ViewPagerSetting() {
		
		indicator.setScrollBar(new ColorBar(this, resources.getColor(R.color.AppColor), 5));//设置滑动条颜色
		
		float unSelectSize = 16;
		// With 16 as the base size, the selected tab text is 16 * 1.3 = 20.8.
		float selectSize = unSelectSize * 1.3f;
		int unSelectColor = Color.parseColor("#bbbbbb");
		int selectColor = resources.getColor(R.color.AppColor);
		
		indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor, unSelectColor));
	}

	/**
	 * Pager adapter with a single tab; every position, including the default branch, returns the
	 * same chart_Frame_One instance.
	 */
	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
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
			}
			return chart_Frame_One;
		}
	}

	private void menuSetting(){
		// This relies on resources, which init assigns, so menuSetting must be called after init.
		drawerArrowDrawable = new DrawerArrowDrawable(resources);
		drawerArrowDrawable.setStrokeColor(resources.getColor(R.color.light_gray));
	}
	
	/**
	 * 获取行政区域列表
	 */
	public void getTypeInfo(){
		// This request starts the cascade: the province response triggers the city request, and
		// the city response triggers the county request.
		RequestParams params_province = new RequestParams();
		params_province.put("action", "getProvince");//getProvince
		params_province.put("table", "xzqy");
		params_province.put("params", "{\"newinfo\":\"true\"}");
		getSpinnerData("customer", params_province, TYPE_PROVINCE);
	}
	/**
	 * Builds a fresh list dialog on each call. Choosing an item stores that level's id and name;
	 * for province or city, it also clears the levels below and requests the next list.
	 */
	private void typeDialog(final ArrayList<HashMap<String, String>> typeData,final int sp_type) {
		listView=null;
		alert = null;
		listView = new ListView(this);
		listView.setVerticalScrollBarEnabled(false);
		// The adapter shows each map's "name" value; it holds the list reference passed in, so a
		// later reload that replaces the field does not change a dialog already open.
		typeAdapter = new SimpleAdapter(this,
				typeData, R.layout.spinner_item_byname,
				new String[] { "name" },
				new int[] { R.id.spinner_itemname });
		listView.setAdapter(typeAdapter);
		// The generic title is overwritten below for the three known levels; any other code keeps
		// it.
		alert = new MaterialDialog(this).setTitle("类型")
				.setContentView(listView).setCanceledOnTouchOutside(false);
		switch (sp_type) {
		case TYPE_PROVINCE:
			alert.setTitle("所属省");
			break;
		case TYPE_CITY:
			alert.setTitle("所属市");
			break;
		case TYPE_COUNTY:
			alert.setTitle("所属县");
			break;
		default:
			break;
		}
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				// The dialog is dismissed before the follow-up request so the progress dialog is
				// not stacked under it.
				alert.dismiss();
				
				RequestParams params_city = null;
				RequestParams params_county = null;
				
				switch (sp_type) {
				case TYPE_PROVINCE:
					province_id = typeData.get(position).get("id");
					province_name = typeData.get(position).get("name");
					tv_item_sheng.setText(province_name);
					
					params_city = new RequestParams();
					params_city.put("action", "getCity");//getCity
					params_city.put("table", "xzqy");
					params_city.put("parentid", province_id);
					params_city.put("params", "{\"newinfo\":\"true\"}");
					// When this response is handled, the TYPE_CITY branch of getSpinnerData sets
					// city_id and the city text again from the saved location, then fetches
					// counties.
					getSpinnerData("customer", params_city, TYPE_CITY);
					
					// Lower levels are cleared because a city or county from the old province
					// would no longer match the new parent id.
					tv_item_shi.setText("");
					city_id = "";
					city_name = "";
					tv_item_qu.setText("");
					county_id = "";
					county_name = "";
					break;
				case TYPE_CITY:
					city_id = typeData.get(position).get("id");
					city_name = typeData.get(position).get("name");
					tv_item_shi.setText(city_name);
					
					params_county = new RequestParams();
					params_county.put("action", "getCounties");
					params_county.put("table", "xzqy");
					params_county.put("parentid", city_id);
					params_county.put("params", "{\"newinfo\":\"true\"}");
					getSpinnerData("customer", params_county, TYPE_COUNTY);
					
					tv_item_qu.setText("");
					county_id = "";
					county_name = "";
					break;
				case TYPE_COUNTY:
					county_id = typeData.get(position).get("id");
					county_name = typeData.get(position).get("name");
					tv_item_qu.setText(county_name);
					break;
				default:
					break;
				}
			}
		});

		alert.show();
	}
    /**
	 * 获取行政区域信息（省市县信息）
	 * @param servlet
	 */
	public void getSpinnerData(String servlet,RequestParams params,final int flag){
    	// Each request shows its own progress dialog, so the province, city and county loads show
    	// one in turn.
    	final ProgressDialog pb = ProgressDialog.show(this,null,"正在努力加载中...");
		BaseNet net = new BaseNet(this);
		net.post(Config.getrootpath()+servlet,params,new ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						String body = Tools.formatString(new String(
								responseBody));
						try {
							JSONArray infos = new JSONArray(body);
							// On an empty array nothing is updated and no next-level request is
							// sent. The cascade stops, and the lists keep their earlier contents.
							if(infos.length() > 0){
								ArrayList<HashMap<String, String>> sp_data=new ArrayList<>();
								for (int i = 0; i < infos.length(); i++) {
									JSONObject obj = infos.getJSONObject(i);
									HashMap<String, String> data=new HashMap<>();
									// The three region levels take their id from "placeid"; any
									// other flag reads "id". Both branches store it under the key
									// "id" that typeDialog uses.
									if(flag == TYPE_PROVINCE || flag == TYPE_CITY || flag == TYPE_COUNTY ){
										data.put("id", obj.getString("placeid"));
										data.put("name", obj.getString("name"));
										sp_data.add(data);
									}else{
										data.put("id", obj.getString("id"));
										data.put("name", obj.getString("name"));
										sp_data.add(data);
									}
								}
								switch (flag) {
								case TYPE_PROVINCE:
									province_data = sp_data;
									//默认选中去登陆时的地址
									province_id = province_data.get(Tools.getIndexOfList(sp_data, latlngsp.getString("province", null))).get("id");
									province_name = province_data.get(Tools.getIndexOfList(sp_data, latlngsp.getString("province", null))).get("name");
									tv_item_sheng.setText(province_name);
									//根据省id获取所有市
									RequestParams params_city = new RequestParams();
									params_city.put("action", "getCity");//getCity
									params_city.put("table", "xzqy");
									params_city.put("parentid", province_id);
									params_city.put("params", "{\"newinfo\":\"true\"}");
									// Nested call: the city response comes back into this same
									// callback with flag TYPE_CITY.
									getSpinnerData("customer", params_city, TYPE_CITY);
									break;
								case TYPE_CITY:
									city_data = sp_data;
									city_id = city_data.get(Tools.getIndexOfList(sp_data, latlngsp.getString("city", null))).get("id");
									city_name = city_data.get(Tools.getIndexOfList(sp_data, latlngsp.getString("city", null))).get("name");
									tv_item_shi.setText(city_name);
									//根据市id获取县
									RequestParams params_county = new RequestParams();
									params_county.put("action", "getCounties");
									params_county.put("table", "xzqy");
									params_county.put("parentid", city_id);
									params_county.put("params", "{\"newinfo\":\"true\"}");
									getSpinnerData("customer", params_county, TYPE_COUNTY);
									break;
								case TYPE_COUNTY:
									county_data = sp_data;
									county_id = county_data.get(Tools.getIndexOfList(sp_data, latlngsp.getString("county", null))).get("id");
									county_name = county_data.get(Tools.getIndexOfList(sp_data, latlngsp.getString("county", null))).get("name");
									tv_item_qu.setText(county_name);
									break;
								default:
									break;
								}
							}
						} catch (JSONException e) {
							// A body that is not a JSON array, or an entry missing "placeid" or
							// "name", ends up here. The switch is never reached, so the lists and
							// selections stay unchanged.
							new SnackBar(Chart_CP_FH_Search_Act.this,
									"解析错误.请稍后再试", "确定", new OnClickListener() {
										@Override
										public void onClick(View v) {
										}
									}).show();
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// A failed request only closes the progress dialog; there is no retry, and
						// the cascade stops at this level.
						pb.dismiss();
					}
				});
    }
    /**
     * Maps the province, city and county view ids to typeDialog with the matching list and level
     * code.
     */
    class BtnListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()){
			case R.id.tv_item_province:
				typeDialog(province_data, TYPE_PROVINCE);
				break;
			case R.id.tv_item_city:
				typeDialog(city_data, TYPE_CITY);
				break;
			case R.id.tv_item_county:
				typeDialog(county_data, TYPE_COUNTY);
				break;
			default:
				break;
				
			}
		}
	}
}
