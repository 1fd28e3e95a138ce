/*
 * Backs a list view with sales-shipment records, one row per record showing its salername value,
 * this year's shipped amount, and last year's amount with a growth rate. The records sit in one
 * ArrayList. addAll and clear change that list in place and then tell the view to redraw.
 * getAllInfo returns the same live list, so callers see, and can change, the adapter's data.
 * getView inflates a row layout only for a new row and caches the row's text views in a ListCell
 * kept as the view's tag.
 */
package com.cytatia.chart.xsy_tqfh_db;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;

public class Chart_Adapter_List_xsy_tqfh_db extends BaseAdapter {

	private Context context;

	public Chart_Adapter_List_xsy_tqfh_db(Context context) {
		this.context = context;
	}

	/**
	 * Field initializers run before constructor bodies, so the one-argument constructor starts
	 * with an empty, usable list. The two-argument constructor replaces it with the caller's own
	 * list object.
	 */
	private ArrayList<Chart_Model_Info_xsy_tqfh_db> customers = new ArrayList<Chart_Model_Info_xsy_tqfh_db>();

	public Chart_Adapter_List_xsy_tqfh_db(Context context,
			ArrayList<Chart_Model_Info_xsy_tqfh_db> customers) {
		this.context = context;
		this.customers = customers;

	}

	public void addAll(ArrayList<Chart_Model_Info_xsy_tqfh_db> data) {
		customers.addAll(data);
		notifyDataSetChanged();
	}

	public void clear() {
		customers.clear();
		notifyDataSetChanged();
	}

	public ArrayList<Chart_Model_Info_xsy_tqfh_db> getAllInfo() {
		return customers;
	}

	@Override
	public int getCount() {
		return customers.size();
	}

	@Override
	public Chart_Model_Info_xsy_tqfh_db getItem(int position) {
		return customers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the row position, so it changes whenever clear or addAll shifts the rows.
		return position;
	}

	@SuppressWarnings({ "deprecation", "deprecation" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListCell lc = null;
		Chart_Model_Info_xsy_tqfh_db info = customers.get(position);
		// Only a freshly inflated view gets a new ListCell. A recycled view already carries one,
		// which the tag read below picks up in both cases.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.list_item_4s, null);
			lc = new ListCell((TextView) convertView
					.findViewById(R.id.list_item_tv_1),
					(TextView) convertView.findViewById(R.id.list_item_tv_2),
					(TextView) convertView.findViewById(R.id.list_item_tv_3),
					(TextView) convertView.findViewById(R.id.list_item_tv_4));
			convertView.setTag(lc);
		}

		lc = (ListCell) convertView.getTag();

		lc.getName().setText(info.getSalername());
		lc.getTel().setText("今年发货：" + info.getTotalmoney());
		lc.getLoc().setText(
				"上年发货：" + info.getLasttotalmoney() + " | 增长率："
						+ info.getPer());
		return convertView;
	}

	/**
	 * Holds the four TextViews of one row so that findViewById runs once per inflated view instead
	 * of on every bind.
	 */
	private static class ListCell {
		private TextView name;
		private TextView tel;
		private TextView loc;
		private TextView visit;

		public ListCell(TextView name, TextView tel, TextView loc,
				TextView visit) {
			this.name = name;
			this.tel = tel;
			this.loc = loc;
			this.visit = visit;
		}

		public TextView getName() {
			return name;
		}

		public TextView getTel() {
			return tel;
		}

		public TextView getLoc() {
			return loc;
		}

		public TextView getVisit() {
			return visit;
		}

	}

	public Context getContext() {
		return context;
	}

}
