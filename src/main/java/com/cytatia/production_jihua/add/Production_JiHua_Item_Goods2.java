/*
 * Builds one product row of a production plan or order-detail form as a LinearLayout, binding its
 * form fields in init. One constructor shows an existing Order_Model_Goods as it is, without
 * attaching listeners. The other, given a customer id, attaches watchers and requests sale-type
 * options from the server. In that editable mode, the quantity, rebate-rate and unit-price
 * watchers all recompute the total, discounted unit price and discounted amount, reading the
 * shared pro_rate that only the rebate watcher changes. Product and urgency choices come from
 * dialogs opened by btnListener. getAllInfo and getaichongInfo validate the row and turn it into a
 * JSONObject, returning null when the product name is empty or validation fails.
 */
package com.cytatia.production_jihua.add;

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

import com.cytatia.mydialog.Production_JiHua_XiangQing_Dialog;
import com.cytatia.mydialog.Search_Defult_Dialog;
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

public class Production_JiHua_Item_Goods2 extends LinearLayout {
	private SimpleAdapter typeAdapter;
	private TextView title, title_num;
	/**
	 * totalmoney, saledprice and saledmoney are outputs the watchers write into; singleprice is
	 * both an input to the formulas and a watched field.
	 */
	private TextView_Of_Form proname, prono, specification, saletype, singleprice,
					  stockcount,saledmoney, totalmoney,saledprice;
	/**
	 * prounit is read as the plan count in getAllInfo and written with a unit name by typeDialog;
	 * maincount is the quantity used by the price formulas and getaichongInfo.
	 */
	private EditText_Of_Form prounit, maincount, returnrate,tv_item_note;
	ArrayList<HashMap<String, String>> prounit_data;
	ArrayList<HashMap<String, String>> saletype_data;
	private Context context;
	private String custid;
	
	/**
	 * These codes tell getSpinnerData and typeDialog which field a selected option belongs to.
	 */
	public static final int TYPE_PROUNIT = 1;		//产品单位
	public static final int TYPE_SALETYPE = 2;		//是否加急
	
	private ListView listView;
	private MaterialDialog alert;
	
	/**
	 * danwei_id is filled only by the product dialog callback and is sent as mainunitid by
	 * getAllInfo.
	 */
	private String prounit_id, prounit_name,saletype_id,saletype_name,danwei_id,danwei_name;	
	private String b_saletype = "0";
	/**
	 * Starts at "1"; typeDialog replaces it with the picked row position plus one, and
	 * getaichongInfo sends it as both type and jxtype.
	 */
	private String type = "1";
	/**
	 * Starts at 0, so until a rate is typed the discounted price equals the unit price.
	 */
	private double pro_rate;		//返利率
	private double pro_price;		//产品价格
	private String str_pro_id,str_pro_name;

