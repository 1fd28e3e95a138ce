/*
 * Shows a paged list of reimbursement records loaded from the server, with pull-to-refresh,
 * load-more and a tap that opens a detail screen. Pull-down and onResume both request page 1 with
 * isClean set, so the adapter is cleared before the new rows go in; load-more asks for nextPageNum
 * and appends. Each response goes through parserResult, which sets allPageNum and nextPageNum, and
 * loadMore compares those two fields to decide whether to send another request. paramsInfo holds
 * the last query and is sent again on resume.
 */
package com.cytatia.costapply.fybx;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class Fybx_Frame_Two extends Fragment{

    /**
     * Set by ViewUtils.inject in onCreateView; parserResult shows it when a response has no rows.
     */
    @ViewInject(R.id.nodata)private TextView nodata;//空数据提示

    private ZrcListView listView;
    private Fybx_Adapter_List adapter;

    //分页参数
    private int allPageNum;
    /**
     * allPageNum is the page count worked out from the response's total at 30 rows per page;
     * nextPageNum is the response's page_number plus one.
     */
    private int nextPageNum;
    /**
     * JSON filter string sent as "params"; null means the default filter built in getReprtInfo,
     * and each getReprtInfo call overwrites it.
     */
    private String paramsInfo;//查询参数

    private Context context;
	/**
	 * Keeps the given context; with the no-arg constructor, onCreateView falls back to the hosting
	 * activity.
	 */
	public Fybx_Frame_Two(Context context){
        this.context=context;
    }

    public Fybx_Frame_Two(){
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflator, container, savedInstanceState);
        if(context == null){
            context=getActivity();
        }
        View view = inflator.inflate(R.layout.zrclistview_common,container,false);
        // Must run before any response arrives, since parserResult uses the injected nodata view.
        ViewUtils.inject(this, view);
        init(view);
        return view;
    }

    public void init(View view){
        listView=(ZrcListView) view.findViewById(R.id.zrclistview);

        SimpleHeader header = new SimpleHeader(context);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        listView.setHeadable(header);

        SimpleFooter footer = new SimpleFooter(context);
        footer.setCircleColor(0xff33bbee);
        listView.setFootable(footer);

        // 设置List item的进入动画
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

        adapter=new Fybx_Adapter_List(context);
        listView.setAdapter(adapter);

        // Item click 事件
        listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                // Each adapter item is a Fybx_Model_Info, passed whole as the Serializable extra
                // "info" together with type 1.
                Fybx_Model_Info info=(Fybx_Model_Info) parent.getAdapter().getItem(position);
                Intent intent=new Intent(context,Fybx_Info_Aty.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("info", info);
                intent.putExtras(bundle);
                intent.putExtra("type", 1);//费用报销
                startActivity(intent);
            }
        });
    }

    private void refresh(){
        // Passing null also resets paramsInfo, so pull-down drops any custom filter and goes back
        // to the default.
        getReprtInfo(1,null,true);
    }
    private void loadMore(){
        // Example: after page 2 of 3 is parsed, nextPageNum is 3, so 3 >= 3 and page 3 is fetched;
        // after page 3, nextPageNum is 4 and the footer just finishes.
        if (allPageNum >= nextPageNum) {
            getReprtInfo(nextPageNum,paramsInfo,false);
        } else {
            listView.setLoadMoreSuccess();
        }
    }

    public void getReprtInfo(final int page,String paramsInfo,final boolean isClean){
        this.paramsInfo=paramsInfo;
        // Blocking dialog shown for every request and dismissed in both callbacks.
        final ProgressDialog pb=ProgressDialog.show(context, null, "正在努力加载中...");
        RequestParams params=new RequestParams();
        params.put("action", "getReimSPBeans");
        params.put("table", "fybx");
        params.put("mobile", "true");
        params.put("page",page+"");
        // Page size 30 must match the 30 used in parserResult's page count, or the page arithmetic
        // goes out of step.
        params.put("rows", 30);
        if(paramsInfo != null){
            params.put("params", paramsInfo);
        }else{
            //默认参数
            JSONObject json=new JSONObject();
            try {
                // Default filter used when no paramsInfo is given.
                json.put("isspEQ", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.put("params", json.toString());
        }
        new BaseNet(context).post(Config.getrootpath()+"costapply", params, new BaseNet.ResultListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,String responseString) {
                pb.dismiss();
                String result=Tools.formatString(new String(responseString));
                listView.setRefreshSuccess("加载成功");
                listView.setLoadMoreSuccess();
                // Re-enables load-more before parsing, so parserResult can turn it off again when
                // page 1 is also the last page.
                if (page == 1) {
                    listView.startLoadMore();
                }
                parserResult(result,isClean);
            }
            @Override
            public void onFail(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
                pb.dismiss();
                // On failure the list keeps its old rows; only the header and footer states end.
                listView.setRefreshSuccess("加载失败");
                listView.setLoadMoreSuccess();
            }
        });
    }
    
    public void parserResult(String result,boolean isclean){
    	// The list is cleared before parsing, so if the response fails to parse, a refresh leaves
    	// the list empty.
    	if(isclean){
    		adapter.clear();
    	}
        // Any missing key throws before addAll, so none of this page's rows are added.
        try {
            JSONObject obj = new JSONObject(result);
            allPageNum=Tools.getPageNum(obj.getInt("total"), 30);
            nextPageNum=obj.getInt("page_number")+1;
            JSONArray jsonArray=obj.getJSONArray("rows");
            if(jsonArray.length() == 0){
            	listView.setSelection(0);
            	nodata.setVisibility(View.VISIBLE);
            }else{
            	nodata.setVisibility(View.GONE);
            }
            ArrayList<Fybx_Model_Info> infos=new ArrayList<Fybx_Model_Info>();
            for(int i=0;i<jsonArray.length();i++){
            	JSONObject json=jsonArray.getJSONObject(i);
            	Fybx_Model_Info info=new Fybx_Model_Info(
            			json.getString("id"),
            			json.getString("applyer"),
            			json.getString("applyerid"),
            			json.getString("applytime"),
            			json.getString("applymoney"),
            			json.getString("spstatus"),
            			json.getString("isreim"),
            			json.getString("reimmoney"),
            			json.getString("unreimcause"),
            			json.getString("note"),
            			json.getString("totalnum"),
            			json.getString("spnodename"),
            			json.getString("isshutdown"),
            			json.getString("shutdowncontent"),
            			json.getString("reimno"),
            			json.getString("refundmoney"),
            			json.getString("realapplymon"),	
            			json.getString("tongji"));
            	infos.add(info);
            }
            adapter.addAll(infos);
            
            // Once the next page would be past the count, the footer is stopped so no further
            // load-more is triggered.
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
    	// Also does the first load, since onResume follows onCreateView; returning from the detail
    	// screen reloads page 1 with the last filter.
    	getReprtInfo(1,paramsInfo,true);
    }
}
