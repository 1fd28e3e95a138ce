/*
 * Binds BaoBiao_Info_Bean records to rows that show a name, a total count and a total amount. A
 * header strip of three caller-supplied titles appears only above the first row. getView inflates
 * a row only when no recycled view is given, caches the strip and six TextViews in a ListCell held
 * in the view's tag, and then fills the row from the record at that position. The titles come only
 * from the four-argument constructor, which keeps the adapter's own empty list. The list
 * constructor takes the caller's list by reference and leaves the titles null. addAll and clear
 * change the list in place and then ask the view to redraw.
 */
package com.cytatia.baobiao.khcp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatia.baobiao.BaoBiao_Info_Bean;
import com.renvara.R;

import java.util.ArrayList;

public class Chart_Adapter_List_KH_CP extends BaseAdapter {

	private Context context;

	/**
	 * Header texts for the first row; they stay null unless the four-argument constructor sets
	 * them.
	 */
	private String title, title1, title2;

	private ArrayList<BaoBiao_Info_Bean> customers = new ArrayList<BaoBiao_Info_Bean>();

	public Chart_Adapter_List_KH_CP(Context context) {
		this.context = context;
	}

	public Chart_Adapter_List_KH_CP(Context context, String title,
			String title1, String title2) {
		this.context = context;
		this.title = title;
		this.title1 = title1;
		this.title2 = title2;
	}

	public Chart_Adapter_List_KH_CP(Context context,
			ArrayList<BaoBiao_Info_Bean> customers) {
		this.context = context;
		// Shares the caller's list rather than copying it; a null list here would make getCount
		// fail.
		this.customers = customers;

	}

	public void addAll(ArrayList<BaoBiao_Info_Bean> data) {
		this.customers.addAll(data);
		notifyDataSetChanged();
	}

	public void clear() {
		this.customers.clear();
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list; changes made through it are not announced to the view.
	 */
	public ArrayList<BaoBiao_Info_Bean> getAllInfo() {
		return this.customers;
	}

	@Override
	public int getCount() {
		return customers.size();
	}

	@Override
	public BaoBiao_Info_Bean getItem(int position) {
		return customers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the index alone, so it does not stay with a record when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaoBiao_Info_Bean item = customers.get(position);
		// Inflation and the findViewById lookups happen only for a fresh row; a recycled row
		// reuses the holder stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.list_item_4s_3lie, null);

			convertView.setTag(new ListCell(
					(LinearLayout) convertView.findViewById(R.id.line_title),
					(TextView) convertView.findViewById(R.id.tv_quyu_name),
					(TextView) convertView.findViewById(R.id.tv_pro_name),
					(TextView) convertView.findViewById(R.id.tv_pro_name1),
					(TextView) convertView.findViewById(R.id.tv_pro_name2),
					(TextView) convertView
							.findViewById(R.id.tv_chanpin_number),
					(TextView) convertView.findViewById(R.id.tv_chanpin_money)));
		}

		ListCell lc = (ListCell) convertView.getTag();
		// Only the first row carries the header, so position 0 writes the three titles and makes
		// the strip visible.
		if (position == 0) {
			lc.getTv_pro_name().setText(title);
			lc.getTv_pro_name1().setText(title1);
			lc.getTv_pro_name2().setText(title2);
			lc.getLine_title().setVisibility(View.VISIBLE);
		} else {
			// The strip must be hidden explicitly here, because a recycled view that last served
			// row 0 would otherwise keep its header partway down the list.
			lc.getLine_title().setVisibility(View.GONE);
		}
		lc.getTv_quyu_name().setText(item.getProname());
		// The totals are set directly as text. The chart activity passes the same getters to
		// Float.parseFloat, so they are strings.
		lc.getTv_chanpin_number().setText(item.getTotalcount());
		lc.getTv_chanpin_money().setText(item.getTotalmoney());

		return convertView;
	}

	/**
	 * Used by getView to get the inflater for new rows.
	 */
	public Context getContext() {
		return context;
	}

	private static class ListCell {
		private LinearLayout line_title;
		private TextView tv_quyu_name;
		private TextView tv_pro_name;
		private TextView tv_pro_name1;
		private TextView tv_pro_name2;
		private TextView tv_chanpin_number;
		private TextView tv_chanpin_money;

		public ListCell(LinearLayout line_title, TextView tv_quyu_name,
				TextView tv_pro_name, TextView tv_pro_name1,
				TextView tv_pro_name2, TextView tv_chanpin_number,
				TextView tv_chanpin_money) {
			super();
			this.line_title = line_title;
			this.tv_quyu_name = tv_quyu_name;
			this.tv_pro_name = tv_pro_name;
			this.tv_pro_name1 = tv_pro_name1;
			this.tv_pro_name2 = tv_pro_name2;
			this.tv_chanpin_number = tv_chanpin_number;
			this.tv_chanpin_money = tv_chanpin_money;
		}

		public LinearLayout getLine_title() {
			return line_title;
		}

		public void setLine_title(LinearLayout line_title) {
			this.line_title = line_title;
		}

		public TextView getTv_quyu_name() {
			return tv_quyu_name;
		}

		public void setTv_quyu_name(TextView tv_quyu_name) {
			this.tv_quyu_name = tv_quyu_name;
		}

		public TextView getTv_pro_name() {
			return tv_pro_name;
		}

		public void setTv_pro_name(TextView tv_pro_name) {
			this.tv_pro_name = tv_pro_name;
		}

		public TextView getTv_pro_name1() {
			return tv_pro_name1;
		}

		public void setTv_pro_name1(TextView tv_pro_name1) {
			this.tv_pro_name1 = tv_pro_name1;
		}

		public TextView getTv_pro_name2() {
			return tv_pro_name2;
		}

		public void setTv_pro_name2(TextView tv_pro_name2) {
			this.tv_pro_name2 = tv_pro_name2;
		}

		public TextView getTv_chanpin_number() {
			return tv_chanpin_number;
		}

		public void setTv_chanpin_number(TextView tv_chanpin_number) {
			this.tv_chanpin_number = tv_chanpin_number;
		}

		public TextView getTv_chanpin_money() {
			return tv_chanpin_money;
		}

		public void setTv_chanpin_money(TextView tv_chanpin_money) {
			this.tv_chanpin_money = tv_chanpin_money;
		}

	}

}
