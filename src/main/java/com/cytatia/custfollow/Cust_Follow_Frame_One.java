/*
 * A list fragment that pages visit records from the custVisit endpoint into a ZrcListView. All
 * loads go through getReprtInfo, which remembers the filter string so that pull-to-refresh,
 * load-more and onResume repeat the last search. The hosting activity calls getReprtInfo directly
 * when a new filter is chosen. parserResult fills the adapter and updates allPageNum and
 * nextPageNum, which loadMore compares to decide whether another page exists.
 */
package com.cytatia.custfollow;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public class Cust_Follow_Frame_One extends Fragment {

	private ZrcListView listView;
	private Cust_Follow_Adapter_List adapter;

	/**
	 * allPageNum is the page count derived from the server total at 30 rows per page, and
	 * nextPageNum is the server's page_number plus 1; both stay 0 until the first response.
	 */
	private int allPageNum;
	private int nextPageNum;

	@ViewInject(R.id.nodata)
	private TextView nodata;

	private Context context;

	private String paramsInfo;

	/**
	 * The no-argument constructor lets the system recreate the fragment; context is then filled in
	 * onCreateView.
	 */
	public Cust_Follow_Frame_One() {
	}

	/**
	 * Context is passed through the constructor; when the fragment is recreated without it, it is
	 * taken from getActivity in onCreateView.
	 */
	public Cust_Follow_Frame_One(Context context) {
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
		// Injection fills the annotated nodata field from this view before init runs.
		ViewUtils.inject(this, view);
		init(view);
		return view;
	}

	public void init(View view) {
		listView = (ZrcListView) view.findViewById(R.id.zrclistview);

		// 设置加载更多样式
		SimpleHeader header = new SimpleHeader(context);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		SimpleFooter footer = new SimpleFooter(context);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);

		// 头部以及尾部，刚出现时的动画效果资源
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		// 设置刷新事件
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}
		});

		// 设置加载更多事件
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});
		// ListView Adapter

		adapter = new Cust_Follow_Adapter_List(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {
				Cust_Follow_Model_Info info = (Cust_Follow_Model_Info) parent
						.getAdapter().getItem(position);
			}
		});
	}

	/** 刷新数据 */
	private void refresh() {
		// Pull to refresh keeps the current search params, so the reload stays filtered.
		getReprtInfo(1, paramsInfo, true);
	}

	/** 加载更多数据 */
	private void loadMore() {
		// For example, with allPageNum 3 and page 2 loaded, nextPageNum is 3, so page 3 is
		// requested and appended. After that page arrives, nextPageNum is 4, which exceeds 3, so
		// only the indicator is reset.
		if (allPageNum >= nextPageNum) {
			getReprtInfo(nextPageNum, paramsInfo, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}

	/**
	 * 按页请求拜访记录
	 */
	public void getReprtInfo(final int page, String paramsInfo,
			final boolean isClean) {
		// A progress dialog opens for each call and is dismissed in both callbacks.
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		// Stored so that refresh, loadMore and onResume reuse the same filter.
		this.paramsInfo = paramsInfo;
		RequestParams params = new RequestParams();
		params.put("action", "queryVisit");
		params.put("table", "khbf");
		params.put("mobile", "true");
		params.put("page", page + "");
		// The page size of 30 here matches the 30 passed to Tools.getPageNum in parserResult; the
		// two must change together.
		params.put("rows", 30);
		// Before any search the filter is null and the params key is omitted.
		if (paramsInfo != null) {
			params.put("params", paramsInfo);
		}
		new BaseNet(context).post(Config.getrootpath() + "custVisit", params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						String result = Tools.formatString(new String(
								responseBody));
						listView.setRefreshSuccess("加载成功");
						listView.setLoadMoreSuccess();
						// Loading page 1 re-enables load-more; parserResult stops it again if no
						// further page exists.
						if (page == 1) {
							listView.startLoadMore(); // 开启LoadingMore功能
						}
						parserResult(result, isClean);
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// On failure the rows already in the list are kept.
						pb.dismiss();
						listView.setRefreshSuccess("加载失败");
						listView.setLoadMoreSuccess();
					}
				});
	}

	/**
	 * 访问网络成功后解析数据
	 * 
	 * @param result
	 */
	public void parserResult(String result, boolean isclean) {
		// The list is cleared before parsing, so a response that fails to parse leaves it empty.
		if (isclean) {
			adapter.clear();
		}
		try {
			JSONObject obj = new JSONObject(result);
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			nextPageNum = obj.getInt("page_number") + 1;
			JSONArray jsonArray = obj.getJSONArray("rows");
			ArrayList<Cust_Follow_Model_Info> infos = new ArrayList<Cust_Follow_Model_Info>();
			if (jsonArray.length() == 0) {
				listView.setSelection(0);
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}
			// getString throws when a key is missing, which ends the loop. Because addAll runs
			// after the loop, none of that page's rows are added. Only contentid and content
			// accept a JSON null, which becomes "".
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject infoObj = jsonArray.getJSONObject(i);
				Cust_Follow_Model_Info info = new Cust_Follow_Model_Info(
						infoObj.getString("id"),
						infoObj.getString("custid"),
						infoObj.getString("custname"),
						infoObj.getString("businessarea"),
						infoObj.getString("businessareaid"),
						infoObj.getString("customertype"),
						infoObj.getString("customertypeid"),
						infoObj.getString("visitedate"),
						infoObj.getString("purpose"),
						infoObj.getString("visitecontent"),
						infoObj.getString("nextvisitetime"),
						infoObj.getString("nextvisitepurpose"),
						infoObj.getString("visitor"),
						infoObj.getString("visitorid"),
						infoObj.getString("delaydays"),
						infoObj.getString("spstatus"),
						infoObj.getString("note"),
						infoObj.getString("linker"),
						infoObj.getString("linkertel"),
						infoObj.getString("reportdate"),
						infoObj.getString("dealrate"),
						infoObj.getString("tracelevelid"),
						infoObj.getString("tracelevel"),
						infoObj.getString("forecastmoney"),
						infoObj.isNull("contentid") ? "" : infoObj.getString("contentid"),
						infoObj.isNull("content") ? "" : infoObj.getString("content"),
						infoObj.getString("address"),
						infoObj.getString("ctracelevel"),
						infoObj.getString("departname"));
				infos.add(info);
			}
			adapter.addAll(infos);
			// Once nextPageNum passes the page count, load-more is switched off until the next
			// page-1 load turns it back on.
			if (allPageNum < nextPageNum) {
				// 标志位设置，没有加载更多了； 并停止加载更多功能。
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		// Every resume reloads page 1 with the last filter and clears the list, so the rows are
		// fresh when returning from another screen.
		getReprtInfo(1, paramsInfo, true);
		super.onResume();
	}
}
