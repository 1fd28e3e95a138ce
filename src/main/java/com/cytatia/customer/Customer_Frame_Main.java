/*
 * Shows a customer list in a single-tab pager whose only page is the shared Customer_Frame_One,
 * beside a side drawer of search filters. Each filter label opens a picker dialog whose callback
 * fills the label and stores the chosen id in a field. The province, city and county labels
 * instead load their lists from the server through getSpinnerData, which hands the parsed list to
 * typeDialog. The drawer's search button turns the stored ids into a JSON query for
 * customer_Frame_One.getReprtInfo. A result returned under request code 99 reaches that same
 * method.
 */
package com.cytatia.customer;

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
import android.support.v4.widget.DrawerLayout.SimpleDrawerListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cytatia.customer.add.Customer_TabMain;
import com.cytatia.mydialog.Cust_Dialog;
import com.cytatia.mydialog.Search_Cust_Class_Dialog1;
import com.cytatia.mydialog.Search_Cust_Tracelevel_Dialog;
import com.cytatia.mydialog.Search_Cust_Type_Dialog;
import com.cytatia.mydialog.Search_Depart_Dialog;
import com.cytatia.mydialog.Search_Saler_Dialog;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.BaseNet.ResultListener;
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
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.yh.materialdesign.dialog.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener and passes itself as the second argument when building
 * CustTopPopWindow; onClick handles the same two pop-menu ids as btnListener.
 */
public class Customer_Frame_Main extends BaseFragmentActivity implements OnClickListener{
	
	private IndicatorViewPager indicatorViewPager;
	private ViewPager viewPager;
	private FixedIndicatorView indicator;
	private Resources resources;
	private LayoutInflater inflate;
	private DrawerArrowDrawable drawerArrowDrawable;
	/**
	 * Last slide offset reported by the drawer; it drives the arrow drawable's animation
	 * parameter.
	 */
	private float offset;
	/**
	 * Holds the arrow's flip state between slide callbacks, so it only changes near the fully open
	 * or fully closed ends.
	 */
	private boolean flipped;
	private ImageView imageView;
	private DrawerLayout drawer;
	private TextView menu_add;
	/**
	 * Index of the current pager page, set by the indicator listener; with a single tab no other
	 * page can be reported.
	 */
	private int thisAty;
	/**
	 * Static handle set to the most recently created instance in init.
	 */
	public static Customer_Frame_Main instence;
	private CustTopPopWindow topPopWindow;
	private LinearLayout menu_root;
	private TextView name;
	/**
	 * Static fragment shown as the only page; init either reuses a restored instance or creates
	 * one bound to this activity.
	 */
	public static Customer_Frame_One customer_Frame_One;
	/**
	 * The six filter ids start as "" and search_ok resets each to "" whenever its label is blank,
	 * so "" means no filter.
	 */
	private String cust_id = "";
	private String principal_id = "";
	private String class_id = "";
	private String tracelevel_id = "";
	private String type_id = "";
	private String depart_id = "";
	private TextView saler_name;
	private TextView depart;
	private TextView classname;
	private TextView typename;
	private TextView tracelevel;
	private TextView province;
	private TextView city;
	private TextView county;
	/**
	 * Location ids stay null until a choice or a reset; org.json's put drops a key whose value is
	 * null, so before any choice the query carries no province, city or county keys.
	 */
	private String province_id;
	private String city_id;
	private String county_id;
	private String province_name;
	private String city_name;
	private String county_name;
	private ListView listView;
	private SimpleAdapter typeAdapter;
	
	private MaterialDialog alert;
	private SharedPreferences latlngsp;
	
