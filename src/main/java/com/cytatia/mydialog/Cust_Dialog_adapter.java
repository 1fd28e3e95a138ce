/*
 * Backs the picker list with a list of maps and draws each row's "name" and "address" values into
 * the two text views of list_item_2. addAll and clear change the list and notify the view so it
 * redraws. getView reuses recycled rows by keeping their text views in a ListCell tag.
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

public class Cust_Dialog_adapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<HashMap<String, String>> infos = new ArrayList<HashMap<String, String>>();

	/**
	 * Keeps the passed list itself rather than a copy, so addAll and clear change the caller's
	 * list.
	 */
	public Cust_Dialog_adapter(Context context, ArrayList<HashMap<String, String>> info){
		this.context = context;
		this.infos = info;
	}
	
	public Cust_Dialog_adapter(Context context){
		this.context = context;
	}
	
	public void addAll(ArrayList<HashMap<String, String>> data){
		infos.addAll(data);
		notifyDataSetChanged();
	}
	
	public void clear()
	{
		infos.clear();
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public HashMap<String, String> getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no stable ids, so the position is used.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, String> info = infos.get(position);
		// Only new rows are inflated and tagged. A recycled row reuses the views held in its tag,
		// so every row must be created here to carry a ListCell.
		if (convertView==null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_2, null);
			ListCell lc = new ListCell((TextView)convertView.findViewById(R.id.list_item_tv_1),(TextView)convertView.findViewById(R.id.list_item_tv_2));
			convertView.setTag(lc);
		}
		
		ListCell lc = (ListCell) convertView.getTag();
		lc.getName().setText(info.get("name"));
		lc.getName2().setText(info.get("address"));
		
		return convertView;
	}
	
	private static class ListCell
	{
		private TextView name;
		private TextView name2;
		
		public ListCell(TextView name, TextView name2)
		{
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
