/*
 * Binds a list of SignInfo records to rows of sign_list_item. Recycled rows are reused through a
 * ListCell holder stored in each row's tag. addAll appends to the single ArrayList and clear
 * empties it, and both then call notifyDataSetChanged so the list redraws. getView sets every text
 * and colour of a row from its record, because a recycled row still carries the values of the
 * record it last showed.
 */
package com.cytatia.sign.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;

public class Sign_List_Adapter extends BaseAdapter{
	/**
	 * The two-argument constructor replaces this list with the caller's list object, so later
	 * addAll and clear calls change that same list.
	 */
	private ArrayList<SignInfo> infos=new ArrayList<SignInfo>();
	private Context context;

	public Sign_List_Adapter(Context context) {
		super();
		this.context = context;
	}
	public Sign_List_Adapter(Context context,ArrayList<SignInfo> items) {
		super();
		this.context = context;
		this.infos = items;
	}

	public void addAll(ArrayList<SignInfo> items) {
		infos.addAll(items);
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
	public SignInfo getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, not SignInfo.getId, so it changes whenever the list is
		// cleared and refilled.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SignInfo info=infos.get(position);
		if (convertView == null) {
			convertView=LayoutInflater.from(getContext()).inflate(R.layout.sign_list_item, null);
			convertView.setTag(new ListCell((TextView) convertView.findViewById(R.id.sign_list_item_ok),
					(TextView) convertView.findViewById(R.id.sign_list_item_ce),
					(TextView) convertView.findViewById(R.id.sign_list_item_date),
					(TextView) convertView.findViewById(R.id.sign_list_item_week),
					(TextView) convertView.findViewById(R.id.sign_list_item_signindress),
					(TextView) convertView.findViewById(R.id.sign_list_item_signoutdress)));
		}
		final ListCell lc = (ListCell) convertView.getTag();
		String isLate="";
		String isLeaveEarly="";
		lc.getTv_ok().setTextColor(context.getResources().getColor(R.color.text_error));
		// Only the exact string "1" counts as late; anything else, including null, gets the normal
		// app colour.
		if("1".equals(info.getIslate())){
			isLate="迟到";
			lc.getTv_ok().setTextColor(context.getResources().getColor(R.color.text_error));
		}else lc.getTv_ok().setTextColor(context.getResources().getColor(R.color.AppColor));
		// An absent record overwrites isLate, so a record flagged both late and absent shows only
		// the absent label, in the error colour.
		if("1".equals(info.getIsabsent())){
			isLate="旷工";
			lc.getTv_ok().setTextColor(context.getResources().getColor(R.color.text_error));
		}
		if("1".equals(info.getIsleaveearly())){
			isLeaveEarly="早退";
			lc.getTv_ce().setTextColor(context.getResources().getColor(R.color.text_error));
		}else lc.getTv_ce().setTextColor(context.getResources().getColor(R.color.AppColor));

		// With sign-in time "08:59" and no flag, this produces "签到：08:59 " with a trailing space.
		lc.getTv_ok().setText("签到："+info.getSignintime()+" "+isLate);
		lc.getTv_ce().setText("签退："+info.getSignouttime()+" "+isLeaveEarly);
		lc.getDate().setText(info.getDate());
		lc.getInAddress().setText(info.getSigninsite());
		lc.getOutAddress().setText(info.getSignoutsite());
		// A null week throws NullPointerException from the String switch. Values outside "0" to
		// "6" leave whatever weekday text the recycled row already had.
		switch (info.getWeek()) {
			case "0":
				lc.getWeek().setText("星期日");
				break;
			case "1":
				lc.getWeek().setText("星期一");
				break;
			case "2":
				lc.getWeek().setText("星期二");
				break;
			case "3":
				lc.getWeek().setText("星期三");
				break;
			case "4":
				lc.getWeek().setText("星期四");
				break;
			case "5":
				lc.getWeek().setText("星期五");
				break;
			case "6":
				lc.getWeek().setText("星期六");
				break;
		}

		return convertView;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Caches the six TextViews of one row, so getView calls findViewById only when it inflates a
	 * new row.
	 */
	private static class ListCell{
		private TextView tv_ok;
		private TextView tv_ce;
		private TextView date;
		private TextView week;
		private TextView inAddress;
		private TextView outAddress;

		public ListCell(TextView tv_ok, TextView tv_ce,
						TextView date, TextView week,TextView inAddress,TextView outAddress) {
			this.tv_ok = tv_ok;
			this.tv_ce = tv_ce;
			this.date = date;
			this.week = week;
			this.inAddress = inAddress;
			this.outAddress = outAddress;
		}

		public TextView getTv_ok() {
			return tv_ok;
		}

		public TextView getTv_ce() {
			return tv_ce;
		}

		public TextView getDate() {
			return date;
		}

		public TextView getWeek() {
			return week;
		}

		public TextView getInAddress() {
			return inAddress;
		}

		public TextView getOutAddress() {
			return outAddress;
		}
	}
}
