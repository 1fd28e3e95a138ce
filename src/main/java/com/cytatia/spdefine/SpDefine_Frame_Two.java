/*
 * Shows a pull-to-refresh, load-more list of records fetched thirty at a time by POSTing to the
 * spdefine endpoint under Config.getrootpath(). Refresh, onResume and load-more all go through
 * getReprtInfo. Its success callback hands the body to parserResult, which fills the adapter and
 * updates allPageNum and nextPageNum. loadMore reads those two values before asking for the next
 * page. The filter string of the last request is kept in paramsInfo and reused by loadMore and
 * onResume. Tapping a row opens SpDefine_Info_Aty with that row's record serialized under "info"
 * and type 1.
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

public class SpDefine_Frame_Two extends Fragment {
	private Context context;
	private ZrcListView listView;
	private SpDefine_Adapter_List adapter;
	/**
	 * Page count derived from the server's total with page size 30; loadMore requests another page
	 * only while this is at least nextPageNum.
	 */
	private int allPageNum;
	/**
	 * Filter JSON of the most recent request; null makes getReprtInfo build its default filter.
	 */
	private String paramsInfo;
	
	@ViewInject(R.id.nodata)
	private TextView nodata;
	/**
	 * The server's page_number plus one, set on each parsed response.
	 */
	private int nextPageNum;

	public SpDefine_Frame_Two() {
	}

	/**
	 * A context given here is used as-is; the no-argument path falls back to the hosting activity
	 * in onCreateView.
	 */
	public SpDefine_Frame_Two(Context _context) {
		context = _context;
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
		// Injection must run before any response is parsed, since parserResult touches nodata.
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
		adapter = new SpDefine_Adapter_List(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position,
					long id) {
				// 点击列表 到详细界面
				SpDefine_Model_Info info = (SpDefine_Model_Info) parent.getAdapter()
						.getItem(position);
				Intent intent = new Intent(context, SpDefine_Info_Aty.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", info);
				intent.putExtras(bundle);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});
	}

	/**
	 * Passing null also overwrites the stored paramsInfo, so a pull-to-refresh drops any earlier
	 * filter and later load-more pages use the default one.
	 */
	private void refresh() {
		getReprtInfo(1, null, true);
	}

	private void loadMore() {
		// Example: after page 2 arrives with allPageNum 3, nextPageNum is 3 and page 3 is
		// requested; after page 3 it becomes 4 and the footer is only closed.
		if(allPageNum >= nextPageNum){
			getReprtInfo(nextPageNum, paramsInfo,false);
		}else{
			listView.setLoadMoreSuccess();
		}
	}

	public void getReprtInfo(final int page,String paramsInfo,final boolean isClean) {
		this.paramsInfo = paramsInfo;
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getSpSelfDefine");
		params.put("allflag", "1");
		params.put("table", "shenpizdy");
		params.put("mobile", "true");
		params.put("page", "" + page);
		// Page size 30 must match the 30 passed to Tools.getPageNum in parserResult, or the page
		// count drifts from what the server returns.
		params.put("rows", 30);
		// Without a caller filter the request sends a JSON object with isspEQ set to "0".
		if (paramsInfo != null) {
			params.put("params", paramsInfo);
		} else {
			JSONObject obj = new JSONObject();
			try {
				obj.put("isspEQ", "0");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			params.put("params", obj.toString());
		}
		
		BaseNet baseNet = new BaseNet(context);
		baseNet.post(Config.getrootpath() + "spdefine",
				params, new BaseNet.ResultListener() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseBody) {
						pb.dismiss();
						String result = Tools.formatString(new String(responseBody));
						
						// The refresh header and the load-more footer are both closed whichever
						// kind of request this was, since both share this one callback.
						listView.setRefreshSuccess("加载成功");
						listView.setLoadMoreSuccess();
						
						// Runs before parserResult so that, when the first page is also the last,
						// the stopLoadMore there wins.
						if (page == 1) {
							listView.startLoadMore(); // 开启LoadingMore功能（只有第一页开启由于加载更多）
						}						
						
						parserResult(result,isClean);
					}

					@Override
					public void onFail(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
						pb.dismiss();
						// On failure the list and the page counters keep their previous values.
						listView.setRefreshSuccess("加载失败");
						listView.setLoadMoreSuccess();
					}
				});
	}

	/**
	 * 解析结果
	 */
	public void parserResult(String result,boolean isclean) {
		// Clearing happens before parsing, so a refresh whose body fails to parse leaves the list
		// empty.
		if(isclean){
			adapter.clear();
		}
		
		try {
			JSONObject obj = new JSONObject(result);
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
			
			// Every field is read with getString, so a row missing any key throws, and because
			// addAll runs after the loop none of this page's rows are added.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject infoObj = jsonArray.getJSONObject(i);
				SpDefine_Model_Info info = new SpDefine_Model_Info(infoObj.getString("id"), infoObj.getString("creator"), infoObj.getString("creatorid"), infoObj.getString("createtime"), infoObj.getString("sptypeid")
						, infoObj.getString("sptypename"), infoObj.getString("spstatus"),infoObj.getString("replycontent"), infoObj.getString("spchoose"), infoObj.getString("spnodename"));
				infos.add(info);
			}
			adapter.addAll(infos);
			
			//判断是否是最后一页；
			if(allPageNum < nextPageNum){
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
		// Reloads from page one with the stored filter on every resume, including the first
		// display, replacing the list.
		getReprtInfo(1,paramsInfo,true);
	}
}
