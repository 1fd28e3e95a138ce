/*
 * Collects a new supplier's details from a form and posts them to the server's purchase endpoint
 * as an addSupplier action with a JSON data string. The business owner field is filled from a
 * picker dialog, which also stores the owner's id that is sent with the name. Submitting first
 * checks that supplier name, owner and supplied goods are not empty, and the server's reply
 * decides which message dialog appears. Confirming a success dialog posts a "refresh1" event,
 * clears the form and calls the host activity's setCurrentItem.
 */
package com.cytatia.gongys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cytatia.mydialog.GongYS_Saler_Dialog;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONObject;

public class GongYS_Frame_Two extends Fragment {
	@ViewInject(R.id.edt_gong_yishang_mingc)
	private EditText edt_gong_yishang_mingc;
	@ViewInject(R.id.edt_lianxiren)
	private EditText edt_lianxiren;
	@ViewInject(R.id.edt_dianhua)
	private EditText edt_dianhua;
	@ViewInject(R.id.edt_yewu_fuzeren)
	private TextView edt_yewu_fuzeren;
	@ViewInject(R.id.edt_kaihu_hang)
	private EditText edt_kaihu_hang;
	@ViewInject(R.id.edt_kaipiao_mingcheng)
	private EditText edt_kaipiao_mingcheng;
	@ViewInject(R.id.edt_chuqi_yue)
	private EditText edt_chuqi_yue;
	@ViewInject(R.id.edt_zhanghao)
	private EditText edt_zhanghao;
	@ViewInject(R.id.edt_dizhi)
	private EditText edt_dizhi;
	@ViewInject(R.id.edt_suo_gongcp)
	private EditText edt_suo_gongcp;
	@ViewInject(R.id.edt_qiye_gaikuang)
	private EditText edt_qiye_gaikuang;
	@ViewInject(R.id.edt_beizhu)
	private EditText edt_beizhu;
	@ViewInject(R.id.btn_commit)
	private Button btn_commit;

	private String saler_id;// 业务负责人ID
	/**
	 * The host activity, set either by the constructor or by onAttach. infoDialog calls
	 * setCurrentItem on it, so it must not be null by then.
	 */
	private GongYingS_Frame_Main context;
	/**
	 * 供应商名称、联系人、电话、业务负责人、开户行、开票名称 、期初应收月
	 * 账号、地址、所供商品、企业概况、备注
	 */
	private String gongYSName, lianxiRen, dianHua, yewuFZR, kaiHuHang, kaipaioName, chuqiYUE, zhangHao, diZhi, suoGongChanPin, qiyeGaiKuang, beiZhu;
	private MaterialDialog alert;

	public GongYS_Frame_Two() {
	}

	public GongYS_Frame_Two(GongYingS_Frame_Main context) {
		this.context = context;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// When the fragment is created through the no-argument constructor, this is the only place
		// the host is assigned.
		if (activity instanceof GongYingS_Frame_Main) {
			context = (GongYingS_Frame_Main) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.gongys_add_fragment, container, false);
		ViewUtils.inject(this, view);
		init(view);
		return view;
	}

