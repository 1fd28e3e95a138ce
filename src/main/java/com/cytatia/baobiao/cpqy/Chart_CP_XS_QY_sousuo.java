/*
 * Lets the user set up a sales search by product, province, city, county and date range, and
 * returns the filter to the calling screen as a JSON string. onCreate reads an account key/value
 * pair from the Intent, init binds the views, and getTypeInfo starts a chain of requests: the
 * province list loads, a saved province is preselected and its cities are fetched, then its
 * counties likewise. typeDialog shows a loaded list; picking an entry stores its id and name,
 * clears the levels below and fetches the next list through getSpinnerData. The three lists and
 * the selected ids and names are shared fields that both paths write.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cytatia.chart.cp_fh_pm.Chart_Frame_One_cp_fh_pm;
import com.cytatia.mydialog.Goods_Dialog2;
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
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.widgets.SnackBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen meant to be started for a result; the search button finishes it with result code 99 and
 * an Intent extra named params.
 */
public class Chart_CP_XS_QY_sousuo extends BaseFragmentActivity {
	private ImageView menu_return;
	private FixedIndicatorView indicator;
	private Resources resources;
	private LayoutInflater inflate;
	private float offset;
	private DrawerArrowDrawable drawerArrowDrawable;
	private boolean flipped;
	private Chart_Frame_One_cp_fh_pm chart_Frame_One;
	private LinearLayout menu_root;
	private TextView name;
	/**
	 * Start and end of the sale date range; their text is sent as saletimeGE and saletimeLE.
	 */
	private DatePicker2 starttime, endtime;
	/**
	 * Level flags passed to typeDialog and getSpinnerData to say which list a reply or a choice
	 * belongs to.
	 */
	public static final int TYPE_PROVINCE = 4;
	public static final int TYPE_CITY = 5;
	public static final int TYPE_COUNTY = 6;
	/**
	 * Current pick per level; the ids go out as parentid for the next level's request, while only
	 * the names reach the search result. An empty string marks a level cleared by a higher pick.
	 */
	private String province_id, city_id, county_id;
	private String province_name, city_name, county_name;
	private TextView tv_item_sheng, tv_item_shi, tv_item_qu;
	/**
	 * Entries per level, each map holding an id and a name; they stay empty until the matching
	 * request succeeds, so a dialog opened earlier shows no rows.
	 */
	ArrayList<HashMap<String, String>> province_data, city_data, county_data;
	private MaterialDialog alert;
	private SharedPreferences latlngsp;
	private ListView listView;
	private SimpleAdapter typeAdapter;
	/**
	 * Id of the product picked in Goods_Dialog2; null before a pick and after a reset.
	 */
	private String proid;
	/**
	 * key and accounttype come from the Intent's key and id extras and are copied as one
	 * name/value pair into the result JSON.
	 */
	private String key;
	private String accounttype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart_frame_main_cp_fh_sousuo);
		latlngsp = getSharedPreferences("com.lianxiang.login",
				Context.MODE_PRIVATE);
		accounttype = getIntent().getStringExtra("id");
		key = getIntent().getStringExtra("key");
		// init must run before getTypeInfo, because the request callbacks write into the lists and
		// TextViews that init creates and binds.
		init();
		menuSetting();
		getTypeInfo();
	}

	private int thisAty = 0;

	private void init() {
		province_data = new ArrayList<HashMap<String, String>>();
		city_data = new ArrayList<HashMap<String, String>>();
		county_data = new ArrayList<HashMap<String, String>>();
		// init runs after onCreate's assignment, so this store is the one getSpinnerData reads the
		// saved province, city and county names from.
		latlngsp = getSharedPreferences("com.lianxiang.locinfo",
				Context.MODE_PRIVATE);

		tv_item_sheng = (TextView) findViewById(R.id.tv_item_sheng);
		tv_item_sheng.setOnClickListener(new BtnListener());
		tv_item_shi = (TextView) findViewById(R.id.tv_item_shi);
		tv_item_shi.setOnClickListener(new BtnListener());
		tv_item_qu = (TextView) findViewById(R.id.tv_item_qu);
		tv_item_qu.setOnClickListener(new BtnListener());
		inflate = LayoutInflater.from(getApplicationContext());
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		resources = getResources();
		chart_Frame_One = new Chart_Frame_One_cp_fh_pm(
				Chart_CP_XS_QY_sousuo.this);
		menu_return = (ImageView) findViewById(R.id.menu_return);
		menu_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		menu_root = (LinearLayout) findViewById(R.id.menu_root);
		// A click listener makes the bar clickable, so taps on it are consumed instead of passing
		// to views beneath.
		menu_root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		name = (TextView) findViewById(R.id.tv_item_name);
		name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On success the chosen product name is shown and its id kept for proidEQ; onFail
				// leaves both as they were.
				new Goods_Dialog2(Chart_CP_XS_QY_sousuo.this, null,
						new Goods_Dialog2.onItemSelectListener() {

							@Override
							public void onSuccess(String id, String proname,
									String prono, String specification,
									String type, String mainunit,
									String mainunitid, String weightunit,
									String proprice, String returnrate,
									String freecount, String acctype) {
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
		// Only the start date gets a default, from Tools.getThisTime(false); the end date starts
		// blank.
		starttime.setText(Tools.getThisTime(false));
		endtime = (DatePicker2) findViewById(R.id.tv_item_endtime);
		findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() { // 提交时

					@Override
					public void onClick(View v) {
						// The product, the province, city and county names, the dates and the
						// key/accounttype pair are sent.
						JSONObject obj = new JSONObject();
						try {
							// With org.json, putting a null value removes the key, so a level
							// never picked or a product never chosen is left out, while a level
							// cleared to an empty string is sent as an empty value.
							obj.put("pronameLIKE", name.getText().toString());
							obj.put("provincename", province_name);
							obj.put("cityname", city_name);
							obj.put("county", county_name);
							obj.put("saletimeGE", starttime.getText());
							obj.put("saletimeLE", endtime.getText());
							obj.put("proidEQ", proid);
							obj.put(key, accounttype);
							Intent intent = new Intent();
							intent.putExtra("params", obj.toString());
							// finish only follows a successful build, so a JSONException leaves
							// the screen open with no result set.
							setResult(99, intent);
							finish();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		findViewById(R.id.search_ce).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reset clears the product and both dates but keeps the province, city and county
				// picks.
				name.setText("");
				proid = null;
				starttime.setText("");
				endtime.setText("");
			}
		});

		// A view holds one click listener, so these replace the BtnListener instances set at the
		// top of init.
		tv_item_sheng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				typeDialog(province_data, TYPE_PROVINCE);
			}
		});
		tv_item_shi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				typeDialog(city_data, TYPE_CITY);
			}
		});
		tv_item_qu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				typeDialog(county_data, TYPE_COUNTY);
			}
		});
	}

	/**
	 * Tab indicator style: a bar of height 5 in the app colour, and tab text that grows from 16 to
	 * 20.8 (16 × 1.3) and turns from grey to the app colour when selected.
	 */
	private void ViewPagerSetting() {
		ColorBar colorBar = new ColorBar(Chart_CP_XS_QY_sousuo.this,
				resources.getColor(R.color.AppColor), 5);
		indicator.setScrollBar(colorBar);
		float unSelectSize = 16;
		float selectSize = unSelectSize * 1.3f;
		int unSelectColor = Color.parseColor("#bbbbbb");
		int selectColor = resources.getColor(R.color.AppColor);
		indicator.setOnTransitionListener(new OnTransitionTextListener(
				selectSize, unSelectSize, selectColor, unSelectColor));
	}

	/**
	 * menu开关
	 */
	private void menuSetting() {
		drawerArrowDrawable = new DrawerArrowDrawable(resources);
		drawerArrowDrawable.setStrokeColor(resources
				.getColor(R.color.light_gray));
	}

	/**
	 * Starts the cascade by requesting the province list; its success handler goes on to load
	 * cities and then counties for the saved location.
	 */
	public void getTypeInfo() {
		RequestParams params_province = new RequestParams();
		params_province.put("action", "getProvince");
		params_province.put("table", "xzqy");
		params_province.put("params", "{\"newinfo\":\"true\"}");
		getSpinnerData("customer", params_province, TYPE_PROVINCE);
	}

	/**
	 * A new list and dialog are built on each call, so the adapter always shows the list passed in
	 * at that moment, including an empty one.
	 */
	private void typeDialog(final ArrayList<HashMap<String, String>> typeData,
			final int sp_type) {
		listView = null;
		alert = null;
		listView = new ListView(Chart_CP_XS_QY_sousuo.this);
		listView.setVerticalScrollBarEnabled(false);
		typeAdapter = new SimpleAdapter(Chart_CP_XS_QY_sousuo.this, typeData,
				R.layout.spinner_item_byname, new String[] { "name" },
				new int[] { R.id.spinner_itemname });
		listView.setAdapter(typeAdapter);
		alert = new MaterialDialog(Chart_CP_XS_QY_sousuo.this)
				.setTitle("类型").setContentView(listView)
				.setCanceledOnTouchOutside(false);
		// The generic title is replaced per level; any other sp_type keeps it.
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
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				alert.dismiss();
				switch (sp_type) {
				case TYPE_PROVINCE:
					province_id = typeData.get(position).get("id");
					province_name = typeData.get(position).get("name");
					tv_item_sheng.setText(province_name);
					// Picking a province fetches its cities and blanks the city and county picks
					// so no id from another province stays paired with the new one. When the city
					// reply arrives, getSpinnerData preselects the saved city and loads its
					// counties, overwriting these blanks.
					RequestParams params_city = new RequestParams();
					params_city.put("action", "getCity");
					params_city.put("table", "xzqy");
					params_city.put("parentid", province_id);
					params_city.put("params", "{\"newinfo\":\"true\"}");
					getSpinnerData("customer", params_city, TYPE_CITY);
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
					RequestParams params_county = new RequestParams();
					params_county.put("action", "getCounties");
					params_county.put("table", "xzqy");
					params_county.put("parentid", city_id);
					params_county.put("params", "{\"newinfo\":\"true\"}");
					getSpinnerData("customer", params_county, TYPE_COUNTY);
					tv_item_qu.setText("");
					county_id = "";
					county_name = "";
					break;
				// County is the last level, so no further request is made.
				case TYPE_COUNTY:
					county_id = typeData.get(position).get("id");
					county_name = typeData.get(position).get("name");
					tv_item_qu.setText(county_name);
					break;
				}
			}
		});
		alert.show();// 弹出select列表
	}

	/**
	 * Posts params to the root path plus servlet, with a progress dialog that both callbacks
	 * dismiss. A non-empty JSON array becomes a list of id/name maps; an empty array changes
	 * nothing.
	 */
	public void getSpinnerData(final String servlet, RequestParams params,
			final int flag) {
		final ProgressDialog pb = ProgressDialog.show(
				Chart_CP_XS_QY_sousuo.this, null, "正在努力加载中...");
		new BaseNet(Chart_CP_XS_QY_sousuo.this).post(Config.getrootpath()
				+ servlet, params, new BaseNet.ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseBody) {
				pb.dismiss();
				String body = Tools.formatString(new String(responseBody));
				try {
					JSONArray infos = new JSONArray(body);
					if (infos.length() > 0) {
						ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
						JSONObject obj;
						for (int i = 0; i < infos.length(); i++) {
							obj = infos.getJSONObject(i);
							HashMap<String, String> data = new HashMap<String, String>();
							switch (flag) {
							case TYPE_PROVINCE:
							case TYPE_CITY:
							case TYPE_COUNTY:
								// Location replies carry their id as placeid; any other flag reads
								// a plain id field.
								data.put("id", obj.getString("placeid"));
								data.put("name", obj.getString("name"));
								sp_data.add(data);
								break;
							default:
								data.put("id", obj.getString("id"));
								data.put("name", obj.getString("name"));
								sp_data.add(data);
								break;
							}
						}
						switch (flag) {

						// The saved name from the location store picks which entry to preselect,
						// looked up once for the id and again for the name; its id then becomes
						// parentid for the next level's request.
						case TYPE_PROVINCE:
							province_data = sp_data;
							province_id = province_data
									.get(Tools.getIndexOfList(sp_data,
											latlngsp.getString("province", null)))
									.get("id");
							province_name = province_data
									.get(Tools.getIndexOfList(sp_data,
											latlngsp.getString("province", null)))
									.get("name");
							tv_item_sheng.setText(province_name);
							RequestParams params_city = new RequestParams();
							params_city.put("action", "getCity");
							params_city.put("table", "xzqy");
							params_city.put("parentid", province_id);
							params_city.put("params", "{\"newinfo\":\"true\"}");
							getSpinnerData("customer", params_city,
									TYPE_CITY);

							break;
						case TYPE_CITY:
							city_data = sp_data;
							city_id = city_data.get(
									Tools.getIndexOfList(sp_data,
											latlngsp.getString("city", null)))
									.get("id");
							city_name = city_data.get(
									Tools.getIndexOfList(sp_data,
											latlngsp.getString("city", null)))
									.get("name");
							tv_item_shi.setText(city_name);
							RequestParams params_county = new RequestParams();
							params_county.put("action", "getCounties");
							params_county.put("table", "xzqy");
							params_county.put("parentid", city_id);
							params_county.put("params", "{\"newinfo\":\"true\"}");
							getSpinnerData("customer", params_county,
									TYPE_COUNTY);
							break;
						// The county reply ends the chain without a further request.
						case TYPE_COUNTY:
							county_data = sp_data;
							county_id = county_data.get(
									Tools.getIndexOfList(sp_data,
											latlngsp.getString("county", null)))
									.get("id");
							county_name = county_data.get(
									Tools.getIndexOfList(sp_data,
											latlngsp.getString("county", null)))
									.get("name");
							tv_item_qu.setText(county_name);
							break;

						}
					}
				} catch (JSONException e) {
					new SnackBar(Chart_CP_XS_QY_sousuo.this, "解析错误.请稍后再试", "确定",
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
								}
							}).show();
				}

			}

			@Override
			public void onFail(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// On failure only the progress dialog closes; nothing is shown and the lists keep
				// their old contents.
				pb.dismiss();
			}
		});
	}

	/**
	 * Opens the list dialog for the level matching the clicked view's id; other ids do nothing.
	 */
	class BtnListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.tv_item_province:
				typeDialog(province_data, TYPE_PROVINCE);
				break;
			case R.id.tv_item_city:
				typeDialog(city_data, TYPE_CITY);
				break;
			case R.id.tv_item_county:
				typeDialog(county_data, TYPE_COUNTY);
				break;
			}

		}
	}

	/**
	 * Pager adapter with a single tab; getCount follows the length of tabName.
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
		public View getViewForTab(int position, View convertView,
				ViewGroup container) {
			if (convertView == null) {
				// A recycled tab view is reused as is and only its text is set; the view must be a
				// TextView for the cast below.
				convertView = inflate
						.inflate(R.layout.frame_tabtext, container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(tabName[position]);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// Every position returns the same chart_Frame_One instance created in init.
			switch (position) {
			case 0:
				return chart_Frame_One;
			default:
				return chart_Frame_One;
			}
		}
	}

}
