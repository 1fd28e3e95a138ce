/*
 * Shows the queryBankIO action of the financinginfo endpoint as a paged list, 30 rows per page,
 * with pull-to-refresh and load-more. Refresh asks for page 1 and replaces the rows, while
 * load-more asks for nextPageNum and appends. When no filter is given, the request carries a
 * default filter on isvalid. Each parsed response updates allPageNum and nextPageNum, which decide
 * whether the next load-more sends a request. Tapping a row opens Financinginfo_info_Aty_Two with
 * that row's model.
 */
package com.cytatia.financinginfo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatia.financinginfo.info.Financinginfo_info_Aty_Two;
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

/**
 * 资金流水
 */
public class FinancingInfo_Frame_Two extends Fragment {
	
	private ZrcListView listView;
	private FinancingInfo_Adapter_List_Two adapter;
	/**
	 * Filter from the latest call, reused by loadMore; it stays null when the default filter was
	 * sent.
	 */
	private String paramsInfo;
	/**
	 * Page count from Tools.getPageNum with the total and page size 30, and 0 before any response.
	 */
	private int allPageNum;
	/**
	 * The server's page_number plus one, which is the page loadMore asks for next.
	 */
	private int nextPageNum;
	@ViewInject(R.id.nodata)
	private TextView nodata;
	private Context context;
	
	/**
	 * Leaves context null; onCreateView then uses the host activity in its place.
	 */
	public FinancingInfo_Frame_Two(){
		super();
	}
	
	/**
	 * The caller may supply the context, which is used for all views, dialogs and requests;
	 * otherwise the hosting activity is used.
	 */
	public FinancingInfo_Frame_Two(Context context){
		super();
		this.context=context;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Context must be set here, before init uses it for the header, footer, adapter and later
		// requests.
		if (context == null) {
			context = getActivity();
		}
		View parentView = inflater.inflate(R.layout.zrclistview_common,
				container, false);
		// Fills nodata, which parserResult uses when a response arrives.
		ViewUtils.inject(this, parentView);
		init(parentView);
		return parentView;
	}
	
	
	public void init(View parentView) {
		/**
		 * 设置顶部和底部布局
		 */
		listView = (ZrcListView)parentView.findViewById(R.id.zrclistview);
		SimpleHeader header = new SimpleHeader(context);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		SimpleFooter footer = new SimpleFooter(context);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);

		// 设置列表项进入动画
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		// 设置刷新监听，触发后执行自定义下拉刷新任务
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}
		});

		// 设置加载更多监听
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

			@Override
			public void onStart() {
				loadMore();
			}
		});

		// 设置适配器
		adapter = new FinancingInfo_Adapter_List_Two(this.context);
		listView.setAdapter(adapter);

		// Fires the refresh listener, so page 1 loads as soon as the view is built; the adapter
		// already exists for the callback to fill.
		listView.refresh();// 主动下拉刷新

		// 设置item点击
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {
				// The tapped model goes into the Bundle as a Serializable under "info" for the
				// detail activity to read.
				FinancingInfo_Model_Info_Two temp = (FinancingInfo_Model_Info_Two) parent
						.getAdapter().getItem(position);
				Intent intent = new Intent(context,Financinginfo_info_Aty_Two.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", temp);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

	}

	
	// 下拉刷新，重新获取第一页数据
		private void refresh() {
			getReprtInfo(1,  null, true);
		}	

		// 上拉加载更多，获取后拼接到原有数据
		private void loadMore() {
			// Example: allPageNum 2 and nextPageNum 2 request page 2; with nextPageNum 3 only the
			// footer is closed.
			if (allPageNum >= nextPageNum) {
				getReprtInfo(nextPageNum,   paramsInfo, false);
			} else {
				listView.setLoadMoreSuccess();
			}
		}	
		
		/**
		 * 获取资金流水，未指定条件时只查询有效记录
		 * 
		 * @param params
		 */
		public void getReprtInfo(final int num,   String params,
				final boolean isclean) {
			// Kept as given, so a null here keeps loadMore on the default filter below.
			this.paramsInfo = params;
			final ProgressDialog pb = ProgressDialog.show(context,null,"正在努力加载中...");
			RequestParams requestParams = new RequestParams();
			requestParams.put("action", "queryBankIO");
			requestParams.put("mobile", "true");
			requestParams.put("page", num+ "");
			requestParams.put("rows", 30);
			if (params != null) {
				requestParams.put("params", params);
			}else{
				// With no filter, only rows whose isvalid equals 1 are asked for, on refresh and
				// on every later page.
				requestParams.put("params", "{\"isvalidEQ\":\"1\"}");
			}
			BaseNet baseNet = new BaseNet(
					context);
			baseNet.post(Config.getrootpath()
					+ "financinginfo", requestParams,
					new BaseNet.ResultListener() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseBody) {
							pb.dismiss();
							String reportInfo = Tools.formatString(new String(
									responseBody));
							// Both indicators are closed on success and on failure, whichever one
							// started the request.
							listView.setRefreshSuccess("加载成功");
							listView.setLoadMoreSuccess();
							// A page-1 load turns load-more back on after parserResult may have
							// stopped it at the end of the previous list.
							if (num == 1) {
								listView.startLoadMore(); // 开启LoadingMore功能
							}
							parserResult(reportInfo, isclean);
						}

						@Override
						public void onFail(int statusCode, Header[] headers, byte[] responseBody,
								Throwable error) {
							// A failed request leaves the current rows and page counters
							// unchanged.
							pb.dismiss();
							listView.setRefreshSuccess("加载失败");
							listView.setLoadMoreSuccess();
						}
					});
		}

		public void parserResult(String result, boolean isclean) {
			// Clearing comes before parsing, so a refresh whose body fails to parse leaves the
			// list empty; the exception is only printed.
			if (isclean) {
				adapter.clear();
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				allPageNum = Tools.getPageNum(jsonObject.getInt("total"), 30);
				nextPageNum = jsonObject.getInt("page_number") + 1;
				JSONArray jsonArray = jsonObject.getJSONArray("rows");
				ArrayList<FinancingInfo_Model_Info_Two> al = new ArrayList<FinancingInfo_Model_Info_Two>();
				// Placeholder visibility depends only on this response's rows; an empty page also
				// scrolls to the top.
				if (jsonArray.length() == 0) {
					listView.setSelection(0);
					nodata.setVisibility(View.VISIBLE);
				} else {
					nodata.setVisibility(View.GONE);
				}
				// Rows collect in al and are added in one call, so an element that is not a JSON
				// object adds none of the page.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObjectline =jsonArray.getJSONObject(i);
					FinancingInfo_Model_Info_Two stock = FinancingInfo_Json_Two.getStock(jsonObjectline);
					al.add(stock);
				}
				adapter.addAll(al);
				// Once the next page would exceed the page count, load-more is stopped until a
				// page-1 load restarts it.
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
		}
	
}
