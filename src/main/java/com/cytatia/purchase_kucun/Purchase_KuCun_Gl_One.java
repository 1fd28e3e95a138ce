/*
 * Shows a paged, pull-to-refresh stock list for one product id, with summary totals above it.
 * getReprtInfo posts a "queryWlStock" request for a page of 30 rows and also calls
 * getStockAllCount, which posts "querytotalWlStock" to fill the totals. parserResult turns the
 * reply into models through Purchase_Json and appends them to the adapter. The last filter string
 * and the page counters are shared between these methods, so loadMore goes on with the filter used
 * last.
 */
package com.cytatia.purchase_kucun;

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

public class Purchase_KuCun_Gl_One extends Fragment {

	/**
	 * nextPageNum is the server's page_number plus one, and allPageNum is the page count for 30
	 * rows per page. parserResult sets both; they are 0 until the first reply.
	 */
	private int nextPageNum, allPageNum;

	private ZrcListView listView;
	private Context context;

	/**
	 * Filter string from the last getReprtInfo call; null selects the default query.
	 */
	private String paramsInfo;

	@ViewInject(R.id.nodata)
	private TextView nodata;

	private Purchase_Adapter_List adapter;
	@ViewInject(R.id.list_item_tv_1)
	private TextView list_item_tv_1;
	@ViewInject(R.id.list_item_tv_2)
	private TextView list_item_tv_2;
	@ViewInject(R.id.list_item_tv_3)
	private TextView list_item_tv_3;

	/**
	 * Product id sent as proidss in the default page query; it stays null with the other
	 * constructors.
	 */
	private String proidString;

	public Purchase_KuCun_Gl_One() {
	}

	public Purchase_KuCun_Gl_One(Context context) {
		this.context = context;
	}

