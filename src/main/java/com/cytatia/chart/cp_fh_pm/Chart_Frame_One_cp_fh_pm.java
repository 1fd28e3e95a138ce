/*
 * Shows a paged, pull-to-refresh list of product sales-area rows fetched from the server, and
 * opens a bar chart for a tapped row. onCreateView reads the account id from shared preferences,
 * then init wires up the list and starts the first load. Both refresh and loadMore go through
 * getReprtInfo, whose success callback passes the response to parserResult. parserResult stores
 * the page counters that loadMore reads, and the filter last passed to getReprtInfo is kept in
 * paramsInfo for fetching later pages.
 */
package com.cytatia.chart.cp_fh_pm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytatia.baobiao.BaoBiao_Info_Bean;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.widgets.SnackBar;
import com.yh.materialdesign.zrclistview.SimpleFooter;
import com.yh.materialdesign.zrclistview.SimpleHeader;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.yhsj.yhutils.tools.string.JsonUtil;

public class Chart_Frame_One_cp_fh_pm extends Fragment {
    private ZrcListView listView;
    private Chart_Adapter_List_cp_fh_pm adapter;
    private String info = "";
    private Context context;
    /**
     * paramsInfo is the filter JSON of the latest request, or null when the default filter was
     * built; accounttype holds the stored account id used in that default filter.
     */
    private String paramsInfo, accounttype;
    /**
     * allPageNum is the page count derived from the server total at 20 rows per page, and
     * nextPageNum is the page after the one last parsed; both stay 0 until the first successful
     * parse.
     */
    private int allPageNum, nextPageNum;
    private SharedPreferences latlngsp;

    /**
     * Returns the rows the adapter currently holds; adapter is only assigned in init, so call this
     * after onCreateView.
     */
    public List<BaoBiao_Info_Bean> shuju() {
        return adapter.getAllInfo();
    }

    public Chart_Frame_One_cp_fh_pm() {
    }

