/*
 * Shows one of five customer or product report tables as a paged, pull-to-refresh list, choosing
 * the report from the host activity's "titleName" intent extra. onCreateView picks the column
 * titles, and init wires up the list and starts a refresh. Each refresh or load-more goes through
 * getTypeInfo, which sets the server action, and then getReprtInfo, which posts the request and
 * passes the reply to parserResult. parserResult turns the JSON rows into BaoBiao_Info_Bean
 * objects for the adapter and updates the page counters that loadMore checks. The last filter
 * string sent is kept so later pages reuse it, and tapping a row opens a detail list or a bar
 * chart for that row.
 */
package com.cytatia.baobiao.khcp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户/产品报表列表页面
 */
public class Chart_Frame_KH_CP_One extends Fragment {
    private ZrcListView listView;
    private String tv_pro_name, xLable1, xLable2;
    private String actionString; // 报表类型
    private Chart_Adapter_List_KH_CP adapter;
    private Context context;
    private String title, title1, title2, titleNameString;
    /**
     * allPageNum is the page count worked out from the server's "total", and nextPageNum is the
     * server's "page_number" plus one; loadMore compares the two.
     */
    private int allPageNum, nextPageNum;
    /**
     * Filter JSON from the most recent request; loadMore sends it again so every page of one query
     * uses the same filter.
     */
    private String paramsInfo;

    /**
     * Android recreates fragments through the public no-argument constructor, so this one must
     * stay; context is then filled in by onAttach.
     */
    public Chart_Frame_KH_CP_One() {
    }

    public Chart_Frame_KH_CP_One(Context context) {
        this.context = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Replaces any context given to the constructor with the attached activity, which later
        // code casts to Activity and to Chart_Frame_Main_KH_CP_Act.
        this.context = activity;
    }

    /**
     * 返回列表数据
     */
    public List<BaoBiao_Info_Bean> shuju() {
        // adapter exists only after onCreateView has run init, so calling this earlier throws a
        // NullPointerException.
        return adapter.getAllInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.zrclistview_common, container, false);

        // The same extra decides the column titles here, the server action in getTypeInfo, the row
        // mapping in parserResult and the target screen on item click.
        titleNameString = getActivity().getIntent().getStringExtra("titleName");

        // If the name matches none of the five cases, title, title1 and title2 stay null and go to
        // the adapter that way.
        switch (titleNameString) {
            case "产品发货同期对比":
                title = "产品名称";
                title1 = "今年发货数量";
                title2 = "去年发货数量";
                break;
            case "产品发货销售分析":
                title = "产品名称";
                title1 = "发货数量";
                title2 = "发货金额";
                break;
            case "客户发货同期对比":
                title = "客户名称";
                title1 = "今年发货数量";
                title2 = "去年发货数量";
                break;
            case "业务员产品销售分析":
                title = "业务员名称";
                title1 = "销售总数量";
                title2 = "销售总金额";
                break;
            case "客户产品销售分析":
                title = "客户名称";
                title1 = "销售总数量";
                title2 = "销售总金额";
                break;
        }
        // init has to run after the switch because it builds the adapter from the titles chosen
        // above.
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

        adapter = new Chart_Adapter_List_KH_CP(context, title, title1, title2);
        // The adapter is attached before listView.refresh(), because the refresh callback ends in
        // parserResult, which writes into it.
        listView.setAdapter(adapter);

        // 自动刷新(调用后将执行下拉刷新回调)
        listView.refresh();

        // ListView设置事件回调监听（可选）
        listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                ArrayList<BaoBiao_Info_Bean> customers = new ArrayList<BaoBiao_Info_Bean>();
                // customers wraps the one tapped row in a list, because the bar-chart screen is
                // sent the "info" extra as a list, while the detail screen gets the bean on its
                // own.
                customers.add(adapter.getAllInfo().get(position));

