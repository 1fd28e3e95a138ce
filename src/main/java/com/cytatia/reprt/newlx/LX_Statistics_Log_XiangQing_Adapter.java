/*
 * Backs the detail list with an in-memory list of LX_TongJi_XiangQing. clear and addAll change
 * that list and then call notifyDataSetChanged. getView inflates a two-text row only when no
 * recycled view is given, and keeps its text views in a ListCell tag.
 */
package com.cytatia.reprt.newlx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;

public class LX_Statistics_Log_XiangQing_Adapter extends BaseAdapter {

	private Context context;

	/**
	 * Caches the date and weekday text views of one row.
	 */
	private static class ListCell {

		private TextView name;

		private TextView name1;

		public ListCell(TextView name, TextView name1) {
			this.name = name;
			this.name1 = name1;
		}

		public TextView getName() {
			return name;
		}

		public void setName(TextView name) {
			this.name = name;
		}
		
		public TextView getName1() {
			return name1;
		}

		public void setName1(TextView name1) {
			this.name1 = name1;
		}

	}

	private ArrayList<LX_TongJi_XiangQing> reprt_infos = new ArrayList<LX_TongJi_XiangQing>();

	public LX_Statistics_Log_XiangQing_Adapter(Context context) {
		this.context = context;
	}

	/**
	 * The passed list is kept by reference, so later clear and addAll calls also change it.
	 */
	public LX_Statistics_Log_XiangQing_Adapter(Context context,
			ArrayList<LX_TongJi_XiangQing> reprt_infos) {
		this.context = context;
		this.reprt_infos = reprt_infos;
	}

	/**
	 * 添加数据，并刷新.
	 */
	public void addAll(ArrayList<LX_TongJi_XiangQing> list) {
		// Appends without clearing, so callers must call clear before a refresh to avoid
		// duplicate rows.
		this.reprt_infos.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * 清空数据并刷新.
	 */
	public void clear() {
		this.reprt_infos.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.reprt_infos.size();
	}

	@Override
	public LX_TongJi_XiangQing getItem(int position) {
		return this.reprt_infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is returned as the id, so ids shift after a clear.
		return position;
	}

	@Override
	public View getView(int position, View cView, ViewGroup parent) {

		LX_TongJi_XiangQing reprt_info = reprt_infos.get(position);
		ListCell lc;
		View view = cView;
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(
					R.layout.lx_statistics_log_xiangqing1, null);
			TextView name = (TextView) view.findViewById(R.id.tv_name);
			TextView name1 = (TextView) view.findViewById(R.id.tv_name1);
			lc = new ListCell(name,name1);
		
			view.setTag(lc);
		} else {
			// A recycled view already carries the ListCell tag set when it was inflated.
			lc = (ListCell) view.getTag();
		}

		// tv_name shows the date and tv_name1 the weekday, both as received from the server.
		lc.getName().setText(reprt_info.getDate());
		lc.getName1().setText(reprt_info.getWeekday());
		

		return view;
	}

	public Context getContext() {
		return context;
	}

}
