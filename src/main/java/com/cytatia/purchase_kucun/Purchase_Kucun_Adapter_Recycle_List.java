/*
 * Binds a list of Purchase_Model_Info, given by the caller, to rows inflated from a layout the
 * caller also supplies. Each row's views are reused through a ViewHoder kept in the view tag.
 * Fields that hold an empty string are shown with an unknown placeholder instead of a blank.
 */
package com.cytatia.purchase_kucun;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;

public class Purchase_Kucun_Adapter_Recycle_List extends BaseAdapter {
	private Context context;
	private ArrayList<Purchase_Model_Info> wuliaoList;
	/**
	 * Layout resource id; the layout must contain list_item_tv_2 to list_item_tv_5, because
	 * getView looks up all four.
	 */
	private int layout;

	public Purchase_Kucun_Adapter_Recycle_List(final Context context,ArrayList<Purchase_Model_Info> wuliaoList,int layout) {
		this.context = context;
		this.wuliaoList = wuliaoList;
		this.layout = layout;
	}
	@Override
	public int getCount() {
		// A null list counts as empty here, but getItem and getView index the list directly.
		return wuliaoList != null ? wuliaoList.size() : 0;
	}
	@Override
	public Object getItem(int position) {
		return wuliaoList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder = null;
		// The four TextViews are inflated and looked up only for a new row; a recycled row gets
		// its holder back from the tag.
		if(convertView == null){
			hoder = new ViewHoder();
			convertView = LayoutInflater.from(context).inflate(layout,parent,false);
			hoder.list_item_tv_title = (TextView) convertView.findViewById(R.id.list_item_tv_2);
			hoder.list_item_tv_guige = (TextView) convertView.findViewById(R.id.list_item_tv_3);
			hoder.list_item_tv_price = (TextView) convertView.findViewById(R.id.list_item_tv_4);
			hoder.list_item_tv_probatch = (TextView) convertView.findViewById(R.id.list_item_tv_5);
			convertView.setTag(hoder);
		}else{
			hoder = (ViewHoder) convertView.getTag();
		}
		// The title joins the product name and the storage name with a vertical bar.
		hoder.list_item_tv_title.setText(wuliaoList.get(position).getProname()+"|"+wuliaoList.get(position).getStoragename());
		// Only an empty string gets the placeholder; a null value passes this check, and string
		// concatenation shows it as null.
		if("".equals(wuliaoList.get(position).getTotalcount())){
			hoder.list_item_tv_price.setText("数量：未知");
		}else{
			hoder.list_item_tv_price.setText("数量：" + wuliaoList.get(position).getTotalcount());
		}
		if("".equals(wuliaoList.get(position).getProbatch())){
			hoder.list_item_tv_probatch.setText("批次:未知");
		}else{
			hoder.list_item_tv_probatch.setText("批次:" + wuliaoList.get(position).getProbatch());

		}
		if("".equals(wuliaoList.get(position).getSpecification())){
			hoder.list_item_tv_guige.setText("规格：未知");
		}else{
			hoder.list_item_tv_guige.setText("规格：" + wuliaoList.get(position).getSpecification());

		}
		return convertView;
	}

	class ViewHoder{
		TextView list_item_tv_title;
		TextView list_item_tv_guige;
		TextView list_item_tv_price;
		TextView list_item_tv_probatch;

	}
}
