/*
 * Backs a list view with Report_Model_Info rows, showing creator, report type name, formatted
 * creation time and reply state in four text views per row. Callers fill and empty the backing
 * list through addAll and clear, and each of these notifies the view. getView reuses recycled rows
 * through a ListCell holder kept as the view's tag.
 */
package com.cytatia.reprt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytatia.tools.Tools;
import com.renvara.R;

import java.util.ArrayList;

public class Report_Adapter_List extends BaseAdapter {
	private Context context;
	private ArrayList<Report_Model_Info> reprt_infos = new ArrayList<>();

	public Report_Adapter_List(Context context) {
		this.context = context;
	}

	/**
	 * The given list is kept by reference, so addAll and clear change the caller's list as well.
	 */
	public Report_Adapter_List(Context context, ArrayList<Report_Model_Info> reprt_infos) {
		this.context = context;
		this.reprt_infos = reprt_infos;
	}

	public void addAll(ArrayList<Report_Model_Info> data){
		reprt_infos.addAll(data);
		notifyDataSetChanged();
	}
	public void clear(){
		reprt_infos.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return reprt_infos.size();
	}

	@Override
	public Report_Model_Info getItem(int position) {
		return reprt_infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so after clear or addAll the same id may point to a different
		// report.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Report_Model_Info reprt_info = reprt_infos.get(position);
		if (convertView == null) {
			// Inflation and holder setup run only when no recycled row is passed in, so later
			// calls skip every findViewById.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_4s_rizhi, null);
			convertView.setTag(new ListCell((TextView) convertView.findViewById(R.id.list_item_tv_1), (TextView) convertView.findViewById(R.id.list_item_tv_2),
					(TextView) convertView.findViewById(R.id.list_item_tv_3), (TextView) convertView.findViewById(R.id.list_item_tv_4)));
		}

		ListCell lc = (ListCell) convertView.getTag();

		// Only an empty string shows 未知; a null value falls to the else branch and goes straight
		// to setText.
		if ("".equals(reprt_info.getCreator()))
			lc.getType().setText("未知");
		else
			lc.getType().setText(reprt_info.getCreator());

		if ("".equals(reprt_info.getReporttypename()))
			lc.getName().setText("未知");
		else
			lc.getName().setText(reprt_info.getReporttypename());

		if ("".equals(reprt_info.getCreatetime()))
			lc.getDate().setText("未知");
		else
			lc.getDate().setText(Tools.getDate(reprt_info.getCreatetime()));

		// Only the exact string "1" counts as replied; any other value, null included, shows 未批复.
		lc.getSpstatus().setText("1".equals(reprt_info.getIsreply()) ? "已批复" : "未批复");
		if (!"1".equals(reprt_info.getIsreply()))
			lc.getSpstatus().setTextColor(context.getResources().getColor(R.color.AppColor));
		else 
			lc.getSpstatus().setTextColor(context.getResources().getColor(R.color.AppColor));

		return convertView;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Holds the four TextViews of one row, so a recycled view needs no new lookups.
	 */
	private static class ListCell {
		private TextView type;
		private TextView name;
		private TextView date;
		private TextView spstatus;

		public ListCell(
				TextView type,
				TextView name,
				TextView date,
				TextView spstatus) {
			this.type = type;
			this.name = name;
			this.date = date;
			this.spstatus = spstatus;
		}

		public TextView getType() {
			return type;
		}

		public void setType(TextView type) {
			this.type = type;
		}

		public TextView getName() {
			return name;
		}

		public void setName(TextView name) {
			this.name = name;
		}

		public TextView getDate() {
			return date;
		}

		public void setDate(TextView date) {
			this.date = date;
		}

		public TextView getSpstatus() {
			return spstatus;
		}

		public void setSpstatus(TextView spstatus) {
			this.spstatus = spstatus;
		}

	}
}
