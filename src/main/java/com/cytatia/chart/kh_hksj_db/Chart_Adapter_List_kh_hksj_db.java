/*
 * Backs a list of customer payment rows. The customers list is both the data source and what
 * getAllInfo hands out, so addAll and clear change it in place and then call notifyDataSetChanged
 * so the list redraws. getView inflates list_item_4s only when no recycled view is offered. It
 * caches the row's four text views in a ListCell tag and fills three of them from the row's model.
 */
package com.cytatia.chart.kh_hksj_db;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;

/*
 * 客户回款列表适配器
 */
public class Chart_Adapter_List_kh_hksj_db extends BaseAdapter {
	private Context context;
	private ArrayList<Chart_Model_Info_kh_hksj_db> customers = new ArrayList<Chart_Model_Info_kh_hksj_db>();

	public Chart_Adapter_List_kh_hksj_db(Context context) {
		this.context = context;
	}

	public Chart_Adapter_List_kh_hksj_db(Context context,
			ArrayList<Chart_Model_Info_kh_hksj_db> data2) {
		this.context = context;
		// Keeps the caller's list itself rather than a copy, so later changes through either
		// reference show up in both.
		this.customers = data2;
	}

	public void addAll(ArrayList<Chart_Model_Info_kh_hksj_db> data) {
		customers.addAll(data);
		this.notifyDataSetChanged();
	}

	public void clear() {
		customers.clear();
		this.notifyDataSetChanged();
	}


	/**
	 * Returns the live backing list, so a caller that adds to it directly skips
	 * notifyDataSetChanged.
	 */
	public ArrayList<Chart_Model_Info_kh_hksj_db> getAllInfo(){
		return customers;
	}

	@Override
	public int getCount() {
		return customers.size();
	}

	@Override
	public Chart_Model_Info_kh_hksj_db getItem(int position) {
		return customers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, so the same model gets a different id once rows before
		// it are cleared.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Chart_Model_Info_kh_hksj_db info = customers.get(position);

		if (convertView == null) { // 仅在convertView为空时新建项视图
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.list_item_4s, null);
			convertView.setTag(new ListCell(
					(TextView) convertView.findViewById(R.id.list_item_tv_1),
					(TextView) convertView.findViewById(R.id.list_item_tv_2),
					(TextView) convertView.findViewById(R.id.list_item_tv_3),
					(TextView) convertView.findViewById(R.id.list_item_tv_4)));
		}

		// A recycled view already carries the ListCell set when it was first inflated, so the
		// lookups by id run once per view, not once per row.
		ListCell lc = (ListCell) convertView.getTag();
		lc.getName().setText(info.getCustname());
		lc.getTel().setText("发货："+info.getSendmoney());
		lc.getLoc().setText("应回："+info.getOwnmoney()+" | 实回:"+info.getReturnmoney()+" | 冲账金额:"+info.getReturnrate());

		return convertView;
	}

	/**
	 * Holds one row's text views so getView can refill them without searching the layout again.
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
