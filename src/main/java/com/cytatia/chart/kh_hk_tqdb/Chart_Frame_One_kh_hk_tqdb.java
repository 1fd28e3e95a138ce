/*
 * A fragment that pages a report list from the server, 30 rows per page, through pull-to-refresh
 * and load-more. Each request also passes its date-range JSON to the host activity's getMoney, so
 * the host must be a Chart_Frame_Main_kh_hk_tqdb. Parsed rows are appended to the adapter. The
 * response's total and page_number set allPageNum and nextPageNum, which decide whether load-more
 * asks for another page. Tapping a row opens the bar chart activity with a one-element list
 * holding that row.
 */
package com.cytatia.chart.kh_hk_tqdb;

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

public class Chart_Frame_One_kh_hk_tqdb extends Fragment {

	/**
	 * 展示窗口
	 */
	private Context context;
	
	/**
	 * 列表插件
	 */
	private ZrcListView listView;
	/**
	 * Holds every row loaded so far, across pages; it is created in init, so shuju and the click
	 * handler need onCreateView to have run.
	 */
	private Chart_Adapter_List_kh_hk_tqdb adapter;
	
	/**
	 * 关于数据的变量
	 */
	private int allPageNum;
	/**
	 * 下一页
	 */
	private int nextPageNum;
	/**
	 * Filter JSON of the last request, reused by loadMore so later pages keep the same filter;
	 * null means the default last-month-to-today range.
	 */
	private String paramsInfo;

	/**
	 * The context is replaced by the host activity whenever the fragment attaches. Every dialog,
	 * request and cast below uses it instead of getActivity().
	 */
	public Chart_Frame_One_kh_hk_tqdb(Context context) {
		this.context = context;
	}

	public Chart_Frame_One_kh_hk_tqdb() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}
