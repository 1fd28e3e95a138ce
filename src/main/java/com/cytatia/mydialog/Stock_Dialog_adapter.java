/*
 * Backs a list view with an in-memory list of string maps and shows each row's "name" value in a
 * single text view of a one-line item layout. addAll appends rows and clear empties them, and both
 * trigger a redraw.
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

public class Stock_Dialog_adapter extends BaseAdapter {

	private Context context;
	private ArrayList<HashMap<String, String>> infos = new ArrayList<HashMap<String, String>>();

	public Stock_Dialog_adapter(Context context) {
		this.context = context;
	}

	/**
	 * Holds the caller's own list, not a copy, so later addAll and clear calls change that list as
	 * well.
	 */
	public Stock_Dialog_adapter(Context context, ArrayList<HashMap<String, String>> infos) {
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
		// The id is just the position, so it changes whenever the rows are reloaded.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, String> info = infos.get(position);

		// The first use of a row inflates it and stores a ListCell in its tag; recycled rows read
		// the TextView back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.list_item_1, null);
			ListCell lc = new ListCell(
					(TextView) convertView.findViewById(R.id.list_item_tv_1));
			convertView.setTag(lc);
		}

		ListCell lc = (ListCell) convertView.getTag();
		// A missing "name" key results in setText being called with null.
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
