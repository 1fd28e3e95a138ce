/*
 * Shows customers as markers on a Baidu map, follows the device location, and lets the user search
 * customers by name. onCreate wires the map, search box, result list and the application-wide
 * location client, then requests positions through CL_NetUtil with an empty name. Each response
 * lands in sucess, which stores the list, redraws every marker and rebinds the list adapter, while
 * error shows a toast. Each change in the search box issues a new request. Tapping a marker opens
 * a bubble built from the CustomerPoint stored in that marker's extra-info bundle.
 */
package com.cytatia.customerlocation;

import android.app.ProgressDialog;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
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
import com.cytatia.callback.CustomerCallBack;
import com.renvara.App_Application;
import com.renvara.BaseActivity;
import com.renvara.R;

import java.util.List;

public class Customer_Location_Aty extends BaseActivity implements CustomerCallBack, SearchView.OnQueryTextListener {
    ListView listView;
    ProgressDialog mDialog;
    private MapView mMapView = null;
    private BaiduMap mBaiduMap = null;
    /**
     * Latest customer list from sucess; the list-item handler indexes into it by position, so it
     * has to match the adapter's rows.
     */
    List<CustomerPoint> info;
    LatLng latLng = null;
    Marker marker = null;
    SearchView searchView;
    BaiDuNaviAdapter baiDuNaviAdapter;
    InfoWindow mInfoWindow;
    private BDLocation loc;

