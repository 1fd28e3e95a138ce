/*
 * Shows a paged, pull-to-refresh list of "fybx" records together with two total labels, each
 * filled by its own POST to the "costapply" endpoint. getReprtInfo fetches a 30-row page and
 * passes it to parserResult, which fills the adapter and records the page counters that loadMore
 * checks. getCostapply fetches a ';'-separated totals string and writes two of its fields into the
 * labels. refresh, onResume and setUserVisibleHint start both requests for page 1. Both requests
 * store their filter string in paramsInfo, which loadMore and onResume then reuse.
 */
package com.cytatia.costapply.fybx;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatia.costapply.fybx.info.Fybx_Info_Aty;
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

public class Fybx_Frame_One extends Fragment {
    private Context context;

    private Fybx_Adapter_List adapter;
    private ZrcListView listView;
    @ViewInject(R.id.nodata)
    private TextView nodata;
    /**
     * Holds the last filter string passed to either request. refresh passes null, so a
     * pull-to-refresh also drops the stored filter, whereas onResume resends it.
     */
    private String paramsInfo;
    /**
     * allPageNum and nextPageNum are set only in parserResult and are compared in loadMore and at
     * the end of each parse.
     */
    private int allPageNum;
    private int nextPageNum;

    /**
     * Stays false until the first page has been parsed, so visibility changes before the first
     * load do not start any request.
     */
    private boolean isExist = false;
    private String shijiZuoString;
    private String shijiYouString;
    @ViewInject(R.id.tv_feiyong_zongjine_shiji)
    private TextView tv_feiyong_zongjine_shiji;
    @ViewInject(R.id.tv_feiyong_zongjin_e_baoxiao)
    private TextView tv_feiyong_zongjin_e_baoxiao;

    /**
     * The no-argument constructor lets the framework recreate this fragment. The context is then
     * taken from the host activity in onCreateView.
     */
    public Fybx_Frame_One() {
    }

