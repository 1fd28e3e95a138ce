/*
 * Holds the supplier rows as an in-memory list of maps with "id" and "name" keys and shows them in
 * a two-text-view row layout. The dialog fills it with clear and addAll and reads the clicked row
 * through getItem. Each row's views are cached in a ListCell holder stored as the view's tag;
 * getView writes only the name, and the second text view is reachable through getSubName.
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

public class GongYS_Dialog_adapter  extends BaseAdapter{
	
	
	private Context context;
	/**
	 * Starts empty so the one-argument constructor works with addAll; the two-argument constructor
	 * replaces it with the caller's list, which addAll and clear then change in place.
	 */
	private ArrayList<HashMap<String, String>> infos = new ArrayList<HashMap<String, String>>();

	public GongYS_Dialog_adapter(Context context) {
		this.context = context;
	}

	public GongYS_Dialog_adapter(Context context,
			ArrayList<HashMap<String, String>> infos) {
		this.context = context;
		this.infos = infos;
	}

	public void addAll(ArrayList<HashMap<String, String>> data) {
		this.infos.addAll(data);
		// Notifying after each change makes the list redraw with the new rows.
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
		// Ids are positions, so they shift whenever the list is cleared and refilled.
		return position;
	}

	@SuppressWarnings("unused")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, String> info = infos.get(position);
		ListCell lc;
		// Both text views are looked up once, when a view is inflated; recycled views reuse the
		// holder read from the tag on the next line.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.list_item_gongys_adapter, null);
			lc = new ListCell(
					(TextView) convertView.findViewById(R.id.list_item_tv_1),
					(TextView) convertView.findViewById(R.id.list_item_tv_2));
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
		/**
		 * name shows the supplier name; subName is the row's second text view, which getView
		 * leaves with whatever the layout or a recycled row holds.
		 */
		private TextView name, subName;
		
		public ListCell(TextView name, TextView subName) {
			super();
			this.name = name;
			this.subName = subName;
		}

		public TextView getName() {
			return name;
		}

		public TextView getSubName() {
			return subName;
		}

	}

}
