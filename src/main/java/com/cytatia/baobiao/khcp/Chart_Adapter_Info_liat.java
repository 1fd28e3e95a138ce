/*
 * Binds a list of BaoBiao_Info_Bean records to list rows, one row per record. Each row shows the
 * product name, specification, quantity, unit price and amount, each after a fixed Chinese label.
 * getView inflates a row only when no recycled view is offered, and caches its five TextViews in a
 * ListCell kept in the view's tag. The backing list is either the adapter's own empty list or the
 * caller's list by reference. addAll and clear change that list in place and then ask the attached
 * view to redraw.
 */
package com.cytatia.baobiao.khcp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytatia.baobiao.BaoBiao_Info_Bean;
import com.renvara.R;

import java.util.ArrayList;

public class Chart_Adapter_Info_liat extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty so the one-argument constructor gives a usable adapter. The two-argument
	 * constructor replaces it, and a null list there would make getCount fail.
	 */
	private ArrayList<BaoBiao_Info_Bean> customers = new ArrayList<BaoBiao_Info_Bean>();

	public Chart_Adapter_Info_liat(Context context) {
		super();
		this.context = context;
	}

	public Chart_Adapter_Info_liat(Context context,
			ArrayList<BaoBiao_Info_Bean> data) {
		super();
		this.context = context;
		// Keeps the caller's list itself, not a copy, so the caller's later edits appear here once
		// notifyDataSetChanged is called.
		this.customers = data;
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
	 * Returns the live backing list, so edits made through it do not notify the view.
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
		// The id is just the index, so it does not follow a record when items are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaoBiao_Info_Bean info = customers.get(position);
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// TextViews are looked up once and stored in the tag; reused rows skip both steps.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_4s_3_info_list, null);
			convertView.setTag(
					new ListCell(
							(TextView) convertView
									.findViewById(R.id.list_item_tv_names),
							(TextView) convertView
									.findViewById(R.id.list_item_tv_jin),
							(TextView) convertView
									.findViewById(R.id.list_item_tv_jinnumber),
							(TextView) convertView
									.findViewById(R.id.list_item_tv_qu),
							(TextView) convertView
									.findViewById(R.id.list_item_tv_qunumber)));
		}

		ListCell lc = (ListCell) convertView.getTag();
		// All five fields are rewritten on every call because a reused row still holds the
		// previous record's text; a null from a getter shows as the word null.
		lc.getList_item_tv_names().setText(
				"产品名称：" + info.getProname());
		lc.getList_item_tv_jin().setText(
				"规格：" + info.getSpecification());
		lc.getList_item_tv_jinnumber().setText(
				"数量：" + info.getEvercount());
		lc.getList_item_tv_qu().setText(
				"单价：" + info.getSingleprice());
		lc.getList_item_tv_qunumber().setText(
				"金额：" + info.getEvermoney());
		
		return convertView;
	}

	private static class ListCell {
		private TextView list_item_tv_names;
		private TextView list_item_tv_jin;
		private TextView list_item_tv_jinnumber;
		private TextView list_item_tv_qu;
		private TextView list_item_tv_qunumber;

		public ListCell(TextView list_item_tv_names,
				TextView list_item_tv_jin, TextView list_item_tv_jinnumber,
				TextView list_item_tv_qu, TextView list_item_tv_qunumber) {
			super();
			this.list_item_tv_names = list_item_tv_names;
			this.list_item_tv_jin = list_item_tv_jin;
			this.list_item_tv_jinnumber = list_item_tv_jinnumber;
			this.list_item_tv_qu = list_item_tv_qu;
			this.list_item_tv_qunumber = list_item_tv_qunumber;
		}

		public TextView getList_item_tv_names() {
			return list_item_tv_names;
		}

		public void setList_item_tv_names(TextView list_item_tv_names) {
			this.list_item_tv_names = list_item_tv_names;
		}

		public TextView getList_item_tv_jin() {
			return list_item_tv_jin;
		}

		public void setList_item_tv_jin(TextView list_item_tv_jin) {
			this.list_item_tv_jin = list_item_tv_jin;
		}

		public TextView getList_item_tv_jinnumber() {
			return list_item_tv_jinnumber;
		}

		public void setList_item_tv_jinnumber(
				TextView list_item_tv_jinnumber) {
			this.list_item_tv_jinnumber = list_item_tv_jinnumber;
		}

		public TextView getList_item_tv_qu() {
			return list_item_tv_qu;
		}

		public void setList_item_tv_qu(TextView list_item_tv_qu) {
			this.list_item_tv_qu = list_item_tv_qu;
		}

		public TextView getList_item_tv_qunumber() {
			return list_item_tv_qunumber;
		}

		public void setList_item_tv_qunumber(
				TextView list_item_tv_qunumber) {
			this.list_item_tv_qunumber = list_item_tv_qunumber;
		}
	}
}
