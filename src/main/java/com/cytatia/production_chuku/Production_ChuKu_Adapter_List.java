/*
 * Binds a list of stock-out records to rows and lets the user confirm a stock-out for a row not
 * yet out. getView fills each row's labels, using a placeholder text when a field is empty, and
 * wires the row's button to either a refusal message or a confirmation dialog. Confirming calls
 * ChuKu, which posts outConfirm and, on a "true" reply, swaps the row's two status views and marks
 * the matching record as out before refreshing. Both dialog methods share the single alert field,
 * and each new dialog replaces the reference to the previous one.
 */
package com.cytatia.production_chuku;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.apache.http.Header;

public class Production_ChuKu_Adapter_List extends BaseAdapter {
	private Context context;
	/**
	 * Starts empty so the one-argument constructor and addAll work; the two-argument constructor
	 * replaces it with the caller's own list, which is then shared with the caller, not copied.
	 */
	private ArrayList<Production_ChuKu_Model_Info> reprt_infos = new ArrayList<Production_ChuKu_Model_Info>();
	/**
	 * Holds whichever dialog was shown last; the button handlers dismiss through this field, so
	 * they act on the latest dialog.
	 */
	private MaterialDialog alert;
	
	public Production_ChuKu_Adapter_List(Context context) {
		this.context = context;
	}
	
	public Production_ChuKu_Adapter_List(Context content,ArrayList<Production_ChuKu_Model_Info> infos){
		context = content;
		reprt_infos = infos;
	}
	
	/**
	 * Appends the records and refreshes the rows; a null list throws from ArrayList.addAll.
	 */
	public void addAll(ArrayList<Production_ChuKu_Model_Info> data) {
		reprt_infos.addAll(data);
		notifyDataSetChanged();
	}

	public void clear() {
		reprt_infos.clear();
		notifyDataSetChanged();
	}

	/**
	 * Refreshes the rows without changing the list, e.g. after records were edited in place.
	 */
	public void shuaxin(){
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return reprt_infos.size();
	}

