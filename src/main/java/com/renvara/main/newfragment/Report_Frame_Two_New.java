/*
 * Shows a paged, pull-to-refresh list of daily reports from the dailyreport endpoint, 30 rows per
 * page. Pull-down calls refresh, reaching the end calls loadMore, and onResume reloads page 1. All
 * three go through getReprtInfo, which remembers the filter and user scope, posts the request and
 * passes the reply to parserResult. parserResult derives the total and next page numbers, clears
 * or appends the adapter, and stops load-more once past the last page. Tapping a row opens
 * Report_Info_Aty with that report as a Serializable extra.
 */
package com.renvara.main.newfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatia.reprt.Report_Adapter_List;
import com.cytatia.reprt.Report_Model_Info;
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

public class Report_Frame_Two_New extends Fragment {

	private Context context;

	private ZrcListView listView;
	/** 是否过滤条件查询 **/
	private String paramsInfo;
	/** 是否过滤只看自己、所有人{false：自己，true：所有人} **/
	private boolean isAllUser = true;

	private Report_Adapter_List adapter;

	/**
	 * allPageNum is the total page count from the last reply and nextPageNum is the server's
	 * page_number plus one; both are 0 until a reply is parsed.
	 */
	private int allPageNum;
	private int nextPageNum;
	
	@ViewInject(R.id.nodata)
	private TextView nodata;

	public Report_Frame_Two_New() {
	}

	public Report_Frame_Two_New(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// A Context passed to the constructor is kept; the default constructor, which the
		// framework uses when recreating the fragment, falls back to the host activity.
		if (context == null) {
			context = getActivity();
		}
		View view = inflater.inflate(
				R.layout.zrclistview_common, container, false);
		// Fills only the annotated nodata view; the list itself is looked up with findViewById in
		// init.
		ViewUtils.inject(this, view);
		init(view);
		return view;
	}

	public void init(View view) {

		listView = (ZrcListView) view.findViewById(R.id.zrclistview);

		// 设置下拉刷新样式
		SimpleHeader header = new SimpleHeader(context);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		// 设置加载更多样式
		SimpleFooter footer = new SimpleFooter(context);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);

		// 设置列表项出现动画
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

		adapter = new Report_Adapter_List(context);
		listView.setAdapter(adapter);
		// 点击事件
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position,
					long id) {

				Report_Model_Info item = (Report_Model_Info) parent
						.getAdapter().getItem(position);

				Intent intent = new Intent(context,
						Report_Info_Aty.class);

				Bundle bundle = new Bundle();
				bundle.putSerializable("info", item);

				intent.putExtras(bundle);
				intent.putExtra("type", 1);
				startActivity(intent);

			}
		});
	}

	private void refresh() {
		// Page 1 with no filter, all users and clearing; this also overwrites the stored
		// paramsInfo and isAllUser, so later loadMore calls repeat this unfiltered scope.
		getReprtInfo(1, null, true, true);
	}

	private void loadMore() {
		// Example: after the page 2 reply nextPageNum is 3; with allPageNum 3 page 3 is requested,
		// with allPageNum 2 only the footer is reset.
		if (allPageNum >= nextPageNum) {
			getReprtInfo(nextPageNum, paramsInfo, isAllUser, false);
		} else {
			listView.setLoadMoreSuccess();
		}

	}

	/**
	 * 获取日报列表 (page:页码，paramsInfo: json格式 将搜索关键字组合成json格式,
	 * alluser:是否查看所有人发布的,iscean:是否清除原数据)
	 */
	public void getReprtInfo(final int page, String paramsInfo,
			boolean alluser, final boolean iscean) {
		// Stored so that loadMore and onResume send the same filter as the last request.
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
		params.put("rows", 30);

		// A null filter still sends a params value, the JSON object with isreplyEQ set to 0.
		if (paramsInfo != null) {
			params.put("params", paramsInfo);
		} else {
			JSONObject data = new JSONObject();
			try {
				data.put("isreplyEQ", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			params.put("params", data.toString());
		}


		// 请求URL
		final String url = Config.getrootpath() + "dailyreport";
		// 网络请求
		new BaseNet(context)
				.post(url, params, new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						// 格式化String类型的Json
						String zm = Tools.formatString(new String(
								responseBody));
						
						// Both indicators are reset because the callback cannot tell whether a
						// refresh or a load-more started the request.
						listView.setRefreshSuccess("加载成功"); 
						listView.setLoadMoreSuccess(); 
						
						// Runs before parserResult, which can stop load-more again if the reply
						// shows page 1 is already the last page; this re-enables it after an
						// earlier stop.
						if (page == 1) {
							listView.startLoadMore(); // 设置可以开启加载更多
						}
						// 解析数据
						parserResult(zm, iscean);
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						
						listView.setRefreshSuccess("加载失败"); 
						listView.setLoadMoreSuccess();
					}
				});
	}

	/**
	 * 解析数据
	 */
	public void parserResult(String result, boolean isclean) {
		// Clearing happens before parsing, so a refresh whose reply fails to parse leaves the list
		// empty.
		if (isclean)
			adapter.clear();
		try {
			JSONObject obj = new JSONObject(result);
			// 获取总页数
			allPageNum = Tools.getPageNum(obj.getInt("total"),
					30);
			// Example: a reply with page_number 2 sets nextPageNum to 3.
			nextPageNum = obj.getInt("page_number") + 1;
			// 获取真正数据
			JSONArray jsonArray = obj.getJSONArray("rows");
			// The nodata view reflects only this reply, so it appears whenever the returned rows
			// array is empty.
			if (jsonArray.length() == 0) {
				listView.setSelection(0);
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}
			
			ArrayList<Report_Model_Info> infos = new ArrayList<Report_Model_Info>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject infoObj = jsonArray.getJSONObject(i);
				// getString throws for any missing key, aborting the whole page; situation and
				// quality alone may be absent or JSON null and become "".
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
						infoObj.isNull("situation") ? "" : infoObj
								.getString("situation"),
						infoObj.isNull("quality") ? "" : infoObj
								.getString("quality"),
						infoObj.getString("location"));
				infos.add(info);
			}

			// Rows are added together only after the whole array parsed, so a failed row adds none
			// of the page.
			adapter.addAll(infos);
			
			// Once past the last page, stopLoadMore disables further loadMore calls until a page 1
			// reply calls startLoadMore.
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
		// Reloads from page 1 and clears the list, keeping the stored filter but always requesting
		// all users.
		getReprtInfo(1, paramsInfo, true, true);
	}
}
