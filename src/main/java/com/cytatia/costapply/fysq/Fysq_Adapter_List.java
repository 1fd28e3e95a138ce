/*
 * Feeds a list of cost applications to a ListView, one row per Fysq_Model_Info. addAll and clear
 * change the backing list and then call notifyDataSetChanged so the list redraws. getView inflates
 * the row layout only when no recycled view is offered and keeps its TextViews in a ListCell tag.
 * It then writes each field behind a label, using an "unknown" text in place of an empty one.
 */
package com.cytatia.costapply.fysq;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;
import com.yh.materialdesign.dialog.MaterialDialog;

import java.util.ArrayList;

/**
 * 费用申请  列表的适配器
 */


public class Fysq_Adapter_List extends BaseAdapter {

	private MaterialDialog alert;
	private Context context;
	/**
	 * Starts empty so the one-argument constructor can take addAll at once.
	 */
	private ArrayList<Fysq_Model_Info> reprt_infos=new ArrayList<Fysq_Model_Info>();

	public Fysq_Adapter_List(Context context) {
		this.context = context;
	}

	public Fysq_Adapter_List(Context context, ArrayList<Fysq_Model_Info> reprt_infos) {
		this.context = context;
		// The adapter keeps the caller's list itself, so addAll and clear change that list too.
		this.reprt_infos = reprt_infos;
	}

	public void addAll(ArrayList<Fysq_Model_Info> data) {
		reprt_infos.addAll(data);
		notifyDataSetChanged();
	}

	public void clear() {
		reprt_infos.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return reprt_infos.size();
	}

