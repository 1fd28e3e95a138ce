/*
 * A list adapter that shows Photo_list_3_1_Model_Info rows: custname with uploader, photo type,
 * creation time, description and the photo itself. Images load through one xUtils BitmapUtils that
 * each adapter creates for itself. The image URL is the root path from Config.getrootpath() with
 * its last 8 characters cut off, followed by the item's url. addAll and clear change the backing
 * list and then notify the view. getView reuses recycled rows through a ListCell tag.
 */
package com.cytatia.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvara.Config;
import com.renvara.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class Photo_list_3_1_Adapter extends BaseAdapter{
	private ArrayList<Photo_list_3_1_Model_Info> reprt_infos = new ArrayList<Photo_list_3_1_Model_Info>();
	private Context context;
	private BitmapUtils bitmapUtils;
	public Photo_list_3_1_Adapter(Context context) {
		this.context = context;
		// On a new instance bitmapUtils is always null here, so each adapter gets its own loader.
		if(bitmapUtils==null) {
			bitmapUtils = new BitmapUtils(context);
		}
	}
	/**
	 * The given list is used directly as the backing store, so addAll and clear also change the
	 * caller's list.
	 */
	public Photo_list_3_1_Adapter(Context context,ArrayList<Photo_list_3_1_Model_Info> reprt_infos) {
		if(bitmapUtils==null) {
			bitmapUtils = new BitmapUtils(context);
		}
		this.context = context;
		this.reprt_infos = reprt_infos;
	}

	public void addAll(ArrayList<Photo_list_3_1_Model_Info> data){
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
	public Photo_list_3_1_Model_Info getItem(int position) {
		return reprt_infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Photo_list_3_1_Model_Info reprt_info = reprt_infos.get(position);
		// Inflates the row and looks up its five child views only when no recycled row is passed
		// in.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_3_1_with_img, null);
			convertView.setTag(new ListCell ((ImageView) convertView.findViewById(R.id.list_item_tv_1),
					(TextView) convertView.findViewById(R.id.list_item_tv_2),
					(TextView) convertView.findViewById(R.id.list_item_tv_3),
					(TextView) convertView.findViewById(R.id.list_item_tv_4),
					(TextView) convertView.findViewById(R.id.list_item_tv_5)));
		}
		ListCell lc = (ListCell) convertView.getTag();
		// Shown as custname(uploader); for example, custname A and uploader B give "A(B)".
		lc.getName().setText(reprt_info.getCustname()+"("+reprt_info.getUploader()+")");
		lc.getMingZi().setText("类型："+reprt_info.getPictype());
		// Drops the root path's last 8 characters before appending the relative url. For example,
		// a 30-character root keeps characters 0 to 21. A root shorter than 8 characters throws
		// StringIndexOutOfBoundsException.
		bitmapUtils.display(lc.getImg(), Config.getrootpath().substring(0, Config.getrootpath().length() - 8) + reprt_info.getUrl());
		lc.getShiJian().setText(reprt_info.getCreatetime());
		// An empty description is shown as 无. filenote must not be null here, because equals is
		// called on it.
		if(reprt_info.getFilenote().equals("")){
			lc.getLeiXing().setText("照片描述：无");
		}else{
			lc.getLeiXing().setText("照片描述："+reprt_info.getFilenote());
		}
		return convertView;
	}


	public Context getContext() {
		return context;
	}


	/**
	 * Holds the five child views found once per inflated row; getView reads them back from the
	 * row's tag.
	 */
	private static class ListCell {
		public ListCell(ImageView img, TextView name, TextView mingzi,TextView shijian,TextView leixing) {
			this.img = img;
			this.name = name;
			this.mingzi=mingzi;
			this.shijian = shijian;
			this.leixing = leixing;
		}

		private ImageView img;
		private TextView name;
		private TextView mingzi;
		private TextView shijian;
		private TextView leixing;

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
		
		public TextView getMingZi() {
			return mingzi;
		}

		public void setMingZi(TextView mingzi) {
			this.mingzi = mingzi;
		}


		public TextView getShiJian() {
			return shijian;
		}

		public void setShiJian(TextView shijian) {
			this.shijian = shijian;
		}

		public TextView getLeiXing() {
			return leixing;
		}

		public void setLeiXing(TextView leixing) {
			this.leixing = leixing;
		}
	}

}
