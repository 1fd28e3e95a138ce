/*
 * Feeds record rows into a list view. Each row layout is inflated once, its text views are cached
 * in a ListCell stored as the view's tag, and recycled views reuse that cache. Three of the four
 * texts are filled from the model, with fixed placeholder text when the specification or price is
 * empty. Data changes through the constructors, addAll or clear, and the last two notify the list
 * to redraw.
 */
package com.cytatia.competing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;

public class Competing_Adapter_List extends BaseAdapter
{

	private ArrayList<Competing_Model_Info> infos = new ArrayList<Competing_Model_Info>();
	private Context context;

	public Competing_Adapter_List(Context context)
	{
		this.context = context;
	}

	/**
	 * Keeps the caller's list itself, so later addAll and clear calls change that same list.
	 */
	public Competing_Adapter_List(Context context,ArrayList<Competing_Model_Info> infos)
	{
		this.context = context;
		this.infos = infos;
	}

	public void addAll(ArrayList<Competing_Model_Info> data)
	{
		// Appends instead of replacing; Competing_Frame_One calls clear first when it reloads from
		// page 1.
		infos.addAll(data);
		notifyDataSetChanged();
	}

	public void clear()
	{
		infos.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return infos.size();
	}

	@Override
	public Competing_Model_Info getItem(int position)
	{
		return infos.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Competing_Model_Info info = infos.get(position);
		// Only a newly created row is inflated and tagged; a recycled view already carries its
		// ListCell.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_4s, null);

			ListCell cell = new ListCell((TextView)convertView.findViewById(R.id.list_item_tv_1),(TextView)convertView.findViewById(R.id.list_item_tv_2),(TextView)convertView.findViewById(R.id.list_item_tv_3),(TextView)convertView.findViewById(R.id.list_item_tv_4));
			convertView.setTag(cell);
		}

		ListCell lc = (ListCell)convertView.getTag();
		lc.getName().setText(info.getThisproname());
		// Only an exact empty string shows the placeholder; any other value goes straight to
		// setText.
		if("".equals(info.getThisspecification())){
			lc.getTel().setText("规格未知");
		}else{
			lc.getTel().setText(info.getThisspecification());
		}
		
		if("".equals(info.getThisprice())){
			lc.getLoc().setText("单价未知");
		}else{
			// Non-empty prices get a fixed prefix, e.g. "12.5" is shown as "单价:12.5".
			lc.getLoc().setText("单价:"+info.getThisprice());
		}
		

		return convertView;
	}

	public Context getContext()
	{
		return context;
	}

	/**
	 * Holds cached view references for one row, so getView skips repeated findViewById lookups on
	 * recycled views.
	 */
	private static class ListCell
	{
		private TextView name;
		private TextView tel;
		private TextView loc;
		private TextView visit;

		public ListCell(TextView name, TextView tel, TextView loc, TextView visit)
		{
			this.name = name;
			this.tel = tel;
			this.loc = loc;
			this.visit = visit;
		}

		public TextView getName()
		{
			return name;
		}

		public TextView getTel()
		{
			return tel;
		}

		public TextView getLoc()
		{
			return loc;
		}

		public TextView getVisit()
		{
			return visit;
		}

	}

}
