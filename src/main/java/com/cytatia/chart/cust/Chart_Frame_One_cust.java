/*
 * Lists per-visitor customer-visit summaries loaded page by page from the server in a
 * pull-to-refresh list. Pulling down calls refresh, which asks for page 1 and clears the adapter.
 * Reaching the end calls loadMore, which asks for nextPageNum while that does not exceed
 * allPageNum. getReprtInfo posts action, page and a fixed 30 rows to the custVisit endpoint, with
 * a progress dialog open until the reply comes. parserResult then updates the page counters from
 * the JSON and appends the rows. Tapping any row opens the chart activity with the whole loaded
 * list.
 */
package com.cytatia.chart.cust;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.widgets.SnackBar;
import com.yh.materialdesign.zrclistview.SimpleFooter;
import com.yh.materialdesign.zrclistview.SimpleHeader;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chart_Frame_One_cust extends Fragment {

	/**
	 * Next page to request, taken from the reply's page_number plus one. It is 0 until the first
	 * reply is parsed.
	 */
	private int nextPageNum;
	/**
	 * Total page count, worked out from the reply's total and a page size of 30.
	 */
	private int allPageNum;
	private ZrcListView listView;
	private Chart_Adapter_List_Cust adapter;
	private Context context;
	/**
	 * Filter from the last request. refresh passes null, so after a refresh loadMore also sends no
	 * filter.
	 */
	private String paramsInfo;

	public Chart_Frame_One_cust() {
	}

	/**
	 * Context from the host activity. The no-argument constructor leaves it null, and onCreateView
	 * then fills it from getActivity.
	 */
	public Chart_Frame_One_cust(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (context == null) {
			context = getActivity();
		}
		View view = inflater.inflate(R.layout.zrclistview_common, container, false);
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

		// 设置列表项出现动画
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

		adapter = new Chart_Adapter_List_Cust(context);
		listView.setAdapter(adapter);

		// 第一次加载数据
		listView.refresh();
		
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				
				Intent intent = new Intent(context, Chart_Cust.class);
				Bundle bundle = new Bundle();
				// Passes the adapter's entire list; the tapped position is not used.
				bundle.putSerializable("info", adapter.getAllInfo());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

	}

	private void refresh() {
		getReprtInfo(1, null, true);
	}

	private void loadMore() {
		// For example, after page 3 loads, nextPageNum is 4. With allPageNum 3 the test fails, so
		// no request is sent and load-more is ended.
		if (allPageNum >= nextPageNum) {
			getReprtInfo(nextPageNum, paramsInfo, false);
		} else {
			// 加载完毕,显示没有更多数据
			listView.setLoadMoreSuccess();
		}
	}

	public void getReprtInfo(final int page, String paramsInfo, final boolean isClean) {
		
		// One dialog per request, dismissed in both the success and the failure callback.
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		// Stored so that loadMore repeats the same filter on later pages.
		this.paramsInfo = paramsInfo;
		RequestParams params = new RequestParams();
		params.put("action", "queryCustStatus");
		params.put("page", page + "");
		// Page size 30 must match the 30 that parserResult passes to getPageNum, or the page
		// counts go wrong.
		params.put("rows", 30);

		if (paramsInfo != null) {
			params.put("params", paramsInfo);
		}

		new BaseNet(context).post(Config.getrootpath() + "custVisit", params, new BaseNet.ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				String body = Tools.formatString(new String(responseBody));
				listView.setRefreshSuccess("加载成功");
				listView.setLoadMoreSuccess();
				// Only a reply to a page-1 request calls startLoadMore.
				if (page == 1) {
					listView.startLoadMore();
				}
				parserResult(body, isClean);
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pb.dismiss();
				listView.setRefreshSuccess("加载失败");
				listView.setLoadMoreSuccess();
				
				// The context must be an Activity for this cast; it comes from the host activity
				// or from getActivity.
				new SnackBar((Activity) context, "服务器连接错误.错误码:" + statusCode, "确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
			}
		});
	}

	/**
	 * @param isclean
	 *            是否清空上仍数据
	 */
	public void parserResult(String result, boolean isclean) {
		// Cleared before parsing, so a refresh whose reply fails to parse leaves the list empty.
		if (isclean) {
			adapter.clear();
		}
		try {
			JSONObject obj = new JSONObject(result);
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			// The page number the server reports, not the one requested, decides the next request.
			nextPageNum = obj.getInt("page_number") + 1;
			JSONArray jsonArray = obj.getJSONArray("rows");
			ArrayList<Chart_Model_Info_Cust> infos = new ArrayList<Chart_Model_Info_Cust>();

			// An empty page scrolls the list back to the top.
			if (jsonArray.length() == 0) {
				listView.setSelection(0);
			}

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject infoObj = jsonArray.getJSONObject(i);
				Chart_Model_Info_Cust info = Chart_Json_Cust.getStock(infoObj);
				infos.add(info);
			}
			adapter.addAll(infos);

			// For example, page_number 3 gives nextPageNum 4. If allPageNum is 3, load-more is
			// marked done and stopped.
			if (allPageNum < nextPageNum) {
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();
			}

		} catch (JSONException e) {
			// Fields read before the failing key stay updated. If "rows" is missing, allPageNum
			// and nextPageNum already hold the new values.
			new SnackBar((Activity) context, "解析错误,请稍后重试.", "确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			}).show();
			e.printStackTrace();
		}
	}
}
