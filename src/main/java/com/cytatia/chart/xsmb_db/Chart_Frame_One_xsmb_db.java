/*
 * Fragment that shows sales-target rows in a paged pull-to-refresh list and opens a bar chart for
 * a tapped row. Pull-to-refresh and load-more both go through getReprtInfo, which posts a
 * "saleTarget" report request; parserResult then fills the adapter and updates the page counters.
 * Those counters and the stored filter JSON are shared between the two paths, so load-more keeps
 * the filter of the last request. getReprtInfo casts the context to Chart_Frame_Main_xsmb_db to
 * call getMoney, and casts it to Activity for error snackbars, so the host must be that type.
 */
package com.cytatia.chart.xsmb_db;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.widgets.SnackBar;
import com.yh.materialdesign.zrclistview.SimpleFooter;
import com.yh.materialdesign.zrclistview.SimpleHeader;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.yhsj.yhutils.tools.string.DateUtils;
import xyz.yhsj.yhutils.tools.string.JsonUtil;

/**
 * 销售目标数据列表显示
 */
public class Chart_Frame_One_xsmb_db extends Fragment {
    /**
     * Assigned in init; the network callbacks use it to end the refresh and load-more states.
     */
    private ZrcListView listView;
    private Chart_Adapter_List_xsmb_db adapter;

    private Context context;
    /**
     * Total page count from the last parsed response; it stays 0 until the first success.
     */
    private int allPageNum;
    /**
     * The page the next load-more asks for: the server's page_number plus one.
     */
    private int nextPageNum;

    /**
     * Filter JSON of the last request, reused by loadMore. refresh passes null here, which resets
     * it to the default filter.
     */
    private String paramsInfo;

    public Chart_Frame_One_xsmb_db() {
    }

    /**
     * Lets the host pass its context directly. Without it, onCreateView falls back to
     * getActivity().
     */
    public Chart_Frame_One_xsmb_db(Context context) {
        this.context = context;
    }

    /**
     * 获取当前显示的数据
     */
    public List<Chart_Model_Info_xsmb_db> shuju() {
        // The adapter only exists after onCreateView has run init, so calling this earlier throws
        // a NullPointerException.
        return adapter.getAllInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The no-arg constructor leaves context null, so it is filled from the hosting activity
        // before init uses it.
        if (context == null) {
            context = getActivity();
        }
        View view = inflater.inflate(R.layout.zrclistview_common, container,
                false);
        init(view);
        return view;
    }

