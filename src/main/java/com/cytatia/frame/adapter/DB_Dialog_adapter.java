/*
 * Feeds a list view with three-text rows, each bound from a map in the adapter's list by the keys
 * "name", "time" and "info". addAll and clear change that list and then call notifyDataSetChanged
 * so the attached view redraws. getView inflates a row only when no recycled view is given, and
 * stores its text views in a ListCell tag so later binds skip the lookups.
 */
package com.cytatia.frame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DB_Dialog_adapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty for the one-argument constructor; the two-argument constructor replaces it with
	 * the caller's own list, so addAll and clear then change that list too.
	 */
	private ArrayList<HashMap<String, String>> infos = new ArrayList<HashMap<String, String>>();

	public DB_Dialog_adapter(Context context) {
		this.context = context;
	}

	public DB_Dialog_adapter(Context context,
			ArrayList<HashMap<String, String>> infos) {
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

	/**
	 * 必须实现方法类
	 */
	public int getCount() {
		return infos.size();
	}

	/**
	 * 必须实现方法类
	 */
	public HashMap<String, String> getItem(int position) {
		return infos.get(position);
	}

	/**
	 * 必须实现方法类
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 必须实现方法类
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The row data is fetched first; a position outside 0 to getCount()-1 throws from
		// ArrayList.get.
		HashMap<String, String> info = infos.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.list_item_3, null);
			ListCell lc = new ListCell((TextView) convertView
					.findViewById(R.id.list_item_tv_1),
					(TextView) convertView.findViewById(R.id.list_item_tv_2),
					(TextView) convertView.findViewById(R.id.list_item_tv_3));
			convertView.setTag(lc);
		}
		// Whether new or recycled, the view carries a ListCell tag by now, set just above on first
		// inflation.
		ListCell lc = (ListCell) convertView.getTag();
		// A key absent from the map passes null to setText.
		lc.getItem_1().setText(info.get("name"));
		lc.getItem_2().setText(info.get("time"));
		lc.getItem_3().setText(info.get("info"));
		return convertView;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Holds the row's three text views in layout order so getView reaches them without
	 * findViewById on reuse.
	 */
	private static class ListCell {

		private TextView item_1;
		private TextView item_2;
		private TextView item_3;

		public ListCell(TextView item_1, TextView item_2,TextView item_3) {
			this.item_1 = item_1;
			this.item_2 = item_2;
			this.item_3 = item_3;
		}

		public TextView getItem_1() {
			return item_1;
		}

		public void setItem_1(TextView item_1) {
			this.item_1 = item_1;
		}

		public TextView getItem_2() {
			return item_2;
		}

		public void setItem_2(TextView item_2) {
			this.item_2 = item_2;
		}

		public TextView getItem_3() {
			return item_3;
		}

		public void setItem_3(TextView item_3) {
			this.item_3 = item_3;
		}

	}

}
