/*
 * Shows a paged list of stock-out records fetched by POST from the "prdstockout" endpoint, 30 rows
 * per page, with pull-to-refresh, load-more and a detail screen on tap. init wires the list's
 * refresh and load-more callbacks to refresh and loadMore, and both go through getReprtInfo.
 * getReprtInfo sends the request and hands the reply to parserResult. parserResult fills the
 * adapter and updates allPageNum and nextPageNum, which loadMore reads to decide whether to ask
 * for another page. paramsInfo holds the last filter sent, so that load-more and onResume reuse
 * it.
 */
package com.cytatia.production_chuku;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatia.production_chuku.info.Production_ChuKu_info_main_Aty;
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
 * Fragment listing production stock-out orders, 30 rows per page, with pull-to-refresh and
 * load-more. Uses the Context passed to the constructor, or the host activity, for every request.
 */
public class Production_ChuKu_two extends Fragment {
	// 下一页页码
	private int nextPageNum;
	// 总页数
	private int allPageNum = 0;
	private ZrcListView listView;
	/**
	 * Comes from the one-argument constructor, or from the host activity in onCreateView; used for
	 * the dialog, the adapter, the intents and every request.
	 */
	private Context context;
	/**
	 * Filter JSON from the last request; null makes getReprtInfo send its built-in default filter.
	 */
	private String paramsInfo;
	private Production_ChuKu_Adapter_List1 adapter;
	@ViewInject(R.id.nodata)
	private TextView nodata;
	public Production_ChuKu_two() {
	}

	public Production_ChuKu_two(Context context) {
		this.context = context;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The framework re-creates fragments through the no-argument constructor, which leaves
		// context unset.
		if (context == null) {
			context = getActivity();
		}
		View root = inflater.inflate(R.layout.zrclistview_common, container,
				false);
		// Fills the @ViewInject field nodata from root; parserResult dereferences it, so this must
		// run before any response arrives.
		ViewUtils.inject(this, root); // 注入view和事件
		init(root);
		return root;
	}


	public void init(View root) {

		listView = (ZrcListView) root.findViewById(R.id.zrclistview);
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

		adapter = new Production_ChuKu_Adapter_List1(context);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position,
					long id) {
				Production_ChuKu_Model_Info lpm = (Production_ChuKu_Model_Info) parent
						.getAdapter().getItem(position);
				Intent intent = new Intent(context,
						Production_ChuKu_info_main_Aty.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", lpm);// "info"为键名
				intent.putExtras(bundle); // 传递模型对象
				// The detail activity receives the tapped record under "info" and an int extra
				// "type" of 1.
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});

	}

	private void refresh() {
		// Always asks for page 1 with a null filter and clears the list, so a pull-to-refresh also
		// resets paramsInfo to the default filter.
		getReprtInfo(1, null, true);
	}

	private void loadMore() {

		// Example: the server answered page_number 2, so nextPageNum is 3; with allPageNum 3 page
		// 3 is requested, with allPageNum 2 the footer is only marked finished and nothing is
		// sent.
		if (allPageNum >= nextPageNum) {
			getReprtInfo(nextPageNum, paramsInfo, false);
		} else {
			listView.setLoadMoreSuccess();
		}

	}

	// 获取今天的日期，或上月同一天的日期
	private String getThisTime(boolean thislast) {
		Calendar c = Calendar.getInstance();
		String mMonth;

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		if (thislast) {

		} else {
			// 往前推一个月
			c.add(Calendar.MONTH, -1);
		}

		mMonth = df.format(c.getTime());
		return mMonth;
	}

	/*
	 * 获取生产出库单信息
	 */
	public void getReprtInfo(int page, String paramsInfo, boolean isclean){
		// Stored before the request, so a null here drops any earlier filter for later load-more
		// and resume calls too.
		this.paramsInfo=paramsInfo;
		ProgressDialog pb;
		// Modal dialog; both callbacks dismiss it, whatever the outcome.
		pb = ProgressDialog.show(context, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getSPBean");
		params.put("table", "scck");
		params.put("mobile", "true");
		params.put("page", page+"");
		// The 30 rows per page must match the 30 passed to Tools.getPageNum in parserResult, or
		// the page count is wrong.
		params.put("rows", 30);
		if (paramsInfo != null) {
			params.put("params", paramsInfo);
		} else {
			// Default filter: every text field is empty, and isstockoutEQ and spstatusEQ are both
			// "0".
			params.put("params",
					"{\"sonoLIKE\":\"\",\"pronameLIKE\":\"\",\"bomnoEQ\":\"\",\"plannoEQ\":\"\",\"creatorLIKE\":\"\",\"isstockoutEQ\":\"0\",\"spstatusEQ\":\"0\"}");

		}
		new BaseNet(context).post(Config.getrootpath()+"prdstockout", params,new BaseNet.ResultListener() {
			@Override

			public void onSuccess(int statusCode, Header[] headers,
					String responseBody) {
				// Both header and footer states are reset before parsing, whichever one started
				// the request.
				pb.dismiss();
				String result = Tools.formatString(new String(responseBody));
				listView.setRefreshSuccess("加载成功");
				listView.setLoadMoreSuccess();
				if (page == 1) {

					// Re-arms load-more after a first-page load, because parserResult may have
					// stopped it after reaching the last page earlier; parserResult stops it again
					// if page 1 is the only page.
					listView.startLoadMore();
				}

				parserResult(result, isclean);
			}
			@Override
			public void onFail(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				pb.dismiss();
				// On failure the adapter and the page counters stay as they were, so the next
				// load-more asks for the same page.
				listView.setRefreshSuccess("加载失败");
				listView.setLoadMoreSuccess();

			}

		});
	}


	/***
	 * 解析数据
	 * 
	 * @param result
	 * @param isclean
	 */
	public void parserResult(String result, boolean isclean) {

		// Cleared before parsing, so a JSON error after a refresh leaves the list empty.
		if (isclean) {
			adapter.clear();
		}

		try {
			JSONObject obj = new JSONObject(result);
			// Both counters come from the server's reply, not from the page that was requested.
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			nextPageNum = obj.getInt("page_number") + 1;

			Object orderlist = JsonUtil.getJsonValue(result, "rows");
			ArrayList<Production_ChuKu_Model_Info> pxlist = (ArrayList<Production_ChuKu_Model_Info>) JsonUtil
					.jsonToList(JsonUtil.objectToJson(orderlist),
							Production_ChuKu_Model_Info.class);
			if (pxlist.size() == 0) {
				listView.setSelection(0);
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}
			adapter.addAll(pxlist);

			// The last page has been shown: the footer is closed and further load-more gestures
			// stop.
			if (allPageNum < nextPageNum) {
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();

			}

		} catch (JSONException e) {
			// The error is only printed; allPageNum may already hold the new value while
			// nextPageNum keeps the old one.
			e.printStackTrace();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		//刷新
		getReprtInfo(1, paramsInfo, true);
	}
}
