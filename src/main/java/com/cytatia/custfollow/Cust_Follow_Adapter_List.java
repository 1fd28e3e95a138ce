/*
 * Feeds a list of customer follow-up records to a ListView, one row each with customer name,
 * visitor, report date, approval status and a "打电话" call area. Tapping a row opens
 * Cust_Follow_Info_Aty with the record and the adapter's type. Tapping the call area first opens a
 * confirm dialog, and only its positive button dials the record's contact number. Callers change
 * the data through addAll and clear, and each call refreshes the list.
 */
package com.cytatia.custfollow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatia.custfollow.info.Cust_Follow_Info_Aty;
import com.cytatia.tools.Tools;
import com.renvara.R;
import com.yh.materialdesign.dialog.MaterialDialog;

import java.util.ArrayList;

public class Cust_Follow_Adapter_List extends BaseAdapter {

	private ArrayList<Cust_Follow_Model_Info> reprt_infos = new ArrayList<Cust_Follow_Model_Info>();
	private Context context;
	private MaterialDialog alert;
	/** The detail screen's mode: 0 reply (浏览 tab), 1 approve (批复 tab). */
	private int type;
	
	/**
	 * This constructor and the list-taking one leave type at 0.
	 */
	public Cust_Follow_Adapter_List(Context context) {
		this.context = context;
	}

	public Cust_Follow_Adapter_List(Context context, int type) {
		this.context = context;
		this.type = type;
	}

	public Cust_Follow_Adapter_List(Context context, ArrayList<Cust_Follow_Model_Info> reprt_infos) {
		this.context = context;
		// The caller's list is kept by reference, so addAll and clear later change that same list.
		this.reprt_infos = reprt_infos;
	}

	public void addAll(ArrayList<Cust_Follow_Model_Info> data) {
		reprt_infos.addAll(data);
		notifyDataSetChanged();
	}

	public void clear() {
		reprt_infos.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return reprt_infos.size();
	}

	@Override
	public Cust_Follow_Model_Info getItem(int position) {
		return reprt_infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so ids do not stay with a record after the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Cust_Follow_Model_Info reprt_info = reprt_infos.get(position);
		if (convertView == null) {
			// No parent is passed, so the root layout params from the XML are not applied.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_4s_rizhi, null);
			convertView.setTag(new ListCell((TextView) convertView.findViewById(R.id.list_item_tv_1), (TextView) convertView
					.findViewById(R.id.list_item_tv_2), (TextView) convertView.findViewById(R.id.list_item_tv_3),
					(TextView) convertView.findViewById(R.id.list_item_tv_4),
					(TextView)convertView.findViewById(R.id.list_item_tv_5),
					(LinearLayout)convertView.findViewById(R.id.list_item_root)));
		}

		ListCell lc = (ListCell) convertView.getTag();
		lc.getType().setText(reprt_info.getCustname());
		// Only an empty string becomes "未知"; a null visitor is passed straight to setText.
		if ("".equals(reprt_info.getVisitor())) {
			lc.getName().setText("未知");
		} else {
			lc.getName().setText(reprt_info.getVisitor());
		}
		if ("".equals(reprt_info.getReportdate())) {
			lc.getDate().setText("未知");
		} else {
			lc.getDate().setText(reprt_info.getReportdate());
		}
		
		// Only the exact string "1" counts as approved (AppColor); any other value, null included,
		// shows 未批复 in the error color.
		lc.getSpstatus().setText("1".equals(reprt_info.getSpstatus())?"已批复":"未批复");
		if(!"1".equals(reprt_info.getSpstatus())){
			lc.getSpstatus().setTextColor(context.getResources().getColor(R.color.text_error));
		} else {
			lc.getSpstatus().setTextColor(context.getResources().getColor(R.color.AppColor));
		}
		lc.getList_item_tv_5().setText("打电话");
		// Listeners are set again on every bind, so a recycled row always acts on the record at
		// its current position.
		lc.getList_item_root().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callDialog(reprt_info.getLinker(),reprt_info.getLinkertel());
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, Cust_Follow_Info_Aty.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", reprt_info);
				intent.putExtras(bundle);
				// The adapter's type is passed on unchanged for every row.
				intent.putExtra("type", type);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public Context getContext() {
		return context;	
	}
	/**
	 * Holds a row's looked-up views in the row's tag, so findViewById runs only when a row is
	 * first inflated.
	 */
	private static class ListCell {

		private TextView type, name, date,spstatus,list_item_tv_5;
		private LinearLayout list_item_root;
		
		public ListCell(TextView type, TextView name, TextView date,TextView spstatus, TextView list_item_tv_5, LinearLayout list_item_root) {
			this.type = type;
			this.name = name;
			this.date = date;
			this.spstatus=spstatus;
			this.list_item_tv_5=list_item_tv_5;
			this.list_item_root=list_item_root;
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

		public TextView getList_item_tv_5() {
			return list_item_tv_5;
		}

		public void setList_item_tv_5(TextView list_item_tv_5) {
			this.list_item_tv_5 = list_item_tv_5;
		}

		public LinearLayout getList_item_root() {
			return list_item_root;
		}

		public void setList_item_root(LinearLayout list_item_root) {
			this.list_item_root = list_item_root;
		}

	}
	/**
	 * The dialog is kept in a field so the button handlers can dismiss it; each call replaces the
	 * previous one.
	 */
	private void callDialog(String name,final String tel) {
		alert = null;
		alert = new MaterialDialog(context)
				.setTitle(name)
				.setMessage(tel+"\n确定给Ta打电话？")
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				})
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
						Tools.calltocus(context, tel);
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}

}
