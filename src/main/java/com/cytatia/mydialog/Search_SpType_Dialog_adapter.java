/*
 * Holds the type picker's rows as an in-memory list of string maps and shows each map's "name" in
 * one text view. addAll appends rows and clear removes them all, and both trigger a redraw.
 * getView binds by position and reuses recycled row views through a holder kept in each view's
 * tag.
 */
package com.cytatia.mydialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;
import java.util.HashMap;

//审批类型ListView适配器
public class Search_SpType_Dialog_adapter extends BaseAdapter {
	private Context context;
	/**
	 * Row data read by index in getView. A row missing "name" passes null to setText.
	 */
	private ArrayList<HashMap<String,String>> infos=new ArrayList<HashMap<String,String>>();
	public Search_SpType_Dialog_adapter(Context context){
		super();
		this.context=context;
	}
	public Search_SpType_Dialog_adapter(Context context, ArrayList<HashMap<String,String>> infos){
		super();
		this.context=context;
		// This constructor keeps the caller's list by reference, so outside edits change the
		// displayed rows.
		this.infos=infos;
	};
	//在“数据源”中添加数据，并刷新页面
	public void addAll(ArrayList<HashMap<String,String>> data) {
		this.infos.addAll(data);
		notifyDataSetChanged();
	}
	//清空“数据源”，并刷新页面
	public void clear() {
		this.infos.clear();
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return this.infos.size();
	}

	@Override
	public HashMap<String,String> getItem(int position) {
		return this.infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id equals the position, so it does not follow a row when the list is cleared or
		// refilled.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String,String> info = this.infos.get(position);
		//显示的的view
		if(null == convertView){
			convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.list_item_1, null);
			// The holder is created only when a view is inflated. A recycled view reuses its tag
			// and skips findViewById.
			convertView.setTag(new ListCell((TextView)convertView.findViewById(R.id.list_item_tv_1)));
		}
		ListCell lc = (ListCell) convertView.getTag();
		//赋值
		lc.getName().setText(info.get("name"));
		return convertView;
	}
	public Context getContext() {
		return context;
	}
	private static class ListCell{
		private TextView name;
		public ListCell(TextView name) {
			super();
			this.name = name;
		}

		public TextView getName() {
			return name;
		}
	}
}
