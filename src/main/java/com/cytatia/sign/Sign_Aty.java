/*
 * Shows the sign-in screen, tracks whether the shared location client has a usable fix, and posts
 * sign-in or sign-out records to the workSign endpoint. The location listener only flips
 * isLoctrue; the address and coordinates that get sent come from the SharedPreferences file opened
 * in onCreate, not from the location callback. A button tap opens addDialog, whose confirm button
 * either calls sign with "signIn" or "signOut" or, when there is no fix, sends a
 * permission-settings intent. sign shows a progress dialog, posts the form and reports the
 * server's reply through infoDialog or a SnackBar. The clock view is started and stopped from the
 * lifecycle callbacks.
 */
package com.cytatia.sign;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.cytatia.sign.list.Sign_List_Aty;
import com.cytatia.sign.map.Sign_Map_Aty;
import com.cytatia.sign.point.Sign_Point_Aty;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.App_Application;
import com.renvara.BaseActivity;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.widgets.SnackBar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Sign_Aty extends BaseActivity {
    private SharedPreferences sp;
    private LocationClient mLocClient;
    /**
     * Kept as a field so onDestroy can unregister this same instance from the application-wide
     * client.
     */
    private MyLocationListenner mMyLocationListener;
    /**
     * True only when the latest location callback reported a GPS or network fix. It stays false
     * until the first callback arrives, so an early tap shows the failure message.
     */
    private boolean isLoctrue = false;
    private Sign_TimeView timeview;
    /**
     * Holds whichever dialog was built last. The button listeners read this field when clicked
     * rather than keeping a reference to their own dialog.
     */
    private MaterialDialog alert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_aty_main);

        mMyLocationListener = new MyLocationListenner();
        // The client belongs to the application object and outlives this screen, so it is never
        // stopped here; this screen only adds a listener to it.
        mLocClient = ((App_Application) getApplication()).baiduLocationClient;
        mLocClient.registerLocationListener(mMyLocationListener);

        // If the client was already started elsewhere, requestLocation asks it for a new result so
        // that the newly registered listener gets a callback.
        if (!mLocClient.isStarted()) {
            mLocClient.start();
        } else {
            mLocClient.requestLocation();
        }

        sp = getSharedPreferences("com.lianxiang.locinfo", MODE_PRIVATE);
        timeview = (Sign_TimeView) findViewById(R.id.sign_timeview);
    }

    /**
     * 点击事件监听
     * @param v
     */
    public void btnListener(View v) {
        // Dispatches on the tapped view's id. Both sign buttons go through addDialog, with true
        // meaning sign-in and false meaning sign-out.
        switch (v.getId()) {
            case R.id.menu_return:
                finish();
                break;
            case R.id.sign_ok_btn:
                addDialog(true);
                break;
            case R.id.sign_ce_btn:
                addDialog(false);
                break;
            case R.id.sign_map_btn:
                startActivity(new Intent(this,Sign_Map_Aty.class));
                break;
            case R.id.sign_point_btn:
                startActivity(new Intent(this,Sign_Point_Aty.class));
                break;
            case R.id.sign_list_btn:
                startActivity(new Intent(this,Sign_List_Aty.class));
                break;
            case R.id.sign_list_tongji:
                startActivity(new Intent(this,Sign_List_TongJi.class));
            default:
                break;
        }
    }
    /**
     * 提交签到或签退请求
     */
    public void sign(String action) {
        // This dialog is dismissed in onSuccess and in onFail, and nowhere else.
        final ProgressDialog pb=ProgressDialog.show(this, null, "正在努力加载中...");
        RequestParams params=new RequestParams();
        // The form carries the action and table name at the top level, and the per-action fields
        // again as a JSON string under data.
        params.put("action", action);
        params.put("table", "gzkq");
        params.put("mobile", "true");
        JSONObject data=new JSONObject();
        try {
            data.put("table", "gzkq");
            // Only "signIn" and "signOut" add the site and coordinates, each under its own field
            // prefix; any other action would send just the table name. Missing preference values
            // fall back to a placeholder address and empty coordinate strings.
            switch (action) {
                case "signIn":
                    data.put("signinSite", sp.getString("locinfo","暂无地址"));
                    data.put("signinLongBefore", sp.getString("lontitude",""));
                    data.put("signinLatiBefore", sp.getString("latitude",""));
                    break;
                case "signOut":
                    data.put("signoutSite", sp.getString("locinfo","暂无地址"));
                    data.put("signoutLongBefore", sp.getString("lontitude",""));
                    data.put("signoutLatiBefore", sp.getString("latitude",""));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", data.toString());
        new BaseNet(this).post(Config.getrootpath()+"workSign", params, new BaseNet.ResultListener() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseBody) {
                pb.dismiss();
                String body=Tools.formatString(new String(responseBody));
                JSONObject obj;
                try {
                    obj = new JSONObject(body);
                    // A state of "1" appends the server time to the message; any other state shows
                    // info alone. Both cases keep the screen open, because isCloseWindow is false.
                    if ("1".equals(obj.getString("state"))) {
                        infoDialog(obj.getString("info")+"\n"+obj.getString("time"), false);
                    }else {
                        infoDialog(obj.getString("info"), false);
                    }
                } catch (JSONException e) {
                    // Reached when the body is not JSON, or lacks state or info, or lacks time
                    // when state is "1". The SnackBar's click handler is empty.
                    new SnackBar(Sign_Aty.this, "考勤结果解析失败，请稍后再试", "确定", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int statusCode, Header[] headers,
                               byte[] responseBody, Throwable error) {
                pb.dismiss();
                // The status code is shown as BaseNet passes it, and no retry is made.
                new SnackBar(Sign_Aty.this, "考勤服务器连接错误.错误码:"+statusCode, "确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            }
        });
    }

    /**
     * isSign chooses both the wording and the action. isLoctrue is read once while the dialog is
     * built, so a fix that arrives while the dialog is open does not change it.
     */
    private void addDialog(final boolean isSign) {
        alert=null;
        alert=new MaterialDialog(this)
                .setTitle("提示")
                .setMessage(!isLoctrue?"定位失败，请点击重试。\n或检查本软件的定位权限再试.\n\n设置>应用信息>权限管理\n或者某些杀毒软件>隐私行为监控>权限设置\n找到\"获取位置信息\"权限,设置为允许":"当前地点：\n"+sp.getString("locinfo","暂无地址")+"\n\n确定"+(isSign?"签到?":"签退?"))
                .setNegativeButton("取消",new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                    }
                });
        // With a fix, confirming closes the dialog and submits. Tapping outside is disabled, so
        // the user must choose with a button.
        if (isLoctrue) {
            alert.setPositiveButton("确定", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            alert.dismiss();
                            if (isSign) {
                                sign("signIn");
                            }else {
                                sign("signOut");
                            }
                        }
                    })
                    .setCanceledOnTouchOutside(false);
        }else {
            // Without a fix, the confirm button does not close the dialog. It sends a custom
            // intent carrying this app's package name, and if no activity accepts it the exception
            // is only printed.
            alert.setPositiveButton("确定", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent=new Intent("com.meizu.safe.security.SHOW_APPSEC");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra("packageName", getString(R.string.packageName));
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            })
                    .setCanceledOnTouchOutside(false);
        }
        alert.show();
    }

    /**
     * When isCloseWindow is true, the activity also finishes after the user confirms; every call
     * in this class passes false.
     */
    private void infoDialog(String info,final boolean isCloseWindow){
        alert=null;
        alert=new MaterialDialog(this)
                .setTitle("提示")
                .setMessage(info)
                .setPositiveButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                        if (isCloseWindow) {
                            finish();
                        }
                    }
                })
                .setCanceledOnTouchOutside(false);
        alert.show();
    }

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            System.out.println(">>>>>>>签到的监听器>>>>");
            // Any other location type, including failures, clears the flag. One bad callback after
            // a good one therefore disables signing again.
            if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                isLoctrue=true;
            }else {
                isLoctrue=false;
            }
        }
    }

    @Override
    protected void onPause() {
        // stopTimeView runs from onPause, onStop and onDestroy, and startTimeView from onRestart
        // and onResume, so each can be called more than once in a row.
        timeview.stopTimeView();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mLocClient.unRegisterLocationListener(mMyLocationListener);
        timeview.stopTimeView();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        timeview.startTimeView();
        super.onRestart();
    }

    @Override
    protected void onStop() {
        timeview.stopTimeView();
        super.onStop();
    }

    @Override
    protected void onResume() {
        timeview.startTimeView();
        super.onResume();
    }
}
