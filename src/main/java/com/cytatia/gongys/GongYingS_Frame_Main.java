/*
 * Hosts a two-tab supplier screen, browse and add, in a ViewPager kept in step with a
 * FixedIndicatorView. onCreate first binds views, builds the two child fragments and registers
 * with EventBus in init. It then configures the pager and adapter, and opens the second tab when
 * the launching Intent carries formActivity 1. The search icon starts SearchGongYSActivity for a
 * result, and the returned JSON string is passed to the browse fragment's getReprtInfo. The posted
 * strings "refresh1" and "refresh2" also call getReprtInfo on the browse fragment. init must run
 * before ViewPagerSetting, because the adapter returns the fragment fields that init creates.
 */
package com.cytatia.gongys;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import de.greenrobot.event.EventBus;

import xyz.yhsj.yhutils.tools.logutils.LogUtils;

public class GongYingS_Frame_Main extends BaseFragmentActivity {
    @ViewInject(R.id.fragment_tabmain_viewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.fragment_tabmain_indicator)
    private FixedIndicatorView indicator;
    /**
     * Links indicator and viewPager so tab taps and swipes stay in step. It is only created in
     * ViewPagerSetting, so setCurrentItem and the tab jump in onCreate work only after that call.
     */
    private IndicatorViewPager indicatorViewPager;
    // 子Fragment
    private GongYS_Frame_One gongys_Frame_One;
    private GongYS_Frame_Two gongys_Frame_Two;

    private Resources resources;
    private LayoutInflater inflate;
    /**
     * Read from the "formActivity" extra. A value of 1 opens the add tab at index 1, while any
     * other value, or a missing extra that defaults to 0, keeps the browse tab.
     */
    private int formActivity=0;  //从哪个页面跳转过来

    @ViewInject(R.id.menu_return)
    private ImageView menu_return;
    private Intent intent;
    @ViewInject(R.id.menu_search)
    private ImageView menu_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongys_frame_main);
        ViewUtils.inject(this);
        init();
        ViewPagerSetting();
        intent=getIntent();
        formActivity=intent.getIntExtra("formActivity",0);
        // This has to come after ViewPagerSetting, because indicatorViewPager is null until that
        // call.
        if(formActivity==1){
            indicatorViewPager.setCurrentItem(1,true);
        }
    }

    /**
     * 设置当前页是第一个条目
     */
    public void setCurrentItem() {
        // Called before a search result is applied, so the browse tab at index 0 is visible when
        // it reloads.
        indicatorViewPager.setCurrentItem(0, true);
    }

    private void init() {
        // Registering is what routes posted strings to onEventMainThread; onDestroy unregisters so
        // the bus stops holding this activity.
        EventBus.getDefault().register(this);
        // Reuses the browse fragment that restored(...) returns and builds a new one only when it
        // returns null; the add fragment is always created fresh.
        gongys_Frame_One = restored(GongYS_Frame_One.class);
        if (gongys_Frame_One == null) {
            gongys_Frame_One = new GongYS_Frame_One(this);
        }
        gongys_Frame_Two = new GongYS_Frame_Two(this);
        viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
        indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
        resources = getResources();
        inflate = LayoutInflater
                .from(getApplicationContext());

        menu_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GongYingS_Frame_Main.this,SearchGongYSActivity.class);
                intent.putExtra("fragmentflag",0);
                // onActivityResult acts on resultCode alone, so any RESULT_OK result coming back
                // to this activity is handled as a search.
                startActivityForResult(intent,1001);
            }
        });
        menu_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }


    private void ViewPagerSetting() {
        /**
         * 设置ViewPager
         */
        indicator.setScrollBar(new ColorBar(getApplicationContext(), resources
                .getColor(R.color.AppColor), 5));
        // Selected tab text is 1.2 times the unselected size, so 14 becomes 16.8.
        float unSelectSize = 14;
        float selectSize = unSelectSize * 1.2f;
        int unSelectColor = Color.parseColor("#333333");
        int selectColor = resources.getColor(R.color.AppColor);
        indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor,
                unSelectColor));
        // Keeps up to two pages on each side of the current one alive, so with two tabs neither
        // fragment is torn down when switching.
        viewPager.setOffscreenPageLimit(2);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));

        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // Recorded in thisAty so onActivityResult knows which tab was showing.
                thisAty=currentItem;  //当前页是哪个fragment
            }
        });

    }

    /**
     * 接收刷新通知
     */
    public void onEventMainThread(String flag) {
        // EventBus calls this on the main thread for every posted String; any flag other than the
        // two checked below is only logged.
        LogUtils.e(">>>>>>>>>>>>>>>>>>>" + flag);

        if ("refresh1".equals(flag)) {
            gongys_Frame_One.getReprtInfo(1,null,true);
        }
        if ("refresh2".equals(flag)) {
            gongys_Frame_One.getReprtInfo(1,null,true);

        }
    }
    /**
     * 定义一个记录当前activity是哪个fragment
     */
    private int thisAty=0;
    /**
     * 搜索返回结果，使用额外参数
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {  //确定
            // The result Intent must carry a "params" string, which SearchGongYSActivity fills
            // with its JSON search object.
            String params = data.getExtras().getString("params");
            setCurrentItem();
            if(thisAty==0){
                gongys_Frame_One.getReprtInfo(1,params,true);
            }else{
                gongys_Frame_One.getReprtInfo(1,params,true);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        /**
         * The number of titles sets getCount, so adding a title needs a matching case in
         * getFragmentForPage.
         */
        private String[] tabName = { "浏览", "添加" };
        private LayoutInflater inflater = LayoutInflater
                .from(GongYingS_Frame_Main.this.getApplicationContext());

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
                // A tab view is inflated only when no recycled one is given; the layout's root
                // must be a TextView because of the cast below.
                convertView = inflate.inflate(R.layout.frame_tabtext, container,
                        false);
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
                    fragment = gongys_Frame_One;
                    break;
                case 1:
                    fragment = gongys_Frame_Two;
                    break;
                // Reached only for a position beyond the listed cases. It builds a separate browse
                // fragment that is not stored in gongys_Frame_One, so events and search results
                // never reach it.
                default:
                    fragment = new GongYS_Frame_One(GongYingS_Frame_Main.this);
                    break;
            }
            return fragment;
        }
    }

    /**
     * 注销EventBus
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);// 反注册EventBus
    }


}
