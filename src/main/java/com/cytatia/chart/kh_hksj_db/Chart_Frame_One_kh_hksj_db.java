/*
 * Shows a paged, pull-to-refresh list of per-customer payment rows, and asks the host activity for
 * matching totals each time a page is fetched. init attaches the adapter, and the refresh listener
 * calls getReprtInfo for page 1. Each fetch posts a detail request for 30 rows, and parserResult
 * then replaces or appends rows. paramsInfo, nextPageNum and allPageNum carry state between
 * fetches, so loadMore repeats the last filter on the next page. The context must be a
 * Chart_Frame_Main_kh_hksj_db, since getReprtInfo casts it to call getMoney.
 */
package com.cytatia.chart.kh_hksj_db;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chart_Frame_One_kh_hksj_db extends Fragment {
	private Context context;

	private ZrcListView listView;
	private Chart_Adapter_List_kh_hksj_db adapter;
	/**
	 * Page to request next, set from the server's page_number plus one.
	 */
	private int nextPageNum;
	/**
	 * Filter of the last fetch, reused by loadMore; null means the default one-month range.
	 */
	private String paramsInfo = null;
	private int allPageNum; // 总页数

	public Chart_Frame_One_kh_hksj_db() {
	}

	/**
	 * A context given here is kept; with the no-arg constructor it stays null until onCreateView
	 * takes the activity.
	 */
	public Chart_Frame_One_kh_hksj_db(Context context) {
		this.context = context;
	}

	/**
	 * Returns the adapter's live list; the adapter exists only after init, and the list stays
	 * empty until the first reply is parsed.
	 */
	public List<Chart_Model_Info_kh_hksj_db> shuju() {
		return adapter.getAllInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (context == null) {
			context = getActivity();
		}
		View view = inflater.inflate(R.layout.zrclistview_common, container,
				false);
		init(view);

		return view;
	}


	public void init(View view) {
		listView = (ZrcListView) view.findViewById(R.id.zrclistview);
		// 下拉刷新自定义样式
		SimpleHeader header = new SimpleHeader(context);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		// 加载更多自定义样式
		SimpleFooter footer = new SimpleFooter(context);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);

		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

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

		adapter = new Chart_Adapter_List_kh_hksj_db(context);

		listView.setAdapter(adapter);
		listView.refresh(); // 主动下拉刷新

		// 绑定事件
		listView.setOnItemClickListener(mItemClickLitener);
	}

	private ZrcListView.OnItemClickListener mItemClickLitener = new ZrcListView.OnItemClickListener() {

		@Override
		public void onItemClick(ZrcListView parent, View view, int position,
				long id) {

			// Wraps the tapped row in a new one-element list, so the receiver gets the same info
			// extra shape as the activity's full-list launch.
			ArrayList<Chart_Model_Info_kh_hksj_db> customers = new ArrayList<Chart_Model_Info_kh_hksj_db>();
			customers.add(adapter.getAllInfo().get(position));

			Intent intent = new Intent(context, Chart_kh_hksj_db.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", customers);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
	

	/**
	 * 刷新
	 */
	private void refresh() {
		// Refresh drops any search filter, going back to page 1 with the default dates and a
		// cleared list.
		getReprtInfo(1, null, true);
	}

	/**
	 * 加载更多
	 */
	private void loadMore() {
		// Example: with allPageNum 3, after page 3 nextPageNum is 4, so no request is sent and
		// only the footer spinner is ended.
		if (allPageNum >= nextPageNum) {
			getReprtInfo(nextPageNum, paramsInfo, false);
		} else
			listView.setLoadMoreSuccess();
	}

	/**
	 * Formats today as yyyy-MM-dd, or the same day one month back when thisMonth is false; called
	 * with false and then true, it gives the default range.
	 */
	private String getThisTime(boolean thisMonth) {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		if (thisMonth == false) {
			c.add(Calendar.MONTH, -1);
		}
		return sdf.format(c.getTime());
	}
	
	/**
	 * 获取发货 应回 实回 冲账
	 * 打开就需要统计
	 * @param page
	 * @param paramsInfo
	 * @param isClean
	 */
	public void getReprtInfo(final int page, String paramsInfo,
			final boolean isClean) {
		// The totals filter uses starttime/endtime keys, while the detail default below uses
		// dateGE/dateLE, so each default is built on its own from the same dates.
		if (paramsInfo!=null) {
			((Chart_Frame_Main_kh_hksj_db) context).getMoney(paramsInfo);
		} else {
			((Chart_Frame_Main_kh_hksj_db) context)
					.getMoney("{\"starttime\":\"" + getThisTime(false) + "\",\"endtime\":\""
							+ getThisTime(true) + "\"}");
		}

		final ProgressDialog pb = ProgressDialog.show(context, null,
				"正在努力加载中...");
		// Stored before the request is sent, so loadMore reuses it even if this fetch fails.
		this.paramsInfo = paramsInfo;
		

		RequestParams params = new RequestParams();
	
		params.put("action", "custReturnMoneys");
		params.put("mobile", "true");
		params.put("tjlx", "detail");
		params.put("page", page+"");
		// Page size 30 must match the 30 parserResult uses to derive allPageNum.
		params.put("rows", 30);
		//默认月份
		params.put("params", "{\"dateGE\":\"" + getThisTime(false) + "\",\"dateLE\":\"" + getThisTime(true) + "\"}");
		// A given filter overwrites the default params put just above.
		if (paramsInfo != null){
			params.put("params", paramsInfo);
		}

		BaseNet baseNet = new BaseNet(context);
			baseNet.post(Config.getrootpath()+"report", params,
					new BaseNet.ResultListener() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseBody) {
							pb.dismiss();
							responseBody = Tools.formatString(new String(
									responseBody));
							listView.setRefreshSuccess("加载成功");
							// Header and footer are both reset, whichever gesture started the
							// fetch.
							listView.setLoadMoreSuccess();
							// Load-more is switched back on after each first-page fetch, since
							// parserResult may have stopped it at the last page.
							if (page == 1) {
								listView.startLoadMore(); // 开启LoadingMore功能
							}
							 // isClean true (refresh or search) replaces the rows; false (load
							 // more) appends them.
							 parserResult(responseBody, isClean);
						}

						@Override
						public void onFail(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							pb.dismiss();
							listView.setRefreshSuccess("加载失败");
							listView.setLoadMoreSuccess();

							new SnackBar((Activity) context,
									"服务器连接错误.错误码:" + statusCode, "确定",
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {

										}
									}).show();
						}
					});
		
	}

	/**
	 * 解析JSON,写入列表
	 * 
	 * @param result
	 */
	public void parserResult(String result, boolean isclean) {
		// Clearing happens before parsing, so a malformed reply on a refresh leaves an empty list.
		if (isclean)
			adapter.clear();
		try {
			JSONObject obj = new JSONObject(result);
			// nextPageNum follows the page number the server reports, not the page that was
			// requested.
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			nextPageNum = obj.getInt("page_number") + 1;
			JSONArray jsonArray = obj.getJSONArray("rows");
			ArrayList<Chart_Model_Info_kh_hksj_db> infos = new ArrayList<Chart_Model_Info_kh_hksj_db>();
			
			// An empty page scrolls the list back to the top.
			if(jsonArray.length()==0){
				listView.setSelection(0);
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject infoObj = jsonArray.getJSONObject(i);
				Chart_Model_Info_kh_hksj_db info = Chart_Json_kh_hksj_db.getStock(infoObj);

				infos.add(info);
			}
			
			adapter.addAll(infos);//每次加30条，加载的时候累计
		
			// Once nextPageNum passes allPageNum, the footer is closed and load-more is stopped
			// until the next page-1 fetch restarts it.
			if (allPageNum < nextPageNum) {
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();
			}

		} catch (JSONException e) {
			// A parse error here only shows a message; the separate totals request from getMoney
			// can still update info1.
			new SnackBar((Activity) context, "解析错误,请稍后重试.", "确定",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
			e.printStackTrace();
		}
	}
}