    public Fybx_Frame_One(Context context) {
        this.context = context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isExist) refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (context == null) context = getActivity();
        View view = inflater.inflate(R.layout.zrclistview_common_bx_one, container, false);
        // Fills the @ViewInject fields nodata and the two total labels from this view. It must run
        // before init and before any network callback uses them.
        ViewUtils.inject(this, view);
        init(view);
        return view;
    }

    public void init(View view) {
        listView = (ZrcListView) view.findViewById(R.id.zrclistview);

        // 设置下拉刷新的样式
        SimpleHeader header = new SimpleHeader(context);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        listView.setHeadable(header);

        // 设置加载更多的样式
        SimpleFooter footer = new SimpleFooter(context);
        footer.setCircleColor(0xff33bbee);
        listView.setFootable(footer);

        // 开启好看的item动画效果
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

        // ListView数据
        adapter = new Fybx_Adapter_List(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                // The clicked record is passed to Fybx_Info_Aty as the serializable "info" extra,
                // together with "type" 0.
                Fybx_Model_Info item = (Fybx_Model_Info) parent.getAdapter().getItem(position);

                Intent intent = new Intent(context, Fybx_Info_Aty.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("info", item);
                intent.putExtras(bundle);
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });

    }

    /**
     * Loads page 1 and clears the list before adding the new rows. Passing null resets paramsInfo,
     * so any active filter is dropped.
     */
    private void refresh() {
        getReprtInfo(1, null, true);
        getCostapply(1, null, true);
    }

    private void loadMore() {
        // For example, if allPageNum is 3 and the last parsed page_number was 2, nextPageNum is 3
        // and page 3 is fetched. After page 3 is parsed, nextPageNum becomes 4, so the footer is
        // simply marked done.
        if (allPageNum >= nextPageNum) getReprtInfo(nextPageNum, paramsInfo, false);
        else listView.setLoadMoreSuccess();
    }

    /**
     * Each call shows its own ProgressDialog, which both callbacks dismiss.
     */
    public void getReprtInfo(final int page, String paramsInfo, final boolean isClean) {
        this.paramsInfo = paramsInfo;
        final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");

        RequestParams params = new RequestParams();
        params.put("action", "getReimBeans");
        params.put("table", "fybx");
        params.put("mobile", "true");
        params.put("page", page + "");
        // The 30 here must match the page size that parserResult passes to Tools.getPageNum;
        // otherwise the page count and the rows actually fetched disagree.
        params.put("rows", 30);
        if (paramsInfo != null) params.put("params", paramsInfo);

        BaseNet baseNet = new BaseNet(context);
        baseNet.post(Config.getrootpath() + "costapply", params, new BaseNet.ResultListener() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                pb.dismiss();
                String body = Tools.formatString(new String(responseBody));
                listView.setRefreshSuccess("加载成功");
                listView.setLoadMoreSuccess();
                // After a first-page load, startLoadMore enables the footer again, because a
                // previous parse of the last page may have stopped it.
                if (page == 1) listView.startLoadMore();
                parserResult(body, isClean);
            }

            @Override
            public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pb.dismiss();
                listView.setRefreshSuccess("加载失败");
                // On failure the list and the page counters stay as they were, so the next
                // load-more asks for the same page again.
                listView.setLoadMoreSuccess();
            }
        });
    }

    /**
     * Asks for the totals with the "getDataCount" action and the same optional filter, without
     * sending page or rows.
     */
    public void getCostapply(final int page, String paramsInfo, final boolean isClean) {
        this.paramsInfo = paramsInfo;
        final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");

        RequestParams params = new RequestParams();
        params.put("action", "getDataCount");
        params.put("table", "fybx");
        params.put("mobile", "true");
        if (paramsInfo != null) params.put("params", paramsInfo);

        BaseNet baseNet = new BaseNet(context);
        baseNet.post(Config.getrootpath() + "costapply", params, new BaseNet.ResultListener() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                pb.dismiss();
                String body = Tools.formatString(new String(responseBody));
                // The body is a ';'-separated list. Field 0 feeds the reimbursement total and
                // field 4 the actual total, so at least five fields are needed. Responses with
                // fewer fields are ignored.
                String[] moneyArr = body.split(";");

                // The split runs before the empty check, but an empty body splits into a single
                // field and fails the moneyArr.length test anyway. A body such as "1;2;3;4;5" has
                // five fields and a length of 9, so it passes all three checks.
                if (!TextUtils.isEmpty(body) && body.length() > 5 && moneyArr.length > 4) {

                    for (int i = 0; i < moneyArr.length; i++) {
                        // Strips the literal "&nbsp" text. A trailing ';' from the entity is
                        // already consumed by the split.
                        moneyArr[i] = moneyArr[i].replace("&nbsp", "");
                        System.out.println(">>>>>>>>>>总金额>>>" + i + ">>>" + moneyArr[i]);
                    }
                    shijiZuoString = moneyArr[4];
                    shijiYouString = moneyArr[0];

                    tv_feiyong_zongjin_e_baoxiao.setText(shijiYouString);
                    tv_feiyong_zongjine_shiji.setText(shijiZuoString);
                }
            }

            @Override
            public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pb.dismiss();
            }
        });

    }

    public void parserResult(String result, boolean isclean) {
        isExist = true;
        // The list is cleared before parsing, so if the parse then throws, a clean request leaves
        // the list empty.
        if (isclean == true) adapter.clear();

        try {
            JSONObject obj = new JSONObject(result);
            // nextPageNum is based on the page_number the server reports, not on the page that was
            // requested.
            allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
            nextPageNum = obj.getInt("page_number") + 1;
            JSONArray jsonArray = obj.getJSONArray("rows");
            // When an empty page comes back, the list scrolls to the top and the nodata text is
            // shown; otherwise the text is hidden.
            if (jsonArray.length() == 0) {
                listView.setSelection(0);
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
            ArrayList<Fybx_Model_Info> infos = new ArrayList<Fybx_Model_Info>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject infoObj = (JSONObject) jsonArray.getJSONObject(i);
                // The values must follow the constructor's parameter order. Every key except
                // realapplymon is read with getString, so a missing key throws and none of this
                // page's rows are added. A null realapplymon becomes "".
                Fybx_Model_Info info = new Fybx_Model_Info(
                        infoObj.getString("id"),
                        infoObj.getString("applyer"),
                        infoObj.getString("applyerid"),
                        infoObj.getString("applytime"),
                        infoObj.getString("applymoney"),
                        infoObj.getString("spstatus"),
                        infoObj.getString("isreim"),
                        infoObj.getString("reimmoney"),
                        infoObj.getString("unreimcause"),
                        infoObj.getString("note"),
                        infoObj.getString("totalnum"),

                        //審核人
                        infoObj.getString("spnodename"),

                        infoObj.getString("isshutdown"),
                        infoObj.getString("shutdowncontent"),
                        infoObj.getString("reimno"),
                        infoObj.getString("refundmoney"),
                        infoObj.isNull("realapplymon") ? "" : infoObj.getString("realapplymon"),
                        infoObj.getString("tongji")

                );

                infos.add(info);
            }
            adapter.addAll(infos);
            // Once the last page has been parsed, the footer is marked done and further load-more
            // is stopped until a page-1 load enables it again.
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
        // Runs on every resume, including the return from Fybx_Info_Aty, and reloads page 1 with
        // the stored filter. Both requests open their own progress dialog.
        getReprtInfo(1, paramsInfo, true);
        getCostapply(1, paramsInfo, true);
    }

}