    public void init(View view) {
        listView = (ZrcListView) view.findViewById(R.id.zrclistview);

        // 设置下拉刷新的样式（可选，但如果没有Header则无法下拉刷新）
        SimpleHeader header = new SimpleHeader(context);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        listView.setHeadable(header);

        // 设置加载更多的样式（可选）
        SimpleFooter footer = new SimpleFooter(context);
        footer.setCircleColor(0xff33bbee);
        listView.setFootable(footer);

        // 设置列表项出现动画（可选）
        listView.setItemAnimForTopIn(R.anim.topitem_in);
        listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

        // 下拉刷新事件回调（可选）
        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // A pull to refresh always reloads page 1 with the default filter and clears the
                // old rows.
                refresh();
            }
        });

        // 加载更多事件回调（可选）
        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadMore();
            }
        });

        adapter = new Chart_Adapter_List_xsmb_db(context);
        listView.setAdapter(adapter);
        // Starts a refresh at once, which fires the refresh listener above and loads the first
        // page.
        listView.refresh(); // 主动下拉刷新

        listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position,
                                    long id) {
                // Only the tapped row is wrapped in a one-element list; the chart screen reads it
                // back under the key "info".
                ArrayList<Chart_Model_Info_xsmb_db> customers = new ArrayList<Chart_Model_Info_xsmb_db>();
                customers.add(adapter.getAllInfo().get(position));
                Intent intent = new Intent(context, Chart_xsmb_db.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("info", customers);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * 刷新
     */
    private void refresh() {
        // Passing null for the filter makes getReprtInfo fall back to the current year and month.
        getReprtInfo(1, null, true);
    }

    /**
     * 加载
     */
    private void loadMore() {
        // More pages remain while nextPageNum ≤ allPageNum. Otherwise the footer spinner is just
        // closed with no request.
        if (allPageNum >= nextPageNum) {
            getReprtInfo(nextPageNum, paramsInfo, false);
        } else {
            listView.setLoadMoreSuccess();
        }
    }

    /**
     * 连接网络 获取数据
     *
     * @param page    请求数据页数
     * @param isClean 是否清空原有数据
     */
    public void getReprtInfo(final int page, String paramsInfo,
                             final boolean isClean) {

        ((Chart_Frame_Main_xsmb_db) context).getMoney(paramsInfo);

        // The dialog is dismissed in both the success and failure callbacks.
        final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
        // Stored before the request is sent, so a later loadMore repeats this filter even if the
        // request fails.
        this.paramsInfo = paramsInfo;
        RequestParams params = new RequestParams();
        params.put("action", "saleTarget");
        params.put("mobile", "true");
        params.put("page", page + "");
        // The page size must match the 30 given to Tools.getPageNum in parserResult, or the page
        // count goes wrong.
        params.put("rows", 30);
        // 查询条件
        if (paramsInfo != null) {
            params.put("params", paramsInfo);
        } else {
            // Default filter: equality on the current year and month, serialized to JSON.
            HashMap<String, String> myparams = new HashMap<String, String>();
            myparams.put("yearEQ", DateUtils.getYear());
            myparams.put("monthEQ", DateUtils.getMonth());
            params.put("params", JsonUtil.objectToJson(myparams));
        }

        new BaseNet(context).post(Config.getrootpath() + "report", params,
                new BaseNet.ResultListener() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseBody) {
                        pb.dismiss();
                        String result = Tools.formatString(new String(
                                responseBody));
                        // Both states are ended whichever action started the request.
                        listView.setRefreshSuccess("加载成功");
                        listView.setLoadMoreSuccess();
                        // A first-page response switches load-more back on, since a previous last
                        // page may have stopped it.
                        if (page == 1) {
                            listView.startLoadMore(); // 开启LoadingMore功能
                        }
                        parserResult(result, isClean);
                    }

                    @Override
                    public void onFail(int statusCode, Header[] headers,
                                       byte[] responseBody, Throwable error) {
                        pb.dismiss();
                        listView.setRefreshSuccess("加载失败");
                        listView.setLoadMoreSuccess();
                        new SnackBar((Activity) context, "服务器连接错误.错误码:"
                                + statusCode, "确定", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                    }
                });
    }

    /**
     * 解析JSON
     *
     * @param result  服务器返回的[JSON]数据
     * @param isclean 是否清空原有数据
     */
    public void parserResult(String result, boolean isclean) {
        // Old rows are cleared before parsing, so a parse error after a refresh leaves the list
        // empty.
        if (isclean) {
            adapter.clear();
        }
        try {
            JSONObject obj = new JSONObject(result);
            // The response must carry "total", "page_number" and "rows"; a missing key goes to the
            // catch below.
            allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
            nextPageNum = obj.getInt("page_number") + 1;
            JSONArray jsonArray = obj.getJSONArray("rows");
            ArrayList<Chart_Model_Info_xsmb_db> infos = new ArrayList<Chart_Model_Info_xsmb_db>();
            if (jsonArray.length() == 0) {
                // When nothing comes back, the list scrolls back to the top.
                listView.setSelection(0);
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject infoObj = jsonArray.getJSONObject(i);
                Chart_Model_Info_xsmb_db info = Chart_Json_xsmb_db.getStock(infoObj);
                infos.add(info);
            }
            adapter.addAll(infos);
            // Example: allPageNum 3 and page_number 3 give nextPageNum 4 > 3, so load-more is
            // stopped for good until the next first-page load.
            if (allPageNum < nextPageNum) {
                listView.setLoadMoreSuccess();
                listView.stopLoadMore(); // 结束加载
            }
        } catch (JSONException e) {
            new SnackBar((Activity) context, "解析错误,请稍后重试.", "确定",
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
            e.printStackTrace();
        }
    }
}
