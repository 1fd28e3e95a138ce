/*
 * Shows a modal list dialog of customer types loaded from the server, and hands the clicked row's
 * id and name to the caller's listener. Building the object is enough to show it: the constructor
 * runs init, which sets up the list view and adapter, asks the list to refresh, and then builds
 * and shows the dialog. A refresh start calls getCust. Its response callback parses a JSON array
 * into id/name maps and puts them in the adapter. A row click closes the dialog and reports that
 * row, and load or parse errors go to the listener's onFail.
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

/**
 * 客户类型
 */
public class Search_Cust_Type_Dialog {
	private Search_Cust_Type_Dialog_adapter adapter;
	private Context context;
	protected onItemSelectListener listener;
	private ZrcListView listView;
	private FrameLayout layout;
	private MaterialDialog alert;
	ArrayList<HashMap<String, String>> cust_data;
	
	/**
	 * Callback to the caller. onSuccess gets the clicked row's id and name values, and onFail gets
	 * a short message when the load fails or the reply cannot be parsed.
	 */
	public static interface onItemSelectListener{
		public void onSuccess(String id,String content);
		public void onFail(String err);
	}
	
	/**
	 * The listener must be non-null, because clicks and errors call it without a check, and the
	 * dialog is already on screen when this returns.
	 */
	public Search_Cust_Type_Dialog(Context context,onItemSelectListener listener){
		
		this.context=context;
		this.listener=listener;
		init();
	}
	

	public void init(){
		// The layout is inflated with no parent because it becomes the dialog's content view. The
		// list view is found inside it, so this step must come first.
		layout = (FrameLayout) LayoutInflater.from(context).inflate(
				R.layout.zrclistview_common, null);// 实例化布局对象
		
		listView=(ZrcListView) layout.findViewById(R.id.zrclistview);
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

		// 设置为启动即刷新模式
		adapter = new Search_Cust_Type_Dialog_adapter(context);
		listView.setAdapter(adapter);
		listView.refresh();
		custDialog();
	}
	
	/**
	 * Always passes page 1 with isClean true, so a reload replaces rows instead of appending to
	 * them.
	 */
	private void refresh() {
		getCust(1, null, true);
	}
	
	/**
	 * 网络获取客户类型数据
	 */
	public void getCust(int page ,String nameInfo,boolean isClean) {
		// 请求参数
		RequestParams params = new RequestParams();
		// Fixed form fields select the customer type list, so every call sends the same request
		// body.
		params.put("action", "getSelectType");
		params.put("type", "customertype");
		
		BaseNet net = new BaseNet(context);
		
		// Posted to the root path plus sysbase. The callbacks below use listView and adapter, so
		// init must have set both before a request starts.
		net.post(Config.getrootpath()+"sysbase", params,new BaseNet.ResultListener() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				String info=Tools.formatString(new String(responseBody));
				
				// The refresh and load-more indicators are stopped before parsing, so they stop
				// even when parsing then fails.
				listView.setRefreshSuccess("加载成功"); // 通知加载成功
				listView.setLoadMoreSuccess();
				
				// Clearing comes before parsing. If the body is not a JSON array, or a row has no
				// id or name key, getString or the array constructor throws, the list stays empty,
				// and onFail gets the parse message.
				if(isClean){
					adapter.clear();
				}
				
				try {
					JSONArray jsonArray=new JSONArray(info);
					// Rows are gathered in a local list and added in one call, so a bad row
					// partway through adds nothing. For example, [{"id":"3","name":"Retail"}]
					// becomes one map with id=3 and name=Retail, shown as Retail.
					if (jsonArray.length() > 0) {
						ArrayList<HashMap<String, String>> sp_data=new ArrayList<HashMap<String,String>>();
						
						for(int i=0;i<jsonArray.length();i++){
							JSONObject jsonobject = jsonArray.getJSONObject(i);
							HashMap<String, String> map=new HashMap<String,String>();
							map.put("id", jsonobject.getString("id"));
							map.put("name", jsonobject.getString("name"));
							sp_data.add(map);
						}
						
						adapter.addAll(sp_data);
					} else {
						// An empty array only shows a toast. With isClean the list is left empty,
						// and the listener is not called.
						Toast.makeText(context, "数据为空.", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					listener.onFail("解析失败");
				}	
				
			}
			
			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// On a connection failure the indicators stop with an error text, and the adapter
				// keeps its previous rows.
				listView.setRefreshSuccess("连接错误"); // 通知加载失败
				listView.setLoadMoreSuccess();
				listener.onFail("连接错误");
			}
		});
	}
	
	/**
	 * 界面显示
	 */
	
	private void custDialog(){
		alert=null;
		// Touching outside does not close the dialog, so here a row click is the way it closes.
		alert=new MaterialDialog(context)
		.setTitle("客户类型")//客户类型
		.setContentView(layout)
		.setCanceledOnTouchOutside(false);
		
		//listview
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {
				// The dialog is dismissed first, then the map at the clicked position supplies
				// both values. For example, clicking Retail from the sample above calls
				// onSuccess("3", "Retail").
				alert.dismiss();
				
				HashMap<String, String> map=(HashMap<String, String>) parent.getAdapter().getItem(position);
				listener.onSuccess(map.get("id"), map.get("name"));
			}});
		
		// The dialog is shown at the end of construction, and its rows are filled later by the
		// response callback.
		alert.show();
	}

}
