/*
 * Holds rows as string maps and shows each row's name value in a list_item_1 view. Recycled views
 * are reused through a small holder. Both addAll and clear change the list and notify the view,
 * which is how the dialog's list redraws after each load.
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

public class GongYS_Saler_Dialog_adapter extends BaseAdapter {

	private ArrayList<HashMap<String, String>> infos = new ArrayList<HashMap<String, String>>();
	private Context context;

	public GongYS_Saler_Dialog_adapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the given list itself rather than a copy, so addAll and clear also change the caller's
	 * list.
	 */
	public GongYS_Saler_Dialog_adapter(Context context, ArrayList<HashMap<String, String>> infos) {
		this.context = context;
		this.infos = infos;
	}

	/**
	 * 添加
	 * 
	 * @param data
	 */
	public void addAll(ArrayList<HashMap<String, String>> data) {
		this.infos.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * 清空集合
	 */
	public void clear() {
		this.infos.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public HashMap<String, String> getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so after a clear the same id points at a different row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, String> info = infos.get(position);

		// Only newly inflated views get a ListCell tag. Recycled ones already carry it, so
		// findViewById runs once per view.
		if (null == convertView) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_1, null);
			convertView.setTag(new ListCell(((TextView) convertView.findViewById(R.id.list_item_tv_1))));
		}

		ListCell lc = (ListCell) convertView.getTag();
		lc.getName().setText(info.get("name"));

		return convertView;
	}

	public Context getContext() {
		return context;
	}

	private static class ListCell {
		private TextView name;

		public ListCell(TextView name) {
			this.name = name;
		}

		public TextView getName() {
			return name;
		}
	}
}
