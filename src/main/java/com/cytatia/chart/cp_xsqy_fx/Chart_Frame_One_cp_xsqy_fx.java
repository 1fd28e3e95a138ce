/*
 * Shows a paged, pull-to-refresh list of product sales rows fetched from the "report" endpoint
 * with action proSaleArea. A pull-down refresh requests page 1 with no filter, so the default
 * one-month date range applies, and clears the list first. A pull-up requests nextPageNum with the
 * last filter while pages remain. parserResult updates the page counters from the response and
 * appends rows built by Chart_Json_cp_xsqy_fx. Tapping a row opens Chart_cp_xsqy_fx with that
 * single row.
 */
package com.cytatia.chart.cp_xsqy_fx;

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

public class Chart_Frame_One_cp_xsqy_fx extends Fragment {
	
	private Context context;
	private ZrcListView listView;
	/**
	 * nextPageNum is the server's page_number plus one; allPageNum is the page count from
	 * Tools.getPageNum(total, 30).
	 */
	private int nextPageNum;
	private int allPageNum;
	/**
	 * The filter JSON string of the last request; loadMore reuses it so later pages keep the same
	 * filter, and refresh resets it to null.
	 */
	private String paramsInfo;

	private Chart_Adapter_List_cp_xsqy_fx adapter;
	
	public Chart_Frame_One_cp_xsqy_fx(Context context) {
		this.context = context;
	}

	/**
	 * Used when the system recreates the fragment; onAttach then supplies the context.
	 */
	public Chart_Frame_One_cp_xsqy_fx() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (context == null) {
			context = activity;
		}
	}
	
	/**
	 * Valid only after onCreateView, since the adapter is created in init.
	 */
	public List<Chart_Model_Info_cp_xsqy_fx> shuju(){

		return adapter.getAllInfo();

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.zrclistview_common, container, false);
		init(rootView);
		return rootView;
	}	
	
	/** Initialization */
	public void init(View view) {
		listView = (ZrcListView) view.findViewById(R.id.zrclistview);
		
		
		// Pull-to-refresh header style
		SimpleHeader header = new SimpleHeader(context);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header); 
		
		// Load-more footer style
		SimpleFooter footer = new SimpleFooter(context);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);
				
		// Item animations
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
		
		// Pull to refresh
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			
			@Override
			public void onStart() {
				refresh();
			}
		});
		// Pull up to load more
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});
		
		adapter = new Chart_Adapter_List_cp_xsqy_fx(context);
		
		listView.setAdapter(adapter);
		
		listView.refresh();	

		
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				// Chart_cp_xsqy_fx reads an ArrayList from "info", so the tapped row is wrapped in
				// a one-element list and the chart shows just that product.
				ArrayList<Chart_Model_Info_cp_xsqy_fx> customers = new ArrayList<Chart_Model_Info_cp_xsqy_fx>();
				customers.add((Chart_Model_Info_cp_xsqy_fx) adapter.getAllInfo().get(position));
				Intent intent = new Intent(context, Chart_cp_xsqy_fx.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", customers);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	
	}
	private void refresh() { 
		// Page 1, no filter, clear the list: any filter passed earlier is dropped and the default
		// date range is used.
		getReprtInfo(1,null,true);
	}
	private void loadMore() {
		// Example: if allPageNum is 3 and page 3 was the last loaded, nextPageNum is 4, so no
		// request is made and the footer is simply marked finished.
		if (allPageNum >= nextPageNum) {
			getReprtInfo(nextPageNum,paramsInfo,false);
		}else{
			listView.setLoadMoreSuccess();
		}
	}
	
	/**
	 * Formats as yyyy-MM-dd; true gives today, false gives the same day one month earlier.
	 */
	private String getThisTime(boolean thisMonth) {
		Calendar c = Calendar.getInstance();
	    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	    if (!thisMonth) {
			c.add(Calendar.MONTH, -1);
		}
	    return df.format(c.getTime());
	}
	
	public void getReprtInfo(final int page, String paramsInfo, final boolean isClean) {
		
		((Chart_Frame_Main_cp_xsqy_fx)context).getMoney(paramsInfo);
		
		// Both callbacks dismiss this dialog, so it closes on success and on failure.
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		this.paramsInfo = paramsInfo;
		final RequestParams params = new RequestParams();
		params.put("action", "proSaleArea");
		params.put("mobile", "true");
		params.put("page", page + "");
		// The page size of 30 must match the 30 used to compute allPageNum in parserResult.
		params.put("rows", 30);
		// The default range runs from one month ago to today; a non-null paramsInfo replaces it,
		// because the second put reuses the same key.
		params.put("params", "{\"saletimeGE\":\""+getThisTime(false)+"\",\"saletimeLE\":\""+getThisTime(true)+"\"}");
		if (paramsInfo != null) {
			params.put("params", paramsInfo);
		}
		new BaseNet(context).post(Config.getrootpath() + "report", params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,	String responseBody){
				pb.dismiss();
				responseBody = Tools.formatString(new String(responseBody));
				listView.setRefreshSuccess("加载成功");
				listView.setLoadMoreSuccess();
				// After page 1 loads, load-more is switched back on, since parserResult may have
				// stopped it after an earlier last page.
				if (page == 1) {
					listView.startLoadMore();
				}
				parserResult(responseBody,isClean);
			}
			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
				pb.dismiss();
				// Both indicators are reset so the user can pull again; the page counters are
				// untouched, so the next pull-up retries the same page.
				listView.setRefreshSuccess("加载失败");
				listView.setLoadMoreSuccess();
				new SnackBar((Activity) context,"服务器连接错误.错误码:" + statusCode,"确定",new View.OnClickListener() {
					@Override
					public void onClick(View paramView) {
					}
				}).show();
			}
		});
	}

	public void parserResult(String result,boolean isclean) {
		// Clearing happens before parsing, so a refresh whose response fails to parse leaves the
		// list empty.
		if (isclean) {
			adapter.clear();
		}
		try {
			JSONObject obj = new JSONObject(result);
			// Example: a response with page_number 2 sets nextPageNum to 3, and load-more
			// continues only while allPageNum is at least 3.
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			nextPageNum = obj.getInt("page_number") + 1;
			JSONArray jsonArray = obj.getJSONArray("rows");
			ArrayList<Chart_Model_Info_cp_xsqy_fx> infos = new ArrayList<Chart_Model_Info_cp_xsqy_fx>();
			if (jsonArray.length() == 0) {
				listView.setSelection(0);
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject infoObj = jsonArray.getJSONObject(i);
				// A row missing a key still adds an item, because getStock then returns an empty
				// model.
				Chart_Model_Info_cp_xsqy_fx info = Chart_Json_cp_xsqy_fx.getStock(infoObj);
				infos.add(info);
			}
			adapter.addAll(infos);
			// Once the last page is in, load-more stays off until the next successful page-1 load
			// turns it back on.
			if (allPageNum < nextPageNum) {
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();
			}
		} catch (JSONException e) {
			new SnackBar((Activity) context, "解析错误,请稍后重试.", "确定", new View.OnClickListener() {
				@Override
				public void onClick(View paramView) {}
			}).show();
			e.printStackTrace();
		}
	}


	
}
