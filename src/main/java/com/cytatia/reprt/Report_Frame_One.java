/*
 * Lists daily reports 30 rows per page in a pull-to-refresh list, with allflag sent as 1 or 0. A
 * pull, or becoming visible after any reply has been parsed, reloads page 1; reaching the end
 * requests the next page while the server's totals allow it. getReprtInfo posts the query with its
 * filters, and parserResult turns the JSON reply into Report_Model_Info rows for the adapter and
 * updates the paging state. Tapping a row opens Report_Info_Aty with the item and a type extra of
 * 0.
 */
package com.cytatia.reprt;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatia.reprt.info.Report_Info_Aty;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.BaseNet.ResultListener;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.zrclistview.SimpleFooter;
import com.yh.materialdesign.zrclistview.SimpleHeader;
import com.yh.materialdesign.zrclistview.ZrcListView;
import com.yh.materialdesign.zrclistview.ZrcListView.OnItemClickListener;
import com.yh.materialdesign.zrclistview.ZrcListView.OnStartListener;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Report_Frame_One extends Fragment {

	@ViewInject(R.id.nodata)
	private TextView nodata;
	private ZrcListView listView;
	private Report_Adapter_List adapter;
	private View view;
	/**
	 * Filters of the last request, which loadMore reuses so that further pages match the first.
	 */
	private String paramsInfo;
	/**
	 * allPageNum is the page count for the reported total at 30 rows per page; nextPageNum is the
	 * returned page_number plus one.
	 */
	private int allPageNum, nextPageNum;
	private boolean isAllUser = true;
	/**
	 * Becomes true once any reply has been parsed; until then, becoming visible does not reload.
	 */
	private boolean isExist = false;
	private Context context;

	public Report_Frame_One() {
		super();
	}

	/**
	 * The no-arg constructor leaves context null, and onCreateView then fills it from the hosting
	 * activity.
	 */
	public Report_Frame_One(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Every reload on becoming visible uses no filters, so search results on this page are
		// replaced by the unfiltered list.
		if (isVisibleToUser && isExist) {
			refresh();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (context == null)
			context = getActivity();
		View view = inflater.inflate(R.layout.zrclistview_common, container, false);
		// Injection fills nodata before init runs, and parserResult relies on it later.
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

		// 列表项进入动画，参数为anim目录下动画文件的ID
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		// 下拉刷新事件回调（可选）
		listView.setOnRefreshStartListener(new OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}
		});

		// 加载更多事件回调（可选）
		listView.setOnLoadMoreStartListener(new OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});

		adapter = new Report_Adapter_List(context);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				Report_Model_Info item = (Report_Model_Info) parent.getAdapter().getItem(position);
				Intent intent = new Intent(context, Report_Info_Aty.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", item);
				intent.putExtras(bundle);
				intent.putExtra("type", 0);
				startActivity(intent);
			}
		});

		// Starts a pull-refresh on creation, which reaches refresh through the listener above.
		listView.refresh(); // 主动下拉刷新

	}

	private void refresh() {
		// Requests page 1 with no filters and allflag 1, replacing the list.
		getReprtInfo(1, null, true, true);
	}

	private void loadMore() {
		// Example: allPageNum is 3 and the last reply was page 2, so nextPageNum is 3 and page 3
		// is fetched. After page 3, nextPageNum is 4, which exceeds 3, so only the footer is
		// reset.
		if (allPageNum >= nextPageNum)
			getReprtInfo(nextPageNum, paramsInfo, isAllUser, false);
		else
			listView.setLoadMoreSuccess();
	}

	public void getReprtInfo(final int page, String paramsInfo, boolean alluser, final boolean isClean) {
		// The filters are stored before the request so that loadMore repeats them.
		this.paramsInfo = paramsInfo;
		this.isAllUser = alluser;

		// A progress dialog is shown for each request and dismissed in both callbacks.
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");

		RequestParams params = new RequestParams();
		params.put("action", "getBeansSelf");
		if (isAllUser) {
			params.put("allflag", "1");
		} else {
			params.put("allflag", "0");
		}
		params.put("table", "rzsb");
		params.put("mobile", "true");
		params.put("page", page + "");
		// The 30 rows here match the 30 passed to getPageNum in parserResult; change both
		// together.
		params.put("rows", 30);
		// A null paramsInfo leaves out the params entry entirely.
		if (paramsInfo != null)
			params.put("params", paramsInfo);

		new BaseNet(context).post(Config.getrootpath()+"dailyreport", params, new ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				final String body = Tools.formatString(new String(responseBody));

				listView.setRefreshSuccess("加载成功");
				listView.setLoadMoreSuccess();
				// After a page-1 reply, load-more is enabled again; parserResult then stops it if
				// there is no further page.
				if (page == 1)
					listView.startLoadMore();

				parserResult(body, isClean);
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pb.dismiss();
				listView.setRefreshSuccess("加载失败");
				listView.setLoadMoreSuccess();
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	public void parserResult(String result, boolean isclean) {
		isExist = true;
		// With isclean true the new page replaces the list; with false it is appended.
		if (isclean)
			adapter.clear();
		try {
			JSONObject obj = new JSONObject(result);
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			nextPageNum = obj.getInt("page_number") + 1;
			JSONArray jsonArray = obj.getJSONArray("rows");
			if (jsonArray.length() == 0) {
				listView.setSelection(0);
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}

			ArrayList<Report_Model_Info> infos = new ArrayList<Report_Model_Info>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject infoObj = jsonArray.getJSONObject(i);
				// getString throws for any missing field, so one incomplete row ends the parse
				// before addAll and the page adds nothing. Only situation and quality turn a
				// missing or null value into an empty string.
				Report_Model_Info info = new Report_Model_Info(
						infoObj.getString("id"),
						infoObj.getString("reporttypeid"),
						infoObj.getString("reporttypename"),
						infoObj.getString("reportdate"),
						infoObj.getString("reporter"),
						infoObj.getString("reporterid"),
						infoObj.getString("isreply"),
						infoObj.getString("replycontent"),
						infoObj.getString("replyer"),
						infoObj.getString("replyerid"),
						infoObj.getString("replytime"),
						infoObj.getString("creator"),
						infoObj.getString("creatorid"),
						infoObj.getString("createtime"),
						infoObj.getString("note"),
						infoObj.isNull("situation") ? "" : infoObj.getString("situation"),
						infoObj.isNull("quality") ? "" : infoObj.getString("quality"),
						infoObj.getString("location"));
				infos.add(info);
			}

			adapter.addAll(infos);

			// There is no further page, so the footer is finished and load-more is stopped.
			if (allPageNum < nextPageNum) {
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();
			}

		} catch (JSONException e) {
			e.printStackTrace();

		}

	}

}
