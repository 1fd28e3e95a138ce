/*
 * Shows cash records in a list with pull-to-refresh and load-more, fetched 30 rows per page from
 * the financinginfo path with action queryCashIO. A pull refresh asks for page 1 with the default
 * valid-only filter, load-more asks for the next page with the last filter, and the host activity
 * calls getReprtInfo directly with search filters. parserResult fills the adapter and updates the
 * page counters that loadMore reads. Tapping a row opens a detail activity that receives the row's
 * model.
 */
package com.cytatia.financinginfo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatia.financinginfo.info.Financinginfo_info_Aty_One;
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

public class FinancingInfo_Frame_One extends Fragment {

    private ZrcListView listView;

    private FinancingInfo_Adapter_List_One adapter;
    /**
     * Last filter JSON given to getReprtInfo, where null means the default filter; refresh passes
     * null, so a pull refresh drops an active search filter.
     */
    private String paramsInfo;
    /**
     * allPageNum comes from Tools.getPageNum over the server total with 30 rows per page, and
     * nextPageNum is the server's page_number plus 1; both are 0 until the first parsed response.
     */
    private int allPageNum, nextPageNum;
    private Context context;
    @ViewInject(R.id.nodata)
    private TextView nodata;

    /**
     * Stores the hosting context for dialogs, requests and intents. The no-argument constructor
     * lets the system recreate the fragment; the hosting activity is then used as the context.
     */
    public FinancingInfo_Frame_One() {
    }

    public FinancingInfo_Frame_One(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.zrclistview_common, container, false);// zrclistview实例
        ViewUtils.inject(this, view);// 按照布局加载
        // The context is null when the system recreated the fragment through the no-argument
        // constructor, so the activity is used before init needs a context.
        if (context == null) {
            context = getActivity();
        }
        init(view);// 设置zrclistview
        return view;
    }

    public void init(View view) {
        listView = (ZrcListView) view.findViewById(R.id.zrclistview);

        // 设置头部动画
        SimpleHeader header = new SimpleHeader(context);// 新建头部
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        listView.setHeadable(header);// 载入头部

        // 设置底部加载尾部动画开还是关
        SimpleFooter footer = new SimpleFooter(context);
        footer.setCircleColor(0xff33bbee);
        listView.setFootable(footer);

        // 设置列表项出现动画
        listView.setItemAnimForTopIn(R.anim.topitem_in);
        listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

        // 下拉刷新事件回调Start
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

        // The adapter is attached before the automatic refresh, whose response clears it and then
        // fills it.
        adapter = new FinancingInfo_Adapter_List_One(context);
        listView.setAdapter(adapter);
        // 自动刷新
        listView.refresh();

        listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                FinancingInfo_Model_Info_One item = (FinancingInfo_Model_Info_One) parent.getAdapter()
                        .getItem(position);

                Intent intent = new Intent(context, Financinginfo_info_Aty_One.class);
                Bundle bundle = new Bundle();
                // The tapped row's model goes to the detail activity under the key "info";
                // putSerializable requires the model to be Serializable.
                bundle.putSerializable("info", item);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void refresh() {
        // Page 1, default filter, with the list cleared first.
        getReprtInfo(1, null, true);
    }

    private void loadMore() {
        // Requests the next page while it does not exceed the page count; otherwise it only ends
        // the load-more indicator.
        if (allPageNum >= nextPageNum) {
            getReprtInfo(nextPageNum, paramsInfo, false);
        } else {
            listView.setLoadMoreSuccess();
        }
    }

    public void getReprtInfo(final int page, String paramsInfo, final boolean isClean) {
        // Stored even when null, so the next loadMore repeats this call's filter.
        this.paramsInfo = paramsInfo;
        final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
        RequestParams params = new RequestParams();
        params.put("action", "queryCashIO");
        params.put("mobile", "true");
        params.put("page", page + "");
        // 30 rows per request must stay equal to the 30 that parserResult uses to count pages.
        params.put("rows", 30);
        if (paramsInfo != null) {
            params.put("params", paramsInfo);
        } else {
            params.put("params", "{\"isvalidEQ\":\"1\"}");
        }

        BaseNet baseNet = new BaseNet(context);
        baseNet.post(Config.getrootpath() + "financinginfo", params, new BaseNet.ResultListener() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                pb.dismiss();
                // The body goes through Tools.formatString before parsing.
                String body = Tools.formatString(new String(responseBody));
                listView.setRefreshSuccess("加载成功");
                listView.setLoadMoreSuccess();
                // After page 1, load-more is switched on again; parserResult runs afterwards and
                // can stop it when no further page exists.
                if (page == 1) {
                    listView.startLoadMore();
                }
                parserResult(body, isClean);
            }

            @Override
            public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pb.dismiss();
                // On failure the list keeps its rows, and only the indicators are reset.
                listView.setRefreshSuccess("加载失败");
                listView.setLoadMoreSuccess();
            }
        });
    }

    public void parserResult(String result, boolean isclean) {

        // The list is cleared before parsing, so a response that fails to parse leaves an emptied
        // list.
        if (isclean) {
            adapter.clear();
        }
        try {
            JSONObject obj = new JSONObject(result);
            allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
            // Example: if page_number is 3, nextPageNum is 4; if allPageNum is 3, then 3 < 4 and
            // load-more is stopped below.
            nextPageNum = obj.getInt("page_number") + 1;
            JSONArray jsonArray = obj.getJSONArray("rows");
            ArrayList<FinancingInfo_Model_Info_One> infos = new ArrayList<FinancingInfo_Model_Info_One>();
            // An empty rows array shows the no-data view and scrolls to the top; this also applies
            // to a load-more page that returns no rows.
            if (jsonArray.length() == 0) {
                listView.setSelection(0);
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject infoObj = jsonArray.getJSONObject(i);
                FinancingInfo_Model_Info_One info = FinancingInfo_Json_One.getStock(infoObj);
                infos.add(info);
            }
            adapter.addAll(infos);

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
    }

}
