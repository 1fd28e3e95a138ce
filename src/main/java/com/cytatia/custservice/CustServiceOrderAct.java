/*
 * Hosts a one-page tab screen whose only page is a ShouHou_Gl_one fragment, plus a side drawer for
 * filtering it and a top-right pop-up menu. onCreate binds views and wires listeners in init, then
 * builds the indicator and pager in ViewPagerSetting. That order matters because the pager's
 * adapter hands out the fragment that init creates. Queries reach the fragment through
 * getReprtInfo from two places. One is the drawer's confirm button, which packs the chosen
 * warehouse and product names into JSON. The other is onActivityResult, which forwards a params
 * string returned by the search screen opened from the pop-up menu.
 */
package com.cytatia.custservice;

import android.app.Activity;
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cytatia.mydialog.Goods_Dialog2;
import com.cytatia.mydialog.Stock_Dialog;
import com.cytatia.shouhou.ShouHou_Gl_one;
import com.cytatia.shouhou.ShouHou_Gl_sousuo;
import com.cytatia.shouhou.add.ShouHou_add_aty_main;
import com.cytatia.tools.DrawerArrowDrawable;
import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.renvara.main.activity.AddCommitOrder;
import com.renvara.main.view.TopPopWindow;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import org.json.JSONException;
import org.json.JSONObject;

