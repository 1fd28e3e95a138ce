/*
 * List adapter that holds id/name maps for the area dialog and draws each one as a single text row
 * with its name. addAll and clear change the backing list and notify the list view to redraw. Rows
 * are recycled, and a holder in each view's tag keeps the TextView lookup to one per inflated row.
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

/**
 * 所属区域
 */
public class Search_Depart_Dialog_adapter extends BaseAdapter {
	/**
	 * Backing rows. The two-argument constructor replaces this with the caller's own list, so the
	 * adapter and the caller share it.
	 */
	private ArrayList<HashMap<String, String>> infos = new ArrayList<HashMap<String, String>>();
	private Context context;

	public Search_Depart_Dialog_adapter(Context context) {
		this.context = context;
	}

	public Search_Depart_Dialog_adapter(Context context,
			ArrayList<HashMap<String, String>> infos) {
		this.context = context;
		this.infos = infos;
	}

	/**
	 * Keeps the current rows and appends the new ones; null throws.
	 */
	public void addAll(ArrayList<HashMap<String, String>> data) {
		this.infos.addAll(data);
		this.notifyDataSetChanged();
	}

	public void clear() {
		this.infos.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public HashMap<String, String> getItem(int position) {
		return infos.get(position);
	}

	/**
	 * The position doubles as the id, so ids are not stable across a reload.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HashMap<String, String> info = infos.get(position);
		// A new row is inflated and its TextView found only when nothing is recycled. Otherwise
		// the tagged holder is reused.
		if (null == convertView) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.list_item_1, null);
			convertView.setTag(new ListCell((TextView) convertView
					.findViewById(R.id.list_item_tv_1)));
		}

		ListCell lc = (ListCell) convertView.getTag();
		// Only name is drawn, and id stays in the map for the click handler.
		lc.getName().setText(info.get("name"));  //名称

		return convertView;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Holder that caches the row's TextView.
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
}
