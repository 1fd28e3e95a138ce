/*
 * Shows a paged, pull-to-refresh list of records and a row of four summary totals, both filled
 * from server requests under Config.getrootpath(). getReprtInfo is the single entry point: it
 * stores the filter (paramsInfo, kaishi, jieshu), fires the totals request in
 * saleryingshoumingxiSum, then posts the list request. That request's callback hands the body to
 * parserResult, which fills the adapter and sets allPageNum and nextPageNum. loadMore then reads
 * those two fields. init, run from onCreateView, must have created listView and adapter before any
 * of these calls. Tapping a row opens Financing_info_KH_Aty with the tapped model and the stored
 * kaishi and jieshu strings.
 */
package com.cytatia.financing;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatia.financing.info.Financing_info_KH_Aty;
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

public class Financing_Frame_KH extends Fragment{
	private Context context;
	
	/**
	 * Made visible when the list request fails and hidden when a response has rows; an empty
	 * response leaves it as it was.
	 */
	@ViewInject(R.id.nodata)
	private TextView nodata;

	/**
	 * The four totals fields, filled in order from the keys qichu, totalyingfashengjine,
	 * totalfashengjine and yue of the first object in the totals response.
	 */
	@ViewInject(R.id.list_item_tv_1)
	private TextView list_item_tv_1;
	@ViewInject(R.id.list_item_tv_2)
	private TextView list_item_tv_2;
	@ViewInject(R.id.list_item_tv_3)
	private TextView list_item_tv_3;
	@ViewInject(R.id.list_item_tv_4)
	private TextView list_item_tv_4;
    /**
     * Set only by parserResult: allPageNum from the server total with 30 rows per page,
     * nextPageNum as the server page_number plus one; both stay 0 until the first response is
     * parsed.
     */
    private int allPageNum,nextPageNum;
    /**
     * Last filter given to getReprtInfo, reused by loadMore so later pages keep the same filter;
     * kaishi and jieshu are also forwarded to the detail screen.
     */
    private String paramsInfo;
    private String kaishi = "";
    private String jieshu = "";
	
	/**
	 * Used when the framework re-creates the fragment; context is then null and is taken from
	 * getActivity in onCreateView.
	 */
	public Financing_Frame_KH() {
	}
	public Financing_Frame_KH(Context context ) {
		this.context = context;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (context == null) {
			context = getActivity();
		}
		View rootView = inflater.inflate(R.layout.financing_frame_kh, container, false);
		// Fills the @ViewInject fields from rootView; this must happen before init, because init
		// starts the first request whose callbacks write to nodata and the totals views.
		ViewUtils.inject(this, rootView);
		init(rootView);
		return rootView;
	}
	
