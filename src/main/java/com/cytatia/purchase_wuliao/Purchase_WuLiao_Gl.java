/*
 * Activity hosting a one-tab ViewPager whose only page is a Purchase_WuLiao_Two fragment built
 * with the id of the OrderInfo_Model_Info passed in the "info" extra. Filters reach that fragment
 * in two ways. The menu_search button opens Purchase_WuLiao_Gl_sousuo for result with request code
 * 99, and onActivityResult forwards the returned "params" JSON to getReprtInfo for page 1. The
 * drawer's search_ok button builds a product-name filter and sends it while tab 0 is current.
 * thisAty is kept in step by the indicator's page-change listener, and onCreate must run init
 * before ViewPagerSetting because the pager adapter returns the fragment init creates.
 */
package com.cytatia.purchase_wuliao;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatia.mydialog.Goods_Dialog2;
import com.cytatia.orderinfo.OrderInfo_Model_Info;
import com.cytatia.tools.DrawerArrowDrawable;
import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase_WuLiao_Gl extends BaseFragmentActivity{
    private ViewPager viewPager;

    private FixedIndicatorView indicator;
    private Resources resources;
    private IndicatorViewPager indicatorViewPager;

    private LayoutInflater inflate;

    private float offset;


    // 搜索
    private TextView menu_search;

    // 显示搜索界面
    private DrawerLayout drawer;
    // 当前在哪一个界面
    private int thisAty;
    private boolean flipped;
    private DrawerArrowDrawable drawerArrowDrawable;
    // 搜索界面外部响应点击事件
    private LinearLayout menu_root;

    /**
     * Single fragment instance shared by the pager adapter, the result handler and the drawer
     * search button; it is created in init.
     */
    private Purchase_WuLiao_Two news_Frame_One;
    // 上个界面传递的参数
    private OrderInfo_Model_Info orderInfo_Model_Info;
    private Intent intent;

    private TextView name;
    private ImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_wuliao_gl);
        intent= getIntent();
        // The caller must put a Serializable OrderInfo_Model_Info under "info"; init reads its id
        // straight away.
        orderInfo_Model_Info = (OrderInfo_Model_Info) intent.getSerializableExtra("info");
        // Order matters: init creates news_Frame_One and the views, and ViewPagerSetting's adapter
        // hands that fragment to the pager.
        init();
        ViewPagerSetting();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked. If the search screen closes without a result, data is
        // null, and the exception that follows is caught and ignored below.
        if (requestCode == 99){
            try {
                String s= data.getStringExtra("params");
                // Asks the fragment for page 1 using the filter JSON produced by the search
                // screen.
                news_Frame_One.getReprtInfo(1,s,true);
            }catch (Exception e){

            }
        }
    }

    private void init(){
        // Relies on orderInfo_Model_Info having been read in onCreate; the fragment gets this
        // activity and the order's id.
        news_Frame_One= new Purchase_WuLiao_Two(Purchase_WuLiao_Gl.this,orderInfo_Model_Info.getId());

        // 排版界面设置
        viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
        indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        imageView = (ImageView) findViewById(R.id.drawer_indicator);

        resources = getResources();
        // This inflater is the one MyAdapter uses to build the tab label.
        inflate = LayoutInflater.from(getApplicationContext());

        menu_search= (TextView) findViewById(R.id.menu_search);
        menu_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Purchase_WuLiao_Gl.this, Purchase_WuLiao_Gl_sousuo.class);
                // Request code 99 is the value onActivityResult matches on.
                startActivityForResult(intent, 99);
            }
        });

        // 搜索
        menu_root = (LinearLayout) findViewById(R.id.menu_root);
        // Setting a click listener, even an empty one, makes the drawer panel consume taps so they
        // do not reach the views behind it.
        menu_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        name= (TextView) findViewById(R.id.tv_item_name);
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A product picked in Goods_Dialog2 fills only the name field; the other returned
                // fields are dropped, and a failed pick leaves the field unchanged.
                new Goods_Dialog2(Purchase_WuLiao_Gl.this, null, new Goods_Dialog2.onItemSelectListener() {

                    @Override
                    public void onSuccess(String id, String pro_name, String prono,
                                          String specification, String type,
                                          String mainunit, String mainunitid, String weightunit,
                                          String proprice, String returnrate,
                                          String freecount, String acctype) {

                        name.setText(pro_name);
                    }

                    @Override
                    public void onFail(String result) {

                    }

                });
            }
        });

        /**
         * 搜索确定按钮
         */
        findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The drawer is closed first, then a filter is built with only the product-name
                // field. For example, typing abc gives {"pronameLIKE":"abc"}.
                drawer.closeDrawer(GravityCompat.START);
                JSONObject obj = new JSONObject();

                try {
                    obj.put("pronameLIKE",name.getText().toString());
                    // With a single tab, thisAty stays 0, so the filter goes to news_Frame_One;
                    // any other index does nothing.
                    switch (thisAty){
                        case 0:
                            news_Frame_One.getReprtInfo(1, obj.toString(), true);
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        /**
         * 清空搜索界面
         */
        findViewById(R.id.search_ce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the name field and sends no new query.
                name.setText("");
            }
        });

    }

    private void ViewPagerSetting() {
        // 设置滚动条的颜色，会在切换tab的时候自行滚动
        indicator.setScrollBar(new ColorBar(getApplicationContext(), resources
                .getColor(R.color.AppColor), 5));

        float unSelectSize = 16;
        // Selected tab text is 1.3 times the normal size: 16 becomes 20.8.
        float selectSize = unSelectSize * 1.3f;

        int unSelectColor = Color.parseColor("#bbbbbb");
        int selectColor = resources.getColor(R.color.AppColor);

        indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize,
                unSelectSize, selectColor, unSelectColor));

        // Keeps up to two pages on each side alive; with one tab this changes nothing yet.
        viewPager.setOffscreenPageLimit(2);
        // 与下方ViewPager联动
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);

        indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));

        // 设置监听
        indicatorViewPager
                .setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {

                    @Override
                    public void onIndicatorPageChange(int preItem,
                                                      int currentItem) {
                        // Records the current tab so that search_ok knows which page to refresh.
                        thisAty = currentItem;

                    }
                });

    }


    /**
     * 设置抽屉
     */
    private void menuSetting() {
        // Puts a light-gray drawer arrow drawable on the drawer_indicator image.
        drawerArrowDrawable = new DrawerArrowDrawable(resources);
        drawerArrowDrawable.setStrokeColor(resources.getColor(R.color.light_gray));
        imageView.setImageDrawable(drawerArrowDrawable);
    }

    /**
     * Has the public single-View signature Android requires for a layout onClick handler; only
     * menu_return is handled, and it finishes the activity.
     */
    public void btnListener(View v) {

        switch (v.getId()) {
            case R.id.menu_return:
                this.finish();
                break;

            default:
                break;
        }
    }

    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        /**
         * One entry, so getCount returns 1 and the pager only requests position 0.
         */
        private String[] tabName = {"浏览"};

        private LayoutInflater inflater = LayoutInflater
                .from(getApplicationContext());

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return tabName.length;
        }

        @Override
        public View getViewForTab(int position, View convertView,
                                  ViewGroup container) {
            if (convertView == null) {
                // The tab label is inflated once with the activity's inflater; recycled tab views
                // only get their text reset.
                convertView = inflate.inflate(R.layout.frame_tabtext,container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(tabName[position]);

            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Every position, including unexpected ones, gets the same fragment instance that init
            // built.
            switch (position) {
                case 0:
                    // 主界面
                    return news_Frame_One;
                default:
                    break;
            }

            return news_Frame_One;
        }

    }


}
