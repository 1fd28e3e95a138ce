/*
 * Hosts a two-page ViewPager of Fysq_Frame_One and Fysq_Frame_Three under a tab indicator, plus a
 * left drawer holding a filter form. Filters reach Fysq_Frame_One by two routes: the drawer's
 * confirm button builds a JSON object in place, and the search icon opens Fysq_Frame_Main_sousuo,
 * whose JSON string comes back through onActivityResult under request code 1001. Either way the
 * first page receives getReprtInfo(1, json, true). A page-change listener records the visible page
 * in thisAty, and an intent extra formActivity of 1 makes the screen open on the second page.
 */
package com.cytatia.costapply.fysq;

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

import com.cytatia.costapply.fysq.add.Fysq_Add_Aty;
import com.cytatia.mydialog.Search_Saler_Dialog;
import com.cytatia.tools.DatePicker2;
import com.cytatia.tools.DrawerArrowDrawable;
import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class Fysq_Frame_Main extends BaseFragmentActivity {
    private IndicatorViewPager indicatorViewPager;
    private Fysq_Frame_One spDefine_Frame_One;
    private Fysq_Frame_Three spDefine_Frame_Three;
    private ViewPager viewPager;
    private Resources resources;
    private LayoutInflater inflate;
    private FixedIndicatorView indicator;
    private DrawerLayout drawer;
    private ImageView imageView;
    /**
     * Latest drawer slide fraction from onDrawerSlide, from 0 when closed to 1 when fully open;
     * fed to the arrow drawable on each slide step.
     */
    private float offset;
    /**
     * Set true once the drawer is fully open and false once fully closed; between those ends it
     * keeps its last value, so the arrow does not flip direction mid-slide.
     */
    private boolean flipped;
    private DrawerArrowDrawable drawerArrowDrawable;//抽屉里面的按钮设置
    private Intent intent;
    /**
     * Defaults to 0 when the extra is absent, which leaves the first page selected.
     */
    private int formActivity = 0;
    private LinearLayout menu_root;
    private ImageView menu_search;
    private TextView name;
    private DatePicker2 createtimeGE, createtimeLE;
    /**
     * Null until the applicant dialog succeeds and "" after a reset; while it is null,
     * JSONObject.put drops the applyeridEQ key instead of sending it.
     */
    private String cust_id;
    /**
     * Tag returned by the search screen; only "ll" triggers a reload here.
     */
    private String biao;
    /**
     * Index of the page the pager last reported, starting at 0.
     */
    private int thisAty;//记录页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fysq_frame_main);
        // init must run before ViewPagerSetting and menuSetting, since both use the views and
        // fragments it assigns.
        init();
        ViewPagerSetting();
        menuSetting();
        intent = getIntent();
        formActivity = intent.getIntExtra("formActivity", 0);
        if (formActivity == 1) {
            // Index 1 is Fysq_Frame_Three in MyAdapter, so this opens the second tab with a smooth
            // scroll.
            indicatorViewPager.setCurrentItem(1,true);
        }
    }

    /**
     * 切换fragment状态
     */
    public void setCurrentItem() {
        // Page 0 is Fysq_Frame_One, the page that receives filtered results.
        indicatorViewPager.setCurrentItem(0,true);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try{
            // 1001 matches the request code used by the search icon; other request codes are
            // ignored.
            if (requestCode == 1001) {
                setCurrentItem();
                // When the search screen closes without an Intent, data is null; the exception
                // this raises ends in the catch below, after page 0 has already been selected.
                String jsonStr = data.getStringExtra("params");
                biao = data.getStringExtra("biaoshi");
                if ("ll".equals(biao)) {
                    // Sousuo answers "ll" when started with biaoshi "0", which is what this
                    // activity sends, so searches from the icon reach this branch.
                    spDefine_Frame_One.getReprtInfo(1, jsonStr, true);
                } else if ("sp".equals(biao)) {
                }
            }
        }catch (Exception e){

        }

    }

    /**
     * 初始化数据及控件
     */
    private void init() {
        // When restored returns null a new Fysq_Frame_One is built; Fysq_Frame_Three is always
        // built new.
        spDefine_Frame_One = restored(Fysq_Frame_One.class);
        if (spDefine_Frame_One == null) {
            spDefine_Frame_One = new Fysq_Frame_One(this);
        }
        spDefine_Frame_Three = new Fysq_Frame_Three(this);
        viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
        indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        imageView = (ImageView) findViewById(R.id.drawer_indicator);
        resources = getResources();
        inflate = LayoutInflater.from(getApplicationContext());

        menu_root = (LinearLayout) findViewById(R.id.menu_root);
        // Giving the drawer root a click listener makes it clickable, so taps on its empty areas
        // are consumed by the drawer rather than reaching the pager beneath it.
        menu_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        menu_search = (ImageView) findViewById(R.id.menu_search);
        menu_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Fysq_Frame_Main.this,Fysq_Frame_Main_sousuo.class);
                // "0" makes the search screen hide its ll_kehu row and tag its result "ll".
                intent.putExtra("biaoshi","0");
                startActivityForResult(intent,1001);
            }
        });

        name = (TextView) findViewById(R.id.tv_item_name);
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A successful pick updates both the visible name and cust_id; onFail leaves both
                // unchanged.
                new Search_Saler_Dialog(Fysq_Frame_Main.this, new Search_Saler_Dialog.onItemSelectListener() {
                    @Override
                    public void onSuccess(String custID, String custName) {
                        name.setText(custName);
                        cust_id = custID;
                    }
                    @Override
                    public void onFail(String cause) {
                    }
                });
            }
        });
        createtimeGE = (DatePicker2) findViewById(R.id.tv_item_createtimeGE);
        createtimeLE = (DatePicker2) findViewById(R.id.tv_item_createtimeLE);

        findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer closes before the query is built, so the refreshed list is not hidden
                // behind it.
                drawer.closeDrawer(Gravity.START);//关闭侧滑
                JSONObject jsonObject=new JSONObject();
                try {
                    jsonObject.put("applyeridEQ", cust_id);
                    jsonObject.put("applytimeGE", createtimeGE.getText());
                    jsonObject.put("applytimeLE", createtimeLE.getText());
                }catch (JSONException e){
                    e.printStackTrace();
                }

                // Both branches query Fysq_Frame_One, so the filter goes to the first page
                // whichever tab thisAty records.
                if(thisAty==0){
                    spDefine_Frame_One.getReprtInfo(1, jsonObject.toString(), true);
                }else{
                    spDefine_Frame_One.getReprtInfo(1, jsonObject.toString(), true);
                }
            }
        });
        findViewById(R.id.search_ce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset sets cust_id to "" rather than null, so the next confirm sends applyeridEQ
                // as an empty string instead of omitting it.
                name.setText("");
                createtimeGE.setText("");
                createtimeLE.setText("");
                cust_id="";
            }
        });
    }

    /**
     * ViewPager的设置
     */
    private void ViewPagerSetting() {
        // Colored bar under the selected tab, using AppColor.
        indicator.setScrollBar(new ColorBar(getApplicationContext(), resources.getColor(R.color.AppColor), 5));

        float unSelectSize = 14;
        // Selected tab text is 20% larger: 14 × 1.2 = 16.8.
        float selectSize = unSelectSize * 1.2f;
        int unSelectColor = Color.parseColor("#333333");
        int selectColor = resources.getColor(R.color.AppColor);
        indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor, unSelectColor));

        // A limit of 2 covers both pages, so neither fragment's view is destroyed when the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(2);

        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        //ViewPager切换页面
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // Only the current index is kept; preItem is not used.
                thisAty=currentItem;
            }
        });
    }

    /**
     * adapter
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        /**
         * The array length sets getCount, so these two titles fix the page count at 2.
         */
        private String[] tabName = {"浏览","添加"};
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
                // Inflates with the activity's inflate field; this adapter's own inflater is never
                // used.
                convertView = inflate.inflate(R.layout.frame_tabtext, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(tabName[position]);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            Fragment fragment;
            // Returns the activity's held fragment instances rather than new ones, so filters sent
            // to spDefine_Frame_One reach the page on screen; any other position falls back to
            // page 0.
            switch (position) {
                case 0:
                    fragment = spDefine_Frame_One;
                    break;
                case 1:
                    fragment = spDefine_Frame_Three;
                    break;
                default:
                    fragment = spDefine_Frame_One;
                    break;
            }
            return fragment;
        }
    }

    /**
     * 抽屉布局的设置
     */
    private void menuSetting() {
        drawerArrowDrawable = new DrawerArrowDrawable(resources);
        drawerArrowDrawable.setStrokeColor(resources.getColor(R.color.light_gray));
        imageView.setImageDrawable(drawerArrowDrawable);
        drawer.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                offset = slideOffset;
                // Sometimes slideOffset ends up so close to but not quite 1 or 0.
                if (slideOffset >= .995) {
                    // Thresholds of .995 and .005 stand in for fully open and fully closed,
                    // because the slide offset can stop just short of 1 or 0.
                    flipped = true;
                    drawerArrowDrawable.setFlip(flipped);
                } else if (slideOffset <= .005) {
                    flipped = false;
                    drawerArrowDrawable.setFlip(flipped);
                }
                // Updated on every slide event, so the arrow animates in step with the drawer.
                drawerArrowDrawable.setParameter(offset);
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the start-side drawer: closes it if any part is visible, otherwise opens
                // it.
                if (drawer.isDrawerVisible(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                } else {
                    drawer.openDrawer(Gravity.START);
                }
            }
        });
    }

    /**
     * 监听事件
     * @param view
     */
    public void btnListener(View view) {
        // Dispatches by view id; ids other than menu_return and menu_add do nothing.
        switch (view.getId()) {
            case R.id.menu_return:
                finish();
                break;
            case R.id.menu_add:
                startActivity(new Intent(this, Fysq_Add_Aty.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
