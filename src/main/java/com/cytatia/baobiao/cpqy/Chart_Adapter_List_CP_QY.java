/*
 * Backs a list view with report beans, one row each showing county, product name, total count and
 * total money. A header strip in the row is shown only at position 0. Rows are inflated once and
 * reused through a ListCell holder kept in the view's tag, so lookups by id run only when a row is
 * created. addAll and clear change the backing list and then notify the list so it redraws.
 */
package com.cytatia.baobiao.cpqy;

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

/**
 * 报表 产品 Adapter
 * 
 */
public class Chart_Adapter_List_CP_QY extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty, so addAll and clear also work after the single-argument constructor.
	 */
	private ArrayList<BaoBiao_Info_Bean> customers = new ArrayList<BaoBiao_Info_Bean>();

	public Chart_Adapter_List_CP_QY(Context context) {
		this.context = context;
	}

	public Chart_Adapter_List_CP_QY(Context context,
			ArrayList<BaoBiao_Info_Bean> customers) {
		this.context = context;
		// Keeps the caller's list reference, so addAll and clear also change that list, and
		// outside edits show only after a notifyDataSetChanged.
		this.customers = customers;
	}

	public void addAll(ArrayList<BaoBiao_Info_Bean> customers) {
		this.customers.addAll(customers);

		// Without this the list keeps drawing the old row count and contents.
		notifyDataSetChanged();
	}

	public void clear() {
		customers.clear();

		notifyDataSetChanged();
	}

	public ArrayList<BaoBiao_Info_Bean> getAllInfo() {
		// Returns the live backing list; changes made through it reach the adapter without any
		// redraw notice.
		return customers;
	}

	public int getCount() {
		return customers.size();
	}

	public BaoBiao_Info_Bean getItem(int i) {
		return customers.get(i);
	}

	public long getItemId(int i) {
		// The position serves as the id, so an id follows the slot and not the bean after clear
		// and addAll.
		return i;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		BaoBiao_Info_Bean customer_info = customers.get(i);
		ListCell LC;

		// A new row is inflated only when there is none to reuse; its ListCell goes into the tag
		// so later calls skip findViewById.
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(
					R.layout.list_item_4s_chanp_list, null);
			LC = new ListCell(
					(LinearLayout) view.findViewById(R.id.line_title),
					(TextView) view.findViewById(R.id.tv_quyu_name),
					(TextView) view.findViewById(R.id.tv_chanpin_name),
					(TextView) view.findViewById(R.id.tv_chanpin_number),
					(TextView) view.findViewById(R.id.tv_chanpin_money));

			view.setTag(LC);
		} else {
			// A reused row carries the ListCell stored when it was inflated here.
			LC = (ListCell) view.getTag();
		}

		// Visibility is set in both branches because a row last used for position 0 may be reused
		// lower down with its header still visible.
		if (i == 0) {
			LC.getLine_title().setVisibility(View.VISIBLE);
		} else {
			LC.getLine_title().setVisibility(View.GONE);
		}

		LC.getTv_quyu_name().setText(customer_info.getCounty());
		LC.getTv_chanpin_name().setText(customer_info.getProname());
		// These getters return strings, since the chart parses the same values with
		// Float.parseFloat, so the text is shown exactly as stored.
		LC.getTv_chanpin_number().setText(customer_info.getTotalcount());
		LC.getTv_chanpin_money().setText(customer_info.getTotalmoney());

		return view;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Holds the five child views of one row so each bind is only field reads.
	 */
	private static class ListCell {

		private LinearLayout line_title;

		private TextView tv_quyu_name;
		private TextView tv_chanpin_name;
		private TextView tv_chanpin_number;
		private TextView tv_chanpin_money;

		public ListCell(LinearLayout line_title, TextView tv_quyu_name,
				TextView tv_chanpin_name, TextView tv_chanpin_number,
				TextView tv_chanpin_money) {
			this.line_title = line_title;
			this.tv_quyu_name = tv_quyu_name;
			this.tv_chanpin_name = tv_chanpin_name;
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

		public TextView getTv_chanpin_name() {
			return tv_chanpin_name;
		}

		public void setTv_chanpin_name(TextView tv_chanpin_name) {
			this.tv_chanpin_name = tv_chanpin_name;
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
