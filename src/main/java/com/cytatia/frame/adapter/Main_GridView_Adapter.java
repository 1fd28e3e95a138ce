/*
 * Supplies the main menu grid: each entry is a short module key that getView turns into an icon
 * and a Chinese label. Every list entering the adapter, through the two-argument constructor or
 * addAll, first passes through SelfDefineSort_for_main_item.sort, which puts keys into its fixed
 * menu order and drops unknown ones. Cells are inflated only when no recycled view is offered, and
 * their image and label views are cached in a ListCell tag.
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

import java.util.ArrayList;

public class Main_GridView_Adapter extends BaseAdapter {

	private Context context;
	/**
	 * Holds only keys that survived the sort, so each one matches a case in getView.
	 */
	private ArrayList<String> itemInfos = new ArrayList<String>();

	public Main_GridView_Adapter(Context context) {
		this.context = context;
	}

	public Main_GridView_Adapter(Context context,
			ArrayList<String> itemInfos) {
		this.context = context;
		// sort builds a new list, so unlike the two map-based adapters this one does not share the
		// caller's list.
		this.itemInfos = SelfDefineSort_for_main_item.sort(itemInfos);
	}

	public void addAll(ArrayList<String> data) {
		// Only the new batch is sorted and then appended after the current items, so order holds
		// within each call only: adding ["xwll"] and then ["kqgl"] shows xwll before kqgl.
		// Duplicate keys are kept, since sort copies every matching entry.
		itemInfos.addAll(SelfDefineSort_for_main_item.sort(data));
		notifyDataSetChanged();
	}

	public void clear() {
		itemInfos.clear();
		notifyDataSetChanged();
	}

	/**
	 * 必须实现方法类
	 */
	public int getCount() {
		return itemInfos.size();
	}

	/**
	 * 必须实现方法类
	 */
	public String getItem(int position) {
		return itemInfos.get(position);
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
		String itemInfo = itemInfos.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.tabmian_main_item, null);
			ListCell lc = new ListCell(
					(RoundedImageView) convertView.findViewById(R.id.main_item_img),
					(TextView) convertView.findViewById(R.id.main_item_name));
			convertView.setTag(lc);
		}
		ListCell lc = (ListCell) convertView.getTag();
		// The cases cover the same 21 keys as the sort order, so no entry falls through; a key
		// added to that order without a case here would keep whatever icon and label a recycled
		// cell last had.
		switch (itemInfo) {
		
		case "ddgl":
			lc.getImg().setImageResource(R.drawable.ddgl);
			lc.getName().setText("订单管理");
			break;
		case "thgl":
			lc.getImg().setImageResource(R.drawable.thgl);
			lc.getName().setText("退货管理");
			break;
		case "kqgl":
			lc.getImg().setImageResource(R.drawable.kqgl);
			lc.getName().setText("考勤管理");
			break;
		case "khgl":
			lc.getImg().setImageResource(R.drawable.khgl);
			lc.getName().setText("客户管理");
			break;
		case "shfw":
			lc.getImg().setImageResource(R.drawable.shfw);
			lc.getName().setText("售后服务");
			break;
		case "zdysp":
			lc.getImg().setImageResource(R.drawable.zdysp);
			lc.getName().setText("自定义审批");
			break;
		case "zkgl":
			lc.getImg().setImageResource(R.drawable.zkgl);
			lc.getName().setText("销售账务");
			break;
		case "rzsb":
			lc.getImg().setImageResource(R.drawable.rzsb);
			lc.getName().setText("日志上报");
			break;
		case "yqgl":
			lc.getImg().setImageResource(R.drawable.yqgl);
			lc.getName().setText("论坛交流");
			break;
		case "cpll":
			lc.getImg().setImageResource(R.drawable.cpll);
			lc.getName().setText("产品浏览");
			break;
		case "khgz":
			lc.getImg().setImageResource(R.drawable.khgz);
			lc.getName().setText("客户拜访");
			break;
		case "ggll":
			lc.getImg().setImageResource(R.drawable.ggll);
			lc.getName().setText("公告浏览");
			break;
		case "xwll":
			lc.getImg().setImageResource(R.drawable.xwll);
			lc.getName().setText("新闻浏览");
			break;
		case "cwxx":
			lc.getImg().setImageResource(R.drawable.cwxx);
			lc.getName().setText("财务信息");
			break;
		// The key "zykgl" uses the drawable named zyk rather than one named after the key.
		case "zykgl":
			lc.getImg().setImageResource(R.drawable.zyk);
			lc.getName().setText("资源库");
			break;
		case "bbtj":
			lc.getImg().setImageResource(R.drawable.bbtj);
			lc.getName().setText("报表统计");
			break;
		case "fysq":
			lc.getImg().setImageResource(R.drawable.fysq);
			lc.getName().setText("费用申请");
			break;
		case "fybx":
			lc.getImg().setImageResource(R.drawable.fybx);
			lc.getName().setText("费用报销");
			break;
		case "pzsc":
			lc.getImg().setImageResource(R.drawable.pzsc);
			lc.getName().setText("拍照上传");
			break;
		case "jpgl":
			lc.getImg().setImageResource(R.drawable.jpgl);
			lc.getName().setText("竞品管理");
			break;
		case "kccx":
			lc.getImg().setImageResource(R.drawable.kccx);
			lc.getName().setText("库存查询");
			break;
		}
		return convertView;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Caches a cell's image and label so recycled cells are rebound without findViewById.
	 */
	private static class ListCell {
		private RoundedImageView img;
		private TextView name;

		public TextView getName() {
			return name;
		}

		public RoundedImageView getImg() {
			return img;
		}

		public ListCell(RoundedImageView img, TextView name) {
			this.img = img;
			this.name = name;
		}
	}

}
