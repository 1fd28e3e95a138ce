/*
 * Shows one planned product as a row. It inflates production_jihua_item_goods3 into itself, looks
 * up its TextViews and fills them from a Production_JiHua_Goods. Both constructors run the same
 * sequence: inflate, then init(), then setAllInfo().
 */
package com.cytatia.production_jihua.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvara.R;

public class Production_JiHua_Item_Goods22 extends LinearLayout {
	private TextView name_title;
	private Context context;
	private TextView proname; // 产品名称
	private TextView tv_item_bianma;
	private TextView specification;
	private TextView tv_item_danwei;
	private TextView tv_item_note;
	private TextView singleprice_name;

	private TextView singleprice;
	private TextView maincount;
	private TextView totalmoney;
	private TextView title;

	public Production_JiHua_Item_Goods22(Context context, Production_JiHua_Goods info2) {
		super(context);
		this.context = context;
		// attachToRoot is true, so the layout's views become children of this LinearLayout and are
		// findable in init().
		LayoutInflater.from(context).inflate(R.layout.production_jihua_item_goods3, this, true);
		init();
		setAllInfo(info2, null);
	}

	public Production_JiHua_Item_Goods22(Context context, Production_JiHua_Goods purchase_XinXi_Model_Info, String nametitle) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.production_jihua_item_goods3, this, true);
		init();
		setAllInfo(purchase_XinXi_Model_Info, nametitle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The null check skips the lookups when a constructor has already run init().
		if (title == null) {
			init();
		}
	}

	/**
	 * Must follow inflation; before that every findViewById here returns null and setAllInfo would
	 * throw.
	 */
	private void init() {
		title = (TextView) findViewById(R.id.title);
		name_title = (TextView) findViewById(R.id.name_title);
		proname = (TextView) findViewById(R.id.tv_item_proname);
		tv_item_bianma = (TextView) findViewById(R.id.tv_item_bianma);
		specification = (TextView) findViewById(R.id.tv_item_specification);
		tv_item_danwei = (TextView) findViewById(R.id.tv_item_danwei);
		tv_item_note = (TextView) findViewById(R.id.tv_item_note);
		singleprice = (TextView) findViewById(R.id.tv_item_singleprice);
		singleprice_name = (TextView) findViewById(R.id.tv_item_singleprice_name);
		maincount = (TextView) findViewById(R.id.tv_item_maincount);
		totalmoney = (TextView) findViewById(R.id.tv_item_totalmoney);
	}

	/**
	 * Views are filled by position rather than by name: tv_item_bianma shows the specification,
	 * tv_item_danwei the needed count, and singleprice the free count.
	 */
	public void setAllInfo(Production_JiHua_Goods obj, String nametitle) {
		proname.setText(obj.getProname());
		tv_item_bianma.setText(obj.getSpecification());
		specification.setText(obj.getMainunitname());
		tv_item_danwei.setText(obj.getNeedcount());
		singleprice.setText(obj.getFreecount());
		maincount.setText(obj.getPlancount());
		// isurgent equal to 1 shows "是"; any other value shows "否".
		totalmoney.setText(obj.getIsurgent()==1?"是":"否");
		tv_item_note.setText(obj.getPronote());

		title.setVisibility(GONE);
		// A null nametitle keeps whatever text the layout gives name_title.
		if (nametitle != null) {
			name_title.setText(nametitle);
		}

	}

	// getter setter
	public TextView getTitle() {
		return title;
	}

	/**
	 * Lets a caller relabel the row after construction, for example with a new number.
	 */
	public void setName_title(String nametitle) {
		name_title.setText(nametitle);
	}

}
