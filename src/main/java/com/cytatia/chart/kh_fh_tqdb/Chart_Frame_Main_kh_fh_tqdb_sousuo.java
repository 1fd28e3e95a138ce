/*
 * Collects search filters for the shipment comparison report and hands them back to the calling
 * screen as a JSON string. The filters are a customer chosen through a dialog and a sales year.
 * The chosen customer's id lives in the name TextView's tag: the dialog callback writes it, the
 * clear button empties it and the search button reads it, so the tag is the state those three
 * handlers share. onCreate sets the layout, lets init look up the views and attach the handlers,
 * and only then runs menuSetting, which needs the Resources that init stores. Searching returns
 * result code 99 with the JSON under the "params" extra; the back button finishes without a
 * result.
 */
package com.cytatia.chart.kh_fh_tqdb;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatia.chart.cp_fh_pm.Chart_Frame_One_cp_fh_pm;
import com.cytatia.mydialog.Cust_Dialog;
import com.cytatia.tools.DatePicker1;
import com.cytatia.tools.DatePicker2;
import com.cytatia.tools.DrawerArrowDrawable;
import com.cytatia.tools.Tools;
import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报表页面搜索
 */
public class Chart_Frame_Main_kh_fh_tqdb_sousuo extends BaseFragmentActivity {

    private FixedIndicatorView indicator;
    private LinearLayout menu_root;
    private ImageView menu_return;
    private DrawerArrowDrawable drawerArrowDrawable;
    private float offset;
    private boolean flipped;
    private LayoutInflater inflate;
    private Chart_Frame_One_cp_fh_pm chart_Frame_One;
    private Resources resources;
    private TextView custname;
    private TextView name;
    private DatePicker2 starttime;
    private DatePicker2 endtime;
    private DatePicker1 year;
    private int thisAty = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, since every findViewById call there looks up views
        // inside it and would return null otherwise.
        setContentView(R.layout.chart_frame_main_kh_fh_tqdb_sousuo);
        init();
        // Kept after init: menuSetting builds the drawable from the resources field, which stays
        // null until init assigns it.
        menuSetting();
    }

    private void init() {
        inflate = LayoutInflater.from(getApplicationContext());
        indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
        resources = getResources();
        chart_Frame_One = new Chart_Frame_One_cp_fh_pm(Chart_Frame_Main_kh_fh_tqdb_sousuo.this);
        menu_return = (ImageView) findViewById(R.id.menu_return);
        menu_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without calling setResult, so the caller gets no "params" extra, only
                // the default canceled result code.
                finish();
            }
        });
        menu_root = (LinearLayout) findViewById(R.id.menu_root);
        // Registering a listener makes the bar clickable, so taps on it are consumed even though
        // the handler does nothing.
        menu_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //用户名称
        custname = findViewById(R.id.tv_item_custname);
        // The tag starts as an empty string so the search handler's getTag().toString() has a
        // value when no customer was picked; that case submits "custidEQ" as an empty string.
        custname.setTag("");
        custname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success the name is shown and the id is stored in the tag for the search
                // handler; on failure the previous selection, or the empty tag, stays as it was.
                new Cust_Dialog(Chart_Frame_Main_kh_fh_tqdb_sousuo.this, new Cust_Dialog.onItemSelectListener() {
                    @Override
                    public void onSuccess(String cust_id, String cust_name) {
                        // 用户名称
                        custname.setText(cust_name);
                        //用户ID
                        custname.setTag(cust_id);
                    }

                    @Override
                    public void onFail(String result) {

                    }
                });
            }
        });
        //开始时间
        starttime = findViewById(R.id.tv_item_starttime);
        starttime.setText(Tools.getThisTime(false));
        //结束时间
        endtime = findViewById(R.id.tv_item_endtime);
        //销售年份
        year = findViewById(R.id.tv_item_year);
        year.setText(Tools.getThisYear());
        //搜索
        findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the filter the caller forwards to the report; for a picked customer with
                // id C7 and year 2019 the extra holds {"custidEQ":"C7","yeartimeEQ":"2019"}.
                JSONObject obj = new JSONObject();
                try {
                    //用户ID
                    obj.put("custidEQ", custname.getTag().toString());
                    // An empty year falls back to "2018", the same value the clear button writes
                    // and the list screen sends when it has no params.
                    if ("".equals(year.getText())) {
                        obj.put("yeartimeEQ", "2018");
                    } else {
                        obj.put("yeartimeEQ", year.getText());
                    }
                    Intent intent1 = new Intent();
                    intent1.putExtra("params", obj.toString());
                    // setResult has to come before finish so that code 99 and the extra reach the
                    // calling activity's result callback.
                    setResult(99, intent1);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        //取消清空数据
        findViewById(R.id.search_ce).setOnClickListener(new View.OnClickListener() {
            // Clears the customer name and id tag and resets the year to "2018".
            @Override
            public void onClick(View v) {
                // 用户名称
                custname.setText("");
                // Reset to an empty string, not null, so a later search can still call toString on
                // the tag.
                custname.setTag("");
                //销售年份
                year.setText("2018");
            }
        });
    }

    private void ViewPagerSetting() {

        indicator.setScrollBar(new ColorBar(Chart_Frame_Main_kh_fh_tqdb_sousuo.this, resources.getColor(R.color.AppColor), 5));
        float unSelectSize = 16;
        float selectSize = unSelectSize * 1.3f;
        int unSelectColor = Color.parseColor("#bbbbbb");
        int selectColor = resources.getColor(R.color.AppColor);
        indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor, unSelectColor));

    }

    private void menuSetting() {
        drawerArrowDrawable = new DrawerArrowDrawable(resources);
        drawerArrowDrawable.setStrokeColor(resources.getColor(R.color.light_gray));
    }

    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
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
                convertView = inflate.inflate(R.layout.frame_tabtext, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(tabName[position]);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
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
