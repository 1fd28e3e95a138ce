/*
 * Supplies the dialog list with rows held as id/name maps and shows each row's name in a
 * list_item_1 view. addAll appends and clear empties, each followed by notifyDataSetChanged so the
 * list redraws. getItem returns the stored map itself, so a click handler can read both keys.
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

public class Search_Cust_Class_Dialog_adapter extends BaseAdapter {

	private ArrayList<HashMap<String, String>> infos = new ArrayList<HashMap<String, String>>();
	private Context context;

	public Context getContext() {
		return context;
	}

	public Search_Cust_Class_Dialog_adapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the passed list rather than copying it, so later addAll and clear also change the
	 * caller's list.
	 */
	public Search_Cust_Class_Dialog_adapter(Context context, ArrayList<HashMap<String, String>> infos) {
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
		// Ids are positions, so after a clear and reload the same id can name a different row.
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

		// A row view is inflated only when none is recycled. Its ListCell is stored as the tag, so
		// reused views skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.list_item_1, null);
			ListCell lc = new ListCell((TextView) convertView
					.findViewById(R.id.list_item_tv_1));
			convertView.setTag(lc);
		}
		ListCell lc = (ListCell) convertView.getTag();

		// Only the name key is displayed; the id stays in the map for getItem.
		lc.getName().setText(info.get("name"));

		return convertView;
	}
}
