/*
 * Builds one editable goods line of a goods-return form as a LinearLayout that inflates its own
 * layout and binds its fields in init. Tapping the product name opens a product dialog scoped to
 * custid; the chosen product fills the row, supplies the main and second unit choices, and
 * attaches the watchers. Choosing a unit asks the server for that unit's price and writes the
 * response into the price field. The two watchers keep returnmoney equal to quantity times price.
 * getAllInfo checks the row and packs it into a model, while setAllInfo shows a saved record
 * read-only.
 */
package com.cytatia.goodsreturn.add;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatia.mydialog.GoodsReturn_Dialog;
import com.cytatia.mydialog.GoodsReturn_Dialog_Model;
import com.cytatia.mydialog.Search_Defult_Dialog;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.view.EditText_Of_Form;
import com.cytatia.tools.view.TextView_Of_Form;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsReturn_Item_Goods extends LinearLayout{

	private Context context;
	private TextView title, title_num;
	private TextView_Of_Form sendno,specification, prounit;
	private TextView_Of_Form proname, remaincount, returnmoney;
	private EditText_Of_Form singleprice, probatch, procount;
	private String proid, prounitid, saledmoney, totalmoney, returnrate,custid;
	/**
	 * this_remaincount holds the parsed quantity field and this_saledprice the current unit price;
	 * db_saledprice keeps the selected product's sale price as the fallback when the price field
	 * is empty or unparseable.
	 */
	private double this_remaincount, this_saledprice,db_saledprice;
	private int db_remaincount;
	/**
	 * Unit choices for the unit dialog, each a map with "name" and "id" keys; product selection
	 * always fills it with two entries, main unit first.
	 */
	private ArrayList<HashMap<String, String>> pro_units;


	/**
	 * Editable row; custid is stored only to be passed to the product dialog.
	 */
	public GoodsReturn_Item_Goods(Context c,String custid) {
		super(c);
		this.context = c;
		this.custid=custid;
		LayoutInflater.from(c).inflate(R.layout.goodsreturn_item_goods, this,
				true);
		init();
	}

	/**
	 * Display row for an existing record; setAllInfo must come after init because it writes into
	 * the bound views.
	 */
	public GoodsReturn_Item_Goods(Context c, JSONObject info) {
		super(c);
		this.context = c;
		LayoutInflater.from(c).inflate(R.layout.goodsreturn_item_goods, this,
				true);
		init();
		setAllInfo(info);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// A null title means the views are not bound yet, so init is not run a second time when a
		// constructor already ran it.
		if (title == null) {
			init();
		}
	}

	/**
	 * Binds every view, disables the fields that are only shown, and starts with an empty unit
	 * list, so the unit dialog has nothing to list until a product is chosen.
	 */
	private void init() {
		pro_units = new ArrayList<HashMap<String, String>>();
		title = (TextView) this.findViewById(R.id.title);
		title_num = (TextView) this.findViewById(R.id.title_num);
		sendno = (TextView_Of_Form) this.findViewById(R.id.tv_item_sendno);
		sendno.setEnabled(false);
		proname = (TextView_Of_Form) this.findViewById(R.id.tv_item_proname);
		proname.setHintText("请选择产品");
		specification = (TextView_Of_Form) this
				.findViewById(R.id.tv_item_specification);
		specification.setEnabled(false);
		prounit = (TextView_Of_Form) this.findViewById(R.id.tv_item_prounit);
		prounit.setOnClickListener(new btnListener());

		singleprice = (EditText_Of_Form) this
				.findViewById(R.id.tv_item_singleprice);
		probatch = (EditText_Of_Form) this.findViewById(R.id.tv_item_probatch);
		remaincount = (TextView_Of_Form) this
				.findViewById(R.id.tv_item_remaincount);
		remaincount.setEnabled(false);
		procount = (EditText_Of_Form) this.findViewById(R.id.tv_item_procount);
		returnmoney = (TextView_Of_Form) this
				.findViewById(R.id.tv_item_returnmoney);
		returnmoney.setEnabled(false);

		proname.setOnClickListener(new btnListener());
	}

	/**
	 * Both watchers recompute returnmoney from the shared this_remaincount and this_saledprice, so
	 * a change to either field updates the amount.
	 */
	private void addListener() {
		procount.setHelperText("不可为空");
		procount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty or non-numeric quantity counts as 0, so the amount shows 0.00.
				if (procount.getText().toString().length() > 0) {
					try {
						this_remaincount = Double.parseDouble(procount
								.getText().toString());
					} catch (Exception e) {
						this_remaincount = 0;
					}
				} else {
					this_remaincount = 0;
				}
				// For example, quantity "3" and price 12.5 give "37.50".
				DecimalFormat df = new DecimalFormat("0.00");
				returnmoney.setText(df.format(this_remaincount*this_saledprice));
			}
		});
		singleprice.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (singleprice.getText().toString().length() > 0) {
					try {
						this_saledprice = Double.parseDouble(singleprice
								.getText().toString());
					} catch (Exception e) {
						// An unparseable or empty price falls back to the product's sale price,
						// not to 0.
						this_saledprice = db_saledprice;
					}
				} else {
					this_saledprice = db_saledprice;
				}
				DecimalFormat df = new DecimalFormat("0.00");
				returnmoney.setText(df.format(this_remaincount*this_saledprice));
			}
		});
	}

	/**
	 * Sends proid and prounitid to the server and blocks the screen with a progress dialog that is
	 * dismissed on success and on failure. On success the raw response text goes into singleprice,
	 * so the price watcher recomputes the amount.
	 */
	private void getPrice() {
		final ProgressDialog pb = ProgressDialog
				.show(context, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getChangePrice");
		params.put("table", "fhxx");
		// For example, proid 7 and prounitid 2 give {"proid":"7","prounitid":"2"}.
		params.put("params", "{\"proid\":\""+proid+"\",\"prounitid\":\""+prounitid+"\"}");
		BaseNet bn = new BaseNet(context);
		bn.post(Config.getrootpath() + "goodsreturn?action=getChangePrice&table=fhxx",
				params, new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						singleprice.setText(responseBody);
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						pb.dismiss();
					}
				});
	}

	/**
	 * Dispatches on the clicked view's id; the product name and unit fields share this listener.
	 */
	private class btnListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_item_proname:
				new GoodsReturn_Dialog(context, custid,
						new GoodsReturn_Dialog.onItemSelectListener() {
							public void onSuccess(GoodsReturn_Dialog_Model item) {
								// A new list on each selection, so units of a previously chosen
								// product are dropped.
								pro_units = new ArrayList<HashMap<String, String>>();
								HashMap<String, String> main_unit = new HashMap<String, String>();
								main_unit.put("name", item.getMainunitname());
								main_unit.put("id", item.getMainunit() + "");
								HashMap<String, String> second_unit = new HashMap<String, String>();
								second_unit.put("name",
										item.getSecondunitname());
								second_unit.put("id", item.getSecondunit() + "");
								pro_units.add(main_unit);
								pro_units.add(second_unit);

								proid = item.getId() + "";
								proname.setText(item.getProname());
								specification
										.setText(item.getSpecification());
								// The row starts on the main unit, so prounitid and the price
								// field match the product's sale price.
								prounit.setText(item.getMainunitname());
								prounitid = item.getMainunit() + "";
								singleprice.setText(item.getSaleprice()+"");
								singleprice.setHelperText("不可为空");
								
								// Clears the amount and quantity so values from a previous product
								// do not carry over.
								returnmoney.setText("0.00");
								
								procount.setText("");
								
								try {
									db_saledprice = item.getSaleprice();
									this_saledprice = item.getSaleprice();
									db_remaincount = 0;
								} catch (Exception e) {
									db_saledprice = 0;
									db_remaincount = 0;
								}
								
								// The watchers are attached only here, so edits made before any
								// product is chosen do not update the amount.
								addListener();
							}

							public void onFail(String result) {
							}
						});
				break;
			case R.id.tv_item_prounit:
				// The chosen unit id becomes prounitid and triggers getPrice, which replaces the
				// price for that unit.
				new Search_Defult_Dialog(context, "单位", pro_units,
						new Search_Defult_Dialog.onItemSelectListener() {
							public void onSuccess(String cust_id,
									String cust_name) {
								prounit.setText(cust_name);
								prounitid = cust_id;
								getPrice();
							}

							public void onFail(String result) {

							}
						});
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Returns null when no product name is set, or when quantity or batch is empty. Only the first
	 * empty field of the two gets an error. Otherwise the model is built for table "thmx", and its
	 * setters parse the numeric strings.
	 */
	public GoodsReturn_Item_Goods_Model getAllInfo() {
		GoodsReturn_Item_Goods_Model obj = null;
		if (!TextUtils.isEmpty(proname.getText())) {
			if (TextUtils.isEmpty(procount.getText())) {
				procount.setError("不可为空");
			}else if (TextUtils.isEmpty(probatch.getText())) {
				probatch.setError("不可为空");
			} else {
				obj = new GoodsReturn_Item_Goods_Model();
				obj.setTable("thmx");
				obj.setProid(proid);
				obj.setProname(proname.getText().toString());
				obj.setProcount(procount.getText().toString());
				obj.setSpecification(specification.getText().toString());
				obj.setProunitname(prounit.getText().toString());
				obj.setSingleprice(singleprice.getText().toString());
				obj.setProbatch(probatch.getText().toString());
				obj.setGoodsmoney(returnmoney.getText().toString());
				obj.setProunitid(prounitid);
			}
		}
		return obj;
	}

	
	/**
	 * Fills each field from its JSON key and then disables all of them. A missing key throws at
	 * that getString; the exception is printed and swallowed, and later fields stay unset.
	 */
	public void setAllInfo(JSONObject obj){
		try {
			title.setVisibility(View.GONE);
			
			sendno.setText(obj.getString("sendno"));
			proname.setText(obj.getString("proname"));
			specification.setText(obj.getString("specification"));
			prounit.setText(obj.getString("prounitname"));
			singleprice.setText(obj.getString("singleprice"));
			probatch.setText(obj.getString("probatch"));
			remaincount.setVisibility(View.GONE);
			procount.setText(obj.getString("procount"));
			returnmoney.setText(obj.getString("returnmoney"));
			
			sendno.setEnabled(false);
			proname.setEnabled(false);
			specification.setEnabled(false);
			prounit.setEnabled(false);
			singleprice.setEnabled(false);
			probatch.setEnabled(false);
			procount.setEnabled(false);
			returnmoney.setEnabled(false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public TextView getTitle() {
		return title;
	}

	public void setTitle_num(int num) {
		// For example, num 2 shows the label followed by " (2)".
		title_num.setText("产品信息 ("+num+")");
	}
}
