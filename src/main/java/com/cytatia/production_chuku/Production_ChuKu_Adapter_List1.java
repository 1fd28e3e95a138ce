/*
 * Binds a list of stock-out records to ListView rows and lets the user confirm one record as
 * stocked out on the server. getView fills each row through a ListCell holder kept in the row's
 * tag, and shows an "unknown" label for any field that is an empty string. The confirmation dialog
 * from infoDialog(View, String) calls ChuKu, which posts the id to the prdstockout endpoint. On a
 * "true" reply, ChuKu flags the matching record in memory and redraws the list. Both dialogs are
 * stored in the shared alert field, so their button listeners can reach them to dismiss them.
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

public class Production_ChuKu_Adapter_List1 extends BaseAdapter {
	private ArrayList<Production_ChuKu_Model_Info> reprt_infos = new ArrayList<Production_ChuKu_Model_Info>();
	private Context context;
	/**
	 * Holder of the row most recently bound in getView.
	 */
	private ListCell lc;
	// 提示框
	private MaterialDialog alert;

	public Production_ChuKu_Adapter_List1(Context context,
			ArrayList<Production_ChuKu_Model_Info> reprt_infos) {
		this.context = context;
		// Keeps the caller's list object itself, so addAll and clear also change the list the
		// caller holds.
		this.reprt_infos = reprt_infos;
	}

	/**
	 * Starts with the empty list created at the field, to be filled later through addAll.
	 */
	public Production_ChuKu_Adapter_List1(Context context) {
		this.context = context;
	}

	/**
	 * 增加数据
	 * 
	 * @param data
	 */
	public void addAll(ArrayList<Production_ChuKu_Model_Info> data) {
		reprt_infos.addAll(data);
		// notifyDataSetChanged makes the ListView call getCount and getView again, so the appended
		// rows appear.
		notifyDataSetChanged();
	}

	/**
	 * 清空数据
	 */
	public void clear() {
		reprt_infos.clear();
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
		// The position doubles as the id, so a record's id shifts whenever rows before it are
		// added or cleared.
		return position;
	}

	/**
	 * @param position 第几项
	 * @param convertView 条目view，view复用
	 * @param parent 整个listView
	 * @return 更新之后的view--条目视图
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		Production_ChuKu_Model_Info reprt_info = reprt_infos.get(position);
		// Only a fresh row is inflated and given a holder; a recycled convertView already carries
		// its ListCell in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.production_chuku_list_liebiao, null);
			// ListCell's constructor takes its parameters in a different order than its field
			// names suggest, so tv_1 is danhao, tv_7 zhuangtai, tv_2 quyu, tv_3 bumen, tv_4
			// fangshi, tv_8 chuku, tv_9 shenpi, tv_5 riqi and tv_6 shijian; the getters below
			// address those views.
			convertView.setTag(new ListCell((TextView) convertView
							.findViewById(R.id.tv_danhao),
					(TextView) convertView.findViewById(R.id.tv_zhuangtai),
					(TextView) convertView.findViewById(R.id.tv_quyu),
					(TextView) convertView.findViewById(R.id.tv_bumen),
					(TextView) convertView.findViewById(R.id.tv_fangshi),
					(TextView) convertView.findViewById(R.id.tv_chuku),
					(TextView) convertView.findViewById(R.id.tv_shenpi),
					(TextView) convertView.findViewById(R.id.tv_riqi),
					(TextView) convertView.findViewById(R.id.tv_shijian)));
		}
			
		lc = (ListCell) convertView.getTag();
		lc.getList_item_tv_1().setText("出库单号："+reprt_info.getSono());
		// Only an empty string counts as unknown; a null value goes to the else branch, where
		// string concatenation shows it as "null".
		if (("").equals(reprt_info.getBomno())) {
			lc.getList_item_tv_2().setText("领料单号未知");
		}else{
			lc.getList_item_tv_2().setText("领料单号："+reprt_info.getBomno());
		}
		if (("").equals(reprt_info.getPlanno())) {
			lc.getList_item_tv_3().setText("计划单号未知");
		}else{
			lc.getList_item_tv_3().setText("计划单号："+reprt_info.getPlanno());
		}
		if (("").equals(reprt_info.getProname())) {
			lc.getList_item_tv_4().setText("产品名称未知");
		}else{
			lc.getList_item_tv_4().setText("产品名称："+reprt_info.getProname());
		}

		// Cuts the last two characters, so "1.0" becomes "1" and "0.0" becomes "0"; the value must
		// be non-null and at least two characters long or substring throws.
		String len = reprt_info.getIsstockout().substring(0, (reprt_info.getIsstockout().length()-2));
		if (("").equals(len)) {
			lc.getList_item_tv_8().setText("是否出库未知");
		}else if(("1").equals(len)){
			lc.getList_item_tv_8().setText("是否出库：是");
		}else if(("0").equals(len)){
			lc.getList_item_tv_8().setText("是否出库：否");
		}

		if (("").equals(reprt_info.getSpnodename())) {
			lc.getList_item_tv_9().setText("审批状态未知");
		}else{
			lc.getList_item_tv_9().setText("审批状态："+reprt_info.getSpnodename());
		}
		if (("").equals(reprt_info.getCreator())) {
			lc.getList_item_tv_5().setText("创建人未知");
		}else{
			lc.getList_item_tv_5().setText("创建人："+reprt_info.getCreator());
		}
		if (("").equals(reprt_info.getCreatetime())) {
			lc.getList_item_tv_6().setText("创建时间未知");
		}else{
			lc.getList_item_tv_6().setText("创建时间："+reprt_info.getCreatetime());
		}
		// tv_7 holds the tv_zhuangtai view, hidden on every bind so recycled rows stay hidden as
		// well.
		lc.getList_item_tv_7().setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Sends the out-confirmation for one record while a progress dialog is shown; both callbacks
	 * dismiss that dialog before reporting the outcome in an info dialog.
	 */
	public void ChuKu(final String id){
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		// Drops the last two characters, so an id such as "12.0" is sent as "12"; the id must be
		// at least two characters long.
		String Sid = id.substring(0, id.length() - 2);
		RequestParams params = new RequestParams();
		params.put("action", "outConfirm");
		params.put("table", "scck");
		// The JSON body is built by concatenation, giving {"id":"12"} for the example above.
		params.put("data", "{\"id\":\""+Sid+"\"}");
		BaseNet network = new BaseNet(context);
		network.post((Config.getrootpath()+"prdstockout"), params,
				new BaseNet.ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseBody) {
				pb.dismiss();
				// The reply passes through Tools.formatString before the comparison; a reply other
				// than "true" or "false" is shown to the user verbatim.
				String cont = Tools.formatString(new String(responseBody));
				if ("true".equals(cont)) {
					// Marks the record whose id was sent as out, then asks the list to refresh. The
					// refresh rebinds every visible row from the model data.
					for (Production_ChuKu_Model_Info info : reprt_infos) {
						// Matching uses the untrimmed id passed in, not the shortened Sid, and
						// "1.0" trims back to "1" in getView, so the row then shows the
						// stocked-out text.
						if (id.equals(info.getId())) {
							info.setIsstockout("1.0");
						}
					}
					notifyDataSetChanged();
					infoDialog("生成成功.", false);
				}else if ("false".equals(cont)) {
					infoDialog("生成失败.", false);
				} else{
					infoDialog(cont, false);
				}
			}

			@Override
			public void onFail(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				pb.dismiss();
				infoDialog("服务器连接失败,请稍后再试.", false);
			}
		});
	}
	/**
	 * Shows a two-button prompt; only the positive button goes on to ChuKu with the given id.
	 */
	public void infoDialog(View item, final String id) {
		alert = null;
		// The dialog goes into the field because the button listeners are created before the
		// dialog exists and need the field to reach it.
		alert = new MaterialDialog(context).setTitle("提示")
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
						ChuKu(id);
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}
	/**
	 * Shows a one-button message; when isCloseWindow is true, the button also posts "refresh1" on
	 * EventBus and finishes the host, which then requires context to be an Activity. Each call in
	 * this class passes false.
	 */
	private void infoDialog(String info, final boolean isCloseWindow) {
		alert = null;
		alert = new MaterialDialog(context).setTitle("提示").setMessage(info)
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
	 * ViewHolder作用是提高效率，将搞成对view保存
	 */
	private static class ListCell {
		private TextView list_item_tv_1;
		private TextView list_item_tv_2;
		private TextView list_item_tv_3;
		private TextView list_item_tv_4;
		private TextView list_item_tv_5;
		private TextView list_item_tv_6;
		private TextView list_item_tv_7;
		private TextView list_item_tv_8;
		private TextView list_item_tv_9;

		public ListCell(TextView list_item_tv_1, TextView list_item_tv_7,
				TextView list_item_tv_2, TextView list_item_tv_3,
				TextView list_item_tv_4, TextView list_item_tv_8,
				TextView list_item_tv_9, TextView list_item_tv_5,
				TextView list_item_tv_6) {
			this.list_item_tv_1 = list_item_tv_1;
			this.list_item_tv_2 = list_item_tv_2;
			this.list_item_tv_3 = list_item_tv_3;
			this.list_item_tv_4 = list_item_tv_4;
			this.list_item_tv_5 = list_item_tv_5;
			this.list_item_tv_6 = list_item_tv_6;
			this.list_item_tv_7 = list_item_tv_7;
			this.list_item_tv_8 = list_item_tv_8;
			this.list_item_tv_9 = list_item_tv_9;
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

		public TextView getList_item_tv_9() {
			return list_item_tv_9;
		}

		public void setList_item_tv_9(TextView list_item_tv_9) {
			this.list_item_tv_9 = list_item_tv_9;
		}
	}

}
