/*
 * Hosts the epidemic list screen: a tab strip bound to a ViewPager with a single browse tab
 * showing Epidemic_Frame_One, plus a left drawer with a search form. onCreate must run init before
 * ViewPagerSetting and menuSetting, because both use views and resources that init looks up. The
 * page listener records the current tab in thisAty, and the search button reads it to pick which
 * fragment gets the query. Menu buttons either close this screen or open the add screen.
 */
package com.cytatia.epidemic;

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

import com.cytatia.epidemic.add.Epidemic_add_main_Aty;
import com.cytatia.tools.DrawerArrowDrawable;
import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.yh.materialdesign.edittext.MaterialEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class Epidemic_Frame_Main extends BaseFragmentActivity {
    private IndicatorViewPager indicatorViewPager;
    private FixedIndicatorView indicator;
    private ViewPager viewPager;
    private Epidemic_Frame_One epidemic_Frame_One;
    private LayoutInflater inflate;
    private Resources resources;
    /**
     * Index of the shown tab, updated by the page-change listener. It starts at 0, the only tab.
     */
    private int thisAty;

    private DrawerLayout drawer;//抽屉效果
    private ImageView imageView;
    private DrawerArrowDrawable drawerArrowDrawable;
    /**
     * offset and flipped hold the last drawer slide state, which drives the arrow drawable.
     */
    private float offset;
    private boolean flipped;

    private LinearLayout menu_root;

    private MaterialEditText name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epidemic_frame_main);
        init();
        ViewPagerSetting();
        menuSetting();
    }

    private void init() {
        // Reuses the fragment that restored returns, if any. A new one with this activity as its
        // context is built only when that is null.
        epidemic_Frame_One = restored(Epidemic_Frame_One.class);
        if (epidemic_Frame_One == null) {
            epidemic_Frame_One = new Epidemic_Frame_One(this);
        }

        viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
        indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        imageView = (ImageView) findViewById(R.id.drawer_indicator);

        resources = getResources();
        inflate = LayoutInflater.from(getApplicationContext());

        menu_root = (LinearLayout) findViewById(R.id.menu_root);
        // Setting a listener makes the drawer menu clickable, so taps on it are handled there and
        // do nothing.
        menu_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        name=(MaterialEditText) findViewById(R.id.tv_item_name);

        findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawer is closed first, then the query runs.
                drawer.closeDrawer(Gravity.START);//查询

                JSONObject obj = new JSONObject();
                try {
                    // The query has one key: typing "flu" gives {"epidemictitleLIKE":"flu"}. It is
                    // sent as the params string with page 1 and clean set to true, so the list is
                    // replaced.
                    obj.put("epidemictitleLIKE", name.getText().toString());


                    // Only tab 0 is handled, so any other thisAty value sends no query.
                    switch (thisAty){
                        case 0:
                            epidemic_Frame_One.getReprtInfo(1,obj.toString(),true);
                            break;
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        findViewById(R.id.search_ce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears only the text field. The list keeps the last results, and the stored
                // filter stays until the next search or refresh.
                name.setText("");
            }
        });

    }

    /*********************************指示器设置*********************************/
    private void ViewPagerSetting() {
        indicator.setScrollBar(new ColorBar(getApplicationContext(), resources.getColor(R.color.AppColor), 5));
        float unSelectSize = 16;
        // Selected tab text is 1.3 times the unselected size, so 16 becomes 20.8.
        float selectSize = unSelectSize * 1.3f;
        int unSelectColor = Color.parseColor("#bbbbbb");
        int selectColor = resources.getColor(R.color.AppColor);
        indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor, unSelectColor));
        // Keeps up to two off-screen pages on each side alive instead of destroying them.
        viewPager.setOffscreenPageLimit(2);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                thisAty = currentItem;
            }
        });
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
            switch (position) {
                case 0:
                    // Every position returns the one fragment held by the activity, so the search
                    // button and the pager work on the same object.
                    return epidemic_Frame_One;
                default:
                    return epidemic_Frame_One;
            }

        }

    }

    /*********************************抽屉设置*********************************/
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
            public void onClick(View view) {
                // Toggles the drawer: if it is visible, even partly open, it closes; otherwise it
                // opens.
                if (drawer.isDrawerVisible(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                } else {
                    drawer.openDrawer(Gravity.START);
                }
            }
        });
    }

    /*********************************按钮设置*********************************/
    public void btnListener(View v) {
        // Switches on the clicked view's id. Ids other than menu_return and menu_add do nothing.
        switch (v.getId()) {
            case R.id.menu_return:
                finish();
                break;
            case R.id.menu_add://添加
                Intent i=new Intent(Epidemic_Frame_Main.this, Epidemic_add_main_Aty.class);
                startActivity(i);
                break;
        }
    }
}
