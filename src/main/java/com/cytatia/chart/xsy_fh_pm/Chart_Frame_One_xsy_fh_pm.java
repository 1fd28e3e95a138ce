/*
 * Fragment that lists the shipment ranking rows returned by the salerFaHuoPaiMing report, 30 rows
 * per page. Pull-to-refresh reloads page 1 with the default date filter. Load-more asks for the
 * next page with the filter used by the last request. Each request also passes its filter to
 * getMoney on the host, which must be a Chart_Frame_Main_xsy_fh_pm. Response rows are turned into
 * models by Chart_Json_xsy_fh_pm and added to the adapter. Tapping a row opens Chart_xsy_fh_pm
 * with only that row.
 */
package com.cytatia.chart.xsy_fh_pm;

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

public class Chart_Frame_One_xsy_fh_pm extends Fragment {
	private ZrcListView listView;
	private Chart_Adapter_List_xsy_fh_pm adapter;
	private Context context;
	/**
	 * allPageNum and nextPageNum come from the server's total and page_number in parserResult, and
	 * loadMore compares them to decide whether to fetch.
	 */
	private int allPageNum;
	private int nextPageNum;
	/**
	 * Filter of the most recent request, reused by loadMore; it is null after a refresh.
	 */
	private String paramsInfo;
	private String info = "";
	public Chart_Frame_One_xsy_fh_pm(){
	}
	
	/**
	 * When Android recreates the fragment through the no-arg constructor, context stays null and
	 * onCreateView falls back to the host activity.
	 */
	public Chart_Frame_One_xsy_fh_pm(Context cont){
		this.context = cont;
	}
	/**
	 * Returns the rows held by the adapter; valid only after onCreateView has created the adapter.
	 */
	public List<Chart_Model_Info_xsy_fh_pm> shuju(){
		return adapter.getAllInfo();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (context == null) context = getActivity();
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

		// 设置列表项出现动画
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		// 下拉刷新事件回调
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			
			@Override
			public void onStart() {
				refresh();
			}
		});

		// 加载更多事件回调
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			
			@Override
			public void onStart() {
				loadMore();
			}
		});

		// The adapter is attached before refresh() so rows parsed by the first load have somewhere
		// to go.
		adapter = new Chart_Adapter_List_xsy_fh_pm(context);
		listView.setAdapter(adapter);
		listView.refresh();

		// 点击事件
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position,
					long id) {
				// Wraps the tapped row in a one-element ArrayList because the chart activity reads
				// "info" as a list of rows.
				ArrayList<Chart_Model_Info_xsy_fh_pm> customers=new ArrayList<Chart_Model_Info_xsy_fh_pm>();
				customers.add(adapter.getAllInfo().get(position));
				
				Intent intent=new Intent(context,Chart_xsy_fh_pm.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("info", customers);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}


	/**
	 * A refresh always asks for page 1 with no custom filter and clears the existing rows.
	 */
	private void refresh() {
		getReprtInfo(1,null,true);
		
	}
	private void loadMore() {
		// For example, with allPageNum 3 and nextPageNum 2, page 2 is fetched; after page 3 loads
		// nextPageNum becomes 4, so the next pull only ends the load-more spinner.
		if(allPageNum>=nextPageNum){
			getReprtInfo(nextPageNum,paramsInfo,false);
		}
		else{
			listView.setLoadMoreSuccess();
		}
	}
	/**
	 * Gives today's date as yyyy-MM-dd when thisMonth is true, and the same day one month earlier
	 * when it is false; Calendar clamps the day when the previous month is shorter.
	 */
	private String getThisTime(boolean thisMonth) {
		Calendar c = Calendar.getInstance();
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		if (thisMonth == false) {
			c.add(Calendar.MONTH, -1);
		}
		return df.format(c.getTime());
	}
	public void getReprtInfo(final int page, String paramsInfo, final boolean isClean){
		((Chart_Frame_Main_xsy_fh_pm) context).getMoney(paramsInfo);
		// A blocking progress dialog that both the success and the failure callback dismiss.
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		this.paramsInfo=paramsInfo;
		RequestParams params = new RequestParams();
		params.put("mobile", "true");
		params.put("page", page+"");
		params.put("rows", 30);
		// Default filter: empty salesperson and product, dates from one month ago to today; it is
		// replaced whenever a filter string is passed in.
		params.put("params", "{\"saleridEQ\":\"\",\"proidEQ\":\"\",\"pronoEQ\":\"\",\"specificationLIKE\":\"\",\"createtimeGE\":\""+ getThisTime(false) +"\",\"createtimeLE\":\""+ getThisTime(true) +"\"}");
		if(paramsInfo != null) params.put("params", paramsInfo);
		new BaseNet(context).post(Config.getrootpath() + "report?action=salerFaHuoPaiMing", params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				String body = Tools.formatString(new String(responseBody));
				listView.setRefreshSuccess("加载成功"); // 通知加载成功
				listView.setLoadMoreSuccess();
				// Loading page 1 re-enables load-more, and parserResult may turn it off again if
				// there are no further pages.
				if(page == 1) listView.startLoadMore(); // 开启LoadingMore功能
				parserResult(body,isClean);
			}
			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pb.dismiss();
				listView.setRefreshSuccess("加载失败"); // 通知加载失败
				listView.setLoadMoreSuccess();
				new SnackBar((Activity) context, "服务器连接错误.错误码:"+statusCode, "确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
			}
		});
	}
	public void parserResult(String result,boolean isclean){
		// Refreshes replace the list while load-more appends to it.
		if(isclean) adapter.clear();
		JSONObject obj;
		try {
			obj = new JSONObject(result);
			// The page size 30 must match the "rows" value sent in getReprtInfo, or the page
			// counts would be wrong.
			allPageNum=Tools.getPageNum(obj.getInt("total"),30);
			nextPageNum=(obj.getInt("page_number")+1);
			JSONArray jsonArray=obj.getJSONArray("rows");
			System.out.println("结果是++++++++"+jsonArray);
			ArrayList<Chart_Model_Info_xsy_fh_pm> infos = new ArrayList<Chart_Model_Info_xsy_fh_pm>();
			// An empty page scrolls the list back to the top.
			if(jsonArray.length()==0)
			{
				listView.setSelection(0);
			}
			for(int i =0;i<jsonArray.length();i++){
				JSONObject infoObj=jsonArray.getJSONObject(i);
				Chart_Model_Info_xsy_fh_pm info=Chart_Json_xsy_fh_pm.getStock(infoObj);
				infos.add(info);
			}
			adapter.addAll(infos);
			// Once the next page number passes the page count, load-more is switched off.
			if(allPageNum<nextPageNum)
			{
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();
			}
		} catch (JSONException e) {
			// If parsing fails, a message is shown; on a refresh the adapter has already been
			// cleared, so the list stays empty.
			new SnackBar((Activity) context, "解析错误,请稍后重试.", "确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}).show();
			e.printStackTrace();
		}
	}
}
