/*
 * A LinearLayout form block for one material line item: it inflates its layout, looks up its child
 * views, and either fills them from an Order_Model_Goods or, for a new item, attaches price
 * watchers and fetches sale types from the server. Picking a material through
 * CaiGouXinXi_XiangQing_Dialog fills the display fields, the s_* and str_pro_* fields and
 * pro_price. Picking a sale type sets b_saletype, which forces the unit price to 0. Watchers on
 * quantity, price and rate recompute the three derived amounts, and getAllInfo or getaichongInfo
 * validate the fields and build one detail row as JSON, or null.
 */
package com.cytatia.purchase_xinxi.add;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.cytatia.mydialog.CaiGouXinXi_XiangQing_Dialog;
import com.cytatia.order.Order_Model_Goods;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.cytatia.tools.view.EditText_Of_Form;
import com.cytatia.tools.view.TextView_Of_Form;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.widgets.SnackBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采购管理 添加 物料信息 设置
 */
public class Purchase_XinXi_Item_Goods extends LinearLayout {

	/**
	 * maincount holds the quantity, singleprice the unit price and returnrate the rate; their
	 * watchers fill saledprice, totalmoney and saledmoney.
	 */
	private EditText_Of_Form maincount, returnrate, singleprice;
	private TextView title_num, title;
	private TextView_Of_Form prounit, proname, saletype, prono, specification,
			stockcount, saledprice, totalmoney, saledmoney;
	/**
	 * type holds the 1-based position of the unit picked in the unit dialog and is "1" until then;
	 * b_saletype is "1" only while the second sale type is chosen, which zeroes the price; s_*
	 * fields feed getAllInfo, while str_pro_* and prounit_* feed getaichongInfo.
	 */
	private String type = "1", prounit_id, prounit_name, str_pro_id,
			str_pro_name, saletype_id, saletype_name, b_saletype = "0", s_id,
			s_name, s_materialsno, s_size, s_measureunitid, s_measureunit,
			custid;
	private SimpleAdapter typeAdapter;
	private ListView listView;
	/**
	 * Tags passed to getSpinnerData and typeDialog to choose which field a result fills.
	 */
	public static final int TYPE_PROUNIT = 1, TYPE_SALETYPE = 2;
	ArrayList<HashMap<String, String>> prounit_data, saletype_data, qian;
	private Context context;
	private MaterialDialog alert;
	/**
	 * pro_rate keeps the last valid rate so the quantity and price watchers can reuse it;
	 * pro_price keeps the picked material's price, or 0 when that price fails to parse.
	 */
	private double pro_rate, pro_price;

