/*
 * Builds one editable product line of an order as a self-contained view, loading its widgets from
 * a layout and binding them in init. The first constructor adds live recalculation and loads the
 * sale types from the server. The product name opens a product picker that fills the unit list,
 * the main unit, the price and the return rate. The unit and sale-type fields open list dialogs
 * that change the price fields. Any change to count, rate or price recomputes the three derived
 * amounts, and getAllInfo or getaichongInfo turn the line into a JSON object in one of two key
 * layouts.
 */
package com.cytatia.order.add;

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

import com.cytatia.mydialog.Goods_Dialog;
import com.cytatia.mydialog.Goods_Dialog_Model;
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

public class Order_Item_Goods extends LinearLayout {
	private Context context;
	private TextView title;
	private TextView title_num;
	private TextView_Of_Form proname;
	private TextView_Of_Form prono;
	private TextView_Of_Form specification;
	private TextView_Of_Form prounit;
	private TextView_Of_Form saletype;
	private TextView_Of_Form singleprice;
	private EditText_Of_Form maincount;
	private EditText_Of_Form returnrate;
	private TextView_Of_Form saledprice;
	private TextView_Of_Form totalmoney;
	private TextView_Of_Form saledmoney;
	private TextView_Of_Form stockcount;
	/**
	 * Unit choices for the current product, each a map with "id", "name" and "proprice" strings,
	 * rebuilt every time a product is picked.
	 */
	ArrayList<HashMap<String, String>> prounit_data;
	private String prounit_id;
	private String prounit_name;
	/**
	 * Sale type choices with "id" and "name" keys, replaced as a whole when the server reply
	 * arrives.
	 */
	ArrayList<HashMap<String, String>> saletype_data;
	private String saletype_id;
	private String saletype_name;

	private String str_pro_id;
	private String str_pro_name;
	private ListView listView;
	private SimpleAdapter typeAdapter;
	public static final int TYPE_PROUNIT = 1;
	public static final int TYPE_SALETYPE = 2;
	private MaterialDialog alert;

	/**
	 * Current return rate as a fraction, kept below 1 by the returnrate watcher; every derived
	 * amount multiplies by (1 - pro_rate).
	 */
	private double pro_rate;
	/**
	 * List price of the selected unit, kept even when the sale type forces the displayed single
	 * price to 0, so it can be restored later.
	 */
	private double pro_price;
	private String custid;
	/**
	 * One-based position of the selected unit, sent as "type"; for example the third unit gives
	 * "3".
	 */
	private String type = "1";
	/**
	 * "1" while the second sale type is selected, which forces the single price to 0; "0"
	 * otherwise.
	 */
	private String b_saletype = "0";

	/**
	 * Constructor for a new, empty line: binds the views, attaches the recalculation watchers,
	 * then starts the sale-type request, which needs an Activity context for its dialogs.
	 */
	public Order_Item_Goods(Context context, String custid) {
		super(context);
		this.context = context;
		this.custid = custid;
		LayoutInflater.from(context).inflate(R.layout.order_item_goods, this,
				true);
		init();
		addListener();
		getTypeInfo();// 销售类型
	}

