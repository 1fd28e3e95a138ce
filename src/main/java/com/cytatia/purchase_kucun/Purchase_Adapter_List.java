/*
 * Backs a list view with stock rows held in an in-memory list. Each row shows the product name,
 * storage name, total count, batch and specification, and shows a placeholder when a field is an
 * empty string. addAll and clear change the list and then call notifyDataSetChanged so the
 * attached view redraws. getView reuses row views by keeping their TextViews in a ListCell stored
 * as the view's tag.
 */
package com.cytatia.purchase_kucun;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;

public class Purchase_Adapter_List extends BaseAdapter {
	

	/**
	 * Rows shown by the list, starting empty. The two-argument constructor assigns the caller's
	 * list itself to this field, so addAll and clear then change that same list.
	 */
	private ArrayList<Purchase_Model_Info> customers = new ArrayList<Purchase_Model_Info>();
	private Context context;

	public Purchase_Adapter_List(Context context) {
		this.context = context;
	}

	public Purchase_Adapter_List(Context context, ArrayList<Purchase_Model_Info> customers) {
		this.context = context;
		this.customers = customers;
	}

	public void addAll(ArrayList<Purchase_Model_Info> data) {
		customers.addAll(data);
		notifyDataSetChanged();
	}

	public void clear() {
		customers.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return customers.size();
	}

	@Override
	public Purchase_Model_Info getItem(int position) {
		return customers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so an id names a slot in the list and not a particular
		// record across clear and addAll.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Purchase_Model_Info stock_Model_Info = customers.get(position);
		// The six TextViews are looked up only when a new row view is inflated; a reused view gets
		// them back from the tag set below.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_6, null);
			ListCell listCell = new ListCell((TextView) convertView.findViewById(R.id.list_item_tv_1), (TextView) convertView
					.findViewById(R.id.list_item_tv_2), (TextView) convertView.findViewById(R.id.list_item_tv_3),
					(TextView) convertView.findViewById(R.id.list_item_tv_4),(TextView) convertView.findViewById(R.id.list_item_tv_5),(TextView) convertView.findViewById(R.id.list_item_tv_6));
			convertView.setTag(listCell);
		}
		ListCell lc = (ListCell) convertView.getTag();
		lc.name.setText(stock_Model_Info.getProname());
		
		// Only an exact empty string gets the placeholder; any other value, including spaces, is
		// shown as it is.
		if("".equals(stock_Model_Info.getStoragename())){
			lc.tel.setText("未知");
		}else{
			lc.tel.setText(stock_Model_Info.getStoragename());
		}
		
		if("".equals(stock_Model_Info.getTotalcount())){
			lc.loc.setText("未知");
		}else{
			// Count, batch and specification get a short label in front of the value, while the
			// storage name is shown alone.
			lc.loc.setText("数量:"+stock_Model_Info.getTotalcount());
		}
		
		if("".equals(stock_Model_Info.getProbatch())){
			lc.list_item_tv_5.setText("未知");
		}else{
			lc.list_item_tv_5.setText("批次:"+stock_Model_Info.getProbatch());
		}
		
		
		if("".equals(stock_Model_Info.getSpecification())){
			lc.list_item_tv_6.setText("未知");
		}else{
			lc.list_item_tv_6.setText("规格:"+stock_Model_Info.getSpecification());
		}
		
		
		return convertView;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Holder for one row's views, kept in the row view's tag. The visit view is filled in but
	 * never written by getView.
	 */
	private static class ListCell {
		private TextView name;
		private TextView tel;
		private TextView loc;
		private TextView visit;
		private TextView list_item_tv_5;
		private TextView list_item_tv_6;

		public ListCell(TextView name, TextView tel, TextView loc, TextView visit,TextView list_item_tv_5,TextView list_item_tv_6) {
			super();
			this.name = name;
			this.tel = tel;
			this.loc = loc;
			this.visit = visit;
			this.list_item_tv_5 = list_item_tv_5;
			this.list_item_tv_6 = list_item_tv_6;
		}
	}

}
