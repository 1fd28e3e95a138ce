/*
 * Shows a paged, pull-to-refresh list of records parsed into OrderInfo_Model_Info from the
 * server's product endpoint, and opens a detail screen when a row is tapped. init wires the list's
 * refresh and load-more gestures to refresh and loadMore, and both go through getReprtInfo. Its
 * success callback hands the response body to parserResult, which fills the shared adapter and
 * updates the page counters allPageNum and nextPageNum that loadMore reads the next time. A
 * refresh asks for page 1 and clears the adapter first, while load-more appends the next page.
 */
package com.cytatia.purchase_kucun;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatia.orderinfo.OrderInfo_Adapter_List;
import com.cytatia.orderinfo.OrderInfo_Json;
import com.cytatia.orderinfo.OrderInfo_Model_Info;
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

public class Purchase_KuCun_Pro_Frame_One extends Fragment {
    @ViewInject(R.id.nodata) private TextView nodata;
    private Context context;
    private ZrcListView listView;
    /**
     * Page count computed from the last response's total; loadMore stops asking for pages once
     * nextPageNum passes it.
     */
    private int allPageNum;
    /**
     * One more than the page_number the server last returned, so it is the page loadMore asks for
     * next.
     */
    private int nextPageNum;
    /**
     * Filter string of the last request; refresh passes null, so after a refresh the later
     * load-more pages are requested without a filter.
     */
    private String paramsInfo;
    private OrderInfo_Adapter_List adapter;

    /**
     * Android recreates fragments through this no-argument constructor, so context stays null
     * until onCreateView takes it from the activity.
     */
    public Purchase_KuCun_Pro_Frame_One() {
    }

    public Purchase_KuCun_Pro_Frame_One(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A context given to the second constructor is kept; otherwise the hosting activity is
        // used.
        if (context == null) {
            context = getActivity();
        }
        View view = inflater.inflate(R.layout.zrclistview_common, container, false);
        ViewUtils.inject(this,view);//通过注解绑定控件
        // init needs the inflated view and the injected nodata field, so it runs after inflation
        // and injection.
        init(view);
        return view;
    }

    public void init(View view){
        // 获取到listview对象
        listView = (ZrcListView) view.findViewById(R.id.zrclistview);
        // 创建一个HeaderView
        SimpleHeader header = new SimpleHeader(context);
        header.setTextColor(0xFF0066AA);
        header.setCircleColor(0xFF33BBEE);
        listView.setHeadable(header);

        // 设置加载更多的样式（可选）
        SimpleFooter footer = new SimpleFooter(context);
        footer.setCircleColor(0xFF33BBEE);
        listView.setFootable(footer);
        // 根据需要设置Item的进入动画（可选）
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
        // The adapter is created here, before any request is sent, so parserResult always has an
        // adapter to clear and fill.
        adapter = new OrderInfo_Adapter_List(context);
        listView.setAdapter(adapter);
        listView.refresh();
        listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            private int LENGTH_SHORT;

            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                // The tapped row's model goes to Purchase_KuCun_Gl as a Serializable extra under
                // the key info; a null item opens nothing.
                OrderInfo_Model_Info info = (OrderInfo_Model_Info) parent.getAdapter().getItem(position);
                if(info != null){
                    Intent intent =  new Intent(context,Purchase_KuCun_Gl.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", info);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Asks for page 1 with no filter and with isClean set, so the old rows are cleared before the
     * new ones are added.
     */
    private void refresh(){
        getReprtInfo(1,null,true);
    }

    private void loadMore(){
        // Example: after a response with page_number 2, nextPageNum is 3, and page 3 is requested
        // only if allPageNum is at least 3; otherwise the footer is simply told that loading
        // finished.
        if (allPageNum >= nextPageNum){
            getReprtInfo(nextPageNum,paramsInfo,false);
        }else{
            listView.setLoadMoreSuccess();
        }
    }

    /**
     * 获取报表信息
     */
    public void getReprtInfo(final int page, String paramsInfo, final boolean isClean){
        this.paramsInfo = paramsInfo;
        // The dialog is dismissed in both callbacks, so each request closes its own dialog whether
        // it succeeds or fails.
        final ProgressDialog pb = ProgressDialog.show(context, null,"正在努力加载中...");
        RequestParams params = new RequestParams();
        params.put("action","getImagesList");
        params.put("table","xwgg");
        params.put("page",page + "");
        // Kept equal to the page size of 30 that parserResult passes to Tools.getPageNum when it
        // computes allPageNum.
        params.put("rows",30);         //表示每页显示多少条数据
        if(paramsInfo != null)
            params.put("params",paramsInfo);
        new BaseNet(context).post(Config.getrootpath() + "product", params,new BaseNet.ResultListener() {
            @Override  //请求返回成功时回调
            public void onSuccess(int statusCode, Header[] headers, String data) {
                pb.dismiss();
                String result = Tools.formatString(new String(data));
                listView.setRefreshSuccess("加载成功");
                listView.setLoadMoreSuccess();
                // Load-more is switched on again after each first-page load, because parserResult
                // may have stopped it when the earlier data ran out.
                if(page ==1){
                    listView.startLoadMore(); //开启LoadingMore功能
                }
                parserResult(result,isClean);
            }

            @Override  //请求返回失败时回调
            public void onFail(int statusCode, Header[] headers, byte[] error, Throwable e) {
                pb.dismiss();
                listView.setRefreshSuccess("加载失败");
                listView.setLoadMoreSuccess();
            }
        });
    }
    /**
     * 解析获取的返回信息
     * @param result
     */
    public void parserResult(String result,boolean isclean){
        // Only a refresh clears the adapter; load-more appends to the rows already shown.
        if (isclean) {
            adapter.clear();
        }
        try {
            JSONObject obj = new JSONObject(result);
            //获取总的页数
            allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
            nextPageNum = obj.getInt("page_number") + 1;
            JSONArray jsonArray = obj.getJSONArray("rows");
            ArrayList<OrderInfo_Model_Info> infos = new ArrayList<OrderInfo_Model_Info>();
            // Whether nodata is visible depends only on this page's row count, not on how many
            // rows the adapter already holds.
            if (jsonArray.length() == 0){
                listView.setSelection(0);
                nodata.setVisibility(View.VISIBLE);
            }else{
                nodata.setVisibility(View.GONE);
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject infoObj = jsonArray.getJSONObject(i);
                OrderInfo_Model_Info info = OrderInfo_Json.getStock(infoObj);
                // When Config.usertype is 1, only rows whose product name or product type name
                // starts with H are kept, and every other user type keeps all rows. This filter
                // runs after allPageNum is computed, so one page can add fewer than 30 rows.
                if(Config.usertype == 1){
                    if(info.getProname().startsWith("H") || info.getProtypename().startsWith("H") ){
                        infos.add(info);
                    }
                }else{
                    infos.add(info);
                }
            }
            adapter.addAll(infos);
            // Once the next page number is greater than the page count, load-more is stopped until
            // the next page-1 success starts it again.
            if (allPageNum < nextPageNum){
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
