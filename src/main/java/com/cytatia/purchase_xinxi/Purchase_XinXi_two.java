/*
 * Fragment listing purchase records for approval, fetched from the "purchase" endpoint with action
 * getPurchaseSP. Its default filter is spstatusEQ 0 over the last month. getReprtInfo posts page,
 * a page size of 30 and a filter, and parserResult stores the page counters that loadMore checks
 * before asking for another page. Refresh and onResume replace the list with page 1, and load-more
 * appends pages. There is no visibility hook and no refresh in init, so loading starts from
 * onResume or a pull. Tapping a row opens the detail activity with type 1.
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
 * 采购审批
 */
public class Purchase_XinXi_two extends Fragment {

	private ZrcListView listView;
	private Purchase_XinXi_Adapter_List adapter;
	private Context context;

	/**
	 * 没消息提示
	 */
	@ViewInject(R.id.nodata)
	private TextView nodata;
	/**
	 * Page count computed from the reported total at 30 rows per page; loadMore stops once
	 * nextPageNum passes it.
	 */
	private int allPageNum;
	/**
	 * The server's last page_number plus one, which is the page the next load-more will request.
	 */
	private int nextPageNum;
	/**
	 * Last filter sent; null makes getReprtInfo build the default approval filter.
	 */
	private String paramsInfo;

	/**
	 * Used on framework recreation; context then comes from getActivity() in onCreateView.
	 */
	public Purchase_XinXi_two() {
	}

	/**
	 * Lets the caller supply the context used for dialogs, the adapter and network calls.
	 */
	public Purchase_XinXi_two(Context context) {
		super();
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Without a context from the constructor, the host activity is used.
		if (context == null) {
			context = getActivity();
		}
		View view = inflater.inflate(R.layout.zrclistview_common, container, false);
		// Binds nodata before init and any parsing that changes its visibility.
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
		adapter = new Purchase_XinXi_Adapter_List(context,1);
		listView.setAdapter(adapter);

		// 设置点击事件
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				// The row model is sent as a Serializable extra under "info", with type 1 here and
				// 0 in the purchase-record list.
				Purchase_XinXi_Model_Info item = (Purchase_XinXi_Model_Info) parent.getAdapter().getItem(position);
				Intent intent = new Intent(context, Purchase_XinXi_Info_main_Aty.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", item);
				intent.putExtras(bundle);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});

	}

	/**
	 * 刷新
	 */
	private void refresh() {
		// A pull always resets to page 1 with the default filter and clears the current rows.
		getReprtInfo(1, null, true);
	}

	/**
	 * 加载更多
	 */
	private void loadMore() {
		// Example: after page 1, nextPageNum is 2; if allPageNum is 1, no request is sent and the
		// footer is only reset.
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
		// The start of the range is the same day one month earlier; a day past the end of a
		// shorter month becomes that month's last day.
		if (!equal)
			c.add(Calendar.MONTH, -1); // 得到前一个月
		return df.format(c.getTime());
	}

	/**
	 * 获取列表信息
	 */
	public void getReprtInfo(final int page, String paramsInfo, final boolean isClean) {
		// Stored so that onResume and loadMore repeat the filter.
		this.paramsInfo = paramsInfo;
		// Modal progress dialog, closed in both onSuccess and onFail.
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getPurchaseSP");
		params.put("table", "cgd");
		params.put("mobile", "true");
		params.put("page", page + "");
		// The 30 here is the page size parserResult uses to count pages.
		params.put("rows", 30);
		if (paramsInfo != null) {
			params.put("params", paramsInfo);
		} else {
			// Default approval filter: spstatusEQ 0, an empty purchase-number search, and dates
			// from one month ago to today.
			params.put("params", "{\"purchasenoLIKE\":\"\",\"spstatusEQ\":\"0\",\"timeGE\":\"" + getThisTime(false)
					+ "\",\"timeLE\":\"" + getThisTime(true) + "\"}");
		}

		BaseNet baseNet = new BaseNet(context);
		baseNet.post(Config.getrootpath() + "purchase", params, new BaseNet.ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String str_data) {
				pb.dismiss();
				String data = Tools.formatString(new String(str_data));
				// Success clears both the pull and load-more spinners before parsing.
				listView.setRefreshSuccess("加载成功");
				listView.setLoadMoreSuccess();
				// A fresh first page re-enables load-more, which an earlier last page may have
				// stopped.
				if (page == 1) {
					listView.startLoadMore();
				}
				// isClean decides whether the rows replace the list or are appended to it.
				parserResult(data, isClean);
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
				pb.dismiss();
				// On failure, the list and counters are left unchanged, so a later load-more
				// retries the same page.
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

		// The list is cleared before parsing, so a bad response leaves it empty.
		if (isclean)
			adapter.clear();
		String orderlist;
		try {
			JSONObject obj = new JSONObject(result);

			// The 30 must equal the rows parameter sent in getReprtInfo.
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			nextPageNum = obj.getInt("page_number") + 1;
			Object order;
			// rows is pulled from the raw string and turned into model objects through a JSON
			// round trip.
			order = JsonUtil.getJsonValue(result, "rows");
			orderlist = JsonUtil.objectToJson(order);
			ArrayList<Purchase_XinXi_Model_Info> orders = (ArrayList<Purchase_XinXi_Model_Info>) JsonUtil.jsonToList(
					orderlist, Purchase_XinXi_Model_Info.class);
			// An empty result shows the no-data hint and scrolls to the top; any rows hide it.
			if (orders.size() == 0) {
				listView.setSelection(0);
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}
			adapter.addAll(orders);
			// When no further page exists, the footer is stopped so no more load-more fires.
			if (allPageNum < nextPageNum) {
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();
			}
		} catch (JSONException e) {
			// Parse errors are only logged; paging counters keep whatever was set before the
			// failure.
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads page 1 with the saved filter and replaces the list.
		getReprtInfo(1, paramsInfo, true);
	}
}
