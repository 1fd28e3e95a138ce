/*
 * Supplies the rows of the statistics list from an in-memory list of LX_TongJiaShuJu. addAll grows
 * the list and clear empties it, and each then calls notifyDataSetChanged so the list redraws.
 * getView reuses recycled row views through a ListCell holder stored as the view tag.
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

public class LX_Statistics_Log_Adapter extends BaseAdapter {

	private Context context;

	/**
	 * Holds a row's text views, so a recycled view needs no further findViewById calls.
	 */
	private static class ListCell {

		private TextView name;
		private TextView chakan;
		private TextView ying;
		private TextView shi;
		private TextView que;

		public ListCell(TextView name, TextView chakan, TextView ying, TextView shi,
				TextView que) {
			this.name = name;
			this.chakan = chakan;
			this.ying = ying;
			this.shi = shi;
			this.que = que;
		}

		public TextView getName() {
			return name;
		}

		public void setName(TextView name) {
			this.name = name;
		}

		public TextView getChaKan() {
			return chakan;
		}

		public void setChaKan(TextView chakan) {
			this.chakan = chakan;
		}

		public TextView getYing() {
			return ying;
		}

		public void setYing(TextView ying) {
			this.ying = ying;
		}
		
		public TextView getShi() {
			return shi;
		}

		public void setShi(TextView shi) {
			this.shi = shi;
		}
		
		public TextView getQue() {
			return que;
		}

		public void setQue(TextView que) {
			this.que = que;
		}

	}

	private ArrayList<LX_TongJiaShuJu> reprt_infos = new ArrayList<LX_TongJiaShuJu>();

	public LX_Statistics_Log_Adapter(Context context) {
		this.context = context;
	}

	/**
	 * The given list is kept by reference, so addAll and clear also change the caller's list.
	 */
	public LX_Statistics_Log_Adapter(Context context,
			ArrayList<LX_TongJiaShuJu> reprt_infos) {
		this.context = context;
		this.reprt_infos = reprt_infos;
	}

	/**
	 * 添加数据，并刷新.
	 */
	public void addAll(ArrayList<LX_TongJiaShuJu> list) {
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
	public LX_TongJiaShuJu getItem(int position) {
		return this.reprt_infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id; the fragment reads the row's real id through getItem
		// instead.
		return position;
	}

	@Override
	public View getView(int position, View cView, ViewGroup parent) {

		LX_TongJiaShuJu reprt_info = reprt_infos.get(position);
		ListCell lc;
		View view = cView;
		// Only a new view is inflated and tagged here; a recycled view must already carry this
		// ListCell tag for the cast below to work.
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(
					R.layout.lx_statistics_log_liebiao, null);
			TextView name = (TextView) view.findViewById(R.id.tv_name);
			TextView chakan = (TextView) view.findViewById(R.id.tv_chakan);
			TextView ying = (TextView) view.findViewById(R.id.tv_ying);
			TextView shi = (TextView) view.findViewById(R.id.tv_shi);
			TextView que = (TextView) view.findViewById(R.id.tv_que);
			
			lc = new ListCell(name, chakan, ying,shi,que);
		
			view.setTag(lc);
		} else {
			lc = (ListCell) view.getTag();
		}

		lc.getName().setText("姓名：" + reprt_info.getName());
		// Each count is shown above its label, two line breaks apart; for example, a yingbao of 5
		// appears as 5, then a blank line, then 应报.
		lc.getYing().setText(reprt_info.getYingbao()+"\n\n" + "应报");
		lc.getShi().setText(reprt_info.getShibao()+"\n\n" + "实报");
		lc.getQue().setText(reprt_info.getQuebao()+"\n\n" + "缺报");
		

		return view;
	}

	public Context getContext() {
		return context;
	}

}
