/*
 * Backs the attached-file list with an in-memory list of Photo_list_4_Model_Info, showing each
 * entry's file name and a thumbnail loaded from the server's "uploadfile/" path. addAll and clear
 * change the list, then call notifyDataSetChanged so the list view redraws. getView reuses
 * recycled rows through a ListCell holder stored in the view's tag.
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

public class Photo_list_4_Adapter extends BaseAdapter{
	/**
	 * Owned by the adapter unless the second constructor passes a list, which is then used by
	 * reference, so addAll and clear also change the caller's list.
	 */
	private ArrayList<Photo_list_4_Model_Info> reprt_infos = new ArrayList<Photo_list_4_Model_Info>();

	
	/**
	 * Holds a row's image and name views so a recycled row needs no findViewById lookups.
	 */
	private static class ListCell {

		private SmartImageView img;
		private TextView name;

		public ListCell(SmartImageView img, TextView name) {
			this.img = img;
			this.name = name;
		}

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

	}

	private Context context;


	public Photo_list_4_Adapter(Context context) {
		this.context = context;
	}

	/**
	 * 使用已有数据创建适配器
	 * 
	 * @param context
	 * @param reprt_infos
	 */
	public Photo_list_4_Adapter(Context context, ArrayList<Photo_list_4_Model_Info> reprt_infos) {
		this.context = context;
		this.reprt_infos = reprt_infos;
		// A null list throws here.
		System.out.println(reprt_infos.size());
	}
	
	public void addAll(ArrayList<Photo_list_4_Model_Info> data) {
		reprt_infos.addAll(data);
		notifyDataSetChanged();
	}

	public void clear() {
		
		reprt_infos.clear();
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return reprt_infos.size();
	}

	@Override
	public Photo_list_4_Model_Info getItem(int position) {
		return reprt_infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift after clear or when rows are added in front.
		return position;
	}

	@Override
	public View getView(int position,View convertView, ViewGroup parent) {
		Photo_list_4_Model_Info reprt_info=reprt_infos.get(position);
		if (convertView == null) {
			// A row is inflated only when no recycled view is offered, and the holder is attached
			// to it just once.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_7_with_img, null);
			// The view with id list_item_tv_1 is used as the image, and list_item_tv_2 as the
			// name.
			convertView.setTag(new ListCell((SmartImageView) convertView.findViewById(R.id.list_item_tv_1), (TextView) convertView.findViewById(R.id.list_item_tv_2)));
		}
		ListCell lc = (ListCell) convertView.getTag();
		
		
		lc.getName().setText(reprt_info.getFilename());
		// The URL is the root path without its last 8 characters, plus "uploadfile/" and the file
		// id; the activity's dialog builds the same URL.
		lc.getImg().setImageUrl(Config.getrootpath().substring(0, Config.getrootpath().length() - 8)+"uploadfile/" + reprt_info.getFileid());

		return convertView;
	}

	public Context getContext() {
		return context;
	}

}
