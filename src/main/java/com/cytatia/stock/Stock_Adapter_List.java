/*
 * Feeds a ListView with stock rows. It keeps a list of Stock_Model_Info records, and addAll and
 * clear change that list and call notifyDataSetChanged so the list redraws. getView binds one
 * record to a six-TextView row. Each row view is inflated once, and its TextViews are cached in a
 * ListCell kept in the view's tag, so recycled rows skip the findViewById lookups.
 */
package com.cytatia.stock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;

/**
 * 
 * @Description: 库存列表适配器
 * 
 */
public class Stock_Adapter_List extends BaseAdapter {

	/**
	 * Starts empty for the one-argument constructor. The two-argument constructor replaces it with
	 * the caller's own list, so addAll and clear then change that list directly.
	 */
	private ArrayList<Stock_Model_Info> customers = new ArrayList<Stock_Model_Info>();
	private Context context;

	public Stock_Adapter_List(Context context) {
		this.context = context;
	}

	public Stock_Adapter_List(Context context, ArrayList<Stock_Model_Info> customers) {
		this.context = context;
		this.customers = customers;
	}

	public void addAll(ArrayList<Stock_Model_Info> data) {
		this.customers.addAll(data);
		this.notifyDataSetChanged();
	}

	public void clear() {
		this.customers.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return customers.size();
	}

	@Override
	public Stock_Model_Info getItem(int position) {
		return customers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable: after clear and addAll, the same
		// id can name a different record.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Stock_Model_Info info = customers.get(position);

		// A null convertView means there is no row to recycle. Only then is the layout inflated
		// and its views looked up, and the ListCell holding them is stored as the tag that is read
		// back below.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_6, null);
			convertView.setTag(new ListCell((TextView) convertView.findViewById(R.id.list_item_tv_1), (TextView) convertView.findViewById(R.id.list_item_tv_2),
					(TextView) convertView.findViewById(R.id.list_item_tv_3), (TextView) convertView.findViewById(R.id.list_item_tv_4),
					(TextView) convertView.findViewById(R.id.list_item_tv_5), (TextView) convertView.findViewById(R.id.list_item_tv_6)));
		}

		ListCell lc = (ListCell) convertView.getTag();
		lc.name.setText(info.getProname());
		// Only an exactly empty value shows 未知 (unknown); any other value, null included, takes
		// the else branch. The count, batch and specification cells put a label in front, e.g. a
		// total count of 12 shows as 数量:12.
		if ("".equals(info.getStoragename())) {
			lc.tel.setText("未知");
		} else {
			lc.tel.setText(info.getStoragename());
		}
		
		if ("".equals(info.getTotalcount())) {
			lc.loc.setText("未知");
		} else {
			lc.loc.setText("数量:" + info.getTotalcount());
		}
		if ("".equals(info.getProbatch())) {
			lc.list_item_tv_5.setText("未知");
		} else {
			lc.list_item_tv_5.setText("批次:" + info.getProbatch());
		}
		if ("".equals(info.getSpecification())) {
			lc.list_item_tv_6.setText("未知");
		} else {
			lc.list_item_tv_6.setText("规格:" + info.getSpecification());
		}
		

		return convertView;
	}

	public Context getContext() {
		return context;
	}

	private static class ListCell {
		private TextView name;
		private TextView tel;
		private TextView loc;
		private TextView visit;
		private TextView list_item_tv_5;
		private TextView list_item_tv_6;

		public ListCell(TextView name, TextView tel, TextView loc, TextView visit, TextView list_item_tv_5, TextView list_item_tv_6) {
			this.name = name;
			this.tel = tel;
			this.loc = loc;
			this.visit = visit;
			this.list_item_tv_5 = list_item_tv_5;
			this.list_item_tv_6 = list_item_tv_6;
		}
	}
}
