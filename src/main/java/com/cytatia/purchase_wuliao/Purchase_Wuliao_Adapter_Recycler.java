/*
 * Binds a list of material records to grid cells, showing each record's name, size and price
 * behind fixed labels. It holds the list it is given, so the caller builds a new adapter to show
 * new data.
 */
package com.cytatia.purchase_wuliao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;

public class Purchase_Wuliao_Adapter_Recycler extends BaseAdapter {
	private ArrayList<Purchase_WuLiao_Model_Info> wuliaoList;
	private Context context;
	private int layout;

	public Purchase_Wuliao_Adapter_Recycler(Context context,
			ArrayList<Purchase_WuLiao_Model_Info> wuliaoList, int layout) {
		super();
		this.context = context;
		this.wuliaoList = wuliaoList;
		this.layout = layout;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view never calls getItem or getView on it.
		return wuliaoList != null ? wuliaoList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return wuliaoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so ids are not stable across different lists.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder;
		// Inflates a cell and caches its three text views in a holder only on first use; recycled
		// views reuse the holder stored in their tag.
		if (convertView == null) {
			hoder = new ViewHoder();
			convertView = LayoutInflater.from(context).inflate(
					layout, parent, false);
			hoder.list_item_tv_title = (TextView) convertView
					.findViewById(R.id.list_item_tv_2);
			hoder.list_item_tv_guige = (TextView) convertView
					.findViewById(R.id.list_item_tv_3);
			hoder.list_item_tv_price = (TextView) convertView
					.findViewById(R.id.list_item_tv_4);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		// Labels are prefixed to the raw values; a null field shows as the text "null".
		hoder.list_item_tv_title.setText("名称：" + wuliaoList.get(position).getName());
		hoder.list_item_tv_guige.setText("规格：" + wuliaoList.get(position).getSize());
		hoder.list_item_tv_price.setText("价格：" + wuliaoList.get(position).getPrice());
		return convertView;
	}

	/**
	 * Caches the text views of one cell so findViewById runs once per inflated view.
	 */
	class ViewHoder {
		TextView list_item_tv_title;
		TextView list_item_tv_guige;
		TextView list_item_tv_price;
	}
}
