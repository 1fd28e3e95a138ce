/*
 * Binds an in-memory list of Chart_Model_Info_xsy_fh_pm records to rows inflated from
 * list_item_4s22. Each new row stores its eight TextViews in a ListCell tag, so a recycled row is
 * refilled without repeating findViewById. addAll and clear change the list and then call
 * notifyDataSetChanged so the attached view redraws. getAllInfo returns the same list object the
 * adapter reads from.
 */
package com.cytatia.chart.xsy_fh_pm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;

public class Chart_Adapter_List_xsy_fh_pm extends BaseAdapter{

	/**
	 * Starts empty; the two-argument constructor replaces it with the caller's list by reference,
	 * so later addAll and clear change that caller's list too, and a null list makes getCount
	 * throw.
	 */
	private ArrayList<Chart_Model_Info_xsy_fh_pm> customers = new ArrayList<Chart_Model_Info_xsy_fh_pm>();
    private Context context;
    public Chart_Adapter_List_xsy_fh_pm(Context context) {
		this.context = context;
	}
	public Chart_Adapter_List_xsy_fh_pm(Context context, ArrayList<Chart_Model_Info_xsy_fh_pm> customers) {
		this.context = context;
		this.customers = customers;
	}

	public void addAll(ArrayList<Chart_Model_Info_xsy_fh_pm> data) {
		customers.addAll(data);
		this.notifyDataSetChanged();
	}
	public void clear() {
		customers.clear();
		this.notifyDataSetChanged();
	}
	public ArrayList<Chart_Model_Info_xsy_fh_pm> getAllInfo() {
		return customers;
	}
	@Override
	public int getCount() {
		return customers.size();
	}

	@Override
	public Chart_Model_Info_xsy_fh_pm getItem(int position) {
		return customers.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The id is just the position, so an id moves to another record after clear or addAll.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Chart_Model_Info_xsy_fh_pm info = customers.get(position);
		if (convertView == null) {
			// The row is inflated with no parent, and its ListCell holder is built only here, once
			// per new row.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_4s22,null);
			convertView.setTag(new ListCell(
					(TextView)convertView.findViewById(R.id.list_item_tv_name),
					(TextView)convertView.findViewById(R.id.list_item_tv_xsyname),
					(TextView)convertView.findViewById(R.id.list_item_tv_bianhao),
					(TextView)convertView.findViewById(R.id.list_item_tv_danjia),
					(TextView)convertView.findViewById(R.id.list_item_tv_danwei),
					(TextView)convertView.findViewById(R.id.list_item_tv_guige),
					(TextView)convertView.findViewById(R.id.list_item_tv_number),
					(TextView)convertView.findViewById(R.id.list_item_tv_money)));
		}
		// A recycled row keeps its old holder, and every one of the eight fields is overwritten
		// below, so no text from the previous position stays visible.
		ListCell lc = (ListCell)convertView.getTag();
		lc.getName().setText("产品名称："+info.getName());
		lc.getBianHao().setText("产品编号："+info.getProno());
		lc.getDanJia().setText("产品单价："+info.getSingleprice());
		lc.getDanWei().setText("产品单位："+info.getProunitname());
		lc.getGuiGe().setText("产品规格："+info.getSpecification());
		lc.getNumber().setText("总数量："+info.getTotalcount());
		lc.getMoney().setText("总价格："+info.getTotalmoney());
		// Unlike the other fields, this one is shown without a label prefix.
		lc.getXSYName().setText(info.getXsyname());
		return convertView;
	}
	public Context getContext() {
		return context;
	}
	private static class ListCell {
		private TextView visit;
		private TextView name;
		private TextView xsyname;
		private TextView bianhao;
		private TextView danjia;
		private TextView danwei;
		private TextView guige;
		private TextView number;
		private TextView money;
		public ListCell(TextView name,TextView xsyname,TextView bianhao,
				TextView danjia,TextView danwei,TextView guige,TextView number,
				TextView money) {
			this.name = name;
			this.xsyname = xsyname;
			this.bianhao = bianhao;
			this.danjia = danjia;
			this.danwei = danwei;
			this.guige = guige;
			this.number = number;
			this.money = money;
		}
		public TextView getName() {
			return name;
		}
		public TextView getXSYName() {
			return xsyname;
		}
		public TextView getBianHao() {
			return bianhao;
		}
		public TextView getVisit() {
			return visit;
		}
		public TextView getDanJia() {
			return danjia;
		}
		public TextView getDanWei() {
			return danwei;
		}
		public TextView getGuiGe() {
			return guige;
		}
		public TextView getNumber() {
			return number;
		}
		public TextView getMoney() {
			return money;
		}
	}
}
