/*
 * Shows a report card that pairs a China map web page with a bar chart and a list of sales-area
 * rows for the logged-in account. Construction looks up the child views, sets up the chart and
 * then calls setAllInfo, which sends the first request. getTypeInfo builds the request from the
 * current provincename, cityname and account id, and getListData posts it and passes the parsed
 * rows to setListData and then setChartData. With the listener constructor, the map page calls
 * bridge methods that store a province and city and notify the listener; the refresh button clears
 * both and notifies it too. Neither path requests data itself, and changeData is the entry point
 * that re-queries with the stored filters.
 */
package com.cytatia.baobiao;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.cytatia.baobiao.cpqy.Chart_Frame_Main_CP_QY_pm;
import com.cytatia.tools.BaseNet;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.yhsj.yhutils.tools.string.JsonUtil;

/**
 * A card that only the second constructor wires to the map page and to click handlers. The first
 * constructor gives a static card with a title, chart and list.
 */
public class Baobiao_OneItem_View extends LinearLayout {
    /**
     * Account id read from the login preferences under key "id", with "" when it is absent. It
     * goes into every request and is pushed to the map page after load.
     */
    private String accounttype;
    private RelativeLayout rela_info;
    private LinearLayout   line_list;
    private BarChart mChart;
    private WebView mWebView;
    private TextView title, tv_title_biao;

    /**
     * Notified after a map selection or a refresh. It stays null when the first constructor is
     * used, and that constructor also skips setListener.
     */
    protected onItemSelectListener listener;
    /**
     * Filter values sent in each request, set by the bridge's show method and reset to "" by the
     * refresh button.
     */
    private String provincename = "";
    private String cityname = "";
    private SharedPreferences latlngsp;
    private Context context;
    private ImageView tv_fresh;

    /**
     * The nametitle argument reaches setAllInfo, which does not use it.
     */
    public Baobiao_OneItem_View(Context context,String info,String nametitle){
        super(context);
        this.context=context;
        LayoutInflater.from(context).inflate(R.layout.baobiao_item_view, this, true);
        init();
        setAllInfo(info,nametitle);

    }

