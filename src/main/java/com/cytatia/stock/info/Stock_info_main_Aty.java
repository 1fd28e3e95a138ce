/*
 * Shows the details of one stock item passed in by the caller as a Serializable extra under the
 * key "info". onCreate inflates the layout, reads the extra into stock_info, binds the form views
 * in init, then fills them in setIfo, so init must run before setIfo and the extra must be
 * present. Most fields are shown as received; the unit price is reformatted to two decimals and
 * the two dates pass through Tools.getDate.
 */
package com.cytatia.stock.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cytatia.stock.Stock_Model_Info;
import com.cytatia.tools.Tools;
import com.cytatia.tools.view.TextView_Of_Form;
import com.renvara.BaseActivity;
import com.renvara.R;

import java.text.DecimalFormat;

public class Stock_info_main_Aty extends BaseActivity {
	private Intent intent;
	private TextView_Of_Form storagename;//库房名
	private TextView_Of_Form proname;//商品名
	private TextView_Of_Form prono;//商品编码
	private TextView_Of_Form specification;//规格;
	private TextView_Of_Form singleprice;//单价
	private TextView_Of_Form probatch;//批次号
	private TextView_Of_Form zhudanwei;//主单位
	private TextView_Of_Form zhudanweishuliang;//主单位数量
	private TextView_Of_Form fudanwei;//副单位
	private TextView_Of_Form fudanweishuliang;//副单位数量
	private TextView_Of_Form totalmoney;//总金额：
	private TextView_Of_Form producedate;//生产日期：
	private TextView_Of_Form validtime;//有效期：
	private Stock_Model_Info stock_info;//获取的实体类
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		// Must come before init, since findViewById only finds views of the inflated layout.
		setContentView(R.layout.stock_info_main);
		  intent= getIntent();
		  // The key must match the one the sender uses; a missing extra leaves stock_info null and
		  // setIfo would fail on its first getter.
		  stock_info =(Stock_Model_Info) intent.getSerializableExtra("info");
		init();
		setIfo();
	}
	/**
	 * 初始化 findviewId;
	 */
	public void init(){
		storagename = (TextView_Of_Form) findViewById(R.id.tv_item_storagename);
		proname = (TextView_Of_Form) findViewById(R.id.tv_item_proname);
		prono = (TextView_Of_Form) findViewById(R.id.tv_item_prono);
		specification = (TextView_Of_Form) findViewById(R.id.tv_item_specification);
		singleprice = (TextView_Of_Form) findViewById(R.id.tv_item_singleprice);
		probatch = (TextView_Of_Form) findViewById(R.id.tv_item_probatch);
		zhudanwei = (TextView_Of_Form) findViewById(R.id.tv_item_zhudanwei);
		zhudanweishuliang = (TextView_Of_Form) findViewById(R.id.tv_item_zhudanweishuliang);
		fudanwei = (TextView_Of_Form) findViewById(R.id.tv_item_fudanwei);
		fudanweishuliang = (TextView_Of_Form) findViewById(R.id.tv_item_fudanweishuliang);
		totalmoney = (TextView_Of_Form) findViewById(R.id.tv_item_totalmoney);
		producedate = (TextView_Of_Form) findViewById(R.id.tv_item_producedate);
		validtime = (TextView_Of_Form) findViewById(R.id.tv_item_validtime);
		// The return button just closes this screen.
		findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * 给每一项设值。
	 */
	public void setIfo(){
		storagename.setText(stock_info.getStoragename());
		proname.setText(stock_info.getProname());
		prono.setText(stock_info.getProno());
		specification.setText(stock_info.getSpecification());
		// The price arrives as a string; a null or non-numeric value is shown as received.
		String str=stock_info.getSingleprice();//得到单价
		// Starts as the raw value so the null case reaches setText unchanged.
		String singlePriceString = str;
		if (str != null) {
			try {
				Double dou = Double.parseDouble(str);//转换double
				// Forces at least one integer digit and exactly two decimals: "12.5" gives
				// "12.50", ".5" gives "0.50", "3" gives "3.00".
				DecimalFormat df =new DecimalFormat("######0.00");//设置格式
				singlePriceString = df.format(dou);//转换String
			} catch (NumberFormatException e) {
				// Text such as "n/a" cannot be parsed and is kept as it came.
				singlePriceString = str;
			}
		}
		singleprice.setText(singlePriceString);
		probatch.setText(stock_info.getProbatch());
		zhudanwei.setText(stock_info.getZhudanwei());
		zhudanweishuliang.setText(stock_info.getZhudanweishuliang());
		fudanwei.setText(stock_info.getFudanwei());
		fudanweishuliang.setText(stock_info.getFudanweishuliang());
		totalmoney.setText(stock_info.getTotalmoney());
		// Unlike the other fields, both dates go through Tools.getDate rather than being set
		// directly.
		producedate.setText(Tools.getDate(stock_info.getProducedate()));
		validtime.setText(Tools.getDate(stock_info.getValidtime()));
	}
}
