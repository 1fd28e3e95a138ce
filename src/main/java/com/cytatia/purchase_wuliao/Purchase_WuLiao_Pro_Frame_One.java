/*
 * Shows a paged, pull-to-refresh list of order records fetched from the product endpoint, and
 * opens Purchase_WuLiao_Gl for a tapped record. onCreateView resolves the context and injects
 * views, then init wires the list, its adapter and callbacks and fires listView.refresh(). That
 * triggers refresh, then getReprtInfo, then parserResult on success, which fills the adapter and
 * updates allPageNum and nextPageNum. loadMore reads those two fields to decide whether another
 * page exists. When Config.usertype is 1, only records whose product name or product type name
 * starts with "H" are shown.
 */
package com.cytatia.purchase_wuliao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatia.orderinfo.OrderInfo_Adapter_List;
import com.cytatia.orderinfo.OrderInfo_Json;
import com.cytatia.orderinfo.OrderInfo_Model_Info;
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

public class Purchase_WuLiao_Pro_Frame_One extends Fragment {
	/**
	 * Page to request on the next load-more; set in parserResult to the server's page_number plus
	 * one.
	 */
	private int nextPageNum;
	/**
	 * Total page count derived from the server's total at 30 rows per page; loadMore stops once
	 * nextPageNum exceeds it.
	 */
	private int allPageNum;
	/**
	 * Filter string of the latest request, reused by loadMore; refresh passes null, so it is null
	 * after a refresh.
	 */
	private String paramsInfo;
	private ZrcListView listView;
	private OrderInfo_Adapter_List adapter;

	@ViewInject(R.id.nodata)
	private TextView nodata;
	private Context context;

	/**
	 * No-argument form for when the fragment is created without a context; onCreateView then falls
	 * back to the host activity.
	 */
	public Purchase_WuLiao_Pro_Frame_One() {
	}

	public Purchase_WuLiao_Pro_Frame_One(Context context) {
		this.context = context;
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
		// Fills @ViewInject fields such as nodata from the inflated view; parserResult relies on
		// nodata being set here.
		ViewUtils.inject(this, view);

		init(view);
		return view;
	}

	public void init(View view) {

		listView = (ZrcListView) view.findViewById(R.id.zrclistview);

		// 设置下拉刷新的样式（可选，但如果没有Header则无法下拉刷新）
		SimpleHeader header = new SimpleHeader(context);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		// 设置加载更多的样式（可选）
		SimpleFooter footer = new SimpleFooter(context);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);

		// 设置列表项出现动画（可选）
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		// 下拉刷新事件回调（可选）
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}
		});
		// 加载更多事件回调（可选）
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});

		// The adapter must be attached before the initial refresh, because parserResult clears and
		// fills it when the response arrives.
		adapter = new OrderInfo_Adapter_List(context);
		listView.setAdapter(adapter);
		// 一进来就开始下拉刷新
		listView.refresh();
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			private int LENGTH_SHORT;

			@Override
			public void onItemClick(ZrcListView parent, View view, int position,
					long id) {
				// The record is read back from the adapter at the tapped position; a null item
				// does nothing.
				OrderInfo_Model_Info item = (OrderInfo_Model_Info) parent
						.getAdapter().getItem(position);
				if (item != null) {
					Intent intent = new Intent(context, Purchase_WuLiao_Gl.class);
					Bundle b = new Bundle();
					b.putSerializable("info", item);
					intent.putExtras(b);
					Purchase_WuLiao_Pro_Frame_One.this.startActivity(intent);
				}
			}
		});
	}

	/**
	 * A refresh always restarts at page 1 with no filter and clears the adapter first.
	 */
	private void refresh() {
		getReprtInfo(1, null, true);
	}

	/**
	 * For example, after page 2 arrives, nextPageNum is 3, so page 3 is requested only if
	 * allPageNum is at least 3; otherwise the load-more spinner is simply ended.
	 */
	private void loadMore() {
		if (allPageNum >= nextPageNum)
			getReprtInfo(nextPageNum, paramsInfo, false);
		else
			listView.setLoadMoreSuccess();
	}

	public void getReprtInfo(final int page, String params,
			final boolean isClean) {

		// Saved before posting so later load-more pages repeat the same filter.
		paramsInfo = params;
		final ProgressDialog pb = ProgressDialog.show(
				context, null, "正在努力加载中...");
		RequestParams parmas = new RequestParams();
		parmas.put("action", "getImagesList");
		parmas.put("table", "xwgg");
		parmas.put("page", page + "");
		// Must match the 30 used with Tools.getPageNum in parserResult, or the page count would be
		// wrong.
		parmas.put("rows", 30);
		if (params != null)
			parmas.put("params", params);
		BaseNet base = new BaseNet(context);
		base.post(Config.getrootpath() + "product", parmas,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int i, Header[] h, String s) {
						// The dialog is dismissed in both callbacks, so it never outlives the
						// request.
						pb.dismiss();
						String response = Tools.formatString(new String(s));
						listView.setRefreshSuccess("加载成功");
						listView.setLoadMoreSuccess();
						// Called before parserResult so that, when the first page is also the
						// last, parserResult's stopLoadMore still takes effect.
						if (page == 1)
							listView.startLoadMore();
						parserResult(response, isClean);
					}

					@Override
					public void onFail(int i, Header[] h, byte[] b, Throwable t) {
						pb.dismiss();
						listView.setRefreshSuccess("加载失败");
						listView.setLoadMoreSuccess();
					}
				});
	}

	public void parserResult(String result, boolean isclean) {
		// Clearing happens before parsing, so a refresh whose response fails to parse leaves the
		// list empty.
		if (isclean)
			adapter.clear();
		try {
			JSONObject json = new JSONObject(result);
			allPageNum = Tools.getPageNum(json.getInt("total"), 30);
			nextPageNum = json.getInt("page_number") + 1;
			JSONArray arr = json.getJSONArray("rows");
			ArrayList<OrderInfo_Model_Info> infos = new ArrayList<OrderInfo_Model_Info>();
			// The empty-data hint follows the raw row count, taken before the usertype filter
			// below, so a page whose rows are all filtered out still hides it.
			if (arr.length() == 0) {
				listView.setSelection(0);
				nodata.setVisibility(View.VISIBLE);
			} else
				nodata.setVisibility(View.GONE);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject o = arr.getJSONObject(i);
				OrderInfo_Model_Info stock = OrderInfo_Json.getStock(o);
				// Usertype 1 keeps only records whose product name or type name starts with "H";
				// other user types keep every row.
				if (Config.usertype == 1) {
					if (stock.getProname().startsWith("H")
							|| stock.getProtypename().startsWith("H")) {
						infos.add(stock);
					}
				} else {
					infos.add(stock);
				}
			}
			adapter.addAll(infos);
			// For example, with allPageNum 3 and page_number 3, nextPageNum becomes 4, so
			// load-more is shut off.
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
