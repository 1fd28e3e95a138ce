/*
 * Shows a pull-to-refresh, load-more list of products fetched from the server 30 rows per request,
 * and opens a detail screen for a tapped row. Refresh, load-more and outside callers all go
 * through getReprtInfo, which shows a progress dialog, posts the request and passes the response
 * to parserResult. parserResult fills the adapter and records the total and next page numbers that
 * loadMore compares. It also stops load-more when no page is left. The last filter string is kept
 * in paramsInfo so later pages use the same filter.
 */
package com.cytatia.orderinfo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatia.orderinfo.info.OrderInfo_info_Activity;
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
 * 商品浏览列表
 */
public class OrderInfo_Frame_One extends Fragment  {

	private ZrcListView listView;
	private OrderInfo_Adapter_List adapter;
	//下一页页数
	private int nextPageNum;
	//总页数
	private int allPageNum;
	//请求参数
	private String paramsInfo;

	private Context context;
	@ViewInject(R.id.nodata)
	private TextView nodata;

	/**
	 * The context is kept from construction; after a restore it is taken from the attached
	 * activity.
	 */
	public OrderInfo_Frame_One() {
	}

	/**
	 * Used by the hosting activity; the stored context drives the header, footer, adapter, dialog
	 * and network calls.
	 */
	public OrderInfo_Frame_One(Context context) {
		this.context = context;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (context == null) {
			context = getActivity();
		}

		View view = inflater.inflate(R.layout.zrclistview_common, container, false);
		ViewUtils.inject(this, view); //注入view和事件

		init(view);

		return view;
	}

	public void init(View view) {


		listView = (ZrcListView) view.findViewById(R.id.zrclistview);

		SimpleHeader header = new SimpleHeader(context);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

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

		adapter = new OrderInfo_Adapter_List(context);
		listView.setAdapter(adapter);

		// Starts the first load right after setup through the refresh listener, so page 1 is
		// fetched as soon as the view is created.
		listView.refresh();


		//添加点击事件
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				OrderInfo_Model_Info info = (OrderInfo_Model_Info) parent.getAdapter().getItem(position);

				if (info != null) {
					Intent intent = new Intent(context, OrderInfo_info_Activity.class);

					Bundle bundle = new Bundle();

					bundle.putSerializable("info", info);

					intent.putExtras(bundle);

					startActivity(intent);
				}
			}
		});
	}


	private void refresh() {

		// Pull-to-refresh passes a null filter, which also clears paramsInfo, so pages loaded
		// after it are unfiltered.
		getReprtInfo(1, null, true);

	}

	private void loadMore() {

		// Example: with 3 pages in all and page 2 just loaded, nextPageNum is 3, so another
		// request goes out. After page 3 it is 4, and load-more is only marked done.
		if (allPageNum >= nextPageNum) {//还有下一页

			getReprtInfo(nextPageNum, paramsInfo, false);

		} else {//没有下一页了

			listView.setLoadMoreSuccess();
		}

	}


	public void getReprtInfo(final int page, String paramsInfo, final boolean isClean) {

		// Stored before the request so loadMore repeats the same filter for the pages that follow.
		this.paramsInfo = paramsInfo;

		// Both callbacks dismiss this dialog, so it stays up until the request ends, whether it
		// succeeds or fails.
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");

		RequestParams params = new RequestParams();

		params.put("action", "getImagesList");
		params.put("table", "xwgg");
		params.put("page", page + "");
		params.put("rows", 30);

		if (paramsInfo != null) {
			params.put("params", paramsInfo);
		}

		BaseNet baseNet = new BaseNet(context);
		baseNet.post(Config.getrootpath() + "product", params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				String body = Tools.formatString(new String(responseBody));

				listView.setRefreshSuccess("加载成功"); // 通知加载成功
				listView.setLoadMoreSuccess();

				// A first page turns load-more back on, because an earlier last page may have
				// stopped it in parserResult.
				if (page == 1) {
					listView.startLoadMore();//开启LoadingMore功能
				}

				parserResult(body, isClean);

			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pb.dismiss();

				listView.setRefreshSuccess("加载失败"); // 通知加载失败
				listView.setLoadMoreSuccess();

			}
		});


	}


	public void parserResult(String result, boolean isclean) {

		// Clearing happens before parsing, so a response that fails to parse leaves the list empty
		// instead of showing old rows.
		if (isclean) {
			adapter.clear();
		}

		try {

			JSONObject jsonObject = new JSONObject(result);

			allPageNum = Tools.getPageNum(jsonObject.getInt("total"), 30);
			// Taken from the page number the server sends back plus one, not from the page that
			// was requested.
			nextPageNum = jsonObject.getInt("page_number") + 1;

			JSONArray jsonArray = jsonObject.getJSONArray("rows");
			ArrayList<OrderInfo_Model_Info> infos = new ArrayList<>();
			// The no-data label depends on the raw row count, before the user type filter below.
			if (jsonArray.length() == 0) {
				listView.setSelection(0);
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}

			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject jsonObject2 = jsonArray.getJSONObject(i);

				OrderInfo_Model_Info info = OrderInfo_Json.getStock(jsonObject2);

				//h 只显示H开头的
				if (Config.usertype == 1) {//h
					if (info.getProname().startsWith("H") || info.getProtypename().startsWith("H")) {
						infos.add(info);
					}

				} else {//j p
					infos.add(info);
				}

			}

			adapter.addAll(infos);

			if (allPageNum >= nextPageNum) {//还有下一页
			} else {//没有下一页了
				//停止加载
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
