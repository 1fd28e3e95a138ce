/*
 * Binds a list of ShouHou_Model_Info records to ListView rows, each row showing four labelled text
 * fields. Callers fill or empty the backing list through addAll and clear, and both call
 * notifyDataSetChanged so the ListView redraws. getView then reads each record, reuses a row view
 * with a ListCell holder stored in its tag, and writes a fallback text whenever a field is the
 * empty string.
 */
package com.cytatia.shouhou;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvara.R;
import com.yh.materialdesign.dialog.MaterialDialog;

import java.util.ArrayList;

/**
 * Adapter For ListView
 */
public class ShouHou_Adapter_List extends BaseAdapter {
	/**
	 * Backing list for every count and lookup; the two-argument constructor replaces it with the
	 * caller's list object, so addAll and clear then change that caller's list too.
	 */
	private ArrayList<ShouHou_Model_Info> reprt_infos = new ArrayList<ShouHou_Model_Info>();
	private Context context;
	private MaterialDialog alert;

	public ShouHou_Adapter_List(Context context) {
		this.context = context;
	}

	public ShouHou_Adapter_List(Context context, ArrayList<ShouHou_Model_Info> reprt_infos) {
		this.context = context;
		this.reprt_infos = reprt_infos;
	}

	public void addAll(ArrayList<ShouHou_Model_Info> data) {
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
	public ShouHou_Model_Info getItem(int position) {
		return reprt_infos.get(position);
	}

	/**
	 * Ids are just positions, so an id names a different record once items are added or cleared.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ShouHou_Model_Info reprt_info = reprt_infos.get(position);
		// A new row is inflated only when the ListView offers no recycled view; its four text
		// views are looked up once and kept in a ListCell tag, so later calls skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.shouhou_list_liebiao, null);
			convertView.setTag(new ListCell((TextView) convertView.findViewById(R.id.tv_danhao),
					(TextView) convertView.findViewById(R.id.tv_quyu),
					(TextView) convertView.findViewById(R.id.tv_bumen),
					(TextView) convertView.findViewById(R.id.tv_fangshi)));
		}
		ListCell lc = (ListCell) convertView.getTag();
		String s = reprt_info.getIsdeal();
		// The handled flag has its last two characters dropped before parsing, so "1.0" becomes
		// "1" and shows as handled (是), while "0.0" becomes "0" and shows as not handled (否).
		s = s.substring(0, s.length() - 2);
		if ("".equals(s)) {
			lc.getList_item_tv_1().setText("是否处理未知");
		} else if (Integer.parseInt(s) == 0) {
			lc.getList_item_tv_1().setText("是否处理：否");
		} else if (Integer.parseInt(s) == 1) {
			lc.getList_item_tv_1().setText("是否处理：是");
		}
		// The remaining three fields follow one pattern: an empty string shows an "unknown" text,
		// and anything else is shown after its label.
		if ("".equals(reprt_info.getCreator())) {
			lc.getList_item_tv_2().setText("提问人未知");
		} else {
			lc.getList_item_tv_2().setText("提问人：" + reprt_info.getCreator());
		}
		if ("".equals(reprt_info.getSubmittime())) {
			lc.getList_item_tv_3().setText("提问时间未知");
		} else {
			lc.getList_item_tv_3().setText("提问时间：" + reprt_info.getSubmittime());
		}
		if ("".equals(reprt_info.getQuestion())) {
			lc.getList_item_tv_4().setText("问题未知");
		} else {
			lc.getList_item_tv_4().setText("问题：" + reprt_info.getQuestion());
		}
		return convertView;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * View holder kept in each row's tag; getView reads only the first four slots, which are the
	 * ones the constructor receives.
	 */
	private static class ListCell {
		private TextView list_item_tv_1, list_item_tv_2, list_item_tv_3, list_item_tv_4, list_item_tv_5, list_item_tv_6,
				list_item_tv_7, list_item_tv_8;

		public ListCell(TextView list_item_tv_1, TextView list_item_tv_2, TextView list_item_tv_3,
				TextView list_item_tv_4) {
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