	/**
	 * Edit-mode constructor: no watchers are attached and no sale types are fetched, so editing
	 * these fields here does not recompute the amounts.
	 */
	public Purchase_XinXi_Item_Goods(Context context, Order_Model_Goods info) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(
				R.layout.purchase_xinxi_item_goods, this, true);
		init();
		setAllInfo(info);
	}

	/**
	 * New-item constructor: addListener must run after init because it uses the views that init
	 * looks up; custid is later handed to the material dialog.
	 */
	public Purchase_XinXi_Item_Goods(Context context, String custid) {
		super(context);
		this.context = context;
		this.custid = custid;
		LayoutInflater.from(context).inflate(
				R.layout.purchase_xinxi_item_goods, this, true);
		init();
		addListener();
		getTypeInfo();
	}

	/**
	 * When the view is inflated from XML instead of through a constructor, title is still null, so
	 * the child views are looked up here; after a constructor's init the check skips a second
	 * lookup.
	 */
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (title == null) {
			init();
		}
	}

	private void init() {
		// The lists are recreated on each init, so a second init drops loaded sale types and
		// picked materials.
		qian = new ArrayList<HashMap<String, String>>();
		prounit_data = new ArrayList<HashMap<String, String>>();
		saletype_data = new ArrayList<HashMap<String, String>>();

		title = (TextView) findViewById(R.id.title);
		title_num = (TextView) findViewById(R.id.title_num);
		proname = (TextView_Of_Form) findViewById(R.id.tv_item_proname);
		// Each clickable field gets a btnListener, which dispatches on the view id.
		proname.setOnClickListener(new btnListener());
		proname.setHintText("请选择物料");
		prono = (TextView_Of_Form) findViewById(R.id.tv_item_prono);
		specification = (TextView_Of_Form) findViewById(R.id.tv_item_specification);
		prounit = (TextView_Of_Form) findViewById(R.id.tv_item_prounit);
		prounit.setOnClickListener(new btnListener());
		saletype = (TextView_Of_Form) findViewById(R.id.tv_item_saletype);
		saletype.setOnClickListener(new btnListener());
		singleprice = (EditText_Of_Form) findViewById(R.id.tv_item_singleprice);
		maincount = (EditText_Of_Form) findViewById(R.id.tv_item_maincount);
		maincount.setHelperText("请输入数量");
		returnrate = (EditText_Of_Form) findViewById(R.id.tv_item_returnrate);
		saledprice = (TextView_Of_Form) findViewById(R.id.tv_item_saledprice);
		totalmoney = (TextView_Of_Form) findViewById(R.id.tv_item_totalmoney_t);
		saledmoney = (TextView_Of_Form) findViewById(R.id.tv_item_saledmoney);
		stockcount = (TextView_Of_Form) findViewById(R.id.tv_item_stockcount);
	}

	// 添加监听
	public void addListener() {
		maincount.addTextChangedListener(new TextWatcher() {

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
				// 计算舍返价 销售金额
				double sum = 0, single_price = 0;
				// An empty or unparseable price leaves single_price at 0 instead of failing.
				try {
					single_price = Double.parseDouble(singleprice.getText()
							.toString());
				} catch (Exception e) {
				}

				if (maincount.getText().toString().length() > 0) {
					try {
						sum = Double.parseDouble(maincount.getText().toString());
					} catch (Exception e) {
					}
				}
				// Example: price 10, quantity 3 and rate 0.2 give a total of 30.00, a rebate price
				// of 8.00 and a rebate amount of 24.00; values are formatted to two decimals.
				double d_totalmoney = sum * single_price;
				double d_saledprice = single_price * (1 - pro_rate);
				double d_saledmoney = sum * single_price * (1 - pro_rate);
				totalmoney.setText(String.format("%.2f", d_totalmoney));
				saledprice.setText(String.format("%.2f", d_saledprice));
				saledmoney.setText(String.format("%.2f", d_saledmoney));
			}
		});
		// This watcher also validates the rate and stores it in pro_rate for the other two
		// watchers.
		returnrate.addTextChangedListener(new TextWatcher() {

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
				// 计算舍返价 销售金额
				double sum = 0, single_price = 0;
				try {
					single_price = Double.parseDouble(singleprice.getText()
							.toString());
				} catch (Exception e) {
				}

				if (maincount.getText().toString().length() > 0) {
					try {
						sum = Double.parseDouble(maincount.getText().toString());
					} catch (Exception e) {
					}
				}
				try {
					if (returnrate.getText().toString().length() > 0) {
						pro_rate = Double.parseDouble(returnrate.getText()
								.toString());
					} else {
						pro_rate = 0;
						// Rewriting an empty field to "0" fires this watcher again, which then
						// parses 0 and recomputes.
						returnrate.setText("0");
					}
				} catch (Exception ex) {
					// 抛出异常 既表示不是数字
					pro_rate = 0;
					// Non-numeric input resets the field and returns; the setText re-enters this
					// watcher, which recomputes with rate 0.
					Toast.makeText(context, "返利率应为小于1的数字",
							Toast.LENGTH_SHORT).show();
					returnrate.setText("0");
					return;
				}
				// A rate of 1 or more is rejected, and the reset to "0" re-enters the watcher,
				// which sets pro_rate back to 0 and recomputes.
				if (pro_rate >= 1) {
					Toast.makeText(context, "返利率应为小于1的数字",
							Toast.LENGTH_SHORT).show();
					returnrate.setText("0");
				} else {
					double d_totalmoney = sum * single_price;
					double d_saledprice = single_price * (1 - pro_rate);
					double d_saledmoney = sum * single_price * (1 - pro_rate);
					totalmoney.setText(String.format("%.2f", d_totalmoney));
					saledprice.setText(String.format("%.2f", d_saledprice));
					saledmoney.setText(String.format("%.2f", d_saledmoney));
				}
			}
		});
		// Same computation as the quantity watcher, using the stored pro_rate.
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
				// 计算舍返价 销售金额
				double sum = 0, single_price = 0;
				try {
					single_price = Double.parseDouble(singleprice.getText()
							.toString());
				} catch (Exception e) {
				}

				if (maincount.getText().toString().length() > 0) {
					try {
						sum = Double.parseDouble(maincount.getText().toString());
					} catch (Exception e) {
					}
				}
				double d_totalmoney = sum * single_price;
				double d_saledprice = single_price * (1 - pro_rate);
				double d_saledmoney = sum * single_price * (1 - pro_rate);
				totalmoney.setText(String.format("%.2f", d_totalmoney));
				saledprice.setText(String.format("%.2f", d_saledprice));
				saledmoney.setText(String.format("%.2f", d_saledmoney));
			}
		});
	}

	/** 获取销售类型信息 */
	public void getTypeInfo() {
		// Asks the sysbase servlet for the saletype list; getSpinnerData stores the result in
		// saletype_data.
		RequestParams params_type = new RequestParams();
		params_type.put("action", "getSelectType");
		params_type.put("table", "base");
		params_type.put("type", "saletype");
		getSpinnerData("sysbase", params_type, TYPE_SALETYPE);
	}

	/**
	 * 从网络获取并设置适配器
	 * 
	 * @param servlet
	 * @param params
	 * @param type
	 */
	public void getSpinnerData(String servlet, RequestParams params,
			final int type) {

		// The modal progress dialog stays up until one of the callbacks dismisses it.
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");

		new BaseNet(context).post(Config.getrootpath() + servlet, params,
				new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						// The body goes through Tools.formatString and must then be a JSON array
						// of objects with id and name; a missing key throws JSONException, which
						// is handled below.
						String body = Tools.formatString(new String(responseBody));

						try {
							JSONArray infos = new JSONArray(body);
							// An empty array leaves the previous data and field text unchanged.
							if (infos.length() > 0) {
								ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
								for (int i = 0; i < infos.length(); i++) {
									JSONObject obj = infos.getJSONObject(i);
									HashMap<String, String> data = new HashMap<String, String>();
									data.put("id", obj.getString("id"));
									data.put("name", obj.getString("name"));
									sp_data.add(data);
								}
								switch (type) {
								case TYPE_SALETYPE:
									// The first entry becomes the default sale type, and the price
									// is reset to pro_price, which is 0 before any material is
									// picked, so the field shows "0.0".
									saletype_data = sp_data;
									saletype_id = saletype_data.get(0)
											.get("id");
									saletype_name = saletype_data.get(0).get(
											"name");
									saletype.setText(saletype_name);
									singleprice.setText(pro_price + "");
									break;
								}
							}
						} catch (JSONException e) {
							// The cast requires the view to be created with an Activity context.
							new SnackBar((Activity) context, "解析错误.请稍后再试",
									"确定", new OnClickListener() {

										@Override
										public void onClick(View v) {
										}
									}).show();

						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// On failure only the progress dialog closes, so saletype_data stays empty
						// and the sale-type dialog shows no rows.
						pb.dismiss();
					}
				});
	}

	/**
	 * dialog供点击事件调用
	 * 
	 * @param typeData
	 */
	private void typeDialog(final ArrayList<HashMap<String, String>> typeData,
			final int sp_type) {
		// Each call builds a new list and dialog; the item listener captures this call's typeData
		// and sp_type.
		listView = null;
		alert = null;
		listView = new ListView(context);
		listView.setVerticalScrollBarEnabled(false);
		typeAdapter = new SimpleAdapter(context, typeData,
				R.layout.spinner_item_byname, new String[] { "name" },
				new int[] { R.id.spinner_itemname });
		listView.setAdapter(typeAdapter);
		alert = new MaterialDialog(context).setTitle("类型")
				.setContentView(listView).setCanceledOnTouchOutside(false);
		switch (sp_type) {
		case TYPE_SALETYPE:
			alert.setTitle("销售类型");
			break;
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				alert.dismiss();
				switch (sp_type) {
				// Both position branches give type = position + 1, so the first unit yields "1"
				// and the second "2"; since b_saletype is only ever "0" or "1", the endsWith test
				// acts as equality, and otherwise the price comes from the row's proprice key.
				case TYPE_PROUNIT:
					prounit_id = typeData.get(position).get("id");
					prounit_name = typeData.get(position).get("name");
					prounit.setText(prounit_name);
					if (position == 0) {
						type = position + 1 + "";
					} else {
						type = position + 1 + "";
					}
					if ("1".endsWith(b_saletype)) {
						singleprice.setText("0");
					} else {
						singleprice.setText(typeData.get(position).get(
								"proprice"));
					}
					break;

				case TYPE_SALETYPE:
					saletype_id = typeData.get(position).get("id");
					saletype_name = typeData.get(position).get("name");
					saletype.setText(saletype_name);
					// The sale type at position 1 in server order zeroes the price and sets
					// b_saletype "1"; any other type restores pro_price; either setText fires the
					// price watcher when watchers are attached.
					if (position == 1) {
						singleprice.setText("0");
						b_saletype = "1";
					} else {
						singleprice.setText(pro_price + "");
						b_saletype = "0";
					}
					break;
				}

			}
		});
		alert.show();
	}

	/**
	 * 获取采购明细信息
	 */
	public JSONObject getAllInfo(String cust_id, String cust_name,
			String quyu_id, String quyu_name, String saler_id,
			String saler_name, String fukuan_id, String fukuan_name,
			String riqi, String shang_id, String shang_name, String note) {
		// Returns null when validation fails, and an empty material name sets no error; the zero
		// check compares strings exactly, so "0.0" or "00" pass.
		JSONObject obj = null;

		if (TextUtils.isEmpty(proname.getText())) {
		} else if (TextUtils.isEmpty(singleprice.getText())) {
			singleprice.setError("不可为空");
		} else if (TextUtils.isEmpty(maincount.getText())) {
			maincount.setError("不可为空");
		} else if ("0".equals(maincount.getText().toString())) {
			maincount.setError("至少添加一件物料");
		} else {
			obj = new JSONObject();
			try {
				// The s_* values come from the last material picked; money is the total before the
				// rate is applied.
				obj.put("table", "cgmx");
				obj.put("proid", s_id);
				obj.put("proname", s_name);
				obj.put("prono", s_materialsno);
				obj.put("specification", s_size);
				obj.put("mainunitid", s_measureunitid);
				obj.put("mainunitname", s_measureunit);
				obj.put("rkstatus", "0");
				obj.put("singleprice", singleprice.getText().toString());
				obj.put("procount", maincount.getText().toString());
				obj.put("money", totalmoney.getText().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

	/**
	 * Builds a pro_order_detail row with the same checks minus the price check; price is the
	 * rebate price, money is still the pre-rate total, and prono and specification are read from
	 * the displayed text.
	 */
	public JSONObject getaichongInfo() {
		JSONObject obj = null;

		if (TextUtils.isEmpty(proname.getText())) {
		} else if (TextUtils.isEmpty(maincount.getText())) {
			maincount.setError("不可为空");
		} else if ("0".equals(maincount.getText().toString())) {
			maincount.setError("至少添加一件产品");
		} else {
			obj = new JSONObject();
			try {
				obj.put("table", "pro_order_detail");
				obj.put("proid", str_pro_id);
				obj.put("prono", prono.getText().toString());
				obj.put("proname", str_pro_name);
				obj.put("specification", specification.getText().toString());
				obj.put("jxdanweiid", prounit_id);
				obj.put("jxdanweiname", prounit_name);
				obj.put("danwei", prounit_name);
				obj.put("saletype", saletype_id);
				obj.put("count", maincount.getText().toString());
				obj.put("jxcount", maincount.getText().toString());
				obj.put("price", saledprice.getText().toString());
				obj.put("jxprice", saledprice.getText().toString());
				obj.put("money", totalmoney.getText().toString());
				// The unit position from typeDialog is sent both as type and as jxtype.
				obj.put("type", type);
				obj.put("jxtype", type);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

	/**
	 * 根据model 设置视图
	 * 
	 * @param obj
	 */
	public void setAllInfo(Order_Model_Goods obj) {
		// If watchers are attached, setting price, quantity and rate fires them first, but the
		// stored amounts set afterwards overwrite what they computed, so the model values are what
		// is shown.
		proname.setText(obj.getProname());
		prono.setText(obj.getProno());
		specification.setText(obj.getSpecification());
		prounit.setText(obj.getProunitname());
		saletype.setText(obj.getSaletypename());
		singleprice.setText(obj.getSingleprice() + "");
		maincount.setText(obj.getMaincount());
		returnrate.setText(obj.getReturnrate());
		saledprice.setText(obj.getSaledprice());
		totalmoney.setText(obj.getTotalmoney());
		saledmoney.setText(obj.getSaledmoney());
		stockcount.setText(obj.getStockcount());
	}

	public TextView getTitle() {
		return title;
	}

	/**
	 * 设置标题
	 */
	public void setTitle_num(int num) {
		// For example, num 2 shows the label followed by "(2)".
		title_num.setText("物料信息 (" + num + ")");
	}

	private class btnListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.tv_item_proname:
				// Opens the material picker for custid; on selection it fills the display fields
				// and both sets of id and name fields.
				new CaiGouXinXi_XiangQing_Dialog(context, custid,
						new CaiGouXinXi_XiangQing_Dialog.onItemSelectListener() {

							@Override
							public void onSuccess(String id, String name,
									String measureunitid, String measureunit,
									String size, String price,
									String materialsno) {
								proname.setText(name);
								prono.setText(materialsno);
								specification.setText(size);
								prounit.setText(measureunit);
								// While b_saletype is "1" the price stays 0, but pro_price still
								// keeps the picked price, so switching the sale type back restores
								// it.
								singleprice.setText("1".equals(b_saletype) ? "0" : price);
								s_id = id;
								s_name = name;
								str_pro_id = id;
								str_pro_name = name;
								try {
									pro_price = Double.parseDouble(price);
								} catch (Exception e) {
									pro_price = 0;
								}
								s_materialsno = materialsno;
								s_size = size;
								s_measureunitid = measureunitid;
								s_measureunit = measureunit;

								// The map records price, quantity and total as they stand at pick
								// time, after the singleprice change above; each pick appends a
								// new map to prounit_data.
								HashMap<String, String> mydata = new HashMap<String, String>();
								mydata.put("table", "cgmx");
								mydata.put("proid", id);
								mydata.put("proname", name);
								mydata.put("prono", materialsno);
								mydata.put("specification", size);
								mydata.put("mainunitid", measureunitid);
								mydata.put("mainunitname", measureunit);
								mydata.put("rkstatus", "0");
								mydata.put("singleprice",
										singleprice.getText().toString());
								mydata.put("procount",
										maincount.getText().toString());
								mydata.put("money",
										totalmoney.getText().toString());
								prounit_data.add(mydata);
							}

							@Override
							public void onFail(String result) {
							}
						});
				break;
			case R.id.tv_item_saletype:
				// The dialog lists whatever saletype_data holds, which stays empty until the fetch
				// succeeds.
				typeDialog(saletype_data, TYPE_SALETYPE);
				break;
			}
		}
	}

}
