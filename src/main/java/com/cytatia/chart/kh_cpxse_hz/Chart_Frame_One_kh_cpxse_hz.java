/*
 * Shows one paged report as a pull-to-refresh list and opens a detail chart for a tapped row. The
 * report kind comes from the "titleName" extra of the host activity's intent. getTypeInfo maps
 * that title to a server action and column labels. getReprtInfo posts the page and filters to the
 * report endpoint behind a progress dialog. parserResult turns the returned rows into
 * BaoBiao_Info_Bean items for the adapter. A refresh asks for page 1 and replaces the list, while
 * load-more asks for nextPageNum with the filters of the last request. The host context must be a
 * Chart_Frame_Main_kh_cpxse_hz, because each request casts it to call getMoney.
 */
package com.cytatia.chart.kh_cpxse_hz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytatia.baobiao.BaoBiao_Info_Bean;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.widgets.SnackBar;
import com.yh.materialdesign.zrclistview.SimpleFooter;
import com.yh.materialdesign.zrclistview.SimpleHeader;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chart_Frame_One_kh_cpxse_hz extends Fragment {

	/**
	 * Holds every loaded row. It is null until init runs, so shuju must not be called before
	 * onCreateView.
	 */
	private Chart_Adapter_List_kh_cpxse_hz adapter;
	private ZrcListView listView;
	/**
	 * Filter JSON text of the last request, which loadMore reuses. Null means no "params" is sent.
	 */
	private String paramsInfo;
	/**
	 * allPageNum is the page count from the last response; nextPageNum is the server's page_number
	 * plus one.
	 */
	private int allPageNum, nextPageNum;
	/**
	 * The labels are set by getTypeInfo for each report kind. titleNameString selects both the
	 * request and the row mapping.
	 */
	private String titleNameString, tv_pro_name, xLable1, xLable2, actionString;
	private Context context;

	public List<BaoBiao_Info_Bean> shuju() {
		return adapter.getAllInfo();
	}

	public Chart_Frame_One_kh_cpxse_hz(Context context) {
		this.context = context;
	}

	/**
	 * Used when the system re-creates the fragment; context then comes from onAttach.
	 */
	public Chart_Frame_One_kh_cpxse_hz() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Replaces any context given to the constructor, so later casts to the host activity use
		// the attached activity.
		this.context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
		View localView = paramLayoutInflater.inflate(
				R.layout.zrclistview_common, paramViewGroup, false);
		// Read before init because init starts the first refresh, which switches on this title; a
		// missing extra makes that switch throw.
		titleNameString = getActivity().getIntent().getStringExtra("titleName");
		init(localView);
		return localView;
	}

	public void init(View view) {
		listView = (ZrcListView) view.findViewById(R.id.zrclistview);
		SimpleHeader headView = new SimpleHeader(context);
		headView.setTextColor(-16750934);// 字体的颜色
		headView.setCircleColor(-13386770);
		listView.setHeadable(headView);
		SimpleFooter footerView = new SimpleFooter(context);
		footerView.setCircleColor(-13386770);
		listView.setFootable(footerView);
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

		adapter = new Chart_Adapter_List_kh_cpxse_hz(context);
		listView.setAdapter(adapter);
		// Placed after setAdapter because the request this starts adds parsed rows to the adapter.
		listView.refresh(); // 开始刷新，在start过程中请求网络
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {

				// Wraps only the tapped row in a one-element list and passes it as a Serializable
				// under "info" to Chart_kh_cpxse_hz.
				ArrayList<BaoBiao_Info_Bean> info_list = new ArrayList<BaoBiao_Info_Bean>();
				info_list.add(adapter.getAllInfo().get(position));
				Intent intent = new Intent(context, Chart_kh_cpxse_hz.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", info_list);
				intent.putExtras(bundle);
				startActivity(intent);

			}

		});

	}

	// 刷新
	private void refresh() {
		// Always asks for page 1 with null filters. The true flag clears the list before the new
		// rows are added.
		getTypeInfo(1, null, titleNameString, true);

	}

	// 加载更多
	private void loadMore() {
		// Example: with allPageNum 3, after page 2 nextPageNum is 3, so page 3 is requested. After
		// page 3 it is 4, so only the load-more spinner is ended.
		if (allPageNum >= nextPageNum) {
			getTypeInfo(nextPageNum, paramsInfo, titleNameString, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}

	// 获取日期，flag为false时取一个月前的日期
	private String getThisTime(boolean flag) {
		// Returns today as yyyy-MM-dd, or one month earlier when flag is false. Calendar clamps
		// the day, so March 31 becomes the last day of February.
		SimpleDateFormat sdf = null;
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		if (!flag) {
			c.add(Calendar.MONTH, -1);
		}
		return sdf.format(c.getTime());
	}

	public void getTypeInfo(final int page, String paramsInfo,
			String titleNameString, boolean flag) {

		RequestParams params = new RequestParams();
		params.put("page", page);
		// Page size is fixed at 30 and must match the 30 used in parserResult's page count.
		params.put("rows", 30);

		// Each known title sets its labels and action before requesting. A title not listed sends
		// no request at all.
		switch (titleNameString) {
		case "产品发货销售分析":
			tv_pro_name = "产品名称";
			xLable1 = "发货数量";
			xLable2 = "发货金额";
			actionString = "proShipRank";
			params.put("action", actionString);
			getReprtInfo(page, params, paramsInfo, flag);
			break;
		case "产品发货同期对比":
			tv_pro_name = "产品名称";
			xLable1 = "今年发货数量";
			xLable2 = "去年发货数量";
			actionString = "productSendTongQiDuiBi";
			params.put("action", actionString);
			getReprtInfo(page, params, paramsInfo, flag);
			break;
		case "客户发货同期对比":
			tv_pro_name = "客户名称";
			xLable1 = "今年发货数量";
			xLable2 = "去年发货数量";
			actionString = "custSendTongQiDuiBi";
			params.put("action", actionString);
			getReprtInfo(page, params, paramsInfo, flag);
			break;
		case "业务员产品销售分析":
			tv_pro_name = "业务员名称";
			xLable1 = "销售数量";
			xLable2 = "销售金额";
			actionString = "salerFaHuoPaiMing";
			params.put("action", actionString);
			getReprtInfo(page, params, paramsInfo, flag);
			break;
		case "客户产品销售分析":
			tv_pro_name = "客户名称";
			xLable1 = "销售总数量";
			xLable2 = "销售总金额";
			actionString = "custProSales";
			params.put("action", actionString);
			// Only this report kind adds tjlx=detail.
			params.put("tjlx", "detail");
			getReprtInfo(page, params, paramsInfo, flag);
			break;
		}
	}

	public void getReprtInfo(final int page, RequestParams params,
			String paramsInfo, final boolean flag) {
		((Chart_Frame_Main_kh_cpxse_hz) context).getMoney(paramsInfo != null ? paramsInfo
				: "{\"dateGE\":" + "\"" + getThisTime(false) + "\""
						+ ",\"dateLE\":" + "\"" + getThisTime(true) + "\"" + "}");

		// 加载的进度条
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		// Stored here so a later loadMore repeats the same filters.
		this.paramsInfo = paramsInfo;
		if (paramsInfo != null) {
			params.put("params", paramsInfo);
		}
		new BaseNet(context).post(Config.getrootpath() + "report", params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						// The dialog is dismissed first on both paths so it never outlives the
						// request.
						pb.dismiss();
						String result = Tools.formatString(new String(
								responseBody));
						listView.setRefreshSuccess("加载成功");
						listView.setLoadMoreSuccess();
						// Load-more is enabled only after page 1 arrives; parserResult turns it
						// off again once no page remains.
						if (page == 1) {
							listView.startLoadMore(); // 开启LoadingMore功能
						}
						// flag is true only for a refresh, which makes parserResult clear the list
						// first.
						parserResult(result, flag);
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						pb.dismiss();
						// On failure the current rows stay, both spinners end, and a SnackBar
						// shows the HTTP status code.
						listView.setRefreshSuccess("加载失败");
						listView.setLoadMoreSuccess();
						new SnackBar((Activity) context, "服务器连接错误."
								+ "错误码:" + statusCode, "确定",
								new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {

									}

								}).show();
					}
				});
	}

	public void parserResult(String result, boolean flag) {
		// The list is cleared before parsing, so a refresh with a bad response leaves the list
		// empty.
		if (flag) {
			adapter.clear();
		}
		try {
			JSONObject object = new JSONObject(result);
			// total, page_number and rows are required; getInt and getJSONArray throw when one is
			// missing, which reaches the catch below.
			allPageNum = Tools.getPageNum(object.getInt("total"), 30);
			nextPageNum = object.getInt("page_number") + 1;
			JSONArray rows = object.getJSONArray("rows");
			// An empty page scrolls the list back to the top.
			if (rows.length() == 0) {
				listView.setSelection(0);
			}
			ArrayList<BaoBiao_Info_Bean> chartsList = new ArrayList<BaoBiao_Info_Bean>();
			// Each report maps its own JSON fields. proname holds a product, customer or
			// salesperson name depending on the report. Fields missing from a row become empty
			// strings through optString.
			switch (titleNameString) {
			case "产品发货销售分析":
				for (int i = 0; i < rows.length(); i++) {
					BaoBiao_Info_Bean baobiao = new BaoBiao_Info_Bean();
					baobiao.setProname(rows.getJSONObject(i).optString("proname"));
					baobiao.setSpecification(rows.getJSONObject(i).optString("specification"));
					baobiao.setProtypename(rows.getJSONObject(i).optString("protypename"));
					baobiao.setProno(rows.getJSONObject(i).optString("prono"));
					baobiao.setProunitname(rows.getJSONObject(i).optString("prounitname"));
					baobiao.setSaleprice(rows.getJSONObject(i).optString("singleprice"));
					baobiao.setTotalcount(rows.getJSONObject(i).optString("totalcount"));
					baobiao.setTotalmoney(rows.getJSONObject(i).optString("totalmoney"));
					chartsList.add(baobiao);
				}
				break;
			case "客户发货同期对比":
				for (int i = 0; i < rows.length(); i++) {
					BaoBiao_Info_Bean baobiao = new BaoBiao_Info_Bean();
					baobiao.setId(rows.getJSONObject(i).optString("custid"));
					baobiao.setProname(rows.getJSONObject(i).optString("custname"));
					baobiao.setTotalcount(rows.getJSONObject(i).optString("uptotalcount"));
					baobiao.setTotalmoney(rows.getJSONObject(i).optString("totalcount"));
					baobiao.setCreatetime(rows.getJSONObject(i).optString("createtime"));
					baobiao.setUpcreatetime(rows.getJSONObject(i).optString("upcreatetime"));
					baobiao.setUptotalcount(rows.getJSONObject(i).optString("uptotalcount"));
					chartsList.add(baobiao);
				}
				break;
			case "产品发货同期对比":
				for (int i = 0; i < rows.length(); i++) {
					BaoBiao_Info_Bean baobiao = new BaoBiao_Info_Bean();
					baobiao.setId(rows.getJSONObject(i).optString("proid"));
					baobiao.setProname(rows.getJSONObject(i).optString("proname"));
					baobiao.setSpecification(rows.getJSONObject(i).optString("specification"));
					baobiao.setProno(rows.getJSONObject(i).optString("prono"));
					baobiao.setProunitname(rows.getJSONObject(i).optString("prounitname"));
					// In both comparison reports totalcount is filled from uptotalcount and
					// totalmoney from totalcount.
					baobiao.setTotalcount(rows.getJSONObject(i).optString("uptotalcount"));
					baobiao.setTotalmoney(rows.getJSONObject(i).optString("totalcount"));
					baobiao.setCreatetime(rows.getJSONObject(i).optString("createtime"));
					baobiao.setUpcreatetime(rows.getJSONObject(i).optString("upcreatetime"));
					baobiao.setUptotalcount(rows.getJSONObject(i).optString("uptotalcount"));
					chartsList.add(baobiao);
				}
				break;
			case "客户产品销售分析":
				for (int i = 0; i < rows.length(); i++) {
					BaoBiao_Info_Bean baobiao = new BaoBiao_Info_Bean();
					baobiao.setId(rows.getJSONObject(i).optString("custid"));
					baobiao.setProname(rows.getJSONObject(i).optString("custname"));
					baobiao.setTotalcount(rows.getJSONObject(i).optString("allcount"));
					baobiao.setTotalmoney(rows.getJSONObject(i).optString("allmoney"));
					chartsList.add(baobiao);
				}
				break;
			case "业务员产品销售分析":
				for (int i = 0; i < rows.length(); i++) {
					BaoBiao_Info_Bean baobiao = new BaoBiao_Info_Bean();
					baobiao.setId(rows.getJSONObject(i).optString("salerid"));
					baobiao.setProname(rows.getJSONObject(i).optString("saler"));
					baobiao.setTotalcount(rows.getJSONObject(i).optString("totalcount"));
					baobiao.setTotalmoney(rows.getJSONObject(i).optString("totalmoney"));
					chartsList.add(baobiao);
				}
				break;
			}
			// Appends rows, so pages from load-more accumulate after the rows already shown.
			adapter.addAll(chartsList);
			// Example: allPageNum 2 and page_number 2 give nextPageNum 3, which is greater than 2,
			// so load-more stops.
			if (allPageNum < nextPageNum) {
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();
			}
		} catch (JSONException e) {
			// Rows are added only after the whole loop, so a failure anywhere adds nothing from
			// this response.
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