                // The two sales-analysis reports open a per-row detail list; the shipment reports
                // open a bar chart labelled with the two column titles.
                if (TextUtils.equals("客户产品销售分析", titleNameString) || TextUtils.equals("业务员产品销售分析", titleNameString)) {
                    Intent intent = new Intent(context, Chart_Fragment_Info_List_CP_Act.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("titleName", titleNameString);
                    bundle.putSerializable("info", (Serializable) adapter.getAllInfo().get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, Chart_BarChart_KH_Cp_Act.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("yVals1", title1);
                    bundle.putString("yVals2", title2);
                    bundle.putString("titleName", titleNameString);
                    bundle.putSerializable("info", customers);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 执行下拉刷新回调(通知下拉刷新开始)
     */
    private void refresh() {
        // Always asks for page 1 with a null filter and clears the list; since getReprtInfo stores
        // the filter it is given, this also drops any earlier filter for the pages that follow.
        getTypeInfo(1, null, titleNameString, true);
    }


    /**
     * 执行加载更多回调(通知加载更多开始)
     */
    private void loadMore() {
        // Example: after page 2 arrives, nextPageNum is 3, so with allPageNum of 3 page 3 is
        // requested. Once it arrives, nextPageNum becomes 4 and no further request is made.
        if (allPageNum >= nextPageNum) {
            getTypeInfo(nextPageNum, paramsInfo, titleNameString, false);
        } else {
            // With no pages left, the load-more spinner is ended at once instead of sending a
            // request.
            listView.setLoadMoreSuccess();
        }
    }

    /**
     * Returns today's date as yyyy-MM-dd when thisMonth is true, or the same day one month
     * earlier. Calendar moves a day that does not exist in the earlier month to that month's last
     * day, for example day 31 to day 30.
     */
    private String getThisTime(boolean thisMonth) {
        Calendar c = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        if (!thisMonth) {
            c.add(Calendar.MONTH, -1);
        }
        return df.format(c.getTime());
    }

    /**
     * 得到请求类型
     */
    public void getTypeInfo(int page, String paramsInfo, String name, boolean isClean) {
        RequestParams params = new RequestParams();
        // rows is fixed at 30, and parserResult divides "total" by the same 30, so the two numbers
        // must change together.
        params.put("page", page);
        params.put("rows", 30);

        // Only these five names send a request; any other name returns without a network call,
        // which leaves the list's refresh or load-more state unfinished.
        switch (name) {
            case "产品发货同期对比":
                tv_pro_name = "产品名称";
                xLable1 = "今年发货数量";
                xLable2 = "去年发货数量";
                actionString = "productSendTongQiDuiBi";
                params.put("action", actionString);
                getReprtInfo(page, params, paramsInfo, isClean);
                break;
            case "产品发货销售分析":
                tv_pro_name = "产品名称";
                xLable1 = "发货数量";
                xLable2 = "发货金额";
                actionString = "proShipRank";
                params.put("action", actionString);
                getReprtInfo(page, params, paramsInfo, isClean);
                break;

            case "客户发货同期对比":
                tv_pro_name = "客户名称";
                xLable1 = "今年发货数量";
                xLable2 = "去年发货数量";
                actionString = "custSendTongQiDuiBi";
                params.put("action", actionString);
                getReprtInfo(page, params, paramsInfo, isClean);
                break;

            case "业务员产品销售分析":
                tv_pro_name = "业务员名称";
                xLable1 = "销售数量";
                xLable2 = "销售金额";
                actionString = "salerFaHuoPaiMing";
                params.put("action", actionString);
                getReprtInfo(page, params, paramsInfo, isClean);
                break;

            case "客户产品销售分析":
                tv_pro_name = "客户名称";
                xLable1 = "销售总数量";
                xLable2 = "销售总金额";
                actionString = "custProSales";
                params.put("action", actionString);
                // Only the customer-product report sends the extra "tjlx" parameter.
                params.put("tjlx", "detail");
                getReprtInfo(page, params, paramsInfo, isClean);
                break;
        }

    }

    /**
     * 请求报表的具体方法
     */
    public void getReprtInfo(final int page, RequestParams params, String paramsInfo, final boolean isClean) {
        // context must be a Chart_Frame_Main_KH_CP_Act, or these casts throw ClassCastException.
        // Without a filter, the host is shown a default range from one month ago to today, but
        // that range is not added to the request below.
        if (paramsInfo != null) {
            ((Chart_Frame_Main_KH_CP_Act) context).getMoney(paramsInfo);
        } else {
            ((Chart_Frame_Main_KH_CP_Act) context).getMoney("{\"dateGE\":\"" + getThisTime(false) + "\",\"dateLE\":\"" + getThisTime(true) + "\"}");
        }

        // The dialog is dismissed in both onSuccess and onFail, so it closes whatever the outcome.
        final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
        this.paramsInfo = paramsInfo;

        if (paramsInfo != null) {
            params.put("params", paramsInfo);
        }

        BaseNet baseNet = new BaseNet(context);
        baseNet.post(Config.getrootpath() + "report", params, new BaseNet.ResultListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                pb.dismiss();
                String body = Tools.formatString(new String(responseBody));

                listView.setRefreshSuccess("加载成功"); // 通知加载成功
                listView.setLoadMoreSuccess();
                // After a page-1 reply, load-more is switched on again before parserResult runs,
                // so an earlier stopLoadMore does not carry over. parserResult can still switch it
                // off when there is only one page.
                if (page == 1) listView.startLoadMore(); // 开启LoadingMore功能
                parserResult(body, isClean);
            }

            @Override
            public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pb.dismiss();
                listView.setRefreshSuccess("加载失败");
                listView.setLoadMoreSuccess();
                // The failure message shows the HTTP status code. Both list states were already
                // reset above, so the user can pull to retry.
                new SnackBar((Activity) context, "服务器连接错误.错误码:" + statusCode, "确定", new View.OnClickListener() {
                    public void onClick(View v) {
                    }
                }).show();
            }
        });
    }


