/*
 * Hosts a one-page pager showing the Production_LingLiao_one fragment, a side drawer of stock
 * filters, and a button that opens the full search screen. Both search paths end in
 * getReprtInfo(1, query, true) on that single fragment instance. The drawer builds its JSON query
 * here; the search screen returns its JSON in the "params" extra, which onActivityResult forwards.
 * init must run before ViewPagerSetting, because the pager needs the views and the fragment that
 * init sets up. thisAty records the current page and chooses which fragment the drawer search
 * reaches.
 */
package com.cytatia.production_lingliao;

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

import com.cytatia.mydialog.Goods_Dialog2;
import com.cytatia.mydialog.Stock_Dialog;
import com.cytatia.tools.DrawerArrowDrawable;
import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import org.json.JSONException;
import org.json.JSONObject;

public class Production_LingLiao_Gl extends BaseFragmentActivity {

    private FixedIndicatorView indicator;
    private ViewPager viewPager;
    private IndicatorViewPager indicatorViewPager;
    private Resources resources;
    private LayoutInflater inflate;

    private ImageView imageView;
    private boolean flipped;
    private float offset;
    private DrawerLayout drawer;
    private DrawerArrowDrawable drawerArrowDrawable;
    /**
     * Index of the visible page, written by the pager's change listener. It starts at 0, the only
     * page the adapter provides.
     */
    private int thisAty;
    /**
     * The single fragment instance shared by the pager adapter and both search paths. It must be
     * assigned in init before the adapter asks for page 0.
     */
    private Production_LingLiao_one stock_Frame_One;
    private TextView menu_search; //右边搜索按钮
    private LinearLayout menu_root;//搜索的根部局,点击取消事件
    private TextView name; //仓库名称
    private TextView proname; //产品名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init looks up its views. init must come before
        // ViewPagerSetting, which uses viewPager, indicator, resources and stock_Frame_One.
        setContentView(R.layout.production_lingliao_gl);
        init();
        ViewPagerSetting();
    }

    //刷新回调

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any child returning RESULT_OK triggers a reload; the only
        // launch here is the search screen, with code 99. A null data intent, or any exception
        // from the fragment's reload, is caught and ignored, and the current list stays shown.
        if (resultCode == RESULT_OK) {
            try {
                String s = data.getStringExtra("params");
                // The params string is the search screen's JSON, passed on unchanged as the query;
                // the arguments 1 and true match the drawer search call.
                stock_Frame_One.getReprtInfo(1, s, true);
            } catch (Exception e) {
            }
        }
    }

    //初始化界面
    private void init() {
        // restored is asked for an existing instance of the fragment class first. Only when it
        // yields null is a new fragment built with this activity.
        stock_Frame_One = restored(Production_LingLiao_one.class);
        if (stock_Frame_One == null) {
            stock_Frame_One = new Production_LingLiao_one(Production_LingLiao_Gl.this);
        }
        viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);//滑动菜单
        indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);//分离菜单
        imageView = (ImageView) findViewById(R.id.drawer_indicator);//抽屉指示器
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        resources = getResources();
        // This application-context inflater is also what MyAdapter uses for the tab views.
        inflate = LayoutInflater.from(getApplicationContext());
        menu_search = (TextView) findViewById(R.id.menu_search);//右边搜索按钮
        menu_search.setOnClickListener(new View.OnClickListener() {//跳到搜索页面
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Production_LingLiao_Gl.this, Production_LingLiao_Gl_sousuo.class);
                // Request code 99 routes the search screen's result back through onActivityResult.
                // No fragmentflag extra is added, so that screen falls back to its default of 0.
                startActivityForResult(intent, 99);
            }
        });
        menu_root = (LinearLayout) findViewById(R.id.menu_root);//搜索的根部局,点击取消事件
        // An empty listener still makes the layout clickable, so taps on the panel are consumed
        // instead of reaching the views behind it.
        menu_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        name = (TextView) findViewById(R.id.tv_item_name);//仓库名称
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the chosen name is kept, as text; the id passed to onSuccess is dropped, so
                // the drawer search filters by the displayed name. A failed lookup leaves the
                // field unchanged.
                new Stock_Dialog(Production_LingLiao_Gl.this, new Stock_Dialog.onItemSelectListener() {
                    @Override
                    public void onSuccess(String cust_id, String cust_name) {
                        name.setText(cust_name);
                    }

                    @Override
                    public void onFail(String result) {

                    }
                });
            }
        });
        proname = (TextView) findViewById(R.id.tv_item_proname);//产品名称
        proname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern for products: of all the fields onSuccess supplies, only the name
                // is shown and later sent.
                new Goods_Dialog2(Production_LingLiao_Gl.this, null, new Goods_Dialog2.onItemSelectListener() {
                    @Override
                    public void onFail(String result) {
                    }

                    @Override
                    public void onSuccess(String id, String name, String prono, String specification, String type, String mainunit, String mainunitid, String weightunit, String proprice, String returnrate, String freecount, String acctype) {
                        proname.setText(name);
                    }
                });
            }
        });
        findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {//搜索确定
            @Override
            public void onClick(View v) {
                // The drawer is closed before the query is built, so it closes even if the JSON
                // step fails.
                drawer.closeDrawer(Gravity.START);
                // Example: warehouse text A1 with no product gives a query with table kcxx,
                // storagenameLIKE A1 and pronameEQ as an empty string. Any field left unchosen is
                // sent as an empty string.
                JSONObject obj = new JSONObject();
                try {
                    obj.put("table", "kcxx");
                    obj.put("storagenameLIKE", name.getText().toString());
                    obj.put("pronameEQ", proname.getText().toString());
                    // Only page 0 has a target; for any other thisAty value the query is built and
                    // then dropped.
                    switch (thisAty) {
                        case 0:
                            stock_Frame_One.getReprtInfo(1, obj.toString(), true);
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
                // Clearing only empties the two fields and does not rerun the search, so the list
                // keeps its last results until search_ok is pressed.
                name.setText("");
                proname.setText("");
            }
        });
    }

    //设置顶部滑动菜单
    private void ViewPagerSetting() {
        // Selected tab text is 1.3 times the unselected size (16 × 1.3 = 20.8) in the app colour;
        // unselected text is 16 in grey #bbbbbb.
        indicator.setScrollBar(new ColorBar(getApplicationContext(), resources.getColor(R.color.AppColor), 5));
        float unSelectSize = 16;
        float selectSize = unSelectSize * 1.3f;
        int selectColor = resources.getColor(R.color.AppColor);
        int unSelectColor = Color.parseColor("#bbbbbb");
        indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor, unSelectColor));
        viewPager.setOffscreenPageLimit(2);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {

            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // Keeps thisAty in step with the visible page for the drawer search's switch.
                thisAty = currentItem;
            }
        });
    }


    //回调监听器
    public void btnListener(View v) {
        // Only the return button is handled; any other view id does nothing.
        switch (v.getId()) {
            case R.id.menu_return:
                finish();
                break;
        }
    }


    /**
     * Supplies one tab labelled from tabName, and returns stock_Frame_One for every position,
     * including the default branch.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private String[] tabName = {"浏览"};
        private LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return tabName.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {

            if (convertView == null) {
                // Uses the activity's inflate field. The layout's root must be a TextView, or the
                // cast below throws.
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
                    fragment = stock_Frame_One;
                    break;
                default:
                    fragment = stock_Frame_One;
            }
            return fragment;
        }
    }

}
