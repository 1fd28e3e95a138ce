/*
 * Feeds a list view with one row per pending item: each map's "name" picks a fixed Chinese title
 * and icon, and its "count" string fills a badge that is hidden for "0". The list handling, addAll
 * and clear follow the same pattern as the dialog adapter. A view is inflated only when none is
 * recycled, and its image, title and badge views ride along in a ListCell tag.
 */
package com.cytatia.frame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytatia.tools.RoundedImageView;
import com.renvara.R;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.HashMap;

public class DB_List_Adapter extends BaseAdapter {

	private Context context;
	private ArrayList<HashMap<String, String>> infos = new ArrayList<HashMap<String, String>>();

	public DB_List_Adapter(Context context) {
		this.context = context;
	}

	public DB_List_Adapter(Context context,
			ArrayList<HashMap<String, String>> infos) {
		this.context = context;
		// Keeps the caller's list itself rather than a copy, so later addAll or clear calls change
		// it as well.
		this.infos = infos;
	}

	public void addAll(ArrayList<HashMap<String, String>> data) {
		infos.addAll(data);
		notifyDataSetChanged();
	}

	public void clear() {
		infos.clear();
		notifyDataSetChanged();
	}

	/**
	 * 必须实现方法类
	 */
	public int getCount() {
		return infos.size();
	}

	/**
	 * 必须实现方法类
	 */
	public HashMap<String, String> getItem(int position) {
		return infos.get(position);
	}

	/**
	 * 必须实现方法类
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 必须实现方法类
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		HashMap<String, String> info = infos.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.tabmain_db_list_item, null);
			ListCell lc = new ListCell((RoundedImageView) convertView
					.findViewById(R.id.schedule_img),
					(TextView) convertView.findViewById(R.id.schedule_name),
					(BadgeView) convertView.findViewById(R.id.schedule_drop));
			convertView.setTag(lc);
		}
		ListCell lc = (ListCell) convertView.getTag();
		// Switching on a String needs "name" to be present: a null value throws
		// NullPointerException. A name matching no case leaves the title and icon a recycled view
		// showed last.
		switch (info.get("name")) {
		// 日志审核
		case "dailyreport_pf":
			lc.getName().setText("日志审批");
			lc.getImg().setImageResource(R.drawable.rzsb);
			break;
		// 其他
		case "others":
			lc.getName().setText("其他消息");
			lc.getImg().setImageResource(R.drawable.db_other);			
			break;
		// 订单审核
		case "order_sp":
			lc.getName().setText("订单审批");
			lc.getImg().setImageResource(R.drawable.ddgl);			
			break;
		// 退货审核
		case "goodsreturn_sp":
			lc.getName().setText("退货审批");
			lc.getImg().setImageResource(R.drawable.thgl);			
			break;
		// 新闻未读
		case "news_un":
			lc.getName().setText("新闻未读");
			lc.getImg().setImageResource(R.drawable.xwll);			
			break;
		// 公告未读
		case "notice_un":
			lc.getName().setText("公告未读");
			lc.getImg().setImageResource(R.drawable.ggll);			
			break;

		}
		// badge stays hidden when the count is zero
		lc.getDrop().setVisibility(View.GONE);
		// Only the exact string "0" keeps the badge hidden; "12" takes the default branch, gets
		// its text and becomes visible. The text is set in both branches, and a missing "count"
		// throws NullPointerException like the name switch.
		switch (info.get("count")) {
		case "0":
			lc.getDrop().setText(info.get("count"));
			break;
		default:
			lc.getDrop().setText(info.get("count"));
			lc.getDrop().setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Caches the row's icon, title and badge views so rebinding skips findViewById.
	 */
	private static class ListCell {
		private RoundedImageView img;
		private TextView name;
		private BadgeView drop;

		public ListCell(RoundedImageView img, TextView name, BadgeView drop) {
			this.img = img;
			this.name = name;
			this.drop = drop;
		}

		public RoundedImageView getImg() {
			return img;
		}

		public TextView getName() {
			return name;
		}

		public BadgeView getDrop() {
			return drop;
		}

	}

}