    /**
     * 请求报表的具体方法解析
     */

    public void parserResult(String result, boolean isclean) {
        // Clearing happens before parsing, so a refresh whose reply cannot be parsed leaves the
        // list empty rather than showing old rows.
        if (isclean) adapter.clear();
        try {
            JSONObject obj = new JSONObject(result);
            // Tools.getPageNum turns the row total and the page size of 30 used in getTypeInfo
            // into a page count.
            allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
            nextPageNum = obj.getInt("page_number") + 1;
            JSONArray array = obj.getJSONArray("rows");
            // An empty page scrolls the list back to the top.
            if (array.length() == 0)
                listView.setSelection(0);
            ArrayList<BaoBiao_Info_Bean> chartsList = new ArrayList<BaoBiao_Info_Bean>();

            switch (titleNameString) {

                case "产品发货同期对比":
                    for (int i = 0; i < array.length(); i++) {
                        BaoBiao_Info_Bean info_Bean = new BaoBiao_Info_Bean();
                        info_Bean.setId(array.getJSONObject(i).optString("proid"));
                        info_Bean.setProname(array.getJSONObject(i).optString("proname"));
                        info_Bean.setSpecification(array.getJSONObject(i).optString("specification"));
                        info_Bean.setProno(array.getJSONObject(i).optString("prono"));
                        info_Bean.setProunitname(array.getJSONObject(i).optString("prounitname"));

                        info_Bean.setTotalcount(array.getJSONObject(i).optString("totalcount"));
                        // In the two year-on-year reports, totalcount holds this year's figure and
                        // uptotalcount last year's; the adapter and bar chart read the count and
                        // money fields as their two columns, 今年 then 去年.
                        info_Bean.setTotalmoney(array.getJSONObject(i).optString("uptotalcount"));
                        info_Bean.setCreatetime(array.getJSONObject(i).optString("createtime"));
                        info_Bean.setUpcreatetime(array.getJSONObject(i).optString("upcreatetime"));
                        // The bean also keeps last year's count in uptotalcount, next to the copy
                        // in totalmoney.
                        info_Bean.setUptotalcount(array.getJSONObject(i).optString("uptotalcount"));
                        chartsList.add(info_Bean);
                    }
                    break;
                case "产品发货销售分析":
                    for (int i = 0; i < array.length(); i++) {
                        BaoBiao_Info_Bean info_Bean = new BaoBiao_Info_Bean();
                        info_Bean.setProname(array.getJSONObject(i).optString("proname"));
                        info_Bean.setSpecification(array.getJSONObject(i).optString("specification"));
                        info_Bean.setProtypename(array.getJSONObject(i).optString("protypename"));
                        info_Bean.setProno(array.getJSONObject(i).optString("prono"));
                        info_Bean.setProunitname(array.getJSONObject(i).optString("prounitname"));

                        // The server's "singleprice" is stored as the bean's sale price.
                        info_Bean.setSaleprice(array.getJSONObject(i).optString("singleprice"));
                        info_Bean.setTotalcount(array.getJSONObject(i).optString("totalcount"));
                        info_Bean.setTotalmoney(array.getJSONObject(i).optString("totalmoney"));
                        chartsList.add(info_Bean);
                    }
                    break;
                case "客户发货同期对比":
                    for (int i = 0; i < array.length(); i++) {
                        BaoBiao_Info_Bean info_Bean = new BaoBiao_Info_Bean();
                        info_Bean.setId(array.getJSONObject(i).optString("custid"));
                        // Customer rows reuse the product-name field for the customer name, so the
                        // adapter can show every report through the same field.
                        info_Bean.setProname(array.getJSONObject(i).optString("custname"));
                        // Same field mapping as the product year-on-year report: this year's count
                        // goes to totalcount and last year's to totalmoney.
                        info_Bean.setTotalcount(array.getJSONObject(i).optString("totalcount"));
                        info_Bean.setTotalmoney(array.getJSONObject(i).optString("uptotalcount"));
                        info_Bean.setCreatetime(array.getJSONObject(i).optString("createtime"));
                        info_Bean.setUpcreatetime(array.getJSONObject(i).optString("upcreatetime"));
                        info_Bean.setUptotalcount(array.getJSONObject(i).optString("uptotalcount"));
                        chartsList.add(info_Bean);
                    }
                    break;
                case "业务员产品销售分析":
                    for (int i = 0; i < array.length(); i++) {
                        BaoBiao_Info_Bean info_Bean = new BaoBiao_Info_Bean();
                        info_Bean.setId(array.getJSONObject(i).optString("salerid"));
                        // The salesperson's name goes into the name field and "salerid" becomes
                        // the id, in the same way as the customer reports.
                        info_Bean.setProname(array.getJSONObject(i).optString("saler"));
                        info_Bean.setTotalcount(array.getJSONObject(i).optString("totalcount"));
                        info_Bean.setTotalmoney(array.getJSONObject(i).optString("totalmoney"));
                        chartsList.add(info_Bean);
                    }
                    break;
                case "客户产品销售分析":
                    for (int i = 0; i < array.length(); i++) {
                        BaoBiao_Info_Bean info_Bean = new BaoBiao_Info_Bean();
                        info_Bean.setId(array.getJSONObject(i).optString("custid"));
                        info_Bean.setProname(array.getJSONObject(i).optString("custname"));
                        // This report sends its totals as "allcount" and "allmoney", which are
                        // mapped onto the same count and money fields as the other reports.
                        info_Bean.setTotalcount(array.getJSONObject(i).optString("allcount"));
                        info_Bean.setTotalmoney(array.getJSONObject(i).optString("allmoney"));
                        chartsList.add(info_Bean);
                    }
                    break;
            }
            // New rows are added after any existing ones, so load-more pages build on earlier
            // pages and a refresh starts from the list cleared above.
            adapter.addAll(chartsList);
            // When the page just read was the last one, load-more is turned off until the next
            // page-1 reply turns it back on.
            if (allPageNum < nextPageNum) {
                listView.setLoadMoreSuccess();
                listView.stopLoadMore();
            }
        } catch (JSONException e) {
            // A reply missing "total", "page_number" or "rows", or one that is not JSON, ends here
            // before addAll, so none of that reply's rows are added.
            new SnackBar((Activity) context, "解析错误,请稍后重试.", "确定", new View.OnClickListener() {
                public void onClick(View v) {
                }
            }).show();

            e.printStackTrace();
        }
    }
}
