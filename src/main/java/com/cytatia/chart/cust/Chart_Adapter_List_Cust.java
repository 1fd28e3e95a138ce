/*
 * Adapts a list of per-visitor customer-visit records to list rows, filling each row's first three
 * text views with the visitor, the customer count and the not-visited count. All rows come from
 * one ArrayList. addAll and clear change that list and then call notifyDataSetChanged so the list
 * view redraws. getAllInfo hands out the same list object. Row views are reused through a holder
 * kept as the view's tag.
 */
package com.cytatia.chart.cust;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;

public class Chart_Adapter_List_Cust extends BaseAdapter {
	private Context context;
	/**
	 * Starts empty so that addAll works when the single-argument constructor is used.
	 */
	private ArrayList<Chart_Model_Info_Cust> customers = new ArrayList<Chart_Model_Info_Cust>();

	public Chart_Adapter_List_Cust(Context context) {
		super();
		this.context = context;
	}
	
	public Chart_Adapter_List_Cust(Context context,ArrayList<Chart_Model_Info_Cust> customers) {
		super();
		this.context = context;
		// The caller's list object becomes the backing list, so later addAll and clear calls
		// change the caller's list too.
		this.customers = customers;
	}

	public void addAll(ArrayList<Chart_Model_Info_Cust> data) {
		customers.addAll(data);

		notifyDataSetChanged();
	}

	public void clear() {
		customers.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the live backing list, not a copy; changes made through it skip
	 * notifyDataSetChanged.
	 */
	public ArrayList<Chart_Model_Info_Cust> getAllInfo()
	{
		return customers;
	}
	

	@Override
	public int getCount() {
		return customers.size();
	}

	@Override
	public Chart_Model_Info_Cust getItem(int position) {
		return customers.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The row position doubles as its id, so ids are not stable across clear and addAll.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Chart_Model_Info_Cust info = customers.get(position);
		ListCell lc = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.list_item_4s, null);
			lc = new ListCell((TextView) view.findViewById(R.id.list_item_tv_1), (TextView) view.findViewById(R.id.list_item_tv_2), (TextView) view.findViewById(R.id.list_item_tv_3), (TextView) view.findViewById(R.id.list_item_tv_4));
			view.setTag(lc);
		}
		// Read for both fresh and recycled views, so a recycled view must carry a ListCell tag
		// from an earlier call.
		lc = (ListCell) view.getTag();
		lc.getName().setText("业务员："+info.getVisitor());
		lc.getTel().setText("客户数："+info.getCustcount());
		lc.getLoc().setText("未拜访："+info.getNotvisitecount());

		return view;
	}
	
	private static class ListCell
	{
		private TextView name, tel, visit;
		private TextView loc;

		public ListCell(TextView name, TextView tel, TextView loc, TextView visit)
		{
			super();
			this.name = name;
			this.tel = tel;
			this.loc = loc;
			this.visit = visit;
		}

		public TextView getName()
		{
			return name;
		}

		public TextView getTel()
		{
			return tel;
		}

		public TextView getLoc()
		{
			return loc;
		}

		public TextView getVisit()
		{
			return visit;
		}
	}

	public Context getContext() {
		return context;
	}
}