    /**
     * init must run before setListener and setAllInfo, because both use the views it looks up.
     * setAllInfo is last so the first request starts only once everything is wired.
     */
    public Baobiao_OneItem_View(Context context,String info,onItemSelectListener listener){
        super(context);
        this.context=context;
        this.listener = listener;
        LayoutInflater.from(context).inflate(R.layout.baobiao_item_view, this, true);
        init();
        setListener();
        setAllInfo(info,null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Guarded on title so the view lookups and chart setup are not repeated when a constructor
        // has already run init.
        if (title == null) {
            init();
        }
    }

    private void init() {
        latlngsp = context.getSharedPreferences("com.lianxiang.login", Context.MODE_PRIVATE);
        accounttype = latlngsp.getString("id", "");
        rela_info = (RelativeLayout) findViewById(R.id.rela_info);
        line_list = (LinearLayout) findViewById(R.id.line_list);
        mChart = (BarChart) findViewById(R.id.tubiao);
        title = (TextView) findViewById(R.id.tv_title);
        mWebView = (WebView) findViewById(R.id.web_view);
        tv_fresh = (ImageView) findViewById(R.id.tv_fresh);
        tv_title_biao = (TextView) findViewById(R.id.tv_title_biao);

        initChart();
    }

    /**
     * Sets up the map WebView, the JavaScript bridge and both click handlers, then loads the map
     * page.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setListener(){
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);// 设置允许缩放
        webSettings.setDisplayZoomControls(true);

        JavaScriptinterface cScriptinterface = new JavaScriptinterface(context);
        // The bridge's toString returns "android", so page scripts reach the bridge methods
        // through an object named android.
        mWebView.addJavascriptInterface(cScriptinterface, cScriptinterface.toString());

        mWebView.setWebChromeClient(new WebChromeClient());

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isAppPage(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // pass the account id to the map page once it has loaded
                if (isAppPage(url)) {
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("flag", "0");
                        jo.put("accountid", accounttype);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mWebView.loadUrl("javascript:receiveaccountid(" + jo.toString() + ")");
                }
                super.onPageFinished(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

        });

        this.mWebView.loadUrl(Config.getrootpathNotServlet()+ "chinamap/index.html");


        tv_fresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing both filters before notifying the listener means a re-query made from
                // the callback covers the whole country again.
                provincename="";
                cityname="";
                mWebView.loadUrl(Config.getrootpathNotServlet()+ "chinamap/index.html");
                listener.onSuccess();
            }
        });

        rela_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, Chart_Frame_Main_CP_QY_pm.class));
            }
        });
    }

    /**
     * Returns true only when the URL begins with a non-empty root. For example, root +
     * "chinamap/index.html" matches. If the root is null or empty, every URL counts as external.
     */
    private boolean isAppPage(String url) {
        String root = Config.getrootpathNotServlet();
        return url != null && root != null && root.length() > 0 && url.startsWith(root);
    }

    /**
     * For info "Sales", the title shows "Sales" and the heading "Sales数据统计". A new request for the
     * current filters is then sent.
     */
    public void setAllInfo(String info,String nametitle){
        this.title.setText(info);

        tv_title_biao.setText(info+"数据统计");
        getTypeInfo();
    }

    /**
     * Sends action=getPhoneProSaleArea, page=1 and rows=10, plus params as a JSON string such as
     * {"provincename":"","cityname":"","id":"<id>"}.
     */
    public void getTypeInfo(){
        RequestParams params=new RequestParams();
        params.put("action","getPhoneProSaleArea");
        params.put("page", "1");
        params.put("rows", 10);

        JSONObject jo_params=new JSONObject();
        try {
            jo_params.put("provincename", provincename);
            jo_params.put("cityname", cityname);
            jo_params.put("id", accounttype);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("params",jo_params.toString());

        getListData(params);
    }

    public void getListData(final RequestParams params){
        new BaseNet(context)
                .post(Config.getrootpathNotServlet()+"withUnLog/location", params, new BaseNet.ResultListener() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                        try {
                            // fails with JSONException if the response is not a JSON object
                            new JSONObject(responseBody);
                            // If the response has no rows key, this returns early and the list and
                            // chart keep their previous contents.
                            Object rows = JsonUtil.getJsonValue(responseBody, "rows");
                            if (rows == null) {
                                return;
                            }
                            System.out.println(">>>>>>>>>>>>JSJSJSJ>>>>>>>>>产品销售区域分析"+rows.toString());

                            // Converts the rows value back to JSON text so the utility can map
                            // each element to a BaoBiao_Info_Bean.
                            ArrayList<BaoBiao_Info_Bean> chartsList=(ArrayList<BaoBiao_Info_Bean>) JsonUtil.jsonToList(JsonUtil.objectToJson(rows),BaoBiao_Info_Bean.class);

                            // The list is replaced before the chart is built. So if a value fails
                            // to parse as a float, the list is already updated while the chart
                            // keeps its old data.
                            setListData(chartsList);
                            setChartData(chartsList);
                            System.out.println(">>>>>>>>>>>>JSJSJSJ>>>>>>>>>chartsList"+chartsList.size());
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Only logs the failure; the card keeps whatever it showed before.
                        System.out.println(">>>>>>>>>>>>JSJSJSJ>>>>>>>>>onFail");
                    }
                });

    }


    public TextView getTitle() {
        return title;
    }

    public void setName_title(String nametitle){
    }

    /**
     * Runs once from init. Y values are drawn on the bars, the x labels sit at the bottom and the
     * first draw animates over 2500 ms.
     */
    public void initChart() {
        mChart.setUnit("");
        mChart.setDescription("");
        mChart.setDrawYValues(true);
        mChart.setDrawBarShadow(false);
        mChart.setDrawHorizontalGrid(false);
        mChart.setDrawGridBackground(false);
        mChart.setScaleEnabled(true);
        XLabels xLabels = mChart.getXLabels();
        xLabels.setCenterXLabelText(true);
        xLabels.setPosition(XLabels.XLabelPosition.BOTTOM);
        xLabels.setAvoidFirstLastClipping(true);
        YLabels yl = mChart.getYLabels();
        yl.setPosition(YLabels.YLabelPosition.LEFT);
        mChart.animateY(2500);
    }

    /**
     * Builds two grouped bar sets, count and money, that share one x label per row. Two rows with
     * counts "3" and "5" give the count bars (3,0) and (5,1) under labels 0 and 1.
     */
    public void setChartData(ArrayList<BaoBiao_Info_Bean> info) {
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();

        // An empty result clears the chart, as setListData empties the list.
        if(info.size()>0){
            for (int k = 0; k < info.size(); k++) {
                BaoBiao_Info_Bean obj=info.get(k);

                // The value strings must parse as floats, else the response handler catches the
                // NumberFormatException. Index k ties each bar pair to xVals.get(k).
                yVals1.add(new BarEntry(Float.parseFloat(obj.getTotalcount()), k));
                yVals2.add(new BarEntry(Float.parseFloat(obj.getTotalmoney()), k));
                xVals.add(obj.getProname());
            }

            BarDataSet set1 = new BarDataSet(yVals1, "销售数量");
            set1.setColor(Color.parseColor("#4aa8fb"));

            BarDataSet set2 = new BarDataSet(yVals2, "销售金额");
            set2.setColor(Color.parseColor("#91e07c"));

            dataSets.add(set1);
            dataSets.add(set2);

            BarData data = new BarData(xVals, dataSets);

            mChart.setData(data);
            mChart.invalidate();
        } else {
            mChart.clear();
        }
    }

    private void setListData(ArrayList<BaoBiao_Info_Bean> chartsList) {
        // Old child rows are removed first so that repeated responses replace the list and do not
        // append to it.
        line_list.removeAllViews();

        if(chartsList.size()>0){
            for (int k = 0; k < chartsList.size(); k++) {
                line_list.addView(new Baobiao_OneItem_Child_View(context,chartsList.get(k)));
            }
        }

    }

    /**
     * Re-sends the request with whatever province and city the map or refresh last stored.
     */
    public void changeData() {
        getTypeInfo();
    }

    /**
     * An inner class, so its methods write the enclosing view's filter fields and call its
     * listener directly.
     */
    public class JavaScriptinterface {
        private Context mActivity;

        public JavaScriptinterface(Context mActivity) {
            this.mActivity = mActivity;
        }

        @JavascriptInterface
        public void share_WX(String data1, String data2, String data3) {
            show(1, data1, data2, data3);
        }

        @JavascriptInterface
        public void share_AliPay(String data1, String data2, String data3) {
            show(0, data1, data2, data3);
        }

        @Override
        @JavascriptInterface
        public String toString() {
            // Always returns "android", which is also the name the bridge is registered under in
            // setListener.
            JSONObject jo_params=new JSONObject();
            try {
                jo_params.put("accountid",accounttype);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String VerString = "android";
            System.out.println(">>>>>>>>>>>>JSJSJSJ>>>>>>>>>" + VerString);
            return VerString;
        }

        @JavascriptInterface
        public void showAlert_iOS_Cityid(String data1, String data2) {
            System.out.println(">>>>>>>>>>>>JSJSJSJ>>>>>>>>>" + data1+ data2);
            show(1, data1, data2, "");
        }

        @JavascriptInterface
        public void share_back() {
        }

        /**
         * The first argument becomes the province and the second the city. A toast names the area
         * being loaded, and then the listener is told a selection was made.
         */
        private void show(int paytype, String data1, String data2, String data3) {
            provincename =data1;
            cityname =data2;
            Toast.makeText(mActivity, "正在加载"+data1+ data2+"的数据", Toast.LENGTH_LONG).show();
            listener.onSuccess();
        }
    }

    /**
     * Callback for map selections and refreshes. In this class only onSuccess is called.
     */
    public interface onItemSelectListener {
        void onSuccess();
        void onFail();
    }


}
