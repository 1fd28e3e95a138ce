/*
 * Adapts a list of FinancingInfo_Model_Info_Two records for a list view, one list_item_4s row per
 * record. Each row shows the bank name, the raw creation time, and an in or out amount chosen by
 * ioflag. Row views are reused through a ListCell holder kept in the view's tag. addAll and clear
 * change the backing list and call notifyDataSetChanged.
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

public class FinancingInfo_Adapter_List_Two extends BaseAdapter {
	private ArrayList<FinancingInfo_Model_Info_Two> infos = new ArrayList<FinancingInfo_Model_Info_Two>();
	private Context context;

	public FinancingInfo_Adapter_List_Two(Context context) {
		this.context = context;
	}

	public FinancingInfo_Adapter_List_Two(Context context,
			ArrayList<FinancingInfo_Model_Info_Two> infos) {
		this.context = context;
		// The passed list is used directly, not copied, so addAll and clear also change the
		// caller's list.
		this.infos = infos;
	}

	public void addAll(ArrayList<FinancingInfo_Model_Info_Two> data) {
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
	public FinancingInfo_Model_Info_Two getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FinancingInfo_Model_Info_Two info = infos.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.list_item_4s, null);
			// The holder is built only for newly inflated rows. Recycled rows read it back from
			// the tag.
			convertView.setTag(new ListCell((TextView) convertView
					.findViewById(R.id.list_item_tv_1), (TextView) convertView
					.findViewById(R.id.list_item_tv_2), (TextView) convertView
					.findViewById(R.id.list_item_tv_3), (TextView) convertView
					.findViewById(R.id.list_item_tv_4)));
		}
		ListCell lc = (ListCell) convertView.getTag();
		// getMoney returns list_item_tv_2, which here holds the bank name. An empty name is shown
		// as a fixed placeholder.
		if ("".equals(info.getBankname())) {
			lc.getMoney().setText("未知");
		} else {
			lc.getMoney().setText(info.getBankname());
		}
		if ("".equals(info.getCreatetime())) {
			lc.getTime().setText("未知");
		} else {
			// The creation time is shown as it is stored, unlike the formatted time in
			// FinancingInfo_Adapter_List_One.
			lc.getTime().setText(info.getCreatetime());
		}
		// A non-numeric ioflag makes Integer.valueOf throw. 0 shows outmoney and 1 shows inmoney.
		// Any other value leaves tv_1 holding its earlier text.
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
	 * Caches the four text views of one row: getName is tv_1, getMoney is tv_2 and getTime is
	 * tv_3. getMoneytype, which is tv_4, is not used by this adapter.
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
