/*
 * Adapter that feeds a list view with purchase-order summaries, one row per model object in its
 * list. Data arrive through addAll or the list constructor and leave through clear, and both
 * mutators call notifyDataSetChanged so the view redraws. getView reuses recycled rows through a
 * ListCell holder stored as the view's tag. It fills seven text views from the model and uses a
 * fixed "unknown" text in place of any field that is exactly the empty string.
 */
package com.cytatia.purchase_xinxi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;

public class Purchase_XinXi_Adapter_List extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty so the flag constructor gives a usable adapter. The other constructor replaces
	 * it with the caller's own list object, so addAll and clear then change that caller's list as
	 * well.
	 */
	private ArrayList<Purchase_XinXi_Model_Info> reprt_infos = new ArrayList<Purchase_XinXi_Model_Info>();
	private int flag;
	
	
	public Purchase_XinXi_Adapter_List(Context context, int flag) {
		super();
		this.context = context;
		this.flag = flag;
	}
	
	
	public Purchase_XinXi_Adapter_List(Context context,
			ArrayList<Purchase_XinXi_Model_Info> reprt_infos) {
		super();
		this.context = context;
		this.reprt_infos = reprt_infos;
	}

	
	/**
	 * Appends to the end, so passing the same data twice shows duplicate rows; to replace the
	 * content, call clear first.
	 */
	public void addAll(ArrayList<Purchase_XinXi_Model_Info> data) {
		reprt_infos.addAll(data);
		this.notifyDataSetChanged();
	}
	public void clear() {
		reprt_infos.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return reprt_infos.size();
	}

	@Override
	public Purchase_XinXi_Model_Info getItem(int position) {
		return reprt_infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so an id refers to whatever sits at that position after
		// clear or addAll.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListCell lc = null;
		Purchase_XinXi_Model_Info reprt_info = reprt_infos.get(position);
		// Only a freshly inflated view builds a ListCell; a recycled view already carries one in
		// its tag, which avoids repeating the findViewById lookups.
		if(convertView==null){
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.purchase_xinxi_list_liebiao, null);
			
			// Argument order fixes the mapping used below: tv_1 is the order number, tv_2 the
			// status, tv_3 the area, tv_4 the buyer, tv_5 the department, tv_6 the payment type
			// and tv_7 the date.
			convertView.setTag(new ListCell(
					(TextView)convertView.findViewById(R.id.tv_danhao),
					(TextView)convertView.findViewById(R.id.tv_zhuangtai),
					(TextView)convertView.findViewById(R.id.tv_quyu),
					(TextView)convertView.findViewById(R.id.tv_yuan),
					(TextView)convertView.findViewById(R.id.tv_bumen),
					(TextView)convertView.findViewById(R.id.tv_fangshi),
					(TextView)convertView.findViewById(R.id.tv_riqi)
					));
		}
		lc = (ListCell) convertView.getTag();
		lc.getList_item_tv_1().setText("采购单号："+reprt_info.getPurchaseno());
		// Only the exact empty string selects the placeholder. A null field fails "".equals and
		// falls to the else branch, where string concatenation prints the word null after the
		// label.
		if("".equals(reprt_info.getAccountname())){
			lc.getList_item_tv_4().setText("采购员未知");
		}else{
			lc.getList_item_tv_4().setText("    采购员："+reprt_info.getAccountname());
		}
		
		if("".equals(reprt_info.getPlacename())){
			lc.getList_item_tv_3().setText("采购区域未知");
		}else{
			lc.getList_item_tv_3().setText("采购区域："+reprt_info.getPlacename());
		}
		
		if("".equals(reprt_info.getDepartname())){
			lc.getList_item_tv_5().setText("采购部门未知");
		}else{
			lc.getList_item_tv_5().setText("采购部门："+reprt_info.getDepartname());
		} 
		
		if("".equals(reprt_info.getPaytype())){
			lc.getList_item_tv_6().setText("付款方式未知");
		}else{
			lc.getList_item_tv_6().setText("付款方式："+reprt_info.getPaytype());
		} 
		
		if("".equals(reprt_info.getCreatetime())){
			lc.getList_item_tv_7().setText("采购日期未知");
		}else{
			lc.getList_item_tv_7().setText("采购日期："+reprt_info.getCreatetime());
		} 
		// Status is shown as is, with no label and no placeholder for an empty value.
		lc.getList_item_tv_2().setText(reprt_info.getSpnodename());
		return convertView;
	}

	public Context getContext() {
		return context;
	}
	
	/**
	 * View holder kept as each row's tag; getView only reads its fields through the getters.
	 */
	private static class ListCell{
		private TextView list_item_tv_1,list_item_tv_2,list_item_tv_3,list_item_tv_4,
						  list_item_tv_5,list_item_tv_6,list_item_tv_7;

		public ListCell(TextView list_item_tv_1, TextView list_item_tv_2,
				TextView list_item_tv_3, TextView list_item_tv_4,
				TextView list_item_tv_5, TextView list_item_tv_6,
				TextView list_item_tv_7) {
			super();
			this.list_item_tv_1 = list_item_tv_1;
			this.list_item_tv_2 = list_item_tv_2;
			this.list_item_tv_3 = list_item_tv_3;
			this.list_item_tv_4 = list_item_tv_4;
			this.list_item_tv_5 = list_item_tv_5;
			this.list_item_tv_6 = list_item_tv_6;
			this.list_item_tv_7 = list_item_tv_7;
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

	}

	
	
	
}
