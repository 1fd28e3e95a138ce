/*
 * A list adapter that binds Photo_list_3_Model_Info rows to a layout with a SmartImageView and two
 * text views, showing srcfilename and pictype. The image URL is the root path from
 * Config.getrootpath() minus its last 8 characters, followed by the item's url, and SmartImageView
 * loads it through setImageUrl. addAll and clear change the backing list and then notify the view.
 * getView reuses rows through a ListCell tag.
 */
package com.cytatia.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;

public class Photo_list_3_Adapter extends BaseAdapter{
	private ArrayList<Photo_list_3_Model_Info> reprt_infos = new ArrayList<Photo_list_3_Model_Info>();
	private Context context;
	public Photo_list_3_Adapter(Context context) {
		this.context = context;
	}
	/**
	 * The given list is used directly as the backing store, so addAll and clear also change the
	 * caller's list.
	 */
	public Photo_list_3_Adapter(Context context,ArrayList<Photo_list_3_Model_Info> reprt_infos) {
		this.context = context;
		this.reprt_infos = reprt_infos;
	}

	public void addAll(ArrayList<Photo_list_3_Model_Info> data){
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
	public Photo_list_3_Model_Info getItem(int position) {
		return reprt_infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, so it does not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Photo_list_3_Model_Info reprt_info = reprt_infos.get(position);
		// Looks up the child views only for a newly inflated row; a recycled row already carries
		// its ListCell tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_3_with_img, null);
			convertView.setTag(new ListCell ((SmartImageView) convertView.findViewById(R.id.list_item_tv_1),
					(TextView) convertView.findViewById(R.id.list_item_tv_2),
					(TextView) convertView.findViewById(R.id.list_item_tv_3)));
		}
		ListCell lc = (ListCell) convertView.getTag();
		lc.getName().setText(reprt_info.getSrcfilename());
		// The view held as time shows the photo type, not a time.
		lc.getTime().setText(reprt_info.getPictype());
		// The URL is set on every bind, so a recycled row switches to the new item's image. It
		// uses the same 8-character cut from the root path as Photo_list_3_1_Adapter.
		lc.getImg().setImageUrl(Config.getrootpath().substring(0, Config.getrootpath().length() - 8) + reprt_info.getUrl());
		return convertView;
	}


	public Context getContext() {
		return context;
	}


	/**
	 * Holds the three child views found once per inflated row, stored as that row's tag.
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
