/*
 * Adapts a list of FinancingInfo_Model_Info_One records for a list view, one list_item_4s row per
 * record. Each row shows the bill number, the formatted creation time, and an in or out amount
 * chosen by ioflag. Row views are reused through a ListCell holder stored as the view's tag.
 * addAll and clear change the backing list and then call notifyDataSetChanged so the list redraws.
 */
package com.cytatia.financinginfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytatia.tools.Tools;
import com.renvara.R;

import java.util.ArrayList;

public class FinancingInfo_Adapter_List_One extends BaseAdapter {
	private ArrayList<FinancingInfo_Model_Info_One> infos = new ArrayList<FinancingInfo_Model_Info_One>();
	private Context context;

	public FinancingInfo_Adapter_List_One(Context context) {
		this.context = context;
	}

	public FinancingInfo_Adapter_List_One(Context context,
			ArrayList<FinancingInfo_Model_Info_One> infos) {
		this.context = context;
		// Keeps the caller's list object itself. Later addAll and clear calls change that same
		// list, and a null list makes getCount throw.
		this.infos = infos;
	}

	public void addAll(ArrayList<FinancingInfo_Model_Info_One> data) {
		infos.addAll(data);
		notifyDataSetChanged();
	}

	public void clear() {
		infos.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public FinancingInfo_Model_Info_One getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FinancingInfo_Model_Info_One info = infos.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.list_item_4s, null);
			// The holder is created only when a new row is inflated. Recycled rows reuse the
			// holder already stored in their tag.
			convertView.setTag(new ListCell((TextView) convertView
					.findViewById(R.id.list_item_tv_1), (TextView) convertView
					.findViewById(R.id.list_item_tv_2), (TextView) convertView
					.findViewById(R.id.list_item_tv_3), (TextView) convertView
					.findViewById(R.id.list_item_tv_4)));
		}
		ListCell lc = (ListCell) convertView.getTag();
		// The holder getters do not follow the field names: getName is list_item_tv_1, getMoney is
		// tv_2 and getTime is tv_3. Empty strings are shown as a fixed placeholder.
		if ("".equals(info.getFirstbillno())) {
			lc.getMoney().setText("未知");
		} else {
			lc.getMoney().setText(info.getFirstbillno());
		}
		if ("".equals(info.getCreatetime())) {			
			lc.getTime().setText("未知");
		} else {			
			lc.getTime().setText(Tools.getDate(info.getCreatetime()));
		}
		// Integer.valueOf throws NumberFormatException when ioflag is not a whole number. A value
		// of 0 shows outmoney and 1 shows inmoney. Any other value leaves tv_1 with whatever text
		// it already holds.
		int i = Integer.valueOf(info.getIoflag());
		if (i == 0) {
			lc.getName().setText("出账:" + info.getOutmoney());
		} else if (i == 1) {
			lc.getName().setText("入账:" + info.getInmoney());
		}
		return convertView;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Caches the four text views of one row. The fourth view, returned by getMoneytype, is not set
	 * by this adapter.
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

		public TextView getMoney() {
			return tel;
		}

		public TextView getTime() {
			return loc;
		}

		public TextView getMoneytype() {
			return visit;
		}
	}
}
