/*
 * Feeds supplier records into a list view: callers append a page with addAll or empty the list
 * with clear, and each call tells the view to redraw. getView reuses recycled row views and caches
 * their text views in a ListCell tag the first time a row is inflated. It then fills the supplier
 * number, name, business owner and supplied goods from the record at that position.
 */
package com.cytatia.gongys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;

public class GongYS_Adapter_List extends BaseAdapter {

	private Context context;
	/**
	 * The list starts empty and backs getCount, getItem and getView. The second constructor keeps
	 * the caller's list reference itself, so later addAll and clear calls change that same list.
	 */
	private ArrayList<GongYS_Model_Info> reprt_infos = new ArrayList<GongYS_Model_Info>();
	private int flag;

	public GongYS_Adapter_List(Context context, int flag) {
		this.context = context;
		this.flag = flag;
	}

	public GongYS_Adapter_List(Context context, ArrayList<GongYS_Model_Info> reprt_infos) {
		this.context = context;
		this.reprt_infos = reprt_infos;
	}

	/**
	 * Rows are appended in order. notifyDataSetChanged makes the attached list ask for getCount
	 * and getView again; without it, new rows would not appear.
	 */
	public void addAll(ArrayList<GongYS_Model_Info> data) {
		reprt_infos.addAll(data);
		this.notifyDataSetChanged();
	}

	public void clear() {
		reprt_infos.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return reprt_infos.size();
	}

	@Override
	public GongYS_Model_Info getItem(int position) {
		return reprt_infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so ids move to other records after clear and a new
		// addAll.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GongYS_Model_Info reprt_info = reprt_infos.get(position);
		// A null convertView means no row is available for reuse. The row is inflated and its text
		// views are looked up once, then cached as the view's tag so later rebinds skip
		// findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_gongys, null);
			ListCell lc = new ListCell(((TextView) convertView.findViewById(R.id.list_item_tv_1)),
					((TextView) convertView.findViewById(R.id.list_item_tv_2)), ((TextView) convertView.findViewById(R.id.list_item_tv_3)),
					(TextView) convertView.findViewById(R.id.list_item_tv_4), (TextView) convertView.findViewById(R.id.list_item_tv_6),
					(TextView) convertView.findViewById(R.id.list_item_tv_7));
			convertView.setTag(lc);
		}

		// Both new and recycled rows reach this point with a ListCell tag. The four texts are
		// overwritten for the current position, so a reused row does not show its old record's
		// values.
		ListCell lc = (ListCell) convertView.getTag();

		lc.getList_item_tv_1().setText("供应商编号：" + reprt_info.getSupplierno());
		lc.getList_item_tv_7().setText(reprt_info.getName());
		lc.getList_item_tv_2().setText("业务负责人：" + reprt_info.getPrincipal());
		lc.getList_item_tv_3().setText("所供商品：" + reprt_info.getProduct());
		return convertView;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Holds the text views found in one row, so a recycled row can be rebound without searching
	 * its layout again.
	 */
	private static class ListCell {
		private TextView list_item_tv_1;
		private TextView list_item_tv_2;
		private TextView list_item_tv_3;
		private TextView list_item_tv_4;
		private TextView list_item_tv_5;
		private TextView list_item_tv_6;
		private TextView list_item_tv_7;
		private TextView list_item_tv_8;

		public ListCell(TextView list_item_tv_1, TextView list_item_tv_2, TextView list_item_tv_3, TextView list_item_tv_4,
				TextView list_item_tv_6, TextView list_item_tv_7) {
			super();
			this.list_item_tv_1 = list_item_tv_1;
			this.list_item_tv_2 = list_item_tv_2;
			this.list_item_tv_3 = list_item_tv_3;
			this.list_item_tv_4 = list_item_tv_4;
			this.list_item_tv_6 = list_item_tv_6;
			this.list_item_tv_7 = list_item_tv_7;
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
	}

}
