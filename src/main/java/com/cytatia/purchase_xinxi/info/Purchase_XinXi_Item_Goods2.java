/*
 * A LinearLayout row showing one material line of a purchase. Either constructor inflates the row
 * layout into the view itself, looks up its labels and fills them from a Purchase_XinXi_Goods.
 * onFinishInflate repeats the lookup when the view is built another way.
 */
package com.cytatia.purchase_xinxi.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvara.R;

/**
 * 采购信息详细中的物料信息
 *
 */
public class Purchase_XinXi_Item_Goods2 extends LinearLayout{
	private Context context;
	private TextView title,name_title , proname,tv_item_danwei,tv_item_bianma;
	private TextView specification, singleprice,singleprice_name, maincount, totalmoney;
	
	public Purchase_XinXi_Item_Goods2(Context context,Purchase_XinXi_Goods purchase_xinxi_info) {
		super(context);
		this.context = context;
		// Attaching to this view means findViewById in init searches the inflated children.
		LayoutInflater.from(context).inflate(R.layout.purchase_xinxi_item_goods3, this, true);
		// init must precede setAllInfo, which writes into the fields init assigns.
		init();
		setAllInfo(purchase_xinxi_info,null);
	}

	public Purchase_XinXi_Item_Goods2(Context context,Purchase_XinXi_Goods purchase_XinXi_Model_Info, String nametitle) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.purchase_xinxi_item_goods3, this, true);
		init();
		setAllInfo(purchase_XinXi_Model_Info,nametitle);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// The null check skips the lookup when a constructor has already done it.
		if(title == null) init();
		
	}
	
	private void init(){

		title = (TextView) findViewById(R.id.title);
		name_title = (TextView) findViewById(R.id.name_title);
		proname = (TextView) findViewById(R.id.tv_item_proname);
		tv_item_bianma = (TextView) findViewById(R.id.tv_item_bianma);
		specification = (TextView) findViewById(R.id.tv_item_specification);
		tv_item_danwei = (TextView) findViewById(R.id.tv_item_danwei);
		singleprice = (TextView) findViewById(R.id.tv_item_singleprice);
		singleprice_name = (TextView) findViewById(R.id.tv_item_singleprice_name);
		maincount = (TextView) findViewById(R.id.tv_item_maincount);
		totalmoney = (TextView) findViewById(R.id.tv_item_totalmoney);
	}
	
	/**
	 * Copies the goods fields as given and always hides the title; name_title changes only for a
	 * non-null nametitle, so the two-argument constructor leaves its current text.
	 */
	public void setAllInfo(Purchase_XinXi_Goods obj, String nametitle){
		
		proname.setText(obj.getProname());
		tv_item_bianma.setText(obj.getProno());
		specification.setText(obj.getSpecification());
		tv_item_danwei.setText(obj.getMainunitname());
		singleprice.setText(obj.getSingleprice());
		maincount.setText(obj.getProcount());
		totalmoney.setText(obj.getMoney());
		
		title.setVisibility(View.GONE);
		if(nametitle != null){
			name_title.setText(nametitle);
		}
	}
	
	/**
	 * Returns the label that setAllInfo hides, so a caller can change it.
	 */
	public TextView getTitle(){
		return title;
	}
	public void setName_title(String name) {
		name_title.setText(name);
	}
}
