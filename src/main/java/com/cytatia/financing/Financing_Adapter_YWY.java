/*
 * Adapter that shows one salesperson row per Financing_Model_YWY in a list view, filled through
 * addAll and clear, each of which triggers a redraw. getView inflates the row layout only for
 * views that are not recycled and caches five text views in a ListCell tag. It writes two columns
 * as raw strings and reformats two numeric columns to two decimals, showing a plain 0 when the
 * rounded value is zero.
 */
package com.cytatia.financing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/*
 *  数据列表适配器
 *
 */

public class Financing_Adapter_YWY extends BaseAdapter {

	/**
	 * Backing list. The two-argument constructor stores the caller's list reference, so later
	 * addAll and clear calls also change that list.
	 */
	private ArrayList<Financing_Model_YWY> reprt_infos = new ArrayList<Financing_Model_YWY>();
	private Context context;

	public Financing_Adapter_YWY(Context context) {
		this.context = context;
	}

	public Financing_Adapter_YWY(Context context,ArrayList<Financing_Model_YWY> reprt_infos) {
		this.context = context;
		this.reprt_infos = reprt_infos;
	}

	/**
	 * New rows go after the existing ones, so paged loads accumulate in order.
	 */
	public void addAll(ArrayList<Financing_Model_YWY> data) {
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
	public Financing_Model_YWY getItem(int position) {
		return reprt_infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable across clear and reload.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Financing_Model_YWY reprt_info = reprt_infos.get(position);

		// The layout is inflated and its views are cached only when the list offers no view to
		// recycle.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.financing_list_item_ywy, null);
			convertView.setTag(new ListCell(
					(TextView) convertView.findViewById(R.id.list_item_tv_1),
					(TextView) convertView.findViewById(R.id.list_item_tv_2),
					(TextView) convertView.findViewById(R.id.list_item_tv_3),
					(TextView) convertView.findViewById(R.id.list_item_tv_4),
					(TextView) convertView.findViewById(R.id.list_item_tv_5)));
		}

		// The tag was set when the view was created above, so the cast always finds a ListCell.
		ListCell lc = (ListCell) convertView.getTag();

		lc.getItem_tv_1().setText("业务员："+reprt_info.getSaler());
		// The US symbols make the decimal separator a dot, so Double.valueOf can parse the
		// formatted text back; the pattern has no grouping separator.
		DecimalFormat df=new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
		// Double.valueOf throws NumberFormatException if the model string is not numeric, and
		// NullPointerException if it is null, which ends getView. Example: 1234.5 becomes 1234.50.
		String qichu=df.format(Double.valueOf(reprt_info.getQichubenbi()));
		// A value that rounds to zero, such as 0.001 formatted as 0.00, is shown as 0 instead.
		if(Double.valueOf(qichu)==0){
			qichu=String.valueOf(0);
			lc.getItem_tv_2().setText(qichu);
		}else{
			lc.getItem_tv_2().setText(qichu);
		}
		// These two columns are shown as received, without number formatting.
		lc.getItem_tv_3().setText(reprt_info.getYingshoubenbi());
		lc.getItem_tv_4().setText(reprt_info.getYinghuibenbi());
		// Same two-decimal formatting and zero rule as the first numeric column, applied to
		// getYue.
		String yue=df.format(Double.valueOf(reprt_info.getYue()));
		if(Double.valueOf(yue)==0){
			yue=String.valueOf(0);
			lc.getItem_tv_5().setText(yue);
		}else{
			lc.getItem_tv_5().setText(yue);
		}
		
		return convertView;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Holder for one row's five text views, stored as the row view's tag.
	 */
	private static class ListCell {

		private TextView item_tv_1;

		private TextView item_tv_2;

		private TextView item_tv_3;

		private TextView item_tv_4;

		private TextView item_tv_5;

		public ListCell(TextView item_tv_1, TextView item_tv_2,
				TextView item_tv_3, TextView item_tv_4, TextView item_tv_5) {

			this.item_tv_1 = item_tv_1;
			this.item_tv_2 = item_tv_2;
			this.item_tv_3 = item_tv_3;
			this.item_tv_4 = item_tv_4;
			this.item_tv_5 = item_tv_5;
		}

		public TextView getItem_tv_1() {
			return item_tv_1;
		}

		public void setItem_tv_1(TextView item_tv_1) {
			this.item_tv_1 = item_tv_1;
		}

		public TextView getItem_tv_2() {
			return item_tv_2;
		}

		public void setItem_tv_2(TextView item_tv_2) {
			this.item_tv_2 = item_tv_2;
		}

		public TextView getItem_tv_3() {
			return item_tv_3;
		}

		public void setItem_tv_3(TextView item_tv_3) {
			this.item_tv_3 = item_tv_3;
		}

		public TextView getItem_tv_4() {
			return item_tv_4;
		}

		public void setItem_tv_4(TextView item_tv_4) {
			this.item_tv_4 = item_tv_4;
		}

		public TextView getItem_tv_5() {
			return item_tv_5;
		}

		public void setItem_tv_5(TextView item_tv_5) {
			this.item_tv_5 = item_tv_5;
		}
	}
}
