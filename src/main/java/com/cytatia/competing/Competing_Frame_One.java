/*
 * Shows the paged record list from the "competing" endpoint in a pull-to-refresh ZrcListView. A
 * refresh or a search from the hosting activity calls getReprtInfo for page 1 with clearing on.
 * Load-more asks for nextPageNum with the last stored filter. Each response is posted, passed
 * through Tools.formatString and parsed: the total becomes allPageNum at 30 rows a page,
 * page_number plus one becomes nextPageNum, and the rows are appended to the adapter. Tapping a
 * row opens a detail screen with that model as the "info" extra.
 */
package com.cytatia.competing;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatia.competing.info.Competing_Info_Aty;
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

public class Competing_Frame_One extends Fragment{
	
	/**
	 * Filled by ViewUtils.inject in onCreateView, and shown only when a response has no rows.
	 */
	@ViewInject(R.id.nodata)
	private TextView nodata;
	
	private ZrcListView listView;
	private Competing_Adapter_List adapter;
	
	//总页数
	private int allPageNum;
	//下一页页数
	private int nextPageNum;
	//查询信息
	private String paramsInfo;
	
	private Context context;
	public Competing_Frame_One(){
	}
	/**
	 * Context supplied by the activity. The no-argument constructor leaves it null, and
	 * onCreateView then falls back to getActivity().
	 */
	public Competing_Frame_One(Context context){
		this.context = context;
	}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if(context == null){
        	context = getActivity();
        }
        View view = inflater.inflate(R.layout.zrclistview_common, container, false);
        ViewUtils.inject(this, view);
        
        init(view);
        return view;
    }
    
    public void init(View view){
    	 listView = (ZrcListView) view.findViewById(R.id.zrclistview);
    	 
    	 final SimpleHeader header = new SimpleHeader(context);
         header.setTextColor(0xff0066aa);
         header.setCircleColor(0xff33bbee);
         listView.setHeadable(header);
         // 设置加载更多的样式（可选）
         final SimpleFooter footer = new SimpleFooter(context);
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
 		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener(){
 			@Override
 			public void onStart(){
 				loadMore();
 			}
 		});
         
        //设置Adapter
         adapter = new Competing_Adapter_List(context);
 		listView.setAdapter(adapter);
 		
 		listView.refresh();
 		
 		// 点击事件
 		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener()
 		{
 			@Override
 			public void onItemClick(ZrcListView parent, View view, int position, long id)
 			{
 				Competing_Model_Info item = (Competing_Model_Info)parent.getAdapter().getItem(position);
 				//跳转到详情
 				Intent intent = new Intent(context, Competing_Info_Aty.class);
 				Bundle bundle = new Bundle();
		   		// The model is Serializable, so it is put into the bundle whole under "info".
		   		bundle.putSerializable("info", item);
		   		intent.putExtras(bundle);
 				startActivity(intent);
 			}
 		});
    }
    
    //刷新
 	private void refresh(){
 		// A refresh passes null params, which also drops any search filter stored earlier.
 		getReprtInfo(1,null,true);
 	}
 	//加载更多
 	private void loadMore(){
 		// After page 2 arrives, nextPageNum is 3. With allPageNum 3 the request goes ahead; with
 		// allPageNum 2 the footer is simply marked done.
 		if(allPageNum>=nextPageNum){
 			getReprtInfo(nextPageNum,paramsInfo,false);
        }else{
        	listView.setLoadMoreSuccess();
        }
 	}
 	
 	/**
	 * 获取竞品列表数据的方法
	 */
	public void getReprtInfo(final int page,String paramsInfo,final boolean isClean){
		// Each request shows its own progress dialog, and both callbacks dismiss it.
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		// Stored before the request so loadMore can reuse it; null means no filter.
		this.paramsInfo = paramsInfo;
		RequestParams params = new RequestParams();
		params.put("action", "getBeans");
		params.put("table", "jpgl");
		params.put("mobile", "true");
		//分页信息
		params.put("page", page+"");
		// The page size of 30 must match the 30 that parserResult uses to compute allPageNum.
		params.put("rows", 30);
		if(paramsInfo!=null){
			params.put("params", paramsInfo);
		}
		BaseNet client = new BaseNet(context);
		client.post(Config.getrootpath() + "competing", params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						String temp = new String(responseBody);
						temp = Tools.formatString(temp);
						// Both the refresh and load-more states are closed, whichever one started
						// the request.
						listView.setRefreshSuccess("加载成功"); 
						listView.setLoadMoreSuccess();
						// Load-more is switched on only after page 1 arrives, so the footer cannot
						// fetch later pages first.
						if(page == 1){
							listView.startLoadMore();  //开启LoadingMore功能
						}
						parserResult(temp, isClean);
					}
					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						pb.dismiss();
						// On failure, the rows and page counters stay as they were.
						listView.setRefreshSuccess("加载失败"); 
						listView.setLoadMoreSuccess();
				}
		});
	}
	/**
     * 数据解析
     * @param json
     */
	public void parserResult(String json,boolean isclean){
		// Clearing happens before parsing, so a malformed response after a refresh leaves the list
		// empty.
		if(isclean){
			adapter.clear();
		}
		JSONObject obj;
		try {
			obj = new JSONObject(json);
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			// The next page is counted from the page the server reports, not from the page that
			// was requested.
			nextPageNum = obj.getInt("page_number")+1;
			JSONArray jsonArray = obj.getJSONArray("rows");
			if(jsonArray.length() == 0){
				//暂无数据
				listView.setSelection(0);
				nodata.setVisibility(View.VISIBLE);
			}else{
				nodata.setVisibility(View.GONE);
			}
			
			ArrayList<Competing_Model_Info> infos = new ArrayList<Competing_Model_Info>();
		     
		     for (int i = 0; i < jsonArray.length(); i++) {
		    	 JSONObject infoObj = jsonArray.getJSONObject(i);
		    	 Competing_Model_Info info = Competing_Json.getStock(infoObj);
				 infos.add(info);
			    }
			    adapter.addAll(infos);
			// For example, page_number 3 with allPageNum 3 gives nextPageNum 4, so load-more is
			// turned off.
			if(allPageNum<nextPageNum){
	        	listView.setLoadMoreSuccess();
	        	listView.stopLoadMore();
	        }
		} catch (JSONException e) {
			// A missing key or bad JSON is only logged. Counters that were set before the failure
			// keep their new values.
			e.printStackTrace();
		}
	}
}
