/*
 * Shows a product sales-by-area report: one page fragment sits in an indicator view pager, a side
 * drawer holds filter fields, and two header texts show overall totals. Filters are a product name
 * chosen from a goods dialog, a department chosen from a search dialog (its id kept in the view's
 * tag), and start and end dates. The drawer's search button builds a JSON filter and hands it to
 * the fragment's getReprtInfo. A separate search screen returns its own filter string through
 * request code 99 to the same call. getMoney posts a report request and writes the total count and
 * money into the header. In onCreate, init must run before ViewPagerSetting, because it sets the
 * indicator, pager, resources and fragment that the pager setup uses.
 */
package com.cytatia.chart.cp_xsqy_fx;

import android.app.ProgressDialog;
import android.content.Intent;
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatia.mydialog.Goods_Dialog;
import com.cytatia.mydialog.Goods_Dialog_Model;
import com.cytatia.mydialog.Search_Depart_Dialog;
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

public class Chart_Frame_Main_cp_xsqy_fx extends BaseFragmentActivity {
    private Resources resources;
    private IndicatorViewPager indicatorViewPager;
    private FixedIndicatorView indicator;
    private ViewPager viewPager;
    private LayoutInflater inflate;
    private TextView tv_sousuo;
    private TextView tv_paiming;
    private LinearLayout menu_root;

    private TextView name;
    private TextView info1;
    private TextView info2;
    private TextView departname;
    private DatePicker2 starttime;
    private DatePicker2 endtime;

    /**
     * Index of the current pager page, set by the indicator listener; it is 0 at start, and the
     * search button only acts when it is 0.
     */
    private int thisAty;

    private ImageView imageView;
    /**
     * Arrow flip state, changed only when the drawer's slide nears fully open or fully closed.
     */
    private boolean flipped;
    private float offset;
    private DrawerLayout drawer;
    private DrawerArrowDrawable drawerArrowDrawable;

