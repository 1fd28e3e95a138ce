/*
 * Shows a paged list of stock records fetched from the server, with pull-to-refresh, load-more and
 * a row of stock totals. onCreateView binds the annotated views and then calls init, which wires
 * the list and starts a refresh. Each refresh or load-more goes through getReprtInfo, which also
 * fires getStockAllCount for the totals. Each list response is handled by parserResult, which
 * fills the adapter and sets the page counters that loadMore checks. The filter of the last query
 * is kept in paramsInfo so that later pages use it; tapping a row opens the detail screen with the
 * row's record.
 */
package com.cytatia.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatia.stock.info.Stock_info_main_Aty;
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

import xyz.yhsj.yhutils.tools.logutils.LogUtils;
import xyz.yhsj.yhutils.tools.string.JsonUtil;

public class Stock_Frame_One extends Fragment {
	private ZrcListView listView;
	private Stock_Adapter_List_Image adapter;
	private Context context;
	/**
	 * Number of the page to request next, set to one past the page_number the server reported.
	 */
	private int nextPageNum;
	/**
	 * Page count derived from the server's total at 30 rows per page; loadMore stops once
	 * nextPageNum passes it.
	 */
	private int allPageNum;
	@ViewInject(R.id.nodata)
	private TextView nodata;
	/**
	 * Filter string of the last query, which loadMore resends so later pages match the first one.
	 */
	private String paramsInfo;
	@ViewInject(R.id.tv_money)
	private TextView tv_money;
	
	@ViewInject(R.id.list_item_tv_1)
	private TextView list_item_tv_1;
	@ViewInject(R.id.list_item_tv_2)
	private TextView list_item_tv_2;
	@ViewInject(R.id.list_item_tv_3)
	private TextView list_item_tv_3;
	
