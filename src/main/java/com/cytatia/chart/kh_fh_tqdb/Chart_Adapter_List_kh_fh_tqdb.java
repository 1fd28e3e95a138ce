/*
 * Feeds a list view with one row per Chart_Model_Info_kh_fh_tqdb. Each row shows the customer
 * name, this year's createtime and totalcount, and last year's upcreatetime and uptotalcount, each
 * with a Chinese prefix. The adapter owns a list that addAll and clear change in place, each
 * followed by notifyDataSetChanged so the view redraws. Rows reuse their views through a ListCell
 * holder stored as the view's tag.
 */
package com.cytatia.chart.kh_fh_tqdb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;

public class Chart_Adapter_List_kh_fh_tqdb extends BaseAdapter {

	private Context context;
	/**
	 * The one-argument constructor keeps this empty list; the two-argument one replaces it with
	 * the caller's list, which is then shared, so addAll, clear and getAllInfo act on the caller's
	 * object.
	 */
	private ArrayList<Chart_Model_Info_kh_fh_tqdb> customers = new ArrayList<Chart_Model_Info_kh_fh_tqdb>();

	public Chart_Adapter_List_kh_fh_tqdb(Context context) {
		this.context = context;
	}

	public Chart_Adapter_List_kh_fh_tqdb(Context context, ArrayList<Chart_Model_Info_kh_fh_tqdb> customers) {
		this.context = context;
		this.customers = customers;
	}
	
	public void addAll(ArrayList<Chart_Model_Info_kh_fh_tqdb> data) {
		customers.addAll(data);
		notifyDataSetChanged();
	}

	public void clear() {
		customers.clear();
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, not a copy; changes made through it do not call notifyDataSetChanged.
	 */
	public ArrayList<Chart_Model_Info_kh_fh_tqdb> getAllInfo() {
		return customers;
	}

	@Override
	public int getCount() {
		return customers.size();
	}

	@Override
	public Chart_Model_Info_kh_fh_tqdb getItem(int position) {
		return	customers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Chart_Model_Info_kh_fh_tqdb info = customers.get(position);
		ListCell lc;
		// Views are looked up only when a new row is inflated; a recycled convertView already
		// carries the ListCell set as its tag in this branch.
		if (convertView == null) {
			// Inflated with a null parent, so the layout root's own layout params from XML are not
			// applied.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_4s11, null);
			lc = new ListCell(
					(TextView) convertView.findViewById(R.id.list_item_tv_names),
					(TextView) convertView.findViewById(R.id.list_item_tv_jin),
					(TextView) convertView.findViewById(R.id.list_item_tv_jinnumber),
					(TextView) convertView.findViewById(R.id.list_item_tv_qu),
					(TextView) convertView.findViewById(R.id.list_item_tv_qunumber)
					);
			convertView.setTag(lc);
		} else {
			lc = (ListCell) convertView.getTag();
		}
		// Plain string concatenation is used, so a null field shows as the text "null" after its
		// prefix.
		String name=info.getCustname();
		lc.getName().setText("客户名称："+name);
		
		String jintime=info.getCreatetime();
		lc.getJin().setText("今年："+jintime);
		
		String jincount=info.getTotalcount();
		lc.getJinNumber().setText("数量："+jincount);
		
		String qutime=info.getUpcreatetime();
		lc.getQu().setText("去年："+qutime);
		
		String qucount=info.getUptotalcount();
		lc.getQuNumber().setText("数量："+qucount);
		
		return convertView;
	}



	private static class ListCell {
		private TextView name;
		private TextView jin;
		private TextView jinnumber;
		private TextView qu;
		private TextView qunumber;
		private TextView visit;
		public ListCell(
				TextView name,
				TextView jin,
				TextView jinnumber,
				TextView qu,
				TextView qunumber
				) {
			this.name = name;
			this.jin = jin;
			this.jinnumber = jinnumber;
			this.qu = qu;
			this.qunumber = qunumber;
			this.visit = visit;
		}
		public TextView getName() {
			return name;
		}
		public TextView getJin() {
			return jin;
		}
		public TextView getJinNumber() {
			return jinnumber;
		}
		public TextView getQu() {
			return qu;
		}
		public TextView getQuNumber() {
			return qunumber;
		}
		public TextView getVisit() {
			return visit;
		}

	}

	/**
	 * getView uses this context to get the LayoutInflater for new rows.
	 */
	public Context getContext() {
		return context;
	}

}