	private ZrcListView listView;
	public void init(View view) {
		listView = (ZrcListView) view.findViewById(R.id.zrclistview);
		
        // 设置下拉刷新的样式（可选，但如果没有Header则无法下拉刷新）
        SimpleHeader header = new SimpleHeader(context);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        listView.setHeadable(header);

        // 设置加载更多的样式（可选）
        SimpleFooter footer = new SimpleFooter(context);
        footer.setCircleColor(0xff33bbee);
        listView.setFootable(footer);

        // 设置列表项出现动画（可选）
        listView.setItemAnimForTopIn(R.anim.topitem_in);
        listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
        
        // 下拉刷新事件回调（可选）
        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
            	refresh();
            }
        });
        // 加载更多事件回调（可选）
        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
            	loadMore();
            }
        });
        // The adapter must exist before the first getReprtInfo call, since parserResult clears it
        // and appends to it.
        adapter = new Financing_Adapter_KH(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {
				
				Financing_Model_KH info = (Financing_Model_KH)parent.getAdapter().getItem(position);
				// The model goes in as a Serializable under "info", next to the kaishi and jieshu
				// strings held at the time of the tap.
				Intent intent = new Intent(context,Financing_info_KH_Aty.class);
				intent.putExtra("kaishi", kaishi);
				intent.putExtra("jieshu", jieshu);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", info);
				intent.putExtras(bundle);
				startActivity(intent);
			}
        	
		});
        // 开始自动加载(第一次拉取数据)
        getReprtInfo(1,paramsInfo,true,"","");
        
        
	}
	
	private void refresh(){
    	// Passing null and empty strings drops any search filter, so a pull-down always reloads
    	// page 1 with the default filter.
    	getReprtInfo(1,null,true,"","");
	}
	
	private void loadMore(){
    	// Example: if allPageNum is 3 and page 2 was just parsed, nextPageNum is 3 and page 3 is
    	// requested. After page 3, nextPageNum is 4 and only the footer is reset.
    	if(allPageNum>=nextPageNum){
    		getReprtInfo(nextPageNum,paramsInfo,false,kaishi,jieshu);
    	}else{
            listView.setLoadMoreSuccess();
    	}
	}
	private Financing_Adapter_KH adapter;
	/**
	 * isClean is passed through to parserResult, where true empties the adapter before rows are
	 * added; page 1 with isClean true is a full reload. The totals request is sent on every call,
	 * including load-more pages.
	 */
	public void getReprtInfo(final int page, String paramsInfo,final boolean isClean,String kaishi,String jieshu) {
		
		this.kaishi = kaishi;
		this.jieshu = jieshu;
		this.paramsInfo = paramsInfo;
		saleryingshoumingxiSum(paramsInfo);
		
		// Each call opens its own dialog here, and saleryingshoumingxiSum opens another; each is
		// dismissed in its own success or failure callback.
		final ProgressDialog pb = ProgressDialog.show(context, null,
				"正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("mobile", "true");
		params.put("page",page+"");
		// This 30 must match the page size used in parserResult's page count, or loadMore will
		// stop early or ask for pages past the end.
		params.put("rows",30);
		if(paramsInfo!=null){
			params.put("params", paramsInfo);
		}else{
			// The default filter has empty custidEQ and danjuhaoEQ, type 3, and a createtime range
			// from Tools.getThisTime(false) to Tools.getThisTime(true).
			params.put("params", "{\"custidEQ\":\"\",\"danjuhaoEQ\":\"\",\"table\":\"hkjz\",\"createtimeGE\":\""+Tools.getThisTime(false)+"\",\"createtimeLE\":\""+Tools.getThisTime(true)+"\",\"type\":\"3\"}");
		}
		BaseNet net=new BaseNet(context);
		//链接、上传参数、回调函数（包涵了statusCode和responseBody）
		net.post(Config.getrootpath()+"financing?action=customerYingShouMingxiModel",
				params, new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						String body = Tools.formatString(new String(responseBody));
						Log.i("abc", body);
						listView.setRefreshSuccess("加载成功"); // 通知加载成功
				        listView.setLoadMoreSuccess();
				        // Load-more is re-enabled on every page-1 response before parsing, so
				        // parserResult can still switch it off when one page holds all rows.
				        if(page == 1){
				            listView.startLoadMore(); // 开启LoadingMore功能
				        }
						parserResult(body,isClean);
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						pb.dismiss();
						// On failure the rows already shown stay in the adapter; only the
						// empty-data view is shown.
						nodata.setVisibility(View.VISIBLE);
						listView.setRefreshSuccess("加载失败"); // 通知加载失败
				        listView.setLoadMoreSuccess();
					}
				});
		
	}
    public void parserResult(String result,boolean isclean) {
    	// The clear runs before parsing, so a malformed reload response leaves the list empty
    	// rather than stale.
    	if(isclean){
    		adapter.clear();
    	}
		try {
			JSONObject obj = new JSONObject(result);
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			nextPageNum = obj.getInt("page_number") + 1;
			JSONArray jsonArray = obj.getJSONArray("rows");
			ArrayList<Financing_Model_KH> infos = new ArrayList<Financing_Model_KH>();
			
			// An empty page only scrolls to the top and does not change nodata.
			if(jsonArray.length()==0){
				listView.setSelection(0);
			}else {
				nodata.setVisibility(View.GONE);
			}
			
			// Any missing key throws JSONException, and then none of this page's rows are added,
			// because addAll runs only after the loop.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject infoObj = jsonArray.getJSONObject(i);
				Financing_Model_KH info = new Financing_Model_KH(
						infoObj.getString("custid"),infoObj.getString("custname"),
						infoObj.getString("saler"),infoObj.getString("salerid"),
						infoObj.getString("zhaiyao"),infoObj.getString("danjuhao"),
						infoObj.getString("qichujine"),infoObj.getString("yingfashengjine"),
						infoObj.getString("fashengjine"),infoObj.getString("yue"),
						
						infoObj.getString("createtime")
						);
				infos.add(info);
			}
			adapter.addAll(infos);
			// Example: a total of 45 rows gives allPageNum 2; after page 2 is parsed, nextPageNum
			// is 3, so load-more is turned off.
			if(allPageNum<nextPageNum){
				listView.setLoadMoreSuccess();
				listView.stopLoadMore(); // 禁止LoadingMore功能
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
    
    /**
     * Sends the same filter to the financing endpoint with action custyingshouzongji and writes
     * four totals into the header views; it is independent of the list state.
     */
    public void saleryingshoumingxiSum(String paramsInfo){
		
		final ProgressDialog pb = ProgressDialog.show(context, null,
				"正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "custyingshouzongji");
		params.put("mobile", "true");
		if(paramsInfo!=null){
			params.put("params", paramsInfo);
		}else{
			// The default here uses the same time range as the list request but has no type or id
			// keys.
			params.put("params", "{\"table\":\"hkjz\",\"createtimeGE\":\""+Tools.getThisTime(false)+"\",\"createtimeLE\":\""+Tools.getThisTime(true)+"\"}");
		}
		
		
		BaseNet net=new BaseNet(context);
		//链接、上传参数、回调函数（包涵了statusCode和responseBody）
		net.post(Config.getrootpath()+"financing",
				params, new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						
						Log.i("abc", responseBody);
						try {
							// The response is read as a JSON array and only its first element is
							// used; an empty array leaves the totals unchanged.
							JSONArray jsonArray = new JSONArray(responseBody);
							if(jsonArray.length()>0){
								JSONObject object = jsonArray.getJSONObject(0);
								
								// Each value is rounded to two decimals, e.g. "1234.5" becomes
								// "1234.50".
								DecimalFormat df = new DecimalFormat("0.00");
								// Double.valueOf throws NumberFormatException on a non-numeric
								// value, and that is caught below.
								String qichu = df.format(Double.valueOf(JsonUtil.getJsonValue(JsonUtil.objectToJson(object.toString()), "qichu").toString()));
								list_item_tv_1.setText(qichu);
								
								String yingshou = df.format(Double.valueOf(JsonUtil.getJsonValue(JsonUtil.objectToJson(object.toString()), "totalyingfashengjine").toString()));
								list_item_tv_2.setText(yingshou);
								
								String shouhui = df.format(Double.valueOf((JsonUtil.getJsonValue(JsonUtil.objectToJson(object.toString()), "totalfashengjine").toString())));
								list_item_tv_3.setText(shouhui);
								
								String yue = df.format(Double.valueOf(JsonUtil.getJsonValue(JsonUtil.objectToJson(object.toString()), "yue").toString()));
								list_item_tv_4.setText(yue);
							}
							
						} catch (JSONException | NumberFormatException | NullPointerException e) {
							e.printStackTrace();
						}
						LogUtils.i(responseBody);
					}
					
					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						pb.dismiss();
					}
				});
    }
	
	
}
