/*
 * A list page that fetches approval records from the "spdefine" endpoint 30 rows at a time and
 * shows them through SpDefine_Adapter_List, with pull-to-refresh, load-more and an empty-state
 * view. getReprtInfo sends each request and stores its filter. On success it hands the body to
 * parserResult, which replaces or appends rows and records the page count and next page number
 * that loadMore checks. Tapping a row opens SpDefine_Info_Aty with that record.
 */
package com.cytatia.spdefine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatia.spdefine.info.SpDefine_Info_Aty;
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

public class SpDefine_Frame_One extends Fragment {
	private Context context;
	private ZrcListView listView;
	private SpDefine_Adapter_List adapter;
	private int allPageNum;
	private int nextPageNum;
	private String paramsInfo;
	@ViewInject(R.id.nodata)
	private TextView nodata;

	/**
	 * A public no-argument constructor lets the framework recreate the fragment. In that case
	 * context is null until onCreateView takes it from the activity.
	 */
	public SpDefine_Frame_One() {
	}

	public SpDefine_Frame_One(Context context) {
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
		// Fills the @ViewInject field nodata from this view. This must happen before parserResult
		// can touch it.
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
		// 设置列表项出现动画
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
		adapter = new SpDefine_Adapter_List(this.context);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {
				// The record goes to SpDefine_Info_Aty as the Serializable extra "info", along
				// with "type" 0.
				SpDefine_Model_Info item = (SpDefine_Model_Info) parent
						.getAdapter().getItem(position);
				Intent intent = new Intent(context,
						SpDefine_Info_Aty.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", item);
				intent.putExtras(bundle);
				intent.putExtra("type", 0);
				startActivity(intent);
			}
		});

	}

	private void refresh() {
		// Pull-to-refresh passes a null filter. Because getReprtInfo stores its argument, later
		// loadMore and onResume calls are also unfiltered.
		getReprtInfo(1, null, true);
	}

	private void loadMore() {
		// Loads the next page only while it is within the page count. For example, with 3 pages,
		// after page 2 nextPageNum is 3 and 3 >= 3 loads it. After page 3 it is 4, and the footer
		// is just reset.
		if (allPageNum >= nextPageNum) {
			getReprtInfo(nextPageNum, paramsInfo, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}

	public void getReprtInfo(final int page, String paramsInfo,
			final boolean isClean) {
		// The filter is stored before sending, so loadMore and onResume repeat the same search.
		this.paramsInfo = paramsInfo;
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getSelfDefine");
		params.put("mobile", "true");
		params.put("page", page + "");
		// The page size of 30 must match the 30 that parserResult passes to Tools.getPageNum.
		params.put("rows", 30); // 每一页多少条数据
		if (paramsInfo != null) {
			params.put("params", paramsInfo);
		}

		new BaseNet(context).post(
				Config.getrootpath() + "spdefine", params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						String result = Tools.formatString(new String(
								responseBody));
						listView.setRefreshSuccess("加载成功");
						listView.setLoadMoreSuccess();
						// After a first page the footer is re-armed. parserResult runs afterwards
						// and calls stopLoadMore when no further page exists, so that call wins
						// for single-page results.
						if (page == 1) {
							listView.startLoadMore();
						}
						parserResult(result, isClean);

					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// On failure, the dialog and both indicators are reset and the rows stay
						// as they were.
						pb.dismiss();
						listView.setRefreshSuccess("加载失败");
						listView.setLoadMoreSuccess();
					}

				});
	}

	public void parserResult(String result, boolean isclean) {
		// The clear happens before parsing, so a malformed response on a refresh leaves the list
		// empty.
		if (isclean)
			adapter.clear();
		try {
			JSONObject obj = new JSONObject(result);

			// nextPageNum is the server's page_number plus one, not the requested page plus one.
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			nextPageNum = obj.getInt("page_number") + 1;

			JSONArray jsonArray = obj.getJSONArray("rows");
			if (jsonArray.length() == 0) {
				listView.setSelection(0);
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}
			ArrayList<SpDefine_Model_Info> infos = new ArrayList<SpDefine_Model_Info>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject infoObj = jsonArray.getJSONObject(i);
				SpDefine_Model_Info info = new SpDefine_Model_Info(
						infoObj.getString("id"), infoObj.getString("creator"),
						infoObj.getString("creatorid"),
						infoObj.getString("createtime"),
						infoObj.getString("sptypeid"),
						infoObj.getString("sptypename"),
						infoObj.getString("spstatus"),
						infoObj.getString("replycontent"),
						infoObj.getString("spchoose"),
						infoObj.getString("spnodename"));
				infos.add(info);
			}
			adapter.addAll(infos);
			// Once the next page number exceeds the page count, the footer stops offering more
			// loads.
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
		// Every resume reloads page 1 with the stored filter, including the first display. That is
		// how the list first gets its rows.
		getReprtInfo(1, paramsInfo, true);
	}

}
