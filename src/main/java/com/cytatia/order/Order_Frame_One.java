/*
 * Loads orders from the server's order endpoint in pages of 30 and shows them in a pull-to-refresh
 * list whose rows open the order detail screen. onCreateView binds the views and calls init, which
 * routes the refresh and load-more gestures to refresh and loadMore; both end in getReprtInfo,
 * whose success callback hands the body to parserResult. parserResult sets allPageNum and
 * nextPageNum, which loadMore reads to decide whether another page exists. Page 1 is also reloaded
 * from onResume and, once a response has been parsed, whenever the page becomes visible.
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

public class Order_Frame_One extends Fragment {

	private Context context;
	@ViewInject(R.id.nodata)
	private TextView nodata;

	public Order_Frame_One() {
	}

	public Order_Frame_One(Context context) {
		this.context = context;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// isExist becomes true only inside parserResult, so visibility changes before the first
		// parsed response send no request; later ones reload page 1 with the default filter
		// through refresh.
		if (isVisibleToUser && isExist) {
			refresh();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The no-argument constructor leaves context null, so the hosting activity is used; the
		// header, adapter, dialog and network calls all read this field.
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
		adapter = new Order_Adapter_List(context, 0);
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
				it.putExtra("type", 0);
				startActivity(it);
			}

		});
		listView.refresh();
	}

	private void refresh() {
		// Passing null also clears the stored filter, so a pull-to-refresh falls back to the
		// default isvalidEQ filter and later load-more pages use it too.
		getReprtInfo(1, null, true);
	}

	private void loadMore() {
		// Example: allPageNum 3 and nextPageNum 3 request page 3; after that response nextPageNum
		// is 4, so the footer is only marked finished and no request goes out.
		if (allPageNum >= nextPageNum) {
			getReprtInfo(nextPageNum, paramsInfo, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}

	public void getReprtInfo(final int page, String paramsInfo,
			final boolean isClean) {
		this.paramsInfo = paramsInfo;
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getBeans");
		params.put("table", "ddxx");
		params.put("page", page + "");
		// Page size 30 must match the 30 given to Tools.getPageNum in parserResult, or the
		// computed page count will not fit the pages actually served.
		params.put("rows", 30);
		if (paramsInfo != null)
			params.put("params", paramsInfo);
		else
			params.put("params", "{\"isvalidEQ\":1}");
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
							// Re-enables load-more after a first-page load, because parserResult
							// may have stopped it when an earlier response was the last page.
							listView.startLoadMore();
						}
						parserResult(body, isClean);
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Nothing is parsed on failure, so the list rows and the page counters
						// keep their previous values.
						pb.dismiss();
						listView.setRefreshSuccess("加载失败");
						listView.setLoadMoreSuccess();
					}
				});
	}

	@SuppressWarnings("unchecked")
	public void parserResult(String result, boolean isClean) {
		isExist = true;
		if (isClean) {
			// Clearing comes before the try block, so with isClean true a body that fails to parse
			// leaves the list empty.
			adapter.clear();
		}
		try {
			JSONObject obj = new JSONObject(result);
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			// page_number is the page the server just returned; one more is the page loadMore asks
			// for next.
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
	private boolean isExist = false;

	@Override
	public void onResume() {
		super.onResume();
		// Each resume replaces the list with page 1 under the filter last used.
		getReprtInfo(1, paramsInfo, true);
	}
}
