/*
 * Shows a paged, pull-to-refresh list of visit records fetched from the server's custVisit
 * endpoint. getReprtInfo posts a page number and a JSON condition string, and its success callback
 * hands the response text to parserResult, which either rebuilds or extends the adapter and
 * updates the page counters. Refresh and every onResume request page 1 and clear the list;
 * load-more asks for nextPageNum and appends. paramsInfo, allPageNum and nextPageNum are shared
 * across these calls, so the condition sent by the last request is the one later pages reuse.
 */
package com.cytatia.custfollow;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询结果页面
 *
 */

public class Cust_Follow_Frame_Two extends Fragment {
    /**
     * 上下文
     */
    private Context context;

    /**
     * 集合展示
     */
    private ZrcListView listView;

    /**
     * 没有数据
     */
    @ViewInject(R.id.nodata)
    private TextView nodata;

    /**
     * 适配器
     */
    private Cust_Follow_Adapter_List adapter;
    /**
     * 上次条件
     */
    private String paramsInfo;
    /**
     * 总页数
     */
    private int allPageNum;
    /**
     * 下一页
     */
    private int nextPageNum;

    /**
     * Takes the context up front; if it is still null when the view is built, onCreateView falls
     * back to the hosting activity.
     */
    public Cust_Follow_Frame_Two(Context context) {
        super();
        this.context = context;
    }

