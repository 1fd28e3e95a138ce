/*
 * Shows a paged, pull-to-refresh list of supplier records fetched from the server's purchase
 * endpoint. A refresh or load-more request posts a page number with 30 rows per page. The
 * response's total and page_number then set allPageNum and nextPageNum, which loadMore checks
 * before asking for another page. The adapter is cleared on refresh and appended to for later
 * pages. Tapping a row opens a detail screen for that record; page 1 is reloaded on resume and,
 * once a response has been parsed, whenever the fragment becomes visible.
 */
package com.cytatia.gongys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import org.json.JSONException;
import org.json.JSONObject;

import xyz.yhsj.yhutils.tools.string.JsonUtil;

public class GongYS_Frame_One extends Fragment {
	@ViewInject(R.id.nodata)
	private TextView nodata;
	private ZrcListView listView;
	private GongYS_Adapter_List adapter;// 数据
	private int allPageNum;// 需要加载的页面数
	private int nextPageNum;// 下一页
	private String paramsInfo;// 加载的数据,作为页面刷新时重复加载数据的
	private Context context;// 上下文
	/**
	 * Set to true by the first parserResult call. Until then, visibility changes do not start a
	 * refresh.
	 */
	private boolean isExist = false;// 判断Fragment是否在加载状态

	public GongYS_Frame_One() {
	}

	public GongYS_Frame_One(Context context) {
		this.context = context;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// setUserVisibleHint can arrive before onCreateView. Waiting for isExist means the list
		// view and adapter built in init already exist when refresh runs.
		if (isVisibleToUser && isExist) {
			this.refresh();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The no-argument constructor leaves context null, so the hosting activity is used
		// instead.
		if (context == null) {
			context = getActivity();
		}
		View view = inflater.inflate(R.layout.zrclistview_common, container, false);
		// Fills the @ViewInject fields such as nodata from the inflated view. This must happen
		// before any response is parsed, because parserResult toggles nodata.
		ViewUtils.inject(this, view);
		this.init(view);
		return view;
	}

	/**
	 * view加载完毕，开始加载
	 * 
	 * @param view
	 */
	public void init(View view) {

		this.listView = (ZrcListView) view.findViewById(R.id.zrclistview);

		// 设置下拉刷新Header
		final SimpleHeader header = new SimpleHeader(context);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		// 设置加载更多Footer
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

		// 设置适配器
		adapter = new GongYS_Adapter_List(context, 0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				GongYS_Model_Info item = (GongYS_Model_Info) parent.getAdapter().getItem(position);
				// 跳转详情页面
				Intent intent = new Intent(context, GongYS_Info_Main_Aty.class);
				Bundle bundle = new Bundle();
				// The tapped record travels to the detail screen as a Serializable extra under
				// "info", with "type" set to 0.
				bundle.putSerializable("info", item);
				intent.putExtras(bundle);
				intent.putExtra("type", 0);
				startActivity(intent);
			}
		});

		// 自动刷新
		listView.refresh();
	}

	/**
	 * 刷新
	 */
	private void refresh() {
		// Asking for page 1 with null parameters also clears the stored search, because
		// getReprtInfo overwrites paramsInfo.
		this.getReprtInfo(1, null, true);
	}

	/**
	 * 加载更多
	 */
	private void loadMore() {
		// Example: if the total gives allPageNum 3 and page 2 was the last parsed, nextPageNum is
		// 3 and page 3 is requested. Once nextPageNum reaches 4, only the footer is reset.
		if (allPageNum >= nextPageNum) {
			this.getReprtInfo(nextPageNum, paramsInfo, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}

	/**
	 * 获取报表数据
	 * 
	 * @param page
	 *            页数
	 * @param paramsInfo
	 *            搜索的参数
	 * @param isClean
	 *            是否是清空列表后重新添加数据
	 */
	public void getReprtInfo(final int page, String paramsInfo, final boolean isClean) {
		// Stored so that load-more pages repeat the same search and onResume reloads with it.
		this.paramsInfo = paramsInfo;
		// The modal dialog is dismissed in both callbacks, so it stays up until the request
		// answers.
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中..."); // 提示对话框
		RequestParams params = new RequestParams();
		params.put("action", "getBeans");
		params.put("table", "gys");
		params.put("page", page + "");
		// Must match the 30 passed to Tools.getPageNum in parserResult, or the page count will not
		// agree with the rows the server sends.
		params.put("rows", 30); // 每页显示数据量
		if (paramsInfo != null) { // 判断是否包含搜索参数
			params.put("params", paramsInfo);
		}
		BaseNet net = new BaseNet(context);
		net.post(Config.getrootpath() + "purchase",
				params, new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseBody) {
						pb.dismiss();
						String result = Tools.formatString(new String(responseBody));
						listView.setRefreshSuccess("加载成功");
						listView.setLoadMoreSuccess();
						// After page 1 the footer's load-more is switched on. parserResult may
						// switch it off again when no further page exists.
						if (page == 1) {
							listView.startLoadMore();
						}
						parserResult(result, isClean);
					}

					@Override
					public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						// On failure the adapter and page counters keep their earlier values; only
						// the refresh and load-more indicators are reset.
						pb.dismiss();
						listView.setRefreshSuccess("加载失败");
						listView.setLoadMoreSuccess();
					}
				});
	}

	/**
	 * 解析返回数据
	 * 
	 * @param result
	 * @param isclean
	 */
	public void parserResult(String result, boolean isclean) {
		// Marks the fragment as loaded, which enables refreshing on later visibility changes.
		isExist = true;
		// The list is cleared before the JSON is parsed, so a refresh whose response fails to
		// parse leaves the list empty.
		if (isclean)
			adapter.clear();
		try {
			JSONObject obj = new JSONObject(result);
			int allOrdersNum = obj.getInt("total");
			allPageNum = Tools.getPageNum(allOrdersNum, 30);
			// The next page comes from the page number the server reports plus one, not from the
			// page that was requested.
			nextPageNum = obj.getInt("page_number") + 1;
			Object orderlist = JsonUtil.getJsonValue(result, "rows");
			ArrayList<GongYS_Model_Info> orders = (ArrayList<GongYS_Model_Info>) JsonUtil.jsonToList(JsonUtil.objectToJson(orderlist),
					GongYS_Model_Info.class);
			// An empty response scrolls to the top and shows the no-data label; any rows returned
			// hide it.
			if (orders.size() == 0) {
				listView.setSelection(0);
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}
			adapter.addAll(orders);
			// When the page just added was the last one, the footer is reset and load-more is
			// stopped, so reaching the end no longer requests pages.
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
		// Each resume reloads page 1 with the stored search and replaces the list, so returning
		// from the detail screen shows fresh data.
		getReprtInfo(1, paramsInfo, true);
	}

}
