/*
 * Shows one industry bank-ledger entry from a FinancingInfo_Model_Info_Two. onCreate reads the
 * record from the Intent's "info" extra, init binds the views and the return button, and setIfo
 * copies the record into them, so init must run before setIfo. The ioflag value chooses whether
 * the outgoing or the incoming amount appears under one shared label and amount view.
 */
package com.cytatia.financinginfo.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytatia.financinginfo.FinancingInfo_Model_Info_Two;
import com.renvara.BaseActivity;
import com.renvara.R;

/**金融信息银行详情 实业银行
 */
public class Financinginfo_info_Aty_Two extends BaseActivity {

	private TextView bankname;
	private TextView openingbank;
	private TextView openname;
	private TextView cardno;
	private TextView balance, note, io_money_type, io_money;
	private TextView io_time, money_yue;
	private TextView caozuo_person, caozuo_time;
	private FinancingInfo_Model_Info_Two financingInfo_Model_Info;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.financinginfo_info_main_two);
		intent = getIntent();
		financingInfo_Model_Info = (FinancingInfo_Model_Info_Two) intent
				.getSerializableExtra("info");
		init();
		setIfo();
	}

	/**
	 * The ids bound here differ from the field names; for example, openname is bound to
	 * tv_item_bankname. setIfo alone decides each view's content, so change what a view displays
	 * by editing setIfo, not the ids.
	 */
	public void init() {
		bankname = (TextView) findViewById(R.id.tv_bank_name);
		openingbank = (TextView) findViewById(R.id.tv_bank_person_name);
		openname = (TextView) findViewById(R.id.tv_item_bankname);
		cardno = (TextView) findViewById(R.id.tv_item_openingbank);
		balance = (TextView) findViewById(R.id.tv_item_openname);
		note = (TextView) findViewById(R.id.tv_item_cardno);
		io_money_type = (TextView) findViewById(R.id.tv_iomoney_type);
		io_money = (TextView) findViewById(R.id.tv_io_money_type);
		io_time = (TextView) findViewById(R.id.tv_item_time);
		caozuo_person = (TextView) findViewById(R.id.tv_item_note);
		caozuo_time = (TextView) findViewById(R.id.tv_iomoney_person_time);
		money_yue = (TextView) findViewById(R.id.money_yue);
		findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void setIfo() {

		bankname.setText(financingInfo_Model_Info.getBankname());
		openingbank.setText(financingInfo_Model_Info.getOpenname());
		openname.setText(financingInfo_Model_Info.getFirstbill());
		cardno.setText(financingInfo_Model_Info.getFirstbillno());
		balance.setText(financingInfo_Model_Info.getSpnodename());
		note.setText(financingInfo_Model_Info.getSummary());
		// A null or non-numeric ioflag throws NumberFormatException and stops the screen. A value
		// of 0 shows outmoney under 出账金额, and 1 shows inmoney under 入账金额. Any other integer leaves
		// both views as the layout set them.
		int str = Integer.valueOf(financingInfo_Model_Info.getIoflag());
		if (str == 0) {
			io_money_type.setText("出账金额");
			io_money.setText(financingInfo_Model_Info.getOutmoney());
		} else if (str == 1) {
			io_money_type.setText("入账金额");
			io_money.setText(financingInfo_Model_Info.getInmoney());
		}
		io_time.setText(financingInfo_Model_Info.getTime());
		caozuo_person.setText(financingInfo_Model_Info.getCreator());
		caozuo_time.setText(financingInfo_Model_Info.getCreatetime());
		// The record's balance goes to the money_yue view, while the view field named balance gets
		// getSpnodename above.
		money_yue.setText(financingInfo_Model_Info.getBalance());
	}

}
