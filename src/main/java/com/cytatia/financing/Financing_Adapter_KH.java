/*
 * Adapter that shows one customer row per Financing_Model_KH in a list view. The owner feeds it
 * through addAll and clear, and each of these notifies the view so it redraws. getView inflates
 * the row layout only when no recycled view is offered. It caches the six text views in a ListCell
 * stored as the view's tag, then fills them from the model on every call.
 */
package com.cytatia.financing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;

/*
 *  融资管理-客户列表适配器
 */

public class Financing_Adapter_KH extends BaseAdapter {

	/**
	 * Backing list. The two-argument constructor replaces it with the caller's list reference, so
	 * addAll and clear then change that caller's list as well.
	 */
	private ArrayList<Financing_Model_KH> reprt_infos = new ArrayList<Financing_Model_KH>();
	private Context context;

	public Financing_Adapter_KH(Context context) {
		this.context = context;
	}

	public Financing_Adapter_KH(Context context,
			ArrayList<Financing_Model_KH> reprt_infos) {
		this.context = context;
		this.reprt_infos = reprt_infos;
	}

	/**
	 * Appends the rows after the existing ones, which keeps earlier pages in place, then asks the
	 * list to redraw.
	 */
	public void addAll(ArrayList<Financing_Model_KH> data) {
		reprt_infos.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Empties the list before a fresh load; the redraw shows zero rows until addAll is called.
	 */
	public void clear() {
		reprt_infos.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return reprt_infos.size();
	}

	@Override
	public Financing_Model_KH getItem(int position) {
		return reprt_infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions, so they change whenever rows are cleared or reloaded.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// position comes from the list view and is below getCount, so the get stays in range.
		Financing_Model_KH reprt_info = reprt_infos.get(position);

		// The layout is inflated and its views are looked up only for new rows; recycled rows
		// reuse the tag from the earlier call.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.financing_list_item_kh, null);
			// The six views are cached in the tag, so later calls skip findViewById.
			convertView.setTag(new ListCell(
					(TextView) convertView.findViewById(R.id.list_item_tv_1),
					(TextView) convertView.findViewById(R.id.list_item_tv_2),
					(TextView) convertView.findViewById(R.id.list_item_tv_3),
					(TextView) convertView.findViewById(R.id.list_item_tv_4),
					(TextView) convertView.findViewById(R.id.list_item_tv_5),
					(TextView) convertView.findViewById(R.id.list_item_tv_zhaiyao)));
		}

		// Every view reaching this point carries a ListCell tag, because the branch above sets one
		// on each view it creates.
		ListCell lc = (ListCell) convertView.getTag();

		// Only the name column gets a label prefix; the other columns show the model strings
		// unchanged.
		lc.getItem_tv_1().setText("客户名称：" + reprt_info.getCustname());
		lc.getItem_tv_2().setText(reprt_info.getQichujine());
		lc.getItem_tv_3().setText(reprt_info.getYingfashengjine());
		lc.getItem_tv_4().setText(reprt_info.getFashengjine());
		lc.getItem_tv_5().setText(reprt_info.getYue());
		lc.getZhaiYao().setText(reprt_info.getZhaiyao());
		return convertView;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Holder for one row's text views, kept as the row view's tag.
	 */
	private static class ListCell {

		private TextView item_tv_1;

		private TextView item_tv_2;

		private TextView item_tv_3;

		private TextView item_tv_4;

		private TextView item_tv_5;
		
		/**
		 * Text view for the row's getZhaiyao value, filled on every getView call.
		 */
		private TextView zhaiyao;

		public ListCell(TextView item_tv_1, TextView item_tv_2,
				TextView item_tv_3, TextView item_tv_4, TextView item_tv_5,
				TextView zhaiyao) {

			this.item_tv_1 = item_tv_1;
			this.item_tv_2 = item_tv_2;
			this.item_tv_3 = item_tv_3;
			this.item_tv_4 = item_tv_4;
			this.item_tv_5 = item_tv_5;
			this.zhaiyao = zhaiyao;
		}
		
		public TextView getZhaiYao() {
			return zhaiyao;
		}

		public void setZhaiYao(TextView zhaiyao) {
			this.zhaiyao = zhaiyao;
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
