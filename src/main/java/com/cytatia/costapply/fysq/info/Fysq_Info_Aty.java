/*
 * Shows one cost application, received as the serializable "info" extra, and the applicant's
 * current debt fetched from the server. The "type" extra, default 0, picks the mode: at 1 the
 * sproot container is shown and an Sp_Main view is added to it, otherwise the container is hidden.
 * onCreate reads the extras, binds the views, fills them from the model and then starts the debt
 * request, whose callback later writes into edt_qian_kuan_jine.
 */
package com.cytatia.costapply.fysq.info;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatia.costapply.fysq.Fysq_Model_Info;
import com.cytatia.sp.Sp_Main;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.BaseActivity;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fysq_Info_Aty extends BaseActivity {

	private TextView tv_item_orderno, tv_item_custname, tv_item_paidtype,
			tv_item_telno, tv_item_receiver, tv_item_receiveaddr,
			tv_item_daidai, tv_item_note,edt_qian_kuan_jine;
	private LinearLayout sproot;
	private Fysq_Model_Info fysq_Model_Info;
	private Intent intent;
	// 0：默认单子，1：待批单子
	private int startAty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fysq_info_aty_main);
		intent = getIntent();
		fysq_Model_Info = (Fysq_Model_Info) intent.getSerializableExtra("info");
		startAty = intent.getIntExtra("type", 0);
		// init must run before setinfo, because setinfo writes into the views init looks up, and
		// both need startAty to have been read already.
		init();
		setinfo();
		getFinancingInfo();
	}

	public void init() {
		tv_item_orderno = (TextView) findViewById(R.id.tv_item_orderno);
		tv_item_custname = (TextView) findViewById(R.id.tv_item_custname);
		tv_item_paidtype = (TextView) findViewById(R.id.tv_item_paidtype);
		tv_item_telno = (TextView) findViewById(R.id.tv_item_telno);
		tv_item_receiver = (TextView) findViewById(R.id.tv_item_receiver);
		tv_item_receiveaddr = (TextView) findViewById(R.id.tv_item_receiveaddr);
		tv_item_daidai = (TextView) findViewById(R.id.tv_item_daidai);
		tv_item_note = (TextView) findViewById(R.id.tv_item_note);
		edt_qian_kuan_jine=(TextView) findViewById(R.id.edt_qian_kuan_jine);
		sproot = (LinearLayout) findViewById(R.id.sproot);
		if (startAty == 1) {
			sproot.setVisibility(View.VISIBLE);
		} else {
			sproot.setVisibility(View.GONE);
		}
	}

	private void setinfo() {
		tv_item_orderno.setText(fysq_Model_Info.getCostno());
		tv_item_custname.setText(fysq_Model_Info.getApplyer());
		tv_item_paidtype.setText(fysq_Model_Info.getCosttype());
		// Each view takes a model field whatever its id says; here the applied amount goes into
		// tv_item_telno, and the next lines follow the same pattern.
		tv_item_telno.setText(fysq_Model_Info.getApplymoney());
		tv_item_receiver.setText(fysq_Model_Info.getApplyaim());
		tv_item_receiveaddr.setText(fysq_Model_Info.getApplytime());
		tv_item_daidai.setText(fysq_Model_Info.getSpnodename());
		tv_item_note.setText(fysq_Model_Info.getNote());
		if (startAty == 1) {
			sproot.addView(new Sp_Main(this, fysq_Model_Info.getId(), "fysq",
					fysq_Model_Info.getSpnodename()));
		}
	}

	/**
	 * Only the return button is handled, and it closes the screen; any other view is ignored.
	 */
	public void btnListener(View v) {
		switch (v.getId()) {
		case R.id.menu_return:
			finish();
			break;
		default:
			break;
		}
	}
	public void getFinancingInfo(){
		// The dialog is captured so that both network callbacks can dismiss it.
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");	
		RequestParams params = new RequestParams();
		params.put("action", "getDebtOfAcc");
		JSONObject info = new JSONObject();
		try {
			// The request is keyed by the applicant's id, not the application's id; if the put
			// fails, an empty object is sent.
			info.put("id", fysq_Model_Info.getApplyerid());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		params.put("params", info.toString());
		BaseNet net = new BaseNet(this);
		net.post(Config.getrootpath()+"financinginfo", params, new BaseNet.ResultListener() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				String str = new String(responseBody);
				str = Tools.formatString(str);
				try {
					// The body must be a JSON array; only the first element's "debt" is shown, so
					// an empty array or a parse error leaves the field as the layout set it.
					JSONArray infos = new JSONArray(str);
					if(infos.length()>0){
						JSONObject obj = infos.getJSONObject(0);
						edt_qian_kuan_jine.setText(obj.getString("debt"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// On failure only the dialog is closed and no message is shown.
				pb.dismiss();
			}
		});
	}
}
