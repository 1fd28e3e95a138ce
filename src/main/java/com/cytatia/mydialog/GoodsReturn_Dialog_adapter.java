/*
 * Shows each GoodsReturn_Dialog_Model as a three-line row with its name, code and specification,
 * each behind a fixed Chinese label. addAll and clear change the backing list and then tell the
 * list view to redraw. getView reuses recycled row views and keeps their three TextViews in a
 * ListCell tag, so the views are looked up only when a row is first inflated.
 */
package com.cytatia.mydialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;

public class GoodsReturn_Dialog_adapter extends BaseAdapter{
	private Context context;
	private ArrayList<GoodsReturn_Dialog_Model> infos = new ArrayList<GoodsReturn_Dialog_Model>();

	public GoodsReturn_Dialog_adapter(Context context) {
		this.context = context;
	}
	
	public GoodsReturn_Dialog_adapter(Context context, ArrayList<GoodsReturn_Dialog_Model> infos) {
		this.context = context;
		// This constructor keeps the caller's list object itself, so later addAll or clear calls
		// change that same list.
		this.infos = infos;
	}

	
	public void addAll(ArrayList<GoodsReturn_Dialog_Model> data) {
		this.infos.addAll(data);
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
	public GoodsReturn_Dialog_Model getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes whenever items before it are
		// cleared or added.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		GoodsReturn_Dialog_Model info = infos.get(position);
		
		if (convertView == null) {
			// Only a fresh row reaches this branch; a recycled convertView already carries the
			// ListCell that was set here when it was first inflated.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_3, null);
			convertView.setTag(new ListCell(
					(TextView)convertView.findViewById(R.id.list_item_tv_1),
					(TextView)convertView.findViewById(R.id.list_item_tv_2),
					(TextView)convertView.findViewById(R.id.list_item_tv_3)
					));
		}
		
		// Every view reaching this line has a ListCell tag, either set just above or set when the
		// recycled view was first created.
		ListCell lc = (ListCell) convertView.getTag();
		
		//设置各条目内容
		lc.getItem_1().setText("名称：" + info.getProname());
		lc.getItem_2().setText("编码：" + info.getProno());
		lc.getItem_3().setText("规格：" + info.getSpecification());
		
		return convertView;
	}

	public Context getContext() {
		return context;
	}
	
	//内部类
	private static class ListCell {
		/**
		 * The three views are the row's name, code and specification lines, in that order.
		 */
		private TextView item_1;
		private TextView item_2;
		private TextView item_3;
		public ListCell(TextView item_1, TextView item_2, TextView item_3) {
			super();
			this.item_1 = item_1;
			this.item_2 = item_2;
			this.item_3 = item_3;
		}
		public TextView getItem_1() {
			return item_1;
		}
		public void setItem_1(TextView item_1) {
			this.item_1 = item_1;
		}
		public TextView getItem_2() {
			return item_2;
		}
		public void setItem_2(TextView item_2) {
			this.item_2 = item_2;
		}
		public TextView getItem_3() {
			return item_3;
		}
		public void setItem_3(TextView item_3) {
			this.item_3 = item_3;
		}
	}

	
}
