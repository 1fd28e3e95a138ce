/*
 * Same row layout and holder scheme as LX_Video_LieBiao_Adapter, but for LX_Video_ShuJu_Bean
 * items; this is the adapter LX_Video_LieBiao uses. Thumbnail URLs are built from the server root
 * path. The third line shows read state on a red or blue background.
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

import com.renvara.Config;
import com.renvara.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class LX_Video_LieBiao_Adapter_Two extends BaseAdapter {
	private ArrayList<LX_Video_ShuJu_Bean> infos = new ArrayList<LX_Video_ShuJu_Bean>();
	private Context context;

	public LX_Video_LieBiao_Adapter_Two(Context context) {
		super();
		this.context = context;
	}

	public LX_Video_LieBiao_Adapter_Two(Context context,
			ArrayList<LX_Video_ShuJu_Bean> infos) {
		super();
		this.context = context;
		// Keeps a reference to the caller's list, so later addAll and clear calls change that
		// list.
		this.infos = infos;
	}

	@SuppressWarnings("unchecked")
	public void addAll(ArrayList<LX_Video_ShuJu_Bean> data) {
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
	public LX_Video_ShuJu_Bean getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("infos", infos.toString());
		LX_Video_ShuJu_Bean info = infos.get(position);
		// Inflates and tags a holder only for new rows. Recycled rows reuse the holder in their
		// tag.
		if(convertView == null){
			convertView =  LayoutInflater.from(getContext()).inflate(R.layout.lx_video_liebiao1, null);
			convertView.setTag(new ListCell(
					(ImageView)convertView.findViewById(R.id.imageview),
					(TextView)convertView.findViewById(R.id.list_item_tv_1),
					(TextView)convertView.findViewById(R.id.list_item_tv_2), 
					(TextView)convertView.findViewById(R.id.list_item_tv_3)));
		}
		ListCell lc = (ListCell)convertView.getTag();
		
		String rootString=Config.getrootpath();
		// As with the video URL in LX_Video_LieBiao, this is the root path minus its last eight
		// characters, then "uploadfile/" and the bean's imgname.
		String url = rootString.substring(0,rootString.length()-8)+"uploadfile/"+info.getImgname();
		Picasso.with(context).load(url).resize(232, 180).placeholder(R.drawable.defult_img).error(R.drawable.defult_img)
				.into(lc.getImageView());
		lc.getName().setText("视频标题：" + info.getTitle());// 名称
		
		// The check tests getPublished, but the text shown otherwise comes from getCreated.
		if("".equals(info.getPublished())){
			lc.getTel().setText("未知");
		}else{
			lc.getTel().setText("发布时间：" + info.getCreated());
		}
		// Only the exact string "1" counts as read. Any other value, including null, shows 未读.
		lc.getLoc().setText("1".equals(info.getIsvisited())?"已读":"未读");
		if(!"1".equals(info.getIsvisited())){
			// The background is set in both branches because a recycled row would otherwise keep
			// the previous item's colour.
			lc.getLoc().setBackground(context.getResources().getDrawable(R.drawable.button_background_red));
		}else{
			lc.getLoc().setBackground(context.getResources().getDrawable(R.drawable.button_background_blue));
		}
		
		return convertView;
	}

	/**
	 * Holds a row's image view and three text views so recycled rows skip findViewById.
	 */
	private static class ListCell {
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