    /**
     * The context passed here is used when given. The no-argument constructor leaves it null, so
     * onCreateView falls back to the hosting activity.
     */
    public Chart_Frame_One_cp_fh_pm(Context context) {
        super();
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.zrclistview_common, container, false);
        // Falls back to the hosting activity when built without a context; getReprtInfo later
        // casts this context to Chart_Frame_Main_cp_fh_pm, so the host must be of that type.
        if (context == null) context = getActivity();
        latlngsp = context.getSharedPreferences("com.lianxiang.login", Context.MODE_PRIVATE);
        // The stored id, or an empty string if none was saved, becomes the id in the default
        // request filter.
        accounttype = latlngsp.getString("id", "");
        init(view);
        return view;
    }

    public void init(View view) {
        listView = (ZrcListView) view.findViewById(R.id.zrclistview);
        SimpleHeader header = new SimpleHeader(context);
        header.setTextColor(0xFF0066aa);
        header.setCircleColor(0xFF33bbee);
        listView.setHeadable(header);

        SimpleFooter footer = new SimpleFooter(context);
        footer.setCircleColor(0xFF33bbee);
        listView.setFootable(footer);

        listView.setItemAnimForTopIn(R.anim.topitem_in);
        listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

        // Both start listeners are attached before listView.refresh() runs below, so the first
        // refresh reaches refresh() and fetches page 1.
        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                refresh();
            }
        });
        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadMore();
            }
        });
        //先初始化Adapter(必须)
        adapter = new Chart_Adapter_List_cp_fh_pm(context);
        listView.setAdapter(adapter);
        listView.refresh();
        //条目＋监听事件
        listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                ArrayList<BaoBiao_Info_Bean> customers = new ArrayList();
                // The position indexes straight into the adapter's list, and the single row is
                // wrapped in an ArrayList because the chart activity reads an ArrayList from the
                // "info" extra.
                customers.add(adapter.getAllInfo().get(position));
                Intent intent = new Intent(context, Chart_cp_fh_pm.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("info", customers);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * 重新加载数据
     */
    private void refresh() {
        // Page 1 with a null filter clears the list before adding results, rebuilds the default
        // filter and resets the stored paramsInfo to null.
        getReprtInfo(1, null, true);
    }

    /**
     * 加载下一页
     */
    private void loadMore() {
        // Example: if the last response had page_number 2, nextPageNum is 3; with allPageNum 3,
        // page 3 is requested with the stored filter, while with allPageNum 2 only the load-more
        // indicator is ended.
        if (allPageNum >= nextPageNum) {
            getReprtInfo(nextPageNum, paramsInfo, false);
        } else {
            listView.setLoadMoreSuccess();
        }
    }

    //获取当前月或上月的日期
    private String getThisTime(boolean thisMonth) {
        // Returns today's date as yyyy-MM-dd, or the date one month back when thisMonth is false;
        // Calendar.add keeps the day within the length of the shorter month.
        Calendar c = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        if (!thisMonth) c.add(Calendar.MONTH, -1);
        return df.format(c.getTime());
    }

    /**
     * 获取报表数据
     */
    public void getReprtInfo(final int page, String paramsInfo, final boolean isClean) {
        ((Chart_Frame_Main_cp_fh_pm) context).getMoney(paramsInfo);
        // The dialog opened here is dismissed in both the success and the failure callback.
        final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
        // Stored so that loadMore can request later pages with the same filter.
        this.paramsInfo = paramsInfo;
        RequestParams params = new RequestParams();
        params.put("action", "getPhoneProSaleArea");
        params.put("page", String.valueOf(page));
        // Pages are requested 20 rows at a time, and parserResult counts pages of 20.
        params.put("rows", 20);
        // Without a filter, a default one is built with empty province and city names and the
        // stored account id.
        if (paramsInfo == null) {
            JSONObject object = new JSONObject();

            try {
                object.put("provincename", "");
                object.put("cityname", "");
                object.put("id", accounttype);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.put("params", object.toString());
        } else params.put("params", paramsInfo);
        System.out.println("产品销售区域分析>>>>>>>>>>" + params.toString());
        BaseNet baseNet = new BaseNet(context);
        baseNet.post(Config.getrootpathNotServlet() + "withUnLog/location", params, new BaseNet.ResultListener() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                pb.dismiss();
                String info = Tools.formatString(new String(response));

                listView.setRefreshSuccess("加载成功"); // 通知加载成功
                listView.setLoadMoreSuccess();
                // A page-1 success re-enables load-more, which parserResult may have stopped after
                // the last page of an earlier listing.
                if (page == 1) {
                    listView.startLoadMore();
                }//设置可以开始加载更多
                // The refresh and load-more indicators are ended before parsing, so they finish
                // even when parsing fails.
                parserResult(info, isClean);
            }

            @Override
            public void onFail(int statusCode, Header[] headers, byte[] errorResponse,
                               Throwable throwable) {
                pb.dismiss();
                listView.setRefreshSuccess("加载失败"); // 通知加载失败
                listView.setLoadMoreSuccess();
                // The message shows the HTTP status code, and the button's click listener is
                // empty.
                new SnackBar((Activity) context, "服务器连接错误.错误码:" + statusCode, "确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            }
        });
    }

    /**
     * 解析结果
     */
    public void parserResult(String info, boolean isclean) {
        // Clearing happens before parsing, so a refresh whose response fails to parse leaves the
        // list empty.
        if (isclean) adapter.clear();
        try {
            JSONObject obj = new JSONObject(info);
            // The total row count and a page size of 20, matching the rows request parameter, give
            // allPageNum.
            allPageNum = Tools.getPageNum(obj.getInt("total"), 20);
            nextPageNum = obj.getInt("page_number") + 1;
            Object orderlist = JsonUtil.getJsonValue(info, "rows");
            JSONArray jsonArray = obj.getJSONArray("rows");
            System.out.println("结果是++++++++" + orderlist.toString());
            // An empty page scrolls the list back to its first position.
            if (jsonArray.length() == 0) {
                listView.setSelection(0);
            }
            // The rows value is serialized again, mapped onto BaoBiao_Info_Bean objects and
            // appended after any rows already shown.
            ArrayList<BaoBiao_Info_Bean> infos = (ArrayList<BaoBiao_Info_Bean>) JsonUtil.jsonToList(JsonUtil.objectToJson(orderlist), BaoBiao_Info_Bean.class);
            adapter.addAll(infos);
            //判断是否加载完所有信息了
            if (allPageNum < nextPageNum) {
                listView.setLoadMoreSuccess();
                listView.stopLoadMore();
            }
        } catch (JSONException e) {
            new SnackBar((Activity) context, "解析错误,请稍后重试.", "确定", new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            }).show();
            e.printStackTrace();
        }
    }

}