/**
 * 用于给图形提供数据
 * 
 * @return
 */
	public List<Chart_Model_Info_kh_hk_tqdb> shuju(){
		return adapter.getAllInfo();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		final View root = inflater.inflate(R.layout.zrclistview_common, container,
				false);

		init(root);
		return root;
	}
	
	public void init(View view){
		listView = (ZrcListView) view.findViewById(R.id.zrclistview);
		
		// 下拉刷新需要的头部
		SimpleHeader header = new SimpleHeader(context);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		// 设置加载更多的样式（可选）
		SimpleFooter footer = new SimpleFooter(context);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);
		
		// item进入的动画
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
		
		// 下拉刷新事件回调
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
		
		adapter = new Chart_Adapter_List_kh_hk_tqdb(context);
		listView.setAdapter(adapter);

		// Fires the refresh listener set above, so page 1 loads as soon as the view is built; the
		// listeners must be registered before this call.
		listView.refresh(); // 主动刷新
		
		// 点击事件
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				ArrayList<Chart_Model_Info_kh_hk_tqdb> customers = new ArrayList<Chart_Model_Info_kh_hk_tqdb>();
				// The position indexes straight into the adapter's list; the row is wrapped in an
				// ArrayList because the chart activity reads an ArrayList under the key info.
				customers.add(adapter.getAllInfo().get(position));
				// 跳转
				Intent intent = new Intent(context,Chart_kh_hk_tqdb.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", customers);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 下拉刷新
	 */
	private void refresh()
	{
		// Page 1 with no filter uses the default date range, and isClean true empties the adapter
		// before the new rows arrive.
		getReprtInfo(1, null, true);
	}
	
	/**
	 * 加载更多
	 */
	private void loadMore()
	{
		// Example: after page 2 loads, the server's page_number makes nextPageNum 3, so page 3 is
		// requested only while allPageNum is at least 3; otherwise the footer is just reset.
		if(allPageNum >= nextPageNum)
		{
			getReprtInfo(nextPageNum, paramsInfo, false);
		}
		//数据全部加载完毕
		else{
			listView.setLoadMoreSuccess();
		}
	}
	
/**
 * 获取当前日期
 * @param fale 为false则获取当前日期为上个月
 * @return
 */
	private String getThisTime(boolean fale){
		// True gives today and false gives the same day one month earlier, both as yyyy-MM-dd;
		// Calendar clamps the day, so 31 March becomes the last day of February.
		Calendar c = Calendar.getInstance();
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		if (fale) {
			// 获取当前

		} else {
			// 获取当前日期为上个月
			c.add(Calendar.MONTH, -1);
		}
		return df.format(c.getTime());
	}
	
	/**
	 * 获取报表数据
	 * 
	 * @param paramsInfo
	 *            请求条件 用json包装好，传过来
	 */
	public void getReprtInfo(final int page, String paramsInfo,
			final boolean isClean) {
		//设置头部数据
		if (paramsInfo!=null) {
			((Chart_Frame_Main_kh_hk_tqdb )context).getMoney(paramsInfo);
		}else{
			((Chart_Frame_Main_kh_hk_tqdb )context).getMoney("{\"starttime\":\""+getThisTime(false)+"\",\"endtime\":\""+getThisTime(true)+"\"}");
		}
		
		// 加载数据提示条
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");

		// Saved before the request so a later loadMore sends the same filter, even if this request
		// fails.
		this.paramsInfo = paramsInfo;
		RequestParams params = new RequestParams();
		params.put("tjlx", "detail");
		params.put("action", "custReMoneyInSameTime");
		params.put("mobile", "true");
		params.put("page", page + "");
		// The 30 here must match the page size used in parserResult's page count, or allPageNum
		// will be wrong.
		params.put("rows", 30);
		// The default range is always put first and is overwritten under the same key only when a
		// filter was given.
		params.put("params", "{\"starttime\":\""+getThisTime(false)+"\",\"endtime\":\""+getThisTime(true)+"\"}");
		if (paramsInfo != null) {
			params.put("params", paramsInfo);
		}
		
		BaseNet baseNet = new BaseNet(context);
		baseNet.post(Config.getrootpath()+"report", params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						// The dialog is dismissed in both callbacks, since either may end the
						// request.
						pb.dismiss();
						
						String result = Tools.formatString(new String(responseBody));

						listView.setRefreshSuccess("加载成功");
						// Both indicators are reset because the request may have come from either
						// a refresh or a load-more.
						listView.setLoadMoreSuccess();

						// Load-more is switched on only after page 1 succeeds; parserResult may
						// switch it off again when no pages remain.
						if (page == 1) {
							listView.startLoadMore(); // 开启LoadingMore功能
						}
						parserResult(result, isClean);
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						pb.dismiss();

						listView.setRefreshSuccess("加载失败"); // 通知加载失败
						listView.setLoadMoreSuccess();
						// 下面这段代码是使用自带的 SnackBar
						new SnackBar(((Activity)context), "服务器连接错误.错误码:"+statusCode, "确定",
								new View.OnClickListener() {
									@Override
									public void onClick(View view) {

									}
								}).show();
					}
				});
	}

	/**
	 * 对收到的数据进行解析
	 * 
	 * @param result
	 *            字符串
	 * @param isclean
	 *            是否清空数据
	 */
	public void parserResult(String result, boolean isclean) {
		
			// Clearing comes before parsing, so a refresh whose response fails to parse leaves the
			// list empty.
			if (isclean)
			{
				adapter.clear();
			}

		try {
			JSONObject obj = new JSONObject(result);
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			// The next page comes from the server's page_number, not from the page that was
			// requested.
			nextPageNum = obj.getInt("page_number") + 1;

			// 统计集合
			JSONArray jsonArray;

			jsonArray = obj.getJSONArray("rows");

			ArrayList<Chart_Model_Info_kh_hk_tqdb> infos = new ArrayList<Chart_Model_Info_kh_hk_tqdb>();
			if (jsonArray.length() == 0) {
				// An empty page scrolls the list back to the top.
				listView.setSelection(0);
			}

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject infoObj = jsonArray.getJSONObject(i);
				Chart_Model_Info_kh_hk_tqdb info = Chart_Json_kh_hk_tqdb.getStock(infoObj);

				infos.add(info);
			}
			
			adapter.addAll(infos);

			// Once the last page is in, load-more is stopped so the footer stops asking for more
			// pages.
			if (allPageNum < nextPageNum) {
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();
			}
		} catch (JSONException e) {
			// On a parse error, allPageNum and nextPageNum keep their values from the last good
			// response.
			new SnackBar(((Activity)context), "解析错误,请稍后重试.", "确定",
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {

						}
					}).show();
			e.printStackTrace();
		}
	}

}
