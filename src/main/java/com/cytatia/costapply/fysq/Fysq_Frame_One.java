/*
 * Shows a page-by-page list of cost applications (the "fysq" table) from the "costapply" service
 * in a pull-to-refresh list. getReprtInfo posts the request for one page, and its success callback
 * passes the body to parserResult. parserResult fills the adapter and records the page counters
 * that loadMore checks next. refresh and onResume start again at page 1 with a cleared adapter,
 * while load-more appends the next page, and tapping a row opens Fysq_Info_Aty with that row's
 * model.
 */
package com.cytatia.costapply.fysq;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatia.costapply.fysq.info.Fysq_Info_Aty;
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

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fysq_Frame_One extends Fragment {
	@ViewInject(R.id.nodata)
	private TextView nodata;
	private Context context;
	private ZrcListView listView;
	private Fysq_Adapter_List adapter;
	/**
	 * Both counters are set only by parserResult: allPageNum from the server's total at 30 rows a
	 * page, and nextPageNum as the returned page_number plus one.
	 */
	private int nextPageNum, allPageNum;
	private boolean isExist = false;// 是否存在历史记录
	private String paramsInfo;//主界面搜索时用

	public Fysq_Frame_One() {
	}

	public Fysq_Frame_One(Context context) {
		this.context = context;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// isExist becomes true only after a response has been parsed, which can only happen once
		// init has built listView and adapter, so a visibility change before that sends no
		// request.
		if (isVisibleToUser && isExist) {
			refresh();
		}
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

		adapter = new Fysq_Adapter_List(context);

		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(ZrcListView parent, View view, int position,
					long id) {
				Fysq_Model_Info item = (Fysq_Model_Info) parent.getAdapter().getItem(position);
				Intent intent = new Intent(context, Fysq_Info_Aty.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", item);
				intent.putExtras(bundle);
				intent.putExtra("type", 0);
				startActivity(intent);
			}
		});
	}

	/**
	 * Passing null also clears the stored paramsInfo, so later load-more pages are fetched without
	 * the search filter.
	 */
	private void refresh() {
		getReprtInfo(1, null, true);
	}

	private void loadMore() {
		// Example: with allPageNum 3 after page 2 has loaded, nextPageNum is 3 and page 3 is
		// requested; after page 3 it becomes 4, and the footer is only marked done.
		if (allPageNum >= nextPageNum) {
			getReprtInfo(nextPageNum, paramsInfo, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}

	public void getReprtInfo(final int page, String paramsInfo,
			final boolean isClean) {
		// The filter is stored so that loadMore and onResume repeat it for the pages that follow.
		this.paramsInfo = paramsInfo;
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getBeans");
		params.put("table", "fysq");
		params.put("mobile", "true");
		params.put("page", page + "");
		// The 30 rows here must match the page size parserResult uses when it turns total into
		// allPageNum.
		params.put("rows", 30);
		if (paramsInfo != null) {
			params.put("params", paramsInfo);
		}
		new BaseNet(context).post(Config.getrootpath() + "costapply", params, new ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseBody) {
				pb.dismiss();
				String body = Tools.formatString(new String(responseBody));
				listView.setRefreshSuccess("加载成功"); // 通知加载成功
				listView.setLoadMoreSuccess();

				// Each first-page response turns load-more back on, since parserResult may have
				// stopped it when the previous list ran out.
				if (page == 1) {
					listView.startLoadMore(); // 开启LoadingMore功能
				}

				parserResult(body, isClean);
			}

			@Override
			public void onFail(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				pb.dismiss();
				listView.setRefreshSuccess("加载失败");
				listView.setLoadMoreSuccess();
			}
		});
	}

	/**
	 * When isclean is true the adapter is emptied before rows are added, so page 1 replaces the
	 * list and later pages append to it. Every listed key must be present in each row. A missing
	 * key throws JSONException, which is only printed, and the rows already parsed from this page
	 * are dropped because addAll is never reached.
	 */
	public void parserResult(String result, boolean isclean) {
		isExist = true;

		if (isclean) {
			adapter.clear();
		}
		try {
			JSONObject obj = new JSONObject(result);
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			nextPageNum = obj.getInt("page_number") + 1;
			JSONArray jsonArray = obj.getJSONArray("rows");
			// An empty rows array shows the nodata text and scrolls back to the top.
			if (jsonArray.length() == 0) {
				listView.setSelection(0);
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}
			
			ArrayList<Fysq_Model_Info> infos = new ArrayList<>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject infoObj = jsonArray.getJSONObject(i);
				Fysq_Model_Info info = new Fysq_Model_Info(
						  infoObj.getString("id"),
						  infoObj.getString("costtypeid"),
						  infoObj.getString("applyer"),
						  infoObj.getString("applyerid"),
						  infoObj.getString("applytime"),
						  infoObj.getString("applymoney"),
						  infoObj.getString("applyaim"),
						  infoObj.getString("spstatus"),
						  infoObj.getString("issue"),
						  infoObj.getString("issuemoney"),
						  infoObj.getString("unissuecause"),
						  infoObj.getString("note"),
						  infoObj.getString("costtype"),
						  infoObj.getString("spnodename"),
						  infoObj.getString("isshutdown"),
						  infoObj.getString("shutdowncontent"),
						  infoObj.getString("costno"),
						  infoObj.getString("isrefund"));
				infos.add(info);
			}
			adapter.addAll(infos);
			// Once the next page would be past the page count, load-more is switched off until a
			// page-1 response turns it back on.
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
		// Reloads page 1 with the last stored filter each time the fragment resumes, which
		// replaces the rows currently shown.
		getReprtInfo(1, paramsInfo, true);
	}
}