	@Override
	public Production_ChuKu_Model_Info getItem(int position) {
		return reprt_infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list is cleared or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Production_ChuKu_Model_Info reprt_info = (Production_ChuKu_Model_Info) reprt_infos.get(position);
		if (convertView == null) {
			// Rows are inflated once and then reused; the ListCell kept in the tag holds their
			// views so later binds skip findViewById.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.production_chuku_list_liebiao, null);
			// argument order follows the ListCell constructor, not the tv_N numbering
			convertView.setTag(new ListCell(
					(TextView) convertView.findViewById(R.id.tv_danhao),
					(TextView) convertView.findViewById(R.id.tv_zhuangtai),
					(TextView) convertView.findViewById(R.id.tv_quyu),
					(TextView) convertView.findViewById(R.id.tv_bumen),
					(TextView) convertView.findViewById(R.id.tv_fangshi),
					(TextView) convertView.findViewById(R.id.tv_chuku),
					(TextView) convertView.findViewById(R.id.tv_chuku1),
					(TextView) convertView.findViewById(R.id.tv_shenpi),
					(TextView) convertView.findViewById(R.id.tv_riqi),
					(TextView) convertView.findViewById(R.id.tv_shijian)
					));
		}
		// As a result tv_7, the clickable button, is tv_zhuangtai; tv_8 and tv_8_1 are tv_chuku
		// and tv_chuku1; tv_5 and tv_6 are tv_riqi and tv_shijian.
		final ListCell lc = (ListCell) convertView.getTag();
		lc.getList_item_tv_1().setText("出库单号："+reprt_info.getSono());
		// An empty field gets an "unknown" label instead of the prefix with a blank value; a null
		// field falls to the else branch.
		if ("".equals(reprt_info.getBomno())) {
			lc.getList_item_tv_2().setText("领料单号未知");
		}else {
			lc.getList_item_tv_2().setText("领料单号："+reprt_info.getBomno());
		}
		if ("".equals(reprt_info.getPlanno())) {
			lc.getList_item_tv_3().setText("计划单号未知");
		}else {
			lc.getList_item_tv_3().setText("计划单号："+reprt_info.getPlanno());
		}
		if ("".equals(reprt_info.getProname())) {
			lc.getList_item_tv_4().setText("产品名称未知");
		}else {
			lc.getList_item_tv_4().setText("产品名称："+reprt_info.getProname());
		}
		// The value arrives with a two-character numeric suffix that is dropped, e.g. "1.0"
		// becomes "1" and "0.0" becomes "0"; a value shorter than two characters throws, and any
		// result other than "", "1" or "0" leaves tv_8 with whatever text the recycled row already
		// held.
		final String s = reprt_info.getIsstockout().substring(0, reprt_info.getIsstockout().length() - 2);
		if ("".equals(s)) {
			lc.getList_item_tv_8().setText("是否出库未知");
		}else if ("1".equals(s)) {
			lc.getList_item_tv_8().setText("是否出库：是");
		}else if ("0".equals(s)) {
			lc.getList_item_tv_8().setText("是否出库：否");
		}
		if ("".equals(reprt_info.getSpnodename())) {
			lc.getList_item_tv_9().setText("审批状态未知");
		}else {
			lc.getList_item_tv_9().setText("审批状态："+reprt_info.getSpnodename());
		}
		if ("".equals(reprt_info.getCreator())) {
			lc.getList_item_tv_5().setText("创建人未知");
		}else {
			lc.getList_item_tv_5().setText("创建人："+reprt_info.getCreator());
		}
		if ("".equals(reprt_info.getCreatetime())) {
			lc.getList_item_tv_6().setText("创建时间未知");
		}else {
			lc.getList_item_tv_6().setText( "创建时间："+reprt_info.getCreatetime() );
		}
		// s is captured per bind, so a click uses the stock-out state from this row's last
		// getView; a record that ChuKu marks as out is refused only after notifyDataSetChanged
		// rebinds it.
		lc.getList_item_tv_7().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("1".equals(s)) {
					infoDialog("已经出库,不能再次出库.", false);
				}else {
					// tv_8 and tv_8_1 are the two views that ChuKu toggles once the stock-out
					// succeeds.
					infoDialog(v,reprt_info.getId(),lc.getList_item_tv_8(), lc.getList_item_tv_8_1());
				}
				
			}
		});
		return convertView;
	}

	/**
	 * Sends outConfirm for one record. The id loses its last two characters before it is sent,
	 * e.g. "12.0" goes out as "12", while the full id is kept for matching records on success.
	 */
	public  void ChuKu(final String id, final TextView chuku, final TextView chuku1) {
		// Both onSuccess and onFail dismiss this dialog, so neither outcome leaves the spinner on
		// screen.
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		String s = id.substring(0,id.length()-2);
		RequestParams params = new RequestParams();
		params.put("action", "outConfirm");
		params.put("table", "scck");
		params.put("data",  "{\"id\":"+"\""+s+"\""+"}" );
		new BaseNet(context).post( Config.getrootpath()+"prdstockout", params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,	String responseBody) {
				pb.dismiss();
				// The reply is compared as text: "true" means done, "false" is a plain failure,
				// and anything else is shown to the user as the server's message.
				String result = Tools.formatString(new String(responseBody));
				if ("true".equals(result)) {
					// Hides tv_8 and shows tv_8_1 in the views of the row that was clicked.
					chuku.setVisibility(View.GONE);
					chuku1.setVisibility(View.VISIBLE);
					// Marks the record as out too, so a rebind shows it out and its button refuses
					// a second stock-out.
					for (Production_ChuKu_Model_Info info : reprt_infos) {
						// Matching uses the untrimmed id, since only the request payload uses the
						// shortened form.
						if (id.equals(info.getId())) {
							info.setIsstockout("1.0");
						}
					}
					notifyDataSetChanged();
					infoDialog("生成成功.", false);
				}else if ("false".equals(result)) {
					infoDialog("生成失败.", false);
				}else {
					infoDialog(result, false);
				}
			}
			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pb.dismiss();
				infoDialog("服务器连接失败,请稍后再试.", false);
			}
		});
	}
	/**
	 * Asks for confirmation; only the positive button runs ChuKu, after dismissing the dialog, and
	 * a touch outside does not close it.
	 */
	public void infoDialog(final  View item,final String id, final TextView chuku, final TextView chuku1) {
		alert = null;
		alert = new MaterialDialog(context)
		.setTitle("提示")
		.setMessage("确认生成出库单？")
		.setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		})
		.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				ChuKu(id, chuku, chuku1);
			}
		}).setCanceledOnTouchOutside(false);
		alert.show();	
	}
	/**
	 * Shows a message with one OK button. When isCloseWindow is true, OK also posts "refresh1" on
	 * the default EventBus and finishes the context, which must then be an Activity or the cast
	 * throws. Every call in this class passes false.
	 */
	private void infoDialog(String info, final boolean isCloseWindow) {
		alert = null;
		alert = new MaterialDialog(context)
		.setTitle("提示")
		.setMessage(info)
		.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				if (isCloseWindow) {
					EventBus.getDefault().post("refresh1");
					((Activity) context).finish();
				}
			}
		}).setCanceledOnTouchOutside(false);
		alert.show();
	}
	
	public Context getContext() {
		return context;
	}

	/**
	 * Holds one row's ten views, fixed when the row is first inflated.
	 */
	private static class ListCell {
		private TextView list_item_tv_1, list_item_tv_2, list_item_tv_3, list_item_tv_4, list_item_tv_5,list_item_tv_6, list_item_tv_7,list_item_tv_8,list_item_tv_8_1,list_item_tv_9;
		/**
		 * The parameters come in the order 1, 7, 2, 3, 4, 8, 8_1, 9, 5, 6, so each arrives by
		 * position and is stored under its own number.
		 */
		public ListCell(TextView tv_1,TextView tv_7, TextView tv_2,TextView tv_3,TextView tv_4,TextView tv_8,TextView tv_8_1,TextView tv_9,TextView tv_5,TextView tv_6) {
			this.list_item_tv_1 = tv_1;
			this.list_item_tv_2 = tv_2;
			this.list_item_tv_3 = tv_3;
			this.list_item_tv_4 = tv_4;
			this.list_item_tv_5 = tv_5;
			this.list_item_tv_6 = tv_6;
			this.list_item_tv_7 = tv_7;
			this.list_item_tv_8 = tv_8;
			this.list_item_tv_8_1 = tv_8_1;
			this.list_item_tv_9 = tv_9;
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

		public TextView getList_item_tv_8_1() {
			return list_item_tv_8_1;
		}

		public void setList_item_tv_8_1(TextView list_item_tv_8_1) {
			this.list_item_tv_8_1 = list_item_tv_8_1;
		}

		public TextView getList_item_tv_9() {
			return list_item_tv_9;
		}

		public void setList_item_tv_9(TextView list_item_tv_9) {
			this.list_item_tv_9 = list_item_tv_9;
		}
		
	}
}