	/**
	 * Display constructor: fields are filled by setAllInfo but no watchers are attached, so the
	 * shown totals are never recalculated.
	 */
	public Production_JiHua_Item_Goods2(Context context, Order_Model_Goods info) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.production_jihua_item_goods1, this, true);
		init();
		setAllInfo(info);
	}

	/**
	 * Editable constructor: watchers are attached before getTypeInfo starts its request.
	 */
	public Production_JiHua_Item_Goods2(Context context, String custid) {
		super(context);
		this.context = context;
		this.custid=custid;
		LayoutInflater.from(context).inflate(R.layout.production_jihua_item_goods1, this, true);
		init();
		addListener();
		getTypeInfo();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// A null title means init has not yet bound the views.
		if (title == null) {
			init();
		}
	}

	/**
	 * Creates fresh option lists and rebinds every field, so all later methods rely on it having
	 * run first.
	 */
	private void init() {
		prounit_data = new ArrayList<HashMap<String, String>>();
		saletype_data = new ArrayList<HashMap<String, String>>();

		title = (TextView) findViewById(R.id.title);
		title_num = (TextView) findViewById(R.id.title_num);
		proname = (TextView_Of_Form) findViewById(R.id.tv_item_proname);
		proname.setOnClickListener(new btnListener());
		tv_item_note = (EditText_Of_Form) findViewById(R.id.tv_item_note);
		prono=(TextView_Of_Form) findViewById(R.id.tv_item_prono);
		specification = (TextView_Of_Form) findViewById(R.id.tv_item_specification);
		prounit = (EditText_Of_Form) findViewById(R.id.tv_item_prounit);

		saletype = (TextView_Of_Form) findViewById(R.id.tv_item_saletype);
		saletype.setOnClickListener(new btnListener());
		// Defaults to the "no" option, which getAllInfo sends as isurgent "0" unless the user
		// changes it.
		saletype.setText("否");
		singleprice = (TextView_Of_Form) findViewById(R.id.tv_item_singleprice);
		maincount = (EditText_Of_Form) findViewById(R.id.tv_item_maincount);
		returnrate = (EditText_Of_Form) findViewById(R.id.tv_item_returnrate);
		saledprice = (TextView_Of_Form) findViewById(R.id.tv_item_saledprice);
		totalmoney = (TextView_Of_Form) findViewById(R.id.tv_item_totalmoney);
		saledmoney = (TextView_Of_Form) findViewById(R.id.tv_item_saledmoney);
		stockcount = (TextView_Of_Form) findViewById(R.id.tv_item_stockcount);
	}
	/**
	 * The three watchers share one formula: total = quantity × price, discounted price = price ×
	 * (1 − rate), discounted amount = quantity × price × (1 − rate).
	 */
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
				// Both start at 0, so an empty or unparseable price or quantity gives 0.00 results
				// instead of an error.
				double sum = 0;
				double single_price = 0;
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
				// Example: quantity 10, price 5, rate 0.2 gives 50.00, 4.00 and 40.00.
				double d_totalmoney = sum * single_price;
				double d_saledprice = single_price * (1-pro_rate);
				double d_saledmoney = sum * single_price*(1-pro_rate);
				totalmoney.setText(String.format("%.2f", d_totalmoney));
				saledprice.setText(String.format("%.2f", d_saledprice));
				saledmoney.setText(String.format("%.2f", d_saledmoney));
			}
		});
		// The only place pro_rate changes, so the other two watchers always use the rate last
		// accepted here.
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
						sum = Double.parseDouble(maincount.getText().toString());
					} catch (Exception e) {
					}
				}
				/*解析返利率,不是数字时重置为0*/
				try {
					// Clearing the field writes "0" back, which fires this watcher again and
					// recomputes with rate 0.
					if((returnrate.getText().toString().length() > 0)){
						
						pro_rate= Double.parseDouble(returnrate
							.getText().toString());
						
					}else{
						pro_rate=0;
						returnrate.setText("0");
					}
					
				} catch (Exception e) {
					// Resetting to 0 before setText matters because the re-entered watcher then
					// parses "0" and refreshes the totals; the early return skips a second
					// calculation in this call.
					pro_rate = 0;
					Toast.makeText(context, "返利率应为小于1的数字", 0).show();
					returnrate.setText("0");
					return;
				}
				
				/*判断是否大于等于1,如果是则提示重新输入*/
				if(pro_rate >= 1){
					// A rate of 1 or more would make discounted prices zero or negative; writing
					// "0" fires the watcher again, which sets pro_rate back to 0 and recomputes.
					Toast.makeText(context, "返利率应为小于1的数字", 0).show();
					returnrate.setText("0");
					
				}else{			
					double d_totalmoney = sum * single_price;
					double d_saledprice = single_price * (1-pro_rate);
					double d_saledmoney = sum * single_price*(1-pro_rate);
					totalmoney.setText(String.format("%.2f", d_totalmoney));
					saledprice.setText(String.format("%.2f", d_saledprice));
					saledmoney.setText(String.format("%.2f", d_saledmoney));
				}
				
			}
		});
		// Fires whenever code sets the price, for example from typeDialog, so totals follow a
		// newly chosen unit.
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
				double sum = 0;
				double single_price = 0;
				try {
					single_price = Double.parseDouble(singleprice.getText()
							.toString());
				} catch (Exception e) {
					single_price =0;
				}
				if (maincount.getText().toString().length() > 0) {
					try {
						sum = Double
								.parseDouble(maincount.getText().toString());
					} catch (Exception e) {
					}
				}
				double d_totalmoney = sum * single_price;
				double d_saledprice = single_price * (1-pro_rate);
				double d_saledmoney = sum * single_price*(1-pro_rate);
				totalmoney.setText(String.format("%.2f", d_totalmoney));
				saledprice.setText(String.format("%.2f", d_saledprice));
				saledmoney.setText(String.format("%.2f", d_saledmoney));
			}
		});
	}

	/**
	 * Asks the sysbase servlet for the base table's saletype options, tagged TYPE_SALETYPE.
	 */
	public void getTypeInfo() {
		RequestParams params_type = new RequestParams();
		params_type.put("action", "getSelectType");
		params_type.put("table", "base");
		// saletype
		params_type.put("type", "saletype");
		getSpinnerData("sysbase", params_type, TYPE_SALETYPE);
	}

	public void getSpinnerData(String servlet, RequestParams params,
			final int type) {
		// The progress dialog is dismissed on both success and failure, so every request ends one
		// way or the other.
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		new BaseNet(context).post(Config.getrootpath() + servlet, params,
				new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						// The cleaned body must be a JSON array of objects with id and name; a
						// missing key throws JSONException and leads to the snackbar.
						String body = Tools.formatString(new String(
								responseBody));
						try {
							JSONArray infos = new JSONArray(body);
							if (infos.length() > 0) {
								ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
								for (int i = 0; i < infos.length(); i++) {
									JSONObject obj = infos.getJSONObject(i);
									HashMap<String, String> data = new HashMap<String, String>();
									data.put("id", obj.getString("id"));
									data.put("name", obj.getString("name"));
									sp_data.add(data);
								}
								int i = type;
								switch (i) {
								case TYPE_PROUNIT:
									break;
								case TYPE_SALETYPE:
									break;
								}
							}
						} catch (JSONException e) {
							// The cast requires context to be an Activity.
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
						pb.dismiss();						
					}
				});
	}

	/**
	 * Shows the options in a list inside a MaterialDialog; a tap dismisses it, and only
	 * TYPE_PROUNIT picks change any fields.
	 */
	private void typeDialog(ArrayList<HashMap<String, String>> typeData,
			final int sp_type) {
		// Both are replaced on every call, so the item listener always closes the dialog currently
		// shown.
		listView = null;
		alert = null;
		listView = new ListView(context);
		listView.setVerticalScrollBarEnabled(false);
		typeAdapter = new SimpleAdapter(context, typeData,
				R.layout.spinner_item_byname, new String[] { "name" },
				new int[] { R.id.spinner_itemname });
		listView.setAdapter(typeAdapter);
		alert = new MaterialDialog(context).setTitle("类型").setContentView(listView).setCanceledOnTouchOutside(false);
		final ArrayList<HashMap<String, String>> typeData1=typeData;
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				alert.dismiss();
				switch (sp_type) {
				case TYPE_PROUNIT:
					// Example: tapping the second row stores its id and name, shows the name in
					// prounit and sets type to "2".
					prounit_id = typeData1.get(position).get("id");
					prounit_name = typeData1.get(position).get("name");
					prounit.setText(prounit_name);					
					if (position == 0) {
						type = (position+1)+"";				
					} else {
						type = (position+1)+"";
					}
					
					// With b_saletype at its "0" default this test is false, so the price comes
					// from the row's "proprice" entry, and setting it fires the price watcher.
					if("1".endsWith(b_saletype)){
						singleprice.setText("0");
					}else{
						singleprice.setText(typeData1.get(position).get("proprice"));
					}
					
					break;
				default:
					break;
				}
			}
		});

		alert.show();
	}

	// 获得生产计划明细数据
	public JSONObject getAllInfo() {
		// Stays null when the product name is empty, or when the plan count is empty or exactly
		// "0", in which case the error is shown on prounit.
		JSONObject obj = null;
		if (!TextUtils.isEmpty(proname.getText())) {
			if (TextUtils.isEmpty(prounit.getText())) {
				prounit.setError("不可为空");
			} else if ("0".equals(prounit.getText().toString())) {
				prounit.setError("至少添加一件产品");
			} else {
				obj = new JSONObject();
				try {
					obj.put("table", "scjhmx");
					obj.put("proid", str_pro_id);
					obj.put("proname", str_pro_name);
					obj.put("specification", prono.getText().toString());
					obj.put("mainunitname", specification.getText().toString());
					obj.put("mainunitid", danwei_id);
					obj.put("plancount", prounit.getText().toString());
					obj.put("pronote", tv_item_note.getText().toString());							
					// Only the exact texts "否" and "是" produce isurgent; any other text leaves the
					// key out.
					if(saletype.getText().toString().equals("否")){
						obj.put("isurgent", "0");
					}else if(saletype.getText().toString().equals("是")){
						obj.put("isurgent", "1");
					}					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	// 获得订单明细数据
	public JSONObject getaichongInfo() {
		// Uses the same null rules as getAllInfo, but checks maincount and builds an order-detail
		// object instead.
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
					
					// The price keys carry the discounted unit price, while money carries the
					// undiscounted total.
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

	// 设置数据显示
	public void setAllInfo(Order_Model_Goods obj) {
		// Copies the model's values as they are; the display constructor attaches no watchers, so
		// nothing is recomputed.
		proname.setText(obj.getProname());
		prono.setText(obj.getProno());
		specification.setText(obj.getSpecification());
		prounit.setText(obj.getProunitname());
		saletype.setText(obj.getSaletypename());
		singleprice.setText(obj.getSingleprice()+"");
		maincount.setText(obj.getMaincount());
		returnrate.setText(obj.getReturnrate());		
		saledprice.setText(obj.getSaledprice());
		totalmoney.setText(obj.getTotalmoney());
		saledmoney.setText(obj.getSaledmoney());
		stockcount.setText(obj.getStockcount());
		
	}

	// 获取标题控件
	public TextView getTitle() {
		return title;
	}

	// 设置第几个产品
	public void setTitle_num(int num) {
		// Example: 3 gives "产品信息 (3)".
		title_num.setText("产品信息 (" + num + ")");
	}

	/**
	 * One class serves both clickable fields and branches on the view id.
	 */
	private class btnListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {					
					case R.id.tv_item_proname :
						// The product dialog is scoped by custid; its callback stores the id, name
						// and unit id used later by getAllInfo and getaichongInfo.
						new Production_JiHua_XiangQing_Dialog(context,custid, new Production_JiHua_XiangQing_Dialog.onItemSelectListener() {
									
									@Override
									public void onSuccess(final String id,
											final String name, String specification1,
											String measureunitid, String measureunit) {

										str_pro_id = id;
										str_pro_name = name;
										danwei_id = measureunitid;
										proname.setText(name);
										// prono shows the specification string and specification
										// shows the measure-unit name returned by the dialog.
										prono.setText(specification1);
										specification.setText(measureunit);
		
								}

								@Override
								public void onFail(String result) {
									
								}
							});						
						break;	
					case R.id.tv_item_saletype :
						// Builds a fixed two-option list: id "0" for "是" and id "1" for "否".
						final	ArrayList<HashMap<String, String>> cust_data=new ArrayList<HashMap<String, String>>();
												
						HashMap <String, String>	data1			=new	HashMap<String, String>();
						data1.put("id",             "0");
						data1.put("name",           "是");
						HashMap<String, String> data2=new HashMap<String, String>();
						data2.put("id",             "1");
						data2.put("name",           "否");
						cust_data.add(data1);
						cust_data.add(data2);
						new Search_Defult_Dialog(context, "是否紧急", cust_data, new Search_Defult_Dialog.onItemSelectListener() {
							
							@Override
							public void onSuccess(String cust_id, String cust_name) {	
								
								// For both ids the field shows the chosen name, which getAllInfo
								// later maps to isurgent.
								if("0".equals(cust_id)){
									saletype.setText(cust_name);
								}else if("1".equals(cust_id)){
									saletype.setText(cust_name);								
								}
							}
							
							@Override
							public void onFail(String result) {
							}
						});
			}
		}
	}
}
