/*
 * Shows sign-in records as a paged pull-to-refresh list. A pull calls refresh, which requests page
 * 1 and clears the list first. Reaching the end calls loadMore, which requests nextPageNum only
 * while it does not exceed allPageNum. On success, parserResult updates both counters from the
 * response, turns each row into a SignInfo and appends the rows through the adapter. These two
 * counters are the state that loadMore and parserResult share.
 */
package com.cytatia.sign.list;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.BaseActivity;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.zrclistview.SimpleFooter;
import com.yh.materialdesign.zrclistview.SimpleHeader;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sign_List_Aty extends BaseActivity {
	private ZrcListView listView;
	private int allPageNum;
	/**
	 * Set from the response as page_number plus one, so it names the page that loadMore will
	 * request next.
	 */
	private int nextPageNum;
	private Sign_List_Adapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_list_aty);
		init();
	}

	public void init(){
		listView=(ZrcListView) findViewById(R.id.zrclistview);
		// 设置下拉刷新的样式
		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);
		// 设置加载更多的样式
		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);
		// 设置列表项出现动画
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
		// 下拉刷新事件回调
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				Sign_List_Aty.this.refresh();
			}
		});

		// 加载更多事件回调
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				Sign_List_Aty.this.loadMore();
			}
		});
		adapter=new Sign_List_Adapter(this);
		listView.setAdapter(adapter);
		listView.refresh();
	}
	// 刷新（重新加载数据）
	private void refresh() {
		getSignInfo(1,true);
	}
	// 加载更多
	private void loadMore() {
		// For example, with allPageNum 3: after page 2, nextPageNum is 3 and page 3 is fetched.
		// After page 3 it is 4, so the footer is closed without a request.
		if(allPageNum>=nextPageNum)
			getSignInfo(nextPageNum,false);
		else
			listView.setLoadMoreSuccess();
	}
	public void btnListener(View v){
		switch (v.getId()){
			case R.id.menu_return:finish();break;
		}
	}
	
	public void getSignInfo(final int page,final boolean isClean){
		final ProgressDialog pb= ProgressDialog.show(this,null,"正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action","getBeans");
		params.put("table","gzkq");
		params.put("mobile","true");
		params.put("page",page+"");
		// This row count must match the 30 passed to Tools.getPageNum in parserResult, or the
		// computed page total will not match the server's pages.
		params.put("rows", 30);
		BaseNet net = new BaseNet(this);
		net.post(Config.getrootpath()+"workSign", params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				String body = Tools.formatString(new String(responseBody));
				Sign_List_Aty.this.listView.setRefreshSuccess("加载成功");
				Sign_List_Aty.this.listView.setLoadMoreSuccess();
				// Load more is switched on only after a first page succeeds; parserResult may
				// switch it off again when no pages remain.
				if(page==1)
					Sign_List_Aty.this.listView.startLoadMore(); // 开启LoadingMore功能
				Sign_List_Aty.this.parserResult(body,isClean);
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pb.dismiss();
				// The paging counters stay unchanged on failure, so the next load more requests
				// the same page again.
				Sign_List_Aty.this.listView.setRefreshSuccess("加载失败");
				Sign_List_Aty.this.listView.setLoadMoreSuccess();
			}
		});
	}
	
	/**
	 * 处理数据
	 */
	public void parserResult(final String result, boolean isclean) {
		// The list is cleared before parsing, so a refresh whose response fails to parse leaves
		// the list empty.
		if(isclean)adapter.clear();
		try {
			JSONObject obj = new JSONObject(result);
			// The counters are updated before the rows are read. A missing key in any row throws,
			// and then none of that page's rows are added, but the counters keep their new values.
			allPageNum= Tools.getPageNum(obj.getInt("total"),30);
			nextPageNum=obj.getInt("page_number")+1;
			JSONArray ja=obj.getJSONArray("rows");
			ArrayList<SignInfo> infos=new ArrayList<SignInfo>();
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo=ja.getJSONObject(i);
				SignInfo signinfo=new SignInfo(jo.getString("id"),jo.getString("depart"),
						jo.getString("departid"),jo.getString("empname"),jo.getString("empid"),
						Tools.getDate(jo.getString("date")), jo.getString("week"), Tools.getTime(jo.getString("signintime")),
						jo.getString("signinsite"),jo.getString("signinlongbefore"),
						jo.getString("signinlatibefore"),jo.getString("signinlongafter"),
						jo.getString("signinlatiafter"),Tools.getTime(jo.getString("signouttime")),
						jo.getString("signoutsite"),jo.getString("signoutlongbefore"),
						jo.getString("signoutlatibefore"),jo.getString("signoutlongafter"),
						jo.getString("signoutlatiafter"),jo.getString("islate"),
						jo.getString("isabsent"),jo.getString("isleaveearly"),
						jo.getString("note"));
				infos.add(signinfo);
			}
			adapter.addAll(infos);
			// When no page is left, load more is turned off so the footer stops requesting.
			if(allPageNum<nextPageNum){
				Sign_List_Aty.this.listView.setLoadMoreSuccess();
				Sign_List_Aty.this.listView.stopLoadMore();
			}
		} catch (JSONException e) {e.printStackTrace();}
	}
}
