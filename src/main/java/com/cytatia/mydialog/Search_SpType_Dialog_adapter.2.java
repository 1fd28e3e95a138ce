/*
 * Feeds a list view from an in-memory list of string maps and shows each row's "name" value in the
 * single text view of a one-line item layout. Rows are appended with addAll or wiped with clear,
 * and both calls make the list redraw.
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

public class Search_SpType_Dialog_adapter extends BaseAdapter {

	private Context context;
	private ArrayList<HashMap<String, String>> infos = new ArrayList<HashMap<String, String>>();

	public Search_SpType_Dialog_adapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so addAll and clear here also change the
	 * caller's list.
	 */
	public Search_SpType_Dialog_adapter(Context context, ArrayList<HashMap<String, String>> infos) {
		this.context = context;
		this.infos = infos;
	}

	public void addAll(ArrayList<HashMap<String, String>> data) {
		infos.addAll(data);
		notifyDataSetChanged(); // 通知ListView，数据已发生改变
	}

	public void clear() {
		infos.clear(); // 清空原有数据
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
		// The position doubles as the id, so ids shift when rows are cleared or reloaded.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, String> info = infos.get(position);

		// A new row is inflated with no parent and tagged with its ListCell, so a recycled
		// convertView reuses the stored TextView without another lookup.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.list_item_1, null);
			ListCell lc = new ListCell(
					(TextView) convertView.findViewById(R.id.list_item_tv_1));
			convertView.setTag(lc);
		}

		ListCell lc = (ListCell) convertView.getTag();
		// A row map without a "name" key passes null to setText.
		lc.getName().setText(info.get("name"));

		return convertView;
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

	public Context getContext() {
		return context;
	}

}
