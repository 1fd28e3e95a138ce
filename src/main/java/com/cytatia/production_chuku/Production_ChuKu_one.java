/*
 * Shows stock-out records from the "prdstockout" endpoint as a paged pull-to-refresh list, 30 rows
 * a page, and opens a detail screen for a tapped row. init wires the list's refresh and load-more
 * callbacks and starts the first refresh. A refresh asks for page 1 with the default filter and
 * clears the adapter; loadMore asks for nextPageNum with the last filter. getReprtInfo sends the
 * request, and parserResult appends rows and updates allPageNum and nextPageNum, which loadMore
 * reads to decide whether another page exists. getStockAllCount separately fetches stock totals
 * from the "stock" endpoint into two text views.
 */
package com.cytatia.production_chuku;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatia.production_chuku.info.Production_ChuKu_info_main_Aty;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.zrclistview.SimpleFooter;
import com.yh.materialdesign.zrclistview.SimpleHeader;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.yhsj.yhutils.tools.logutils.LogUtils;
import xyz.yhsj.yhutils.tools.string.JsonUtil;

public class Production_ChuKu_one extends Fragment {

    /**
     * Set by the one-argument constructor, or taken from the activity in onCreateView when null.
     * It is used for the header, footer, adapter, network calls and intents.
     */
    private Context context;
    /**
     * Filter JSON of the last getReprtInfo call, or null for the default filter; loadMore reuses
     * it for later pages.
     */
    private String paramsInfo;
    private ZrcListView listView;
    private Production_ChuKu_Adapter_List adapter;
    /**
     * Page count derived from the last response's total; it stays 0 until a response arrives.
     */
    private int allPageNum;
    /**
     * The page after the one the last response reported, e.g. 3 after page_number 2.
     */
    private int nextPageNum;
    /**
     * Injected by ViewUtils.inject from the inflated view; it becomes visible when a response has
     * no rows.
     */
    @ViewInject(R.id.nodata)
    private TextView nodata;
    /**
     * The three counters are injected from the same view; getStockAllCount writes list_item_tv_1
     * and list_item_tv_3.
     */
    @ViewInject(R.id.list_item_tv_1)
    private TextView list_item_tv_1;
    @ViewInject(R.id.list_item_tv_2)
    private TextView list_item_tv_2;
    @ViewInject(R.id.list_item_tv_3)
    private TextView list_item_tv_3;

    /**
     * The Context is passed in directly and stored; a restored fragment built without this
     * constructor takes its activity as the Context when its view is created.
     */
    public Production_ChuKu_one() {
    }

    public Production_ChuKu_one(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (context == null) context = getActivity();
        View view = inflater.inflate(R.layout.zrclistview_common, container, false);
        // Injection must come before init, because init starts a refresh whose response touches
        // nodata.
        ViewUtils.inject(this, view);
        init(view);
        return view;
    }

