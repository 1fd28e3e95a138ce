/*
 * Backs a list view with customer rows. The fragment fills it through addAll or clear, and each of
 * these calls notifyDataSetChanged so the list redraws. getView binds each row's customer name,
 * saler and zongreturnmoney into a recycled layout of four text views. getAllInfo hands out the
 * held list to screens that pass the loaded rows on.
 */
package com.cytatia.chart.kh_hk_pm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;

public class Chart_Adapter_List_kh_hk_pm extends BaseAdapter {

	private ArrayList<Chart_Model_Info_kh_hk_pm> customers = new ArrayList<>();
	private Context context;
	
	public Chart_Adapter_List_kh_hk_pm(Context mContext){
		this.context = mContext;
	}
	
	/**
	 * Keeps the passed list itself rather than a copy, so addAll and clear here also change the
	 * caller's list.
	 */
	public Chart_Adapter_List_kh_hk_pm(Context mContext,ArrayList<Chart_Model_Info_kh_hk_pm> lists) {
		this.context = mContext;
		this.customers = lists;
	}

	public void addAll(ArrayList<Chart_Model_Info_kh_hk_pm> lists) {
		this.customers.addAll(lists);
		this.notifyDataSetChanged();
	}

	public void clear() {
		this.customers.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * Returns the live backing list, so a caller that serializes it gets exactly the rows loaded
	 * at that moment.
	 */
	public ArrayList<Chart_Model_Info_kh_hk_pm> getAllInfo() {
		return customers;
	}
	
	@Override
	public int getCount() {
		return customers.size();
	}

	@Override
	public Chart_Model_Info_kh_hk_pm getItem(int position) {
		return customers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Chart_Model_Info_kh_hk_pm cur = customers.get(position);

		// A new row is inflated only when no recycled view is offered. Its text views are found
		// once and kept in a ListCell tag, so reused rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_4s,null);
			ListCell lc = new ListCell(
					(TextView) convertView.findViewById(R.id.list_item_tv_1),
					(TextView) convertView.findViewById(R.id.list_item_tv_2),
					(TextView) convertView.findViewById(R.id.list_item_tv_3),
					(TextView) convertView.findViewById(R.id.list_item_tv_4));
			convertView.setTag(lc);
		}
		ListCell lc = (ListCell) convertView.getTag();
		lc.getName().setText(cur.getCustname());
		lc.getTel().setText(cur.getSaler());
		lc.getLoc().setText(cur.getZongreturnmoney());
		
		return convertView;
	}
	
	public Context getContext() {
		return context;
	}

	// ListCell【数据项的组件】
	private static class ListCell {
		private TextView name;
		private TextView tel;
		private TextView loc;
		private TextView visit;

		public ListCell(TextView name, TextView tel, TextView loc,TextView visit) {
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
