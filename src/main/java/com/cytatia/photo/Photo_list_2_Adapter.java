/*
 * A list adapter that keeps Photo_list_2_Model_Info rows in an ArrayList and binds each row's
 * custname and uploadertime to an inflated row layout. addAll and clear change the backing list
 * and then call notifyDataSetChanged, so the attached list redraws. getView reuses recycled rows
 * by storing their child views in a ListCell tag, so each row layout is searched for its views
 * only once.
 */
package com.cytatia.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;

public class Photo_list_2_Adapter extends BaseAdapter{
	private ArrayList<Photo_list_2_Model_Info> reprt_infos = new ArrayList<Photo_list_2_Model_Info>();
	private Context context;
	public Photo_list_2_Adapter(Context context) {
		this.context = context;
	}
	/**
	 * The given list becomes the backing store itself, not a copy, so addAll and clear also change
	 * the caller's list.
	 */
	public Photo_list_2_Adapter(Context context,ArrayList<Photo_list_2_Model_Info> reprt_infos) {
		this.context = context;
		this.reprt_infos = reprt_infos;
	}

	/**
	 * Appends after the existing rows. Photo_list_2_main_aty clears the list first on a refresh,
	 * so pages from load-more accumulate.
	 */
	public void addAll(ArrayList<Photo_list_2_Model_Info> data){
		reprt_infos.addAll(data);
		notifyDataSetChanged();

	}

	public void clear(){
		reprt_infos.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return reprt_infos.size();
	}

	@Override
	public Photo_list_2_Model_Info getItem(int position) {
		return reprt_infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Photo_list_2_Model_Info reprt_info = reprt_infos.get(position);
		// Only a freshly inflated row needs its views looked up; a recycled convertView already
		// carries the ListCell tag set in this branch.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_2_with_img, null);
			convertView.setTag(new ListCell ((SmartImageView) convertView.findViewById(R.id.list_item_tv_1),
					(TextView) convertView.findViewById(R.id.list_item_tv_2),
					(TextView) convertView.findViewById(R.id.list_item_tv_3)));
		}
		ListCell lc = (ListCell) convertView.getTag();
		lc.getName().setText(reprt_info.getCustname());
		lc.getTime().setText(reprt_info.getUploadertime());
		return convertView;
	}


	public Context getContext() {
		return context;
	}


	/**
	 * Holds the three child views found once per inflated row and stored as that row's tag.
	 */
	private static class ListCell {
		public ListCell(SmartImageView img, TextView name, TextView time) {
			this.img = img;
			this.name = name;
			this.time = time;
		}

		private SmartImageView img;
		private TextView name;
		private TextView time;

		public SmartImageView getImg() {
			return img;
		}

		public void setImg(SmartImageView img) {
			this.img = img;
		}

		public TextView getName() {
			return name;
		}

		public void setName(TextView name) {
			this.name = name;
		}

		public TextView getTime() {
			return time;
		}

		public void setTime(TextView time) {
			this.time = time;
		}
	}

}
