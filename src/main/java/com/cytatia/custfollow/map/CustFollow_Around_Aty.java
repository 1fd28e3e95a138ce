/*
 * Shows the user's position on a map and marks the customers the server reports nearby, then opens
 * a customer's detail screen on request. The first location fix reaching the listener centers the
 * map once and calls getcust with that fix's coordinates. getcust posts them to the location
 * endpoint and passes each parsed record to addPoint, which adds a marker carrying the record in
 * its extra info. Tapping a marker shows a small info window; tapping that window calls
 * getCustInfo, which fetches the full customer and starts the detail activity. The map view's
 * resume, pause and destroy calls follow the activity's own.
 */
package com.cytatia.custfollow.map;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.cytatia.customer.Customer_Json;
import com.cytatia.customer.Customer_Model_Info;
import com.cytatia.customer.info.Customer_TabMain;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.App_Application;
import com.renvara.BaseActivity;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.widgets.SnackBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the map, the shared location client and the list of customers loaded for the current fix.
 */
public class CustFollow_Around_Aty extends BaseActivity {
    private MapView mMapView = null; // 地图相关
    private BaiduMap mBaiduMap = null;
    /**
     * Last non-null fix handed to the listener; it is stored but not read elsewhere in this class.
     */
    private BDLocation loc;
    private LocationClient mLocClient;
    private BDLocationListener mListener = new MyLocationListener();


    /**
     * Filled by getcust and never cleared here, so it keeps every customer parsed so far.
     */
    private List<Cust_Info> points;

