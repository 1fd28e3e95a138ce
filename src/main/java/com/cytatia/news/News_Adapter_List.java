/*
 * Binds a list of News_Model_Info records to rows of R.layout.list_item_4, one record per row.
 * getView reuses a recycled row when given one and reaches its views through the ListCell holder
 * stored as the row's tag. It then loads the picture with Picasso and fills the title, publisher,
 * time and read-state fields. addAll and clear change the backing list and then call
 * notifyDataSetChanged so the list view redraws.
 */
package com.cytatia.news;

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

public class News_Adapter_List extends BaseAdapter {
	private Context context;
	private ArrayList<News_Model_Info> infos = new ArrayList<News_Model_Info>();

	public News_Adapter_List(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the caller's list object itself, so later addAll and clear calls also change that
	 * list.
	 */
	public News_Adapter_List(Context context, ArrayList<News_Model_Info> infos) {
		this.context = context;
		this.infos = infos;
	}

	public void addAll(ArrayList<News_Model_Info> data) {
		infos.addAll(data);
		notifyDataSetChanged();
	}

	public void clear() {
		infos.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public News_Model_Info getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, so an item's id changes whenever items before it are added
		// or cleared.
		return position;
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("infos", infos.toString());
		News_Model_Info info = infos.get(position);
		// Only a fresh row is inflated and given a ListCell; a recycled row already carries one,
		// so the tag cast below relies on every row having come through this branch.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.list_item_4, null);
			convertView.setTag(new ListCell(
					(ImageView) convertView.findViewById(R.id.imageview),// 图标
					(TextView) convertView.findViewById(R.id.list_item_tv_1),// 标题
					(TextView) convertView.findViewById(R.id.list_item_tv_2),// 责任人
					(TextView) convertView.findViewById(R.id.list_item_tv_3),// 时间
					(TextView) convertView.findViewById(R.id.list_item_tv_4)));// 阅读状态
		}
		ListCell lc = (ListCell) convertView.getTag();
		// The image URL is the root path with its last 8 characters dropped, followed by the
		// item's folder and autoname.
		String url = Config.getrootpath()
				.substring(0, Config.getrootpath().length() - 8)
				+ info.getFolder() + info.getAutoname();
		Picasso.with(context).load(url).resize(232, 180)
				.placeholder(R.drawable.defult_img).error(R.drawable.defult_img)
				.into(lc.getImageView());
		lc.getName().setText(info.getTitle());// 标题
		// An empty publisher or publish time shows a placeholder text instead of a blank field.
		if("".equals(info.getPublisher())){
			lc.getTel().setText("未知");// 责任人
		}else{
			lc.getTel().setText(info.getPublisher());// 责任人
		}
		if ("".equals(info.getPublishtime())) {
			lc.getLoc().setText("未知");// 时间
		} else {
			lc.getLoc().setText(info.getPublishtime());// 时间
		}
		// Only the exact string "1" counts as read; any other value, null included, shows the
		// unread text on the red background.
		lc.getVisit().setText("1".equals(info.getIsvisited())?"已读":"未读");// 阅读
		if(!"1".equals(info.getIsvisited())){
			lc.getVisit().setBackground(
					context.getResources().getDrawable(
							R.drawable.button_background_red));
		}else{
			lc.getVisit().setBackground(
					context.getResources().getDrawable(
							R.drawable.button_background_blue));
		}

		return convertView;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Caches the five row views so getView need not look them up again for recycled rows.
	 */
	private static class ListCell {
		private ImageView imageView;
		private TextView name;// 标题
		private TextView tel;
		private TextView loc;// 时间
		private TextView visit;// 是否已读

		public ListCell(ImageView imageView, TextView name, TextView tel,
				TextView loc, TextView visit) {
			this.name = name;
			this.tel = tel;
			this.loc = loc;
			this.visit = visit;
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

		public TextView getVisit() {
			return visit;
		}
	}
}
