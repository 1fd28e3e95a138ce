/*
 * Lets the user pick search conditions (a product, start and end dates, and a province, city and
 * county) and hands a JSON string back to the calling screen with result code 99. onCreate reads
 * the account id, binds the views in init, then calls getTypeInfo. That starts a chain of
 * requests: each successful province or city list is stored, preselected by the saved location
 * name, and then triggers the request for the next level down. typeDialog shows a stored list, and
 * a pick updates the shared id, name and label fields and asks again for the lower levels. The
 * confirm button puts only the product id and the account id into the result.
 */
package com.cytatia.chart.cp_fh_pm;

import android.app.ProgressDialog;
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
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.widgets.SnackBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索条件页面，选择结果通过 setResult 返回
 */
public class Chart_Frame_Main_cp_fh_sousuo extends BaseFragmentActivity {

    private DrawerArrowDrawable drawerArrowDrawable;
    private float offset;
    private boolean flipped;
    private Chart_Frame_One_cp_fh_pm chart_Frame_One;
    private Resources resources;
    private ImageView menu_return;

    private FixedIndicatorView indicator;
    private LayoutInflater inflate;
    private LinearLayout menu_root;
    private TextView tv_item_sheng;
    private TextView tv_item_shi;
    private TextView tv_item_qu;
    private TextView name;
    private String proid;
    private ListView listView;
    private SimpleAdapter typeAdapter;
    private MaterialDialog alert;

    /**
     * Each list holds maps with an "id" and a "name" key. getSpinnerData replaces the whole list
     * when a response arrives, and typeDialog reads it by clicked position.
     */
    ArrayList<HashMap<String, String>> province_data;
    ArrayList<HashMap<String, String>> city_data;
    ArrayList<HashMap<String, String>> county_data;

    /**
     * These are also the flag values passed to getSpinnerData and typeDialog, which use them to
     * choose the list, title and follow-up request.
     */
    public static final int TYPE_PROVINCE = 4;
    public static final int TYPE_CITY = 5;
    public static final int TYPE_COUNTY = 6;

