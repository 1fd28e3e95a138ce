/*
 * Backs the year-over-year list: each row shows a salesperson with this year's and last year's
 * received amounts. Rows are recycled through a ListCell holder kept in each view's tag. addAll
 * and clear change the backing list and then call notifyDataSetChanged, so the list view redraws.
 * getAllInfo hands out that same list.
 */
package com.cytatia.chart.this_last;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;

/**
 * 定义项目中listview所使用的adapter
 *
 */
public class Chart_Adapter_List_This_Last extends BaseAdapter {

	/**
	 * listview中所需的单项信息
	 */
	private ArrayList<Chart_Model_Info_This_Last> customers = new ArrayList<Chart_Model_Info_This_Last>();

	/**
	 * Starts with its own empty list, which the fragment later fills through addAll.
	 */
	public Chart_Adapter_List_This_Last(Context context) {
		this.context = context;
	}

	public Chart_Adapter_List_This_Last(Context context,
			ArrayList<Chart_Model_Info_This_Last> customers) {
		this.context = context;
		// Keeps the caller's list itself, so later changes through either reference affect both.
		this.customers = customers;
	}

	/**
	 * 从Json中获取数据用来添加至adapter
	 *
	 * @param data
	 *            从Json中获取到的数据
	 */
	public void addAll(ArrayList<Chart_Model_Info_This_Last> data) {
		customers.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * 清空adapter中的所有数据
	 */
	public void clear() {
		customers.clear();
		notifyDataSetChanged();
	}

	/**
	 * Returns the live backing list, not a snapshot; the fragment sends it whole to the detail
	 * chart.
	 */
	public ArrayList<Chart_Model_Info_This_Last> getAllInfo() {
		return customers;
	}

	@Override
	public int getCount() {
		return customers.size();
	}

	@Override
	public Chart_Model_Info_This_Last getItem(int position) {
		return customers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Chart_Model_Info_This_Last info = customers.get(position);
		// A view is inflated and its four TextViews looked up only when none is recycled; recycled
		// views reuse the holder from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.list_item_4s, null);
			convertView.setTag(new ListCell(
					(TextView) convertView.findViewById(R.id.list_item_tv_1),
					(TextView) convertView.findViewById(R.id.list_item_tv_2),
					(TextView) convertView.findViewById(R.id.list_item_tv_3),
					(TextView) convertView.findViewById(R.id.list_item_tv_4)));
		}
		ListCell lc = (ListCell) convertView.getTag();

		// Only the first three cells are filled: salesperson, this year's received amount and last
		// year's.
		lc.getName().setText("业务员：" + info.getSaler());
		lc.getTel().setText("今年回款：" + info.getThisyear());
		lc.getLoc().setText("上年回款：" + info.getLastyear());
		return convertView;
	}

	private static class ListCell {
		private TextView name;
		private TextView tel;
		private TextView loc;
		private TextView visit;

		public ListCell(TextView name, TextView tel, TextView loc, TextView visit) {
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

	/**
	 * Set by both constructors and used by getView to get the LayoutInflater.
	 */
	private Context context;
}
