/*
 * Shows a paged, pull-to-refresh list of service questions fetched from the server, and opens a
 * detail screen for the tapped entry. The pull-down and pull-up gestures both go through
 * getReprtInfo, which posts a search with a page number and a JSON filter. parserResult then fills
 * the adapter and updates the two page counters that decide whether load-more keeps going. The
 * last filter passed in is kept so later refreshes and page loads reuse it. Progress dialogs are
 * tracked in a shared list, so either the request callback or onDestroyView dismisses each one,
 * but not both.
 */
package com.cytatia.shouhou;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatia.shouhou.info.ShouHou_info_main_Aty;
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

import xyz.yhsj.yhutils.tools.logutils.LogUtils;
import xyz.yhsj.yhutils.tools.string.JsonUtil;

public class ShouHou_Gl_one extends Fragment  {
	/**
	 * Set by the one-argument constructor, or by onCreateView from the host activity when the
	 * no-argument constructor was used.
	 */
	private Context context;

	@ViewInject(R.id.nodata)
	private TextView nodata;

	private ZrcListView listView;
	private ShouHou_Adapter_List adapter;
	/**
	 * Page count derived from the server's total at 30 rows per page, compared with nextPageNum to
	 * decide whether another page exists.
	 */
	private int allPageNum;
	/**
	 * The server's current page plus one. Both counters start at 0 until a response has been
	 * parsed.
	 */
	private int nextPageNum;
	private String paramsInfo;
	/**
	 * Dialogs still showing. An entry is removed by whichever of the request callback or
	 * onDestroyView reaches it first.
	 */
	private final ArrayList<ProgressDialog> dialogs = new ArrayList<ProgressDialog>();

	
	@ViewInject(R.id.list_item_tv_1)
	private TextView list_item_tv_1;
	@ViewInject(R.id.list_item_tv_2)
	private TextView list_item_tv_2;
	@ViewInject(R.id.list_item_tv_3)
	private TextView list_item_tv_3;

	public ShouHou_Gl_one(Context context) {
		this.context = context;
	}

