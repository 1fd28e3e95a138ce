/*
 * ListView adapter over a growable list of report titles. addAll and clear change that list and
 * call notifyDataSetChanged, so the list view asks again for the count and rows. getView inflates
 * chart_list_item only for new rows and keeps the name and icon views in a ListCell tag. For every
 * row it then sets a position-based icon and the title text.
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

/**
 * 报表项目列表适配器
 */
public class Chart_Adapter_List extends BaseAdapter {
	/**
	 * Starts empty so the one-argument constructor can be filled through addAll. The two-argument
	 * constructor stores the caller's list itself, so addAll and clear then change that caller's
	 * list too.
	 */
	private ArrayList<String> charts = new ArrayList<String>();
	private ArrayList<String> namelist = new ArrayList<String>();
	private Context context;

	public Chart_Adapter_List(Context context) {
		this.context = context;
	}

	public Chart_Adapter_List(Context context, ArrayList<String> charts) {
		this.context = context;
		this.charts = charts;
	}

	/**
	 * Appends after the current items. Calling it twice with the same titles shows them twice.
	 */
	public void addAll(ArrayList<String> data) {
		charts.addAll(data);
		notifyDataSetChanged();
	}

	public void clear() {
		charts.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return charts.size();
	}

	@Override
	public String getItem(int i) {
		return charts.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		String chart_name = charts.get(i);
		// Reused rows already carry a ListCell tag, so both paths reach the getTag read below.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.chart_list_item, null);
			ListCell lc = new ListCell((TextView) convertView.findViewById(R.id.tv_item_name), (ImageView) convertView.findViewById(R.id.iv_tubiao));
			convertView.setTag(lc);
		}
		ListCell lc = (ListCell) convertView.getTag();
		namelist.add(lc.getName().toString());
		// 图标按列表位置选择
		if (i == 0) {
			// Positions match the title order added in Chart_Main_aty. Rows past 5 keep whatever
			// icon the layout or a recycled row had.
			lc.getTuBiao().setImageResource(R.drawable.cp_fh_pm);
		} else if (i == 1) {
			lc.getTuBiao().setImageResource(R.drawable.cp_xsqy_fx);
		} else if (i == 2) {
			lc.getTuBiao().setImageResource(R.drawable.kh_zhxs_hz);
		} else if (i == 3) {
			lc.getTuBiao().setImageResource(R.drawable.xsy_fh_pm);
		} else if (i == 4) {
			lc.getTuBiao().setImageResource(R.drawable.kh_fh_tqdb);
		} else if (i == 5) {
			lc.getTuBiao().setImageResource(R.drawable.cp_fh_tqdb);
		}

		// Set on every call, so a recycled row never keeps an earlier title.
		lc.getName().setText(chart_name);
		return convertView;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * 内部类,类的优化
	 */
	private static class ListCell {
		private TextView name;
		private ImageView tubiao;

		public ListCell(TextView name, ImageView tubiao) {
			this.name = name;
			this.tubiao = tubiao;
		}

		public TextView getName() {
			return name;
		}

		public ImageView getTuBiao() {
			return tubiao;
		}
	}
}
