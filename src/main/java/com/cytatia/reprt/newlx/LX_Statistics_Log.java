/*
 * Shows a paged, pull-to-refresh list of report counts fetched from the dailyreport endpoint with
 * action getCountDepart, and opens LX_Statistics_Log_XiangQing for a tapped row. The refresh and
 * load-more callbacks both go through getReprtInfo. Its success callback hands the body to
 * parserResult_Type, which updates allPageNum and nextPageNum and fills the adapter. A refresh
 * asks for page 1 and clears the adapter first, while load-more asks for nextPageNum and appends.
 */
package com.cytatia.reprt.newlx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class LX_Statistics_Log extends Fragment {

	private String paramsInfo = "";
	private LX_Statistics_Log_Adapter adapter;
	/**
	 * allPageNum is the page count derived from the server total, and nextPageNum is the reported
	 * page_number plus one; loadMore compares the two to decide whether another request is needed.
	 */
	private int allPageNum, nextPageNum;

	private ZrcListView listView;
	private String typeId, typename, biaoshi;

	@ViewInject(R.id.nodata)
	private TextView nodata;

	/**
	 * Holds only the most recently parsed page, because parserResult_Type clears it before
	 * filling; the adapter appends it to the rows already shown.
	 */
	ArrayList<LX_TongJiaShuJu> infos = new ArrayList<LX_TongJiaShuJu>();

	/**
	 * Set to true by the first parsed response. Until then setUserVisibleHint does not refresh, so
	 * the load started by init is not repeated.
	 */
	private boolean isExist = false;

	private Context context;

	public LX_Statistics_Log() {
	}

	/**
	 * This context is used for views, toasts and starting the detail screen; with the no-argument
	 * constructor, onCreateView falls back to the host activity.
	 */
	public LX_Statistics_Log(Context context) {
		this.context = context;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser && isExist) {
			refresh();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (context == null) {
			context = getActivity();
		}

		View rootView = inflater.inflate(R.layout.lx_statistics_log, container,
				false);

		ViewUtils.inject(this, rootView);

		init(rootView);

		return rootView;
	}

	private void init(View view) {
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

		// 为列表绑定数据源
		adapter = new LX_Statistics_Log_Adapter(context);
		listView.setAdapter(adapter);
		// 列表项单击事件绑定（可选）
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {
				Intent intent = new Intent(context,
						LX_Statistics_Log_XiangQing.class);
				// The row's own id travels as the id extra and becomes the idEQ filter of the
				// detail request.
				intent.putExtra("id", adapter.getItem(position).getId());
				context.startActivity(intent);
			}

		});

		// 自动刷新
		listView.refresh();
	}

	/**
	 * 刷新
	 */
	private void refresh() {
		getReprtInfo(1, null, true);
	}

	/**
	 * 加载更多
	 */
	private void loadMore() {
		// Example: a response with page_number 2 and allPageNum 3 gives nextPageNum 3, so page 3
		// is requested; after page 3, nextPageNum is 4 and only the footer is closed.
		if (allPageNum >= nextPageNum) {
			getReprtInfo(nextPageNum, paramsInfo, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getThisTime(boolean thisMonth) {

		// Returns today as yyyy-MM-dd when thisMonth is true, otherwise the same day one month
		// back; Calendar clamps the day when the earlier month is shorter.
		Calendar c = Calendar.getInstance();

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		if (!thisMonth) {
			c.add(Calendar.MONTH, -1);

		}

		return df.format(c.getTime());

	}

	/**
	 * 获取报表信息
	 */
	public void getReprtInfo(final int page, String paramsInfo,
			final boolean isClean) {
		// Kept so that load-more asks for the next page with the same filter.
		this.paramsInfo = paramsInfo;
		RequestParams params = new RequestParams();
		params.put("action", "getCountDepart");
		params.put("mobile", "true");
		params.put("page", page + "");
		params.put("rows", 30);
		if (paramsInfo != null) {
			params.put("params", paramsInfo);
		} else {
			// With no filter, the request covers one month back up to today, with empty department
			// and id filters and isstop set to 0.
			params.put(
					"params",
					"{\"departidEQ\":\"\",\"idEQ\":\"\",\"isstop\":\"0\",\"dateGE\":\""
							+ getThisTime(false) + "\",\"dateLE\":\""
							+ getThisTime(true) + "\"}");
		}
		BaseNet net = new BaseNet(context);
		net.post(Config.getrootpath() + "dailyreport", params,
				new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						String result = Tools.formatString(new String(
								responseBody));
						listView.setRefreshSuccess("加载成功");
						listView.setLoadMoreSuccess();
						// startLoadMore runs before parserResult_Type, so when the first page is
						// also the last, the stopLoadMore made during parsing comes afterwards and
						// holds.
						if (page == 1) {
							listView.startLoadMore();
						}

						parserResult_Type(result, isClean);
					}

					// On failure the refresh and load-more indicators are reset and a toast is shown.
					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						listView.setRefreshSuccess("加载失败");
						listView.setLoadMoreSuccess();
						Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * 解析信息数据.
	 */
	public void parserResult_Type(String result, boolean isclean) {

		isExist = true;

		// Clearing comes before parsing, so a refresh whose body fails to parse leaves the list
		// empty.
		if (isclean) {

			// Clears the list on refresh only; otherwise addAll in the adapter appends the page.
			adapter.clear();
		}

		try {

			JSONObject obj = new JSONObject(result);
			// The page size 30 matches the rows value sent in getReprtInfo, so both must change
			// together.
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			nextPageNum = obj.getInt("page_number") + 1;
			JSONArray jsonArray = obj.getJSONArray("rows");
			System.out.println("结果是++++++++" + jsonArray);

			// An empty page still goes through addAll, which adds nothing, and only a toast
			// reports it.
			if (jsonArray.length() == 0) {

				Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
			}
			// Clearing infos does not remove rows already shown, because the adapter's addAll
			// copies the elements into its own list.
			infos.clear();
			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject infoObj = jsonArray.getJSONObject(i);

				// A row missing any of the five keys throws JSONException, and the catch skips
				// addAll, so none of that page's rows reach the adapter.
				LX_TongJiaShuJu info = new LX_TongJiaShuJu(infoObj
						.getString("id"), infoObj.getString("name"), infoObj
						.getString("yingbao"), infoObj.getString("shibao"),
						infoObj.getString("quebao"));

				infos.add(info);

			}

			adapter.addAll(infos);

			if (allPageNum < nextPageNum) {
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();
			}

		} catch (JSONException e) {
			return;
		}

	}
}
