/*
 * Fragment that shows a paged, pull-to-refresh list of purchase records. The records come from the
 * server's "purchase" endpoint with action getBeans. Every load goes through getReprtInfo, which
 * posts the page number, a page size of 30 and a JSON filter string, then hands the response to
 * parserResult. parserResult fills the adapter and records allPageNum and nextPageNum, which
 * loadMore reads to decide whether another page exists. Pull-to-refresh and onResume reload page 1
 * and clear the list, while load-more appends. Tapping a row opens the detail activity with that
 * row's model and type 0.
 */
package com.cytatia.purchase_xinxi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatia.purchase_xinxi.info.Purchase_XinXi_Info_main_Aty;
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
import org.json.JSONException;
import org.json.JSONObject;

import xyz.yhsj.yhutils.tools.string.JsonUtil;

/**
 * 采购单列表
 */
public class Purchase_XinXi_one extends Fragment {

	private ZrcListView listView;
	private Purchase_XinXi_Adapter_List adapter;
	private Context context;

	/**
	 * 没消息提示
	 */
	@ViewInject(R.id.nodata)
	private TextView nodata;
	/**
	 * Set once a response reaches parserResult, so a visibility change triggers a reload only
	 * after a first load has happened.
	 */
	private boolean isExist = false;
	/**
	 * Page count derived from the server's total with 30 rows per page; loadMore compares it with
	 * nextPageNum.
	 */
	private int allPageNum;
	/**
	 * One past the page number the server last reported, so it is the page loadMore asks for next.
	 */
	private int nextPageNum;
	/**
	 * Filter JSON of the last request; null means getReprtInfo builds the default one-month
	 * filter.
	 */
	private String paramsInfo;

	/**
	 * No-argument constructor, used when the framework recreates the fragment; context is then
	 * filled in from the host activity in onCreateView.
	 */
	public Purchase_XinXi_one() {
	}

	/**
	 * A context given here is used in place of getActivity().
	 */
	public Purchase_XinXi_one(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reloads page 1 each time the fragment becomes visible, but only once data has loaded
		// before.
		if (isVisibleToUser && isExist) {
			refresh();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Falls back to the host activity when the no-argument constructor was used.
		if (context == null) {
			context = getActivity();
		}
		View view = inflater.inflate(R.layout.zrclistview_common, container, false);
		// Must run before init so the annotated nodata view is bound before parserResult uses it.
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

		// 表格
		adapter = new Purchase_XinXi_Adapter_List(context, 0);
		listView.setAdapter(adapter);

		// 设置点击事件
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				// The row model is sent as a Serializable extra under "info", with type 0 here and
				// 1 in the approval list.
				Purchase_XinXi_Model_Info item = (Purchase_XinXi_Model_Info) parent.getAdapter().getItem(position);
				Intent intent = new Intent(context, Purchase_XinXi_Info_main_Aty.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", item);
				intent.putExtras(bundle);
				intent.putExtra("type", 0);
				startActivity(intent);

			}
		});
		// Starts a refresh of the list as soon as the view is built.
		listView.refresh();

	}

	/**
	 * 刷新
	 */
	private void refresh() {
		// Uses page 1 with a null filter, so the default date range is rebuilt and the old rows
		// are cleared.
		getReprtInfo(1, null, true);
	}

	/**
	 * 加载更多
	 */
	private void loadMore() {
		// Example: after the server reports page 2, nextPageNum is 3, so page 3 is requested only
		// while allPageNum is at least 3. Otherwise only the footer is reset.
		if (allPageNum >= nextPageNum) {
			getReprtInfo(nextPageNum, paramsInfo, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}

	/**
	 * <li>function:获取日期</li>
	 * 
	 * @param equal true 为当天，false 为一个月前
	 * @return yyyy-MM-dd 格式的日期
	 */
	private String getThisTime(boolean equal) {
		Calendar c = Calendar.getInstance();// 获得当前系统时间
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// Going back one month keeps the day of the month unless that month is shorter, in which
		// case Calendar uses its last day.
		if (!equal)
			c.add(Calendar.MONTH, -1); // 得到前一个月
		return df.format(c.getTime());
	}

	/**
	 * 获取列表信息
	 */
	public void getReprtInfo(final int page, String paramsInfo, final boolean isClean) {
		// Saved before the request so loadMore and onResume repeat the same filter; a null here
		// also drops any earlier filter.
		this.paramsInfo = paramsInfo;
		// Shown for every request and dismissed in both callbacks.
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getBeans");
		params.put("table", "cgd");
		params.put("mobile", "true");
		params.put("page", page + "");
		// The 30 rows per page must match the page size given to getPageNum in parserResult.
		params.put("rows", 30);
		if (paramsInfo != null) {
			params.put("params", paramsInfo);
		} else {
			// Default filter: isvalidEQ 1, an empty purchase-number search, and time from one
			// month ago to today, both in yyyy-MM-dd.
			params.put("params", "{\"isvalidEQ\":\"1\",\"purchasenoLIKE\":\"\",\"timeGE\":\"" + getThisTime(false)
					+ "\",\"timeLE\":\"" + getThisTime(true) + "\"}");
		}

		BaseNet baseNet = new BaseNet(context);
		baseNet.post(Config.getrootpath() + "purchase", params, new BaseNet.ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String str_data) {
				pb.dismiss();
				String data = Tools.formatString(new String(str_data));
				// Both indicators are reset, whichever of refresh or load-more started the
				// request.
				listView.setRefreshSuccess("加载成功");
				listView.setLoadMoreSuccess();
				// A first-page load turns load-more back on, since parserResult may have stopped
				// it on an earlier last page.
				if (page == 1) {
					listView.startLoadMore();
				}
				// isClean is true for page-1 reloads, which replace the list, and false for
				// load-more, which appends.
				parserResult(data, isClean);
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
				pb.dismiss();
				// On failure the rows and page counters are left as they were, so the next
				// load-more asks for the same page again.
				listView.setRefreshSuccess("加载失败");
				listView.setLoadMoreSuccess();
			}
		});
	}

	/**
	 * 解析返回的数据
	 * 
	 * @param result json数据
	 * @param isclean 是否清除现有的列表框
	 */
	public void parserResult(String result, boolean isclean) {
		// Set before parsing, so it becomes true even when the JSON below fails to parse.
		isExist = true;

		if (isclean)
			adapter.clear();
		String orderlist;
		try {
			JSONObject obj = new JSONObject(result);

			// The 30 must stay equal to the rows parameter sent in getReprtInfo.
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			nextPageNum = obj.getInt("page_number") + 1;
			Object order;
			// rows is read again from the raw string and mapped through JSON text into model
			// objects, not taken from obj.
			order = JsonUtil.getJsonValue(result, "rows");
			orderlist = JsonUtil.objectToJson(order);
			ArrayList<Purchase_XinXi_Model_Info> orders = (ArrayList<Purchase_XinXi_Model_Info>) JsonUtil.jsonToList(
					orderlist, Purchase_XinXi_Model_Info.class);
			// An empty page shows the no-data hint and scrolls to the top; a non-empty page hides
			// the hint.
			if (orders.size() == 0) {
				listView.setSelection(0);
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}
			adapter.addAll(orders);
			// Once the next page would be past the last one, the footer is stopped so no further
			// load-more fires.
			if (allPageNum < nextPageNum) {
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();
			}
		} catch (JSONException e) {
			// A malformed response is only logged; if isclean was true, the list has already been
			// emptied.
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads page 1 with the last filter on every resume, including the return from the
		// detail activity.
		getReprtInfo(1, paramsInfo, true);
	}
}
