/*
 * A fragment that lists customer records from the "customer" servlet in pages of thirty, with
 * pull-to-refresh and load-more. getReprtInfo posts a page request with an optional filter string,
 * and parserResult fills the adapter. parserResult also records the total and next page numbers
 * and stops load-more once the last page has arrived. paramsInfo keeps the last filter so that
 * onResume and loadMore reuse it. Tapping a row opens Customer_TabMain with the tapped item passed
 * as a serializable "info" extra.
 */
package com.cytatia.customer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cytatia.customer.info.Customer_TabMain;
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

public class Customer_Frame_One extends Fragment {
	@ViewInject(R.id.nodata)
	private TextView nodata;
	
	private Context context;
	/**
	 * allPageNum comes from Tools.getPageNum over the server total with 30 rows per page.
	 * nextPageNum is the server's page_number plus one, and loadMore compares the two.
	 */
	private int allPageNum;
	private int nextPageNum;
	private Customer_Adapter_List adapter;
	private ZrcListView listView;
	private String paramsInfo;

	/**
	 * When the no-argument constructor is used instead, onCreateView falls back to getActivity for
	 * the context.
	 */
	public Customer_Frame_One(Context context) {
		super();
		this.context = context;
	}

	public Customer_Frame_One() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (context == null)
			context = getActivity();
		View view = inflater.inflate(R.layout.zrclistview_common, container,
				false);
		ViewUtils.inject(this, view);
		init(view);
		return view;
	}

	public void init(View view) {
		listView = (ZrcListView) view.findViewById(R.id.zrclistview);

		// 设置HeaderView，using default refresh header
		SimpleHeader header = new SimpleHeader(context);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		// 设置FooterView，using default load footer
		SimpleFooter footer = new SimpleFooter(context);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);

		// 设置Item入场动画
		// 从顶部
		listView.setItemAnimForTopIn(R.anim.topitem_in);

		// 从底部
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
		adapter = new Customer_Adapter_List(context);

		// 设置适配器
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {
				Customer_Model_Info item = (Customer_Model_Info) parent
						.getAdapter().getItem(position);
				Intent intent = new Intent(context, Customer_TabMain.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", item);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
	}

	// 刷新第一页数据
	private void refresh() {
		// Passing null also resets paramsInfo, so a pull-to-refresh drops any search filter and
		// loads with the default isvalidEQ filter.
		getReprtInfo(1, null, true);
	}

	// 加载下一页数据
	private void loadMore() {
		// Example: after page 3 of 3 arrives, nextPageNum is 4, which exceeds allPageNum, so
		// load-more only ends its spinner and sends no request.
		if (allPageNum >= nextPageNum) {
			getReprtInfo(nextPageNum, paramsInfo, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}

	public void getReprtInfo(final int page, String paramsInfo,
			final boolean isClean) {
		// Stores the filter for later calls, so each call, including refresh with null, replaces
		// the filter for following pages.
		this.paramsInfo = paramsInfo;
		final ProgressDialog pb = ProgressDialog.show(context, null,
				"正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getBeans");
		params.put("table", "khxx");
		params.put("mobile", "true");
		params.put("page", page + "");
		params.put("rows", 30);
		// A non-null paramsInfo is put under the same "params" key, replacing this default filter.
		params.put("params", "{\"isvalidEQ\":\"1\"}");
		if (paramsInfo != null)
			params.put("params", paramsInfo);
		new BaseNet(context).post(Config.getrootpath() + "customer", params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						String body = Tools.formatString(new String(
								responseBody));
						listView.setRefreshSuccess("加载成功");
						listView.setLoadMoreSuccess();
						// parserResult may have stopped load-more on a short result, so it is
						// re-enabled after each first-page load.
						if (page == 1)
							listView.startLoadMore(); // 开启LoadingMore功能
						parserResult(body, isClean);

					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						pb.dismiss();
						listView.setRefreshSuccess("加载失败");
						listView.setLoadMoreSuccess();
						Toast.makeText(context,
								"客户信息服务器连接错误.错误码:" + statusCode,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	public void parserResult(String result, boolean isclean) {
		// Page-1 loads pass isClean as true and replace the rows, while load-more passes false and
		// appends.
		if (isclean)
			adapter.clear();
		Log.i("abc", result);
		try {
			JSONObject obj = new JSONObject(result);
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			nextPageNum = obj.getInt("page_number") + 1;
			JSONArray jsonArray = obj.getJSONArray("rows");
			ArrayList<Customer_Model_Info> infos = new ArrayList<Customer_Model_Info>();
			// An empty page shows the nodata label. On a load-more page this can appear even
			// though earlier rows are still listed.
			if (jsonArray.length() == 0) {
				listView.setSelection(0);
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject infoObj = jsonArray.getJSONObject(i);
				Customer_Model_Info info = Customer_Json
						.getCustomer(infoObj);
				infos.add(info);
			}
			adapter.addAll(infos);
			if (allPageNum < nextPageNum) {
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();
			}
		} catch (JSONException e) {
			Toast.makeText(context, "客户信息解析错误,请稍后重试.",
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the first display, and reloads page 1 with the last
		// stored filter.
		getReprtInfo(1, paramsInfo, true);
	}
}
