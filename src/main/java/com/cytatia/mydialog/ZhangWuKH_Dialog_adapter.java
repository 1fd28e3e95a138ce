/*
 * Backs the customer list with an in-memory list of row maps and shows each row as a two-line
 * item, name above address. addAll appends and clear empties the list, and each then notifies the
 * list view so it redraws. Rows are fetched by position, and the position also serves as the item
 * id.
 */
package com.cytatia.mydialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 账务查询-客户信息-列表适配器
 */

public class ZhangWuKH_Dialog_adapter extends BaseAdapter {
	private ArrayList<HashMap<String, String>> infos = new ArrayList<HashMap<String,String>>();
	private Context context;
	
	public ZhangWuKH_Dialog_adapter(Context c){
		context=c;
	}
	public ZhangWuKH_Dialog_adapter(Context c, ArrayList<HashMap<String, String>> infos) {
		this.context = c;
		// The given list is kept by reference, so later addAll and clear calls also change the
		// caller's list.
		this.infos = infos;
	}
	
	public void addAll(ArrayList<HashMap<String, String>> data){
		infos.addAll(data);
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
	public HashMap<String, String> getItem(int position) {
		return this.infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so the same id points to a different customer after a clear
		// or a new search.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, String> info = infos.get(position);
		// A row is inflated only when no recycled view is passed in, and its holder is stored in
		// the tag so the two TextViews are looked up once.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.list_item_2, null);
			ListCell lc = new ListCell(
					(TextView) convertView.findViewById(R.id.list_item_tv_1),
					(TextView) convertView.findViewById(R.id.list_item_tv_2));
			convertView.setTag(lc);
		}
		ListCell lc = (ListCell) convertView.getTag();
		// 初始化内容
		lc.getName().setText(info.get("name"));
		// The address key holds the receiveaddr value that the dialog copies from each response
		// row.
		lc.getName2().setText(info.get("address"));
		return convertView;
	}

	private static class ListCell {

		private TextView name;
		private TextView name2;

		public ListCell(TextView name, TextView name2) {
			this.name = name;
			this.name2 = name2;
		}
		public TextView getName() {
			return name;
		}
		public TextView getName2() {
			return name2;
		}
	}

	public Context getContext() {
		return context;
	}

}
