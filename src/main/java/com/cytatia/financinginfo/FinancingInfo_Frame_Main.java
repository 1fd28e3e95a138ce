/*
 * Hosts three record lists (cash, bank and balance tabs) in a tabbed ViewPager, with a start
 * drawer of search fields and a cash balance line above them. Changing tabs stores the tab index
 * in thisAty and shows only that tab's search fields. The drawer's search button builds a JSON
 * filter from those fields and passes it to the matching page's getReprtInfo as page 1 with
 * clearing. onCreate must call init before ViewPagerSetting and menuSetting, because both use the
 * views, resources and fragments that init looks up, and getMoney loads the cash balance once at
 * start.
 */
package com.cytatia.financinginfo;

import android.app.ProgressDialog;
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

import com.cytatia.mydialog.Search_Bank_Dialog;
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
import com.yh.materialdesign.edittext.MaterialEditText;
import com.yh.materialdesign.widgets.SnackBar;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融资管理
 */
public class FinancingInfo_Frame_Main extends BaseFragmentActivity {

    private DrawerLayout drawer;
    private ImageView imageView;

    private Resources resources;
    private LayoutInflater inflate;
    private DrawerArrowDrawable drawerArrowDrawable;
    /**
     * Becomes true once the drawer is almost fully open and false once it is almost closed;
     * between those points it keeps its last value, so the arrow does not flip back and forth
     * during a slide.
     */
    private boolean flipped;
    private TextView name;
    private MaterialEditText cardno;
    private DatePicker2 timeGE, timeLE;
    private MaterialEditText firstbillno;
    private LinearLayout menu_root;
    /**
     * Latest drawer slide fraction, from 0 when closed to 1 when open, handed to the arrow
     * drawable on every slide event.
     */
    private float offset;

    // viewpager
    private ViewPager viewPager;
    private FixedIndicatorView indicator;
    private IndicatorViewPager indicatorViewPager;

    /**
     * Index of the shown tab (0 to 2), set by the page change listener and read by the search
     * button; it starts at 0, so a search before any tab change targets the first tab.
     */
    private int thisAty;
    /**
     * Id from the bank search dialog, sent as "bankidEQ" on the bank tab. The clear button empties
     * the name field and this id together.
     */
    private String bank_id = "";

    /**
     * MyAdapter hands these same instances to the ViewPager, so the search button's getReprtInfo
     * calls reach the lists that are on screen.
     */
    private FinancingInfo_Frame_One financingInfo_Frame_One;
    private FinancingInfo_Frame_Two financingInfo_Frame_Two;
    private FinancingInfo_Frame_Three financingInfo_Frame_Three;

