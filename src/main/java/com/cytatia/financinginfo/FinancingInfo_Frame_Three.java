/*
 * Shows the bankBalance action of the financinginfo endpoint as a paged list. Pull-to-refresh asks
 * for page 1 with no filter and replaces the rows, while load-more asks for nextPageNum with the
 * last filter and appends. Each parsed response updates allPageNum and nextPageNum, which decide
 * whether the next load-more sends a request, and load-more is switched off once the last page is
 * in. Tapping a row opens Financinginfo_info_Aty_Three with that row's model.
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

import com.cytatia.financinginfo.info.Financinginfo_info_Aty_Three;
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
 * List fragment for bank account balances, loaded 30 rows per page with pull-to-refresh and
 * load-more. The context given to the constructor, or the host activity when the framework
 * recreates the fragment, is used for all views, dialogs and requests.
 */
public class FinancingInfo_Frame_Three extends Fragment {

	private ZrcListView listView;
	private FinancingInfo_Adapter_List_Three adapter;
	/**
	 * Filter sent with the latest request; loadMore reuses it so later pages keep the same filter,
	 * and refresh resets it to null.
	 */
	private String paramsInfo;
	/**
	 * Page count from the latest response, taken from Tools.getPageNum with the total and the page
	 * size 30; it is 0 until a response is parsed.
	 */
	private int allPageNum;
	/**
	 * The server's page_number plus one, which is the page loadMore asks for next.
	 */
	private int nextPageNum;
	/**
	 * Filled by ViewUtils.inject in onCreateView and shown only when the latest response had no
	 * rows.
	 */
	@ViewInject(R.id.nodata)
	private TextView nodata;
	private Context context;

	/**
	 * Used by the framework to recreate the fragment; the context is then taken from the host
	 * activity in onCreateView.
	 */
	public FinancingInfo_Frame_Three() {
		super();
	}

	/**
	 * The caller supplies the context.
	 */
	public FinancingInfo_Frame_Three(Context context) {
		super();
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The no-argument constructor leaves context null, so the host activity is used; it must
		// be set before init builds the header, footer and adapter with it.
		if (context == null) {
			context = getActivity();
		}
		View parentView = inflater.inflate(R.layout.zrclistview_common,
				container, false);
		// Injection has to happen before any response arrives, because parserResult changes the
		// visibility of nodata.
		ViewUtils.inject(this, parentView);
		init(parentView);
		return parentView;
	}

	/**
	 * The adapter is set before listView.refresh() because the refresh callback fills it through
	 * parserResult.
	 */
	public void init(View parentView) {
		/**
		 * 设置顶部和底部布局
		 */
		listView = (ZrcListView) parentView.findViewById(R.id.zrclistview);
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
		adapter = new FinancingInfo_Adapter_List_Three(this.context);
		listView.setAdapter(adapter);

		// Fires the refresh listener, so page 1 is requested as soon as the view is built.
		listView.refresh();// 主动下拉刷新

		// 设置item点击
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position,
					long id) {
				// The adapter item at the tapped position is the model parsed from that row; it
				// goes into the Bundle as a Serializable under "info" for the detail activity.
				FinancingInfo_Model_Info_Three temp = (FinancingInfo_Model_Info_Three) parent
						.getAdapter().getItem(position);
				Intent intent = new Intent(context,Financinginfo_info_Aty_Three.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", temp);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

	}

	// 下拉刷新，重新获取第一页数据
	private void refresh() {
		getReprtInfo(1, null, true);
	}

	// 上拉加载更多，获取后拼接到原有数据
	private void loadMore() {
		// Example: with allPageNum 3 and nextPageNum 2, page 2 is requested; once nextPageNum
		// exceeds allPageNum, only the footer is closed and no request is sent.
		if (allPageNum >= nextPageNum) {
			getReprtInfo(nextPageNum, paramsInfo, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}

	/**
	 * 获取银行账户余额
	 * 
	 * @param params
	 */
	public void getReprtInfo(final int num, String params,
			final boolean isclean) {
		// Stored first so that the next loadMore sends the same filter; each call also shows its
		// own progress dialog, which both callbacks dismiss.
		this.paramsInfo = params;
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		RequestParams requestParams = new RequestParams();
		requestParams.put("action", "bankBalance");
		requestParams.put("mobile", "true");
		requestParams.put("page", num + "");
		// This page size of 30 has to match the 30 passed to Tools.getPageNum in parserResult, or
		// the page count and the pages fetched drift apart.
		requestParams.put("rows", 30);
		if (params != null) {
			requestParams.put("params", params);
		}
		BaseNet baseNet = new BaseNet(context);
		baseNet.post(Config.getrootpath() + "financinginfo", requestParams,
				new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						String reprtInfo = Tools.formatString(new String(responseBody));
						// Both the refresh and the load-more indicators are closed, whichever of
						// them started the request.
						listView.setRefreshSuccess("加载成功");
						listView.setLoadMoreSuccess();
						// A page-1 load turns load-more back on, since parserResult may have
						// stopped it when the previous list reached its last page.
						if (num == 1) {
							listView.startLoadMore(); // 开启LoadingMore功能
						}
						parserResult(reprtInfo, isclean);
					}

					@Override
					public void onFail(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						// On failure the current rows and page counters stay as they were.
						pb.dismiss();
						listView.setRefreshSuccess("加载失败");
						listView.setLoadMoreSuccess();
					}
				});
	}

	public void parserResult(String result, boolean isclean) {
		// The list is cleared before parsing, so a refresh whose body is not valid JSON or lacks
		// total, page_number or rows leaves the list empty; the exception is only printed.
		if (isclean) {
			adapter.clear();
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			allPageNum = Tools.getPageNum(jsonObject.getInt("total"), 30);
			nextPageNum = jsonObject.getInt("page_number") + 1;
			JSONArray jsonArray = jsonObject.getJSONArray("rows");
			ArrayList<FinancingInfo_Model_Info_Three> al = new ArrayList<FinancingInfo_Model_Info_Three>();
			// The placeholder follows only this response's rows, and an empty page also scrolls
			// the list back to the top.
			if (jsonArray.length() == 0) {
				listView.setSelection(0);
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}
			// Rows are gathered in al and added in one addAll, so an element that is not a JSON
			// object aborts the loop and none of that page is added.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObjectline = jsonArray.getJSONObject(i);
				FinancingInfo_Model_Info_Three stock = FinancingInfo_Json_Three
						.getStock(jsonObjectline);
				al.add(stock);
			}
			adapter.addAll(al);
			// Example: if page_number is 3 and Tools.getPageNum returns 3 for the total,
			// nextPageNum is 4 and load-more is stopped until the next page-1 load.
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
