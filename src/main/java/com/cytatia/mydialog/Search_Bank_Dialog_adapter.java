/*
 * Adapter backing a list of string maps: each row shows its map's name value in the single text
 * view of list_item_1. addAll and clear change the backing list and call notifyDataSetChanged so
 * the list redraws. getView reuses recycled row views by storing a ListCell holder in each view's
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

public class Search_Bank_Dialog_adapter extends BaseAdapter {
	
	private ArrayList < HashMap < String, String >> infos = new ArrayList < HashMap < String, String > >();
	private Context context;
	
	/**
	 * 构造器
	 * 
	 * @param context
	 */
	public Search_Bank_Dialog_adapter (Context context) {
		this.context = context;
	}
	
	/**
	 * 构造器
	 * 
	 * @param context
	 * @param infos
	 */
	public Search_Bank_Dialog_adapter (Context context, ArrayList < HashMap < String, String >> infos) {
		this.context = context;
		// Keeps the caller's list itself, so later addAll or clear calls also change that
		// caller-owned list.
		this.infos = infos;
	}
	
	/**
	 * 更新列表
	 * 
	 * @param data
	 */
	public void addAll(ArrayList < HashMap < String, String >> data) {
		// Appends after existing rows; callers that want replacement call clear first.
		infos.addAll(data);
		
		notifyDataSetChanged();
	}
	
	/**
	 * 清空
	 */
	public void clear() {
		infos.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * 数量
	 */
	@Override
	public int getCount() {
		return infos.size();
	}
	
	/**
	 * 按位获取对象
	 */
	@Override
	public HashMap < String, String > getItem(int index) {
		return infos.get(index);
	}
	
	/**
	 * 按位获取id
	 */
	@Override
	public long getItemId(int index) {
		// The position doubles as the id, so ids are not stable across clear or reorder.
		return index;
	}

	/**
	 * 列表项视图
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		HashMap < String, String > info = infos.get(position);
		
		// Only a newly inflated view gets a holder; a recycled view already carries one in its tag
		// from an earlier call.
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_1, null);
			view.setTag(new ListCell((TextView) view.findViewById(R.id.list_item_tv_1)));
		}
		
		ListCell lc = (ListCell) view.getTag();
		
		// A map without a name key gives null, which shows as empty text.
		lc.getName().setText(info.get("name"));
		
		return view;
	}
	
	/**
	 * 列表项目类
	 *
	 */
	private static class ListCell {
		private TextView name;
		
		public ListCell(TextView name) {
			this.name = name;
		}
		
		public TextView getName() {
			return name;
		}
	}
	
	public Context getContext() {
		return context;
	}
}
