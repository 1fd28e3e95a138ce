/*
 * A fragment that shows a paged list of reports with pull-to-refresh and load-more, fetched from
 * the dailyreport endpoint, and opens Report_Info_Aty when a row is tapped. onCreateView inflates
 * the layout, injects views and calls init, which hooks the refresh and load-more gestures to
 * refresh and loadMore. Both of these go through getReprtInfo, whose success callback hands the
 * response to parserResult to fill the adapter and update the paging fields. The last query and
 * user flag are kept in fields so that later pages and onResume repeat the same request.
 */
package com.cytatia.reprt;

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

public class Report_Frame_Two extends Fragment {

	/**
	 * Set by ViewUtils.inject in onCreateView; parserResult shows it only when a response carries
	 * an empty "rows" array.
	 */
	@ViewInject(R.id.nodata)
	private TextView nodata;
	private ZrcListView listView;
	private Context context;
	private Report_Adapter_List adapter;

	/**
	 * Total pages, derived in parserResult from "total" with 30 rows per page; loadMore compares
	 * it with nextPageNum.
	 */
	private int allPageNum;
	/**
	 * Query string of the last getReprtInfo call, kept so that loadMore asks for the next page of
	 * the same query.
	 */
	private String paramsInfo;
	/**
	 * One more than the "page_number" of the last response, so it is the page that loadMore will
	 * request.
	 */
	private int nextPageNum;
	private boolean isAllUser = true;

	/**
	 * The Context is kept from the constructor when one is given; otherwise the attached activity
	 * is used when the view is created.
	 */
	public Report_Frame_Two() {
	}

	public Report_Frame_Two(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// With the no-argument constructor no context was given, so the attached activity is used
		// before init builds views with it.
		if (context == null) {
			context = getActivity();
		}
		View rootView = inflater.inflate(R.layout.zrclistview_common,
		        container, false);
		// Must run before init and before any response arrives, because parserResult uses the
		// injected nodata view.
		ViewUtils.inject(this, rootView);
		init(rootView);
		return rootView;
	}

	public void init(View view) {
		listView = (ZrcListView) view.findViewById(R.id.zrclistview);
		// 设置下拉刷新样式
		final SimpleHeader header = new SimpleHeader(context);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		// 设置加载更多样式
		SimpleFooter footer = new SimpleFooter(context);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);

		// 设置列表项动画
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

		// The adapter is created here, so parserResult works only after init has run.
		this.adapter = new Report_Adapter_List(context);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(
			        com.yh.materialdesign.zrclistview.ZrcListView parent,
			        View view, int position, long id) {
				// The row object is passed to Report_Info_Aty as the serializable extra "info",
				// together with "type" 1.
				Report_Model_Info info = (Report_Model_Info) parent
				        .getAdapter().getItem(position);
				Intent intent = new Intent(context, Report_Info_Aty.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", info);
				intent.putExtras(bundle);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});

	}

	/**
	 * 重新加载日志
	 */
	private void refresh() {
		// Always page 1, all users, list cleared; passing null also resets the stored paramsInfo,
		// so the default query {"isreplyEQ":0} is used.
		getReprtInfo(1, null, true, true);
	}

	/**
	 * 加载更多日志
	 */
	private void loadMore() {
		// For example, allPageNum 3 and nextPageNum 4 means the last page is loaded, so no request
		// is sent and the footer is only finished.
		if (allPageNum >= nextPageNum) {
			getReprtInfo(nextPageNum, paramsInfo, isAllUser, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}

	/**
	 * 获取日志数据
	 * 
	 * @param page
	 *            ：当前页数
	 * @param paramsInfo
	 *            :查询条件
	 * @param alluser
	 *            ：true 时 allflag 为 1，否则为 0
	 * @param isClean
	 *            ：是否先清空列表
	 */
	public void getReprtInfo(final int page, String paramsInfo,
	        boolean alluser, final boolean isClean) {
		// Stored before the request so that loadMore and onResume can repeat this query.
		this.paramsInfo = paramsInfo;
		this.isAllUser = alluser;
		RequestParams params = new RequestParams();
		params.put("action", "getBeansDepart");
		if (isAllUser) {
			params.put("allflag", "1");
		} else {
			params.put("allflag", "0");
		}
		params.put("table", "rzsb");
		params.put("mobile", "true");
		params.put("page", page + "");
		// Page size 30 has to match the 30 passed to Tools.getPageNum in parserResult, or the page
		// count would not fit the data.
		params.put("rows", 30);
		if (paramsInfo != null) {
			params.put("params", paramsInfo);
		} else {
			// Without a query the server receives params {"isreplyEQ":0}.
			JSONObject data = new JSONObject();
			try {
				data.put("isreplyEQ", 0);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			params.put("params", data.toString());
		}

		BaseNet baseNet = new BaseNet(context);
		baseNet.post(Config.getrootpath() + "dailyreport", params,
		        new BaseNet.ResultListener() {

			        @Override
			        public void onSuccess(int statusCode, Header[] headers,
			                String responseBody) {
				        String result = Tools.formatString(new String(
				                responseBody));
				        // Both indicators are finished because either gesture may have started
				        // this request.
				        listView.setRefreshSuccess("加载成功");
				        listView.setLoadMoreSuccess();
				        // Load-more is started after the first page, before parserResult;
				        // parserResult then stops it again when there is no further page.
				        if (page == 1) {
					        listView.startLoadMore();
				        }
				        parserResult(result, isClean);
			        }

			        @Override
			        public void onFail(int statusCode, Header[] headers,
			                byte[] responseBody, Throwable error) {
				        listView.setRefreshSuccess("加载失败");
				        listView.setLoadMoreSuccess();
			        }
		        });
	}

	public void parserResult(String result, boolean isclean) {
		// true replaces the list (refresh, onResume); false appends a further page.
		if (isclean) {
			adapter.clear();
		}
		try {
			JSONObject obj = new JSONObject(result);
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			// For example, page_number 2 gives nextPageNum 3, and loadMore asks for page 3 only
			// while allPageNum is at least 3.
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
				// Only situation and quality allow JSON null, as an empty string; if any other key
				// is missing, getString throws and none of this response's rows are added.
				Report_Model_Info info = new Report_Model_Info(
				        infoObj.getString("id"), infoObj
				                .getString("reporttypeid"), infoObj
				                .getString("reporttypename"), infoObj
				                .getString("reportdate"), infoObj
				                .getString("reporter"), infoObj
				                .getString("reporterid"), infoObj
				                .getString("isreply"), infoObj
				                .getString("replycontent"), infoObj
				                .getString("replyer"), infoObj
				                .getString("replyerid"), infoObj
				                .getString("replytime"), infoObj
				                .getString("creator"), infoObj
				                .getString("creatorid"), infoObj
				                .getString("createtime"), infoObj
				                .getString("note"),
				        infoObj.isNull("situation") ? "" : infoObj
				                .getString("situation"),
				        infoObj.isNull("quality") ? "" : infoObj
				                .getString("quality"),
				        infoObj.getString("location"));
				infos.add(info);
			}
			adapter.addAll(infos);
			// No page is left, so the footer is finished and load-more turned off.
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
		// Each time the fragment resumes, page 1 is reloaded with the stored query for all users
		// and the list is cleared first.
		getReprtInfo(1, paramsInfo, true, true);
	}

}
