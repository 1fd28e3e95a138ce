/*
 * Shows repair-management ("wxsb") records as a paged list with pull-to-refresh and load-more, and
 * opens a detail screen for a tapped row. The list's start callbacks call refresh or loadMore, and
 * both go through getReprtInfo, which posts the request. Its success callback hands the body to
 * parserResult, which fills the adapter and sets the paging fields allPageNum and nextPageNum.
 * loadMore reads those fields, so it depends on a prior successful parse. The last filter string
 * is kept in paramsInfo so that later pages use the same search as the first.
 */
package com.cytatia.custservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatia.custservice.info.CustService_info_Aty_Four;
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

public class CustService_Frame_Four extends Fragment{
	/**
	 * Comes from the one-argument constructor; the no-argument path fills it from getActivity() in
	 * onCreateView.
	 */
	private Context context;
	@ViewInject(R.id.nodata)
	private TextView nodata;
	
	
	public CustService_Frame_Four(Context context) {
		super();
		this.context = context;
	}

	public CustService_Frame_Four() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if(context==null) context = getActivity();
		View view = inflater.inflate(R.layout.zrclistview_common,container, false);
		ViewUtils.inject(this, view);
		init(view);
		return view;
	}
		
	
	
	private ZrcListView listView;
	private CustService_Adapter_List_Four adapter;
	/**
	 * Must run after ViewUtils.inject, because parserResult uses the injected nodata view.
	 */
	public void init(View view){
		listView = (ZrcListView)view.findViewById(R.id.zrclistview);
		 
		SimpleHeader header = new SimpleHeader(context);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);
		
		SimpleFooter footer = new SimpleFooter(context);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);
		
		// 设置Item增加、删除的动画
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
		
		adapter = new CustService_Adapter_List_Four(context);
		listView.setAdapter(adapter);
		// Starts the first load through the refresh listener, which calls refresh().
		listView.refresh();
		
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position,
					long id) {
				// The tapped row model is passed whole as a Serializable extra under "info".
				CustService_Model_Info_Four item = (CustService_Model_Info_Four) parent.getAdapter().getItem(position);
				Intent intent = new Intent(context, CustService_info_Aty_Four.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", item);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Always asks for page 1 with no filter and clears the list, so a pull-to-refresh drops any
	 * search set from the drawer.
	 */
	private void refresh(){
			getReprtInfo(1,null,true);
	}
	
	/**
	 * Example: allPageNum 3 and nextPageNum 3 fetch page 3; after that page, nextPageNum becomes 4
	 * and the footer is only reset.
	 */
	private void loadMore(){
		if(allPageNum>=nextPageNum){
			getReprtInfo(nextPageNum,paramsInfo,false);
		}else{
			listView.setLoadMoreSuccess();
		}
	}
	
	private String paramsInfo;
	/**
	 * Page i is fetched 30 rows at a time. isClean decides whether the adapter is emptied first.
	 * The params string is stored even when null, which clears the saved filter.
	 */
	public void getReprtInfo(final int i, String params, final boolean isClean){
		paramsInfo = params;
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		
		RequestParams p = new RequestParams();
		p.put("action", "getBeans");
		p.put("table", "wxsb");
		p.put("mobile", "true");
		p.put("page", i+"");
		// Must stay equal to the 30 that parserResult passes to Tools.getPageNum, or the page
		// count no longer matches the pages requested.
		p.put("rows", 30);
		if(params!=null) p.put("params", params);
		
		BaseNet baseNet = new BaseNet(context);
		
		baseNet.post(Config.getrootpath()+"custService?action=getBeans&table=wxsb" ,p, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseBody) {
				pb.dismiss();
				String p = Tools.formatString(new String(responseBody));
				listView.setRefreshSuccess("加载成功");
				listView.setLoadMoreSuccess();
				// Re-enables load-more after a first-page fetch. This runs before parserResult, so
				// a stopLoadMore issued there for a single-page result still takes effect.
				if(i==1) listView.startLoadMore();
				parserResult(p,isClean);
			}
			
			@Override
			public void onFail(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				pb.dismiss();
				// Both the refresh and load-more indicators are ended on failure; the list content
				// is left as it was.
				listView.setRefreshSuccess("加载失败");
				listView.setLoadMoreSuccess();
			}
		});
	}
	
	private int allPageNum;
	private int nextPageNum;
	public void parserResult(String result,boolean isclean){
		// The clear happens before parsing, so a malformed response leaves the list empty.
		if(isclean) adapter.clear();
		
		try {
			JSONObject obj = new JSONObject(result);
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			// The next page is derived from the page number the server reports, not from the page
			// that was requested.
			nextPageNum = obj.getInt("page_number")+1;
			
			JSONArray jsonArray = obj.getJSONArray("rows");
			
			CustService_Model_Info_Four info;
			ArrayList<CustService_Model_Info_Four> infos = new ArrayList<CustService_Model_Info_Four>();
			
			if(jsonArray.length()==0){
				// An empty page scrolls to the top and shows the nodata label; any row resets it
				// to hidden.
				listView.setSelection(0);
				nodata.setVisibility(View.VISIBLE);
			}else{
				nodata.setVisibility(View.GONE);
			}
			
			for(int i = 0 ; i < jsonArray.length() ; i++){
				JSONObject infoObj = jsonArray.getJSONObject(i);
				info = CustService_Json_Four.getStock(infoObj);
				infos.add(info);
			}
			adapter.addAll(infos);
			// 已到最后一页，停止加载更多
			if(allPageNum<nextPageNum){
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
		// Reloads page 1 without a filter each time the fragment resumes, including on return from
		// the detail screen.
		listView.refresh();
	}
	
	
}
