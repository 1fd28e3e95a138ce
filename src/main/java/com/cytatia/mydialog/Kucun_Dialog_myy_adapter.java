/*
 * Backs the product list in the dialog with an in-memory list of StockWarnProductBrowseBean rows.
 * addAll and clear change that list and then call notifyDataSetChanged, so the list view redraws
 * after each page load or refresh. getView reuses row views and keeps their three TextViews in a
 * ListCell tag.
 */
package com.cytatia.mydialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytatia.bean.StockWarnProductBrowseBean;
import com.renvara.R;
import com.lidroid.xutils.BitmapUtils;
import com.yh.materialdesign.dialog.MaterialDialog;

import java.util.ArrayList;

public class Kucun_Dialog_myy_adapter extends BaseAdapter {
	private BitmapUtils bitmapUtils;
	/**
	 * With the one-argument constructor this starts empty. The two-argument constructor replaces
	 * it with the caller's own list object, so addAll and clear then change that list.
	 */
	private ArrayList<StockWarnProductBrowseBean> infos = new ArrayList<StockWarnProductBrowseBean>();
	private Context context;
	private MaterialDialog alert;

	public Kucun_Dialog_myy_adapter(Context context) {
		this.context = context;
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(context);
		}
	}

	public Kucun_Dialog_myy_adapter(Context context,
			ArrayList<StockWarnProductBrowseBean> spInfos) {
		this.context = context;
		this.infos = spInfos;
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(context);
		}
	}
	public void addAll(ArrayList<StockWarnProductBrowseBean> data) {
		infos.addAll(data);
		this.notifyDataSetChanged();
	}
	public void clear() {
		infos.clear();
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public StockWarnProductBrowseBean getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so it changes whenever rows are cleared or added before
		// it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final StockWarnProductBrowseBean info = infos.get(position);
		// findViewById runs only when a row view is first inflated. Recycled views reuse the
		// ListCell stored in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.list_item_3_with_noimg, null);
			convertView.setTag(new ListCell(
					(TextView) convertView.findViewById(R.id.list_item_tv_1),
					(TextView) convertView.findViewById(R.id.list_item_tv_2),
					(TextView) convertView.findViewById(R.id.list_item_tv_3)));
		}

		// 获取ViewHolder实例
		ListCell lc = (ListCell) convertView.getTag();
		lc.getName().setText("仓库："+info.getStoragename());
		// Two values are joined, each after a fixed prefix. For example, proname "A" and probatch
		// "B" show as "产品：A批次：B".
		lc.getProno().setText("产品：" + info.getProname()+"批次："+info.getProbatch() );
		// The third text shows getUplowinfo exactly as returned, with no prefix.
		lc.getSpecification().setText(info.getUplowinfo());
		return convertView;
	}

	/**
	 * 内部类，用于保存列表项中每一个指定的view控件的实例
	 */
	private static class ListCell {
		private TextView name;
		private TextView prono;
		private TextView specification;

		public ListCell(TextView name, TextView prono, TextView specification) {
			super();
			this.name = name;
			this.prono = prono;
			this.specification = specification;
		}

		public TextView getName() {
			return name;
		}

		public TextView getProno() {
			return prono;
		}

		public TextView getSpecification() {
			return specification;
		}
	}

	public Context getContext() {
		return context;
	}
}
