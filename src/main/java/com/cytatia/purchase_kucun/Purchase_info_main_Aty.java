/*
 * Shows the details of one stock record passed in the launching Intent. onCreate reads the
 * Purchase_Model_Info extra, init binds the form fields and the return button, and setIfo formats
 * each value and writes it into its field. The order matters, because setIfo writes into the views
 * that init looks up.
 */
package com.cytatia.purchase_kucun;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cytatia.tools.Tools;
import com.cytatia.tools.view.TextView_Of_Form;
import com.renvara.BaseActivity;
import com.renvara.R;

import java.text.DecimalFormat;

public class Purchase_info_main_Aty extends BaseActivity{
	private Intent intent;
	/**
	 * Read from the extra named info; the screen needs it, because setIfo calls its getters
	 * without a null check.
	 */
	private Purchase_Model_Info stock_info;
    private TextView_Of_Form storagename;
    private TextView_Of_Form proname;
    private TextView_Of_Form prono;
    private TextView_Of_Form specification;
    private TextView_Of_Form probatch;
    private TextView_Of_Form singleprice;
    private TextView_Of_Form zhudanwei;
    private TextView_Of_Form zhudanweishuliang;
    private TextView_Of_Form totalmoney;
	private TextView_Of_Form producedate;
	private TextView_Of_Form validtime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init runs, or findViewById finds none of the fields.
		setContentView(R.layout.purchase_info_main);
		intent = getIntent();
		stock_info  = (Purchase_Model_Info)intent.getSerializableExtra("info");
		init();
		setIfo();
	}
	public void init(){
        storagename = (TextView_Of_Form) findViewById(R.id.tv_item_storagename);
        proname = (TextView_Of_Form) findViewById(R.id.tv_item_proname);
        prono = (TextView_Of_Form) findViewById(R.id.tv_item_prono);
        specification = (TextView_Of_Form) findViewById(R.id.tv_item_specification);
        singleprice = (TextView_Of_Form) findViewById(R.id.tv_item_singleprice);
        probatch = (TextView_Of_Form) findViewById(R.id.tv_item_probatch);
        zhudanwei = (TextView_Of_Form) findViewById(R.id.tv_item_zhudanwei);
        zhudanweishuliang = (TextView_Of_Form) findViewById(R.id.tv_item_zhudanweishuliang);
        totalmoney = (TextView_Of_Form) findViewById(R.id.tv_item_totalmoney);
		producedate = (TextView_Of_Form) findViewById(R.id.tv_item_producedate);
		validtime = (TextView_Of_Form) findViewById(R.id.tv_item_validtime);

        // The return button only closes this screen.
        findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
	}
	
	public void setIfo(){
        storagename.setText(stock_info.getStoragename());
        proname.setText(stock_info.getProname());
        prono.setText(stock_info.getProno());
        specification.setText(stock_info.getSpecification());
		String singlePrice = stock_info.getSingleprice();
		// Example: a singleprice of 12.5 is shown as 12.50, while a value that is not a number
		// throws NumberFormatException out of onCreate.
		Double singlePriceNum =Double.parseDouble(singlePrice);
		DecimalFormat df = new DecimalFormat("######0.00");
		String singlePriceString = df.format(singlePriceNum);
		singleprice.setText(singlePriceString);
        probatch.setText(stock_info.getProbatch());
        // The two main-unit fields are filled from prounitname and totalcount.
        zhudanwei.setText(stock_info.getProunitname());
        zhudanweishuliang.setText(stock_info.getTotalcount());
        // Example: a totalmoney of 3 is shown as 3.00.
        totalmoney.setText(String.format("%.2f", Float.parseFloat(stock_info.getTotalmoney())));
		// Both dates go through Tools.getDate before they are shown.
		producedate.setText(Tools.getDate(stock_info.getProducedate()));
		validtime.setText(Tools.getDate(stock_info.getValidtime()));
	}
}
