/*
 * Adapts a list of reimbursement records into ListView rows. The adapter owns reprt_infos, and
 * addAll and clear change it and then notify the view so it redraws. getView inflates a row layout
 * only when no recycled view is given, caches the row's TextViews in a ListCell stored as the
 * view's tag, and fills them from the record at that position. Empty string fields are shown as
 * fixed "unknown" texts instead of a blank label.
 */
package com.cytatia.costapply.fybx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;

public class Fybx_Adapter_List extends BaseAdapter{
	
	/**
	 * This starts as the adapter's own empty list; the second constructor swaps in the caller's
	 * list object.
	 */
	private ArrayList<Fybx_Model_Info> reprt_infos = new ArrayList<Fybx_Model_Info>();

	private Context context;

	public Fybx_Adapter_List(Context context) {
		this.context = context;
	}
	
	public Fybx_Adapter_List(Context context,ArrayList<Fybx_Model_Info> reprt_infos) {
		this.context = context;
		// The passed list itself is kept, not copied, so later changes the caller makes to it show
		// up after the next notify.
		this.reprt_infos=reprt_infos;
	}
	
	/*
	 * 添加和删除
	 */
	public void addAll(ArrayList<Fybx_Model_Info> data){
		// The new items go after the existing ones, and notifying afterwards makes the ListView
		// re-query getCount and getView.
		reprt_infos.addAll(data);
		notifyDataSetChanged();
	}
	
	public void clear(){
		reprt_infos.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return reprt_infos.size();
	}

	@Override
	public Fybx_Model_Info getItem(int position) {
		return reprt_infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not stay with a record when items are cleared or
		// reordered.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Fybx_Model_Info reprt_info = reprt_infos.get(position);
		ListCell lc = null;
		// Recycled views already carry a ListCell tag, so inflating and the findViewById lookups
		// happen only for new rows.
		if(convertView == null){
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.fybx_list_liebiao, null);
			lc = new ListCell(
					(TextView)convertView.findViewById(R.id.tv_danhao),
					(TextView)convertView.findViewById(R.id.tv_zhuangtai),
					(TextView)convertView.findViewById(R.id.tv_quyu),
					(TextView)convertView.findViewById(R.id.tv_bumen),
					(TextView)convertView.findViewById(R.id.tv_fangshi),
					(TextView)convertView.findViewById(R.id.tv_riqi),
					(TextView)convertView.findViewById(R.id.tv_shijian),
					(TextView)convertView.findViewById(R.id.tv_yuan)
			);
			convertView.setTag(lc);
		}
		// The holder is read back from the tag for both fresh and recycled rows, so the code below
		// handles both the same way.
		lc = (ListCell) convertView.getTag();
		
		lc.getList_item_tv_1().setText("报销编号："+reprt_info.getReimno());
		
		lc.getList_item_tv_2().setText(reprt_info.getSpnodename());
		
		// "".equals(...) is false for null, so a null applyer goes to the else branch and is
		// concatenated as the text "null".
		if("".equals(reprt_info.getApplyer())){
			lc.getList_item_tv_3().setText("报销人未知");
		}else{
			lc.getList_item_tv_3().setText("报销人："+reprt_info.getApplyer());
		}
		if("".equals(reprt_info.getApplymoney())){
			lc.getList_item_tv_4().setText("报销金额未知");
		}else{
			lc.getList_item_tv_4().setText("报销金额："+reprt_info.getApplymoney());
		}
		
		// Only "", "0" and "1" set this label; for any other value no branch writes it, and the
		// row keeps whatever text the view already had.
		if("".equals(reprt_info.getIsreim())) {
			lc.getList_item_tv_5().setText("是否发放未知");
		}else if(reprt_info.getIsreim().equals("0")) {
			lc.getList_item_tv_5().setText("是否发放：否");
		}else if(reprt_info.getIsreim().equals("1")){
			lc.getList_item_tv_5().setText("是否发放：是");
		}
		
		if("".equals(reprt_info.getApplytime())){
			lc.getList_item_tv_6().setText("报销时间未知");
		}else{
			lc.getList_item_tv_6().setText("报销时间："+reprt_info.getApplytime());
		}
		
		// The category goes to the eighth view; the seventh, bound to tv_shijian, is never written
		// by getView.
		if("".equals(reprt_info.getTongji())) {
			lc.getList_item_tv_8().setText("报销分类未知");
		}else {
			lc.getList_item_tv_8().setText("报销分类："+reprt_info.getTongji());
		}
		
		return convertView;
	}

	public Context getContext() {
		return context;
	}

	/*
	 * 	View的组件
	 */
	private static class ListCell{
		private TextView list_item_tv_1;//报销编号
		private TextView list_item_tv_2;//提交状态
		private TextView list_item_tv_3;//报销人
		private TextView list_item_tv_4;//金额
		private TextView list_item_tv_5;//是否发放
		private TextView list_item_tv_6;//时间
		private TextView list_item_tv_7;
		private TextView list_item_tv_8;//分类

		public ListCell(TextView list_item_tv_1, TextView list_item_tv_2,
				TextView list_item_tv_3, TextView list_item_tv_4,TextView list_item_tv_5,
				TextView list_item_tv_6,TextView list_item_tv_7,TextView list_item_tv_8) {
			this.list_item_tv_1 = list_item_tv_1;
			this.list_item_tv_2 = list_item_tv_2;
			this.list_item_tv_3 = list_item_tv_3;
			this.list_item_tv_4 = list_item_tv_4;
			this.list_item_tv_5 = list_item_tv_5;
			this.list_item_tv_6 = list_item_tv_6;
			this.list_item_tv_7 = list_item_tv_7;
			this.list_item_tv_8 = list_item_tv_8;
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
		
		
		
	}
}
