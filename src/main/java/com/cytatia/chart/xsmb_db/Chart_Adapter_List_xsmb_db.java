/*
 * Feeds a ListView with monthly sales-target rows held in an ArrayList. Each row shows the account
 * name, a line with year, month and shipped amount, and a line with returned money and target.
 * getView reuses recycled row views and keeps their TextViews in a ListCell stored as the view's
 * tag, so findViewById runs only when a row is first inflated. addAll and clear change the backing
 * list and then notify the list to redraw.
 */
package com.cytatia.chart.xsmb_db;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;

 public class Chart_Adapter_List_xsmb_db extends BaseAdapter {

	/*ListView item cell定义*/
	private static class ListCell {
		private TextView name ;
		private TextView tel ;
		private TextView loc ;
		private TextView visit;

		public ListCell(TextView name, TextView tel, TextView loc,TextView visit) {
			this.name = name ;
			this.tel = tel ;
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

		public TextView getVisit(){
			return visit;
		}
	}

	/* Adapter 列表数据 */
	private ArrayList<Chart_Model_Info_xsmb_db> customers = new ArrayList<Chart_Model_Info_xsmb_db>();
	private Context context;

	public Chart_Adapter_List_xsmb_db(Context context){
		this.context = context ;
	}
	/**
	 * The caller's list becomes the backing list itself, so addAll, clear and getAllInfo all act
	 * on that same object.
	 */
	public Chart_Adapter_List_xsmb_db(Context context,ArrayList<Chart_Model_Info_xsmb_db> customers){
		this.context = context ;
		this.customers = customers;
	}

	/*添加数据*/
	public void addAll(ArrayList<Chart_Model_Info_xsmb_db> data){
		this.customers.addAll(data);
		// Without this notify, the ListView would keep showing the old row count.
		notifyDataSetChanged();
	}
	/*清空集合*/
	public void clear(){
		customers.clear();
		notifyDataSetChanged();
	}

	/*Adapter 获取全部数据*/
	public ArrayList<Chart_Model_Info_xsmb_db> getAllInfo(){
		return customers;
	}

	@Override
	public int getCount() {
		return customers.size();
	}

	@Override
	public Chart_Model_Info_xsmb_db getItem(int position) {
		return this.customers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids change whenever the list is cleared or refilled.
		return position ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListCell listCell = null ;
		Chart_Model_Info_xsmb_db info = customers.get(position);
		if(convertView == null){
			// A new row is inflated only when there is no recycled view, and its holder is
			// attached as the tag.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_4s, null);
			listCell = new ListCell((TextView)convertView.findViewById(R.id.list_item_tv_1),
					(TextView)convertView.findViewById(R.id.list_item_tv_2),
					(TextView)convertView.findViewById(R.id.list_item_tv_3),
					(TextView)convertView.findViewById(R.id.list_item_tv_4));
			convertView.setTag(listCell);
		}else{
			// A recycled row already carries its ListCell from the branch above.
			listCell = (ListCell)convertView.getTag();
		}
		listCell.getName().setText(info.getAccountname());
		listCell.getTel().setText(info.getYear()+"年 | "+info.getMonth()+"月 | 发货:"+info.getTotalsendgoodsmoney());
		// For example, returned money 80 and target 200 give "回款:80 | 任务:200".
		listCell.getLoc().setText("回款:"+info.getReturnedmoney()+" | 任务:"+info.getTotalsales());
		return convertView;
	}
	public Context getContext(){
		return context;
	}
}
