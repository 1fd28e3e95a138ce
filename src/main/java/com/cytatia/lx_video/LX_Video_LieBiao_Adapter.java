/*
 * Adapter that shows LX_Video_ShuJu items, one lx_video_liebiao1 row each, with a thumbnail and
 * three text lines. addAll and clear change the backing list and then notify the list view to
 * redraw. getView reuses a ListCell holder kept in each row's tag. Item ids are simply the
 * positions.
 */
package com.cytatia.lx_video;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvara.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class LX_Video_LieBiao_Adapter extends BaseAdapter {
	private ArrayList<LX_Video_ShuJu> infos = new ArrayList<LX_Video_ShuJu>();
	private Context context;

	public LX_Video_LieBiao_Adapter(Context context) {
		super();
		this.context = context;
	}

	public LX_Video_LieBiao_Adapter(Context context,
			ArrayList<LX_Video_ShuJu> infos) {
		super();
		this.context = context;
		// This constructor keeps a reference to the caller's list rather than a copy, so addAll
		// and clear change that list too.
		this.infos = infos;
	}

	@SuppressWarnings("unchecked")
	public void addAll(ArrayList<LX_Video_ShuJu> data) {
		infos.addAll(data);
		this.notifyDataSetChanged();
	}

	public void clear() {
		infos.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public LX_Video_ShuJu getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Logs the whole list on every getView call.
		Log.i("infos", infos.toString());
		LX_Video_ShuJu info = infos.get(position);
		if(convertView == null){
			// A holder is created only when a new row is inflated. Recycled rows already carry one
			// in their tag.
			convertView =  LayoutInflater.from(getContext()).inflate(R.layout.lx_video_liebiao1, null);
			convertView.setTag(new ListCell(
					(ImageView)convertView.findViewById(R.id.imageview),
					(TextView)convertView.findViewById(R.id.list_item_tv_1),
					(TextView)convertView.findViewById(R.id.list_item_tv_2), 
					(TextView)convertView.findViewById(R.id.list_item_tv_3)));
		}
		ListCell lc = (ListCell)convertView.getTag();
		
		String url = info.getBigthumbnail();
		// Picasso loads the big thumbnail URL scaled to 232 by 180. It shows defult_img while
		// loading and when the load fails.
		Picasso.with(context).load(url).resize(232, 180).placeholder(R.drawable.defult_img).error(R.drawable.defult_img)
				.into(lc.getImageView());
		lc.getName().setText("视频标题：" + info.getTitle());// 名称
		// Only an empty duration shows 未知. A null duration fails this check and is concatenated as
		// "null".
		if("".equals(info.getDuration())){
			lc.getTel().setText("未知");
		}else{
			lc.getTel().setText("总时长：" + info.getDuration());
		}
		
		if("".equals(info.getPublished())){
			lc.getLoc().setText("未知");
		}else{
			lc.getLoc().setText("发布时间：" + info.getPublished());
		}
		
		return convertView;
	}

	private static class ListCell {
		/**
		 * tel and loc just hold the second and third text lines of the row.
		 */
		private TextView name, tel, loc;
		private ImageView imageView;

		public ListCell(ImageView imageView, TextView name, TextView tel,
				TextView loc) {
			this.name = name;
			this.tel = tel;
			this.loc = loc;
			this.imageView = imageView;
		}

		public ImageView getImageView() {
			return imageView;
		}

		public TextView getName() {
			return name;
		}

		public TextView getTel() {
			return tel;
		}

		public TextView getLoc() {
			return loc;
		}
	}

	public Context getContext() {
		return context;
	}
}
