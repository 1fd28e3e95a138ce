/*
 * Adapts a list of FinancingInfo_Model_Info_Three records for a list view, one list_item_4s row
 * per record. Each row shows the bank name, card number and balance. Row views are reused through
 * a ListCell holder kept in the view's tag. addAll and clear change the backing list and call
 * notifyDataSetChanged.
 */
package com.cytatia.financinginfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;

public class FinancingInfo_Adapter_List_Three extends BaseAdapter {
	private ArrayList<FinancingInfo_Model_Info_Three> infos = new ArrayList<FinancingInfo_Model_Info_Three>();
	private Context context;

	public FinancingInfo_Adapter_List_Three(Context context) {
		this.context = context;
	}

	public FinancingInfo_Adapter_List_Three(Context context,
			ArrayList<FinancingInfo_Model_Info_Three> infos) {
		this.context = context;
		// The passed list is used directly, not copied, so addAll and clear also change the
		// caller's list.
		this.infos = infos;
	}

	public void addAll(ArrayList<FinancingInfo_Model_Info_Three> data) {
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
	public FinancingInfo_Model_Info_Three getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FinancingInfo_Model_Info_Three info = infos.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.list_item_4s, null);
			// The holder is built only for newly inflated rows. Recycled rows fetch it back from
			// the tag.
			convertView.setTag(new ListCell((TextView) convertView
					.findViewById(R.id.list_item_tv_1), (TextView) convertView
					.findViewById(R.id.list_item_tv_2), (TextView) convertView
					.findViewById(R.id.list_item_tv_3), (TextView) convertView
					.findViewById(R.id.list_item_tv_4)));
		}
		ListCell lc = (ListCell) convertView.getTag();
		lc.getLoc().setText(info.getBankname());
		// The bank name goes in tv_2 (getTel) and the card number in tv_3 (getLoc). An empty value
		// in either is replaced by a fixed placeholder.
		if ("".equals(info.getBankname())) {
			lc.getTel().setText("未知");
		} else {
			lc.getTel().setText(info.getBankname());
		}
		if ("".equals(info.getCardno())) {
			lc.getLoc().setText("未知");
		} else {
			lc.getLoc().setText(info.getCardno());
		}
		// An empty balance shows a single fixed text in tv_1. Otherwise the balance is shown after
		// a label prefix. tv_1 to tv_3 are written on every call, so a recycled row never keeps
		// the previous item's text, while tv_4 is never set.
		if ("".equals(info.getBalance())) {
			lc.getName().setText("余额未知");
		} else {
			lc.getName().setText("余额:" + info.getBalance());
		}

		return convertView;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Caches the four text views of one row. Here the getter names match the field names.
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
}