	/**
	 * Flags telling getSpinnerData and typeDialog which level was requested; any other value reads
	 * "id" instead of "placeid" and shows no dialog.
	 */
	public final static int TYPE_PROVINCE = 4;
	public final static int TYPE_CITY = 5;
	public final static int TYPE_COUNTY = 6;
	/**
	 * Last list loaded for each level, kept so the item index chosen in the dialog maps back to an
	 * id and name.
	 */
	ArrayList<HashMap<String, String>> province_data;
	ArrayList<HashMap<String, String>> city_data;
	ArrayList<HashMap<String, String>> county_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init must run first, because ViewPagerSetting and menuSetting use the views and
		// resources it looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_frame_main);
		init();
		ViewPagerSetting();
		menuSetting();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 // Request code 99 is the one used when the pop menu starts Customer_Frame_Main_sousuo.
		 // Its "params" string reloads page 1. If that screen returns no Intent, data is null, the
		 // resulting exception is caught and nothing reloads.
		 if (requestCode == 99) {
			try {
				String s=data.getStringExtra("params");
				customer_Frame_One.getReprtInfo(1,s, true);
			} catch (Exception e) {
			}
		 }		
	}
	private void init() {
		latlngsp = getSharedPreferences("com.lianxiang.locinfo", Context.MODE_PRIVATE);
		instence = this;
		// restored comes from the base activity; a new fragment is created only when it yields
		// null.
		customer_Frame_One=restored(Customer_Frame_One.class);
		if (customer_Frame_One == null) {
			customer_Frame_One=new Customer_Frame_One(this);
		}
		viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		imageView = (ImageView) findViewById(R.id.drawer_indicator);
		menu_add = (TextView) findViewById(R.id.menu_add);
		resources = getResources();
		inflate = LayoutInflater.from(getApplicationContext());
		
		menu_root=(LinearLayout) findViewById(R.id.menu_root);
		
		// Setting a listener makes the drawer panel clickable, so taps on its empty areas stop at
		// the panel instead of reaching the views beneath it.
		menu_root.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			  
			}
		});
		name = (TextView) findViewById(R.id.tv_item_name);
		saler_name = (TextView) findViewById(R.id.tv_item_saler);
		depart = (TextView) findViewById(R.id.tv_item_depart);
		classname = (TextView) findViewById(R.id.tv_item_class);
		typename = (TextView) findViewById(R.id.tv_item_type);
		tracelevel = (TextView) findViewById(R.id.tv_item_tracelevel);
		province = (TextView) findViewById(R.id.tv_item_sheng);
		city = (TextView) findViewById(R.id.tv_item_shi);
		county = (TextView) findViewById(R.id.tv_item_xian);
		province.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The province list is the top level, so this request carries no parentid.
				RequestParams params_province = new RequestParams();
				params_province.put("action", "getProvince");
				params_province.put("table", "xzqy");
				params_province.put("params", "{\"newinfo\":\"true\"}");
				getSpinnerData("customer", params_province, TYPE_PROVINCE);
			}
		});
		city.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestParams params_city = new RequestParams();
				params_city.put("action", "getCity");
				params_city.put("table", "xzqy");
				// Uses the selected province as parent. Choosing a province in typeDialog clears
				// the city and county, so a later city list always belongs to the province on
				// screen.
				params_city.put("parentid", province_id);
				params_city.put("params", "{\"newinfo\":\"true\"}");
				getSpinnerData("customer", params_city, TYPE_CITY);
			}
		});
		county.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestParams params_county = new RequestParams();
				params_county.put("action", "getCounties");
				params_county.put("table", "xzqy");
				// Parent is the current city id, which typeDialog clears whenever a new province
				// or city is picked.
				params_county.put("parentid", city_id);
				params_county.put("params", "{\"newinfo\":\"true\"}");
				getSpinnerData("customer", params_county, TYPE_COUNTY);
			}
		});
	    name.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// On success the label shows the chosen name and cust_id keeps its id; search_ok
				// later drops the id if the label has been emptied.
				new Cust_Dialog(Customer_Frame_Main.this, new Cust_Dialog.onItemSelectListener() {
					
					@Override
					public void onSuccess(String cust_id, String cust_name) {
						Customer_Frame_Main.this.name.setText(cust_name);
						Customer_Frame_Main.this.cust_id = cust_id;
					}
					
					@Override
					public void onFail(String result) {
						Log.i("abc", "------------->Error");
					}
				});
			}
		});
	    saler_name.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new Search_Saler_Dialog(Customer_Frame_Main.this, new Search_Saler_Dialog.onItemSelectListener() {
					
					@Override
					public void onSuccess(String cust_id, String cust_name) {
						Customer_Frame_Main.this.saler_name.setText(cust_name);
						Customer_Frame_Main.this.principal_id = cust_id;
					}
					
					@Override
					public void onFail(String result) {
						
					}
				});
			}
		});
	    classname.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new Search_Cust_Class_Dialog1(Customer_Frame_Main.this, new Search_Cust_Class_Dialog1.onItemSelectListener() {
					
					@Override
					public void onSuccess(String cust_id, String cust_name) {
						Customer_Frame_Main.this.classname.setText(cust_name);
						Customer_Frame_Main.this.class_id = cust_id;
					}
					
					@Override
					public void onFail(String result) {
						
					}
				});
			}
		});
	    typename.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new Search_Cust_Type_Dialog(Customer_Frame_Main.this, new Search_Cust_Type_Dialog.onItemSelectListener() {
					
					@Override
					public void onSuccess(String cust_id, String cust_name) {
						Customer_Frame_Main.this.typename.setText(cust_name);
						Customer_Frame_Main.this.type_id = cust_id;
					}
					
					@Override
					public void onFail(String result) {
						
					}
				});
			}
		});
	    tracelevel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new Search_Cust_Tracelevel_Dialog(Customer_Frame_Main.this, new Search_Cust_Tracelevel_Dialog.onItemSelectListener() {
					
					@Override
					public void onSuccess(String cust_id, String cust_name) {
						Customer_Frame_Main.this.tracelevel.setText(cust_name);
						Customer_Frame_Main.this.tracelevel_id = cust_id;
					}
					
					@Override
					public void onFail(String result) {
						
					}
				});
			}
		});
	    depart.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new Search_Depart_Dialog(Customer_Frame_Main.this, new Search_Depart_Dialog.onItemSelectListener() {
					
					@Override
					public void onSuccess(String cust_id, String cust_name) {
						Customer_Frame_Main.this.depart.setText(cust_name);
						Customer_Frame_Main.this.depart_id = cust_id;
					}
					
					@Override
					public void onFail(String result) {
						
					}
				});
			}
		});
	    findViewById(R.id.search_ok).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The drawer closes before the query is built, so the list reload happens with the
				// filter panel already out of the way.
				drawer.closeDrawer(Gravity.START);
				JSONObject obj = new JSONObject();
				try {
					// The reset button clears the labels but not these six ids. Here a blank label
					// resets its id. Example: pick a type, press reset, then search; typename is
					// "" so type_id becomes "" and the type filter is not sent.
					if ("".equals(name.getText().toString())) {
						cust_id = "";
					}
					if ("".equals(saler_name.getText().toString())) {
						principal_id = "";
					}
					if ("".equals(classname.getText().toString())) {
						class_id = "";
					}
					if ("".equals(tracelevel.getText().toString())) {
						tracelevel_id = "";
					}
					if ("".equals(typename.getText().toString())) {
						type_id = "";
					}
					if ("".equals(depart.getText().toString())) {
						depart_id = "";
					}
					// Each picked id goes under its own query key. isvalidEQ is always "1", so
					// only rows with that flag are asked for.
					obj.put("table", "khxx");
					obj.put("idEQ", cust_id);
					obj.put("principalLIKE", principal_id);
					obj.put("classidEQ", class_id);
					obj.put("tracelevelidEQ", tracelevel_id);
					obj.put("typeidEQ", type_id);
					obj.put("departidEQ", depart_id);
					obj.put("isvalidEQ", "1");
					obj.put("provinceEQ", province_id);
					obj.put("cityEQ", city_id);
					obj.put("countyEQ", county_id);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Always asks for page 1 of the new result set.
				customer_Frame_One.getReprtInfo(1,obj.toString(), true);
			}
		});
	    // Clears all six picker labels, leaving their ids for search_ok to drop. The location ids
	    // and names are cleared directly to "", so after a reset those keys are sent empty rather
	    // than left out.
	    findViewById(R.id.search_ce).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				name.setText("");
				saler_name.setText("");
				classname.setText("");
				typename.setText("");
				tracelevel.setText("");
				depart.setText("");
				province.setText("");
				province_id = "";
				province_name = "";
				city.setText("");
				city_id = "";
				city_name = "";
				county.setText("");
				county_id = "";
				county_name = "";
			}
		});
	}

	private void ViewPagerSetting() {
		float unSelectSize = 16;
		// The selected tab text grows to 16 × 1.3 = 20.8 while unselected tabs stay at 16.
		float selectSize = unSelectSize * 1.3f;
		int unSelectColor = Color.parseColor("#bbbbbb");
		int selectColor = resources.getColor(R.color.AppColor);
		indicator.setOnTransitionListener(
				new OnTransitionTextListener(selectSize, unSelectSize, selectColor, unSelectColor));
		// Keeps up to two pages on each side alive; with one page it has no visible effect.
		viewPager.setOffscreenPageLimit(2);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		indicatorViewPager.setOnIndicatorPageChangeListener(new OnIndicatorPageChangeListener() {
			
			@Override
			public void onIndicatorPageChange(int preItem, int currentItem) {
				thisAty = currentItem;
				// Prints the new index to standard output each time the page changes.
				System.out.println(thisAty);
			}
		});
	}

	private class MyAdapter extends IndicatorFragmentPagerAdapter {

		/**
		 * A single tab, so getCount returns 1 and only position 0 is ever requested.
		 */
		private String[] tabName = { "浏览" };
		private LayoutInflater inflater;

		public MyAdapter(FragmentManager arg0) {
			super(arg0);
			this.inflater = LayoutInflater.from(getApplicationContext());
		}

		@Override
		public int getCount() {
			return tabName.length;
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {

			// Inflates a tab view only when none is recycled; the cast below requires
			// frame_tabtext's root to be a TextView.
			if (convertView == null) {
				convertView = Customer_Frame_Main.this.inflate.inflate(R.layout.frame_tabtext, container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(tabName[position]);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			Fragment fragment;
			// Every position returns the same fragment instance; the default branch mirrors case
			// 0.
			switch (position) {
			case 0:
				fragment = customer_Frame_One;
				break;
			default:
				fragment = customer_Frame_One;
			}

			return fragment;
		}

	}

	/**
	 * Links the arrow icon to the drawer and toggles the drawer when the icon is tapped.
	 */
	private void menuSetting() {
		drawerArrowDrawable = new DrawerArrowDrawable(resources);
		drawerArrowDrawable.setStrokeColor(resources.getColor(R.color.light_gray));
		imageView.setImageDrawable(drawerArrowDrawable);
		drawer.setDrawerListener(new SimpleDrawerListener() {

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				offset = slideOffset;
				// Flips at 0.995 or more and unflips at 0.005 or less, leaving the state alone in
				// between. Example: sliding from 1.0 back to 0.5 keeps flipped true until the
				// offset falls to 0.005.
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
			public void onClick(View v) {
				// isDrawerVisible is also true while the drawer is only partly open, so a tap
				// mid-slide closes it.
				if (drawer.isDrawerVisible(Gravity.START)) {
					drawer.closeDrawer(Gravity.START);
				} else {
					drawer.openDrawer(Gravity.START);
				}
			}
		});
	}

	public void btnListener(View v) {

		// Dispatches by view id. The pop-menu cases dismiss topPopWindow first, and that field is
		// set only once showTopRightPopMenu has run.
		switch (v.getId()) {
		case R.id.menu_return:			
			finish();
			break;
		case R.id.menu_add:
			showTopRightPopMenu();
			break;

		case R.id.ll_popmenu_record:
			topPopWindow.dismiss();
			startActivity(new Intent(Customer_Frame_Main.this, Customer_TabMain.class));
			break;
		case R.id.ll_popmenu_book:
			topPopWindow.dismiss();
            Intent intent = new Intent(Customer_Frame_Main.this,
                   Customer_Frame_Main_sousuo.class);
           // Starts the screen for a result under request code 99, which onActivityResult picks
           // up.
           startActivityForResult(intent, 99);
	
			break;
		default:
			break;
		}
	}
	public void getSpinnerData(String servlet, RequestParams params ,final int flag){
		// Shows a blocking progress dialog that both network callbacks dismiss before doing
		// anything else.
		final ProgressDialog pb = ProgressDialog.show(Customer_Frame_Main.this, null, "正在努力加载中...");
		// Posts to the root path from Config plus the servlet name, so "customer" targets the same
		// endpoint for all three location levels.
		new BaseNet(Customer_Frame_Main.this).post(Config.getrootpath()+servlet, params, new ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,String responseBody) {
				pb.dismiss();
				// The body passes through Tools.formatString before it is parsed as a JSON array.
				String body=Tools.formatString(new String(responseBody));
				try {
					JSONArray infos=new JSONArray(body);
					// An empty array shows no dialog and leaves earlier selections untouched; a
					// JSONException is swallowed with the same result.
					if(infos.length()>0){
						ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
						for (int i = 0; i < infos.length(); i++) {
							
							JSONObject obj=infos.getJSONObject(i);
							HashMap<String, String> data = new HashMap<String, String>();
							// Location rows carry their id as "placeid", and it is stored under
							// "id" so typeDialog reads every level the same way.
							if(flag == TYPE_PROVINCE || flag == TYPE_CITY || flag == TYPE_COUNTY){
								data.put("id", obj.getString("placeid"));
								data.put("name", obj.getString("name"));
								sp_data.add(data);
							}else{
								data.put("id", obj.getString("id"));
								data.put("name", obj.getString("name"));
								sp_data.add(data);
							}
							
						}
						// Saves the list for its level and opens the picker; an unknown flag
						// builds the list but discards it.
						switch (flag) {
						case TYPE_PROVINCE:
							province_data = sp_data;
							typeDialog(province_data,flag);
							break;
						case TYPE_CITY:
							city_data = sp_data;
							typeDialog(city_data,flag);
							break;
						case TYPE_COUNTY:
							county_data = sp_data;
							typeDialog(county_data,flag);
							break;
						default:
							break;
						}
					} 
				} catch (JSONException e) {

				}
			}

			@Override
			public void onFail(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Failure only removes the progress dialog, so the user sees no list and no
				// message.
				pb.dismiss();
			}
		});
	}
	
	/**
	 * 省市县数据请求完设置选择对话框
	 */
	private void typeDialog(final ArrayList<HashMap<String, String>> typeData,final int sp_type) {
		// Each call builds a fresh list view, adapter and dialog bound to the list just loaded.
		listView=null;
		alert=null;
		listView = new ListView(Customer_Frame_Main.this);
		listView.setVerticalScrollBarEnabled(false);
		typeAdapter = new SimpleAdapter(Customer_Frame_Main.this, typeData, R.layout.spinner_item_byname, 
				new String[] { "name" }, new int[] { R.id.spinner_itemname });
		listView.setAdapter(typeAdapter);
		
		alert = new MaterialDialog(this)
		.setTitle("类型")
		.setContentView(listView)
		.setCanceledOnTouchOutside(false);
		// Replaces the generic title with one for the level being picked; an unknown type keeps
		// the generic title.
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
			@Override
			public void onItemClick(AdapterView<?> arg0,View arg1,final int arg2,long arg3) {
				// Dismisses first, then maps the clicked position to typeData's id and name.
				// Example: tapping row 2 of a province list sets province_id to that row's "id"
				// and clears the city and county, whose ids belonged to the old province.
				alert.dismiss();
				switch (sp_type) {
				case TYPE_PROVINCE:
					province_id = typeData.get(arg2).get("id");
					province_name = typeData.get(arg2).get("name");
					province.setText(province_name);
					city.setText("");
					city_id = "";
					city_name = "";
					county.setText("");
					county_id = "";
					county_name = "";
					break;
				// A new city likewise clears the county, while the province is kept.
				case TYPE_CITY:
					city_id = typeData.get(arg2).get("id");
					city_name = typeData.get(arg2).get("name");
					city.setText(city_name);
					county.setText("");
					county_id = "";
					county_name = "";
					break;
				case TYPE_COUNTY:
					county_id = typeData.get(arg2).get("id");
					county_name = typeData.get(arg2).get("name");
					county.setText(county_name);
					break;
				default:
					break;
				}
			}
		});
		alert.show();
	}

	private void showTopRightPopMenu() {
		// The popup is built lazily on first use and reused afterwards, along with its focus
		// listener that dismisses it on focus loss.
		if (topPopWindow == null) {
			topPopWindow = new CustTopPopWindow(this, this, 300, 290);
			topPopWindow.getContentView().setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {
						topPopWindow.dismiss();
					}
				}
			});
		}
		// Making it focusable lets it take focus, so losing focus or tapping outside can dismiss
		// it.
		topPopWindow.setFocusable(true);
		topPopWindow.showAsDropDown(menu_add, 0, 0);
		// Dims the activity window to half opacity while the popup is shown; the dismiss listener
		// below sets it back to full.
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.alpha = 0.5f;
		getWindow().setAttributes(layoutParams);
		// A new dismiss listener is set on every show and replaces the one before, so exactly one
		// restores the alpha.
		topPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
				layoutParams.alpha = 1;
				getWindow().setAttributes(layoutParams);
			}
		});
		topPopWindow.update();
	}

	@Override
	public void onClick(View v) {
		// Handles the same two pop-menu ids as btnListener with the same steps, because this
		// activity is the click listener it hands to CustTopPopWindow.
		switch (v.getId()) {

		case R.id.ll_popmenu_record:
			topPopWindow.dismiss();
			startActivity(new Intent(Customer_Frame_Main.this, Customer_TabMain.class));
			break;
		case R.id.ll_popmenu_book:
			topPopWindow.dismiss();
            Intent intent = new Intent(Customer_Frame_Main.this,
                    Customer_Frame_Main_sousuo.class);
           startActivityForResult(intent, 99);
			break;
		default:
			break;
		}
	}
}
