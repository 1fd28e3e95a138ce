/*
 * Holds the picture-type rows as id/name maps and shows each name in a recycled single-text
 * list_item_1 view. The picker fills it through clear and addAll, and both notify the list so it
 * redraws.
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

public class ZPLeiXing_Dialog_adapter extends BaseAdapter {

	private Context context;

	private ArrayList<HashMap<String, String>> infos = new ArrayList<HashMap<String, String>>();

	public ZPLeiXing_Dialog_adapter(Context context) {

		this.context = context;
	}

	public ZPLeiXing_Dialog_adapter(Context context,
			ArrayList<HashMap<String, String>> infos) {

		this.context = context;
		// Stores the given list by reference, so later addAll and clear calls change the caller's
		// list too.
		this.infos = infos;
	}

	public void addAll(ArrayList<HashMap<String, String>> data) {
		infos.addAll(data);
		notifyDataSetChanged();
	}
	
	public void clear(){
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
		// Uses the position as the id, so ids are not stable across a clear and refill.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final HashMap<String, String> info = infos.get(position);

		// Inflates a row only when no recycled view is passed in, and caches its text view in the
		// tag so reused rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.list_item_1, null);
			convertView.setTag(new ListCell(
					(TextView) convertView.findViewById(R.id.list_item_tv_1)));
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