	@Override
	public Fysq_Model_Info getItem(int position) {
		return reprt_infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it names a row only until the list changes.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Fysq_Model_Info reprt_info = reprt_infos.get(position);
		if (convertView == null) {
			// Inflated with no parent; the holder is built once for each new view and reused when
			// the list recycles it.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.fysq_list_liebiao, null);
			// Views are passed in constructor order, so tv_danhao to tv_shijian become tv_1 to
			// tv_7: tv_quyu shows the applicant, tv_bumen the type, tv_fangshi the aim, tv_riqi
			// the amount and tv_shijian the time.
			convertView.setTag(new ListCell(
					(TextView) convertView.findViewById(R.id.tv_danhao),
					(TextView) convertView.findViewById(R.id.tv_zhuangtai),
					(TextView) convertView.findViewById(R.id.tv_quyu),
					(TextView) convertView.findViewById(R.id.tv_bumen),
					(TextView) convertView.findViewById(R.id.tv_fangshi),
					(TextView) convertView.findViewById(R.id.tv_riqi),
					(TextView) convertView.findViewById(R.id.tv_shijian),
					(TextView) convertView.findViewById(R.id.tv_shifou_fafang)));
		}
		// Every field is written again below, so a recycled row keeps none of its earlier item's
		// text; the issue flag shows 否 only for exactly "0", and any other value, null or empty
		// included, shows 是.
		ListCell lc = (ListCell) convertView.getTag();
		lc.getList_item_tv_1().setText("申请编号："+reprt_info.getCostno());
		//审批  节点
		lc.getList_item_tv_2().setText(reprt_info.getSpnodename());
		//申请人
		if ("".equals(reprt_info.getApplyer())) {
			// Only an exact empty string picks the unknown text; a null value takes the else
			// branch, which Java prints as the label followed by null.
			lc.getList_item_tv_3().setText("申请人未知");
		} else {
			lc.getList_item_tv_3().setText("上报人：" + reprt_info.getApplyer());
		}
		//费用类型
		if ("".equals(reprt_info.getCosttype())) {
			lc.getList_item_tv_4().setText("申请类型未知");
		} else {
			lc.getList_item_tv_4().setText("申请类型：" + reprt_info.getCosttype());
		}
		//申请目的
		if ("".equals(reprt_info.getApplyaim())) {
			lc.getList_item_tv_5().setText("申请目的未知");
		} else {
			lc.getList_item_tv_5().setText("申请目的：" + reprt_info.getApplyaim());
		}
		//申请金额
		if ("".equals(reprt_info.getApplymoney())) {
			lc.getList_item_tv_6().setText("申请金额未知");
		} else {
			lc.getList_item_tv_6().setText("申请金额：" + reprt_info.getApplymoney());
		}
		//申请时间
		if ("".equals(reprt_info.getApplytime())) {
			lc.getList_item_tv_7().setText("申请时间未知");
		} else {
			lc.getList_item_tv_7().setText("申请时间：" + reprt_info.getApplytime());
		}
		//是否发放
		lc.getTv_shifou_fafang().setText("是否发放：" + (TextUtils.equals("0", reprt_info.getIssue()) ? "否" : "是"));
		return convertView;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Holder kept as the row's tag, so getView looks up each TextView only once per inflated view.
	 */
	private static class ListCell {
		private TextView list_item_tv_1;// 编号
		private TextView list_item_tv_2;// 状态
		private TextView list_item_tv_3;// 申请人
		private TextView list_item_tv_4;// 申请类型
		private TextView list_item_tv_5;// 申请目的
		private TextView list_item_tv_6;// 申请金额
		private TextView list_item_tv_7;// 申请时间
		private TextView list_item_tv_8;
		private TextView tv_shifou_fafang;// 是否发放

		public ListCell(TextView list_item_tv_1, TextView list_item_tv_2, TextView list_item_tv_3,
				TextView list_item_tv_4, TextView list_item_tv_5, TextView list_item_tv_6, TextView list_item_tv_7,
				TextView tv_shifou_fafang) {
			this.list_item_tv_1 = list_item_tv_1;
			this.list_item_tv_2 = list_item_tv_2;
			this.list_item_tv_3 = list_item_tv_3;
			this.list_item_tv_4 = list_item_tv_4;
			this.list_item_tv_5 = list_item_tv_5;
			this.list_item_tv_6 = list_item_tv_6;
			this.list_item_tv_7 = list_item_tv_7;
			this.list_item_tv_8 = list_item_tv_8;
			this.tv_shifou_fafang = tv_shifou_fafang;
		}

		public TextView getList_item_tv_1() {
			return list_item_tv_1;
		}

		public void setList_item_tv_1(TextView list_item_tv_1) {
			this.list_item_tv_1 = list_item_tv_1;
		}

		public TextView getList_item_tv_2() {
			return list_item_tv_2;
		}

		public void setList_item_tv_2(TextView list_item_tv_2) {
			this.list_item_tv_2 = list_item_tv_2;
		}

		public TextView getList_item_tv_3() {
			return list_item_tv_3;
		}

		public void setList_item_tv_3(TextView list_item_tv_3) {
			this.list_item_tv_3 = list_item_tv_3;
		}

		public TextView getList_item_tv_4() {
			return list_item_tv_4;
		}

		public void setList_item_tv_4(TextView list_item_tv_4) {
			this.list_item_tv_4 = list_item_tv_4;
		}

		public TextView getList_item_tv_5() {
			return list_item_tv_5;
		}

		public void setList_item_tv_5(TextView list_item_tv_5) {
			this.list_item_tv_5 = list_item_tv_5;
		}

		public TextView getList_item_tv_6() {
			return list_item_tv_6;
		}

		public void setList_item_tv_6(TextView list_item_tv_6) {
			this.list_item_tv_6 = list_item_tv_6;
		}

		public TextView getList_item_tv_7() {
			return list_item_tv_7;
		}

		public void setList_item_tv_7(TextView list_item_tv_7) {
			this.list_item_tv_7 = list_item_tv_7;
		}

		public TextView getList_item_tv_8() {
			return list_item_tv_8;
		}

		public void setList_item_tv_8(TextView list_item_tv_8) {
			this.list_item_tv_8 = list_item_tv_8;
		}

		public TextView getTv_shifou_fafang() {
			return tv_shifou_fafang;
		}

		public void setTv_shifou_fafang(TextView tv_shifou_fafang) {
			this.tv_shifou_fafang = tv_shifou_fafang;
		}
	}
}