    /**
     * These hold the current selections. They are filled either by the automatic preselection in
     * getSpinnerData or by a pick in typeDialog, and they are reset to "" whenever a higher level
     * is picked again.
     */
    private String province_id;
    private String city_id;
    private String county_id;
    private String province_name;
    private String city_name;
    private String county_name;
    private DatePicker2 starttime;
    private DatePicker2 endtime;
    /**
     * In onCreate this first opens the login preference file and then, inside init, a second
     * preference file. The "province", "city" and "county" names read later in getSpinnerData all
     * come from that second file.
     */
    private SharedPreferences latlngsp;
    /**
     * Holds "" when no "id" is saved. It is read before init swaps latlngsp to the other file, so
     * it must stay ahead of init().
     */
    private String accounttype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chart_frame_main_cp_fh_sousuo);
        latlngsp = getSharedPreferences("com.lianxiang.login", 0);
        accounttype = latlngsp.getString("id", "");
        // init must run first because menuSetting reads resources, which init assigns. getTypeInfo
        // comes last because its callbacks write to the TextViews that init binds.
        init();
        menuSetting();
        getTypeInfo();

    }

    private int thisAty = 0;

    private void init() {

        province_data = new ArrayList<HashMap<String, String>>();
        city_data = new ArrayList<HashMap<String, String>>();
        county_data = new ArrayList<HashMap<String, String>>();
        latlngsp = getSharedPreferences(
                "com.lianxiang.locinfo", 0);

        tv_item_sheng = (TextView) findViewById(R.id.tv_item_sheng);
        // A view keeps only one click listener, so the listeners set further down replace these
        // BtnListener instances on all three region labels.
        tv_item_sheng.setOnClickListener(new BtnListener());
        tv_item_shi = (TextView) findViewById(R.id.tv_item_shi);
        tv_item_shi.setOnClickListener(new BtnListener());
        tv_item_qu = (TextView) findViewById(R.id.tv_item_qu);
        tv_item_qu.setOnClickListener(new BtnListener());
        inflate = LayoutInflater.from(getApplicationContext());
        indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
        resources = getResources();
        chart_Frame_One = new Chart_Frame_One_cp_fh_pm(Chart_Frame_Main_cp_fh_sousuo.this);
        menu_return = (ImageView) findViewById(R.id.menu_return);
        menu_return.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Chart_Frame_Main_cp_fh_sousuo.this.finish();
            }
        });
        menu_root = (LinearLayout) findViewById(R.id.menu_root);
        // An empty listener still marks the layout clickable, so taps on it are consumed here
        // instead of reaching the views behind it.
        menu_root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        name = (TextView) findViewById(R.id.tv_item_name);
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the success callback changes state; it shows the product name and stores
                // its id for the confirm button. On failure the earlier selection stays.
                new Goods_Dialog(Chart_Frame_Main_cp_fh_sousuo.this, null, new Goods_Dialog.onItemSelectListener() {
                    @Override
                    public void onSuccess(String id, String proname, String prono, String specification,
                                          String returnrate, ArrayList<Goods_Dialog_Model> unitlist, String freecount, String acctype) {
                        name.setText(proname);
                        proid = id;
                    }

                    @Override
                    public void onFail(String reason) {

                    }
                });
            }
        });
        starttime = (DatePicker2) findViewById(R.id.tv_item_starttime);
        // The start date is prefilled from Tools.getThisTime(false), while the end date stays
        // empty until the user sets it.
        starttime.setText(Tools.getThisTime(false));
        endtime = (DatePicker2) findViewById(R.id.tv_item_endtime);
        findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject obj = new JSONObject();
                try {
                    // When proid is null, org.json's put drops the key, so with no product chosen
                    // the result is just {"id": accounttype}. With a product "12" and account "7"
                    // it becomes {"proidEQ":"12","id":"7"}.
                    obj.put("proidEQ", proid);
                    obj.put("id", accounttype);
                    Intent intent = new Intent();
                    intent.putExtra("params", obj.toString());
                    // The caller must check for code 99. The back arrow finishes without
                    // setResult, so the caller then gets RESULT_CANCELED.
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
                // This resets the text shown on screen and clears the chosen product, so a later
                // confirm no longer sends it.
                name.setText("");
                proid = null;
                // The province, city and county labels and ids are left as they are.
                starttime.setText("");
                endtime.setText("");
            }
        });
        // These listeners replace the BtnListener set in the lines above, so region clicks always
        // open the dialog for the matching list.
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
     * Styles the tab indicator with an AppColor scroll bar of height 5. Tab text grows from 16 to
     * 16 × 1.3 = 20.8 and turns from #bbbbbb to AppColor when selected.
     */
    private void ViewPagerSetting() {
        // 设置滚动条的颜色
        indicator.setScrollBar(new ColorBar(this, resources.getColor(R.color.AppColor), 5));

        float unSelectSize = 16;
        float selectSize = unSelectSize * 1.3f;

        int unSelectColor = Color.parseColor("#bbbbbb");
        int selectColor = resources.getColor(R.color.AppColor);
        indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor,
                unSelectColor));

    }


    private void menuSetting() {
        // resources must already be set by init, or this constructor receives null.
        drawerArrowDrawable = new DrawerArrowDrawable(resources);
        drawerArrowDrawable.setStrokeColor(resources.getColor(R.color.light_gray));
    }

    /**
     * This starts the province → city → county preload chain; onCreate calls it.
     */
    public void getTypeInfo() {

        // Cities are not requested here; the province response handler requests them once it has
        // chosen a province id.
        RequestParams params_province = new RequestParams();
        params_province.put("action", "getProvince");
        params_province.put("table", "xzqy");
        params_province.put("params", "{\"newinfo\":\"true\"}");
        getSpinnerData("customer", params_province,
                TYPE_PROVINCE);
    }


    /**
     * 通用选择dialog
     *
     * @param sp_type 接口类型
     */
    private void typeDialog(final ArrayList<HashMap<String, String>> typeData, final int sp_type) {
        // Each call builds a new ListView, adapter and dialog. The fields are overwritten so that
        // the item listener dismisses the dialog currently on screen.
        listView = null;
        alert = null;
        listView = new ListView(this);
        listView.setVerticalScrollBarEnabled(false);

        // The adapter wraps typeData directly and shows only its "name" values, so the clicked
        // position arg2 indexes the same map in typeData. A list that has not loaded yet shows an
        // empty dialog.
        typeAdapter = new SimpleAdapter(this, typeData,
                R.layout.spinner_item_byname, new String[]{
                "name"}, new int[]{R.id.spinner_itemname});
        listView.setAdapter(typeAdapter);
        // This generic title is replaced below for the three region types; any other sp_type keeps
        // it.
        alert = new MaterialDialog(this).setTitle("类型").setContentView(listView)
                .setCanceledOnTouchOutside(false);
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
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // The dialog closes before the selection is handled, so the progress dialog from
                // the follow-up request is not hidden behind it.
                alert.dismiss();
                switch (sp_type) {
                    case TYPE_PROVINCE:
                        // Picking a province stores its id and name, requests that province's
                        // cities, and clears the city and county selections at once. When the city
                        // list arrives, getSpinnerData preselects the saved city and requests
                        // counties, so the cleared labels are filled again.
                        province_id = typeData.get(arg2).get("id");
                        province_name = typeData.get(arg2).get("name");
                        tv_item_sheng.setText(province_name);
                        RequestParams params_city = new RequestParams();
                        params_city.put("action", "getCity");
                        params_city.put("table", "xzqy");
                        params_city.put("parentid", province_id);
                        params_city.put("params", "{\"newinfo\":\"true\"}");
                        getSpinnerData("customer", params_city,
                                TYPE_CITY);

                        tv_item_shi.setText("");
                        city_id = "";
                        city_name = "";
                        tv_item_qu.setText("");
                        county_id = "";
                        county_name = "";
                        break;
                    case TYPE_CITY:
                        // Picking a city works the same way one level down: it requests the
                        // counties for city_id and clears the county until that response
                        // preselects one.
                        city_id = typeData.get(arg2).get("id");
                        city_name = typeData.get(arg2).get("name");
                        tv_item_shi.setText(city_name);
                        RequestParams params_county = new RequestParams();
                        params_county.put("action", "getCounties");
                        params_county.put("table", "xzqy");
                        params_county.put("parentid", city_id);
                        params_county.put("params", "{\"newinfo\":\"true\"}");
                        getSpinnerData("customer", params_county,
                                TYPE_COUNTY);

                        tv_item_qu.setText("");
                        county_id = "";
                        county_name = "";
                        break;
                    case TYPE_COUNTY:
                        // A county pick only records the choice; nothing is requested below it.
                        county_id = typeData.get(arg2).get("id");
                        county_name = typeData.get(arg2).get("name");
                        tv_item_qu.setText(county_name);
                        break;
                }
            }
        });
        alert.show();

    }


    /**
     * 请求省/市/县列表并按保存的位置信息选中对应项
     *
     * @param flag 接口类型
     */
    public void getSpinnerData(String servlet, RequestParams params, final int flag) {
        // Each request shows its own progress dialog, so the preload chain shows three in turn.
        // Each one is dismissed on both success and failure.
        final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
        new BaseNet(this).post(Config.getrootpath() + servlet, params,
                new BaseNet.ResultListener() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                        pb.dismiss();
                        // The body goes through Tools.formatString before it is parsed as a JSON
                        // array.
                        String sREST = Tools.formatString(new String(
                                responseBody));

                        try {
                            JSONArray infos = new JSONArray(sREST);
                            // An empty array changes nothing. The previous list, ids and labels
                            // stay, and the chain of requests stops at this level.
                            if (infos.length() > 0) {
                                ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
                                JSONObject obj;
                                for (int i = 0; i < infos.length(); i++) {
                                    obj = infos.getJSONObject(i);
                                    HashMap<String, String> data = new HashMap<String, String>();
                                    // The three region types take their id from "placeid"; any
                                    // other flag takes it from "id". Either way each map gets the
                                    // "id" and "name" keys that typeDialog and the preselection
                                    // expect.
                                    if (flag == TYPE_PROVINCE || flag == TYPE_CITY || flag == TYPE_COUNTY) {
                                        data.put("id", obj.getString("placeid"));
                                        data.put("name", obj.getString("name"));
                                        sp_data.add(data);
                                    } else {
                                        data.put("id", obj.getString("id"));
                                        data.put("name", obj.getString("name"));
                                        sp_data.add(data);
                                    }
                                }
                                switch (flag) {
                                    case TYPE_PROVINCE:
                                        province_data = sp_data;
                                        // The preselected entry is the index that
                                        // Tools.getIndexOfList returns for the saved province name
                                        // in the new list. The same lookup is repeated for the id
                                        // and for the name.
                                        province_id = province_data.get(Tools.getIndexOfList(sp_data, latlngsp.getString("province", null))).get("id");
                                        province_name = province_data.get(Tools.getIndexOfList(sp_data, latlngsp.getString("province", null))).get("name");
                                        tv_item_sheng.setText(province_name);
                                        RequestParams params_city = new RequestParams();
                                        params_city.put("action", "getCity");
                                        params_city.put("table", "xzqy");
                                        params_city.put("parentid", province_id);
                                        params_city.put("params", "{\"newinfo\":\"true\"}");
                                        // Calling back into getSpinnerData continues the chain:
                                        // the province response starts the city request, and the
                                        // city response starts the county request.
                                        getSpinnerData("customer", params_city,
                                                TYPE_CITY);
                                        break;
                                    case TYPE_CITY:
                                        city_data = sp_data;
                                        city_id = city_data.get(Tools.getIndexOfList(sp_data, latlngsp.getString("city", null))).get("id");
                                        city_name = city_data.get(Tools.getIndexOfList(sp_data, latlngsp.getString("city", null))).get("name");
                                        tv_item_shi.setText(city_name);
                                        RequestParams params_county = new RequestParams();
                                        params_county.put("action", "getCounties");
                                        params_county.put("table", "xzqy");
                                        params_county.put("parentid", city_id);
                                        params_county.put("params", "{\"newinfo\":\"true\"}");
                                        getSpinnerData("customer", params_county,
                                                TYPE_COUNTY);
                                        break;
                                    case TYPE_COUNTY:
                                        county_data = sp_data;
                                        // The county response ends the chain after preselecting
                                        // the saved county name.
                                        county_id = county_data.get(Tools.getIndexOfList(sp_data, latlngsp.getString("county", null))).get("id");
                                        county_name = county_data.get(Tools.getIndexOfList(sp_data, latlngsp.getString("county", null))).get("name");
                                        tv_item_qu.setText(county_name);
                                        break;
                                }
                            }
                        } catch (JSONException e) {
                            new SnackBar(Chart_Frame_Main_cp_fh_sousuo.this, "解析错误.请稍后再试", "确定",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View arg0) {

                                        }
                                    }).show();

                        }

                    }

                    @Override
                    public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // A network failure closes the progress dialog without any message, and no
                        // lower-level request is sent.
                        pb.dismiss();
                    }
                });
    }

    /**
     * Routes a click by view id to the region dialog for that level; ids that match no case are
     * ignored.
     */
    class BtnListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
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
     * Pager adapter with a single tab labelled "浏览". Tab views are inflated with the outer inflate
     * field and reused when convertView is given.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        private String[] tabName = new String[]{"浏览",};
        private LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

        public MyAdapter(FragmentManager arg0) {
            super(arg0);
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
            Fragment fragment;
            switch (position) {
                case 0:
                    // Every position returns the same chart_Frame_One instance, which was created
                    // in init.
                    fragment = chart_Frame_One;
                    break;
                default:
                    fragment = chart_Frame_One;
                    break;
            }
            return fragment;
        }
    }
}
