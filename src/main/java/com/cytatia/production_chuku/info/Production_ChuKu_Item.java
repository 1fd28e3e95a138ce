/*
 * A horizontal-or-vertical LinearLayout row that inflates production_chuku_item into itself and
 * fills it from one Production_ChuKu_Goods record. Both constructors inflate the layout, bind the
 * views in init, then call setAllInfo. They differ only in the optional name title text. Several
 * views receive fields other than the ones their ids suggest.
 */
package com.cytatia.production_chuku.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvara.R;

public class Production_ChuKu_Item extends LinearLayout {

	private TextView title;
	private Context context;
	private TextView proname;
	private TextView tv_item_bianma;
	private TextView specification;
	private TextView tv_item_danwei;
	private TextView singleprice_name;
	private TextView singleprice;
	private TextView maincount;
	private TextView totalmoney;
	private TextView name_title;

	public Production_ChuKu_Item(Context context, Production_ChuKu_Goods purchase_XinXi_Model_Info, String nametitle) {
		super(context);
		this.context = context;
		// attachToRoot is true, so the inflated children live inside this view and init's
		// findViewById calls can find them; init must run before setAllInfo.
		LayoutInflater.from(context).inflate(R.layout.production_chuku_item,
				this, true);
		init();
		setAllInfo(purchase_XinXi_Model_Info,nametitle);

	}

	public Production_ChuKu_Item(Context context, Production_ChuKu_Goods info) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.production_chuku_item,
				this, true);
		init();
		setAllInfo(info,null);

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Binds the views only if no constructor has bound them yet.
		if (title == null) {
			init();
		}

	}

	private void init() {
		title = (TextView) findViewById(R.id.title);
		name_title=(TextView)findViewById(R.id.name_title);
		proname = (TextView) findViewById(R.id.tv_item_proname);
		tv_item_bianma = (TextView) findViewById(R.id.tv_item_bianma);//编码
		specification = (TextView) findViewById(R.id.tv_item_specification);
		tv_item_danwei = (TextView) findViewById(R.id.tv_item_danwei);//单位
		singleprice_name = (TextView) findViewById(R.id.tv_item_singleprice_name);
		singleprice = (TextView) findViewById(R.id.tv_item_singleprice);
		maincount = (TextView) findViewById(R.id.tv_item_maincount);
		totalmoney = (TextView) findViewById(R.id.tv_item_totalmoney);
	}

	/**
	 * The parameter named title is the goods record, not a view. A null nametitle leaves the
	 * layout's own text in name_title.
	 */
	public void setAllInfo(Production_ChuKu_Goods title,String nametitle) {
		proname.setText(title.getMtname());
		tv_item_bianma.setText(title.getMtsize());
		specification.setText(title.getMtunitname());
		tv_item_danwei.setText(title.getMtneedcount());
		singleprice.setText(title.getStoragename());
		maincount.setText(title.getMtfreecount());
		totalmoney.setText(title.getMtstockcount());
		// The title header is hidden on every row; callers can show it again through getTitle.
		this.title.setVisibility(View.GONE);
		if (nametitle!=null){
			this.name_title.setText(nametitle);
		}

	}

	public TextView getTitle() {
		return title;
	}

	public void setName_title(String nametitle) {
		name_title.setText(nametitle);
	}


}
