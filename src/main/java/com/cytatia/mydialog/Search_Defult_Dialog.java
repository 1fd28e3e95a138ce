/*
 * Shows a modal list dialog filled from a list the caller passes in, with no network load, and
 * reports the clicked row's id and name to the listener. The constructor stores the list and
 * builds the list view and adapter. It then copies the rows into the adapter and shows the dialog
 * under the given title, so building the object shows it.
 */
package com.cytatia.mydialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.renvara.R;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 不需要网络操作获取数据，直接录入数据
 */
public class Search_Defult_Dialog {
	private Search_Defult_Dialog_adapter adapter;
	private Context context;
	protected onItemSelectListener listener;
	private ZrcListView listView;
	private FrameLayout layout;
	private MaterialDialog alert;
	ArrayList<HashMap<String, String>> cust_data;
	
	public static interface onItemSelectListener{
		public void onSuccess(String id,String content);
		public void onFail(String err);
	}
	
	/**
	 * cust_data must be non-null, since addAll throws on null. Each map should carry id and name
	 * keys, and a missing key reaches onSuccess as null.
	 */
	public Search_Defult_Dialog(Context context,String title,ArrayList<HashMap<String, String>> cust_data,onItemSelectListener listener){
		
		this.context=context;
		this.listener=listener;
		this.cust_data=cust_data;
		init(title);
	}
	

	public void init(String title){
		layout = (FrameLayout) LayoutInflater.from(context).inflate(
				R.layout.zrclistview_common, null);// 实例化布局对象
		
		listView=(ZrcListView) layout.findViewById(R.id.zrclistview);
		// 设置为启动即刷新模式
		adapter = new Search_Defult_Dialog_adapter(context);
		listView.setAdapter(adapter);
		listView.refresh();
		
		// The maps are shared with the caller, but they sit in the adapter's own list.
		adapter.addAll(cust_data);
		custDialog(title);
	}
		

	/**
	 * 界面显示
	 */
	
	private void custDialog(String title){
		alert=null;
		// Touching outside does not cancel the dialog, so a row click is the way it closes here.
		alert=new MaterialDialog(context)
		.setTitle(title)//标题
		.setContentView(layout)
		.setCanceledOnTouchOutside(false);
		
		//listview
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {
				// The dialog is dismissed before the row is read, and the map at the clicked
				// position supplies both the id and the name.
				alert.dismiss();
				
				HashMap<String, String> map=(HashMap<String, String>) parent.getAdapter().getItem(position);
				listener.onSuccess(map.get("id"), map.get("name"));
			}});
		
		alert.show();
	}

}
