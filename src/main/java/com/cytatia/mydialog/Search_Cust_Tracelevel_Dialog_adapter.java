/*
 * Holds rows as id/name maps and renders each row's name in a list_item_1 view. addAll appends and
 * clear empties the list, each followed by notifyDataSetChanged so the list view redraws. getItem
 * hands back the stored map, so click handlers can read both id and name.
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

public class Search_Cust_Tracelevel_Dialog_adapter extends BaseAdapter {

	private ArrayList<HashMap<String, String>> infos = new ArrayList<HashMap<String, String>>();
	private Context context;

	public Context getContext() {
		return context;
	}

	public Search_Cust_Tracelevel_Dialog_adapter(Context context) {
		this.context = context;
	}

	/**
	 * Stores the given list itself, not a copy, so addAll and clear also modify the caller's list.
	 */
	public Search_Cust_Tracelevel_Dialog_adapter(Context context, ArrayList<HashMap<String, String>> infos) {
		this.context = context;
		this.infos = infos;
	}

	public void addAll(ArrayList<HashMap<String, String>> data) {
		infos.addAll(data);
		notifyDataSetChanged();
	}

	public void clear() {
		infos.clear();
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
		// Ids equal positions and are not tied to the data, so an id can point at another row once
		// the list is cleared and refilled.
		return position;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, String> info = infos.get(position);

		// Inflates only when no recycled view is offered. The ListCell tag lets reused views find
		// their TextView without another lookup.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.list_item_1, null);
			ListCell lc = new ListCell((TextView) convertView
					.findViewById(R.id.list_item_tv_1));
			convertView.setTag(lc);
		}
		ListCell lc = (ListCell) convertView.getTag();

		// Only name is shown; id stays in the map for whoever reads getItem.
		lc.getName().setText(info.get("name"));

		return convertView;
	}
}
