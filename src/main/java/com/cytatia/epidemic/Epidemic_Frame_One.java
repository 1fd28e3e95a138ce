/*
 * Shows a paged, pull-to-refresh list of epidemic records from the server's epidemicmanage
 * endpoint, 30 rows per page. getReprtInfo posts the page number and an optional JSON filter. On
 * success, parserResult turns the reply into items through Epidemic_Json and adds them to the
 * adapter, clearing it first on a fresh load. parserResult also stores the page count and the next
 * page number that loadMore checks before asking for more.
 */
package com.cytatia.epidemic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatia.epidemic.info.Epidemic_info_main_aty;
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
 * 疫情信息列表页面
 */
public class Epidemic_Frame_One extends Fragment {
    @ViewInject(R.id.nodata)
    private TextView nodata;


    private ZrcListView listView;
    /**
     * Both start at 0 and are set only by parserResult, from each reply.
     */
    private int nextPageNum, allPageNum;
    private Epidemic_Adapter_List adapter;
    private Context context;

    /**
     * The last filter given to getReprtInfo, reused by loadMore and onResume. Null means no
     * filter.
     */
    private String paramsInfo;//查询字


    /**
     * The context may be passed in through the constructor; otherwise onCreateView takes it from
     * getActivity().
     */
    public Epidemic_Frame_One() {
    }

    public Epidemic_Frame_One(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.zrclistview_common, container, false);

        ViewUtils.inject(this, view);

        // A fragment built through the empty constructor has no context, so it takes the hosting
        // activity here.
        if (context == null) {
            context = getActivity();
        }
        init(view);

        return view;
    }

    public void init(View view) {
        listView = (ZrcListView) view.findViewById(R.id.zrclistview);
        SimpleHeader header = new SimpleHeader(context);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        listView.setHeadable(header);

        // 设置加载更多的Footer
        SimpleFooter footer = new SimpleFooter(context);
        footer.setCircleColor(0xff33bbee);
        listView.setFootable(footer);


        // 设置列表项出现动画
        listView.setItemAnimForTopIn(R.anim.topitem_in);
        listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                refresh();
            }
        });

        // 加载更多的监听器
        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadMore();
            }
        });

        adapter = new Epidemic_Adapter_List(context);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                // The item is read from the list's own adapter at the clicked position, and its id
                // goes to the detail screen under the key "id".
                Epidemic_Model_Info item = (Epidemic_Model_Info) parent.getAdapter().getItem(position);
                Intent i = new Intent(context, Epidemic_info_main_aty.class);
                i.putExtra("id", item.getId());
                startActivity(i);
            }
        });


    }

    private void refresh() {
        // Pull-to-refresh loads page 1 with a null filter, which also replaces paramsInfo, so a
        // drawer search is not kept across a refresh.
        getReprtInfo(1, null, true);
    }

    private void loadMore() {
        // More is requested only while the next page does not pass the page count. After page 2 of
        // 3, nextPageNum is 3 and page 3 is fetched. After page 3 it is 4, and the footer is just
        // marked done.
        if (allPageNum >= nextPageNum) {
            getReprtInfo(nextPageNum, paramsInfo, false);
        } else {
            listView.setLoadMoreSuccess();
        }
    }

    /**
     * 获取疫情信息
     */
    public void getReprtInfo(final int page, String paramsInfo, final boolean isClean) {
        // Overwrites the stored filter on every call, including the null from refresh.
        this.paramsInfo = paramsInfo;
        // A progress dialog is shown for each request and dismissed in both callbacks.
        final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
        RequestParams params = new RequestParams();// 这里写参数

        params.put("action", "getBeans");
        params.put("table", "yqgl");
        params.put("mobile", "true");
        params.put("page", page + "");
        // This page size of 30 must match the 30 used for the page count in parserResult.
        params.put("rows", 30);
        if (paramsInfo != null) {
            params.put("params", paramsInfo);
        }
        BaseNet base = new BaseNet(context);
        base.post(Config.getrootpath()+"epidemicmanage", params, new BaseNet.ResultListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseBody) {
                pb.dismiss();
                String result = Tools.formatString(new String(responseBody));
                listView.setRefreshSuccess("加载成功"); // 通知加载成功
                listView.setLoadMoreSuccess();
                // A first-page reply turns the load-more footer back on, because parserResult may
                // have stopped it at an earlier last page.
                if (page == 1) {
                    listView.startLoadMore(); // 开启LoadingMore功能
                }
                // isClean is true for refresh, search and resume and false for loadMore, so only
                // loadMore appends.
                parserResult(result, isClean);
            }

            @Override
            public void onFail(int statusCode, Header[] headers,
                               byte[] errorResponse, Throwable error) {
                pb.dismiss();
                listView.setRefreshSuccess("加载失败"); // 通知加载失败
                listView.setLoadMoreSuccess();
            }
        });

    }

    public void parserResult(String result, boolean isclean) {
        if (isclean) {
            // Clearing happens before parsing, so on a fresh load a reply that fails to parse
            // leaves the list empty.
            adapter.clear();
        }
        try {
            JSONObject obj = new JSONObject(result);
            allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
            // The next page comes from the server's page_number, not from the page that was
            // requested.
            nextPageNum = obj.getInt("page_number") + 1;

            JSONArray jsonArray = obj.getJSONArray("rows");
            ArrayList<Epidemic_Model_Info> infos = new ArrayList<>();

            if (jsonArray.length() == 0) {
                listView.setSelection(0);
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }


            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject infoObj = jsonArray.getJSONObject(i);
                Epidemic_Model_Info info = Epidemic_Json.getStock(infoObj);
                infos.add(info);
            }
            adapter.addAll(infos);

            // Once the page count is passed, load-more stops until a page-1 reply starts it again.
            if (allPageNum < nextPageNum) {
                listView.setLoadMoreSuccess();
                listView.stopLoadMore();
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the fragment resumes, including its first display, and reloads page 1
        // with the stored filter, replacing the list.
        getReprtInfo(1, paramsInfo, true);


    }


}
