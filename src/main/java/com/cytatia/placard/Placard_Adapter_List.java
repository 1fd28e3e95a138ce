/*
 * Binds a list of announcement records to list rows, each showing a thumbnail, title, publisher,
 * publish time and a read/unread badge. The owning fragment fills the list through addAll and
 * empties it through clear, and each of these notifies the list view. getView recycles row views
 * through the ListCell holder stored as each view's tag.
 */
package com.cytatia.placard;

import android.annotation.SuppressLint;
import android.content.Context;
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

/**
 * Row order follows the order of the infos list, so items appear in the order they were added.
 */
public class Placard_Adapter_List extends BaseAdapter
{

	private ArrayList<Placard_Model_Info> infos;

	private Context context;

	public Placard_Adapter_List(Context context)
	{
		infos = new ArrayList<Placard_Model_Info>();
		
		this.context = context;
	}

	/**
	 * Keeps the caller's list reference, so addAll and clear also change that list.
	 */
	public Placard_Adapter_List(Context context, ArrayList<Placard_Model_Info> infos)
	{
		this.infos = infos;
		this.context = context;
	}

	public void addAll(ArrayList<Placard_Model_Info> data)
	{
		this.infos.addAll(data);
		notifyDataSetChanged();
	}

	public void clear()
	{
		this.infos.clear();
		notifyDataSetChanged();
	}

	
	
	@Override
	public int getCount()
	{
		return infos.size();
	}

	@Override
	public Placard_Model_Info getItem(int position)
	{
		return infos.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids are not stable across clear and addAll.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Placard_Model_Info info = infos.get(position);
		
		if (convertView == null)
		{
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_4, null);
			// The holder is created only for a freshly inflated row; a recycled convertView
			// already carries one, which saves the findViewById lookups.
			convertView.setTag(new ListCell(
					(ImageView) convertView.findViewById(R.id.imageview), 
					(TextView) convertView.findViewById(R.id.list_item_tv_1),
					(TextView) convertView.findViewById(R.id.list_item_tv_2),
					(TextView) convertView.findViewById(R.id.list_item_tv_3),
					(TextView) convertView.findViewById(R.id.list_item_tv_4)));
		}

		ListCell lc = (ListCell) convertView.getTag();
		
		//开始压缩图片--就就是进行裁剪
		String url =Config.getrootpath().substring(0,Config.getrootpath().length()-8)+info.getFolder()+info.getAutoname();
		
		// The image address drops the last eight characters of the root path and appends the
		// record's folder and autoname. Picasso scales the image to 232 by 180 and shows the
		// default image while loading and on error.
		Picasso.with(context)
		.load(url)
		.resize(232,180)
		.placeholder(R.drawable.defult_img)
	    .error(R.drawable.defult_img)
	    .into(lc.getImageView());
		
		
		
		//接下来就是设置数据了
		lc.getName().setText(info.getTitle());
		
		// The tel view holds the publisher and the loc view holds the publish time; an empty
		// string shows 未知 instead.
		if("".equals(info.getPublisher()))
		{
			lc.getTel().setText("未知");
		}else
		{
			lc.getTel().setText(info.getPublisher());
		}
		
		if ("".equals(info.getPublishtime())) 
		{
			lc.getLoc().setText("未知");
		} else
		{
			lc.getLoc().setText(info.getPublishtime());
		}
		
		// Only the value 1 counts as read. Any other value, including null, shows 未读 on a red
		// background, while read rows get blue.
		lc.getVisit().setText("1".equals(info.getIsvisited())?"已读":"未读");
		
		
		if(!"1".equals(info.getIsvisited()))
		{
			lc.getVisit().setBackground(context.getResources().getDrawable(R.drawable.button_background_red));
		}else
		{
			lc.getVisit().setBackground(context.getResources().getDrawable(R.drawable.button_background_blue));
		}
		
		
		
		return convertView;
	}
	

	public Context getContext()
	{
		return context;
	}

	private static class ListCell
	{
		private TextView name;
		private TextView tel;
		private TextView loc;
		private TextView visit;
		private ImageView imageView;
		
		/**
		 * Arguments come image first, then the four text views in the order name, tel, loc, visit,
		 * matching the ids list_item_tv_1 to list_item_tv_4 passed from getView.
		 */
		public ListCell(ImageView imageView,TextView name, TextView tel, TextView loc, TextView visit)
		{
			super();
			this.name = name;
			this.tel = tel;
			this.loc = loc;
			this.visit = visit;
			this.imageView=imageView;
		}
		
		public ImageView getImageView()
		{
			return imageView;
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
