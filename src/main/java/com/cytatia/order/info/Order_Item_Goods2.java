/*
 * A LinearLayout row that inflates order_item_goods3 into itself and fills its text views from one
 * Order_Model_Goods. Both constructors inflate, look up the child views in init, then call
 * setAllInfo; only the three-argument one supplies a name heading. onFinishInflate runs init only
 * when the views have not been looked up yet.
 */
package com.cytatia.order.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatia.order.Order_Model_Goods;
import com.renvara.R;

public class Order_Item_Goods2 extends LinearLayout {

	private Context context;

	private TextView proname;
	private TextView specification;
	private TextView singleprice;
	private TextView discountprice;
	private TextView maincount;
	private TextView totalmoney;
	private TextView title;
	private TextView name_title;
	private TextView singleprice_name;
	private TextView discountprice_name;

	public Order_Item_Goods2(Context context, Order_Model_Goods info) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.order_item_goods3, this,
				true);
		init();

		setAllInfo(info, null);
	}

	public Order_Item_Goods2(Context context, Order_Model_Goods info,
			String nametitle) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.order_item_goods3, this,
				true);
		init();

		setAllInfo(info, nametitle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The constructors have already run init, so the lookup is skipped for them; title is
		// still null only when init has not run.
		if (title == null) {
			init();
		}
	}

	private void init() {
		title = (TextView) findViewById(R.id.title);
		name_title = (TextView) findViewById(R.id.name_title);
		proname = (TextView) findViewById(R.id.tv_item_proname);
		specification = (TextView) findViewById(R.id.tv_item_specification);
		singleprice = (TextView) findViewById(R.id.tv_item_singleprice);
		singleprice_name = (TextView) findViewById(R.id.tv_item_singleprice_name);
		discountprice = (TextView) findViewById(R.id.tv_item_discountprice);
		discountprice_name = (TextView) findViewById(R.id.tv_item_discountprice_name);
		maincount = (TextView) findViewById(R.id.tv_item_maincount);
		totalmoney = (TextView) findViewById(R.id.tv_item_totalmoney);
	}

	/**
	 * Fills every field from obj and always hides the title view. A null nametitle leaves the name
	 * heading as it was.
	 */
	public void setAllInfo(Order_Model_Goods obj, String nametitle) {
		proname.setText(obj.getProname());
		specification.setText(obj.getSpecification());
		singleprice.setText(obj.getSingleprice() + "");
		// A sale type name ending in the gift suffix is shown inside the unit price label; any
		// other type gets the plain label. getSaletypename must not be null.
		if (obj.getSaletypename().endsWith("赠品")) {
			singleprice_name.setText("【单价 ("
					+ obj.getSaletypename() + ")】");			
		} else {
			singleprice_name.setText("【单价】");
		}
		discountprice.setText(obj.getSaledprice() + "");
		// Count and unit name are joined with no separator, e.g. 3 and "box" give "3box".
		maincount.setText(obj.getMaincount() + "" + obj.getProunitname());
		totalmoney.setText(obj.getSaledmoney());
		title.setVisibility(GONE);

		if(nametitle != null){
			name_title.setText(nametitle);				
		}
	}

	/**
	 * Exposes the title view, which setAllInfo hides, so a caller can show or change it.
	 */
	public TextView getTitle() {
		return title;
	}

	public void setName_title(String nametitle) {
		this.name_title.setText(nametitle);
	}

}
