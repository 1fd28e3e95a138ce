/*
 * Shows one after-sales record read-only. onCreate takes the serializable "info" extra, init binds
 * the form views and the return button, and setIfo copies four record values into them. init must
 * run before setIfo, because setIfo writes through the view fields it sets. The field names do not
 * match what they display: storagename shows the submit time, proname the question, prono the
 * handling time and specification the handling result.
 */
package com.cytatia.shouhou.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cytatia.production_lingliao.info.Production_LingLiao_SCZ;
import com.cytatia.production_lingliao.info.Production_LingLiao_WC;
import com.cytatia.shouhou.ShouHou_Model_Info;
import com.cytatia.tools.view.EditText_Of_Form;
import com.cytatia.tools.view.TextView_Of_Form;
import com.renvara.BaseActivity;
import com.renvara.R;
import com.yh.materialdesign.dialog.MaterialDialog;

import java.util.ArrayList;

public class ShouHou_info_main_Aty extends BaseActivity {
	private TextView_Of_Form storagename;
	private TextView_Of_Form proname;
	private TextView_Of_Form prono;
	private TextView_Of_Form specification;

	private TextView_Of_Form singleprice;
	private TextView_Of_Form probatch;
	private TextView_Of_Form note1;
	private EditText_Of_Form note;
	private TextView btn_add;
	private LinearLayout ll_btn;

	private Intent intent;
	/**
	 * The record comes from the launching intent and is the only source of displayed text; if the
	 * extra is absent it is null and setIfo throws a NullPointerException.
	 */
	private ShouHou_Model_Info stock_info;

	private LinearLayout goodsroot;
	private ScrollView scrollview1;
	private ArrayList<Production_LingLiao_WC> goods_models;
	private ArrayList<Production_LingLiao_SCZ> goods_models_SCZ;

	private TextView_Of_Form zhudanwei;
	private TextView_Of_Form zhudanweishuliang;

	private TextView_Of_Form totalmoney;
	private TextView_Of_Form producedate;
	private TextView_Of_Form validtime;
	private MaterialDialog alert;
	private Double db_ordercount = 0.0;
	private Double db_ordermoney = 0.0;
	private Double db_returnordermoney = 0.0;
	private String count = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shouhou_info_main);
		intent = getIntent();
		// The cast requires the sender to have put a ShouHou_Model_Info under the key "info"; any
		// other Serializable type there fails with ClassCastException.
		stock_info = (ShouHou_Model_Info) intent.getSerializableExtra("info");
		init();
		setIfo();
	}

	public void init() {
		storagename = (TextView_Of_Form) findViewById(R.id.tv_item_storagename);
		proname = (TextView_Of_Form) findViewById(R.id.tv_item_proname);
		prono = (TextView_Of_Form) findViewById(R.id.tv_item_prono);
		specification = (TextView_Of_Form) findViewById(R.id.tv_item_specification);
		singleprice = (TextView_Of_Form) findViewById(R.id.tv_item_singleprice);
		probatch = (TextView_Of_Form) findViewById(R.id.tv_item_probatch);
		note1 = (TextView_Of_Form) findViewById(R.id.tv_item_note1);
		note = (EditText_Of_Form) findViewById(R.id.tv_item_note);
		goodsroot = (LinearLayout) findViewById(R.id.root);
		ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
		scrollview1 = (ScrollView) findViewById(R.id.scrollview1);
		zhudanwei = (TextView_Of_Form) findViewById(R.id.tv_item_zhudanwei);
		zhudanweishuliang = (TextView_Of_Form) findViewById(R.id.tv_item_zhudanweishuliang);
		totalmoney = (TextView_Of_Form) findViewById(R.id.tv_item_totalmoney);
		producedate = (TextView_Of_Form) findViewById(R.id.tv_item_producedate);
		validtime = (TextView_Of_Form) findViewById(R.id.tv_item_validtime);

		// The return button is looked up directly rather than kept in a field, since it is only
		// needed to attach this finish listener.
		findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Fills only the first four form views; the remaining bound views keep whatever the layout
	 * defines.
	 */
	public void setIfo() {

		storagename.setText(stock_info.getSubmittime());
		proname.setText(stock_info.getQuestion());
		prono.setText(stock_info.getDealtime());
		specification.setText(stock_info.getDealresult());
	}
}