	/**
	 * Constructor for showing a saved line: it adds no watchers and loads no sale types, so the
	 * values from info are shown as stored and are not recomputed; custid stays null here.
	 */
	public Order_Item_Goods(Context context, Order_Model_Goods info) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.order_item_goods, this,
				true);
		init();
		setAllInfo(info);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Binds the views only if a constructor has not already done so, so the fields and lists
		// are not reset a second time.
		if (null == title) {
			init();
		}
	}

	private void init() {
		prounit_data = new ArrayList<HashMap<String, String>>();
		saletype_data = new ArrayList<HashMap<String, String>>();

		title = (TextView) findViewById(R.id.title);
		title_num = (TextView) findViewById(R.id.title_num);
		proname = (TextView_Of_Form) findViewById(R.id.tv_item_proname);
		// A new listener is created for each clickable field, and each one routes on the view id.
		proname.setOnClickListener(new btnListener());
		proname.setHintText("请选择产品名称");
		prono = (TextView_Of_Form) findViewById(R.id.tv_item_prono);
		specification = (TextView_Of_Form) findViewById(R.id.tv_item_specification);
		prounit = (TextView_Of_Form) findViewById(R.id.tv_item_prounit);
		prounit.setOnClickListener(new btnListener());
		saletype = (TextView_Of_Form) findViewById(R.id.tv_item_saletype);
		saletype.setOnClickListener(new btnListener());
		singleprice = (TextView_Of_Form) findViewById(R.id.tv_item_singleprice);
		maincount = (EditText_Of_Form) findViewById(R.id.tv_item_maincount);
		returnrate = (EditText_Of_Form) findViewById(R.id.tv_item_returnrate);
		saledprice = (TextView_Of_Form) findViewById(R.id.tv_item_saledprice);
		totalmoney = (TextView_Of_Form) findViewById(R.id.tv_item_totalmoney);
		saledmoney = (TextView_Of_Form) findViewById(R.id.tv_item_saledmoney);
		stockcount = (TextView_Of_Form) findViewById(R.id.tv_item_stockcount);
	}

	/**
	 * @Description: 点击监听器
	 */
	private class btnListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_item_proname:
				new Goods_Dialog(context, custid, new Goods_Dialog.onItemSelectListener() {
					@Override
					public void onSuccess(String id, String name, String prono,
							String specification, String returnrate,
							ArrayList<Goods_Dialog_Model> unitlist,
							String freecount, String acctype) {
						str_pro_id = id;
						str_pro_name = name;
						// The old product's units are dropped before the new list is built, so the
						// unit dialog only ever shows units of the current product.
						prounit_data.clear();
						for (int i = 0; i < unitlist.size(); i++) {
							Goods_Dialog_Model item = unitlist.get(i);
							HashMap<String, String> mydata = new HashMap<String, String>();
							mydata.put("id", item.getId() + "");
							mydata.put("name", item.getName());
							mydata.put("proprice", item.getProprice() + "");
							// When Config.usertype is 1, only units whose name starts with "H" are
							// offered. The main unit below is still taken from the full list.
							if (Config.usertype == 1) {// 只能选择Ｈ的单位
								if (item.getName().startsWith("H")) {
									prounit_data.add(mydata);
								}
							} else {
								prounit_data.add(mydata);
							}
							if (item.isIsmain()) {
								prounit_id = item.getId() + "";
								prounit_name = item.getName();
								pro_price = item.getProprice();
								// type is the one-based index in the full unit list from the
								// picker, not in the filtered prounit_data.
								type = (i + 1) + "";
								// Keeps a free sale at price 0 even after the product changes;
								// otherwise the main unit's price is shown, and that text change
								// recomputes the amounts with the old rate.
								if ("1".equals(b_saletype)) {
									singleprice.setText("0");
								} else {
									singleprice.setText(item.getProprice() + "");
								}
								prounit.setText(prounit_name);
							}
						}
						// The rate is set after the price so that the returnrate setText below
						// runs the recalculation with the new rate. A non-numeric rate string
						// throws here.
						pro_rate = Double.parseDouble(returnrate);
						
						proname.setText(name);
						Order_Item_Goods.this.prono.setText(prono);
						Order_Item_Goods.this.specification
								.setText(specification);
						Order_Item_Goods.this.returnrate.setText(returnrate);
						// An account type of "1" locks the return rate so the user cannot change
						// it.
						if ("1".equals(acctype)) {// acctype为1时返利率不可修改
							Order_Item_Goods.this.returnrate.setEnabled(false);
						} else {
							Order_Item_Goods.this.returnrate.setEnabled(true);
						}
						Order_Item_Goods.this.stockcount.setText(freecount);
					}

					@Override
					public void onFail(String result) {
					}
				});
				break;
			case R.id.tv_item_prounit:
				typeDialog(prounit_data, TYPE_PROUNIT);
				break;
			case R.id.tv_item_saletype:
				typeDialog(saletype_data, TYPE_SALETYPE);
				break;
			}

		}
	}

	/**
	 * @Description: 添加输入变化的监听器
	 */
	public void addListener() {
		// The three watchers share one formula. For example, with price 10, count 3 and rate 0.1
		// they show totalmoney 30.00, saledprice 9.00 and saledmoney 27.00.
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
				double sum = 0;
				double single_price = 0;
				// A price or count that will not parse is taken as 0, so the amounts fall to 0.00
				// instead of failing.
				try {
					single_price = Double.parseDouble(singleprice.getText()
							.toString());
				} catch (Exception e) {

				}
				if (maincount.getText().toString().length() > 0) {
					try {
						sum = Double.parseDouble(maincount.getText().toString());// 数量
					} catch (Exception e) {

					}
				}

				// The count watcher uses the stored pro_rate and does not read the rate field
				// again.
				double d_totalmoney = sum * single_price;
				double d_saledprice = single_price * (1 - pro_rate);
				double d_saledmoney = sum * single_price * (1 - pro_rate);

				totalmoney.setText(String.format("%.2f", d_totalmoney));
				saledprice.setText(String.format("%.2f", d_saledprice));
				saledmoney.setText(String.format("%.2f", d_saledmoney));

			}
		});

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
				double sum = 0;
				double single_price = 0;
				try {
					single_price = Double.parseDouble(singleprice.getText()
							.toString());
				} catch (Exception e) {

				}
				if (maincount.getText().toString().length() > 0) {
					try {
						sum = Double.parseDouble(maincount.getText().toString());// 数量
					} catch (Exception e) {

					}
				}
				// An empty rate field is set to "0", which fires this watcher again and recomputes
				// the amounts with rate 0.
				try{
					if(returnrate.getText().toString().length()>0){// 返利率
						pro_rate = Double.parseDouble(returnrate.getText().toString());
					} else {
						pro_rate = 0;
						returnrate.setText("0");
					}
				} catch (Exception e) {
					pro_rate = 0;
					Toast.makeText(context, "返利率应为小于1的数字", Toast.LENGTH_SHORT).show();
					returnrate.setText("0");
					return;
				}
				// A rate of 1 or more is rejected and reset to "0". pro_rate still holds that
				// value until the nested call parses "0".
				if(pro_rate>=1){
					Toast.makeText(context, "返利率应为小于1的数字", Toast.LENGTH_SHORT).show();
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
		singleprice.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Runs when a product, unit, sale type or server reply changes the price, so the
			// amounts always follow the shown price.
			@Override
			public void afterTextChanged(Editable s) {
				double sum = 0;
				double single_price = 0;
				try {
					single_price = Double.parseDouble(singleprice.getText()
							.toString());
				} catch (Exception e) {

				}
				if (maincount.getText().toString().length() > 0) {
					try {
						sum = Double.parseDouble(maincount.getText().toString());// 数量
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

	/**
	 * @Description: 获取销售类型
	 */
	public void getTypeInfo() {
		// Asks the "sysbase" servlet for the list of sale types; the reply is handled as
		// TYPE_SALETYPE.
		RequestParams params_type = new RequestParams();
		params_type.put("action", "getSelectType");
		params_type.put("table", "base");
		params_type.put("type", "saletype");
		getSpinnerData("sysbase", params_type, TYPE_SALETYPE);
	}

	/**
	 * @Description: 获取数据
	 */
	public void getSpinnerData(String servlet, RequestParams params,
			final int type) {
		// A blocking progress dialog stays up until success or failure dismisses it.
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");// 显示提示对话框
		BaseNet net = new BaseNet(context);
		net.post(Config.getrootpath() + servlet, params,
				new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();// 关闭对话框
						String body = Tools.formatString(new String(
								responseBody));
						try {
							JSONArray infos = new JSONArray(body);
							// An empty array leaves the current lists and labels unchanged; each
							// entry must have "id" and "name", or the JSONException branch runs.
							if (infos.length() > 0) {
								ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
								for (int i = 0; i < infos.length(); i++) {
									JSONObject obj = infos.getJSONObject(i);
									HashMap<String, String> data = new HashMap<String, String>();
									data.put("id", obj.getString("id"));
									data.put("name", obj.getString("name"));
									sp_data.add(data);
								}
								// Only TYPE_SALETYPE is handled; a reply for any other type is
								// parsed and then dropped.
								switch (type) {

								// The first sale type becomes the default, and the single price is
								// set to pro_price, which is still 0.0 unless a product was picked
								// before the reply came.
								case TYPE_SALETYPE:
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
							// The context is cast to Activity to show the snack bar, so this class
							// must be built with an Activity.
							new SnackBar(((Activity) context), "解析错误.请稍后再试",
									"确定", new OnClickListener() {
										public void onClick(View v) {

										}
									}).show();
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						pb.dismiss();// 关闭提示对话框
					}

				});
	}

	/**
	 * @Description: 添加类型分类窗口
	 */
	private void typeDialog(final ArrayList<HashMap<String, String>> typeData,
			final int sp_type) {
		// A new list and dialog are built on every call, so each one shows the current typeData,
		// for example units that changed after another product was picked.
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
		case TYPE_PROUNIT:
			alert.setTitle("单位");
			break;
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 列表监听器
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						alert.dismiss();
						switch (sp_type) {
						case TYPE_PROUNIT:
							prounit_id = typeData.get(arg2).get("id");
							prounit_name = typeData.get(arg2).get("name");
							prounit.setText(prounit_name);
							// Both branches give the one-based position: index 0 gives "1" and
							// index 2 gives "3".
							if (arg2 == 0) {
								type = "1";
							} else {
								type = (1 + arg2) + "";
							}
							// The unit's price is always kept in pro_price, even when a free sale
							// shows 0, so that picking a paid sale type later restores it.
							pro_price = Double.parseDouble(typeData.get(arg2).get("proprice"));
							// b_saletype only ever holds "0" or "1" here, so this check is true
							// only while the second sale type is selected.
							if ("1".endsWith(b_saletype)){
								singleprice.setText("0");
							} else {
								singleprice.setText(typeData.get(arg2).get("proprice"));
							}

							break;
						case TYPE_SALETYPE:
							saletype_id = typeData.get(arg2).get("id");
							saletype_name = typeData.get(arg2).get("name");
							saletype.setText(saletype_name);
							// The sale type at list position 1 is treated as free: the price
							// becomes 0 and the flag is set. Any other position restores the unit
							// price.
							if(arg2==1){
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
	 * @Description: 获取数据内容
	 */
	public JSONObject getAllInfo() {
		// Returns null when no product is chosen, or when the count is empty or exactly "0", and
		// in those two cases marks the count field with an error.
		JSONObject obj = null;
		if (!TextUtils.isEmpty(proname.getText())) {
			if (TextUtils.isEmpty(maincount.getText())) {
				maincount.setError("不可为空");
			} else if ("0".equals(maincount.getText().toString())) {
				maincount.setError("至少添加一件产品");
			} else {
				obj = new JSONObject();
				try {
					obj.put("table", "ddmx");
					obj.put("proid", str_pro_id);
					obj.put("proname", str_pro_name);
					obj.put("prono", prono.getText().toString());
					obj.put("specification", specification.getText().toString());
					obj.put("prounitid", prounit_id);
					obj.put("prounitname", prounit_name);
					obj.put("saletype", saletype_id);
					obj.put("singleprice", singleprice.getText().toString());
					obj.put("maincount", maincount.getText().toString());
					// remaincount starts equal to maincount.
					obj.put("remaincount", maincount.getText().toString());
					obj.put("returnrate", returnrate.getText().toString());
					obj.put("saledprice", saledprice.getText().toString());
					obj.put("totalmoney", totalmoney.getText().toString());
					obj.put("saledmoney", saledmoney.getText().toString());
					obj.put("type", type);
					obj.put("stockcount", stockcount.getText().toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}

	/**
	 * @Description: 获取 pro_order_detail 数据内容
	 */
	public JSONObject getaichongInfo() {
		// Checks the same things as getAllInfo but writes the "pro_order_detail" layout: the
		// discounted unit price goes into both price keys, totalmoney before the return rate goes
		// into money, and the unit name is sent three times.
		JSONObject obj = null;
		if (!TextUtils.isEmpty(proname.getText())) {
			if (TextUtils.isEmpty(maincount.getText())) {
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
					obj.put("type", type);
					obj.put("jxtype", type);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}

	/**
	 * @Description: 设置数据内容
	 */
	public void setAllInfo(Order_Model_Goods obj) {
		// Only the display texts are filled. str_pro_id, the unit and sale-type ids, pro_price and
		// pro_rate are left at their defaults, so the getters send null ids for a line filled this
		// way.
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

	public void setTitle_num(int num) {
		// Shows the line's position in the heading; for example 2 gives "产品信息 (2)".
		title_num.setText("产品信息 (" + num + ")");
	}

}
