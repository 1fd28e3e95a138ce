/*
 * Shows a paged, pull-to-refresh list of per-product sales detail rows for one salesperson or one
 * customer, and the "titleName" extra picks which report is shown. Refresh, load-more and search
 * results all go through getTypeInfo, which picks the report action and a default filter.
 * getReprtInfo then posts to the report endpoint, and parserResult fills the adapter. The fields
 * allPageNum, nextPageNum and paramsInfo are shared paging and filter state that each request and
 * response updates, so load-more reuses the most recent filter. Tapping a row or the ranking
 * button opens the bar chart activity with the chosen beans.
 */
package com.cytatia.baobiao.khcp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatia.baobiao.BaoBiao_Info_Bean;
import com.cytatia.baobiao.cpqy.Chart_CP_XS_QY_sousuo;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.BaseNet.ResultListener;
import com.cytatia.tools.Tools;
import com.renvara.BaseFragmentActivity;
import com.renvara.Config;
import com.renvara.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.widgets.SnackBar;
import com.yh.materialdesign.zrclistview.SimpleFooter;
import com.yh.materialdesign.zrclistview.SimpleHeader;
import com.yh.materialdesign.zrclistview.ZrcListView;
import com.yh.materialdesign.zrclistview.ZrcListView.OnItemClickListener;
import com.yh.materialdesign.zrclistview.ZrcListView.OnStartListener;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chart_Fragment_Info_List_CP_Act extends BaseFragmentActivity
	implements OnClickListener {

	/**
	 * Report title from the intent, used for the action bar and as the switch key in getTypeInfo
	 * and parserResult.
	 */
	private String titleNameString;
	/**
	 * May be null; its id becomes the default salerid or custid filter, and an empty string is
	 * used when it is null.
	 */
	private BaoBiao_Info_Bean chart_info;

	@ViewInject(R.id.actionbar_add_title)
	private TextView actionbar_add_title;
	@ViewInject(R.id.zrclistview)
	private ZrcListView listView;
	@ViewInject(R.id.nodata)
	private TextView nodata;
	@ViewInject(R.id.menu_return)
	private ImageView menu_return;

	/**
	 * Set by parserResult from the server total with a page size of 30; load-more only requests
	 * while this is at least nextPageNum.
	 */
	private int allPageNum;
	/**
	 * The server's page_number plus one, so after page 2 arrives this is 3.
	 */
	private int nextPageNum;

	private Chart_Adapter_Info_liat mAdapter;

	@ViewInject(R.id.tv_sousuo)
	private TextView tv_sousuo;
	/**
	 * Filter JSON of the latest request, stored by getReprtInfo, so later pages keep any search
	 * filter.
	 */
	private String paramsInfo;

	@ViewInject(R.id.tv_paiming)
	private TextView tv_paiming;

	private String tv_pro_name;
	private String xLable1;
	private String xLable2;
	private String actionString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart_frame_main_info_list);
		ViewUtils.inject(this);
		titleNameString = getIntent().getStringExtra("titleName");
		chart_info = (BaoBiao_Info_Bean) getIntent()
			.getSerializableExtra("info");
		// Must run after ViewUtils.inject, because init uses the injected view fields.
		init();
	}

	private void init() {
		actionbar_add_title.setText(titleNameString + "详情");
		menu_return.setOnClickListener(this);
		tv_sousuo.setOnClickListener(this);
		tv_paiming.setOnClickListener(this);

		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);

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

		mAdapter = new Chart_Adapter_Info_liat(this);
		listView.setAdapter(mAdapter);
		// Starts the first load through the refresh listener registered above, which calls refresh
		// and requests page 1.
		listView.refresh();

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view, int position,
				long id) {
				ArrayList<BaoBiao_Info_Bean> customers = new ArrayList<BaoBiao_Info_Bean>();
				// The position indexes the adapter's list; one bean is wrapped in a list because
				// the chart screen reads an ArrayList under "info", the same key the ranking
				// button fills with every row.
				customers.add(mAdapter.getAllInfo().get(position));

				Intent intent = new Intent(Chart_Fragment_Info_List_CP_Act.this,
					Chart_BarChart_KH_Cp_Act.class);
				Bundle bundle = new Bundle();
				bundle.putString("yVals1", "销售数量");
				bundle.putString("yVals2", "销售金额");
				bundle.putSerializable("info", customers);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	private void refresh() {
		// A null filter makes getTypeInfo rebuild the default id filter, so a pull-to-refresh
		// drops any search filter, and isClean clears the old rows.
		getTypeInfo(1, null, titleNameString, true);
	}

	private void loadMore() {
		// Example: with allPageNum 3 and nextPageNum 3, page 3 is requested; with nextPageNum 4
		// only the footer is reset.
		if ((allPageNum >= nextPageNum)) {
			getTypeInfo(nextPageNum, paramsInfo, titleNameString, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 搜索页返回的筛选条件
		if (requestCode == 99) {
			try {
				// If the search screen returns no data intent, this throws and is caught, so
				// nothing reloads.
				String s = data.getStringExtra("params");
				// A new search result always restarts at page 1 and clears the list.
				getTypeInfo(1, s, titleNameString,true);
			} catch (Exception e) {
			}

		}
	}

	/**
	 * 根据报表名称设置请求参数并加载数据
	 */
	public void getTypeInfo(final int page, String paramsInfo, String name,
		final boolean isClean) {
		RequestParams params = new RequestParams();

		params.put("page", page);
		// The page size of 30 must match the 30 that parserResult passes to Tools.getPageNum, or
		// the page count would be wrong.
		params.put("rows", 30);
		// A name matching neither case sends no request.
		switch (name) {
		case "业务员产品销售分析":
			tv_pro_name = "业务员名称";
			xLable1 = "销售数量";
			xLable2 = "销售金额";
			actionString = "salerProDetail";
			params.put("action", actionString);
			if (paramsInfo == null) {
				JSONObject jsonObject = new JSONObject();
				try {
					// Only built when no filter is passed in, which is the case for refresh and
					// not for search results or later pages.
					jsonObject.put("salerid",chart_info==null?"":chart_info.getId());
					paramsInfo = jsonObject.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			getReprtInfo(page, params, paramsInfo, isClean);
			break;
		case "客户产品销售分析":
			tv_pro_name = "客户名称";
			xLable1 = "销售总数量";
			xLable2 = "销售总金额";
			actionString = "custProDetail";
			params.put("action", actionString);
			if (paramsInfo == null) {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("custid",chart_info==null?"":chart_info.getId());
					paramsInfo = jsonObject.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			getReprtInfo(page, params, paramsInfo, isClean);
			break;
		}
	}

	public void getReprtInfo(final int page, RequestParams params,
		String paramsInfo, final boolean isClean) {
		// One dialog per request, dismissed in both the success and failure callbacks.
		final ProgressDialog pb = ProgressDialog.show(
			Chart_Fragment_Info_List_CP_Act.this, null, "正在努力加载中...");
		// Saved before sending so loadMore repeats the same filter.
		this.paramsInfo = paramsInfo;
		if (paramsInfo != null) {
			params.put("params", paramsInfo);
		}
		new BaseNet(Chart_Fragment_Info_List_CP_Act.this)
			.post(Config.getrootpath() + "report", params,
				new ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
						String responseBody) {
						pb.dismiss();
						String result = Tools.formatString(new String(
							responseBody));
						listView.setRefreshSuccess("加载成功");// 通知加载成功
						listView.setLoadMoreSuccess();
						// After a first page, load-more is re-enabled; parserResult stops it again
						// if no further page exists.
						if (page == 1) {
							listView.startLoadMore();
						}
						// Runs after the header and footer are reset, so a parse error still
						// leaves them idle.
						parserResult(result, isClean);
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
						pb.dismiss();
						listView.setRefreshSuccess("加载失败"); // 通知加载失败
						listView.setLoadMoreSuccess();
						new SnackBar(Chart_Fragment_Info_List_CP_Act.this,
							"服务器连接错误.错误码:" + statusCode, "确定",
							new OnClickListener() {
								@Override
								public void onClick(View v) {

								}
							}).show();
					}
				});
	}

	public void parserResult(String result, boolean isclean) {
		// True for refresh and search, false for load-more, which appends to the shown rows.
		if (isclean)
			mAdapter.clear();
		try {
			JSONObject json = new JSONObject(result);
			// A missing total, page_number or rows key throws JSONException and ends in the error
			// snackbar.
			int allNum = json.getInt("total");
			allPageNum = Tools.getPageNum(allNum, 30);
			nextPageNum = json.getInt("page_number") + 1;
			JSONArray objArr = json.getJSONArray("rows");
			// An empty result scrolls back to the top.
			if (objArr.length() == 0)
				listView.setSelection(0);
			ArrayList<BaoBiao_Info_Bean> chartsList = new ArrayList<BaoBiao_Info_Bean>();
			switch (titleNameString) {
			case "业务员产品销售分析":
				for (int i = 0; i < objArr.length(); i++) {
					BaoBiao_Info_Bean info_Bean = new BaoBiao_Info_Bean();
					info_Bean.setProname(objArr.getJSONObject(i).optString(
						"proname"));
					info_Bean.setSpecification(objArr.getJSONObject(i).optString(
						"specification"));
					info_Bean.setSingleprice(objArr.getJSONObject(i).optString(
						"singleprice"));
					info_Bean.setEvercount(objArr.getJSONObject(i).optString(
						"evercount"));
					info_Bean.setEvermoney(objArr.getJSONObject(i).optString(
						"evermoney"));
					info_Bean.setProunitname(objArr.getJSONObject(i).optString(
						"prounitname"));
					
					// The totals are copied from the same evercount and evermoney fields as the
					// per-row values.
					info_Bean.setTotalcount(objArr.getJSONObject(i).optString(
						"evercount"));
					info_Bean.setTotalmoney(objArr.getJSONObject(i).optString(
						"evermoney"));
					
					chartsList.add(info_Bean);
				}
				break;

			case "客户产品销售分析":

				// Parses each row exactly as the salesperson branch does.
				for (int i = 0; i < objArr.length(); i++) {
					BaoBiao_Info_Bean info_Bean = new BaoBiao_Info_Bean();
					info_Bean.setProname(objArr.getJSONObject(i).optString(
						"proname"));
					info_Bean.setSpecification(objArr.getJSONObject(i).optString(
						"specification"));
					info_Bean.setSingleprice(objArr.getJSONObject(i).optString(
						"singleprice"));
					info_Bean.setEvercount(objArr.getJSONObject(i).optString(
						"evercount"));
					info_Bean.setEvermoney(objArr.getJSONObject(i).optString(
						"evermoney"));
					info_Bean.setProunitname(objArr.getJSONObject(i).optString(
						"prounitname"));
					
					info_Bean.setTotalcount(objArr.getJSONObject(i).optString(
						"evercount"));
					info_Bean.setTotalmoney(objArr.getJSONObject(i).optString(
						"evermoney"));
					
					
					chartsList.add(info_Bean);
				}
				break;
			}
			mAdapter.addAll(chartsList);
			// Example: allPageNum 2 and page_number 2 give nextPageNum 3, so load-more is switched
			// off.
			if (allPageNum < nextPageNum) {
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();
			}

		} catch (JSONException e) {
			// If isclean was true, the adapter was already cleared before the failure.
			new SnackBar(this, "解析错误,请稍后重试.", "确定",
				new OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				}).show();
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_return:
			finish();
			break;

		case R.id.tv_paiming:
			Intent intent = new Intent(Chart_Fragment_Info_List_CP_Act.this,
				Chart_BarChart_KH_Cp_Act.class);
			Bundle bundle = new Bundle();
			// Sends every loaded row, not only the visible ones, for the ranking chart.
			bundle.putSerializable("info", mAdapter.getAllInfo());
			bundle.putString("yVals1", "销售数量");
			bundle.putString("yVals2", "销售金额");
			intent.putExtras(bundle);
			startActivity(intent);
			break;

		case R.id.tv_sousuo:
			Intent intent1 = new Intent(Chart_Fragment_Info_List_CP_Act.this,
				Chart_CP_XS_QY_sousuo.class);
			// Gives the search screen the id and the filter key name so it can build the params
			// JSON that onActivityResult passes back.
			intent1.putExtra("id", chart_info==null?"":chart_info.getId());
			if (TextUtils.equals("客户产品销售分析", titleNameString)) {
				intent1.putExtra("key", "custid");
			} else {
				// Any title other than the customer report uses the salesperson key.
				intent1.putExtra("key", "salerid");
			}

			// Request code 99 must match the check in onActivityResult.
			startActivityForResult(intent1, 99);

			break;

		default:
			break;
		}
	}
}
