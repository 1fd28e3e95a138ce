/*
 * Shows the detail rows of the custReMoneyRank report in a pull-to-refresh list, requesting 30
 * rows at a time. Pulling down calls refresh, which clears the list and loads page 1 with the
 * default date range. Reaching the end calls loadMore, which asks for nextPageNum using the filter
 * stored by the last request. Each request first asks the host activity for the matching total, so
 * the fragment must be attached to Chart_Frame_Main_kh_hk_pm. parserResult updates the page
 * counters that loadMore checks.
 */
package com.cytatia.chart.kh_hk_pm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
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

public class Chart_Frame_One_kh_hk_pm extends Fragment {

	private ZrcListView listView;
	private Chart_Adapter_List_kh_hk_pm adapter;
	/**
	 * Set by the constructor and again in onAttach. getReprtInfo casts it to the host activity,
	 * and it also serves the dialogs and the cookie store.
	 */
	private Context context;
	/**
	 * Page count derived from the last reply's total; nextPageNum is one past the page the server
	 * says it returned.
	 */
	private int allPageNum;
	private int nextPageNum;

	/**
	 * Filter of the most recent request. Null means the default date range, and refresh sets it
	 * back to null.
	 */
	private String paramsInfo;
	
	public Chart_Frame_One_kh_hk_pm(Context context) {
		this.context = context;

	}

	public Chart_Frame_One_kh_hk_pm() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}
	
	/**
	 * Returns the adapter's live list. The adapter is only assigned in init, so this works only
	 * after onCreateView.
	 */
	public List<Chart_Model_Info_kh_hk_pm> shuju(){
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

		// 设置item入场动画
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

		adapter = new Chart_Adapter_List_kh_hk_pm(context);
		listView.setAdapter(adapter);
		listView.refresh();
		
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position,
					long id) {
				ArrayList<Chart_Model_Info_kh_hk_pm> customers = new ArrayList<>();
				// The item is wrapped in a one-element list so Chart_kh_hk_pm gets the same type
				// under info as when the activity sends the full list.
				customers.add(adapter.getAllInfo().get(position));
				
				Intent intent = new Intent(context,Chart_kh_hk_pm.class);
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
		// Example: after a reply with page_number 2 and allPageNum 3, nextPageNum is 3, so page 3
		// is requested and appended. When that reply comes back, nextPageNum becomes 4, so the
		// next call only resets the footer.
		if (allPageNum>=nextPageNum) {
			getReprtInfo(nextPageNum, paramsInfo,false);
		}else {
			listView.setLoadMoreSuccess();
		}
	}
	
	private String getThisTime(boolean thisMonth){
		Calendar c = Calendar.getInstance(); 
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// With false the date moves back one calendar month. Calendar clamps the day when the
		// earlier month is shorter.
		if (!thisMonth) {
			c.add(Calendar.MONTH, -1);
		}
		return df.format(c.getTime());
	}

	public void getReprtInfo(final int page,String paramsInfo, final boolean isClean) {
		
		// The total is fetched with the same filter as the list. With no filter, it uses the
		// default range from one month ago to today, in yyyy-MM-dd.
		if (paramsInfo!=null) {
			((Chart_Frame_Main_kh_hk_pm)context).getMoney(paramsInfo);
		}else {
			((Chart_Frame_Main_kh_hk_pm)context).getMoney("{\"starttime\":\""+getThisTime(false)+"\",\"endtime\":\""+getThisTime(true)+"\"}");
		}
		
		final ProgressDialog pb = ProgressDialog.show(context, null,"正在努力加载中...");
		// Stored even when null, so a refresh drops any search filter and later pages go back to
		// the default range.
		this.paramsInfo = paramsInfo;
		// A persistent cookie store is attached so cookies saved earlier are sent with this
		// request.
		PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(myCookieStore);
		
		RequestParams params = new RequestParams();
		params.put("action", "custReMoneyRank");
		params.put("mobile", "true");
		params.put("tjlx","detail");
		// 当前页
		params.put("page", page+"");
		// 每页展示行数
		params.put("rows", 30);
		//设置默认时间范围
		params.put("params", "{\"starttime\":\""+getThisTime(false)+"\",\"endtime\":\""+getThisTime(true)+"\"}");
		// RequestParams keeps one value per key, so a given filter replaces the default range set
		// just above.
		if (paramsInfo!=null) {
			params.put("params", paramsInfo);
		}

		client.post(Config.getrootpath()+"report",params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				pb.dismiss();
				String body = Tools.formatString(new String(responseBody));
				listView.setRefreshSuccess("加载成功");
				listView.setLoadMoreSuccess();
				// After any page-1 reply, load-more is started again, which undoes the
				// stopLoadMore that parserResult calls after a last page.
				if (page == 1) {
					listView.startLoadMore();
				}
				parserResult(body, isClean);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				pb.dismiss();
				listView.setRefreshSuccess("加载失败");
				listView.setLoadMoreSuccess();
				new SnackBar((Activity) context, "服务器连接错误."+ "错误码:" + statusCode, "确定",new View.OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						}).show();
			}
		});
	}

	public void parserResult(String result, boolean isclean) {

		// Clearing happens before parsing, so a reply that fails to parse leaves the list empty.
		if (isclean) {
			adapter.clear();
		}
		try {
			JSONObject obj = new JSONObject(result);
			// total is turned into a page count at 30 rows per page, matching the rows value sent
			// in the request.
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			nextPageNum = obj.getInt("page_number")+1;
			JSONArray jsonArray = obj.getJSONArray("rows");
			ArrayList<Chart_Model_Info_kh_hk_pm> infos = new ArrayList<Chart_Model_Info_kh_hk_pm>();
			
			if (jsonArray.length() == 0) {
				listView.setSelection(0);
			}

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject infoObj = jsonArray.getJSONObject(i);
				Chart_Model_Info_kh_hk_pm info = Chart_Json_kh_hk_pm.getStock(infoObj);
				infos.add(info);
			}

			adapter.addAll(infos);
			
			// When the returned page was the last one, load-more is stopped so reaching the end
			// sends no further request.
			if (allPageNum<nextPageNum) {
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();
			}

		} catch (JSONException e) {
			new SnackBar((Activity) context, "解析错误,请稍后重试.", "确定",new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					}).show();
			e.printStackTrace();
		}

	}
}