	public Purchase_KuCun_Gl_One(Context context, String proid) {
		this.context = context;
		this.proidString = proid;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Falls back to the host activity when the fragment was built with the no-argument
		// constructor.
		if (context == null) {
			context = getActivity();
		}
		View view = inflater.inflate(R.layout.purchase_kucun_list, container,
				false);

		// Fills the @ViewInject fields from the inflated view. It must run before init and before
		// any network callback writes to those fields.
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

		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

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

		adapter = new Purchase_Adapter_List(context);
		listView.setAdapter(adapter);

		// Starts the refresh listener, which loads the first page.
		listView.refresh();

		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				// The clicked model is passed to the detail screen under "info" as a Serializable.
				Purchase_Model_Info obj = (Purchase_Model_Info) parent.getAdapter().getItem(
						position);

				Intent intent = new Intent(context,
						Purchase_info_main_Aty.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", obj);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	private void refresh() {
		// A pull-to-refresh drops any filter set from the activity and reloads page 1, clearing
		// the rows shown.
		getReprtInfo(1, null, true);
	}

	private void loadMore() {
		// After page 1 arrives, nextPageNum is 2. While allPageNum is at least that, the next page
		// is fetched with the stored filter and appended; otherwise only the footer spinner is
		// stopped.
		if (allPageNum >= nextPageNum) {
			getReprtInfo(nextPageNum, paramsInfo, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}

	/**
	 * Returns today as yyyy-MM-dd, or the same day one month earlier when false. Calendar clamps
	 * the day to the last day of a shorter month.
	 */
	private String getThisTime(boolean thisMonth) {
		Calendar c = Calendar.getInstance();
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		if (!thisMonth) {
			c.add(Calendar.MONTH, -1);
		}
		String date = df.format(c.getTime());
		return date;
	}

	public void getReprtInfo(final int page, String paramsInfo,
			final boolean isClean) {
		// Stored before the request so that loadMore reuses it; a refresh stores null here.
		this.paramsInfo = paramsInfo;

		// The totals request is sent alongside the page request, with the same filter.
		getStockAllCount(paramsInfo);

		RequestParams params = new RequestParams();
		params.put("action", "queryWlStock");
		params.put("table", "kcxx");
		params.put("mobile", "true");
		// The page is sent as a string. The 30 rows must match the 30 used for the page count in
		// parserResult.
		params.put("page", page + "");
		params.put("rows", 30);
		if (paramsInfo != null) {
			params.put("params", paramsInfo);
		} else {
			// producedateGE 生产日期大于等于
			// producedateLE 生产日期小于等于
			params.put("params", "{\"storagenameLIKE\":\"\","
					+ "\"pronameLIKE\":\"\"," + "\"pronoLIKE\":\"\","
					+ "\"providerLIKE\":\"\"," + "\"producedateGE\":\"" + ""
					+ "\"," + "\"producedateLE\":\"" + "" + "\","
					+ "\"proidss\":\"" + proidString + "\"}");
		}

		new BaseNet(context).post(Config.getrootpath() + "stock", params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						final String body = Tools.formatString(new String(
								responseBody));
						listView.setRefreshSuccess("加载成功");
						listView.setLoadMoreSuccess();

						// After the first page, footer loading is turned on so that later pages
						// can be fetched.
						if (page == 1) {
							listView.startLoadMore();
						}

						parserResult(body, isClean);
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, final Throwable error) {
						// On failure the rows shown are kept and both spinners stop.
						listView.setRefreshSuccess("加载失败");
						listView.setLoadMoreSuccess();
					}
				});
	}

	public void parserResult(String result, boolean isclean) {

		// isclean is true for page-1 loads, so old rows are removed before the new ones are
		// appended.
		if (isclean) {
			adapter.clear();
		}

		try {
			JSONObject obj = new JSONObject(result);

			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			nextPageNum = obj.getInt("page_number") + 1;

			JSONArray jsonArray = obj.getJSONArray("rows");
			// An empty rows array shows the nodata view and scrolls the list to the top.
			if (jsonArray.length() == 0) {
				listView.setSelection(0);
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}
			JSONObject infoObj;

			ArrayList<Purchase_Model_Info> infos = new ArrayList<Purchase_Model_Info>();
			for (int i = 0; i < jsonArray.length(); i++) {
				infoObj = jsonArray.getJSONObject(i);
				Purchase_Model_Info info = Purchase_Json.getStock(infoObj);
				infos.add(info);
			}

			adapter.addAll(infos);

			// When no further page exists, stopLoadMore turns off footer loading.
			if (allPageNum < nextPageNum) {
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();
			}
		} catch (JSONException e) {
			// A malformed reply is only logged. If isclean was true, the list was already emptied
			// above.
			e.printStackTrace();
		}
	}

	/***
	 * 统计总库存
	 * 
	 * @param paramsInfo
	 */
	public void getStockAllCount(String paramsInfo) {
		RequestParams params = new RequestParams();
		params.put("action", "querytotalWlStock");
		params.put("table", "kcxx");
		params.put("mobile", "true");
		if (paramsInfo != null) {
			params.put("params", paramsInfo);
		} else {
			// Default totals filter: production date from one month ago up to today. Unlike the
			// page query, it does not include proidss.
			params.put("params", "{\"storagenameLIKE\":\"" + ""
					+ "\"," + "\"pronameLIKE\":\"" + ""
					+ "\"," + "\"pronoLIKE\":\"" + ""
					+ "\"," + "\"providerLIKE\":\"" + ""
					+ "\"," + "\"producedateGE\":\"" + getThisTime(false)
					+ "\"," + "\"producedateLE\":\"" + getThisTime(true)
					+ "\"}");
		}
		new BaseNet(context).post(Config.getrootpath() + "stock", params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						try {
							// The reply is read as a JSON array, and only its first element is
							// used: totalcount goes to list_item_tv_1 and totalmoney to
							// list_item_tv_3.
							JSONArray jsonArray = new JSONArray(responseBody);
							if (jsonArray.length() > 0) {
								JSONObject object = jsonArray.getJSONObject(0);
								list_item_tv_1.setText(JsonUtil
										.getJsonValue(JsonUtil
												.objectToJson(object.toString()),
												"totalcount").toString());
								list_item_tv_3.setText(JsonUtil
										.getJsonValue(JsonUtil
												.objectToJson(object.toString()),
												"totalmoney").toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						LogUtils.i(responseBody);
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, final Throwable error) {
					}
				});
	}

}
