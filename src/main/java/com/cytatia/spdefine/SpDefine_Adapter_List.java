/*
 * Shows approval records (SpDefine_Model_Info) as list rows, each with type name, creator,
 * creation time and a colored approval status. Callers fill the list through addAll or clear, and
 * each call redraws the list. getView binds a row through the ListCell holder kept in the row
 * view's tag, so the four TextViews are looked up once per inflated row.
 */
package com.cytatia.spdefine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytatia.tools.Tools;
import com.renvara.R;

import java.util.ArrayList;

public class SpDefine_Adapter_List extends BaseAdapter {
	/**
	 * Starts empty so the one-argument constructor can be used with addAll. The two-argument
	 * constructor stores the caller's list itself, so the adapter and the caller share one list.
	 */
	private ArrayList<SpDefine_Model_Info> reprt_infos = new ArrayList<SpDefine_Model_Info>();
	private Context context;

	public SpDefine_Adapter_List(Context context) {
		this.context = context;
	}

	public SpDefine_Adapter_List(Context context,
			ArrayList<SpDefine_Model_Info> reprt_infos) {
		this.context = context;
		this.reprt_infos = reprt_infos;
	}

	public void addAll(ArrayList<SpDefine_Model_Info> data) {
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
	public SpDefine_Model_Info getItem(int position) {
		return this.reprt_infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not record ids, so they don't follow a record across a clear.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpDefine_Model_Info reprt_info = reprt_infos.get(position);

		// Only a freshly inflated row gets a new ListCell. A recycled convertView already carries
		// one in its tag, which the getTag cast below relies on.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.list_item_4s_shenpi_liulan, null);
			convertView.setTag(new ListCell(
					(TextView) convertView.findViewById(R.id.list_item_tv_1),
					(TextView) convertView.findViewById(R.id.list_item_tv_2),
					(TextView) convertView.findViewById(R.id.list_item_tv_3),
					(TextView) convertView.findViewById(R.id.list_item_tv_4)));
		}

		ListCell lc = (ListCell) convertView.getTag();
		
		lc.getType().setText(reprt_info.getSptypename());
		
	    // An empty creator is shown as the "未知" placeholder instead of a blank cell.
	    if("".equals(reprt_info.getCreator())){
	    	lc.getName().setText("未知");
	    }else{
	    	lc.getName().setText(reprt_info.getCreator());
	    }
	    // An empty creation time also gets the placeholder, and it is never passed to
	    // Tools.getDate.
	    if("".equals(reprt_info.getCreatetime())){
	    	lc.getDate().setText("未知");
	    }
		else{
	    	lc.getDate().setText(Tools.getDate(reprt_info.getCreatetime()));
	    }
	    
		// This sets a provisional status text. The chain below overwrites both text and color for
		// the codes "0", "1", "-1" and "10", so only other codes keep this text, and no color is
		// set for them here.
		lc.getSpstatus().setText(
				"1".equals(reprt_info.getSpstatus())  ? "已审批" : "未审批");
	    if(reprt_info.getSpstatus().equals("0")){
		lc.getSpstatus().setText("未审批");
		lc.getSpstatus().setTextColor(
				context.getResources().getColor(R.color.green));
		}else if(reprt_info.getSpstatus().equals("1")){
		lc.getSpstatus().setText("审批通过");
		lc.getSpstatus().setTextColor(
				context.getResources().getColor(R.color.AppColor));
		}else if(reprt_info.getSpstatus().equals("-1")){
			lc.getSpstatus().setText("审批拒绝");
			lc.getSpstatus().setTextColor(
					context.getResources().getColor(R.color.text_error));
		}else if(reprt_info.getSpstatus().equals("10")){
			lc.getSpstatus().setText("审批中");
			lc.getSpstatus().setTextColor(
					context.getResources().getColor(R.color.lightsalmon));
		}
		
		return convertView;
	}

	public Context getContext() {
		return context;
	}
	
	/**
	 * Holds one row's TextViews in the order type, name, date, status, matching list_item_tv_1 to
	 * list_item_tv_4.
	 */
	private static class ListCell {
		private TextView type;
		private TextView name;
		private TextView date;
		private TextView spstatus;
		public ListCell(TextView type, TextView name, TextView date, TextView spstatus) {
			super();
			this.type=type;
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
