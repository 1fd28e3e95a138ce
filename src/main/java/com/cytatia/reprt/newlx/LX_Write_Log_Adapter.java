/*
 * List adapter that shows LX_ShangBao items as rows. Each row gets a background color and an icon
 * chosen by its position from fixed arrays, a badge with the first character of the item name, and
 * the full name. Row views are looked up once and cached in a ListCell stored as the row's tag.
 * addAll and clear change the backing list and then call notifyDataSetChanged so the list redraws.
 */
package com.cytatia.reprt.newlx;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;

public class LX_Write_Log_Adapter extends BaseAdapter {

	private ArrayList<LX_ShangBao> reprt_infos = new ArrayList<>();
    /**
     * Indexed directly by row position with no wrap-around, so only positions 0 to 9 have a color.
     */
    String[] yanse = {"#83CC2B","#EE4B47","#FF8040","#3CC24C","#69CFFA","#F54E91","#FF8040","#FFDE5A","#83CC2B","#3CC24C"};
    /**
     * Also indexed by position; with six entries, a seventh row (position 6) would be out of
     * range.
     */
    int[] icon = {R.drawable.icon_rzsb_day,R.drawable.icon_rzsb_month,R.drawable.icon_rzsb_week,R.drawable.icon_rzsb_day,R.drawable.icon_rzsb_month,R.drawable.icon_rzsb_week};
	private Context context;

	public LX_Write_Log_Adapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Keeps the caller's list itself, so addAll and clear also change that list.
	 */
	public LX_Write_Log_Adapter(Context context, ArrayList<LX_ShangBao> reprt_infos) {
		this.context = context;
		this.reprt_infos = reprt_infos;
	}

	public void addAll(ArrayList<LX_ShangBao> data) {
		this.reprt_infos.addAll(data);
		notifyDataSetChanged();
	}

	public void clear() {
		this.reprt_infos.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return reprt_infos.size();
	}

	@Override
	public LX_ShangBao getItem(int position) {
		return reprt_infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LX_ShangBao reprt_info = reprt_infos.get(position);
		// A row is inflated only when no recycled view is offered; its ListCell tag lets later
		// calls skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.lx_write_log_liebiao, null);
			convertView.setTag(new ListCell((ImageView)convertView.findViewById(R.id.image_flag_icon),(TextView) convertView
					.findViewById(R.id.tv_biao),(TextView) convertView.findViewById(R.id.tv_name),
					(TextView) convertView.findViewById(R.id.ll1)));
		}
		ListCell lc = (ListCell) convertView.getTag();
		lc.getLL1().setBackgroundColor(Color.parseColor(yanse[position]));
		
		lc.image_flag_icon.setImageResource(icon[position]);
		String reportName = reprt_info.getName();
		// The name must be non-empty. For example, "Weekly" puts "W" in the badge, while "" makes
		// substring throw.
		String firstChar = reportName.substring(0,1);
		lc.getBiao().setText(firstChar);
		lc.getName().setText(reportName);
		return convertView;
	}

	/**
	 * Holds one row's views; getView reads it back from the row's tag on every call.
	 */
	private static class ListCell {
		private ImageView image_flag_icon;
		private TextView biao;
		private TextView name;
		private TextView ll1;
		
		public ListCell(ImageView image_flag_icon,TextView biao, TextView name, TextView ll1) {
			super();
			this.image_flag_icon = image_flag_icon;
			this.biao = biao;
			this.name = name;
			this.ll1 = ll1;
		}

		public TextView getBiao() {
			return biao;
		}
		public void setBiao(TextView biao) {
			this.biao = biao;
		}
		public TextView getName() {
			return name;
		}

		public void setName(TextView name) {
			this.name = name;
		}

		public TextView getLL1() {
			return ll1;
		}

		public void setLL1(TextView ll1) {
			this.ll1 = ll1;
		}

		public ImageView getImage_flag_icon() {
			return image_flag_icon;
		}

		public void setImage_flag_icon(ImageView image_flag_icon) {
			this.image_flag_icon = image_flag_icon;
		}
	}
}