public class CustServiceOrderAct extends BaseFragmentActivity implements View.OnClickListener{
    private FixedIndicatorView indicator;
    private ViewPager viewPager;
    private LayoutInflater inflate;
    private Resources resources;
    private IndicatorViewPager indicatorViewPager;
    private ImageView imageView;
    private float offset;
    private boolean flipped;
    private DrawerArrowDrawable drawerArrowDrawable;
    private TextView menu_search;
    private TopPopWindow topPopWindow;
    private LinearLayout menu_root;
    private TextView name;
    private TextView proname;
    /**
     * Created once in init and returned by the adapter for every page, so the pager, the drawer
     * search and onActivityResult all drive this same instance.
     */
    private ShouHou_Gl_one stock_Frame_One;
    private DrawerLayout drawer;
    /**
     * Index of the page currently shown, updated by the page-change listener; it starts at 0, and
     * the drawer search only runs its query for that value.
     */
    private int thisAty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cust_service_order);
        init();
        // Must run after init: the adapter set up here returns stock_Frame_One, which is null
        // until init assigns it.
        ViewPagerSetting();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with RESULT_OK is handled whatever its requestCode; for the pop-up menu's
        // search screen (request 99) the returned params string goes straight to the fragment. If
        // data is null, the exception lands in the empty catch and nothing is refreshed.
        if (resultCode == Activity.RESULT_OK){
            try {
                String params=data.getStringExtra("params");
                stock_Frame_One.getReprtInfo(1, params, true);
            }catch (Exception e){

            }
        }
    }


    private void init() {
        stock_Frame_One=new ShouHou_Gl_one(this);
        viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
        indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
        imageView = (ImageView) findViewById(R.id.drawer_indicator);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        resources = getResources();
        inflate = LayoutInflater.from(getApplicationContext());
        menu_search=(TextView) findViewById(R.id.menu_search);
        menu_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTopRightPopMenu();
            }
        });

        menu_root = (LinearLayout) findViewById(R.id.menu_root);
        // Setting a listener, even an empty one, makes the drawer panel clickable, so taps on it
        // are consumed instead of falling through to the views underneath.
        menu_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });
        //仓库名称
        name = (TextView) findViewById(R.id.tv_item_name);
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's callback supplies both a warehouse id and a name; only the name is
                // kept, as this field's text, and the drawer search later reads it back from
                // there.
                new Stock_Dialog(CustServiceOrderAct.this,new Stock_Dialog.onItemSelectListener() {
                    @Override
                    public void onSuccess(String stockid,String stockname) {
                        name.setText(stockname);
                    }
                    @Override
                    public void onFail(String s) {
                    }
                });
            }
        });
        //商品名称
        proname=(TextView)findViewById(R.id.tv_item_proname);
        proname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Of the many values the product dialog returns, only name is used; it becomes
                // this field's text and later the pronameEQ filter.
                new Goods_Dialog2(CustServiceOrderAct.this, null, new Goods_Dialog2.onItemSelectListener() {
                    @Override
                    public void onSuccess(String mleibie, String name, String prono, String s3, String s4, String mainunit,String mainunitid, String weightunit, String guigexinghao,
                                          String madels, String insuresn, String mapdepricesn) {
                        proname.setText(name);
                    }
                    @Override
                    public void onFail(String s) {
                    }
                });
            }
        });





        findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the drawer first, then builds the filter from whatever text the two
                // fields hold, empty strings included. For example, warehouse text "A" and no
                // product give {"table":"kcxx","storagenameLIKE":"A","pronameEQ":""}.
                drawer.closeDrawer(Gravity.START);
                JSONObject obj=new JSONObject();
                try {
                    obj.put("table","kcxx");
                    obj.put("storagenameLIKE",name.getText().toString());
                    obj.put("pronameEQ",proname.getText().toString());
                    // Only page 0 has a query target; any other index leaves the JSON unused. With
                    // the single tab the adapter defines, thisAty stays 0.
                    switch (thisAty){
                        case 0:
                            stock_Frame_One.getReprtInfo(1,obj.toString(),true);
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
                // Resetting only clears both filter fields; the fragment keeps its current results
                // until the next search.
                name.setText("");
                proname.setText("");
            }
        });
    }

    private void ViewPagerSetting() {
        indicator.setScrollBar(new ColorBar(getApplicationContext(), resources.getColor(R.color.AppColor), 5));
        float unSelectSize = 14;
        // The selected tab text is scaled by 1.2, so 14 becomes 16.8; the listener moves text size
        // and color between the two states as pages change.
        float selectSize = unSelectSize * 1.2f;
        int unSelectColor = Color.parseColor("#333333");
        int selectColor = resources.getColor(R.color.AppColor);
        indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor, unSelectColor));
        // Keeps up to two pages on each side of the current one alive; with a single page there is
        // nothing else to keep.
        viewPager.setOffscreenPageLimit(2);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                thisAty=currentItem;
            }
        });
    }

    /**
     * Public with a single View parameter, the signature Android needs for a handler named in a
     * layout's onClick attribute. Return closes the screen, and add opens ShouHou_add_aty_main
     * without waiting for a result.
     */
    public void btnListener(View view) {
        switch (view.getId()) {
            case R.id.menu_return:
                finish();
                break;
            case R.id.menu_add:
                this.startActivity(new Intent(CustServiceOrderAct.this, ShouHou_add_aty_main.class));
                break;
        }
    }

    /**
     * Supplies the tabs labelled from tabName, with getCount following the array's length;
     * getFragmentForPage returns stock_Frame_One for every position, including the default branch.
     */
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

            // The tab view is reused when one is passed in; frame_tabtext's root must be a
            // TextView, because the cast below assumes it.
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.frame_tabtext, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(tabName[position]);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            Fragment frg = null;
            switch (position) {
                case 0:
                    frg = stock_Frame_One;
                    break;
                default:
                    frg = stock_Frame_One;
                    break;
            }
            return frg;
        }
    }
    /**
     * 显示顶部扩展浮动菜单
     */
    private void showTopRightPopMenu() {
        if (topPopWindow == null) {
            // Created on the first call and reused after that, so the focus listener is attached
            // only once.
            topPopWindow = new TopPopWindow(CustServiceOrderAct.this, CustServiceOrderAct.this, 360, 350);
            //监听焦点消失，让popupWindow从界面中消失
            topPopWindow.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        topPopWindow.dismiss();
                    }
                }
            });
        }
        // Making the window focusable lets it take focus, so losing focus later triggers the
        // listener above and dismisses it.
        topPopWindow.setFocusable(true);
        topPopWindow.showAsDropDown(menu_search, 0, 0);
        //显示PopupWindow后，位于menu状态下的ContentView变为半透明状态
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Dims the whole activity window to half opacity while the menu is open; the dismiss
        // listener set next, replaced on every call, restores alpha to 1.
        layoutParams.alpha = 0.5f;
        getWindow().setAttributes(layoutParams);
        //监听popupwindow消失，让menu变为正常颜色
        topPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1f;
                getWindow().setAttributes(layoutParams);
            }
        });
        topPopWindow.update();
    }

    @Override
    public void onClick(View v) {
        // Handles the pop-up menu rows. Both branches dismiss topPopWindow after starting the next
        // screen, so they rely on showTopRightPopMenu having created it.
        switch (v.getId()) {
            //记录订单
            case R.id.ll_popmenu_record:
                startActivity(new Intent(CustServiceOrderAct.this, AddCommitOrder.class));
                topPopWindow.dismiss();
                break;

            case R.id.ll_popmenu_book:
                Intent i = new Intent(CustServiceOrderAct.this, ShouHou_Gl_sousuo.class);
                // Request code 99 brings the result back to onActivityResult, which forwards its
                // params extra to the fragment.
                this.startActivityForResult(i,99);
                topPopWindow.dismiss();
                break;
        }
    }
}
