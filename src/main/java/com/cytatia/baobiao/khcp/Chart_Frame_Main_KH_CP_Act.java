/*
 * Shows one report screen, picked by the "titleName" extra, with a single tab holding a
 * Chart_Frame_KH_CP_One fragment and a side drawer of filters. A query reaches the fragment's
 * getTypeInfo by two paths: the drawer's confirm button packs the filters into a JSON string, and
 * each search activity started with request code 99 hands back its own "params" string. The
 * ranking button passes the two column titles and the fragment's current data to a bar chart
 * screen. getMoney posts its own request to the report endpoint and writes the formatted total
 * into info2. onCreate must run init before ViewPagerSetting and menuSetting, since those use the
 * views, resources and fragment that init sets up.
 */
package com.cytatia.baobiao.khcp;

import android.app.ProgressDialog;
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

import com.cytatia.baobiao.cpfh.Chart_CP_FH_Search_Act;
import com.cytatia.baobiao.ywycp.Chart_Frame_Main_YWY_Search_Act;
import com.cytatia.mydialog.Cust_Dialog;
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

public class Chart_Frame_Main_KH_CP_Act extends BaseFragmentActivity{
    private DrawerLayout drawer;
    private LayoutInflater inflate;
    private Resources resources;
    private DrawerArrowDrawable drawerArrowDrawable;
    /**
     * Holds the last arrow direction decided in onDrawerSlide; it changes only near the two ends
     * of the slide.
     */
    private boolean flipped;
    private float offset; //菜单滑动偏移
    private ViewPager viewPager;
    private IndicatorViewPager indicatorViewPager;
    private TextView actionbar_add_title,name,custname,info2;
    private ImageView imageView; //侧滑图标
    private FixedIndicatorView indicator;
    private BaseNet baseNet;
    /**
     * One fragment instance, created in init and shared by the adapter, the result handler, both
     * search paths and the ranking button.
     */
    private Chart_Frame_KH_CP_One chart_Frame_One;
    private String titleNameString="";
    private DatePicker2 starttime,endtime;
    private TextView tv_sousuo;
    private LinearLayout menu_root;
    /**
     * Index of the selected tab, set by the page change listener; with the single tab it stays 0,
     * the only case the confirm button acts on.
     */
    private int thisAty;
    /**
     * Column labels chosen from the report title in onCreate; title1 and title2 are sent on to the
     * bar chart screen.
     */
    private String title,title1,title2;
    private TextView tv_paiming;//客户产品排名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chart_frame_main_kh_cpxse_hz);
        titleNameString=getIntent().getStringExtra("titleName");
        // A title outside these five cases leaves all three labels null.
        switch (titleNameString){
            case "产品发货同期对比":
                title="产品名称";
                title1="今年发货数量";
                title2="去年发货数量";
                break;
            case "产品发货销售分析":
                title="产品名称";
                title1="发货数量";
                title2="发货金额";
                break;
            case "客户发货同期对比":
                title="客户名称";
                title1="今年发货数量";
                title2="去年发货数量";
                break;
            case "业务员产品销售分析":
                title="业务员名称";
                title1="销售总数量";
                title2="销售总金额";
                break;
            case "客户产品销售分析":
                title="客户名称";
                title1="销售总数量";
                title2="销售总金额";
                break;
        }
        init();
        ViewPagerSetting();
        // The drawer is looked up after init, but the listeners that init registers only read it
        // on a click, by which time it is set.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        menuSetting();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 99 is used by every search activity started from tv_sousuo, so one branch
        // handles all of them.
        if (requestCode==99){
            try {
                // If the search screen closes without returning an Intent, this call throws and
                // the empty catch ignores it, so the current list is kept.
                String s=data.getStringExtra("params");
                // The returned string is passed unchanged as the fragment's query, in the same
                // position the drawer's JSON goes.
                chart_Frame_One.getTypeInfo(1,s,titleNameString,true);
            }catch (Exception e){
            }
        }
    }

    private void init(){
        baseNet=new BaseNet(this);
        info2= (TextView) findViewById(R.id.tv_item_info1);

        actionbar_add_title= (TextView) findViewById(R.id.actionbar_add_title);
        actionbar_add_title.setText(titleNameString);

        // Created here, before ViewPagerSetting, because the adapter's getFragmentForPage returns
        // this field.
        chart_Frame_One=new Chart_Frame_KH_CP_One(this);
        viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);

        indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
        imageView= (ImageView) findViewById(R.id.drawer_indicator);
        resources=getResources();
        inflate=LayoutInflater.from(getApplicationContext());

        //菜单搜索
        tv_sousuo= (TextView) findViewById(R.id.tv_sousuo);
        tv_sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each report title opens its matching search screen for a result; both product
                // shipment reports share Chart_CP_FH_Search_Act, and both customer reports share
                // Chart_Frame_Main_KH_Search_Act.
                switch (titleNameString){
                    case "产品发货同期对比":
                        Intent intent4=new Intent(Chart_Frame_Main_KH_CP_Act.this,Chart_CP_FH_Search_Act.class);
                        startActivityForResult(intent4,99);
                        break;
                    case "产品发货销售分析":
                        Intent intent3=new Intent(Chart_Frame_Main_KH_CP_Act.this,Chart_CP_FH_Search_Act.class);
                        startActivityForResult(intent3,99);
                        break;
                    case "客户发货同期对比":
                        Intent intent5=new Intent(Chart_Frame_Main_KH_CP_Act.this,Chart_Frame_Main_KH_Search_Act.class);
                        startActivityForResult(intent5, 99);
                        break;
                    case "业务员产品销售分析":
                        Intent intent2=new Intent(Chart_Frame_Main_KH_CP_Act.this,Chart_Frame_Main_YWY_Search_Act.class);
                        startActivityForResult(intent2, 99);
                        break;
                    case "客户产品销售分析":
                        Intent intent=new Intent(Chart_Frame_Main_KH_CP_Act.this,Chart_Frame_Main_KH_Search_Act.class);
                        startActivityForResult(intent, 99);
                        break;
                }
            }
        });
        menu_root= (LinearLayout) findViewById(R.id.menu_root);
        // Setting a listener makes the drawer layout clickable, so touches on empty parts of the
        // menu are consumed by it and do nothing.
        menu_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //产品名称
        name= (TextView) findViewById(R.id.tv_item_name);
        // The tag holds the chosen product id, not its name; starting it as "" keeps
        // getTag().toString() in the confirm handler from meeting a null.
        name.setTag("");
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Goods_Dialog(Chart_Frame_Main_KH_CP_Act.this, null,new Goods_Dialog.onItemSelectListener() {
                    @Override
                    public void onSuccess(String id, String proname, String prono, String specification, String returnrate, ArrayList<Goods_Dialog_Model> unitlist, String freecount, String acctype) {
                        name.setText(proname);
                        // Only the id is stored for the query; the name is for display.
                        name.setTag(id);
                    }
                    @Override
                    public void onFail(String result) {
                    }
                });
            }
        });
        //客户名称
        custname= (TextView) findViewById(R.id.tv_item_custname);
        custname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Cust_Dialog(Chart_Frame_Main_KH_CP_Act.this, new Cust_Dialog.onItemSelectListener() {
                    @Override
                    public void onSuccess(String cust_id, String cust_name) {
                        // The customer's id is dropped; the query filters by the shown name
                        // through the "custnameLIKE" key.
                        custname.setText(cust_name);
                    }
                    @Override
                    public void onFail(String result) {

                    }
                });
            }
        });
        //起始时间
        starttime= (DatePicker2) findViewById(R.id.tv_item_starttime);
        // The end date is left to the picker's own default.
        starttime.setText(Tools.getThisTime(false));
        //结束时间
        endtime= (DatePicker2) findViewById(R.id.tv_item_endtime);

        findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawer(GravityCompat.START);
                //你猜这里是什么？这是菜单确定按钮
                JSONObject obj=new JSONObject();
                try {
                    obj.put("custnameLIKE",custname.getText().toString());
                    obj.put("proid",name.getTag().toString());
                    obj.put("starttime",starttime.getText());
                    obj.put("endtime",endtime.getText());
                    switch (thisAty){
                        // Any other tab index sends nothing, so the drawer only closes.
                        case 0:
                            chart_Frame_One.getTypeInfo(1,obj.toString(),titleNameString,true);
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
                //你猜这里是什么？这是菜单取消按钮
                custname.setText("");
                name.setText("");
                // Resets the tag to "" rather than null, for the same reason as in init.
                name.setTag("");
                starttime.setText("");
                endtime.setText("");
            }
        });
        tv_paiming= (TextView) findViewById(R.id.tv_paiming);
        tv_paiming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Chart_Frame_Main_KH_CP_Act.this,Chart_BarChart_KH_Cp_Act.class);
                Bundle bundle=new Bundle();
                bundle.putString("yVals1",title1);
                bundle.putString("yVals2",title2);
                // Takes whatever data the fragment currently holds, so the chart reflects the last
                // query run.
                bundle.putSerializable("info",(Serializable)chart_Frame_One.shuju());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void ViewPagerSetting() {
        //设置滚动条颜色和宽度
        indicator.setScrollBar(new ColorBar(getApplicationContext(), resources.getColor(R.color.AppColor), 5));
        // Selected tab text is 16 × 1.3 = 20.8, and its colour goes from grey to the app colour as
        // the indicator moves.
        float unSelectSize = 16;
        float selectSize = unSelectSize * 1.3f;
        int unSelectColor = Color.parseColor("#bbbbbb");//未选中时颜色
        int selectColor = resources.getColor(R.color.AppColor); //已选中时颜色
        indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor, unSelectColor));
        // Keeps up to two pages on each side alive; with one tab this has no visible effect.
        viewPager.setOffscreenPageLimit(2);  //预加载页数
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // Records the new tab so the confirm button knows which fragment to query.
                thisAty=currentItem;
            }
        });
    }

    //    侧滑菜单设置
    private void menuSetting() {
        //        DrawerArrowDrawable是个很霸气的图标。箭头那个图标
        drawerArrowDrawable = new DrawerArrowDrawable(resources);
        drawerArrowDrawable.setStrokeColor(resources.getColor(R.color.light_gray));
        imageView.setImageDrawable(drawerArrowDrawable);
        //侧滑菜单监听
        drawer.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {//菜单滑动状态监听
//                这个slideOffset的值表示菜单的收缩程度，范围是0~1
                offset=slideOffset;
                // The flip only changes near the ends: opening from 0.3, it stays false until the
                // offset reaches 0.995, then stays true until the drawer closes back to 0.005 or
                // below.
                if (slideOffset >= 0.995) {  //菜单完全打开
                    flipped = true;
                    drawerArrowDrawable.setFlip(flipped);
                } else if (slideOffset <= 0.005) {  //菜单完全关闭
                    flipped = false;
                    drawerArrowDrawable.setFlip(flipped);
                }
                // Called on every slide event, so the icon follows the drawer position frame by
                // frame.
                drawerArrowDrawable.setParameter(offset);
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isDrawerVisible is true while the drawer is even partly shown, so a tap
                // mid-slide closes it.
                if (drawer.isDrawerVisible(GravityCompat.START)) { //判断菜单是否打开
                    drawer.closeDrawer(GravityCompat.START);    //关闭菜单
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        });
    }

    /**
     * Viewpager适配器类
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        /**
         * One tab name, so getCount is 1 and only position 0 is ever requested.
         */
        private String[] tabName = {"浏览"};
        private LayoutInflater inflater;

        public MyAdapter(FragmentManager arg0) {
            super(arg0);
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {
            return tabName.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {

            if (convertView == null) {
                // Reuses a tab view that is passed back and inflates frame_tabtext only when none
                // exists; the cast below needs that layout's root to be a TextView.
                convertView = inflate.inflate(R.layout.frame_tabtext, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(tabName[position]);
            return convertView;
        }

        @Override
        public android.support.v4.app.Fragment getFragmentForPage(int position) {
            // Every position gets the same shared fragment instance.
            switch (position) {
                case 0: {
                    return chart_Frame_One;
                }
                default:
                    return chart_Frame_One;
            }
        }
    }

    //返回按钮
    public void btnListener(View v){
        // Takes a View so it can serve as a click handler for several views; only menu_return does
        // anything, and it ends the activity.
        switch (v.getId()){
            case R.id.menu_return://返回按钮
                finish();
                break;
        }
    }
    /**
     * With false the date is one month back from now, with true it is today, both as yyyy-MM-dd;
     * getMoney uses the pair as its default range.
     */
    private String getThisTime(boolean thisMonth){//获取上月或这个月
        //得到日历
        Calendar c=Calendar.getInstance();
        DateFormat df=new SimpleDateFormat("yyyy-MM-dd");
        if (!thisMonth){
            //上个月
            c.add(Calendar.MONTH,-1);
        }
        return df.format(c.getTime());
    }

    public void getMoney(String paramsInfo){
        // Shown before the request and dismissed in both callbacks, so the screen is never left
        // blocked after a reply.
        final ProgressDialog dialog = ProgressDialog.show(this, null, "正在努力加载中...");
        final RequestParams params=new RequestParams();
        params.put("action","custProSales");
        params.put("tjlx","total");
        params.put("mobile","true");
        // The default range runs from a month ago to today; when paramsInfo is given, the put
        // below replaces this value under the same key.
        params.put("params","{\"starttime\":\""+getThisTime(false)+"\",\"endtime\":\""+getThisTime(true)+"\"}");
        if (paramsInfo!=null){
            params.put("params",paramsInfo);
        }
        // Posts to the report path under the configured root; the reply arrives in one of the two
        // listener methods.
        baseNet.post(Config.getrootpath()+"report", params, new BaseNet.ResultListener() {
            @Override
            public void onSuccess(int requestCode,Header[] headers,String result) {
                dialog.dismiss();
                try {
                    // The reply must be a JSON array whose first object has an "allsendmoney"
                    // string.
                    JSONArray jg=new JSONArray(result);
                    // Formats to exactly two decimals: "1234.5" becomes "1234.50".
                    DecimalFormat df=new DecimalFormat("0.00");
                    // An empty array leaves the previous total in place. A non-numeric
                    // allsendmoney throws NumberFormatException, which the catch below reports.
                    if(jg.length() > 0){
                        String   allmoney=df.format(Double.valueOf(jg.getJSONObject(0).getString("allsendmoney")));
                        info2.setText("总金额："+allmoney);
                    }
                } catch (JSONException | NumberFormatException e) {
                    // Parse errors only show a message; the total text keeps its previous value.
                    new SnackBar(Chart_Frame_Main_KH_CP_Act.this, "解析失败", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                    e.printStackTrace();
                }
            }
            @Override
            public void onFail(int requestCode,Header[] headers,byte[] bytes,Throwable e) {
                dialog.dismiss();
                // The code shown in the message is the requestCode that BaseNet passes to onFail.
                new SnackBar(Chart_Frame_Main_KH_CP_Act.this, "服务器连接错误.错误码:"+requestCode, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            }
        });
    }
}
