/*
 * Feeds a ListView with one row per Chart_Model_Info_kh_hk_tqdb, showing the customer name, this
 * year's amount and last year's amount. Rows are inflated once and then reused. The ListCell
 * holder stored in each view's tag keeps the four TextViews, so later calls skip findViewById.
 */
package com.cytatia.chart.kh_hk_tqdb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;

public class Chart_Adapter_List_kh_hk_tqdb extends BaseAdapter {
	/**
	 * Starts empty for the one-argument constructor. The two-argument constructor replaces it with
	 * the caller's list object itself, so addAll, clear and getAllInfo then act on that same list.
	 */
	private ArrayList<Chart_Model_Info_kh_hk_tqdb> customers = new ArrayList<>();
	private Context context;

	public Chart_Adapter_List_kh_hk_tqdb(Context context) {
		super();
		this.context = context;
	}

	public Chart_Adapter_List_kh_hk_tqdb(Context context, ArrayList<Chart_Model_Info_kh_hk_tqdb> customers) {
		super();
		this.context = context;
		this.customers = customers;
	}

	/**
	 * Each change calls notifyDataSetChanged so the list redraws with the new count.
	 */
	public void addAll(ArrayList<Chart_Model_Info_kh_hk_tqdb> data) {
		this.customers.addAll(data);
		notifyDataSetChanged();
	}

	public void clear() {
		this.customers.clear();
		notifyDataSetChanged();
	}

	public ArrayList<Chart_Model_Info_kh_hk_tqdb> getAllInfo() {
		return this.customers;
	}

	@Override
	public int getCount() {
		return this.customers.size();
	}

	@Override
	public Chart_Model_Info_kh_hk_tqdb getItem(int position) {
		return this.customers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Chart_Model_Info_kh_hk_tqdb info = this.customers.get(position);
		ListCell lc;
		// A null convertView means no recycled row is available, so a new row is built and its
		// holder attached; a recycled row already carries its holder in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_4s, null);
			convertView.setTag(new ListCell((TextView) convertView.findViewById(R.id.list_item_tv_1), (TextView) convertView.findViewById(R.id.list_item_tv_2), (TextView) convertView.findViewById(R.id.list_item_tv_3), (TextView) convertView.findViewById(R.id.list_item_tv_4)));
		}
		lc = ((ListCell) convertView.getTag());
		lc.getName().setText("客户名称：" + info.getCustname());
		lc.getTel().setText("今年同期：" + info.getReturnmoney());
		lc.getLoc().setText("去年同期：" + info.getLastyear());
		return convertView;
	}

	public Context getContext() {
		return context;
	}

	private static class ListCell {
		private TextView name, tel, loc, visit;

		public ListCell(TextView name, TextView tel, TextView loc, TextView visit) {
			super();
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
}
