/*
 * Shows a paged, pull-to-refresh list of cost application records fetched from the costapply
 * servlet, and opens a detail screen when a row is tapped. The list's refresh and load-more
 * listeners call refresh() and loadMore(), and both go through getReprtInfo(). Its success
 * callback hands the reply to parserResult(), which fills the adapter and records allPageNum and
 * nextPageNum. paramsInfo keeps the last filter sent, so later pages and onResume reloads reuse
 * it. Each request shows a blocking progress dialog that both callbacks dismiss.
 */
package com.cytatia.costapply.fysq;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatia.costapply.fysq.info.Fysq_Info_Aty;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.widgets.SnackBar;
import com.yh.materialdesign.zrclistview.SimpleFooter;
import com.yh.materialdesign.zrclistview.SimpleHeader;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fysq_Frame_Two extends Fragment {
	private Context context;
	@ViewInject(R.id.nodata)
	private TextView nodata;
	private ZrcListView listView;
	private Fysq_Adapter_List adapter;
	/**
	 * Page count that Tools.getPageNum derives from the reply's total with 30 rows per page;
	 * loadMore and parserResult compare it with nextPageNum to decide whether more pages remain.
	 */
	private int allPageNum;
	/**
	 * One past the page number the server last reported; loadMore requests this page.
	 */
	private int nextPageNum;
	/**
	 * Filter JSON sent with the last request, or null for the default filter; refresh resets it to
	 * null.
	 */
	private String paramsInfo;

	public Fysq_Frame_Two(Context context) {
		this.context = context;
	}

	/**
	 * Lets the framework re-create the fragment; context is then supplied by onAttach.
	 */
	public Fysq_Frame_Two() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Replaces any context given to the constructor with the hosting activity, which the
		// SnackBar calls later cast to Activity.
		this.context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.zrclistview_common, container, false);
		// Binds the @ViewInject nodata field from the inflated view, which parserResult relies on.
		ViewUtils.inject(this, view);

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

		// Created once per view; refresh replies clear it and load-more replies append to it.
		adapter = new Fysq_Adapter_List(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				// The adapter items are Fysq_Model_Info objects, sent whole as a Serializable
				// extra under "info" together with type 1.
				Fysq_Model_Info info = (Fysq_Model_Info) parent.getAdapter().getItem(position);
				Intent intent = new Intent(context, Fysq_Info_Aty.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", info);
				intent.putExtras(bundle);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});
	}

	private void refresh() {
		// 下拉刷新
		getReprtInfo(1, null, true);
	}

	private void loadMore() {
		// 加载更多
		if (allPageNum < nextPageNum) {
			listView.setLoadMoreSuccess();
		} else {
			getReprtInfo(nextPageNum, paramsInfo, false);
		}
	}

	public void getReprtInfo(final int page, String sql, final boolean isClean) {
		// Stored first so that a later loadMore or onResume repeats the same filter.
		paramsInfo = sql;
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");

		RequestParams params = new RequestParams();
		params.put("action", "getSPBeans");
		params.put("table", "fysq");
		params.put("sort", "applytime");
		params.put("order", "desc");
		params.put("mobile", "true");
		params.put("page", page + "");
		// Asks for 30 rows per page, the same page size parserResult uses to work out allPageNum.
		params.put("rows", 30);

		if (sql != null) {
			params.put("params", sql);
		} else {
			// Without a caller filter, the request filters on isspEQ equal to "0".
			JSONObject json = new JSONObject();
			try {
				json.put("isspEQ", "0");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			params.put("params", json.toString());
		}

		new BaseNet(context).post(Config.getrootpath() + "costapply", params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				String info = Tools.formatString(new String(responseBody));
				// Both the refresh and load-more indicators are ended, whichever one started the
				// request.
				listView.setRefreshSuccess("加载成功");
				listView.setLoadMoreSuccess();
				// After a first-page load, load-more is enabled again, and parserResult then stops
				// it if that page was the last; this call must come before parserResult for that
				// to work.
				if (page == 1) {
					listView.startLoadMore();
				}
				parserResult(info, isClean);
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pb.dismiss();
				listView.setRefreshSuccess("加载失败");
				listView.setLoadMoreSuccess();
				new SnackBar((Activity) context, "审批服务器连接错误.错误码:" + statusCode, "确定",
						new android.view.View.OnClickListener() {
							public void onClick(View v) {
							}
						}).show();
			}
		});
	}

	public void parserResult(String info, boolean isclean) {
		// Refreshes replace the list; load-more replies append to it.
		if (isclean) {
			adapter.clear();
		}
		try {
			JSONObject jsonData = new JSONObject(info);
			allPageNum = Tools.getPageNum(jsonData.getInt("total"), 30);
			// page_number is the page the server returned, so the next request asks for the one
			// after it.
			nextPageNum = jsonData.getInt("page_number") + 1;
			JSONArray rows = jsonData.getJSONArray("rows");
			if (rows.length() == 0) {
				listView.setSelection(0);
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}
			ArrayList<Fysq_Model_Info> infos = new ArrayList<Fysq_Model_Info>();
			// Every row must carry all eighteen keys. A missing key throws JSONException and the
			// catch shows an error, and none of this reply's rows are added because addAll runs
			// only after the loop.
			for (int i = 0; i < rows.length(); i++) {
				JSONObject json = rows.getJSONObject(i);
				Fysq_Model_Info mi = new Fysq_Model_Info(json.getString("id"), json.getString("costtypeid"),
						json.getString("applyer"), json.getString("applyerid"), json.getString("applytime"),
						json.getString("applymoney"), json.getString("applyaim"), json.getString("spstatus"),
						json.getString("issue"), json.getString("issuemoney"), json.getString("unissuecause"),
						json.getString("note"), json.getString("costtype"), json.getString("spnodename"),
						json.getString("isshutdown"), json.getString("shutdowncontent"), json.getString("costno"),
						json.getString("isrefund"));
				infos.add(mi);
			}
			adapter.addAll(infos);
			// Once the last page is in, load-more is switched off; for example, with allPageNum 1
			// and page_number 1, the test 1 < 2 holds.
			if (allPageNum < nextPageNum) {
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();
			}
		} catch (JSONException e) {
			new SnackBar((Activity) context, "返回结果解析错误,请稍后重试.", "确定", new android.view.View.OnClickListener() {
				public void onClick(View v) {
				}
			}).show();
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each return to the fragment reloads from page 1 with the last filter, replacing the
		// list.
		getReprtInfo(1, paramsInfo, true);
	}
}
