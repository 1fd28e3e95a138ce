/*
 * Adapter that shows each string of the given list in a chart_list_item2 cell with an icon picked
 * by position. Positions 0 to 5 get fixed drawables that follow the title order built in
 * Chart_Main_New_aty. Positions past 5 leave the image untouched. Each cell is inflated once and
 * then reused through a cached holder.
 */
package com.cytatia.chart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;

public class Char_Adapter_Grad extends BaseAdapter {
	private Context context;
	private ArrayList<String> wuliaoList;

	public Char_Adapter_Grad(Context context, ArrayList<String> wuliaoList) {
		this.context = context;
		this.wuliaoList = wuliaoList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero items, so the grid asks for no views and getItem is never
		// reached.
		return wuliaoList != null ? wuliaoList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return wuliaoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder = null;
		// Only new cells inflate and look up their children. Reused cells read the same holder
		// back from the tag, which skips findViewById.
		if (convertView == null) {
			hoder = new ViewHoder();
			convertView = LayoutInflater.from(context).inflate(R.layout.chart_list_item2, null);
			hoder.list_item_tv_2 = (TextView) convertView.findViewById(R.id.list_item_tv_2);
			hoder.iv_tubiao = (ImageView) convertView.findViewById(R.id.iv_tubiao);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		// The "" + concatenation turns a null element into the text "null" rather than throwing.
		hoder.list_item_tv_2.setText("" + wuliaoList.get(position));
		// The icon chain runs in step with the title list. Title 0 "产品发货排名" gets cp_fh_pm, title 5
		// gets cp_fh_tqdb, so reordering one needs the other.
		if (position == 0) {
			hoder.iv_tubiao.setImageResource(R.drawable.cp_fh_pm);
		} else if (position == 1) {
			hoder.iv_tubiao.setImageResource(R.drawable.cp_xsqy_fx);
		} else if (position == 2) {
			hoder.iv_tubiao.setImageResource(R.drawable.kh_zhxs_hz);
		} else if (position == 3) {
			hoder.iv_tubiao.setImageResource(R.drawable.xsy_fh_pm);
		} else if (position == 4) {
			hoder.iv_tubiao.setImageResource(R.drawable.kh_fh_tqdb);
		} else if (position == 5) {
			hoder.iv_tubiao.setImageResource(R.drawable.cp_fh_tqdb);
		}
		return convertView;
	}

	class ViewHoder {
		TextView list_item_tv_2;
		ImageView iv_tubiao;

	}
}
