/*
 * Holds the material rows as an in-memory list of maps with "id" and "name" keys and shows only
 * the name, one text view per row. The dialog fills it through clear and addAll, and reads the
 * clicked row back through getItem. Rows reuse their views through a ListCell holder kept in the
 * view's tag.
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

public class GongYS_Chanpin_Dialog_adapter  extends BaseAdapter{
	
	
	private Context context;
	/**
	 * Starts as an empty list so clear and addAll work with the one-argument constructor; the
	 * two-argument constructor swaps in the caller's list, which addAll and clear then change
	 * directly.
	 */
	private ArrayList<HashMap<String, String>> infos = new ArrayList<HashMap<String, String>>();

	public GongYS_Chanpin_Dialog_adapter(Context context) {
		this.context = context;
	}

	public GongYS_Chanpin_Dialog_adapter(Context context,
			ArrayList<HashMap<String, String>> infos) {
		this.context = context;
		this.infos = infos;
	}

	public void addAll(ArrayList<HashMap<String, String>> data) {
		this.infos.addAll(data);
		// Each change notifies the list so it redraws; without this, the view would keep showing
		// stale rows.
		notifyDataSetChanged();
	}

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
		// A row's id is just its position, so ids change after clear.
		return position;
	}

	@SuppressWarnings("unused")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, String> info = infos.get(position);
		ListCell lc;
		// The holder is built only when a new view is inflated; recycled views already carry it in
		// their tag, which the next line reads for both cases.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.list_item_1, null);
			lc = new ListCell(
					(TextView) convertView.findViewById(R.id.list_item_tv_1));
			convertView.setTag(lc);
		}

		lc = (ListCell) convertView.getTag();
		lc.getName().setText(info.get("name"));
		

		return convertView;
	}
	
	public Context getContext() {
		return context;
	}

	private static class ListCell {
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
