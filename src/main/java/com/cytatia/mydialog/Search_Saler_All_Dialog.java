/*
 * Shows a modal picker of accounts. init builds a pull-to-refresh list inside a dialog and asks it
 * to refresh; getCust posts the "getAccountsWithoutSelf" action and turns the JSON array it gets
 * back into id/name rows in the adapter. Picking a row closes the dialog and hands that row's id
 * and name to the onItemSelectListener, and connection or parse failures go to its onFail.
 * Everything starts from the constructor, so creating an instance is enough to load and display
 * the picker.
 */
package com.cytatia.mydialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.zrclistview.SimpleFooter;
import com.yh.materialdesign.zrclistview.SimpleHeader;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 *
 *人员选择Dialog，没有翻页功能
 *
 */
public class Search_Saler_All_Dialog{

	private Context context;
	private FrameLayout layout;
	private ZrcListView listView;
	protected	onItemSelectListener listener;
	private Search_Saler_All_Dialog_adapter adapter;
	private MaterialDialog alert;
	
	ArrayList<HashMap<String, String>> cust_data;
	
	public Search_Saler_All_Dialog(Context context,onItemSelectListener listener) {
		super();
		this.context = context;
		// The listener is stored before init because the item click and the request callbacks set
		// up there call it without a null check.
		this.listener=listener;
		init();
	}
	
	public void init(){
		layout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.zrclistview_common, null);
		
		listView = (ZrcListView) layout.findViewById(R.id.zrclistview);
		
		// 设置下拉刷新的样式
		SimpleHeader header = new SimpleHeader(context);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		// 设置加载更多的样式
		SimpleFooter footer = new SimpleFooter(context);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);

		// 设置列表项出现动画（针对新增的数据）
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
		
		// 下拉刷新事件回调
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}
		});

		
		adapter=new Search_Saler_All_Dialog_adapter(context);
		listView.setAdapter(adapter);
		// Rows are only added in getCust's success callback, so custDialog below shows the dialog
		// whether or not any data has arrived.
		listView.refresh(); // 主动刷新
		
		custDialog();
	}
	
	private void refresh(){
		getCust(1,null,true);
	}
	
	/**
	 * page and nameInfo are accepted, but the request sends only the action, so every call asks
	 * for the same full list. isClean decides whether the current rows are removed first.
	 */
	public void getCust(final int page,String nameInfo, final boolean isClean){
		RequestParams params=new RequestParams();
		//请求参数
		params.put("action", "getAccountsWithoutSelf");
		
		new BaseNet(context).post(Config.getrootpath()+"spdefine", params, new BaseNet.ResultListener() {


			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseBody) {
				String body=Tools.formatString(new String(responseBody));
				// Both list indicators are ended on any successful response, so neither stays
				// active even when the body then fails to parse.
				listView.setRefreshSuccess("加载成功"); // 通知加载成功
				listView.setLoadMoreSuccess();

				
				if(isClean){
					// Clearing comes before parsing, so a body that fails to parse leaves the list
					// empty rather than showing the old rows.
					adapter.clear();
				}
				
				try {
					JSONArray jsonArray=new JSONArray(body);
					if(jsonArray.length()>0){
						
						ArrayList<HashMap<String, String>> sp_data=new ArrayList<HashMap<String,String>>();
						
						// Rows go into a local list and are added with one addAll. An element
						// missing "id" or "name" throws before anything is added, so the whole
						// response is dropped and onFail gets "解析失败".
						for(int i=0;i<jsonArray.length();i++){
							JSONObject item=jsonArray.getJSONObject(i);
							
							HashMap<String, String> data=new HashMap<String, String>();
							data.put("id", item.getString("id"));
							data.put("name", item.getString("name"));
							
							sp_data.add(data);
						}
						
						adapter.addAll(sp_data);
						
					}else{
						Toast.makeText(context, "数据为空.", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					listener.onFail("解析失败");
				}
			}
			@Override
			public void onFail(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				listView.setRefreshSuccess("连接错误"); // 通知加载失败
				listView.setLoadMoreSuccess();
				listener.onFail("连接错误");
			}
		});
	}
	
	private void custDialog(){
		
		alert=null;
		// Outside touches are turned off, so a stray tap does not close the picker without a
		// choice.
		alert=new MaterialDialog(context)
		.setTitle("选择人员")
		.setContentView(layout)
		.setCanceledOnTouchOutside(false);
		
		
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position,
					long id) {
				
				alert.dismiss();
				
				// The clicked row is read back from the list's adapter by position. Rows built by
				// getCust always hold both keys that are passed on.
				HashMap<String,String> item=(HashMap<String,String>) parent.getAdapter().getItem(position);
				listener.onSuccess(item.get("id"),item.get("name"));
			}
		});
		
		alert.show();
	}
	

	/**
	 * Callback contract: onSuccess gets the chosen row's id and name, and onFail gets a short
	 * message for a connection or parse failure.
	 */
	public interface onItemSelectListener{
		public abstract void onSuccess(String id,String name);//已选中结果，回调
		public abstract void onFail(String message);//失败回调
	}
}
