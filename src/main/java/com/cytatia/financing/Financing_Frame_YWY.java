/*
 * A fragment that shows a paged, pull-to-refresh list of per-saler amounts with a totals row above
 * it. Each getReprtInfo call first sends a totals request and then a page request, both to the
 * "financing" endpoint. Either request uses the given JSON filter or, when it is null, a default
 * "hkjz" filter from Tools.getThisTime(false) to Tools.getThisTime(true). parserResult stores the
 * page count and the next page from the reply, which loadMore then uses. The filter is kept in
 * paramsInfo between calls; refresh passes null, which also resets it to the default range.
 */
package com.cytatia.financing;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.yhsj.yhutils.tools.logutils.LogUtils;
import xyz.yhsj.yhutils.tools.string.JsonUtil;

public class Financing_Frame_YWY extends Fragment {

	/**
	 * Either passed in through the constructor or filled from getActivity() in onCreateView.
	 */
	private Context context;
	public Financing_Frame_YWY(){
	}
	public Financing_Frame_YWY(Context context){
		this.context =context;
	}
	private ZrcListView listView;
	private Financing_Adapter_YWY adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if(context==null){
			context = getActivity();
		}
		View view = inflater.inflate(R.layout.financing_frame_ywy, container,false);
		// Fills the @ViewInject fields from the inflated view. This must come before init(), whose
		// first request writes to nodata and the list_item_tv views.
		ViewUtils.inject(this, view);
		init(view);
		return view;
	}
	@ViewInject(R.id.nodata)
	private TextView nodata;
	/**
	 * Both values are set only by parserResult; loadMore compares them to decide whether another
	 * page exists.
	 */
	private int allPageNum;
	private int nextPageNum;
	@ViewInject(R.id.list_item_tv_1)
	private TextView list_item_tv_1;
	@ViewInject(R.id.list_item_tv_2)
	private TextView list_item_tv_2;
	@ViewInject(R.id.list_item_tv_3)
	private TextView list_item_tv_3;
	@ViewInject(R.id.list_item_tv_4)
	private TextView list_item_tv_4;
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
		//上拉加载更多，事件回调。
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});
		// 添加适配器
		adapter = new Financing_Adapter_YWY(context);
		listView.setAdapter(adapter);

		// 点击事件
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				Financing_Model_YWY info=(Financing_Model_YWY)parent.getAdapter().getItem(position);
			}
		});

		// Uses whatever filter paramsInfo holds; while it is still null, the default date range is
		// requested.
		getReprtInfo(1, paramsInfo,true);
	}

	/**
	 * Passing null also clears the stored filter in getReprtInfo, so later load-more pages use the
	 * default range too.
	 */
	private void refresh() {
		getReprtInfo(1, null, true);
	}

	private void loadMore() {
		// Example: after page 2 comes back, nextPageNum is 3. If allPageNum is 2, no request is
		// sent and only the load-more spinner is ended.
		if(allPageNum>=nextPageNum){
			getReprtInfo(nextPageNum, paramsInfo,false);
		}else{
			listView.setLoadMoreSuccess();
		}
	}

	private String paramsInfo;
	/**
	 * With isClean true the adapter is emptied before the new rows go in; with false the rows are
	 * appended after the ones already shown.
	 */
	public void getReprtInfo(int page,String paramsInfo,boolean isClean){
		// The totals request goes out first, each of the two requests shows its own progress
		// dialog, and the replies can arrive in either order.
		saleryingshoumingxiSum(paramsInfo);
		this.paramsInfo =paramsInfo;
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "yewuyuanyingshoumingxichaxun");
		params.put("mobile", "true");
		params.put("page", page+"");
		// This page size must match the 30 passed to Tools.getPageNum in parserResult, or the page
		// count will be wrong.
		params.put("rows",30);//返回记录封顶
		if(paramsInfo!=null){
			params.put("params", paramsInfo);
		}else{
			params.put("params", "{\"table\":\"hkjz\",\"createtimeGE\":\""+Tools.getThisTime(false)+"\",\"createtimeLE\":\""+Tools.getThisTime(true)+"\"}");
		}
		new BaseNet(context).post(Config.getrootpath()+"financing",params,new BaseNet.ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				String body = Tools.formatString(new String(responseBody));
				listView.setRefreshSuccess("加载成功");
				listView.setLoadMoreSuccess();
				// Load-more is switched back on for each first page, because an earlier last page
				// may have stopped it in parserResult.
				if(page ==1){
					listView.startLoadMore(); // 开启LoadingMore功能
				}
				parserResult(body,isClean);
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pb.dismiss();
				// On failure the list keeps its current rows and the page counters are left
				// unchanged.
				listView.setRefreshSuccess("加载失败");
				listView.setLoadMoreSuccess();
			}
		});
	}
	public void parserResult(String result,boolean isclean){
		// The list is cleared before parsing, so a refresh whose reply fails to parse leaves the
		// list empty.
		if(isclean)adapter.clear();
		try {
			JSONObject obj = new JSONObject(result);
			// The page count comes from the server's total and a page size of 30, while the next
			// page is the server's page_number plus 1.
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			nextPageNum = obj.getInt("page_number")+1;
			JSONArray jsonArray = obj.getJSONArray("rows");
			ArrayList<Financing_Model_YWY> infos = new ArrayList<Financing_Model_YWY>();
			// With no rows, the list scrolls back to the top and the no-data text is shown.
			if(jsonArray.length()==0){
				listView.setSelection(0);
				nodata.setVisibility(View.VISIBLE);
			}else{
				nodata.setVisibility(View.GONE);
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject infoObj = jsonArray.getJSONObject(i);
				Financing_Model_YWY info = new Financing_Model_YWY(infoObj.getString("saler"),infoObj.getString("salerid")
						,infoObj.getString("totalqichujine"),infoObj.getString("totalyingfashengjine"),infoObj.getString("totalfashengjine"),infoObj.getString("totalyue"));
				infos.add(info);
			}
			adapter.addAll(infos); // 取出数据并追加到适配器中
			// Once the next page would be past the last one, load-more is ended and turned off
			// until the next first-page load.
			if(allPageNum<nextPageNum){
				listView.setLoadMoreSuccess();
				listView.stopLoadMore(); // 停止LoadingMore功能
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Fetches the totals row. Only the first array element is used, and each value is formatted to
	 * two decimals, e.g. 12.5 shows as "12.50". A missing key or a non-numeric value stops
	 * the update at that value.
	 */
	public void saleryingshoumingxiSum(String paramsInfo){
		ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		// Uses the same default filter keys, createtimeGE and createtimeLE, as the list request,
		// so the totals and the rows cover the same range.
		params.put("action", "custyingshouzongji");
		params.put("mobile", "true");
		if(paramsInfo!=null){
			params.put("params", paramsInfo);
		}else{
			params.put("params", "{\"table\":\"hkjz\",\"createtimeGE\":\""+Tools.getThisTime(false)+"\",\"createtimeLE\":\""+Tools.getThisTime(true)+"\"}");
		}
		new BaseNet(context).post(Config.getrootpath()+"financing",params,new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				Log.i("abc", responseBody);
			try {
				JSONArray jsonArray = new JSONArray(responseBody);
				if(jsonArray.length()>0){
					JSONObject object = jsonArray.getJSONObject(0);
					DecimalFormat df = new DecimalFormat("0.00");
					// Each value is read through JsonUtil from the object's JSON text. The keys
					// used here are qichu, totalyingfashengjine, totalfashengjine and yue.
					String qichu = df.format(Double.valueOf(JsonUtil.getJsonValue(JsonUtil.objectToJson(object.toString()), "qichu").toString()));
					list_item_tv_1.setText(qichu);
					String yingshou = df.format(Double.valueOf(JsonUtil.getJsonValue(JsonUtil.objectToJson(object.toString()), "totalyingfashengjine").toString()));
					list_item_tv_2.setText(yingshou);
					String shouhui = df.format(Double.valueOf(JsonUtil.getJsonValue(JsonUtil.objectToJson(object.toString()), "totalfashengjine").toString()));
					list_item_tv_3.setText(shouhui);
					String yue = df.format(Double.valueOf(JsonUtil.getJsonValue(JsonUtil.objectToJson(object.toString()), "yue").toString()));
					list_item_tv_4.setText(yue);
				}
			} catch (JSONException | RuntimeException e) {
				e.printStackTrace();
			}
			LogUtils.i(responseBody);
			}
			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pb.dismiss();
				
			}
		});
	}
	
	/**
	 * A totals request that uses action "saleryingshoumingxiSum" and timeGE/timeLE default keys.
	 * It writes the four values as the raw strings the server sends, with no formatting.
	 */
	public void saleryingshoumingxiSum1(String paramsInfo){
		ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "saleryingshoumingxiSum");
		params.put("mobile", "true");
		if(paramsInfo!=null){
			params.put("params", paramsInfo);
		}else{
			params.put("params", "{\"table\":\"hkjz\",\"timeGE\":\""+Tools.getThisTime(false)+"\",\"timeLE\":\""+Tools.getThisTime(true)+"\"}");
		}
		new BaseNet(context).post(Config.getrootpath()+"financing",params,new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
			try {
				JSONArray jsonArray = new JSONArray(responseBody);
				if(jsonArray.length()>0){
					JSONObject object = jsonArray.getJSONObject(0);
					list_item_tv_1.setText(JsonUtil.getJsonValue(JsonUtil.objectToJson(object.toString()), "zongqichubenbi").toString());
					list_item_tv_2.setText(JsonUtil.getJsonValue(JsonUtil.objectToJson(object.toString()), "zongyingshoubenbi").toString());
					list_item_tv_3.setText(JsonUtil.getJsonValue(JsonUtil.objectToJson(object.toString()), "zongyinghuibenbi").toString());
					list_item_tv_4.setText(JsonUtil.getJsonValue(JsonUtil.objectToJson(object.toString()), "zongyue").toString());
					//将回金转为负数
					try {
						// Example: "120.5" becomes "-120.5". A value that is not a number is
						// caught by the empty catch, and the text stays as the server sent it.
						double d3 = Double.parseDouble(list_item_tv_3.getText().toString());

						list_item_tv_3.setText(0-d3+"");
					} catch (Exception e) {
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			LogUtils.i(responseBody);
			}
			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pb.dismiss();
				
			}
		});
	}
}
