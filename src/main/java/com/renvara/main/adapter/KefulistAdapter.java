/*
 * Adapts a list of contact maps to rows of item_kefu, reading the name and tel keys of each map.
 */
package com.renvara.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;

import java.util.List;
import java.util.Map;

/** The after-sales contacts: each row shows a contact's name and phone number. */
public class KefulistAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list itself is kept; after changing it, notifyDataSetChanged must be called for
	 * the rows to follow. It must not be null, since getCount reads its size.
	 */
	private List<Map<String, String>> data;

	public KefulistAdapter(Context context, List<Map<String, String>> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as is, and both texts are always set, so no old contact
			// shows through; a missing key gives null text, which shows as empty.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_kefu, parent, false);
		}
		Map<String, String> contact = data.get(position);
		((TextView) convertView.findViewById(R.id.tv_kefu_name)).setText(contact.get("name"));
		((TextView) convertView.findViewById(R.id.tv_kefu_tel)).setText(contact.get("tel"));
		return convertView;
	}
}
