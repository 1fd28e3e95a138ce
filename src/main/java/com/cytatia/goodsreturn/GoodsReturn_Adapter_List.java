/*
 * Binds a list of goods-return records to rows of a list view, with one inflated row layout per
 * record. Each row's text views are looked up once and kept in a ListCell, which is stored as the
 * row's tag so recycled rows skip the lookups. addAll and clear change the backing list and then
 * call notifyDataSetChanged so the list redraws. getCount, getItem and getView all read that same
 * list by position.
 */
package com.cytatia.goodsreturn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;

public class GoodsReturn_Adapter_List extends BaseAdapter {
	private Context context;
	/**
	 * Starts as an empty list so the one-argument constructor can be followed by addAll. The
	 * two-argument constructor replaces it with the caller's own list object, so later addAll and
	 * clear change that caller's list too.
	 */
	private ArrayList<GoodsReturn_Model_Info> reprt_infos = new ArrayList<GoodsReturn_Model_Info>();

	public GoodsReturn_Adapter_List(Context context) {
		this.context = context;
	}

	public GoodsReturn_Adapter_List(Context context, ArrayList<GoodsReturn_Model_Info> reprt_infos) {
		this.context = context;
		this.reprt_infos = reprt_infos;
	}

	/**
	 * Appends after any rows already shown; callers that want a fresh list call clear first.
	 */
	public void addAll(ArrayList<GoodsReturn_Model_Info> data) {
		this.reprt_infos.addAll(data);
		this.notifyDataSetChanged();
	}

	public void clear() {
		this.reprt_infos.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.reprt_infos.size();
	}

	@Override
	public GoodsReturn_Model_Info getItem(int position) {
		return this.reprt_infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change whenever rows are cleared or inserted before
		// them.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsReturn_Model_Info reprt_info = reprt_infos.get(position);

		// A null convertView means no recycled row is available, so one is inflated and its text
		// views are cached in a ListCell tag. A recycled row already carries its tag, so the cast
		// below relies on every row having passed through this branch first.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.list_item_order, null);
			convertView.setTag(new ListCell(
					(TextView) convertView.findViewById(R.id.list_item_tv_1),
					(TextView) convertView.findViewById(R.id.list_item_tv_2),
					(TextView) convertView.findViewById(R.id.list_item_tv_3),
					(TextView) convertView.findViewById(R.id.list_item_tv_4),
					(TextView) convertView.findViewById(R.id.list_item_tv_6),
					(TextView) convertView.findViewById(R.id.list_item_tv_7),
					(TextView) convertView.findViewById(R.id.list_item_tv_8)));
		}

		ListCell lc = (ListCell) convertView.getTag();
		lc.getList_item_tv_1().setText("订单编号:" + reprt_info.getReturnno());
		// Only an exact empty string selects the placeholder; any other value, null included,
		// takes the else branch. The applicant time, customer and salesperson below follow the
		// same rule.
		if ("".equals(reprt_info.getCreator())) {
			lc.getList_item_tv_2().setText("创建人未知");
		} else {
			lc.getList_item_tv_2().setText("创建人:" + reprt_info.getCreator());
		}
		if ("".equals(reprt_info.getApplytime())) {
			lc.getList_item_tv_3().setText("订单时间未知");
		} else {
			lc.getList_item_tv_3().setText("创建时间:" + reprt_info.getApplytime());
		}
		// The approval node name is shown as it is, with no prefix and no empty-value placeholder.
		lc.getList_item_tv_4().setText(reprt_info.getSpnodename() );
		if ("".equals(reprt_info.getCustname())) {
			lc.getList_item_tv_6().setText("客户未知" );
		} else {
			lc.getList_item_tv_6().setText(reprt_info.getCustname() );
		}
		if ("".equals(reprt_info.getSaler())) {
			lc.getList_item_tv_7().setText("业务员未知" );
		} else {
			lc.getList_item_tv_7().setText("业务员:" + reprt_info.getSaler() );
		}
		
		// The eighth text view is hidden on every bind, so a recycled row never shows it.
		lc.getList_item_tv_8().setVisibility(View.GONE);
		return convertView;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Holds one row's text views as the row's tag, so getView refills them without repeated
	 * findViewById lookups; getView uses only the getters.
	 */
	private static class ListCell {
		private TextView list_item_tv_1;
		private TextView list_item_tv_2;
		private TextView list_item_tv_3;
		private TextView list_item_tv_4;
		private TextView list_item_tv_6;
		private TextView list_item_tv_7;
		private TextView list_item_tv_8;
		

		public ListCell(TextView list_item_tv_1, TextView list_item_tv_2,
				TextView list_item_tv_3, TextView list_item_tv_4,
				TextView list_item_tv_6, TextView list_item_tv_7,
				TextView list_item_tv_8 ) {
			super();
			this.list_item_tv_1 = list_item_tv_1;
			this.list_item_tv_2 = list_item_tv_2;
			this.list_item_tv_3 = list_item_tv_3;
			this.list_item_tv_4 = list_item_tv_4;
			this.list_item_tv_6 = list_item_tv_6;
			this.list_item_tv_7 = list_item_tv_7;
			this.list_item_tv_8 = list_item_tv_8;
			
		}



		public TextView getList_item_tv_1() {
			return list_item_tv_1;
		}



		public void setList_item_tv_1(TextView list_item_tv_1) {
			this.list_item_tv_1 = list_item_tv_1;
		}



		public TextView getList_item_tv_2() {
			return list_item_tv_2;
		}



		public void setList_item_tv_2(TextView list_item_tv_2) {
			this.list_item_tv_2 = list_item_tv_2;
		}



		public TextView getList_item_tv_3() {
			return list_item_tv_3;
		}



		public void setList_item_tv_3(TextView list_item_tv_3) {
			this.list_item_tv_3 = list_item_tv_3;
		}



		public TextView getList_item_tv_4() {
			return list_item_tv_4;
		}



		public void setList_item_tv_4(TextView list_item_tv_4) {
			this.list_item_tv_4 = list_item_tv_4;
		}



		public TextView getList_item_tv_6() {
			return list_item_tv_6;
		}



		public void setList_item_tv_6(TextView list_item_tv_6) {
			this.list_item_tv_6 = list_item_tv_6;
		}



		public TextView getList_item_tv_7() {
			return list_item_tv_7;
		}



		public void setList_item_tv_7(TextView list_item_tv_7) {
			this.list_item_tv_7 = list_item_tv_7;
		}



		public TextView getList_item_tv_8() {
			return list_item_tv_8;
		}



		public void setList_item_tv_8(TextView list_item_tv_8) {
			this.list_item_tv_8 = list_item_tv_8;
		}


		
	}

}
