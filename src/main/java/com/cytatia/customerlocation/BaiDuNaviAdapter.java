/*
 * Shows one row per customer, with the name and a line joining class, trace level and phone.
 * points keeps the full list and shown the currently visible subset. The filter always searches
 * points, so both narrowing and widening the text work from the full set.
 */
package com.cytatia.customerlocation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The name list under the search box of the customer-location map. It is Filterable, so the
 * list's filter text keeps only the customers whose name contains it.
 */
public class BaiDuNaviAdapter extends BaseAdapter implements Filterable {
	private Context context;
	private List<CustomerPoint> points;
	/**
	 * Starts as the same list object as points, so the full list is shown before any filtering.
	 */
	private List<CustomerPoint> shown;

	public BaiDuNaviAdapter(Context context, List<CustomerPoint> points) {
		this.context = context;
		this.points = points;
		this.shown = points;
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public Object getItem(int position) {
		return shown.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.customer_location_item, parent, false);
		}
		CustomerPoint point = shown.get(position);
		((TextView) convertView.findViewById(R.id.tv_item_name)).setText(point.getName());
		((TextView) convertView.findViewById(R.id.tv_item_info)).setText(
				point.getClassname() + " · " + point.getTracelevel() + " · " + point.getReceivercell());
		return convertView;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence text) {
				List<CustomerPoint> kept = new ArrayList<CustomerPoint>();
				for (CustomerPoint point : points) {
					// A null filter text keeps every point. An empty text also keeps all, since
					// every name contains the empty string. Matching is case-sensitive, and points
					// with a null name are left out whenever a text is given.
					if (text == null || (point.getName() != null && point.getName().contains(text))) {
						kept.add(point);
					}
				}
				FilterResults results = new FilterResults();
				results.values = kept;
				results.count = kept.size();
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence text, FilterResults results) {
				// Filter runs performFiltering on a worker thread and this method on the UI
				// thread, so shown is only replaced here.
				shown = (List<CustomerPoint>) results.values;
				notifyDataSetChanged();
			}
		};
	}
}
