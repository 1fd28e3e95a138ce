/*
 * Shows a pull-to-refresh, load-more list of report rows, fetched page by page from the server,
 * and opens a bar chart for a tapped row. Refresh always asks for page 1 with no filter and clears
 * the list. Load more asks for the next page with the last filter string stored by getReprtInfo.
 * Each response sets allPageNum and nextPageNum in parserResult, and those two fields decide
 * whether load more sends another request. The host activity must be Chart_Frame_Main_cp_fh_tqdb,
 * because every request first passes its query to that activity's getMoney.
 */
package com.cytatia.chart.cp_fh_tqdb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.widgets.SnackBar;
import com.yh.materialdesign.zrclistview.SimpleFooter;
import com.yh.materialdesign.zrclistview.SimpleHeader;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chart_Frame_One_cp_fh_tqdb extends Fragment {
	
	private Context context;
	private ZrcListView listView;
	/**
	 * allPageNum is the page count derived from the server's total, and nextPageNum is the page
	 * after the one just received; both stay 0 until the first response arrives.
	 */
	private int allPageNum, nextPageNum;
	private Chart_Adapter_List_cp_fh_tqdb adapter;
	/**
	 * Filter JSON of the last request; null means the built-in default, and every refresh resets
	 * it to null.
	 */
	private String paramsInfo;
	
	
	
	
	public Chart_Frame_One_cp_fh_tqdb(Context context){
		this.context = context;
	}

	/**
	 * Android recreates fragments through a public no-argument constructor, and onAttach then
	 * supplies the context.
	 */
	public Chart_Frame_One_cp_fh_tqdb(){
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Replaces any context passed to the constructor with the attaching activity, which the
		// casts in getReprtInfo and the SnackBars rely on.
		this.context = activity;
	}
	
	public List<Chart_Model_Info_cp_fh_tqdb> shuju(){
		// Returns the adapter's rows; the adapter exists only after onCreateView has run init.
		return adapter.getAllInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.zrclistview_common, container, false);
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

		adapter = new Chart_Adapter_List_cp_fh_tqdb(context);
		listView.setAdapter(adapter);
		// Fires the refresh listener above, so the first page loads as soon as the view is built;
		// the adapter must be set before this call.
		listView.refresh(); // 主动刷新
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener(){
			@Override
			public void onItemClick(ZrcListView parent, View view,final int position, long id) {
				
				ArrayList<Chart_Model_Info_cp_fh_tqdb> customers = new ArrayList<Chart_Model_Info_cp_fh_tqdb>();
				// Wraps the tapped row in a one-element list because the chart screen reads an
				// ArrayList from the "info" extra.
				customers.add((Chart_Model_Info_cp_fh_tqdb) adapter.getAllInfo().get(position));
				Intent intent = new Intent(context,Chart_cp_fh_tqdb.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", customers);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	private void refresh() {
		getReprtInfo(1, null,true);
	}

	private void loadMore() {
		// Example: if allPageNum is 3, then after page 2 nextPageNum is 3, and 3 >= 3 requests
		// page 3; after page 3 nextPageNum is 4, so only the footer is closed.
		if (allPageNum >= nextPageNum) {
			getReprtInfo(nextPageNum, paramsInfo,false);
		}else {
			listView.setLoadMoreSuccess();
		}
	}
	
	/**
	 * Returns today's date as yyyy-MM-dd, or the same day one month earlier when thisMonth is
	 * false.
	 */
	private String getThisTime(boolean thisMonth){
		Calendar c = Calendar.getInstance();
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		if (!thisMonth) {
			c.add(Calendar.MONTH, -1);
		}
		return df.format(c.getTime());
	}

	/** 发货同期对比的网络请求*/
	public void getReprtInfo(final int page,String paramsInfo,final boolean isClean) {
		// Sends the filter, or a default with an empty product id and year 2018, to the host
		// activity before the request; any other host type makes this cast throw
		// ClassCastException.
		if(paramsInfo != null){
			((Chart_Frame_Main_cp_fh_tqdb) context).getMoney(paramsInfo);
		}else{
			((Chart_Frame_Main_cp_fh_tqdb) context).getMoney("{\"proidEQ\":\"\",\"yeartimeEQ\":\"2018\"}");
		}
		// Blocks the screen until one of the two callbacks dismisses it.
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		
		// Stored so that loadMore pages through the same filter; a refresh passes null and clears
		// it.
		this.paramsInfo = paramsInfo;
		RequestParams params = new RequestParams();
		params.put("mobile", "true");
		params.put("page", page + "");
		params.put("rows", 30);
		// This default filter is replaced below whenever a filter string is given.
		params.put("params","{\"custidEQ\":\"\",\"yeartimeEQ\":\"2018\"}");
		
		if (paramsInfo != null){
			params.put("params", paramsInfo);
		}
		
		new BaseNet(context).post(Config.getrootpath() + "report?action=productSendTongQiDuiBi", params, new BaseNet.ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,String responseBody) {
				pb.dismiss();
				String body = Tools.formatString(new String(responseBody));
				listView.setRefreshSuccess("加载成功");
				listView.setLoadMoreSuccess();
				// Load more is switched on again after each first page, since parserResult may
				// have stopped it on the last page.
				if (page == 1) {
					listView.startLoadMore(); // 开启LoadingMore功能
				}
				// isClean is true only for refresh, so the adapter is emptied before the page 1
				// rows are added.
				parserResult(body,isClean);
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pb.dismiss();
				// On failure the list keeps its rows and paging counters, so the next load more
				// retries the same page.
				listView.setRefreshSuccess("加载失败");
				listView.setLoadMoreSuccess();
				new SnackBar((Activity) context,"服务器连接错误.错误码:"+statusCode, "确定",new View.OnClickListener() {
					public void onClick(View v) {}}).show();
			}
		});
	}

	/** 解析返回的Json */
	public void parserResult(String result,boolean isclean) {
		if(isclean){
			// Clearing happens before parsing, so a malformed page 1 response leaves the list
			// empty.
			adapter.clear();
		}
		try {
			JSONObject obj = new JSONObject(result);
			// Uses the same page size of 30 as the rows parameter of the request.
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			nextPageNum = obj.getInt("page_number") + 1;
			JSONArray jsonArray = obj.getJSONArray("rows");
			ArrayList<Chart_Model_Info_cp_fh_tqdb> infos = new ArrayList<Chart_Model_Info_cp_fh_tqdb>();
			
			if (jsonArray.length() == 0) {
				listView.setSelection(0);
			}
			
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject infoObj = jsonArray.getJSONObject(i);
				// getStock does not throw; a row with a missing field becomes an empty model and
				// is still listed.
				Chart_Model_Info_cp_fh_tqdb info = Chart_Json_cp_fh_tqdb.getStock(infoObj);
				infos.add(info);
			}
			adapter.addAll(infos);
			// When no pages remain, this closes the footer and turns load more off until the next
			// page 1 response.
			if (allPageNum < nextPageNum) {
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();
			}
		} catch (JSONException e) {
			new SnackBar((Activity) context,"解析错误,请稍后重试.", "确定", new View.OnClickListener() {
				public void onClick(View v) {}}).show();
			e.printStackTrace();
		}
	}
}