	//构造器
	public Stock_Frame_One() {
		}
	public Stock_Frame_One(Context context) {
		// The stored context is used for headers, adapter, network calls and intents; when the
		// system rebuilds this fragment it is taken from the host activity instead.
		this.context = context;
		}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The context fallback must come before inflating, because init builds the header, footer
		// and adapter from it.
		super.onCreateView(inflater, container, savedInstanceState);
		if (context == null) {
			context = getActivity();
		}
		View view = inflater.inflate(R.layout.stock_frame_list, container,false);
		// Injection has to run before init, because the refresh started there leads to
		// parserResult and getStockAllCount, which write to the injected text views.
		ViewUtils.inject(this, view);
		init(view);
		return view;
		}
	//方法初始化
	public void init(View view){
		// zrcListView初始化
				listView = (ZrcListView) view.findViewById(R.id.zrclistview);
				// 保持头部效果
				SimpleHeader header = new SimpleHeader(context);
				header.setTextColor(0xFF0066AA);
				header.setCircleColor(0xFF33BBEE);
				listView.setHeadable(header);
				// 底部保持效果
				SimpleFooter footer = new SimpleFooter(context);
				footer.setCircleColor(0xFF33BBEE);
				listView.setFootable(footer);
				// 动画
				listView.setItemAnimForTopIn(R.anim.topitem_in);
				listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

				listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
					@Override
					public void onStart() {
						//获取刷新信息
						refresh();
					}
				});
				
				listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
					@Override
					public void onStart() {
						//获取更多信息
						loadMore();
					}
				});
				
				// The adapter is set before refresh() so that the first response has a list to
				// fill.
				adapter = new Stock_Adapter_List_Image(context);
				listView.setAdapter(adapter);
				//开启刷新
				listView.refresh();
				
				 listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
					 @Override
						public void onItemClick(ZrcListView parent, View view, int position,
								long id) {
						 // The cast holds because the adapter is filled only with Stock_Model_Info
						 // objects from parserResult; the record goes to the detail screen under
						 // the "info" key, which works because the model is Serializable.
						 Stock_Model_Info item = (Stock_Model_Info) parent.getAdapter().getItem(position); 
						 Intent intent = new Intent(context, Stock_info_main_Aty.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("info", item);
							intent.putExtras(bundle);
							startActivity(intent);
						}
		             });
				}
	
	//刷新数据
	private void refresh() {
		// Refresh always asks for page 1 with a null filter and clears the list, so any filter
		// remembered in paramsInfo is dropped.
		getReprtInfo(1, null, true);
		
		}
	
	//加载数据
	private void loadMore() {
		// Example: with allPageNum 3 and a last response of page_number 2, nextPageNum is 3 and
		// page 3 is requested; after that response nextPageNum is 4, so the spinner is just
		// closed.
		if (allPageNum >= nextPageNum) {
			getReprtInfo(nextPageNum,paramsInfo,false);
			} else {
				listView.setLoadMoreSuccess();
				}
		}
	
	//加载库存信息
	public void getReprtInfo(final int page,String paramsInfo,final boolean isClean) {
		// 记住params信息
		this.paramsInfo=paramsInfo;
		//获取库存汇总
		getStockAllCount(paramsInfo);
		
		// 查询拼装
		RequestParams params = new RequestParams();
		params.put("action", "queryAllStock");
		params.put("table", "kcxx");
		params.put("mobile", "true");
		params.put("page", page + "");
		// This page size must equal the 30 passed to Tools.getPageNum in parserResult, or the page
		// count will not match the real pages.
		params.put("rows", 30);
		if (null != paramsInfo) {
			params.put("params", paramsInfo);
			}
		// 加载查询出数据
		BaseNet net = new BaseNet(context);
		net.post(Config.getrootpath() + "stock", params , new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseBody) {
				String string = Tools.formatString(new String(responseBody));
				listView.setRefreshSuccess("加载成功");
				listView.setLoadMoreSuccess();
				// 首页，开启加载更多
				if (page == 1) {
					// Load-more is turned on after the first page, before parsing; parserResult
					// may turn it off again when that page was the last one.
					listView.startLoadMore();
				}
				parserResult(string,isClean);
			}
			@Override
			public void onFail(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// On failure both spinners are closed, while the list and the page counters keep
				// their previous values.
				listView.setRefreshSuccess("加载失败");
				listView.setLoadMoreSuccess();
				}
			});
	}

	/**
	 * A refresh passes isclean true, so page 1 replaces the list; a load-more passes false and its
	 * rows are appended.
	 */
	public  void parserResult(String result,boolean isclean) {
		//判断是否全部清除
	if (isclean) {
		adapter.clear();
	}
	try {
		JSONObject obj = new JSONObject(result);
		allPageNum = Tools
				.getPageNum(obj.getInt("total"), 30);
		nextPageNum = obj.getInt("page_number") + 1;
		JSONArray jsonArray = obj.getJSONArray("rows");
		// An empty rows array scrolls to the top and shows the no-data label; any non-empty page
		// hides it.
		if(jsonArray.length()==0){
			listView.setSelection(0);
			nodata.setVisibility(View.VISIBLE);
		}else{
			nodata.setVisibility(View.GONE);
		}
		ArrayList<Stock_Model_Info> infos = new ArrayList<Stock_Model_Info>();
		for (int i = 0; i < jsonArray.length(); i++) {
			// 分解
			JSONObject infoObj = jsonArray.getJSONObject(i);
			Stock_Model_Info info = Stock_Json
				.getStock(infoObj);
			infos.add(info);
		}
		adapter.addAll(infos);
		// Once the page just shown is the last, load-more is closed and disabled until the next
		// refresh turns it on again.
		if (allPageNum < nextPageNum) {
			listView.setLoadMoreSuccess();
			listView.stopLoadMore();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
}
		
	//获得总库存金额
	public void getStockAllCount(String paramsInfo){
		RequestParams params = new RequestParams();
		params.put("table", "kcxx");
		params.put("action", "getStockAllCount");
		params.put("mobile", "true");
		if (null != paramsInfo) {
			params.put("params", paramsInfo);
			}else{
				params.put("params", "");
			}
		// 结果
		BaseNet net = new BaseNet(context);
		net.post(Config.getrootpath() + "stock", params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseBody) {
				try {
					JSONArray jsonArray= new JSONArray(responseBody);
					// Only the first object of the array is read; an empty array or a failed
					// request leaves the labels as they were.
					if (jsonArray.length()>0) {
						JSONObject object = jsonArray.getJSONObject(0);
						
						list_item_tv_1.setText(JsonUtil.getJsonValue(JsonUtil.objectToJson(object.toString()), "zhu").toString());
						list_item_tv_2.setText(JsonUtil.getJsonValue(JsonUtil.objectToJson(object.toString()), "fu").toString());
						list_item_tv_3.setText(JsonUtil.getJsonValue(JsonUtil.objectToJson(object.toString()), "zong").toString());
						
						// The "zong" value is shown twice, once in the totals row and once with
						// the total amount label.
						tv_money.setText("库存总金额："+JsonUtil.getJsonValue(JsonUtil.objectToJson(object.toString()), "zong").toString());
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				LogUtils.i(responseBody);
			}
			@Override
			public void onFail(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				
			}
		});
		
	}
}
