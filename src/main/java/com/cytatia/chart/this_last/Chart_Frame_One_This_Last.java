/*
 * Shows the paged, pull-to-refresh list of salespeople's received amounts, 30 rows per page.
 * Pulling to refresh calls getReprtInfo for page 1 and clears the list first. Loading more calls
 * it for nextPageNum, but only while that page is within allPageNum. parserResult updates both
 * counters from each response and appends rows to the adapter. Every request also calls getMoney
 * on the host, so the context must be a Chart_Frame_Main_This_Last or the cast fails.
 */
package com.cytatia.chart.this_last;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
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

public class Chart_Frame_One_This_Last extends Fragment {

	private ZrcListView listView;
	private Chart_Adapter_List_This_Last adapter;
	/**
	 * Both counters are 0 until the first response is parsed; afterwards parserResult keeps them
	 * in step with the server's total and page_number.
	 */
	private int allPageNum, nextPageNum;
	private String paramsInfo;
	private Context context;

	public Chart_Frame_One_This_Last() {
	}

	/**
	 * onAttach later replaces this context with the attached activity, so both constructors end up
	 * using the host.
	 */
	public Chart_Frame_One_This_Last(Context context) {
		this.context = context;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.zrclistview_common, container,
				false);
		init(view);
		return view;
	}

	/*
	 * 控件初始化
	 */
	public void init(View view) {
		listView = (ZrcListView) view.findViewById(R.id.zrclistview);

		// 设置header
		SimpleHeader header = new SimpleHeader(this.context);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);

		listView.setHeadable(header);

		// 设置setFooter
		SimpleFooter footer = new SimpleFooter(this.context);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);

		// 设置item动画
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		// 设置事件监听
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

		// 加载列表信息
		adapter = new Chart_Adapter_List_This_Last(this.context);
		listView.setAdapter(adapter);
		// Calls refresh on the list view right after the adapter is attached.
		listView.refresh();

		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view,
									int position, long id) {
				// A click sends the adapter's whole backing list under "info", whatever the
				// position, to Chart_This_Last.
				Intent intent = new Intent(Chart_Frame_One_This_Last.this.context,
						Chart_This_Last.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", adapter.getAllInfo());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/*
	 * listView刷新操作
	 */
	private void refresh() {
		// Refresh always starts at page 1 with no filter and clears old rows.
		getReprtInfo(1, null, true);
	}

	/*
	 * listView加载更多
	 */
	private void loadMore() {
		// For example, with allPageNum 3 and the last response at page_number 2, nextPageNum is 3
		// and page 3 is requested; after that nextPageNum is 4, so loading ends without a request.
		if (allPageNum >= nextPageNum) {
			getReprtInfo(nextPageNum, paramsInfo, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}

	/*
	 * 网络请求
	 */
	public void getReprtInfo(final int page, String paramsInfo,
			final boolean isClean) {
		((Chart_Frame_Main_This_Last) this.context).getMoney(paramsInfo);
		// Each page request shows its own progress dialog, alongside the one getMoney shows.
		final ProgressDialog pb = ProgressDialog.show(this.context, null, "正在努力加载中...");
		// The filter is stored so loadMore repeats it; a refresh stores null here.
		this.paramsInfo = paramsInfo;

		RequestParams params = new RequestParams();
		params.put("action", "salerReMoneyInTime");
		params.put("mobile", "true");
		params.put("tjlx", "detail");
		params.put("page", page + "");
		// The page size 30 must match the 30 passed to Tools.getPageNum when parsing, or the page
		// count goes out of step.
		params.put("rows", 30);

		if (paramsInfo != null) {
			params.put("params", paramsInfo);
		}
		final String url = Config.getrootpath() + "report";
		BaseNet baseNet = new BaseNet(this.context);
		baseNet.post(url, params, new BaseNet.ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseBody) {
				pb.dismiss();
				String body = Tools.formatString(new String(responseBody));

				listView.setRefreshSuccess("加载成功");
				listView.setLoadMoreSuccess();
				// Load-more is started again only after a first-page response.
				if (page == 1) {
					listView.startLoadMore();
				}
				parserResult(body, isClean);
			}

			@Override
			public void onFail(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				pb.dismiss();
				listView.setRefreshSuccess("加载失败");
				listView.setLoadMoreSuccess();
				new SnackBar((Activity) Chart_Frame_One_This_Last.this.context,
						"服务器连接错误.错误码:" + statusCode, "确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
			}

		});
	}

	/*
	 * 解析json并加载至列表项
	 */
	public void parserResult(String result, boolean isclean) {
		// Clearing before adding makes a refresh replace the rows instead of appending to them.
		if (isclean) {
			adapter.clear();
		}
		JSONObject obj;
		try {
			obj = new JSONObject(result);
			// Both counters are set before the rows are read, so a later parse failure leaves them
			// at their new values.
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			nextPageNum = obj.getInt("page_number") + 1;
			JSONArray jsonArray = obj.getJSONArray("rows");
			ArrayList<Chart_Model_Info_This_Last> infos = new ArrayList<Chart_Model_Info_This_Last>();
			// An empty page scrolls the list back to its first row.
			if (jsonArray.length() == 0) {
				listView.setSelection(0);
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject infoObj = jsonArray.getJSONObject(i);
				Chart_Model_Info_This_Last info = Chart_Json_This_Last.getStock(infoObj);
				infos.add(info);
			}
			adapter.addAll(infos);
			// Once the page after this one would pass the last page, load-more is stopped, so no
			// further page requests are made.
			if (allPageNum < nextPageNum) {
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();
			}
		} catch (JSONException e) {
			new SnackBar((Activity) this.context, "解析错误,请稍后重试.", "确定",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
			e.printStackTrace();
		}
	}
}
