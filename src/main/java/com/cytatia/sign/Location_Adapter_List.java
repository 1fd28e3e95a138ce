/*
 * Feeds a list of LocationPrincipalsBean into rows that each show one name. getView inflates a row
 * once, caches its TextView in a ListCell stored as the view tag, and reuses it for recycled rows.
 * addAll and clear change the backing list and then notify the list view to redraw.
 */
package com.cytatia.sign;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;

public class Location_Adapter_List extends BaseAdapter {
	private ArrayList<LocationPrincipalsBean> infos = new ArrayList<LocationPrincipalsBean>();
	private Context context;

	public Location_Adapter_List(Context context) {
		super();
		this.context = context;
	}

	public Location_Adapter_List(Context context,
			ArrayList<LocationPrincipalsBean> infos) {
		super();
		this.context = context;
		// The caller's list is kept by reference, so addAll, clear and outside changes all act on
		// that same list.
		this.infos = infos;
	}

	public void addAll(ArrayList<LocationPrincipalsBean> data) {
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
	public LocationPrincipalsBean getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so they change whenever items are added or cleared.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocationPrincipalsBean info = infos.get(position);
		if (convertView == null) {
			// Inflated with no parent, so the row's root layout parameters from the XML are not
			// applied.
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.list_item_1, null);
			convertView
					.setTag(new ListCell(
							(TextView) convertView
									.findViewById(R.id.list_item_tv_1)));
		}
		ListCell lc = (ListCell) convertView.getTag();
		lc.getName().setText(info.getName());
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
