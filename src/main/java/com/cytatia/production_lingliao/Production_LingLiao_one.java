/*
 * Shows a paged list of picking-list records fetched from the server, with pull-to-refresh and
 * load-more. Pull-to-refresh asks for page 1 and clears the adapter. Load-more asks for
 * nextPageNum using the last filter string. parserResult resets allPageNum and nextPageNum from
 * each response, which tells later load-more calls when to stop. Tapping a row opens a detail
 * activity with that row's model passed as a serializable extra. getStockAllCount separately posts
 * a stock-total query and writes the count and money into two text views.
 */
package com.cytatia.production_lingliao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatia.production_lingliao.info.Production_LingLiao_info_main_Aty;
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

public class Production_LingLiao_one extends Fragment {

	/**
	 * Set by the one-argument constructor, otherwise taken from getActivity() in onCreateView. It
	 * must be non-null before init, because the header, footer, adapter and every BaseNet request
	 * use it.
	 */
	private Context context;
	@ViewInject(R.id.nodata)
	private TextView nodata;
	private Production_LingLiao_Adapter_List adapter;
	private int allPageNum;// 总页数
	private int nextPageNum;// 下一页页码
	/**
	 * Filter JSON from the last getReprtInfo call, which loadMore reuses. refresh passes null, so
	 * after a refresh it is null and load-more pages use the default filter.
	 */
	private String paramsInfo;
	private ZrcListView listView;
	@ViewInject(R.id.list_item_tv_1)
	private TextView list_item_tv_1;
	@ViewInject(R.id.list_item_tv_2)
	private TextView list_item_tv_2;
	@ViewInject(R.id.list_item_tv_3)
	private TextView list_item_tv_3;

	public Production_LingLiao_one(Context context) {
		this.context = context;

	}

	public Production_LingLiao_one() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// With the no-argument constructor no context was given, so the hosting activity is used
		// instead.
		if (context == null) {
			context = getActivity();
		}
		View view = inflater.inflate(R.layout.zrclistview_common, container,
				false);

		// Fills the @ViewInject fields from this view. nodata and the list_item_tv fields are
		// touched later in network callbacks, so this must run before init starts the first
		// request.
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

		adapter = new Production_LingLiao_Adapter_List(context);
		listView.setAdapter(adapter);
		// 刷新状态开启
		listView.refresh(); // 代码触发刷新
		
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			
			@Override
			public void onItemClick(ZrcListView parent, View view, int position,
					long id) {
				// The row model is read back from the list's own adapter at the clicked position
				// and handed whole to the detail screen.
				Production_LingLiao_Model_Info model=(Production_LingLiao_Model_Info) parent.getAdapter().getItem(position);
				
				Intent intent = new Intent(context,
						Production_LingLiao_info_main_Aty.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("info", model);
				intent.putExtras(bundle);
				
				startActivity(intent);
				
			}
		});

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
		// For example, if allPageNum is 3 and the last response had page_number 3, nextPageNum is
		// 4. No request is sent, and the footer is only closed.
		if (allPageNum >= nextPageNum) {
			getReprtInfo(nextPageNum, paramsInfo, false);
		} else {

			listView.setLoadMoreSuccess();
		}
	}

	/**
	 * Returns today's date as yyyy-MM-dd, or the date one month earlier when thisMonth is false.
	 * Calendar clamps the day, so March 31 becomes the last day of February.
	 */
	private String getThisTime(boolean thisMonth) {
		Calendar c = Calendar.getInstance();

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		if (!thisMonth) {
			c.add(Calendar.MONTH, -1);
		}

		return df.format(c.getTime());
	}

	/**
	 * 获取领料单信息
	 */
	public void getReprtInfo(final int page, String paramsInfo,
			final boolean isClean) {

		// Stored so that loadMore can request the next page with the same filter.
		this.paramsInfo = paramsInfo;
		RequestParams params = new RequestParams();
		params.put("action", "getBeans");
		params.put("mobile", "true");
		params.put("page", page + "");
		// Page size 30, which must match the 30 that parserResult passes to Tools.getPageNum.
		params.put("rows", 30);

		if (paramsInfo != null) {
			params.put("params", paramsInfo);
		} else {

			params.put(
					"params",
					"{\"bomnoLIKE\":\"\",\"plannoLIKE\":\"\",\"isstockoutEQ\":\"0\",\"proidEQ\":\"\"}");
		}

		new BaseNet(context).post(Config.getrootpath() + "pickinglist", params,
				new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						String text=Tools.formatString(new String(responseBody));
						// Both indicators are closed whichever one started this request.
						listView.setRefreshSuccess("加载成功"); 
						listView.setLoadMoreSuccess(); 
						// After a page-1 load, load-more is started again, since parserResult
						// calls stopLoadMore once the last page has been reached.
						if(page==1){
							listView.startLoadMore();
						}
						parserResult(text, isClean);
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						// On failure only the indicators close; the adapter and page counters keep
						// their previous values.
						listView.setRefreshSuccess("加载失败"); 
						listView.setLoadMoreSuccess();
					}
				});

	}

	public void parserResult(String result, boolean isclean) {
		// Only refresh passes true, so a refresh replaces the list while load-more appends to it.
		if (isclean) {
			adapter.clear();
		}
		JSONObject obj;
		try {
			obj = new JSONObject(result);
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			// The next page is derived from the page number the server reports, not from the page
			// requested.
			nextPageNum = obj.getInt("page_number") + 1;
			Object rows = JsonUtil.getJsonValue(result, "rows");
			ArrayList<Production_LingLiao_Model_Info> mOrderList = (ArrayList<Production_LingLiao_Model_Info>) JsonUtil
					.jsonToList(JsonUtil.objectToJson(rows),
							Production_LingLiao_Model_Info.class);

			// nodata is shown whenever the parsed page is empty, including an empty load-more
			// page.
			if (mOrderList.size() == 0) {

				listView.setSelection(0);
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}
			adapter.addAll(mOrderList);
			// Once past the last page, the footer is closed and load-more is stopped until the
			// next page-1 load.
			if (allPageNum < nextPageNum) {
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void getStockAllCount(String paramsInfo) {

		RequestParams params = new RequestParams();
		params.put("action", "querytotalWlStock");
		params.put("table", "kcxx");
		params.put("mobile", "true");
		if (paramsInfo != null) {
			params.put("params", paramsInfo);
		} else {
			// Default filter covers produce dates from one month ago through today, built by
			// getThisTime.
			params.put(
					"params",
					"{\"storagenameLIKE\":\"\",\"pronameLIKE\":\"\",\"pronoLIKE\":\"\",\"providerLIKE\":\"\",\"producedateGE\":\""
							+ getThisTime(false) + "\",\"producedateLE\":\""
							+ getThisTime(true) + "\"}");
		}

		new BaseNet(context).post(Config.getrootpath() + "stock", params,
				new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {

						try {
							JSONArray jsonArray = new JSONArray(responseBody);
							// Only the first element is read; an empty array leaves both text
							// views unchanged.
							if (jsonArray.length() > 0) {

								JSONObject jsonObject = jsonArray
										.getJSONObject(0);

								list_item_tv_1.setText(JsonUtil
										.getJsonValue(
												JsonUtil.objectToJson(jsonObject
														.toString()),
												"totalcount").toString());
								list_item_tv_3.setText(JsonUtil
										.getJsonValue(
												JsonUtil.objectToJson(jsonObject
														.toString()),
												"totalmoney").toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						LogUtils.i(responseBody);

					}

					// Failure is ignored, so the text views keep their previous values.
					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
					}
				});

	}

}
