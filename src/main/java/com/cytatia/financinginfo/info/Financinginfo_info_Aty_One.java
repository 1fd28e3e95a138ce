/*
 * Shows one bank-credit record on a read-only detail screen. onCreate inflates the layout, reads
 * the record from the Intent's "info" extra, binds the views in init and fills them in setIfo.
 * init must run before setIfo, because setIfo writes into the views that init looks up. The return
 * button closes the screen.
 */
package com.cytatia.financinginfo.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytatia.financinginfo.FinancingInfo_Model_Info_One;
import com.renvara.BaseActivity;
import com.renvara.R;

/**金融信息银行详情 银行信贷
 */
public class Financinginfo_info_Aty_One extends BaseActivity {

	private TextView bankname;
	private TextView openingbank;
	private TextView openname;
	private TextView cardno;
	private TextView balance,note,io_money_type,io_money,io_time,caozuo_time;
	private FinancingInfo_Model_Info_One financingInfo_Model_Info;
	private Intent intent;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.financinginfo_info_main_one);
		intent=getIntent();
		// The extra must be a FinancingInfo_Model_Info_One, or the cast throws ClassCastException.
		// If the extra is missing, the field stays null and setIfo throws NullPointerException.
		financingInfo_Model_Info= (FinancingInfo_Model_Info_One) intent.getSerializableExtra("info");
		init();
		setIfo();
	}
	
	public void init(){
		bankname=(TextView) findViewById(R.id.tv_item_bankname);
		openingbank=(TextView) findViewById(R.id.tv_item_openingbank);
		openname=(TextView) findViewById(R.id.tv_item_openname);
		cardno=(TextView) findViewById(R.id.tv_item_cardno);
		balance=(TextView) findViewById(R.id.money_yue);
		note=(TextView) findViewById(R.id.tv_item_note);
		io_money_type=(TextView) findViewById(R.id.tv_iomoney_type);
		io_money=(TextView) findViewById(R.id.tv_io_money_type);
		io_time=(TextView) findViewById(R.id.tv_item_time);
		caozuo_time=(TextView) findViewById(R.id.tv_item_money_io_time);
		findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * This method, not the view field or id names, decides which getter feeds each view; for
	 * example, the bankname view shows getFirstbill.
	 */
	public void setIfo(){
		bankname.setText(financingInfo_Model_Info.getFirstbill());
		openingbank.setText(financingInfo_Model_Info.getFirstbillno());
		openname.setText(financingInfo_Model_Info.getSpnodename());
		cardno.setText(financingInfo_Model_Info.getSummary());
		balance.setText(financingInfo_Model_Info.getBalance());
		note.setText(financingInfo_Model_Info.getCreator());
		// A null or non-integer ioflag throws NumberFormatException. A flag such as 2 leaves both
		// the label and the amount view as the layout set them.
		int str=Integer.valueOf(financingInfo_Model_Info.getIoflag());
		if(str==0){
			io_money_type.setText("出账金额");
			io_money.setText(financingInfo_Model_Info.getOutmoney());
		}else if(str==1){
			io_money_type.setText("入账金额");
			io_money.setText(financingInfo_Model_Info.getInmoney());
		}
		io_time.setText(financingInfo_Model_Info.getTime());
		caozuo_time.setText(financingInfo_Model_Info.getCreatetime());
	}
}
