/*
 * Shows goods-return records in a pull-to-refresh list, fetching them from the server's
 * goodsreturn endpoint at 30 rows per page. getReprtInfo posts a query for one page with optional
 * filter params, and its callback hands the body to parserResult. parserResult optionally clears
 * the adapter, turns each JSON row into a GoodsReturn_Model_Info and appends them. allPageNum,
 * nextPageNum and paramsInfo carry paging and filter state between calls, so load-more continues
 * whatever query was sent last. Pull-down, becoming visible and onResume all start again from page
 * 1, and tapping a row opens its detail screen with the record passed as a serializable extra.
 */
package com.cytatia.goodsreturn;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cytatia.goodsreturn.info.GoodsReturn_info_main_Aty;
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
 *@Description 退货浏览模块主界面fragment类 
 *
 */
public class GoodsReturn_Frame_One extends Fragment {

	@ViewInject(R.id.nodata)
	private TextView nodata;

	private ZrcListView listView;
	private GoodsReturn_Adapter_List adapter;
	private int allPageNum;
	private int nextPageNum;
	private String paramsInfo;
	private Context context;
	/**
	 * Set true by the first parserResult call; until then setUserVisibleHint does not trigger a
	 * reload.
	 */
	private boolean isExist = false;// 该页面是否存在标识。防止没有加载到页面就调用本页面方法

	// 构造
	public GoodsReturn_Frame_One() {
	}

	/**
	 * The host activity passes itself here. A fragment built through the empty constructor gets
	 * its context from getActivity in onCreateView instead.
	 */
	public GoodsReturn_Frame_One(Context context) {
		this.context = context;
	}

	// 设置fragment是否可见
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && isExist) {
			refresh();
		}
	}

	// 创建fragment方法
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (context == null) {
			context = getActivity();
		}
		View view = inflater
				.inflate(R.layout.zrclistview_common, container, false);
		// Fills the @ViewInject fields such as nodata from the inflated view; this has to run
		// before parserResult touches nodata.
		ViewUtils.inject(this, view);
		init(view);

		return view;
	}

	// 初始化方法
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

		// The adapter starts empty and is filled only by parserResult.
		adapter = new GoodsReturn_Adapter_List(context);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {
				// Reads the item back from the list's adapter and sends it to the detail activity
				// as a serializable extra named info, together with type 0.
				GoodsReturn_Model_Info item = (GoodsReturn_Model_Info) parent
						.getAdapter().getItem(position);
				Intent intent = new Intent(context, GoodsReturn_info_main_Aty.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", item);
				intent.putExtras(bundle);
				intent.putExtra("type", 0);
				startActivity(intent);
			}
		});

	}

	private void refresh() {
		// Passing null clears the stored filter, so a pull-down refresh shows the unfiltered list.
		getReprtInfo(1, null, true);
	}

	private void loadMore() {
		// nextPageNum is one past the last page the server reported; once it exceeds allPageNum
		// nothing is left, so the footer is simply closed. For example, with 3 pages, after page 3
		// loads nextPageNum is 4 and no further request is sent.
		if (allPageNum < nextPageNum) {
			listView.setLoadMoreSuccess();
		} else {
			getReprtInfo(nextPageNum, paramsInfo, false);
		}
	}

	/**
	 * 获得数据
	 * 
	 * @param page
	 * @param paramsInfo
	 * @param isClean
	 */
	public void getReprtInfo(final int page, String paramsInfo,
			final boolean isClean) {
		// Stored before the request so loadMore and onResume reuse the same filter; a null here
		// drops any earlier search.
		this.paramsInfo = paramsInfo;
		// A progress dialog is shown for every request and dismissed in both the success and the
		// failure callback.
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		final RequestParams params = new RequestParams();
		params.put("action", "queryReturn");
		params.put("table", "thxx");
		params.put("mobile", "true");
		params.put("page", page + "");
		// This page size of 30 matches the one given to Tools.getPageNum in parserResult, which
		// turns the total into a page count.
		params.put("rows", 30);
		// Default filter naming only the table; a non-null paramsInfo overwrites this same key.
		params.put("params", "{\"table\":\"thxx\"}");
		if (paramsInfo != null) {
			params.put("params", paramsInfo);
		}
		BaseNet base = new BaseNet(context);
		base.post(Config.getrootpath() + "goodsreturn", params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						String body = Tools.formatString(new String(
								responseBody));
						listView.setRefreshSuccess("加载成功");
						listView.setLoadMoreSuccess();
						// After a first-page load, load-more is started again, because
						// parserResult may have stopped it for an earlier query that ran out of
						// pages.
						if (page == 1) {
							listView.startLoadMore();
						}
						parserResult(body, isClean);
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						pb.dismiss();
						listView.setRefreshSuccess("加载失败");
						listView.setLoadMoreSuccess();
					}
				});
	}

	public void parserResult(String result, boolean isclean) {
		isExist = true;
		// True for first-page loads, so their rows replace the old ones; false for load-more
		// pages, which are appended.
		if (isclean) {
			adapter.clear();
		}
		try {
			JSONObject obj = new JSONObject(result);
			// A missing total, page_number or rows key throws JSONException and ends in the toast
			// below, and by then a clean load has already emptied the adapter.
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			nextPageNum = obj.getInt("page_number") + 1;
			JSONArray jsonArray = obj.getJSONArray("rows");
			if (jsonArray.length() == 0) {
				listView.setSelection(0);
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}
			ArrayList<GoodsReturn_Model_Info> infos = new ArrayList<GoodsReturn_Model_Info>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject infoObj = jsonArray.getJSONObject(i);
				// Each listed key must be present in every row, because getString throws on a
				// missing key and the whole page is then dropped.
				GoodsReturn_Model_Info info = new GoodsReturn_Model_Info(
						infoObj.getString("id"), infoObj.getString("returnno"),
						infoObj.getString("sendno"),
						infoObj.getString("sendid"),
						infoObj.getString("salerid"),
						infoObj.getString("saler"),
						infoObj.getString("custname"),
						infoObj.getString("custid"),
						infoObj.getString("departname"),
						infoObj.getString("departid"),
						infoObj.getString("totalmoney"),
						infoObj.getString("salesmoney"),
						infoObj.getString("totalcount"),
						infoObj.getString("returntype"),
						infoObj.getString("status"),
						infoObj.getString("spstatus"),
						infoObj.getString("returntime"),
						infoObj.getString("returnreason"),
						infoObj.getString("applytime"),
						infoObj.getString("creator"),
						infoObj.getString("creatorid"),
						infoObj.getString("createtime"),
						infoObj.getString("note"),
						infoObj.getString("spnodename"),
						infoObj.getString("isvalid"),
						infoObj.getString("stopreason"));
				infos.add(info);
			}
			adapter.addAll(infos);
			// Same end-of-data test as loadMore: when no page remains, the footer is closed and
			// load-more is turned off until the next first-page load starts it again.
			if (allPageNum < nextPageNum) {
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();
			}
		} catch (JSONException e) {
			Toast.makeText(context, "数据解析错误", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads page 1 with the last stored filter each time the fragment resumes, replacing the
		// shown rows.
		getReprtInfo(1, paramsInfo, true);
	}

}