    /**
     * One fragment instance that the pager adapter returns for every page.
     */
    private Chart_Frame_One_cp_xsqy_fx chart_Frame_One;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chart_frame_main_cp_xsqy_fx);
        init();
        ViewPagerSetting();
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        menuSetting();
    }

    private BaseNet baseNet;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Matches the request code used when the search screen is started from tv_sousuo.
            case 99:
                // When the search screen returns without a result, data is null, and the exception
                // this causes is caught here, so nothing reloads.
                try {
                    String s = data.getStringExtra("params");
                    chart_Frame_One.getReprtInfo(1, s, true);
                } catch (Exception e) {
                }

                break;
            default:
                break;
        }
    }

    private void init() {
        baseNet = new BaseNet(this);
        info1 = (TextView) findViewById(R.id.tv_item_info);
        info2 = (TextView) findViewById(R.id.tv_item_info1);
        // restored gives back an existing fragment of this class when there is one; otherwise a
        // new one is built below.
        chart_Frame_One = restored(Chart_Frame_One_cp_xsqy_fx.class);
        if (chart_Frame_One == null) {
            chart_Frame_One = new Chart_Frame_One_cp_xsqy_fx(this);
        }
        viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
        indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
        imageView = (ImageView) findViewById(R.id.drawer_indicator);

        resources = getResources();
        inflate = LayoutInflater.from(getApplicationContext());
        tv_sousuo = (TextView) findViewById(R.id.tv_sousuo);
        tv_sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Chart_Frame_Main_cp_xsqy_fx.this, Chart_Frame_Main_cp_xsqy_fx_sousuo.class);
                startActivityForResult(intent, 99);
            }
        });

        menu_root = (LinearLayout) findViewById(R.id.menu_root);
        // An empty listener still makes the menu root clickable, so taps on it are handled here
        // and do not reach views beneath it.
        menu_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        name = (TextView) findViewById(R.id.tv_item_name);
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Of the selected product's details, only its name is used, and it fills the name
                // filter.
                new Goods_Dialog(Chart_Frame_Main_cp_xsqy_fx.this, null,new Goods_Dialog.onItemSelectListener() {
                    @Override
                    public void onSuccess(String id, String proname, String prono, String specification,
                                          String returnrate, ArrayList<Goods_Dialog_Model> unitlist, String freecount,String fapiaotype) {
                        name.setText(proname);
                    }

                    @Override
                    public void onFail(String result) {

                    }
                });
            }
        });
        departname = (TextView) findViewById(R.id.tv_item_departname);
        // The tag starts as an empty string so that getTag().toString() in the search handler has
        // a value before any department is picked.
        departname.setTag("");
        departname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Search_Depart_Dialog(Chart_Frame_Main_cp_xsqy_fx.this, new Search_Depart_Dialog.onItemSelectListener() {
                    @Override
                    public void onSuccess(String cust_id, String cust_name) {
                        departname.setText(cust_name);
                        // The visible text keeps the department name and the tag keeps its id; the
                        // search sends both.
                        departname.setTag(cust_id);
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

        findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is closed first, so the results are visible once the fragment
                // reloads.
                drawer.closeDrawer(Gravity.START);
                JSONObject obj = new JSONObject();
                try {
                    // The key suffixes tell the server how to match: LIKE for partial name
                    // matches, GE and LE for the sale-date range, and EQ for the exact department
                    // id.
                    obj.put("pronameLIKE", name.getText().toString());
                    obj.put("departnameLIKE", departname.getText().toString());
                    obj.put("saletimeGE", starttime.getText());
                    obj.put("saletimeLE", endtime.getText());
                    obj.put("departidEQ", departname.getTag().toString());
                    // Only page 0 has a fragment to refresh; for any other index the filter is
                    // built and then dropped.
                    switch (thisAty) {
                        case 0:
                            chart_Frame_One.getReprtInfo(1, obj.toString(), true);
                            break;
                        default:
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
                // The tag is reset to an empty string as well as the text, so a cleared form does
                // not keep sending the old department id.
                departname.setText("");
                name.setText("");
                starttime.setText("");
                endtime.setText("");
                departname.setTag("");
            }
        });
        tv_paiming = (TextView) findViewById(R.id.tv_paiming);
        tv_paiming.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Chart_Frame_Main_cp_xsqy_fx.this, Chart_cp_xsqy_fx.class);
                Bundle bundle = new Bundle();
                // The fragment's current data is passed under the key "info"; the cast needs
                // shuju's result to implement Serializable.
                bundle.putSerializable("info", (Serializable) chart_Frame_One.shuju());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void ViewPagerSetting() {
        indicator.setScrollBar(new ColorBar(getApplicationContext(), resources.getColor(R.color.AppColor), 5));//设置滚动条(底部横线) 颜色 粗细

        float unSelectSize = 16;
        // The selected tab's text is 16 × 1.3 = 20.8, against 16 for unselected tabs.
        float selectSize = unSelectSize * 1.3f;

        int unSelectColor = Color.parseColor("#bbbbbb");
        int selectColor = resources.getColor(R.color.AppColor);

        indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor, unSelectColor));

        // Keeps up to two pages on each side of the current one alive; with a single tab, only
        // that one page exists.
        viewPager.setOffscreenPageLimit(2);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));

        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItemPosition, int currentItemPosition) {
                // Records the page the search button should refresh.
                thisAty = currentItemPosition;
            }
        });
    }

    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        /**
         * A single tab, so getCount returns 1 and the pager has one page.
         */
        private String[] tabName = {"浏览"};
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
                // Inflates with the activity's inflate field; the tab layout's root must be a
                // TextView, as the cast below needs.
                convertView = inflate.inflate(R.layout.frame_tabtext, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(tabName[position]);
            return textView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Every position, including 0, gets the same fragment instance.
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
                // setParameter below gets every raw offset, while the flip only changes near the
                // two ends, so the arrow keeps its direction through the middle of a slide.
                offset = slideOffset;

                // Sometimes slideOffset ends up so close to but not quite 1 or 0.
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

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow icon toggles the drawer: it closes it if any part is visible and opens
                // it otherwise.
                if (drawer.isDrawerVisible(Gravity.START))
                    drawer.closeDrawer(Gravity.START);
                else drawer.openDrawer(Gravity.START);
            }
        });
    }

    /**
     * Only menu_return does anything, finishing the activity; clicks from other ids are ignored.
     */
    public void btnListener(View v) {
        switch (v.getId()) {
            case R.id.menu_return:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Gives today's date as yyyy-MM-dd when thisMonth is true, or the same day one month earlier
     * when it is false; Calendar.add clamps the day when the earlier month is shorter.
     */
    private String getThisTime(boolean thisMonth) {
        Calendar c = Calendar.getInstance();// 可以对每个时间域单独修改
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        if (!thisMonth) c.add(Calendar.MONTH, -1);//month是从0-11

        String time = df.format(c.getTime());
        return time;
    }

    /**
     * With null paramsInfo, the request covers one month ago through today; a non-null string
     * replaces that default filter completely.
     */
    public void getMoney(String paramsInfo) {
        RequestParams params = new RequestParams();
        // The progress dialog is shown before the request and dismissed in both the success and
        // the failure callback.
        final ProgressDialog pb = ProgressDialog.show(Chart_Frame_Main_cp_xsqy_fx.this, null, "正在努力加载中...");
        params.put("action", "proSaleArea");
        params.put("isstat", "true");
        params.put("mobile", "true");
        // A later put under the same "params" key replaces this default value.
        params.put("params", "{\"saletimeGE\":\"" + getThisTime(false) + "\",\"saletimeLE\":\"" + getThisTime(true) + "\"}");
        if (paramsInfo != null) {
            params.put("params", paramsInfo);
        }
        baseNet.post(Config.getrootpath() + "report", params, new BaseNet.ResultListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                pb.dismiss();
                JSONArray array;
                try {
                    array = new JSONArray(res);
                    DecimalFormat df = new DecimalFormat("0.00");
                    // Only the first object's totals are read; an empty array leaves the header
                    // texts as they were.
                    if (array.length() > 0) {
                        // Formatted to two decimals, so 1234.5 shows as 1234.50. A non-numeric
                        // value throws NumberFormatException, which is caught and reported like a
                        // parse failure.
                        String number = df.format(Double.valueOf(array.getJSONObject(0).getString("totalcountall")));
                        info1.setText("总数量：" + number);

                        String money = df.format(Double.valueOf(array.getJSONObject(0).getString("totalmoneyall")));
                        info2.setText("总金额：" + money);
                    }

                } catch (JSONException | NumberFormatException e) {
                    // A malformed response or a non-numeric total only shows a message; the header
                    // keeps its earlier values.
                    new SnackBar(Chart_Frame_Main_cp_xsqy_fx.this, "解析失败", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pb.dismiss();
                // The HTTP status code is shown in the message; the response body and error are
                // not used.
                new SnackBar(Chart_Frame_Main_cp_xsqy_fx.this, "服务器连接错误.错误码:" + statusCode, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            }
        });
    }
}
