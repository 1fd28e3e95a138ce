/*
 * Backs the customer picker list with an in-memory list of maps and shows each map's name and
 * address in the two TextViews of list_item_2. addAll and clear change the list and call
 * notifyDataSetChanged, so the list view redraws right away. The two-argument constructor keeps
 * the caller's list itself, with no copy, so later addAll and clear calls change that same list.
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

public class Baobiao_KH_Dialog_adapter extends BaseAdapter{
	private ArrayList<HashMap<String, String>> infos =new ArrayList<HashMap<String, String>>();
	private Context context;
	
	public Baobiao_KH_Dialog_adapter(Context context){
		this.context=context;
	}
	
	public Baobiao_KH_Dialog_adapter(Context context,ArrayList<HashMap<String, String>> infos){
		this.context=context;
		this.infos=infos;
	}
	
	public void addAll(ArrayList<HashMap<String, String>> data){
		infos.addAll(data);
		this.notifyDataSetChanged();
	}
	
	public void clear(){
		infos.clear();
		this.notifyDataSetChanged();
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
		// The position is the id, so ids change when rows are cleared or reloaded.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, String> info=infos.get(position);
		if (convertView==null) {
			convertView=LayoutInflater.from(getContext()).inflate(R.layout.list_item_2, null);
			// The ListCell holding both TextViews is stored as the view's tag, so a recycled row
			// is rebound without calling findViewById again.
			convertView.setTag(new ListCell((TextView)convertView.findViewById(R.id.list_item_tv_1),
					(TextView)convertView.findViewById(R.id.list_item_tv_2))
					);
		}	
		final ListCell lc=(ListCell)convertView.getTag();
		// A missing name or address key sets null text on the view.
		lc.getName().setText(info.get("name"));
		lc.getName2().setText(info.get("address"));
		return convertView;
	}
	
	
	private static class ListCell{		
		private TextView name;//客户名称
		private TextView name2;//收货地址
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