    /**
     * Becomes true after the first fix has centered the map and started the customer query, so
     * later fixes only move the location marker.
     */
    private boolean isshow = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custfollow_around_aty);
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // Normal mode keeps the camera still on location updates; the centering is done once by
        // hand in the listener.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
        mBaiduMap.setMyLocationEnabled(true);
        // The client belongs to the application, so this screen only starts it or asks it for a
        // fresh fix and never stops it.
        mLocClient = ((App_Application) getApplication()).baiduLocationClient;
        // A stopped client is started; one already running is asked for a new fix so this screen
        // still receives a callback.
        if (!mLocClient.isStarted()) {
            mLocClient.start();
        } else {
            mLocClient.requestLocation();
        }
        // The listener stays registered until onDestroy, where it is removed from the shared
        // client.
        mLocClient.registerLocationListener(mListener);
        points = new ArrayList<>();
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            /**
             * 地图单击事件回调函数
             *
             * @param point 点击的地理坐标
             */
            public void onMapClick(LatLng point) {
                // A tap on empty map closes any open customer info window.
                mBaiduMap.hideInfoWindow();
            }

            /**
             * 地图内 Poi 单击事件回调函数
             *
             * @param poi 点击的 poi 信息
             */
            public boolean onMapPoiClick(MapPoi poi) {
                // Returning false leaves POI taps to the map's default handling.
                return false;
            }
        });

    }

    /**
     * Posts the current coordinates and a search distance of "40000", both as strings inside a
     * JSON "data" field, and turns the reply into markers. The progress dialog is dismissed on
     * both success and failure.
     */
    public void getcust(String latitude,String lontitude) {
        final ProgressDialog pb = ProgressDialog.show(this,null , "正在努力加载中...");
        RequestParams params=new RequestParams();
        params.put("action", "getSurroundCust");
        params.put("table", "khxx");
        params.put("mobile", "true");
        JSONObject data = new JSONObject();
        try {
            data.put("lat1", latitude);
            data.put("long1", lontitude);
            data.put("distance", "40000");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The coordinates travel as one JSON string in the "data" form field, not as separate form
        // fields.
        params.put("data", data.toString());
        BaseNet support = new BaseNet(this);
        support.post(Config.getrootpath() + "location", params,
                new BaseNet.ResultListener() {
                    @Override
                    public void onSuccess(int code, Header[] headers, String response) {
                        pb.dismiss();

                        try {
                            // A reply that is not a JSON array lands in the outer catch and shows
                            // the "no nearby customers" toast.
                            JSONArray custs = new JSONArray(response);
                            if(custs.length()==0){
                                Toast.makeText(CustFollow_Around_Aty.this, "未发现周边客户", Toast.LENGTH_SHORT).show();
                            }
                            for (int i = 0; i < custs.length(); i++) {
                                JSONObject info = custs.getJSONObject(i);
                                // An entry missing a numeric longitude, latitude or distance, or
                                // an id or name, is dropped by this inner catch while the other
                                // entries still load.
                                try {
                                    double longitude = info.getDouble("longitude");
                                    double latitude = info.getDouble("latitude");
                                    double distance = info.getDouble("distance");

                                    // The distance is formatted to two decimals, e.g. 1234.5
                                    // becomes "1234.50", which the info window later shows as "距离约
                                    // 1234.50 米". The constructor takes latitude before longitude.
                                    points.add(new Cust_Info(String.format("%.2f",distance), info.getString("id"), latitude, longitude, info.getString("name")));
                                } catch (Exception e) {
                                }
                            }

                            // All points in the list get a marker, including any kept from an
                            // earlier call.
                            if (points.size() > 0) {
                                for(int i =0;i <points.size();i++){
                                    addPoint(points.get(i));
                                }

                            } else {
                                Toast.makeText(CustFollow_Around_Aty.this, "未发现周边客户", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(CustFollow_Around_Aty.this, "未发现周边客户", Toast.LENGTH_SHORT).show();

                        }

                    }

                    @Override
                    public void onFail(int code, Header[] headers, byte[] errorResponse, Throwable exception) {
                        pb.dismiss();

                    }
                });
    }

    /**
     * Adds one marker at the customer's position and puts the customer object into the marker's
     * extra info under "info".
     */
    public void addPoint(final Cust_Info cust_Info) {
        //将客户对象序列化 在点击 marker 时反序列化得到 客户对象
        Bundle bundle = new Bundle();
        // The marker keeps its own copy of the customer, so the click handler can read it back
        // from the marker that was tapped.
        bundle.putSerializable("info", cust_Info);
        BitmapDescriptor st_bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
        OverlayOptions st_option = new MarkerOptions().position(cust_Info.getLatLng())
                .icon(st_bitmap).extraInfo(bundle);
        mBaiduMap.addOverlay(st_option);
        // The map holds only one marker click listener, so each call replaces the previous one.
        // This works because the handler reads the customer from the tapped marker rather than
        // from this call's argument.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The extra info set in addPoint is read back here; "info" must match the key used
                // when the marker was built.
                Bundle bundle = marker.getExtraInfo();
                final Cust_Info cust_Info = (Cust_Info) bundle.getSerializable("info");
                LayoutInflater inflater = LayoutInflater.from(CustFollow_Around_Aty.this);
                View view = inflater.inflate(R.layout.tip, null);
                // The whole inflated tip view acts as the button that loads the customer's full
                // record.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getCustInfo(cust_Info.getId());
                    }
                });
                TextView name = (TextView) view.findViewById(R.id.name);
                name.setText(cust_Info.getName());
                TextView distance = (TextView) view.findViewById(R.id.distance);
                distance.setText("距离约 " + cust_Info.getDistance() + " 米");
                // The window is anchored at the customer's position, and -50 is passed as its
                // vertical offset from that point.
                InfoWindow mInfoWindow = new InfoWindow(view, cust_Info.getLatLng(), -50);
                mBaiduMap.showInfoWindow(mInfoWindow);
                // Returning true marks the tap as handled by this listener.
                return true;
            }
        });

    }
    /// 获取客户信息
    public void getCustInfo(final String id) {
        // Queries the customer endpoint for the khxx row whose id equals the given id, then opens
        // Customer_TabMain with the parsed customer. Parse errors and connection errors each show
        // a snackbar.
        final ProgressDialog pb = ProgressDialog.show(this,null , "正在努力加载中...");
        RequestParams params = new RequestParams();
        params.put("action", "getBeans");
        params.put("table", "khxx");
        params.put("mobile", "true");
        //拼接Json
        JSONObject paramsInfo = new JSONObject();
        try {
            paramsInfo.put("table", "khxx");
            // The filter goes under the key "idEQ" inside the JSON "params" field.
            paramsInfo.put("idEQ", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("params", paramsInfo.toString());
        BaseNet support = new BaseNet(this);
        support.post(Config.getrootpath() + "customer", params,
                new BaseNet.ResultListener() {
                    @Override
                    public void onSuccess(int code, Header[] headers, String response) {
                        String json = Tools.formatString(new String(response));
                        pb.dismiss();
                        try {
                            // Only the first element of the reply array is used; an empty array
                            // makes getJSONObject(0) throw and leads to the parse-error snackbar.
                            final JSONArray jsonArray1 = new JSONArray(json);
                            Customer_Model_Info cust = new Customer_Model_Info();
                            JSONObject jsonObject = jsonArray1.getJSONObject(0);
                            cust = Customer_Json.getCustomer(jsonObject);
                            // The parsed customer goes to the detail screen as a serializable
                            // extra under "info".
                            Intent intent = new Intent(CustFollow_Around_Aty.this, Customer_TabMain.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("info", cust);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } catch (JSONException e) {
                            // The snackbar's button listener is empty, so pressing it only closes
                            // the message.
                            new SnackBar(CustFollow_Around_Aty.this, "客户信息解析失败.", "确定",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }).show();
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail(int code, Header[] headers, byte[] errorResponse, Throwable exception) {
                        pb.dismiss();
                        // The HTTP status code from the failure callback is added to the message.
                        new SnackBar(CustFollow_Around_Aty.this, "客户信息服务器连接错误.错误码:" + code, "确定",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                    }
                });

    }

    public void btnListener(View v) {
        // Only menu_return is handled and it closes this screen; any other id is ignored.
        switch (v.getId()) {
            // 返回
            case R.id.menu_return:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 定位
     *
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null fixes are skipped, so neither the map nor the customer query is affected by
            // them.
            if (location != null) {
                loc = location;
                MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                        .direction(location.getDirection())// 此处设置开发者获取到的方向信息，顺时针0-360
                        .latitude(location.getLatitude())// 定位数据的纬度信息
                        .longitude(location.getLongitude())// 定位数据的经度信息
                        .build();
                mBaiduMap.setMyLocationData(locData);
                // Only the first fix centers the map at zoom 11 and starts the customer query.
                if (!isshow) {
                    MapStatus mMapStatus = new MapStatus.Builder().target(new LatLng(location.getLatitude(), location.getLongitude())).zoom(11)
                            .build();
                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                    mBaiduMap.setMapStatus(mMapStatusUpdate);
                    // The coordinates are converted to strings by concatenating them with an empty
                    // string before being sent.
                    getcust(location.getLatitude()+"",location.getLongitude()+"");
                    isshow=true;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed from the shared client so it stops sending fixes to this closed
        // screen, while the client itself keeps running.
        mLocClient.unRegisterLocationListener(mListener);
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view needs the activity's resume, pause and destroy calls passed on to it, as
        // done in these three methods.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }
}
