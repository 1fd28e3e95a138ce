/*
 * Shows a bank account's name, opening bank, holder, card number, balance and note on a read-only
 * detail screen. onCreate reads the record from the "info" extra, then init binds the views, and
 * setIfo copies each getter into the matching text view. setIfo depends on init having run first.
 */
package com.cytatia.financinginfo.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytatia.financinginfo.FinancingInfo_Model_Info_Three;
import com.renvara.BaseActivity;
import com.renvara.R;

public class Financinginfo_info_Aty_Three extends BaseActivity {

	private TextView bankname;
	private TextView openingbank;
	private TextView openname;
	private TextView cardno;
	private TextView balance, note;
	private Intent intent;
	private FinancingInfo_Model_Info_Three financingInfo_Model_Info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.financinginfo_info_main);
		intent = getIntent();
		// The cast requires the extra to be a FinancingInfo_Model_Info_Three. If the extra is
		// absent, the field stays null and setIfo fails on its first getter call.
		financingInfo_Model_Info = (FinancingInfo_Model_Info_Three) intent
				.getSerializableExtra("info");
		init();
		setIfo();
	}

	public void init() {
		bankname = (TextView) findViewById(R.id.tv_item_bankname);
		openingbank = (TextView) findViewById(R.id.tv_item_openingbank);
		openname = (TextView) findViewById(R.id.tv_item_openname);
		cardno = (TextView) findViewById(R.id.tv_item_cardno);
		balance = (TextView) findViewById(R.id.tv_item_balance);
		note = (TextView) findViewById(R.id.tv_item_note);
		// Finishing the activity returns the user to the screen beneath it in the back stack.
		findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void setIfo() {
		bankname.setText(financingInfo_Model_Info.getBankname());
		openingbank.setText(financingInfo_Model_Info.getOpeningbank());
		openname.setText(financingInfo_Model_Info.getOpenname());
		cardno.setText(financingInfo_Model_Info.getCardno());
		balance.setText(financingInfo_Model_Info.getBalance());
		note.setText(financingInfo_Model_Info.getNote());
	}
}
