/*
 * List fragment that pages production plans from the production endpoint (action
 * getPlanPhoneBeans) into a pull-to-refresh ZrcListView, 30 rows a page. Pulling down calls
 * refresh, which loads page 1 with the default filter. Reaching the bottom calls loadMore, which
 * requests nextPageNum with the last filter until that passes allPageNum. getReprtInfo sends each
 * request and stores its filter, and parserResult updates the paging state and replaces or extends
 * the adapter's rows. onResume reloads page 1 with the stored filter, and tapping a row opens the
 * detail activity with type 0.
 */
package com.cytatia.production_jihua;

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

import com.cytatia.production_jihua.info.Production_JiHua_Info_main_Aty;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.BaseNet.ResultListener;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.zrclistview.SimpleFooter;
import com.yh.materialdesign.zrclistview.SimpleHeader;
import com.yh.materialdesign.zrclistview.ZrcListView;
import com.yh.materialdesign.zrclistview.ZrcListView.OnItemClickListener;
import com.yh.materialdesign.zrclistview.ZrcListView.OnStartListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.yhsj.yhutils.tools.string.JsonUtil;

/**
 * Takes its Context in the constructor, or from its activity when the system recreates it; the
 * lint check is suppressed for the constructor with arguments.
 */
@SuppressLint("ValidFragment")
public class Production_JiHua_one extends Fragment {
	/**
	 * Set by the constructor with arguments, or taken from getActivity in onCreateView when the
	 * no-argument constructor was used.
	 */
	private Context context;
	private ZrcListView listView;
	@ViewInject(R.id.nodata)
	private TextView nodata;
	/**
	 * Filter JSON of the last request; null selects the built-in default. refresh passes null, so
	 * a pull-down drops any search filter for later loadMore and onResume calls.
	 */
	private String paramsInfo;
	/**
	 * Paging state from the last parsed response. For example, if page 2 comes back with
	 * page_number 2, nextPageNum becomes 3, and loadMore fetches page 3 only while allPageNum is
	 * at least 3.
	 */
	private int allPageNum, nextPageNum;
	private Production_JiHua_Adapter_List adapter;
	public Production_JiHua_one() {
	}

	public Production_JiHua_one(Context context) {
		this.context = context;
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
		// Injection must come before init, because parserResult writes to the injected nodata
		// view.
		ViewUtils.inject(this, view);
		init(view);
		return view;
	}
	public void init(View view) {
		listView = (ZrcListView) view.findViewById(R.id.zrclistview);
		// 设置下拉刷新的样式
		SimpleHeader header = new SimpleHeader(context);
		header.setTextColor(0xff0066AA);
		header.setCircleColor(0xff33BBEE);
		listView.setHeadable(header);
		// 设置加载更多的样式
		SimpleFooter footer = new SimpleFooter(context);
		footer.setCircleColor(0xff33BBEE);
		listView.setFootable(footer);
		// 设置列表项出现动画
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
		listView.setOnRefreshStartListener(new OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}
		});
		listView.setOnLoadMoreStartListener(new OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});
		adapter = new Production_JiHua_Adapter_List(context,0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {
				Production_JiHua_Model_Info order = (Production_JiHua_Model_Info) parent.getAdapter().getItem(position);
				Intent intent = new Intent(context,
						Production_JiHua_Info_main_Aty.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", order);
				intent.putExtras(bundle);
				// The row travels as Serializable under "info"; type 0 tells the detail screen
				// that this list opened it, where the pending list sends 1.
				intent.putExtra("type", 0);
				startActivity(intent);
			}
		});
		listView.refresh();
	}
	private void refresh() {
		getReprtInfo(1, null, true);
	}
	private void loadMore() {
		// Past the last page, the footer's loading state is ended and no request is sent.
		if (allPageNum >= nextPageNum) {
			getReprtInfo(nextPageNum, paramsInfo, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}
	/**
	 * Returns today as yyyy-MM-dd when flag is true, and the same day one month earlier when it is
	 * false. Calendar clamps the day, so the 31st becomes the last day of a shorter previous
	 * month.
	 */
	private String getThisTime(boolean flag) {
		Calendar c = Calendar.getInstance();
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		if (!flag) {
			c.add(Calendar.MONTH, -1);
		}
		return df.format(c.getTime());
	}

	public void getReprtInfo(int page, String paramsInfo, final boolean isClean) {
		// Stored before the request, including null, so this call's filter is what loadMore and
		// onResume repeat.
		this.paramsInfo = paramsInfo;
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getPlanPhoneBeans");
		params.put("table", "scjh");
		params.put("mobile", "true");
		params.put("page", page + "");
		// Must match the 30 passed to Tools.getPageNum in parserResult, so that the page count
		// agrees with the rows per page.
		params.put("rows", 30);
		if (paramsInfo != null) {
			params.put("params", paramsInfo);
		} else {
			// Default filter: only plans with isvalid "1", dated from one month ago to today, with
			// empty plan number, product and creator filters.
			params.put(
					"params",
					"{" + "\"isvalidEQ\":\"1\"," + "\"plannoLIKE\":\"\","
							+ "\"proidEQ\":\"\"," + "\"creatoridEQ\":\"\","
							+ "\"plantimeGE\":\"" + this.getThisTime(false)
							+ "\"," + "\"plantimeLE\":\""
							+ this.getThisTime(true) + "\"" + "}");
		}
		BaseNet baseNet = new BaseNet(context);
		baseNet.post(Config.getrootpath() + "production", params,
				new ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String response) {
						pb.dismiss();
						response = Tools.formatString(new String(response));
						listView.setRefreshSuccess("加载成功");
						listView.setLoadMoreSuccess();
						// A first-page load re-enables the load-more footer, which parserResult
						// stops again when no further page exists.
						if (page == 1)
							listView.startLoadMore();
						parserResult(response, isClean);
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] errorResponse, Throwable e) {
						pb.dismiss();
						// On failure, the rows and the paging state stay as they were.
						listView.setRefreshSuccess("加载失败");
						listView.setLoadMoreSuccess();
					}
				});
	}
	public void parserResult(String result, boolean isclean) {
		if (isclean) {
			adapter.clear();
		}
		try {
			JSONObject obj = new JSONObject(result);
			// Both total and page_number must be present. If either is missing, the JSONException
			// is caught, and after a clean load the list stays empty.
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			nextPageNum = obj.getInt("page_number") + 1;
			Object object = JsonUtil.getJsonValue(result, "rows");
			ArrayList<Production_JiHua_Model_Info> list = (ArrayList<Production_JiHua_Model_Info>) JsonUtil
					.jsonToList(JsonUtil.objectToJson(object),
							Production_JiHua_Model_Info.class);

			if (list.size() == 0) {
				listView.setSelection(0);
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}
			adapter.addAll(list);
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
		// Coming back to this fragment rebuilds the list from page 1 while keeping the last
		// filter.
		getReprtInfo(1, paramsInfo, true);
	}
}
