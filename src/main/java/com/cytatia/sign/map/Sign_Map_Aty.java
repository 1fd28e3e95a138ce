/*
 * Shows one salesperson's location trail for a date range on a Baidu map. On create it reads an
 * optional "info" bean from the launching intent, starts or refreshes the application's shared
 * LocationClient, and loads a default user and range through getPoints. The name view's tag holds
 * the selected user id, and both the search button and the result from Sign_Map_Aty_sousuo
 * (request code 99) clear the map and call getPoints again with it. getPoints posts the query,
 * turns "trendsList" into LatLng points and draws a route with addCustomElementsDemo for two or
 * more points, or a single marker with addPoint.
 */
package com.cytatia.sign.map;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.cytatia.mydialog.Search_Saler_Dialog;
import com.cytatia.sign.LocationPrincipalsBean;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.DatePicker2;
import com.cytatia.tools.Tools;
import com.renvara.App_Application;
import com.renvara.BaseActivity;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sign_Map_Aty extends BaseActivity {

	// 百度地图
	private MapView mMapView = null;
	private BaiduMap mBaiduMap = null;
	// 声明LocationClient类
	private LocationClient mLocClient;
	private ImageView menu_search;
	private Button search;
	private TextView name;
	private DatePicker2 time;
	private LocationPrincipalsBean newsinfo;
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_map_aty);
		try {
			intent = getIntent();
			// If the extra is absent, newsinfo stays null. getUserId_2 dereferences it only when
			// the "type" extra is "0".
			newsinfo=(LocationPrincipalsBean) intent.getSerializableExtra("info");
		} catch (Exception e) {
			e.printStackTrace();
		}
    mMapView = (MapView) findViewById(R.id.bmapView);
		name=(TextView) findViewById(R.id.name);
		menu_search=(ImageView) findViewById(R.id.menu_search);
		menu_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(Sign_Map_Aty.this,Sign_Map_Aty_sousuo.class);
				startActivityForResult(intent, 99);
				
			}
		});
		time=(DatePicker2) findViewById(R.id.time);
		search=(Button) findViewById(R.id.search);
		mBaiduMap = mMapView.getMap();
		// The client belongs to the Application and is shared. It is started only once; later
		// visits just ask it for a fresh fix.
		mLocClient = ((App_Application) getApplication()).baiduLocationClient;
		if (!mLocClient.isStarted()) {
			mLocClient.start();
		} else {
			mLocClient.requestLocation();
		}
		
		name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new Search_Saler_Dialog(Sign_Map_Aty.this, new Search_Saler_Dialog.onItemSelectListener() {
					
					@Override
					public void onSuccess(String cust_id, String cust_name) {
						name.setText(cust_name);
						// The tag, not the displayed text, is what the search button sends as the
						// user id.
						name.setTag(cust_id);
					}
					
					@Override
					public void onFail(String result) {
						
					}
				});
			}
		});
		
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Draws the picked salesperson's trail for the picked day.
				mBaiduMap.clear();
				// The tag is null if nothing set it yet; getPoints then shows a toast and sends no
				// request.
				getPoints((String) name.getTag(), time.getText(), time.getText());
			}
		});
		
		// getUserId_2 also writes the name text and tag, so a later search button press reuses
		// this user.
		getPoints(getUserId_2(), Tools.getThisTime_qi(false), Tools.getThisTime(true));
    

	}

	/**
	 * Takes the id from the intent's bean when "type" is "0", otherwise from the saved login
	 * preferences. It returns null when there is no intent or no stored "id". Either way it
	 * mirrors the result into the name view.
	 */
	private String getUserId_2(){
		String my_id=null;
		if(intent!=null){
			if("0".equals(intent.getStringExtra("type"))){
				my_id=newsinfo.getId()+"";
				String my_name=newsinfo.getName();
				name.setText(my_name);
				name.setTag(my_id);
			}else {
				SharedPreferences sp = getSharedPreferences("com.lianxiang.login", 0);
				  my_id= sp.getString("id", null);
				String my_name=sp.getString("username", null);
				name.setText(my_name);
				name.setTag(my_id);
			}
		 
		}
		return my_id;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code is checked. If the search screen closes without a result, data is
		// null, and the catch below swallows the exception, so the map is left as it was.
		if(requestCode==99){
			try {
				String kai=data.getStringExtra("kaishi");
				String jie=data.getStringExtra("jieshu");
				// A salesperson picked on the search screen replaces the launching user.
				String id=data.getStringExtra("id");
				mBaiduMap.clear();
				// The search screen tags its name view with "" until a salesperson is picked. An
				// empty id therefore falls back to the default user from getUserId_2.
				getPoints(TextUtils.isEmpty(id) ? getUserId_2() : id, kai, jie);
			} catch (Exception e) {
			}
	
		}
		
	}
	
	// 得到位置
		public void getPoints(String userid, String timeString,String timeString1) {
			// A null id yields only a toast. No dialog or request is started.
			if (userid == null) {
				Toast.makeText(this, "无法获取当前人员位置", 0).show();
			} else {
				final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
				RequestParams params = new RequestParams();
				params.put("table", "wzgl");
				JSONObject data = new JSONObject();
				try {
					// The ids are sent as a string shaped like a JSON array, e.g. userid "12"
					// becomes "[12]", not as a JSONArray value.
					data.put("ids", "[" + userid + "]");
					data.put("begindate", timeString);
					data.put("enddate", timeString1);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				params.put("params", Tools.formatString(data.toString()));
				new BaseNet(this).post(Config.getrootpath() + "location?action=getSalerTrends&flag=time", params, new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseBody) {
						System.out.print("我的路线"+responseBody);
						pb.dismiss();
						// Bodies of ten characters or fewer are treated as "no data" without being
						// parsed.
						if (responseBody.length() > 10) {
							try {
								// Expects a top-level array whose first object holds "trendsList".
								// LatLng takes latitude first, so the two fields are swapped when
								// the point is built below.
								JSONArray trendsList = new JSONArray(responseBody).getJSONObject(0).getJSONArray("trendsList");
								List<LatLng> points = new ArrayList<LatLng>();
								for(int i =0;i<trendsList.length();i++){
									JSONObject info = trendsList.getJSONObject(i);
									// A bad entry only shows a toast and is skipped, so the
									// remaining points are still drawn.
									try {
										double longitudeafter = info.getDouble("longitudeafter");
										double latitudeafter =info.getDouble("latitudeafter");
										LatLng point = new LatLng(latitudeafter, longitudeafter);
										points.add(point);
										
										
										
									} catch (Exception e) {
										Toast.makeText(Sign_Map_Aty.this, "解析失败", 0).show();
									}
								}
								// Two or more points form a route with start and end markers;
								// exactly one gets only a marker.
								if(points.size()>1){
									addCustomElementsDemo(points);
								}else if(points.size()==1){
									addPoint(points.get(0));
								}else {
									Toast.makeText(Sign_Map_Aty.this, "暂无位置信息", 0).show();
									// With no points, it falls back to the last position cached
									// under "lontitude" (spelled as stored) and "latitude". A
									// missing key makes parseDouble("") throw, which leads to the
									// second toast.
									SharedPreferences locsp = getSharedPreferences("com.lianxiang.locinfo", 0);
									try {
										double longitudeafter =Double.parseDouble(locsp.getString("lontitude", ""));
										double latitudeafter = Double.parseDouble(locsp.getString("latitude", "")) ;
										LatLng point = new LatLng(latitudeafter, longitudeafter);
										addPoint(point);
									} catch (Exception e) {
										Toast.makeText(Sign_Map_Aty.this, "暂无位置信息", 0).show();
									}
								}
							} catch (JSONException e) {
								Toast.makeText(Sign_Map_Aty.this, "路线解析失败", 0).show();
							}
						} else {
							Toast.makeText(Sign_Map_Aty.this, "数据获取失败", 0).show();
						}
					}
					@Override
					public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						pb.dismiss();
						Toast.makeText(Sign_Map_Aty.this, "服务器连接错误.", 0).show();
					}
				});
			}
		}
		
		// 得到位置
		public void getPoints1(String userid, String timeString) {
			if (userid == null) {
				Toast.makeText(this, "无法获取当前人员位置", 0).show();
			} else {
				final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
				RequestParams params = new RequestParams();
				params.put("action", "getSalerTrends");
				params.put("table", "wzgl");
				JSONObject data = new JSONObject();
				try {
					data.put("ids", "[" + userid + "]");
					data.put("nowdate", timeString);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				params.put("params", Tools.formatString(data.toString()));
				new BaseNet(this).post(Config.getrootpath() + "location", params, new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseBody) {
						pb.dismiss();
						if (responseBody.length() > 10) {
							try {
								JSONArray trendsList = new JSONArray(responseBody).getJSONObject(0).getJSONArray("trendsList");
								List<LatLng> points = new ArrayList<LatLng>();
								for(int i =0;i<trendsList.length();i++){
									JSONObject info = trendsList.getJSONObject(i);
									try {
										double longitudeafter = info.getDouble("longitudeafter");
										double latitudeafter =info.getDouble("latitudeafter");
										LatLng point = new LatLng(latitudeafter, longitudeafter);
										points.add(point);
										
										
										
									} catch (Exception e) {
										Toast.makeText(Sign_Map_Aty.this, "解析失败", 0).show();
									}
								}
								if(points.size()>1){
									addCustomElementsDemo(points);
								}else if(points.size()==1){
									addPoint(points.get(0));
								}else {
									Toast.makeText(Sign_Map_Aty.this, "暂无位置信息", 0).show();
									SharedPreferences locsp = getSharedPreferences("com.lianxiang.locinfo", 0);
									try {
										double longitudeafter =Double.parseDouble(locsp.getString("lontitude", ""));
										double latitudeafter = Double.parseDouble(locsp.getString("latitude", "")) ;
										LatLng point = new LatLng(latitudeafter, longitudeafter);
										addPoint(point);
									} catch (Exception e) {
										Toast.makeText(Sign_Map_Aty.this, "暂无位置信息", 0).show();
									}
								}
							} catch (JSONException e) {
								Toast.makeText(Sign_Map_Aty.this, "路线解析失败", 0).show();
							}
						} else {
							Toast.makeText(Sign_Map_Aty.this, "数据获取失败", 0).show();
						}
					}
					@Override
					public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						pb.dismiss();
						Toast.makeText(Sign_Map_Aty.this, "服务器连接错误.", 0).show();
					}
				});
			}
		}
	

		/**添加坐标点
		 * @param point
		 */
		public void addPoint(LatLng point){
			
			 // Marks the point with the start icon and centres the map on it at zoom 14, without
			 // clearing existing overlays.
			 BitmapDescriptor st_bitmap = BitmapDescriptorFactory
	                    .fromResource(R.drawable.icon_st);
	    	// build MarkerOption，添加起点
	            OverlayOptions st_option = new MarkerOptions().position(point)
	                    .icon(st_bitmap);
	            mBaiduMap.addOverlay(st_option);
	        	MapStatus mMapStatus = new MapStatus.Builder()
				.target(point).zoom(14)
				.build();
				// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
				mBaiduMap.setMapStatus(mMapStatusUpdate);
			
			
		}
		
	// 覆盖物
	public void addCustomElementsDemo(List<LatLng> points) {

		// Callers pass at least two points, so the first and last elements are distinct list
		// entries.
		System.out.print("起点"+points.get(0).longitude+"终点"+points.get(points.size()-1).longitude);

		
		
		BitmapDescriptor st_bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_st);
		// build MarkerOption，添加起点
		OverlayOptions st_option = new MarkerOptions().position(points.get(0))
				.icon(st_bitmap);
		mBaiduMap.addOverlay(st_option);

		BitmapDescriptor en_bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_en);
		// build MarkerOption,添加终点
		OverlayOptions en_option = new MarkerOptions()
				.position(points.get(points.size() - 1)).icon(en_bitmap);
		mBaiduMap.addOverlay(en_option);

		OverlayOptions ooPolyline = new PolylineOptions()
				.width(10)
				.color(0xAAFF0000).points(points);
		mBaiduMap.addOverlay(ooPolyline);

		// Centres on the last point, i.e. the end of the trail, at zoom 14.
		MapStatus mMapStatus = new MapStatus.Builder()
				.target(points.get(points.size()-1)).zoom(14)
				.build();
		// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);

	}
	
	public void btnListener(View v) {
		switch (v.getId()) {
		// Only the return button is handled; any other view id is ignored.
		case R.id.menu_return:
			finish();
			break;

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// MapView must be told of the activity's lifecycle, so each callback is forwarded to it.
		mMapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

}
