/*
 * Shows a paged list of report rows fetched from the server, with pull-to-refresh to reload page 1
 * and pull-up to append the next page. Every request also calls the host activity's getMoney with
 * the same filter, so its totals follow the list. The filter, the total page count and the next
 * page number are kept in fields between requests: parserResult sets the page numbers and loadMore
 * reads them. Tapping a row opens Chart_BarChart_Info_Act with that single row.
 */
package com.cytatia.baobiao.cpqy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.cytatia.baobiao.BaoBiao_Info_Bean;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.BaseNet.ResultListener;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.widgets.SnackBar;
import com.yh.materialdesign.zrclistview.SimpleFooter;
import com.yh.materialdesign.zrclistview.SimpleHeader;
import com.yh.materialdesign.zrclistview.ZrcListView;
import com.yh.materialdesign.zrclistview.ZrcListView.OnItemClickListener;
import com.yh.materialdesign.zrclistview.ZrcListView.OnStartListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.yhsj.yhutils.tools.string.JsonUtil;

public class Chart_Frame_CP_QY_One extends Fragment{
	/**
	 * Both are 0 until the first response is parsed; after that, loadMore compares them to decide
	 * whether another page exists.
	 */
	private int allPageNum,nextPageNum;
	private Chart_Adapter_List_CP_QY adapter;
	private ZrcListView listView;
	private SharedPreferences latlngsp;
	private String accounttype;
	private String info="";  
	/**
	 * Filter JSON of the latest request. loadMore reuses it so later pages keep the same filter,
	 * while refresh passes null and so drops any search filter.
	 */
	private String paramsInfo;
	private Context context;
	public Chart_Frame_CP_QY_One(){ 
		super(); 
	} 
	/**
	 * The host activity passes itself here; getReprtInfo casts this context to
	 * Chart_Frame_Main_CP_QY_pm, so the fragment must live in that activity.
	 */
	public Chart_Frame_CP_QY_One(Context context){ 
		super(); 
		this.context=context;
	} 
	/**
	 * Returns the rows loaded so far. The adapter is created in init, so this only works after
	 * onCreateView has run.
	 */
	public List<BaoBiao_Info_Bean> shuju(){
		return adapter.getAllInfo();
	}
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {  
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.zrclistview_common, container,false);
		// The context comes from the one-argument constructor. When the no-argument one left it
		// null, the host activity is used.
		if (context==null) {
			context=getActivity();
		}
		latlngsp=context.getSharedPreferences("com.lianxiang.login", Context.MODE_PRIVATE);
		// Read before init, because init ends with listView.refresh(), whose first request puts
		// this id into the default filter.
		accounttype=latlngsp.getString("id", "");
		init(view);
		return view;  
	}  
	  
	public void init(View view){
		listView = (ZrcListView) view.findViewById(R.id.zrclistview);  
        // 设置下拉刷新样式（可选，但如果没有Header则无法下拉刷新） 
        SimpleHeader header = new SimpleHeader(context);  
        header.setTextColor(0xff0066aa);  
        header.setCircleColor(0xff33bbee);  
        listView.setHeadable(header);  
        // 设置加载更多样式（可选） 
        SimpleFooter footer = new SimpleFooter(context);
        footer.setCircleColor(0xff33bbee);
        listView.setFootable(footer);
        // 设置列表项出现动画（可选）
        listView.setItemAnimForTopIn(R.anim.topitem_in);  
        listView.setItemAnimForBottomIn(R.anim.bottomitem_in);  
        // 下拉刷新事件回调（可选） 
        listView.setOnRefreshStartListener(new OnStartListener() {  
            @Override  
            public void onStart() {  
                refresh();//刷新换页
            }   
        }); 
        //上拉加载更多
        listView.setOnLoadMoreStartListener(new OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});
    	adapter=new Chart_Adapter_List_CP_QY(context);
    	listView.setAdapter(adapter);
        // Fires the refresh listener, so page 1 is fetched as soon as the list is built.
        listView.refresh(); 
        listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view,int position, long id) {
				ArrayList<BaoBiao_Info_Bean> customers=new ArrayList<BaoBiao_Info_Bean>();
				// Wraps the tapped row in a one-element list under the same "info" key the host
				// activity's ranking button uses for the whole list.
				customers.add(adapter.getAllInfo().get(position));
				Intent intent=new Intent(context,Chart_BarChart_Info_Act.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("info", customers);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	private void refresh() {
		getReprtInfo(1, null, true);
	}
	
	private void loadMore() {
		// For example, after a response with page_number 2 and a computed page count of 3,
		// nextPageNum is 3 and page 3 is requested; when nextPageNum passes the page count, only
		// the footer spinner is stopped.
		if(allPageNum>=this.nextPageNum){//第一次allPageNum=0
			getReprtInfo(nextPageNum, paramsInfo, false);
		}else{
			listView.setLoadMoreSuccess();
		}
	}
	private String getThisTime(boolean thisMonth) {
		Calendar c = Calendar.getInstance();
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		if (!thisMonth) {
			c.add(Calendar.MONTH, -1);
		}
		return df.format(c.getTime());
	}
	
	/**
	 * page is 1-based and isClean clears the adapter before the new rows are added, so refresh
	 * replaces the list and loadMore appends to it.
	 */
	public void getReprtInfo(final int page,String paramsInfo,final boolean isClean){
		((Chart_Frame_Main_CP_QY_pm)context).getMoney(paramsInfo);
		final ProgressDialog pb=ProgressDialog.show(context,null,"正在努力加载中...");
		
		this.paramsInfo=paramsInfo;
		RequestParams params=new RequestParams();
		params.put("action", "getPhoneProSaleArea");
		params.put("page", String.valueOf(page));
		params.put("rows", 20);
		// With no filter, sends empty province and city names plus the logged-in account id.
		if (paramsInfo==null) {
			JSONObject object=new JSONObject();
			try {
				object.put("provincename", "");
				object.put("cityname", "");
				object.put("id", accounttype);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			params.put("params", object.toString());
		}else{
			params.put("params",paramsInfo);
		}
		System.out.println("产品销售区域分析>>>>>>>>>>产品销售区域分析"+params.toString());
		
		new BaseNet(context).post(Config.getrootpathNotServlet()+"withUnLog/location", params, new ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseBody) {
				pb.dismiss();
				String body=Tools.formatString(new String(responseBody));
					System.out.println("产品销售区域分析>>>>>>>>>>产品销售区域分析"+body.toString());
					listView.setRefreshSuccess("加载成功"); 
					listView.setLoadMoreSuccess();
					// Load-more is re-enabled on every first page, before parserResult runs, so
					// the stopLoadMore in parserResult still wins when page 1 is also the last
					// page.
					if (page==1) {
					listView.startLoadMore();
					}
					parserResult(body, isClean);
			}
			
			@Override
			public void onFail(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				pb.dismiss();
				listView.setRefreshSuccess("加载失败"); 
				listView.setLoadMoreSuccess();
				new SnackBar((Activity) context, "服务器连接错误.错误码:"+statusCode, "确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
			}
		});
	}
	
	public void parserResult(String result,boolean isclean) {
		// The list is cleared before parsing, so a response that fails to parse leaves it empty.
		if (isclean) {
			adapter.clear();
		}
		try {
			final JSONObject obj=new JSONObject(result);
			//获取总页数信息值
			allPageNum=Tools.getPageNum(obj.getInt("total"), 20);//计算总页数
			// The server's page_number is the page just returned; for example, page_number 1 makes
			// nextPageNum 2.
			nextPageNum=obj.getInt("page_number")+1;//计算下页页数
			Object orderlist=JsonUtil.getJsonValue(result,"rows");
			JSONArray jsonArray = obj.getJSONArray("rows");
			System.out.println("结果是++++++++"+orderlist.toString());
			if(jsonArray.length()==0){
				listView.setSelection(0);
			}
			ArrayList<BaoBiao_Info_Bean> infos = (ArrayList<BaoBiao_Info_Bean>) (JsonUtil.jsonToList(JsonUtil.objectToJson(orderlist), BaoBiao_Info_Bean.class));
			adapter.addAll(infos);
			// Once there is no further page, the footer is finished and load-more is turned off
			// until the next refresh.
			if(allPageNum<this.nextPageNum){//第一次allPageNum=0
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();
			}
		} catch (JSONException e) {
			// A missing total, page_number or rows key lands here and is reported to the user as a
			// parse error.
			new SnackBar((Activity) context, "解析错误,请稍后重试.", "确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}).show();
			e.printStackTrace();
		}
	}
}
