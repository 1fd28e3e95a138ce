/*
 * Shows a paged, pull-to-refresh list of per-customer shipment rows from the report endpoint and
 * opens a bar chart for a tapped row. Both list listeners end in getReprtInfo, which posts a page
 * number, 30 rows and a JSON filter, then passes the body to parserResult to clear or append rows.
 * nextPageNum, allPageNum and paramsInfo carry the last response's paging and the last filter into
 * loadMore, so later pages use the same filter. The host activity has to be a
 * Chart_Frame_Main_kh_fh_tqdb, because each request casts the context to it to pass the filter to
 * getMoney.
 */
package com.cytatia.chart.kh_fh_tqdb;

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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chart_Frame_One_kh_fh_tqdb extends Fragment {
    /**
     * Set by the one-argument constructor and replaced in onAttach by the attached activity, which
     * the casts in getReprtInfo and parserResult rely on.
     */
    private Context context;
    private ZrcListView listView;
    private Chart_Adapter_List_kh_fh_tqdb adapter;
    /**
     * One past the page_number of the last response; loadMore requests this page.
     */
    private int nextPageNum;
    /**
     * Page count worked out from the last response's total at 30 rows a page by Tools.getPageNum.
     */
    private int allPageNum;
    /**
     * Filter JSON of the last request; null means the built-in default was sent.
     */
    private String paramsInfo;

    public Chart_Frame_One_kh_fh_tqdb(Context context) {
        this.context = context;
    }

    /**
     * Used when the system recreates the fragment; context then comes only from onAttach.
     */
    public Chart_Frame_One_kh_fh_tqdb() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    /**
     * Only usable after onCreateView, because the adapter is created in init.
     */
    public List<Chart_Model_Info_kh_fh_tqdb> shuju() {
        return adapter.getAllInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.zrclistview_common, container, false);
        init(view);

        return view;
    }

    public void init(View view) {
        listView = (ZrcListView) view.findViewById(R.id.zrclistview);

        // 下拉刷新
        SimpleHeader header = new SimpleHeader(context);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        listView.setHeadable(header);

        // 加载更多
        SimpleFooter footer = new SimpleFooter(context);
        footer.setCircleColor(0xff33bbee);
        listView.setFootable(footer);

        // 列表项进入动画
        listView.setItemAnimForTopIn(R.anim.topitem_in);
        listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

        // 下拉刷新监听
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
        adapter = new Chart_Adapter_List_kh_fh_tqdb(context);
        listView.setAdapter(adapter);
        listView.refresh();
        // 点击事件
        listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {

                // The chart screen reads an ArrayList from the "info" extra, so the tapped row is
                // wrapped in a one-element list; ArrayList is Serializable, as putSerializable
                // needs.
                ArrayList<Chart_Model_Info_kh_fh_tqdb> customers = new ArrayList<>();
                customers.add(adapter.getAllInfo().get(position));
                Intent intent = new Intent(context, Chart_kh_fh_tqdb.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("info", customers);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
    }

    //获取数据
    private void refresh() {
        // Always page 1 with null params, so a pull-to-refresh drops any filter kept in paramsInfo
        // and clears the list.
        getReprtInfo(1, null, true);
    }

    //上拉加载更多
    private void loadMore() {

        // Example: after a response with page_number 2, nextPageNum is 3, and page 3 is fetched
        // only when allPageNum is at least 3; otherwise only the loading footer is ended.
        if (allPageNum >= nextPageNum) {
            getReprtInfo(nextPageNum, paramsInfo, false);
        } else {
            listView.setLoadMoreSuccess();
        }
    }

    private String getThisTime(boolean this_month) {
        Calendar c = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
        c.add(Calendar.MONTH, this_month ? 0 : -1);// 非本月则退回上个月
        return df.format(c.getTime());
    }

    public void getReprtInfo(final int page, String paramsInfo, final boolean isClean) {
        if (paramsInfo != null) {
            ((Chart_Frame_Main_kh_fh_tqdb) context).getMoney(paramsInfo);
        } else {
            ((Chart_Frame_Main_kh_fh_tqdb) context).getMoney("{\"custidEQ\":\"\",\"yeartimeEQ\":\"2018\"}");
        }

        final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");

        // Stored before the request so loadMore reuses this filter for the following pages.
        this.paramsInfo = paramsInfo;
        RequestParams params = new RequestParams();
        params.put("mobile", "true");
        params.put("page", page + "");
        // Must match the 30 rows per page used for allPageNum in parserResult.
        params.put("rows", 30);
        params.put("params", "{\"custidEQ\":\"\",\"yeartimeEQ\":\"2018\"}");
        // A second put for the same key replaces the default filter with the caller's.
        if (paramsInfo != null) {
            params.put("params", paramsInfo);
        }

        BaseNet baseNet = new BaseNet(context);
        String url = Config.getrootpath() + "report?action=custSendTongQiDuiBi";
        baseNet.post(url, params, new BaseNet.ResultListener() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                pb.dismiss();
                String strJson = Tools.formatString(new String(responseBody));
                listView.setRefreshSuccess("加载成功");
                listView.setLoadMoreSuccess();
                // startLoadMore runs before parserResult, which switches load-more off again when
                // the first page is also the last.
                if (page == 1) {
                    listView.startLoadMore();
                }
                parserResult(strJson, isClean);
            }

            @Override
            public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pb.dismiss();
                // Both indicators are ended so the list does not stay loading; rows already shown
                // are kept.
                listView.setRefreshSuccess("加载失败");
                listView.setLoadMoreSuccess();
                new SnackBar((Activity) context, "服务器连接错误.错误码:" + statusCode, "确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            }
        });
    }

    /**
     * Clearing happens before parsing, so a refresh whose body fails to parse leaves the list
     * empty.
     */
    public void parserResult(String result, boolean isclean) {
        if (isclean) {
            adapter.clear();
        }
        try {
            JSONObject obj = new JSONObject(result);
            allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
            // Example: page_number 1 gives nextPageNum 2.
            nextPageNum = obj.getInt("page_number") + 1;
            JSONArray jsonArray = obj.getJSONArray("rows");

            ArrayList<Chart_Model_Info_kh_fh_tqdb> infos = new ArrayList<>();

            if (jsonArray.length() == 0) {
                listView.setSelection(0);
            }

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject infoObj = (JSONObject) jsonArray.getJSONObject(i);
                // A row missing a key still adds an entry, the empty model getStock falls back to.
                Chart_Model_Info_kh_fh_tqdb info = Chart_Json_kh_fh_tqdb.getStock(infoObj);
                infos.add(info);
            }


            adapter.addAll(infos);

            // Past the last page the footer is ended and load-more is switched off until a page-1
            // response turns it on again.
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
