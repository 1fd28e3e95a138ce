/*
 * Loads orders in pages of 30 with the getBeansForAudit action, filtered by default on spstatusEQ
 * 0, and shows them in a pull-to-refresh list whose rows open the order detail screen with type 1.
 * onCreateView binds the views and calls init, which routes the refresh and load-more gestures
 * through refresh and loadMore into getReprtInfo; its success callback passes the body to
 * parserResult, which sets the page counters loadMore reads. The first load comes from onResume,
 * and each call made here passes the stored paramsInfo filter back in.
 */
package com.cytatia.order;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatia.order.info.Order_Info_main_Aty;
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
import org.json.JSONException;
import org.json.JSONObject;

import xyz.yhsj.yhutils.tools.string.JsonUtil;

public class Order_Frame_Two extends Fragment {

	private Context context;
	@ViewInject(R.id.nodata)
	private TextView nodata;

	public Order_Frame_Two(Context context) {
		this.context = context;
	}

	public Order_Frame_Two() {
	}
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// With the no-argument constructor context is null until here, so the hosting activity
		// supplies it before init uses it.
		if (context == null)
			context = getActivity();
		View view = inflater.inflate(R.layout.zrclistview_common, container,
				false);
		ViewUtils.inject(this, view);
		init(view);
		return view;
	}

	private ZrcListView listView;
	private Order_Adapter_List adapter;
	private int allPageNum;
	private int nextPageNum;

	/**
	 * init only wires the list and sends no request itself; the list stays empty until onResume
	 * loads page 1.
	 */
	public void init(View view) {
		listView = (ZrcListView) view.findViewById(R.id.zrclistview);
		// 下拉刷新的样式
		SimpleHeader header = new SimpleHeader(context);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		// 加载更多的样式
		SimpleFooter footer = new SimpleFooter(context);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);

		// item进出动画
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
		// The value 1 matches the type extra sent to the detail screen on click.
		adapter = new Order_Adapter_List(context, 1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {
				Order_Model_Info obj = (Order_Model_Info) parent.getAdapter()
						.getItem(position);
				Intent it = new Intent(context,Order_Info_main_Aty.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", obj);
				it.putExtras(bundle);
				it.putExtra("type", 1);
				startActivity(it);
			}

		});
	}

	private void refresh() {
		// Reuses the stored filter, so a pull-to-refresh reloads page 1 under whatever filter was
		// last applied rather than the default.
		getReprtInfo(1, paramsInfo, true);
	}

	private void loadMore() {
		// Example: allPageNum 2 and nextPageNum 2 fetch page 2; its response makes nextPageNum 3,
		// after which the footer is only marked finished.
		if (allPageNum >= nextPageNum) {
			// Load-more passes the stored filter, so appended pages use the same filter that
			// loaded page 1.
			getReprtInfo(nextPageNum, paramsInfo, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}

	public void getReprtInfo(final int page, String paramsInfo,
			final boolean isClean) {
		// The filter is stored so that refresh, loadMore and a later onResume reuse it.
		this.paramsInfo = paramsInfo;
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getBeansForAudit");
		params.put("table", "ddxx");
		params.put("page", page + "");
		// Page size 30 must match the 30 passed to Tools.getPageNum in parserResult.
		params.put("rows", 30);
		if (paramsInfo != null)
			params.put("params", paramsInfo);
		else
			params.put("params", "{\"spstatusEQ\":\"0\"}");
		BaseNet net = new BaseNet(context);
		net.post(Config.getrootpath() + "order", params,
				new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						String body = Tools.formatString(new String(
								responseBody));
						listView.setRefreshSuccess("加载成功");
						listView.setLoadMoreSuccess();
						if (page == 1) {
							// Re-enables load-more after a first-page load, since parserResult may
							// have stopped it earlier.
							listView.startLoadMore();
						}
						parserResult(body, isClean);
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// No parsing on failure: rows and page counters keep their previous
						// values.
						pb.dismiss();
						listView.setRefreshSuccess("加载失败");
						listView.setLoadMoreSuccess();
					}
				});
	}

	@SuppressWarnings("unchecked")
	public void parserResult(String result, boolean isClean) {
		if (isClean) {
			// Cleared before parsing, so a body that fails to parse with isClean true leaves the
			// list empty.
			adapter.clear();
		}
		try {
			JSONObject obj = new JSONObject(result);
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			// page_number is the page just returned; one more is what loadMore requests next.
			nextPageNum = obj.getInt("page_number") + 1;
			Object orderlist = JsonUtil.getJsonValue(result, "rows");
			ArrayList<Order_Model_Info> orders = (ArrayList<Order_Model_Info>) JsonUtil
					.jsonToList(JsonUtil.objectToJson(orderlist),
							Order_Model_Info.class);
			if (orders.size() == 0) {
				listView.setSelection(0);
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}
			adapter.addAll(orders);
			if (allPageNum < nextPageNum) {
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private String paramsInfo;

	@Override
	public void onResume() {
		super.onResume();
		// Each resume replaces the list with page 1 under the stored filter.
		getReprtInfo(1, paramsInfo, true);
	}
}
