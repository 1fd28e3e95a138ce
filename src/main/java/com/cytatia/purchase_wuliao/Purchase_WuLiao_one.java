/*
 * Shows a paged, pull-to-refresh list of material records for one product id and opens
 * Purchase_WuLiao_info_Activity for a tapped record. onCreateView resolves the context and injects
 * views, then init configures the list, adapter and callbacks and starts a refresh at once.
 * refresh and loadMore both go through getReprtInfo, which posts to the materials endpoint. When
 * no filter is passed, the request uses a default filter built from proidString. parserResult
 * appends the rows and updates allPageNum and nextPageNum, which loadMore reads to decide whether
 * another page exists.
 */
package com.cytatia.purchase_wuliao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatia.purchase_wuliao.info.Purchase_WuLiao_info_Activity;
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

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Purchase_WuLiao_one extends Fragment {
	/**
	 * Page to request next; set in parserResult to the server's page_number plus one.
	 */
	private int nextPageNum;
	/**
	 * Page count derived from the server's total at 30 rows per page.
	 */
	private int allPageNum;
	/**
	 * Filter of the latest request; refresh stores null, so later load-more pages fall back to the
	 * proid-based default.
	 */
	private String paramsInfo;
	/**
	 * Fills proidaaLIKE in the default filter; left null by the one- and zero-argument
	 * constructors, in which case it is written as the text "null".
	 */
	private String proidString;
	private ZrcListView listView;
	private Purchase_WuLiao_Adapter_List adapter;

	@ViewInject(R.id.nodata)
	private TextView nodata;
	private Context context;

	public Purchase_WuLiao_one() {
	}

	public Purchase_WuLiao_one(Context context, String proid) {
		this.context = context;
		this.proidString = proid;
	}

	public Purchase_WuLiao_one(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// When built without a context, the host activity is used.
		if (context == null) {
			context = getActivity();
		}
		View view = inflater.inflate(R.layout.zrclistview_common, container,
				false);
		// Injects nodata from the inflated layout before any response can reach parserResult.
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

		// Attached before the initial refresh because parserResult clears and appends to it.
		adapter = new Purchase_WuLiao_Adapter_List(context);
		listView.setAdapter(adapter);
		// 一进来就开始下拉刷新
		listView.refresh();

		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position,
					long id) {
				// The record is taken from the adapter at the tapped position; null means no
				// navigation.
				Purchase_WuLiao_Model_Info item = (Purchase_WuLiao_Model_Info) parent
						.getAdapter().getItem(position);
				if (item != null) {
					Intent intent = new Intent(context, Purchase_WuLiao_info_Activity.class);
					Bundle b = new Bundle();
					b.putSerializable("info", item);
					intent.putExtras(b);
					Purchase_WuLiao_one.this.startActivity(intent);
				}
			}
		});
	}

	/**
	 * A refresh always asks for page 1, uses the default filter, and clears the list first.
	 */
	private void refresh() {
		getReprtInfo(1, null, true);
	}

	/**
	 * For example, after page 1 arrives, nextPageNum is 2; if allPageNum is 1, no request is made
	 * and the spinner just ends.
	 */
	private void loadMore() {
		if (allPageNum >= nextPageNum)
			getReprtInfo(nextPageNum, paramsInfo, false);
		else
			listView.setLoadMoreSuccess();
	}

	public void getReprtInfo(final int page, String params,
			final boolean isClean) {

		// Saved before posting so loadMore repeats the same filter.
		paramsInfo = params;
		final ProgressDialog pb = ProgressDialog.show(
				context, null, "正在努力加载中...");
		RequestParams parmas = new RequestParams();
		parmas.put("action", "getBeans");
		parmas.put("mobile", "true");
		parmas.put("page", page + "");
		// Must stay in step with the 30 passed to Tools.getPageNum in parserResult.
		parmas.put("rows", 30);
		if (params != null)
			parmas.put("params", params);
		else {
			// Default filter: valid records (isvalidEQ 1) whose proidaa matches proidString, with
			// all other fields blank.
			parmas.put(
					"params",
					"{\"nameLIKE\":\"\",\"helpnoLIKE\":\"\",\"labelnoLIKE\":\"\",\"typeidEQ\":\"\",\"isvalidEQ\":\"1\",\"proidaaLIKE\":\""
							+ proidString + "\"}");
		}
		BaseNet base = new BaseNet(context);
		base.post(Config.getrootpath() + "materials", parmas,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int i, Header[] h, String s) {
						pb.dismiss();
						String response = Tools.formatString(new String(s));
						listView.setRefreshSuccess("加载成功");
						listView.setLoadMoreSuccess();
						// Runs before parserResult, so parserResult's stopLoadMore can still turn
						// load-more off when page 1 is the only page.
						if (page == 1)
							listView.startLoadMore();
						parserResult(response, isClean);
					}

					@Override
					public void onFail(int i, Header[] h, byte[] b, Throwable t) {
						pb.dismiss();
						listView.setRefreshSuccess("加载失败");
						listView.setLoadMoreSuccess();
					}
				});
	}

	public void parserResult(String result, boolean isclean) {
		// The adapter is cleared before parsing, so an unparseable refresh response leaves the
		// list empty.
		if (isclean)
			adapter.clear();
		try {
			JSONObject json = new JSONObject(result);
			allPageNum = Tools.getPageNum(json.getInt("total"), 30);
			nextPageNum = json.getInt("page_number") + 1;
			JSONArray arr = json.getJSONArray("rows");
			ArrayList<Purchase_WuLiao_Model_Info> infos = new ArrayList<Purchase_WuLiao_Model_Info>();
			// When rows is empty, the list scrolls to the top and the empty-data hint appears;
			// otherwise the hint is hidden.
			if (arr.length() == 0) {
				listView.setSelection(0);
				nodata.setVisibility(View.VISIBLE);
			} else
				nodata.setVisibility(View.GONE);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject o = arr.getJSONObject(i);
				Purchase_WuLiao_Model_Info stock = Purchase_WuLiao_Info_Json.getStock(o);
				infos.add(stock);
			}
			adapter.addAll(infos);
			// For example, with allPageNum 2 and page_number 2, nextPageNum becomes 3 and
			// load-more is stopped.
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
	}

}