    /**
     * Android re-creates fragments through a public no-argument constructor; context stays null
     * here and is filled from getActivity() in onCreateView.
     */
    public Cust_Follow_Frame_Two() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (context == null) {
            context = getActivity();
        }
        View view = inflater.inflate(R.layout.zrclistview_common, container, false);
        // Injection must run before init and before any response arrives, because it fills nodata
        // through @ViewInject and parserResult calls methods on nodata.
        ViewUtils.inject(this, view);
        init(view);
        return view;
    }

    public void init(View view) {
        // The list view is looked up by hand rather than injected; the refresh and load-more
        // listeners set below call back into refresh and loadMore.
        listView = (ZrcListView) view.findViewById(R.id.zrclistview);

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

        // The adapter is created once and kept for the fragment's life; parserResult only clears
        // it or appends to it, so the list never needs a new adapter.
        adapter = new Cust_Follow_Adapter_List(context, 1);

        // 设置适配器
        listView.setAdapter(adapter);

        // 设置列表项点击事件
        listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                // 子项的点击事件
                Cust_Follow_Model_Info info = (Cust_Follow_Model_Info) parent.getAdapter().getItem(position);
            }
        });

    }

    // 刷新
    private void refresh() {
        // Passing null sends the default condition and also overwrites paramsInfo, so later
        // load-more pages use the default condition too.
        getReprtInfo(1, null, true);
    }

    // 加载更多
    private void loadMore() {
        // Pages remain while nextPageNum is within allPageNum; with allPageNum 3, after page 3
        // nextPageNum is 4 and only the footer is closed.
        if (allPageNum >= nextPageNum) {
            getReprtInfo(nextPageNum, paramsInfo, false);
        } else {
            // Closes the load-more footer without a request so the list does not stay stuck in its
            // loading state.
            listView.setLoadMoreSuccess();
        }
    }


    /**
     * 请求记录
     *
     * @param page
     * @param paramsInfo
     */
    public void getReprtInfo(final int page, String paramsInfo, final boolean isClean) {
        // 先开启菊花等待
        final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");

        /**
         * 设置上次条件
         */
        this.paramsInfo = paramsInfo;

        // 设置参数
        RequestParams roitems = new RequestParams();
        roitems.put("action", "queryVisit");// 请求方式
        roitems.put("table", "khbf");// 表别名
        roitems.put("mobile", "true");// 是否手机端
        // Page is sent as text and rows as the number 30; that 30 must match the page size
        // parserResult passes to Tools.getPageNum.
        roitems.put("page", page + "");// 当前第几页
        roitems.put("rows", 30);// 每页请求多少数据
        roitems.put("flag", "0");
        // The default condition goes in first; when paramsInfo is set, the second put on the same
        // key replaces it.
        roitems.put("params", "{\"spstatusEQ\":\"0\"}");// 默认条件
        if (paramsInfo != null) {
            roitems.put("params", paramsInfo);// 上次参数
        }


        // 设置url
        StringBuilder url = new StringBuilder();
        url.append(Config.getrootpath()).append("custVisit").append("?biaoshi=true");

        // 开始请求
        new BaseNet(context).post(url.toString(), roitems, new BaseNet.ResultListener() {
            // Both callbacks dismiss the dialog opened at the start of this call, so each request
            // has its own dialog for exactly its lifetime.
            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                // 关闭菊花等待
                pb.dismiss();

                // 格式化返回字段
                String echo = Tools.formatString(new String(result));

                // 正常请求完成，设置刷新完成
                listView.setRefreshSuccess("加载成功"); // 通知加载成功
                // The refresh header and the load-more footer are both closed, whichever of them
                // started this request.
                listView.setLoadMoreSuccess();
                // 第一次启动加载更多
                if (page == 1) {
                    // 结束刷新，启动加载更多
                    listView.startLoadMore();
                }

                /**
                 * 解析返回数据
                 */
                parserResult(echo, isClean);

            }

            @Override
            public void onFail(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                // 关闭菊花等待
                pb.dismiss();

                // 请求错误，关闭所有通知
                listView.setRefreshSuccess("加载失败"); // 通知加载失败
                // The list and the page counters are left untouched on failure, so the next
                // load-more asks for the same nextPageNum again.
                listView.setLoadMoreSuccess();
            }
        });
    }


    /**
     * 解析返回数据
     *
     * @param result
     */
    public void parserResult(String result, boolean isclean) {
        // Refresh and resume pass true so the list restarts from the new page 1; load-more passes
        // false and new rows go after the existing ones.
        if (isclean) {
            adapter.clear();
        }
        try {
            JSONObject obj = new JSONObject(result);
            // allPageNum comes from the server's total split by the 30-row page size, and
            // nextPageNum from the page number the server reports, not from the page that was
            // requested.
            allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
            nextPageNum = obj.getInt("page_number") + 1;

            JSONArray jsonArray = obj.getJSONArray("rows");
            ArrayList<Cust_Follow_Model_Info> infos = new ArrayList<Cust_Follow_Model_Info>();
            // An empty rows array scrolls to the top and shows the no-data view; the loop below
            // hides it again as soon as any row exists.
            if (jsonArray.length() == 0) {
                listView.setSelection(0);
                nodata.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                nodata.setVisibility(View.GONE);
                JSONObject infoobj = jsonArray.getJSONObject(i);
                // Each getString throws if its key is missing, jumping to the catch: rows built so
                // far are dropped because addAll runs only after the loop, yet a clear done above
                // has already emptied the list.
                Cust_Follow_Model_Info info = new Cust_Follow_Model_Info(
                        infoobj.getString("id"), infoobj.getString("custid"),
                        infoobj.getString("custname"),
                        infoobj.getString("businessarea"),
                        infoobj.getString("businessareaid"),
                        infoobj.getString("customertype"),
                        infoobj.getString("customertypeid"),
                        infoobj.getString("visitedate"),
                        infoobj.getString("purpose"),
                        infoobj.getString("visitecontent"),
                        infoobj.getString("nextvisitetime"),
                        infoobj.getString("nextvisitepurpose"),
                        infoobj.getString("visitor"),
                        infoobj.getString("visitorid"),
                        infoobj.getString("delaydays"),
                        infoobj.getString("spstatus"),
                        infoobj.getString("note"),
                        infoobj.getString("linker"),
                        infoobj.getString("linkertel"),
                        infoobj.getString("reportdate"),
                        infoobj.getString("dealrate"),
                        infoobj.getString("tracelevelid"),
                        infoobj.getString("tracelevel"),
                        infoobj.getString("forecastmoney"),
                        infoobj.getString("contentid"),
                        infoobj.getString("content"),
                        infoobj.getString("address"),
                        infoobj.getString("ctracelevel"),
                        infoobj.getString("departname"));
                infos.add(info);
            }
            adapter.addAll(infos);

            // When the next page would pass the last one, load-more is switched off, overriding
            // the startLoadMore the success callback issued for page 1 just before parsing.
            if (allPageNum < nextPageNum) {
                // 数据全部加载完毕
                listView.setLoadMoreSuccess();// 通知加载成功
                listView.stopLoadMore();
            }

        } catch (JSONException e) {
            // Parse errors are only printed; the header and footer were already closed in
            // onSuccess, so the list is not left loading.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // 按上次条件重新刷新
        getReprtInfo(1, paramsInfo, true);
        // Runs on every return to the foreground, including the first one after onCreateView, so
        // listView and adapter already exist; on the first run paramsInfo is null and the default
        // condition is sent.
        super.onResume();
    }


}