    private LocationClient mLocClient;
    private BDLocationListener mListener = new MyLocationListener();
    OverlayOptions overlayOptions = null;
    /**
     * Number of times a location fix has recentred the map; MyLocationListener stops recentring
     * once it reaches two.
     */
    private int ismax = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_location_aty);
        mMapView = (MapView) findViewById(R.id.bmapView1);
        mMapView.showScaleControl(false);

        mDialog = new ProgressDialog(this);
        mBaiduMap = mMapView.getMap();
        searchView = (SearchView) findViewById(R.id.et_nav);
        // FOLLOWING mode with direction enabled keeps the map tracking the my-location dot once
        // location data is set.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null));
        mBaiduMap.setMyLocationEnabled(true);
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fills the search box with the tapped customer's name and submits it, then hides
                // the list.
                searchView.setQuery(info.get(position).getName(), true);
                listView.setVisibility(View.GONE);

            }
        });
        mLocClient = ((App_Application) getApplication()).baiduLocationClient;
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(false);
        searchView.setQueryHint("输入客户姓名");
        // The client comes from the application object and may already be running; it is started
        // only when stopped, otherwise an immediate fix is requested.
        if (!mLocClient.isStarted()) {
            mLocClient.start();
        } else {
            mLocClient.requestLocation();
        }
        mLocClient.registerLocationListener(mListener);
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            public boolean onMarkerClick(final Marker marker) {
                // Reads the CustomerPoint that addInfosOverlay stored under the key info in the
                // marker's bundle.
                CustomerPoint info = (CustomerPoint) marker.getExtraInfo().get("info");
                TextView location = new TextView(getApplicationContext());
                location.setBackgroundResource(R.drawable.chat_recv_bubble);
                location.setPadding(30, 20, 30, 50);
                location.setText("客户姓名：" + info.getName() + "\n客户类型：" + info.getClassname() + "\n客户级别：" + info.getTracelevel() + "\n联系方式：" + info.getReceivercell());
                LatLng ll = marker.getPosition();

                // Moves the anchor 47 screen pixels up from the marker, for example from y 500 to
                // 453, and converts it back to map coordinates so the bubble sits above the pin.
                Point p = mBaiduMap.getProjection().toScreenLocation(ll);
                p.y = p.y - 47;
                LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
                InfoWindow mInfoWindow = new InfoWindow(location, llInfo, -15);
                location.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        mBaiduMap.hideInfoWindow();
                    }
                });
                mBaiduMap.showInfoWindow(mInfoWindow);


                // Returning true marks the click as handled.
                return true;
            }
        });

        // An empty name requests the unfiltered list; the progress dialog shown next is dismissed
        // in sucess or error.
        CL_NetUtil.LoadData(this, this, "");
        mDialog.setMessage("正在加载客户信息...");
        mDialog.show();

    }

    /**
     * Adds a single marker for one customer and opens its bubble at once; unlike addInfosOverlay
     * it neither clears the map nor rewrites the coordinate strings before parsing them.
     */
    public void showinfo(CustomerPoint customerPoint) {
        if (customerPoint != null) {
            latLng = new LatLng(Double.valueOf(customerPoint.getLatitudeafter()), Double.valueOf(customerPoint.getLongitudeafter()));
            overlayOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory
                    .fromResource(R.drawable.customerpoint)).zIndex(5);
            marker = (Marker) (mBaiduMap.addOverlay(overlayOptions));
            Bundle bundle = new Bundle();
            bundle.putSerializable("info", customerPoint);
            marker.setExtraInfo(bundle);
            TextView location = new TextView(getApplicationContext());
            location.setBackgroundResource(R.drawable.chat_recv_bubble);
            location.setPadding(30, 20, 30, 50);
            location.setText("客户姓名：" + customerPoint.getName() + "\n客户类型：" + customerPoint.getClassname() + "\n客户级别：" + customerPoint.getTracelevel() + "\n联系方式：" + customerPoint.getReceivercell());
            LatLng ll = marker.getPosition();
            // Falls back to 0,0 when the marker has no position, and skips the bubble entirely
            // when the map has no projection.
            if (ll == null) {
                ll = new LatLng(0.00, 0.00);

            }
            if (mBaiduMap.getProjection() != null) {

                Point p = mBaiduMap.getProjection().toScreenLocation(ll);
                p.y = p.y - 47;
                LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);

                mInfoWindow = new InfoWindow(location, llInfo, -15);
                location.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        mBaiduMap.hideInfoWindow();
                    }
                });
                mBaiduMap.showInfoWindow(mInfoWindow);

            }

        }


    }

    /**
     * Clears all overlays before drawing one marker per customer, so each response fully replaces
     * the previous markers.
     */
    public void addInfosOverlay(List<CustomerPoint> customerPoints) {
        mBaiduMap.clear();


        for (CustomerPoint cp : customerPoints) {
            // Empty coordinates become the string 0.0 (0.00 + "" yields "0.0") so Double.valueOf
            // can parse them; such customers are drawn at latitude 0, longitude 0.
            if (cp.getLatitudeafter().equals("")) {
                cp.setLatitudeafter(0.00 + "");
            }
            if (cp.getLongitudeafter().equals("")) {
                cp.setLongitudeafter(0.00 + "");
            }
            latLng = new LatLng(Double.valueOf(cp.getLatitudeafter()), Double.valueOf(cp.getLongitudeafter()));
            overlayOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory
                    .fromResource(R.drawable.customerpoint)).zIndex(5);
            marker = (Marker) (mBaiduMap.addOverlay(overlayOptions));
            Bundle bundle = new Bundle();
            // The customer is attached to its marker so the marker click handler can rebuild its
            // bubble text.
            bundle.putSerializable("info", cp);
            marker.setExtraInfo(bundle);

        }

        // Centres on latLng, which holds the last position the loop set; with three customers the
        // map moves to the third one.
        MapStatusUpdate u = MapStatusUpdateFactory
                .newLatLng(latLng);
        mBaiduMap.setMapStatus(u);
    }

    /**
     * Handles only the return button; other view ids are ignored.
     */
    public void btnListener(View v) {
        switch (v.getId()) {

            case R.id.menu_return:
                finish();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client belongs to the application and outlives this activity, so its
        // listener is removed here to stop updates reaching this destroyed map.
        mLocClient.unRegisterLocationListener(mListener);
        mMapView.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

        mMapView.onPause();

    }

    /**
     * Dismisses the progress dialog, redraws the markers, and replaces the list adapter with a
     * fresh one over the same list stored in info.
     */
    @Override
    public void sucess(final List<CustomerPoint> customerPoints) {
        info = customerPoints;
        mDialog.dismiss();
        addInfosOverlay(customerPoints);
        baiDuNaviAdapter = new BaiDuNaviAdapter(this, customerPoints);
        listView.setAdapter(baiDuNaviAdapter);
        baiDuNaviAdapter.notifyDataSetChanged();

    }

    /**
     * Returning false leaves submit handling to the SearchView; searching already happens on each
     * text change.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        listView.setVisibility(View.VISIBLE);
        // Every change, including clearing the box, sends a new name request and shows the
        // progress dialog again.
        CL_NetUtil.LoadData(this, this, newText);
        mDialog.setMessage("正在加载客户信息...");
        mDialog.show();
        // Empty text drops the list filter and hides the list; otherwise the text becomes the
        // list's filter and the list is shown.
        if (TextUtils.isEmpty(newText)) {
            listView.clearTextFilter();
            listView.setVisibility(View.GONE);
        } else {
            listView.setFilterText(newText);
            listView.setVisibility(View.VISIBLE);
        }
        return true;
    }

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {

                // Keeps the latest fix in loc; the dot is updated on every non-null fix whatever
                // its type.
                loc = location;
                MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(location.getDirection()).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                // 设置定位数据
                mBaiduMap.setMyLocationData(locData);

                // Only the first two fixes with one of the listed location types recentre the map
                // at zoom 18; later fixes just move the location dot.
                if (ismax < 2) {
                    int locType = location.getLocType();
                    // center the map only on location types that carry a usable position
                    if (locType == 61 || locType == 65 || locType == 66
                            || locType == 68
                            || locType == 161) {
                        MapStatus mMapStatus = new MapStatus.Builder().target(new LatLng(location.getLatitude(), location.getLongitude())).zoom(18).build();
                        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                        mBaiduMap.setMapStatus(mMapStatusUpdate);
                        ismax++;
                    }
                }


            }
        }
    }

    /**
     * Used for network failures and for unparsable or null responses alike; the dialog is closed
     * either way.
     */
    @Override
    public void error() {
        Toast.makeText(Customer_Location_Aty.this, "加载客户信息失败", Toast.LENGTH_SHORT).show();
        mDialog.dismiss();
    }
}
