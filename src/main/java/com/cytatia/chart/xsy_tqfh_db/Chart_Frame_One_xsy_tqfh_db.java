/*
 * Shows a pull-to-refresh, load-more list of salesperson shipment summaries, fetched 30 rows per
 * page from the report endpoint. getReprtInfo drives every load. It first makes the host activity
 * refresh its totals line, then posts the page request. On success it passes the body to
 * parserResult, which updates the page counters and adds the parsed records, clearing the list
 * first on a fresh load. refresh always reloads page 1 with no filter, while loadMore reuses the
 * filter kept from the last getReprtInfo call. context is cast to the main activity, so the
 * fragment only works inside it.
 */
package com.cytatia.chart.xsy_tqfh_db;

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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chart_Frame_One_xsy_tqfh_db extends Fragment {

	private ZrcListView listView;

	private Chart_Adapter_List_xsy_tqfh_db adapter;

	/**
	 * Total page count from the last response. Together with nextPageNum it decides whether
	 * loadMore fetches again.
	 */
	private int allPageNum;

	/**
	 * Number of the page after the one the server last returned.
	 */
	private int nextPageNum;

	private String paramsInfo;

	private Context context;

	/**
	 * Whatever context is passed here is replaced by getActivity() once the view is created.
	 */
	public Chart_Frame_One_xsy_tqfh_db(Context context) {
		this.context = context;
	}

	/**
	 * Android re-creates fragments through a public no-argument constructor, so this one must
	 * exist.
	 */
	public Chart_Frame_One_xsy_tqfh_db() {
	}

	/**
	 * Returns the adapter's live list, not a copy.
	 */
	public List<Chart_Model_Info_xsy_tqfh_db> shuju() {
		return adapter.getAllInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.zrclistview_common, container,
				false);
		// Set before init so that the header, footer and adapter are built with the attached
		// activity.
		context = getActivity();
		init(view);
		return view;
	}

	@SuppressWarnings("unchecked")
	public void init(View view) {
		listView = (ZrcListView) view.findViewById(R.id.zrclistview);

		// 设置下拉刷新的样式（可选）
		SimpleHeader header = new SimpleHeader(context);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		// 设置加载更多的样式（可选）
		SimpleFooter footer = new SimpleFooter(context);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);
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
		adapter = new Chart_Adapter_List_xsy_tqfh_db(context);
		listView.setAdapter(adapter);
		listView.refresh();

		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {
				// Wraps the tapped record in a new one-item list, so the chart activity receives
				// the same list type under info as from the main activity's tv_paiming view.
				ArrayList<Chart_Model_Info_xsy_tqfh_db> customers = new ArrayList<Chart_Model_Info_xsy_tqfh_db>();
				customers.add(adapter.getAllInfo().get(position));
				Intent intent = new Intent(context,
						Chart_xsy_tqfh_db.class);

				Bundle bundle = new Bundle();
				bundle.putSerializable("info", customers);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
	}

	/**
	 * 刷新
	 */
	private void refresh() {
		// Passing null clears the stored filter, so after a pull-to-refresh later pages use the
		// default date range.
		getReprtInfo(1, null, true);
	}

	/**
	 * 加载更多
	 */
	private void loadMore() {
		// Example: with allPageNum 3, once page 2 is parsed nextPageNum is 3 and page 3 is
		// fetched. After page 3, nextPageNum is 4, so only the spinner is ended.
		if (allPageNum >= nextPageNum) {
			getReprtInfo(nextPageNum, paramsInfo, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}

	/**
	 * 获取近期时间
	 */
	private String getThisTime(boolean thisMonth) {

		// Returns today as yyyy-MM-dd, or the same day one month earlier. Calendar.add clamps the
		// day, so March 31 becomes the last day of February.
		Calendar c = Calendar.getInstance();
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		// 如果不是今月
		if (!thisMonth) {
			// 今月减1
			c.add(Calendar.MONTH, -1);
		}

		return df.format(c.getTime());
	}

	/**
	 * 
	 * @param page
	 *            页码
	 * @param paramsInfo
	 *            子检索
	 * @param isClean
	 *            是否清空列表
	 */
	public void getReprtInfo(final int page, String paramsInfo,
			final boolean isClean) {
		// Without a filter, the totals request uses the same last-month-to-today range as the
		// default list query.
		if (paramsInfo != null) {
			((Chart_Frame_Main_xsy_tqfh_db) context).getMoney(paramsInfo);
		} else {
			((Chart_Frame_Main_xsy_tqfh_db) context).getMoney("{\"dateGE\":\""
					+ getThisTime(false) + "\",\"dateLE\":\""
					+ getThisTime(true) + "\"}");
		}
		final ProgressDialog pb = ProgressDialog.show(context, null,
				"正在努力加载中...");
		// Stored before the request so that loadMore repeats the same filter, including null.
		this.paramsInfo = paramsInfo;
		RequestParams params = new RequestParams();
		params.put("action", "salerShipsTotale");
		params.put("mobile", "true");
		params.put("page", page + "");
		// Must match the 30 used in parserResult's page count, or the count of pages would be
		// wrong.
		params.put("rows", 30);
		// The default date range is sent unless a filter is given, in which case the next put
		// replaces the params value.
		params.put("params", "{\"dateGE\":\"" + getThisTime(false)
				+ "\",\"dateLE\":\"" + getThisTime(true) + "\"}");
		if (paramsInfo != null) {
			params.put("params", paramsInfo);
		}
		new BaseNet(context).post(Config.getrootpath() + "report", params,
				new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						String body = Tools
								.formatString(new String(responseBody));
						// Both the refresh and the load-more indicators are ended, whichever of
						// the two started this request.
						listView.setRefreshSuccess("加载成功");
						listView.setLoadMoreSuccess();
						// A first-page load calls startLoadMore, which pairs with the stopLoadMore
						// that parserResult calls once the last page has been read.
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
						new SnackBar((Activity) context, "服务器连接错误.错误码:"
								+ statusCode, "确定", new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {

							}
						}).show();
					}
				});

	}

	/**
	 * 解析查询结果
	 * 
	 * @param result
	 * @param isclean
	 */
	public void parserResult(String result, boolean isclean) {
		// The list is cleared before parsing, so a fresh load that fails to parse leaves the list
		// empty.
		if (isclean)
			adapter.clear();
		try {
			JSONObject obj = new JSONObject(result);
			// A missing total, page_number or rows key throws a JSONException and shows the
			// parse-error snackbar, which leaves the page counters partly updated.
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			nextPageNum = obj.getInt("page_number") + 1;
			JSONArray jsonArray = obj.getJSONArray("rows");
			ArrayList<Chart_Model_Info_xsy_tqfh_db> infos = new ArrayList<Chart_Model_Info_xsy_tqfh_db>();
			// An empty page scrolls the list back to the top.
			if (jsonArray.length() == 0) {
				listView.setSelection(0);
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject infoObj = jsonArray.getJSONObject(i);
				Chart_Model_Info_xsy_tqfh_db info = Chart_Json_xsy_tqfh_db
						.getStock(infoObj);
				infos.add(info);
			}
			adapter.addAll(infos);
			// When no page is left, the load-more footer is ended and stopped until a later
			// first-page load.
			if (allPageNum < nextPageNum) {
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();
			}
		} catch (JSONException e) {
			new SnackBar((Activity) context, "解析错误,请稍后重试.", "确定",
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

						}
					}).show();
			e.printStackTrace();
		}
	}

}