    public void init(View v) {
        listView = (ZrcListView) v.findViewById(R.id.zrclistview);
        // 设置下拉刷新的样式
        SimpleHeader header = new SimpleHeader(context);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        listView.setHeadable(header);

        // 设置加载更多的样式
        SimpleFooter footer = new SimpleFooter(context);
        footer.setCircleColor(0xff33bbee);
        listView.setFootable(footer);

        // 设置列表项出现动画
        listView.setItemAnimForTopIn(R.anim.topitem_in);
        listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

        // 下拉刷新事件回调
        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                refresh();
            }
        });

        // 加载更多事件回调
        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadMore();
            }
        });

        // The adapter is created and set before listView.refresh() below, because the refresh
        // response clears and fills it.
        adapter = new Production_ChuKu_Adapter_List(context);


        // 为listView设置adapter
        listView.setAdapter(adapter);
        // 开始自动刷新
        listView.refresh();
        // 处理列表项的点击事件
        listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                //生产出库详情界面
                Production_ChuKu_Model_Info  item = (Production_ChuKu_Model_Info) parent.getAdapter().getItem(position);
                // The tapped row's model goes whole into the "info" extra, which works because
                // Production_ChuKu_Model_Info is Serializable.
                Intent  intent = new Intent(context, Production_ChuKu_info_main_Aty.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("info",item);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    /**
     * 刷新事件接口
     */
    private void refresh() {
        //请求网络刷新
        getReprtInfo(1, null,true);
    }

    /**
     * 加载更多事件接口
     */
    private void loadMore() {
        // Another page exists while nextPageNum is at most allPageNum. E.g. with allPageNum 3 and
        // page_number 2 last reported, nextPageNum is 3 and page 3 is fetched with isClean false,
        // so its rows are appended. Otherwise the footer is simply ended.
        if (allPageNum >= nextPageNum) {
            getReprtInfo(nextPageNum, paramsInfo,false);
        } else {
            listView.setLoadMoreSuccess();
        }
    }

    /**
     * Formats today as yyyy-MM-dd, or the same day one month back when thisMonth is false.
     * Calendar clamps the day, so the 31st becomes the 30th when the previous month has 30 days.
     */
    private String getThisTime(boolean thisMonth) {
        Calendar c = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        if (!thisMonth) {
            c.add(Calendar.MONTH, -1);
        }
        return df.format(c.getTime());
    }
    /*
    * 生产出库列表
    * */
    public void getReprtInfo(final int page, String paramsInfo, final boolean isClean) {
        // The filter is stored first, so a refresh, which passes null, also resets the filter that
        // later pages use.
        this.paramsInfo = paramsInfo;
        RequestParams params = new RequestParams();

        params.put("action", "getBeans");
        params.put("table", "scck");
        params.put("mobile", "true");
        params.put("page", page + "");
        // The page size of 30 must match the 30 that parserResult passes when deriving allPageNum.
        params.put("rows", 30);

        if (paramsInfo != null) {
            params.put("params", paramsInfo);
        } else {
            // Default filter with every value empty, used whenever no filter JSON is given.
            params.put("params", "{\"sonoLIKE\":\"\",\"pronameLIKE\":\"\",\"bomnoEQ\":\"\",\"plannoEQ\":\"\",\"creatorLIKE\":\"\",\"isstockoutEQ\":\"\"}");
        }

        new BaseNet(context).post(Config.getrootpath() + "prdstockout", params, new BaseNet.ResultListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                String json = Tools.formatString(new String(responseBody));
                // Both indicators are ended on every success, whichever of refresh or load more
                // started the request.
                listView.setRefreshSuccess("加载成功");
                listView.setLoadMoreSuccess();
                // A first page re-enables load more. parserResult, called right after, stops it
                // again if this page is already the last one.
                if (page == 1) listView.startLoadMore();
                parserResult(json, isClean);
            }

            @Override
            public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the indicators end, but the adapter and the page counters stay as
                // they were.
                listView.setRefreshSuccess("加载失败");
                listView.setLoadMoreSuccess();
            }
        });


    }

    public void parserResult(String json, boolean isclean) {
        ArrayList<Production_ChuKu_Model_Info> orders;
        // Clearing happens before parsing, so on a refresh the old rows are gone even if this
        // response does not parse.
        if (isclean) adapter.clear();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // total is a row count, which Tools.getPageNum turns into a page count using 30 rows
            // per page.
            allPageNum = Tools.getPageNum(jsonObject.getInt("total"), 30);
            nextPageNum = jsonObject.getInt("page_number") + 1;
            Object rows = JsonUtil.getJsonValue(json, "rows");
            String jsondata = JsonUtil.objectToJson(rows);
            // The rows value is serialised back to JSON and mapped to model objects; the cast
            // expects JsonUtil to return an ArrayList.
            orders = (ArrayList<Production_ChuKu_Model_Info>) JsonUtil.jsonToList(jsondata, Production_ChuKu_Model_Info.class);
            // An empty page scrolls the list to the top and shows the no-data text; any rows hide
            // it again.
            if (orders.size() == 0) {
                listView.setSelection(0);
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
            adapter.addAll(orders);
            // When the next page would exceed the page count, load more is ended and stopped; e.g.
            // allPageNum 3 and page_number 3 gives 3 < 4.
            if (allPageNum < nextPageNum) {
                listView.setLoadMoreSuccess();
                listView.stopLoadMore();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /*
     *库存数量统计
     * */
    public void getStockAllCount(String paramsInfo) {

        RequestParams params = new RequestParams();
        // Uses the querytotalWlStock action on the kcxx table, apart from the list request; it
        // does not read or change the stored paramsInfo.
        params.put("action", "querytotalWlStock");
        params.put("table", "kcxx");
        params.put("mobile", "true");

        if (paramsInfo != null) {
            params.put("params", paramsInfo);
        } else {
            // Default filter: empty text filters plus a producedate range from one month back to
            // today, both dates from getThisTime.
            params.put("params", "{\"storagenameLIKE\":\"" + "" + "\",\"pronameLIKE\":\"" + "" +
                    "\",\"pronoLIKE\":\"" + "" + "\",\"providerLIKE\":\"" + "" + "\",\"producedateGE\":\"" + getThisTime(false) + "\",\"producedateLE\":\"" + getThisTime(true) + "\"}");
        }

        new BaseNet(context).post(Config.getrootpath() + "stock", params, new BaseNet.ResultListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                try {
                    // The body is parsed as a JSON array and only its first object is read; an
                    // empty array leaves the views unchanged.
                    JSONArray array = new JSONArray(responseBody);
                    if (array.length() > 0) {
                        JSONObject object = array.getJSONObject(0);
                        // totalcount goes to list_item_tv_1 and totalmoney goes to list_item_tv_3;
                        // list_item_tv_2 is not set here.
                        list_item_tv_1.setText(JsonUtil.getJsonValue(JsonUtil.objectToJson(object.toString()), "totalcount").toString());
                        list_item_tv_3.setText(JsonUtil.getJsonValue(JsonUtil.objectToJson(object.toString()), "totalmoney").toString());
                    }

                } catch (JSONException e) {
                    // A body that is not a JSON array only prints the stack trace, and the raw
                    // body is still logged below.
                    e.printStackTrace();
                }
                LogUtils.i(responseBody);
            }

            // Failures are ignored, so the counters keep their last text.
            @Override
            public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }
}
