/*
 * Adapts a list of report beans to list rows: each row shows four fields of one bean, and the
 * first row also shows a title strip. Rows are inflated once and then recycled, with a holder
 * stored as the view tag so later binds skip the view lookups. addAll and clear change the backing
 * list and then call notifyDataSetChanged so the list view redraws with the new count.
 */
package com.cytatia.chart.cp_fh_pm;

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
 * 列表的适配器
 *
 */
public class Chart_Adapter_List_cp_fh_pm extends BaseAdapter {
	
	
	/**
	 * Backing list for all rows; it starts empty so the one-argument constructor can be followed
	 * by addAll without a null check.
	 */
	private ArrayList<BaoBiao_Info_Bean> customers = new ArrayList<BaoBiao_Info_Bean>();
	
	private Context context;

	public Chart_Adapter_List_cp_fh_pm(Context context) {
		this.context = context;
	}

	public Chart_Adapter_List_cp_fh_pm(Context context, ArrayList<BaoBiao_Info_Bean> customers) {
		this.context = context;
		// The caller's list itself is kept, not a copy, so addAll and clear below also change that
		// caller's list.
		this.customers = customers;
	}

	/**
	 * 添加集合的数据
	 */
	public void addAll(ArrayList<BaoBiao_Info_Bean> data) {
		this.customers.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * 清空填充
	 */
	public void clear() {
		this.customers.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * 获取全部信息
	 */
	public ArrayList<BaoBiao_Info_Bean> getAllInfo(){
		// Returns the live backing list, so changes made through it are not shown until one of the
		// methods above calls notifyDataSetChanged.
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
		// The row id is just the position, so ids shift after addAll or clear.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaoBiao_Info_Bean sb = customers.get(position);

		if (convertView == null) {
			// The layout is inflated and its five views looked up only when no recycled view is
			// offered; passing null as parent means the row root's XML layout params are not
			// resolved against the list.
			convertView = LayoutInflater.from(getContext()).inflate(
				R.layout.list_item_4s_chanp_list, null);
			// 对控件进行初始化ViewHolder
			ListCell cell = new ListCell((LinearLayout) convertView.findViewById(R.id.line_title),
					(TextView) convertView.findViewById(R.id.tv_quyu_name),
					(TextView) convertView.findViewById(R.id.tv_chanpin_name),
					(TextView) convertView.findViewById(R.id.tv_chanpin_number),
					(TextView) convertView.findViewById(R.id.tv_chanpin_money));
			convertView.setTag(cell);
		}

		// 填充初始化|设置填充信息
		ListCell cell = (ListCell) convertView.getTag();
		// Both branches are needed because a recycled view may have been row 0 before; without the
		// GONE branch the title strip would reappear on later rows.
		if(position == 0){
			cell.getLine_title().setVisibility(View.VISIBLE);
		}else{
			cell.getLine_title().setVisibility(View.GONE);
		}
		
		cell.getTv_quyu_name().setText(sb.getCounty());
		cell.getTv_chanpin_name().setText(sb.getProname());
		cell.getTv_chanpin_number().setText(sb.getTotalcount());
		cell.getTv_chanpin_money().setText(sb.getTotalmoney());
		
		
		return convertView;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * 对ListView的Item条目进行初始化
	 *
	 */
	private static class ListCell {
		private LinearLayout line_title;
		private TextView tv_quyu_name;
		private TextView tv_chanpin_name;		
		private TextView tv_chanpin_number;
		private TextView tv_chanpin_money;
		
		public ListCell(LinearLayout line_title,TextView tv_quyu_name,TextView tv_chanpin_name,TextView tv_chanpin_number,TextView tv_chanpin_money) {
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
