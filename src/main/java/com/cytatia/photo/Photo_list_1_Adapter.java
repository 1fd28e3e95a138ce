/*
 * List adapter that shows one row per picture type, displaying its pictype text. The rows live in
 * one ArrayList; addAll appends and clear empties it, and each calls notifyDataSetChanged so the
 * list redraws. getView reuses recycled row views by storing a ListCell holder in the view's tag,
 * so the lookups run only when a row is first inflated.
 */
package com.cytatia.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;

public class Photo_list_1_Adapter extends BaseAdapter {

	private ArrayList<Photo_list_1_Model_Info> reprt_infos = new ArrayList<Photo_list_1_Model_Info>();
	private Context context;

	public Photo_list_1_Adapter(Context context) {
		this.context = context;
	}

	/**
	 * Uses the given list itself as the backing list, so later addAll and clear act on the
	 * caller's list.
	 */
	public Photo_list_1_Adapter(Context context, ArrayList<Photo_list_1_Model_Info> reprt_infos) {
		this.context = context;
		this.reprt_infos = reprt_infos;
	}
	
	public void addAll(ArrayList<Photo_list_1_Model_Info> data){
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
	public Photo_list_1_Model_Info getItem(int position) {
		return reprt_infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever rows are cleared or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Photo_list_1_Model_Info reprt_info = reprt_infos.get(position);
		ListCell lc;
		if (convertView == null) {
			// Inflated without a parent, and the holder is stored in the tag so recycled views
			// skip findViewById.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_1_with_img, null);
			lc = new ListCell((ImageView) convertView.findViewById(R.id.list_item_tv_1),(TextView) convertView.findViewById(R.id.list_item_tv_2));			
			convertView.setTag(lc);
		} else {
			lc = (ListCell) convertView.getTag();
		}
			// Only the name is set per row; the image view keeps whatever the layout gives it.
			lc.getName().setText(reprt_info.getPictype());
		return convertView;
	}

	public Context getContext() {
		return context;
	}
	
	private static class ListCell{
		private  ImageView img;
		private  TextView name;
		
		public ListCell(ImageView img,TextView name) {
			super();
			this.img = img;
			this.name = name;
		}
		public ImageView getImg() {
			return img;
		}
		public void setImg(ImageView img) {
			this.img = img;
		}
		public TextView getName() {
			return name;
		}
		public void setName(TextView name) {
			this.name = name;
		}
		
	}
}