	/**
	 * view加载完毕，开始加载
	 * 
	 * @param view
	 */
	private void init(View view) {

		edt_yewu_fuzeren.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker's success callback sets the displayed owner name and saler_id
				// together, so the name shown and the id sent stay paired.
				new GongYS_Saler_Dialog(context, new GongYS_Saler_Dialog.onItemSelectListener() {

					@Override
					public void onSuccess(String cust_id, String cust_name) {
						edt_yewu_fuzeren.setText(cust_name);
						// successAdd clears only the text, so saler_id keeps its last value until
						// another pick.
						saler_id = cust_id;
					}

					// A failed pick is ignored, and the field keeps whatever value it had before.
					@Override
					public void onFail(String result) {

					}
				});
			}
		});

		btn_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every field is read and trimmed before validation, so input made only of spaces
				// counts as empty.
				gongYSName = edt_gong_yishang_mingc.getText().toString().trim();
				lianxiRen = edt_lianxiren.getText().toString().trim();
				dianHua = edt_dianhua.getText().toString().trim();
				yewuFZR = edt_yewu_fuzeren.getText().toString().trim();
				kaiHuHang = edt_kaihu_hang.getText().toString().trim();
				kaipaioName = edt_kaipiao_mingcheng.getText().toString().trim();
				chuqiYUE = edt_chuqi_yue.getText().toString().trim();
				zhangHao = edt_zhanghao.getText().toString().trim();
				diZhi = edt_dizhi.getText().toString().trim();
				suoGongChanPin = edt_suo_gongcp.getText().toString().trim();
				qiyeGaiKuang = edt_qiye_gaikuang.getText().toString().trim();
				beiZhu = edt_beizhu.getText().toString().trim();
				// The checks run in order and stop at the first empty required field, showing one
				// toast per tap. Contact, phone and the other fields may be left empty.
				if (TextUtils.equals("", gongYSName)) {
					Toast.makeText(context, "请填写供应商名称", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.equals("", yewuFZR)) {
					Toast.makeText(context, "请填写业务负责人", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.equals("", suoGongChanPin)) {
					Toast.makeText(context, "请填写业所供产品", Toast.LENGTH_SHORT).show();
				} else {
					addInfo();
				}
			}
		});
	}

	/**
	 * 完成添加，清空输入数据
	 */
	public void successAdd() {
		edt_gong_yishang_mingc.setText("");
		edt_lianxiren.setText("");
		edt_dianhua.setText("");
		edt_yewu_fuzeren.setText("");
		edt_kaihu_hang.setText("");
		edt_kaipiao_mingcheng.setText("");
		edt_chuqi_yue.setText("");
		edt_zhanghao.setText("");
		edt_dizhi.setText("");
		edt_suo_gongcp.setText("");
		edt_qiye_gaikuang.setText("");
		edt_beizhu.setText("");
	}

	/**
	 * 提交增加商户信息
	 */
	public void addInfo() {
		// The modal dialog is dismissed in both callbacks.
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中..."); // 提示对话框
		RequestParams params = new RequestParams();
		params.put("action", "addSupplier");
		JSONObject data = new JSONObject();
		// If no owner was picked, saler_id is null, and JSONObject.put with a null value leaves
		// principalid out of the JSON.
		try {
			data.put("table", "gys");
			data.put("name", gongYSName);
			data.put("linker", lianxiRen);
			data.put("telno", dianHua);
			data.put("principal", yewuFZR);
			data.put("principalid", saler_id);
			data.put("bank", kaiHuHang);
			data.put("invoicename", kaipaioName);
			data.put("firstmoney", chuqiYUE);
			data.put("account", zhangHao);
			data.put("address", diZhi);
			data.put("product", suoGongChanPin);
			data.put("companynote", qiyeGaiKuang);
			data.put("note", beiZhu);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The whole record travels as one form field, "data", next to the action; the table name
		// sits inside the JSON.
		params.put("data", data.toString());
		BaseNet baseNet = new BaseNet(context);
		baseNet.post(Config.getrootpath() + "purchase", params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				String result = Tools.formatString(new String(responseBody));
				// Only a body that reads exactly "true" after Tools.formatString counts as
				// success.
				if ("true".equals(result)) {
					// When Config.usertype is 1, no dialog appears, so the refresh event, form
					// clearing and page switch in infoDialog do not happen.
					if (Config.usertype != 1) {
						infoDialog("添加成功.", true);
					}
				} else {
					infoDialog("添加失败,请稍后再试.", false);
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
	 * 提示信息对话框
	 * 
	 * @param info
	 */
	private void infoDialog(String info, final boolean isCloseWindow) {
		// Each call builds a new dialog and keeps it in alert so that the button listener can
		// dismiss it.
		alert = null;
		alert = new MaterialDialog(context).setTitle("提示").setMessage(info).setPositiveButton("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alert.dismiss();
				if (isCloseWindow) {
					// Any list screen that should reload after an add must subscribe to this exact
					// string. The event is posted before the form is cleared and the page is
					// switched.
					EventBus.getDefault().post("refresh1"); // 添加成功之后发送消息提示刷新列表界面
					successAdd();
					context.setCurrentItem();
				}
			}
		}).setCanceledOnTouchOutside(false);
		alert.show();
	}

}