	/**
	 * The framework re-creates fragments through a public no-argument constructor, so this one
	 * must stay; context is then filled in by onCreateView.
	 */
	public ShouHou_Gl_one() {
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

		// 为listview装配条目进入动画
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		// Both listeners end in getReprtInfo: pull-down asks for page 1 and clears the list, while
		// pull-up appends the next page.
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

		adapter = new ShouHou_Adapter_List(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position,
			        long id) {
				// The tapped model goes to the detail screen as a Serializable extra under the key
				// info.
				ShouHou_Model_Info item = (ShouHou_Model_Info) parent
				        .getAdapter().getItem(position);
				Intent intent = new Intent(context,
				        ShouHou_info_main_Aty.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", item);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		listView.refresh();
	}

	/**
	 * 下拉刷新
	 */
	private void refresh() {
		// The stored search filter is reused; a null one falls back to the default one-month filter.
		getReprtInfo(1, paramsInfo, true);
	}

	/**
	 * 上拉添加数据
	 */
	private void loadMore() {
		// Example: with allPageNum 3 after page 2 arrived, nextPageNum is 3, so page 3 is
		// requested. After page 3 it becomes 4, and the else branch only reports load-more as
		// finished.
		if (allPageNum >= nextPageNum) {
			// 请求下一页
			getReprtInfo(nextPageNum, paramsInfo, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}

	/**
	 * 获取今天或一个月前的日期
	 * 
	 * @param thisMonth 为false时返回一个月前的日期
	 */
	@SuppressLint("SimpleDateFormat")
	private String getThisTime(boolean thisMonth) {
		// Calendar.add rolls the year back when needed, and clamps the day of month when the
		// previous month is shorter.
		Calendar c = Calendar.getInstance();
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		if (!thisMonth)
			c.add(Calendar.MONTH, -1);
		return df.format(c.getTime());
	}

	/**
	 * @Title: getReprtInfo
	 * @Description: 服务请求回执信息查询
	 * @param page
	 */
	public void getReprtInfo(final int page, String paramsInfo,
	        final boolean isClean) {
		// Each call shows its own dialog and dismisses it from its own callback, or when the view
		// is destroyed. Overlapping calls therefore stack dialogs.
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		dialogs.add(pb);
		// Stored before the request is sent, so refresh, loadMore and onResume repeat this same
		// filter.
		this.paramsInfo = paramsInfo;

		String servername = "questions";
		RequestParams params = new RequestParams();
		params.put("action", "searchQusetion");
		params.put("mobile", "true");
		params.put("page", page + "");
		// This page size must match the 30 passed to Tools.getPageNum in parserResult, or the page
		// counters drift from what the server returns.
		params.put("rows", 30);
		if (paramsInfo != null) {
			params.put("params", paramsInfo);
		} else {
			// Without a filter, this searches every handling state submitted between one month ago
			// and today, using the same keys the search screen returns.
			params.put("params",
			        "{\"isdealEQ\":\"\",\"submittimeGE\":\""
			                + getThisTime(false) + "\",\"submittimeLE\":\""
			                + getThisTime(true) + "\"}");
		}
		new BaseNet(context).post(Config.getrootpath() + servername, params,
		        new BaseNet.ResultListener() {
			        @Override
			        public void onSuccess(int statusCode, Header[] headers,
			                String responseBody) {
				        // remove returns false once onDestroyView has already dismissed and
				        // cleared this dialog, so it is not dismissed twice.
				        if (dialogs.remove(pb)) {
					        pb.dismiss();
				        }
				        String content = Tools.formatString(new String(
				                responseBody));
				        listView.setRefreshSuccess("加载成功");
				        listView.setLoadMoreSuccess();
				        // Load-more is re-enabled after a first page and before parserResult runs,
				        // so the stopLoadMore there wins when all rows fit on one page.
				        if (page == 1) {
					        listView.startLoadMore();
				        }
				        parserResult(content, isClean);
			        }

			        @Override
			        public void onFail(int statusCode, Header[] headers,
			                byte[] responseBody, Throwable error) {
				        if (dialogs.remove(pb)) {
					        pb.dismiss();
				        }
				        // Failure leaves the adapter contents and page counters untouched and only
				        // ends both indicators.
				        listView.setRefreshSuccess("加载失败");
				        listView.setLoadMoreSuccess();
			        }
		        });
	}

	/**
	 * 解析数据
	 * 
	 * @param result
	 * @param isclean
	 */
	public void parserResult(String result, boolean isclean) {
		// Clearing happens before parsing, so a refresh whose response fails to parse leaves the
		// list empty.
		if (isclean) {
			adapter.clear();
		}
		try {
			JSONObject obj = new JSONObject(result);
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			// The page just returned plus one, so after page 1 the next request asks for page 2.
			nextPageNum = obj.getInt("page_number") + 1;

			Object orderlist = JsonUtil.getJsonValue(result, "rows");
			ArrayList<ShouHou_Model_Info> orders = (ArrayList<ShouHou_Model_Info>) JsonUtil
			        .jsonToList(JsonUtil.objectToJson(orderlist),
			                ShouHou_Model_Info.class);

			// An empty page shows the no-data text and scrolls to the top; any non-empty page
			// hides it.
			if (orders.size() == 0) {
				listView.setSelection(0);
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}
			adapter.addAll(orders);

			// Once the next page would exceed the page count, load-more is stopped until a later
			// first page re-enables it in the success callback.
			if (allPageNum < nextPageNum) {
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Independent of the list, this posts a stock total query using the given filter. The default
	 * filter has empty name, product and provider matches and a production date in the last month.
	 */
	public void getStockAllCount(String paramsInfo) {
		RequestParams params = new RequestParams();
		params.put("action", "querytotalWlStock");
		params.put("table", "kcxx");
		params.put("mobile", "true");
		if (paramsInfo != null) {
			params.put("params", paramsInfo);
		} else {
			params.put(
			        "params",
			        "{\"storagenameLIKE\":\""
			                + ""
			                + "\",\"pronameLIKE\":\""
			                + ""
			                + "\",\"pronoLIKE\":\""
			                + ""
			                + "\",\"providerLIKE\":\""
			                + ""
			                + "\",\"producedateGE\":\""
			                + getThisTime(false)
			                + "\",\"producedateLE\":\""
			                + getThisTime(true) + "\"}");
		}

		new BaseNet(context).post(Config.getrootpath() + "stock", params,
		        new BaseNet.ResultListener() {

			        @Override
			        public void onSuccess(int statusCode, Header[] headers,
			                String responseBody) {
				        try {
					        // Expects a JSON array and reads only its first object. An empty array
					        // or a failed request leaves the totals unchanged.
					        JSONArray jsonArray = new JSONArray(responseBody);
					        if (jsonArray.length() > 0) {
						        JSONObject object = (JSONObject) jsonArray
						                .getJSONObject(0);
						        list_item_tv_1.setText(JsonUtil.getJsonValue(
						                JsonUtil.objectToJson(object.toString()),
						                "totalcount").toString());
						        list_item_tv_3.setText(JsonUtil.getJsonValue(
						                JsonUtil.objectToJson(object.toString()),
						                "totalmoney").toString());
					        }
				        } catch (JSONException e) {
					        e.printStackTrace();
				        }
				        LogUtils.i(responseBody);
			        }

			        @Override
			        public void onFail(int statusCode, Header[] headers,
			                byte[] responseBody, Throwable error) {
			        }
		        });
	}

	@Override
	public void onDestroyView() {
		// Dismisses each dialog whose request has not answered yet, then clears the list so late
		// callbacks skip their own dismiss.
		for (ProgressDialog d : dialogs) {
			d.dismiss();
		}
		dialogs.clear();
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads page 1 with the stored filter each time the fragment resumes, replacing what is
		// shown.
		getReprtInfo(1, paramsInfo, true);
	}

}
