/*
 * Shows a paged, pull-to-refresh list of goods-return records from the "goodsreturn" endpoint, and
 * opens a detail screen for a tapped record. Refresh, load-more and onResume all go through
 * getReprtInfo, which posts the page, the row count and a JSON filter string, then hands the
 * response to parserResult to fill the adapter. The fields allPageNum, nextPageNum and paramsInfo
 * are shared between these calls. parserResult sets the page counters that loadMore checks, and
 * each request stores the filter that later load-more and resume requests reuse. Without a filter
 * the request asks only for records whose spstatus is "0".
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

public class GoodsReturn_Frame_Two extends Fragment {

	/**
	 * Set by the one-argument constructor, or filled from getActivity() in onCreateView; the
	 * dialog, header, footer, adapter and intents all need it to be non-null.
	 */
	private Context context;

	public GoodsReturn_Frame_Two(Context context) {
		this.context = context;
	}

	/**
	 * The framework recreates fragments through this no-argument constructor, which leaves context
	 * null until onCreateView.
	 */
	public GoodsReturn_Frame_Two() {
	}

	@ViewInject(R.id.nodata)
	private TextView nodata;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.zrclistview_common, container, false);
		ViewUtils.inject(this, view);
		// Must run before init, which builds the header, footer and adapter from context.
		if (context == null) {
			context = getActivity();
		}
		init(view);
		return view;
	}

	private ZrcListView listView;
	private GoodsReturn_Adapter_List adapter;
	/**
	 * Page count from the last response, worked out from its total at 30 rows per page; loadMore
	 * compares it with nextPageNum.
	 */
	private int allPageNum;

	/**
	 * One past the page the server last reported; e.g. page_number 2 gives 3.
	 */
	private int nextPageNum;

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
		adapter = new GoodsReturn_Adapter_List(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				// The tapped record goes to the detail screen as a Serializable extra under
				// "info", together with type 1.
				GoodsReturn_Model_Info info = (GoodsReturn_Model_Info) parent.getAdapter().getItem(position);
				Intent intent = new Intent(context, GoodsReturn_info_main_Aty.class);
				Bundle b = new Bundle();
				b.putSerializable("info", info);
				intent.putExtras(b);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});
	}

	private void refresh() {
		// Passing null here also replaces the stored filter, so after a pull-to-refresh, load-more
		// and onResume use the default filter.
		getReprtInfo(1, null, true);
	}

	private void loadMore() {
		// Example: allPageNum 3 and nextPageNum 3 fetch page 3; once page 3 arrives nextPageNum
		// becomes 4, and this branch only closes the footer spinner.
		if (allPageNum >= nextPageNum) {
			getReprtInfo(nextPageNum, paramsInfo, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}

	private String paramsInfo;

	public void getReprtInfo(final int page, String paramsInfo, final boolean iscl) {
		// Stored before the request so that loadMore and onResume repeat the same filter; iscl
		// true replaces the list, false appends to it.
		this.paramsInfo = paramsInfo;
		// A blocking dialog is shown for each request and dismissed in both callbacks.
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getReturnBeans");
		params.put("table", "thxx");
		params.put("page", page + "");
		// Must stay in step with the 30 that parserResult uses to count pages.
		params.put("rows", 30);
		if (paramsInfo != null) {
			params.put("params", paramsInfo);
		} else {
			params.put("params", "{\"table\":\"thxx\",\"spstatusEQ\":\"0\"}");
		}

		new BaseNet(context).post(Config.getrootpath() + "goodsreturn", params, new BaseNet.ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				String str = Tools.formatString(new String(responseBody));
				listView.setRefreshSuccess("加载成功");
				listView.setLoadMoreSuccess();
				if (page == 1) {
					// Page 1 re-enables load-more, which parserResult may have stopped when the
					// last page was reached.
					listView.startLoadMore();
				}
				// Both indicators are closed before parsing, so a parse error cannot leave the
				// list stuck in a loading state.
				parserResult(str, iscl);
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pb.dismiss();
				listView.setRefreshSuccess("加载失败");
				listView.setLoadMoreSuccess();
			}
		});
	}

	public void parserResult(String result, boolean isclean) {
		if (isclean)
			adapter.clear();
		try {

			// A missing key or wrong type throws JSONException; rows are added only after the
			// loop, so one bad row drops the whole page, although a clean has already emptied the
			// list.
			JSONObject obj = new JSONObject(result);
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			nextPageNum = obj.getInt("page_number") + 1;
			JSONArray jsonArray = obj.getJSONArray("rows");
			// An empty rows array shows the nodata text, e.g. a filtered first page with no
			// matches.
			if (jsonArray.length() == 0) {
				listView.setSelection(0);
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}
			ArrayList<GoodsReturn_Model_Info> infos = new ArrayList<>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject infoObj = jsonArray.getJSONObject(i);
				// Argument order must match the GoodsReturn_Model_Info constructor; every argument
				// is a String, so a swap still compiles.
				GoodsReturn_Model_Info info = new GoodsReturn_Model_Info(infoObj.getString("id"),// 货补表id
						infoObj.getString("returnno"),// 货补单号
						infoObj.getString("sendno"),// 发货单号
						infoObj.getString("sendid"),// 发货单id
						infoObj.getString("salerid"),// 业代id
						infoObj.getString("saler"),// 业代名称
						infoObj.getString("custname"),// 退货单位名称
						infoObj.getString("custid"),// 退货单位id
						infoObj.getString("departname"),// 部门名称
						infoObj.getString("departid"),// 部门id
						infoObj.getString("totalmoney"),// 金额合计
						infoObj.getString("salesmoney"),// 销售额合计
						infoObj.getString("totalcount"),// 件数合计
						infoObj.getString("returntype"),// 退货类型
						infoObj.getString("status"),// 状态
						infoObj.getString("spstatus"),// 0待审批1 审批通过 2正在审批 3不通过 4未审批
						infoObj.getString("returntime"),// 退货时间
						infoObj.getString("returnreason"),// 退货原因
						infoObj.getString("applytime"),// 申请时间
						infoObj.getString("creator"),// 创建人名称
						infoObj.getString("creatorid"),// 创建人id
						infoObj.getString("createtime"),// 创建时间
						infoObj.getString("note"),// 备注
						infoObj.getString("spnodename"),// 审批流程节点名称
						infoObj.getString("isvalid"),// 是否有效
						infoObj.getString("stopreason"));// 停用原因
				infos.add(info);
			}
			adapter.addAll(infos);
			if (allPageNum < nextPageNum) {// 没有更多数据
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();// 禁止上滑加载
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads page 1 with the current filter each time the fragment resumes, including its
		// first display and the return from the detail screen.
		getReprtInfo(1, paramsInfo, true);
	}
}