    private BaseNet baseNet;
    private TextView money_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.financinginfo_frame_main);

        // Must run first: ViewPagerSetting and menuSetting use indicator, viewPager, drawer,
        // imageView and resources, which are assigned here.
        init();

        ViewPagerSetting();
        menuSetting();
        // The balance is fetched only here; running a search does not reload it.
        getMoney();

    }


    private void init() {
        baseNet = new BaseNet(this);
        money_info = (TextView) findViewById(R.id.tv_item_info);

        // An instance returned by restored(...) is reused; only when it returns null is a new
        // fragment built with this activity as its context.
        financingInfo_Frame_One = restored(FinancingInfo_Frame_One.class);
        if (financingInfo_Frame_One == null) {
            financingInfo_Frame_One = new FinancingInfo_Frame_One(this);
        }
        financingInfo_Frame_Two = restored(FinancingInfo_Frame_Two.class);
        if (financingInfo_Frame_Two == null) {
            financingInfo_Frame_Two = new FinancingInfo_Frame_Two(this);
        }
        financingInfo_Frame_Three = restored(FinancingInfo_Frame_Three.class);
        if (financingInfo_Frame_Three == null) {
            financingInfo_Frame_Three = new FinancingInfo_Frame_Three(this);
        }

        // Starts with the tab 0 layout: the name and card number rows are hidden, and the bill
        // number and date rows keep their layout visibility.
        findViewById(R.id.lay_item_name).setVisibility(View.GONE);
        findViewById(R.id.lay_item_cardno).setVisibility(View.GONE);

        viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
        indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        imageView = (ImageView) findViewById(R.id.drawer_indicator);

        resources = getResources();
        inflate = LayoutInflater.from(getApplicationContext());

        menu_root = (LinearLayout) findViewById(R.id.menu_root);
        // The empty listener makes the menu clickable, so taps on its blank areas are consumed
        // instead of reaching the views behind the drawer.
        menu_root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        name = (TextView) findViewById(R.id.tv_item_name);

        firstbillno = (MaterialEditText) findViewById(R.id.tv_item_firstbillno);

        cardno = (MaterialEditText) findViewById(R.id.tv_item_cardno);
        timeGE = (DatePicker2) findViewById(R.id.tv_item_timeGE);
        // The start date defaults to Tools.getThisTime(false), while the end date starts empty.
        timeGE.setText(Tools.getThisTime(false));
        timeLE = (DatePicker2) findViewById(R.id.tv_item_timeLE);
        name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A bank picked in the dialog sets the visible name and bank_id together; on
                // failure both keep their previous values.
                new Search_Bank_Dialog(FinancingInfo_Frame_Main.this, new Search_Bank_Dialog.onItemSelectListener() {
                    @Override
                    public void onSuccess(String cust_id, String cust_name) {
                        name.setText(cust_name);
                        bank_id = cust_id;
                    }

                    @Override
                    public void onFail(String result) {

                    }
                });
            }
        });
        findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the shown tab's fields go into the filter; values typed for other tabs are
                // ignored even if they are filled in.
                drawer.closeDrawer(Gravity.START);
                JSONObject obj = new JSONObject();
                try {
                    switch (thisAty) {
                        // 现金帐
                        case 0:
                            // Cash tab: valid records, bill number substring and date range; empty
                            // fields are sent as empty strings rather than left out.
                            obj.put("isvalidEQ", "1");
                            obj.put("firstbillnoLIKE", firstbillno.getText().toString());
                            obj.put("timeGE", timeGE.getText().toString());
                            obj.put("timeLE", timeLE.getText().toString());
                            // Page 1 with isClean true replaces the list instead of appending to
                            // it; the page also keeps this filter string for its later load-more
                            // requests.
                            financingInfo_Frame_One.getReprtInfo(1, obj.toString(), true);
                            break;
                        // 银行帐
                        case 1:
                            obj.put("isvalidEQ", "1");
                            // The bank tab matches on the id from the dialog, not on the name
                            // text, so an empty id is sent if no bank was picked or after
                            // clearing.
                            obj.put("bankidEQ", bank_id);
                            obj.put("timeGE", timeGE.getText().toString());
                            obj.put("timeLE", timeLE.getText().toString());
                            financingInfo_Frame_Two.getReprtInfo(1, obj.toString(), true);
                            break;
                        // 余额
                        case 2:
                            // The balance tab matches bank name and card number text by substring,
                            // with no validity flag and no dates.
                            obj.put("banknameLIKE", name.getText().toString());
                            obj.put("cardnoLIKE", cardno.getText().toString());
                            financingInfo_Frame_Three.getReprtInfo(1, obj.toString(), true);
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
                // Clears the visible fields and the picked bank id. thisAty is left as it is.
                name.setText("");
                bank_id = "";
                firstbillno.setText("");
                cardno.setText("");
                // Both dates become empty here, so the default start date from init is not
                // restored after clearing.
                timeGE.setText("");
                timeLE.setText("");
            }
        });
    }

    private void ViewPagerSetting() {
        // Tab underline drawn in AppColor, with 5 as its height argument.
        indicator.setScrollBar(new ColorBar(getApplicationContext(), resources.getColor(R.color.AppColor), 5));
        float unSelectSize = 16;
        // Selected tab text is 1.3 times the unselected size: 16 becomes 20.8.
        float selectSize = unSelectSize * 1.3f;

        int unSelectColor = Color.parseColor("#bbbbbb");
        int selectColor = resources.getColor(R.color.AppColor);
        indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor, unSelectColor));

        // With three pages, a limit of 2 keeps every page alive, so switching tabs does not tear
        // down a list that has already loaded.
        viewPager.setOffscreenPageLimit(2);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {

            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // thisAty is set before the fields are switched, so the next search uses the newly
                // shown tab.
                thisAty = currentItem;
                // Tab 0 shows bill number and dates, tab 1 shows bank name and dates, and tab 2
                // shows bank name and card number; field contents are not cleared on a switch.
                switch (currentItem) {
                    // 现金帐
                    case 0:
                        findViewById(R.id.lay_item_name).setVisibility(View.GONE);
                        findViewById(R.id.lay_item_firstbillno).setVisibility(View.VISIBLE);
                        findViewById(R.id.lay_item_cardno).setVisibility(View.GONE);
                        findViewById(R.id.lay_item_timeGE).setVisibility(View.VISIBLE);
                        findViewById(R.id.lay_item_timeLE).setVisibility(View.VISIBLE);

                        break;
                    // 银行帐
                    case 1:
                        findViewById(R.id.lay_item_name).setVisibility(View.VISIBLE);
                        findViewById(R.id.lay_item_firstbillno).setVisibility(View.GONE);
                        findViewById(R.id.lay_item_cardno).setVisibility(View.GONE);
                        findViewById(R.id.lay_item_timeGE).setVisibility(View.VISIBLE);
                        findViewById(R.id.lay_item_timeLE).setVisibility(View.VISIBLE);
                        break;
                    // 余额
                    case 2:
                        findViewById(R.id.lay_item_name).setVisibility(View.VISIBLE);
                        findViewById(R.id.lay_item_firstbillno).setVisibility(View.GONE);
                        findViewById(R.id.lay_item_cardno).setVisibility(View.VISIBLE);
                        findViewById(R.id.lay_item_timeGE).setVisibility(View.GONE);
                        findViewById(R.id.lay_item_timeLE).setVisibility(View.GONE);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    private void menuSetting() {
        drawerArrowDrawable = new DrawerArrowDrawable(resources);
        drawerArrowDrawable.setStrokeColor(resources.getColor(R.color.light_gray));
        imageView.setImageDrawable(drawerArrowDrawable);

        drawer.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                offset = slideOffset;

                // Sometimes slideOffset ends up so close to but not quite 1 or
                // 0.
                if (slideOffset >= .995) {
                    flipped = true;
                    drawerArrowDrawable.setFlip(flipped);
                } else if (slideOffset <= .005) {
                    flipped = false;
                    drawerArrowDrawable.setFlip(flipped);
                }

                // The drawable gets the raw offset on every event, while its flip state changes
                // only at the two ends.
                drawerArrowDrawable.setParameter(offset);
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isDrawerVisible is also true while the drawer is partly open, so a tap during a
                // slide closes it.
                if (drawer.isDrawerVisible(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                } else {
                    drawer.openDrawer(Gravity.START);
                }
            }
        });
    }

    public void btnListener(View v) {
        // Only menu_return is handled, and it finishes the activity; any other id is ignored.
        switch (v.getId()) {
            case R.id.menu_return:
                finish();
                break;

            default:
                break;
        }
    }

    public void getMoney() {
        // A progress dialog is shown before the request and dismissed in both callbacks.
        final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
        RequestParams params = new RequestParams();
        params.put("action", "cashBalance");
        params.put("mobile", "true");
        // Posts action=cashBalance with mobile=true to the financinginfo path under
        // Config.getrootpath().
        baseNet.post(Config.getrootpath() + "financinginfo", params, new BaseNet.ResultListener() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                pb.dismiss();
                try {
                    // Expects a JSON array and shows the first element's balance; an empty array
                    // leaves the text unchanged, and a non-array body or a missing balance key
                    // shows the parse-failure snackbar.
                    JSONArray array = new JSONArray(responseBody);
                    if (array.length() > 0) {
                        money_info.setText("现金余额：" + array.getJSONObject(0).getString("balance"));
                    }
                } catch (JSONException e) {
                    new SnackBar(FinancingInfo_Frame_Main.this, "解析失败", "确定",
                            new View.OnClickListener() {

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
                // The failure snackbar shows the HTTP status code; its button listener is empty.
                new SnackBar(FinancingInfo_Frame_Main.this, "服务器连接错误.错误码:" + statusCode, "确定",
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
            }
        });
    }

    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        /**
         * The three labels set getCount to 3, which must match the cases in getFragmentForPage and
         * in the search and page-change switches.
         */
        private String[] tabName = {"现金帐", "银行帐", "余额"};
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
                // Uses the activity's inflate field and reuses convertView when one is given; the
                // cast below requires the frame_tabtext root to be a TextView.
                convertView = inflate.inflate(R.layout.frame_tabtext, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(tabName[position]);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Positions 0 to 2 return the shared instances that the search button drives; while
            // getCount is 3, the default branch is never reached.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = financingInfo_Frame_One;
                    break;
                case 1:
                    fragment = financingInfo_Frame_Two;
                    break;
                case 2:
                    fragment = financingInfo_Frame_Three;
                    break;

                default:
                    fragment = new FinancingInfo_Frame_Three(FinancingInfo_Frame_Main.this);
                    break;
            }
            return fragment;
        }
    }
}
