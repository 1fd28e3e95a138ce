/*
 * Lets the user create a new order or change an existing one and send it to the server. onCreate
 * reads an optional order and its goods rows from the launching intent. init then binds the form
 * views, starts the list requests and calls setinfo to copy any existing order into the form.
 * Choice dialogs, customer picking and server replies all write into the same id/name fields. On
 * save, BtnListener checks the input, getAllInfo builds one JSON string from the header and every
 * goods row, addDialog asks for confirmation and addInfo posts it as an add or an update.
 */
package com.cytatia.order.chenge;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.cytatia.mydialog.Cust_Dialog;
import com.cytatia.order.Order_Model_Goods;
import com.cytatia.order.Order_Model_Info;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.BaseNet.ResultListener;
import com.cytatia.tools.Tools;
import com.cytatia.tools.view.DatePicker_Of_Form;
import com.cytatia.tools.view.EditText_Of_Form;
import com.cytatia.tools.view.TextView_Of_Form;
import com.renvara.BaseActivity;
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
 * 订单
 */
public class Order_chenge_main_Aty extends BaseActivity {

	private ImageView menu_return;
	/**
	 * Save button: its click runs the checks and the send path in BtnListener's menu_add case.
	 */
	private TextView menu_add;
	/**
	 * Except for custname, which opens Cust_Dialog, the clickable fields here open typeDialog
	 * lists; their texts mirror the name halves of the id/name pairs below.
	 */
	private TextView_Of_Form custname, saler, paidtype, invoicetype, logisticsname; // 客户名称
	private TextView_Of_Form custaddr, custlinker, telno;
	private EditText_Of_Form creditline; // 授信额度
	private EditText_Of_Form receiver, receivertel, receiveaddr, note,daishoumoney; // 收货人/电话/地址
	private DatePicker_Of_Form ordertime; // 下单日期
	private DatePicker_Of_Form bussinesstime; // 交货日期
	private RadioGroup daidai;
	private RadioButton daidai1,daidai2;
	private LinearLayout goodsRoot;
	private TextView btn_add;

	private Intent intent;
	private Order_Model_Info order_info; 
	private ArrayList<Order_Model_Goods> goods_models;
	
	/**
	 * Each pair holds the current choice, and getAllInfo sends both halves. A null saler or
	 * payment id lets the next list reply fill in that list's first entry; a null invoice-type id
	 * does the same.
	 */
	private String cust_id, cust_name;
	private String saler_id, saler_name;
	private String paidtype_id, paidtype_name;
	private String invoicetype_id, invoicetype_name;
	private String logname_id, logname_name;

	private MaterialDialog alert;

	private ListView listView;
	private SimpleAdapter typeAdapter;

	/**
	 * Entry lists for typeDialog, each map holding "id" and "name". They start empty, so a dialog
	 * opened before its reply has arrived shows no entries.
	 */
	ArrayList<HashMap<String, String>> saler_data;
	ArrayList<HashMap<String, String>> paidtype_data;
	ArrayList<HashMap<String, String>> invoicetype_data;
	ArrayList<HashMap<String, String>> logname_data;

	/**
	 * Flags that tell getSpinnerData which list a reply belongs to and typeDialog which choice a
	 * selection sets.
	 */
	public static final int TYPE_SALER = 1;
	public static final int TYPE_PAIDTYPE = 2;
	public static final int TYPE_INVOICETYPE = 3;
	public static final int TYPE_LOGNAME = 4;

	/**
	 * Totals summed from the goods rows by getAllInfo and shown by addDialog; getAllInfo resets
	 * them to zero on each call, so repeated saves do not add up.
	 */
	private Double db_ordercount = 0.00, db_ordermoney = 0.00,
			db_returnordermoney = 0.00;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_chenge_main);
		intent = getIntent();
		// Both extras may be absent. A null order_info marks a new order: addInfo then sends "add"
		// instead of "update", and getAllInfo sends no id.
		order_info = (Order_Model_Info) intent.getSerializableExtra("orderinfo");
		goods_models = (ArrayList<Order_Model_Goods>) intent.getSerializableExtra("goodsinfo");
		// init reads order_info and goods_models through setinfo, so it must run after both extras
		// are read.
		init();
	}

	public void init() {

		paidtype_data = new ArrayList<HashMap<String, String>>();
		saler_data = new ArrayList<HashMap<String, String>>();
		invoicetype_data = new ArrayList<HashMap<String, String>>();
		logname_data = new ArrayList<HashMap<String, String>>();

		menu_return = (ImageView) findViewById(R.id.menu_return);
		// Each clickable view gets its own BtnListener instance, which dispatches on the clicked
		// view's id.
		menu_return.setOnClickListener(new BtnListener());

		menu_add = (TextView) findViewById(R.id.menu_add);
		menu_add.setOnClickListener(new BtnListener());
		
		custname = (TextView_Of_Form) findViewById(R.id.tv_item_custname);
		custname.setOnClickListener(new BtnListener());

		saler = (TextView_Of_Form) findViewById(R.id.tv_item_saler);
		saler.setOnClickListener(new BtnListener());

		creditline = (EditText_Of_Form) findViewById(R.id.tv_item_creditline);

		paidtype = (TextView_Of_Form) findViewById(R.id.tv_item_paidtype);
		paidtype.setOnClickListener(new BtnListener());

		invoicetype = (TextView_Of_Form) findViewById(R.id.tv_item_invoicetype);
		invoicetype.setOnClickListener(new BtnListener());

		custaddr = (TextView_Of_Form) findViewById(R.id.tv_item_custaddr);
		custlinker = (TextView_Of_Form) findViewById(R.id.tv_item_custlinker);
		telno = (TextView_Of_Form) findViewById(R.id.tv_item_telno);
		
		ordertime = (DatePicker_Of_Form) findViewById(R.id.tv_item_ordertime);
		bussinesstime = (DatePicker_Of_Form) findViewById(R.id.tv_item_bussinesstime);
		
		//物流
		logisticsname = (TextView_Of_Form) findViewById(R.id.tv_item_logisticsname);
		logisticsname.setOnClickListener(new BtnListener());
		loglinker = (TextView_Of_Form) findViewById(R.id.tv_item_logliner);
		logcall = (TextView_Of_Form) findViewById(R.id.tv_item_logcall);
		logtel = (TextView_Of_Form) findViewById(R.id.tv_item_logtel);

		receiver = (EditText_Of_Form) findViewById(R.id.tv_item_receiver);
		receivertel = (EditText_Of_Form) findViewById(R.id.tv_item_receivertel);

		receiveaddr = (EditText_Of_Form) findViewById(R.id.tv_item_receiveaddr);

		note = (EditText_Of_Form) findViewById(R.id.tv_item_note);

		goodsRoot = (LinearLayout) findViewById(R.id.root);
		
		daishoumoney = (EditText_Of_Form) findViewById(R.id.tv_item_daishoumoney);
		daidai = (RadioGroup) findViewById(R.id.tv_item_daidai);
		daidai1 = (RadioButton) findViewById(R.id.tv_item_daidai1);
		daidai2 = (RadioButton) findViewById(R.id.tv_item_daidai2);
		// Checking daidai2 also resets the amount to "0", so getAllInfo sends 0 instead of an
		// amount typed earlier and then hidden.
		daidai.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.tv_item_daidai1:
					daishoumoney.setVisibility(View.VISIBLE);
					break;
				case R.id.tv_item_daidai2:
					daishoumoney.setVisibility(View.GONE);
					daishoumoney.setText("0");
					break;
				default:
					break;
				}
			}
		});
		btn_add = (TextView) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A goods row is built with the customer id, so adding one is refused until an id
				// is set, either from the preferences or from Cust_Dialog.
				if (cust_id != null && !"".equals(cust_id)) {
					Order_chenge_Item_Goods item = new Order_chenge_Item_Goods(
							Order_chenge_main_Aty.this, cust_id);
					goodsRoot.addView(item);
					// The row's title opens the delete confirmation; infoDialog(View) receives the
					// title view and climbs from it to the row.
					item.getTitle().setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							infoDialog(v);
						}
					});
				} else {
					Toast.makeText(Order_chenge_main_Aty.this, "请先选择客户",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		SharedPreferences sp = getSharedPreferences("com.lianxiang.login",
				MODE_PRIVATE);
		// Prints the stored account type, defaulting to "0", to standard output.
		System.out.println(sp.getString("accounttype", "0"));
		// When the stored account type is "1", the customer comes from the login preferences. In
		// that case the saler list is requested, and a new order also gets one goods row right
		// away and the customer info; an order being changed keeps its own rows and details.
		if ("1".equals(sp.getString("accounttype", "0"))) {
			cust_name = sp.getString("username", "");
			custname.setText(cust_name);
			cust_id = sp.getString("custid", "");

			if (order_info == null) {
				Order_chenge_Item_Goods item = new Order_chenge_Item_Goods(this,
						cust_id);
				goodsRoot.addView(item);
				item.getTitle().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						infoDialog(v);
					}
				});
			}
			// 根据客户获取负责人数据
			RequestParams params_saler = new RequestParams();
			params_saler.put("action", "getPrincipalByCust");
			// The customer id is quoted inside the params string; for cust_id "15" it reads
			// {"custidEQ":"15"}.
			params_saler.put("params", "{\"custidEQ\":\"" + cust_id + "\"}");
			getSpinnerData("account", params_saler, TYPE_SALER);

			// 加载客户信息
			if (order_info == null) {
				// The reply fills the credit line and receiver fields and, when the customer has a
				// logistics id, chains into getExpressInfo.
				getCustInfo(cust_id);
			}
		}
		// 加载开票类型和物流方式
		getTypeInfo();
		
		//如果是更改订单。加载原始信息
		setinfo();
	}

	/**
	 * Fills the form from the order being changed and adds one goods row per model. It does
	 * nothing when both extras are null.
	 */
	private void setinfo() {
		if(order_info!=null){
			custname.setText(order_info.getCustname());
			cust_id = order_info.getCustid()+"";
			cust_name = order_info.getCustname();
			creditline.setText(order_info.getCreditline()+"");
			// The order's own saler, payment and invoice type, customer fields and dates are kept:
			// the list replies in getSpinnerData leave a set value alone.
			saler_id = order_info.getSalerid()+"";
			saler_name = order_info.getSaler();
			saler.setText(saler_name);
			paidtype_id = order_info.getPaidtypeid()+"";
			paidtype_name = order_info.getPaidtype();
			paidtype.setText(paidtype_name);
			invoicetype_id = order_info.getInvoicetype()+"";
			custaddr.setText(order_info.getCustaddr());
			custlinker.setText(order_info.getCustlinker());
			telno.setText(order_info.getTelno());
			ordertime.setText(order_info.getOrdertime());
			bussinesstime.setText(order_info.getBussinesstime());
			// A daidai value of 1 checks daidai1 and shows the stored amount. Any other value
			// checks daidai2, which runs the group listener above, hiding the amount field and
			// setting it to "0".
			if(order_info.getDaidai()==1){
				daidai1.setChecked(true);
				daishoumoney.setVisibility(View.VISIBLE);
				daishoumoney.setText(order_info.getDaishoumoney());
			}else{
				daidai2.setChecked(true);
			}
			logname_id = order_info.getLogisticsid()+"";
			logname_name = order_info.getLogisticsname();
			logisticsname.setText(order_info.getLogisticsname());
			receiver.setText(order_info.getReceiver());
			receiveaddr.setText(order_info.getReceiveaddr());
			receivertel.setText(order_info.getReceivertel());
			note.setText(order_info.getOrdernote());
		}
		
		if(goods_models!=null){
			for (int i = 0; i < goods_models.size(); i++) {
				Order_Model_Goods goods_model = goods_models.get(i);
				// Rows here are built from the stored goods model rather than from cust_id, so
				// they start filled in.
				Order_chenge_Item_Goods item = new Order_chenge_Item_Goods(this,
						goods_model);
				goodsRoot.addView(item);
				item.getTitle().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						infoDialog(v);
					}
				});
			}
		}
	}

	/**
	 * Starts three independent requests; each shows its own progress dialog and stores its reply
	 * through the flag passed to getSpinnerData.
	 */
	public void getTypeInfo() {
		// 付款方式
		RequestParams params_paidtype = new RequestParams();
		params_paidtype.put("action", "getSelectType");
		params_paidtype.put("table", "base");
		params_paidtype.put("type", "seal");
		getSpinnerData("sysbase", params_paidtype, TYPE_PAIDTYPE);

		// 开票类型
		RequestParams params_invoicetype = new RequestParams();
		params_invoicetype.put("action", "getSelectType");
		params_invoicetype.put("table", "base");
		params_invoicetype.put("type", "invoicetype");
		getSpinnerData("sysbase", params_invoicetype, TYPE_INVOICETYPE);

		// 物流名称
		RequestParams params_log = new RequestParams();
		params_log.put("action", "getSelectLog");
		params_log.put("table", "wlxx");
		// The logistics list comes from the "customer" servlet and the "wlxx" table, the same
		// table getExpressInfo queries for contact details.
		getSpinnerData("customer", params_log, TYPE_LOGNAME);

	}

	/**
	 * 获取下来框类型列表
	 * 
	 * @param servlet
	 * @param params
	 * @param flag
	 */
	public void getSpinnerData(String servlet, RequestParams params,
			final int flag) {
		// Every call opens its own progress dialog and closes it on success or failure; init can
		// start up to four of these at once.
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		BaseNet baseNet = new BaseNet(this);
		baseNet.post(Config.getrootpath() + servlet, params,
				new ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String response) {
						pb.dismiss();
						// The reply text goes through Tools.formatString before it is parsed as a
						// JSON array.
						String Jsond = Tools.formatString(new String(response));
						try {
							JSONArray infos = new JSONArray(Jsond);
							// An empty array leaves the previous list and choice untouched, so the
							// get(0) calls below are reached only with at least one entry.
							if (infos.length() > 0) {
								// 数据处理
								ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
								for (int i = 0; i < infos.length(); i++) {
									JSONObject obj = infos.getJSONObject(i);
									HashMap<String, String> data = new HashMap<String, String>();
									// Logistics entries take their display name from "logname",
									// the rest from "name", so every list has the same "id"/"name"
									// keys that typeDialog's adapter reads.
									if (flag == TYPE_LOGNAME) { // 物流
										data.put("id", obj.getString("id"));
										data.put("name", obj.getString("logname"));
										sp_data.add(data);
									} else {
										data.put("id", obj.getString("id"));
										data.put("name", obj.getString("name"));
										sp_data.add(data);
									}
								}

								// The first entry becomes the default choice for saler, payment
								// and invoice type when none is set yet; an order being changed
								// keeps its own (its invoice type shows the matching name).
								// Logistics gets no default, because it is filled from customer
								// info or chosen by hand.
								switch (flag) {
								case TYPE_SALER:
									saler_data = sp_data;
									if (saler_id == null) {
										saler_id = saler_data.get(0).get("id");
										saler_name = saler_data.get(0).get("name");
										saler.setText(saler_name);
									}
									break;
								case TYPE_PAIDTYPE:
									paidtype_data = sp_data;
									if (paidtype_id == null) {
										paidtype_id = paidtype_data.get(0).get("id");
										paidtype_name = paidtype_data.get(0).get(
												"name");
										paidtype.setText(paidtype_name);
									}
									break;
								case TYPE_INVOICETYPE:
									invoicetype_data = sp_data;
									// Ids are compared as numbers, so "2" and "2.0" match. With no
									// id set, the loop takes the first entry and stops. If no
									// entry matches, the id is kept and the shown name is left as
									// it was.
									for (HashMap<String, String> type : invoicetype_data) {
										if (invoicetype_id == null || Double.parseDouble(type
												.get("id")) == Double.parseDouble(invoicetype_id)) {
											invoicetype_id = type.get("id");
											invoicetype_name = type.get("name");
											invoicetype.setText(invoicetype_name);
											break;
										}
									}
									break;
								case TYPE_LOGNAME:
									logname_data = sp_data;
									break;
								}
							}
						} catch (JSONException e) {
							// A parse failure leaves the previous list in place; the progress
							// dialog was already dismissed at the top of onSuccess.
							e.printStackTrace();
							new SnackBar(Order_chenge_main_Aty.this,
									"解析错误.请稍后再试", "确定", new OnClickListener() {
										@Override
										public void onClick(View v) {

										}
									}).show();
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// A failed request only closes the progress dialog; the list keeps its old
						// contents, which are empty if no reply has arrived yet.
						pb.dismiss();
					}
				});
	}

	/**
	 * Logistics contact fields, written only by getExpressInfo; getAllInfo does not send them.
	 */
	private TextView_Of_Form loglinker;

	private TextView_Of_Form logcall;

	private TextView_Of_Form logtel;

	/**
	 * Loads one logistics entry's contacts. It is called from getCustInfo with the customer's
	 * logistics id and from typeDialog after a logistics choice. The id is put in unquoted, so "7"
	 * gives {"idEQ":7}. The first array element is used, and its id and logname overwrite the
	 * current logistics choice.
	 */
	public void getExpressInfo(String id) {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getLogisInfo");
		params.put("table", "wlxx");
		params.put("params", "{\"idEQ\":" + id + "}");
		BaseNet baseNet = new BaseNet(this);
		baseNet.post(Config.getrootpath() + "customer", params,
				new ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String response) {
						pb.dismiss();
						String Jsond = Tools.formatString(new String(response));
						try {
							JSONArray infos = new JSONArray(Jsond);
							if (infos.length() > 0) {
								// 数据处理
								JSONObject obj = infos.getJSONObject(0);
								loglinker.setText(obj.getString("linker"));
								logcall.setText(obj.getString("linkercell"));
								logtel.setText(obj.getString("linkertel"));
								logname_id = obj.getString("id");
								logname_name = obj.getString("logname");
								logisticsname.setText(logname_name);
							}
						} catch (JSONException e) {
							new SnackBar(Order_chenge_main_Aty.this,
									"解析错误.请稍后再试", "确定", new OnClickListener() {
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
	 * Loads the customer's defaults from the "order" servlet, using the last element of the reply
	 * array. The id goes in unquoted, so "15" gives {"id":15}. Only the credit line and the
	 * receiver name, address and phone are filled; customer address, linker and phone are left as
	 * they are.
	 */
	public void getCustInfo(String id) {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getCustInfo");
		params.put("params", "{\"id\":" + id + "}");
		BaseNet baseNet = new BaseNet(this);
		baseNet.post(Config.getrootpath() + "order", params,
				new ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String response) {
						pb.dismiss();
						String Jsond = Tools.formatString(new String(response));
						try {
							JSONArray infos = new JSONArray(Jsond);
							if (infos.length() > 0) {
								// 数据处理
								JSONObject obj = infos
										.getJSONObject(infos.length() - 1);
								creditline.setText(obj.getString("creditline"));
								receiver.setText(obj.getString("receiver"));
								receiveaddr.setText(obj
										.getString("receiveaddr"));
								receivertel
										.setText(obj.getString("receivertel"));
								// An empty logisticsid skips the contact lookup, leaving the
								// logistics choice as it was.
								if (!"".equals(obj.getString("logisticsid"))) {
									getExpressInfo(obj.getString("logisticsid"));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							new SnackBar(Order_chenge_main_Aty.this,
									"解析错误.请稍后再试", "确定", new OnClickListener() {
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
	 * Builds a new ListView and adapter over the given list on each call and stores the dialog in
	 * the shared alert field, replacing any earlier reference. Only saler and payment change the
	 * title, so invoice-type and logistics dialogs keep "类型".
	 */
	private void typeDialog(final ArrayList<HashMap<String, String>> typeData,
			final int sp_type) {
		listView = null;
		alert = null;
		listView = new ListView(this);
		listView.setVerticalScrollBarEnabled(false);
		// ListView 数据设置
		typeAdapter = new SimpleAdapter(this, typeData,
				R.layout.spinner_item_byname, new String[] { "name" },
				new int[] { R.id.spinner_itemname });
		listView.setAdapter(typeAdapter);
		alert = new MaterialDialog(this).setTitle("类型").setContentView(listView)
				.setCanceledOnTouchOutside(false);
		switch (sp_type) {
		case TYPE_SALER:
			alert.setTitle("业务员");
			break;
		case TYPE_PAIDTYPE:
			alert.setTitle("支付方式");
			break;
		}
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				alert.dismiss();
				// The clicked position indexes the same typeData the adapter shows, so entry and
				// choice stay aligned. A logistics choice also fetches that entry's contact
				// details.
				switch (sp_type) {
				case TYPE_SALER:
					saler_id = typeData.get(arg2).get("id");
					saler_name = typeData.get(arg2).get("name");
					saler.setText(saler_name);
					break;
				case TYPE_PAIDTYPE:
					paidtype_id = typeData.get(arg2).get("id");
					paidtype_name = typeData.get(arg2).get("name");
					paidtype.setText(paidtype_name);
					break;
				case TYPE_INVOICETYPE:
					invoicetype_id = typeData.get(arg2).get("id");
					invoicetype_name = typeData.get(arg2).get("name");
					invoicetype.setText(invoicetype_name);
					break;
				case TYPE_LOGNAME:
					logname_id = typeData.get(arg2).get("id");
					logname_name = typeData.get(arg2).get("name");
					logisticsname.setText(logname_name);
					getExpressInfo(logname_id);
					break;
				}
			}
		});
		alert.show();
	}

	/**
	 * Collects the header and every goods row into one JSON string. It returns null as soon as any
	 * row's getAllInfo returns null, which BtnListener reports as missing input.
	 */
	public String getAllInfo() {
		db_ordercount = 0.00;
		db_ordermoney = 0.00;
		db_returnordermoney = 0.00;
		JSONObject obj = new JSONObject();
		ArrayList<String> arrayList = new ArrayList<String>();
		for (int i = 0; i < goodsRoot.getChildCount(); i++) {
			Order_chenge_Item_Goods temp = (Order_chenge_Item_Goods) goodsRoot
					.getChildAt(i);
			JSONObject json = temp.getAllInfo();
			if (json == null) {
				return null;
			}
			try {
				// Empty strings count as 0. For maincount values "2", "" and "3.5" the order count
				// becomes 5.5. If a key is missing, the sums added before it stay, and the row is
				// still listed.
				db_ordercount += Double
						.parseDouble("".equals(json.getString("maincount")) ? "0"
								: json.getString("maincount"));
				db_ordermoney += Double
						.parseDouble("".equals(json.getString("totalmoney")) ? "0"
								: json.getString("totalmoney"));
				db_returnordermoney += Double
						.parseDouble("".equals(json.getString("saledmoney")) ? "0"
								: json.getString("saledmoney"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			// Rows are kept as JSON strings. arrayList.toString() later joins them as "[a, b]", so
			// ddmxList is sent as one string value, not a nested array.
			arrayList.add(json.toString());
		}
		try {
			obj.put("table", "ddxx");
			// An order being changed goes back with its own id, so it is updated, not added again.
			if (order_info != null) {
				obj.put("id", order_info.getId());
			}
			obj.put("custid", cust_id);
			obj.put("custname", cust_name);
			obj.put("salerid", saler_id);
			obj.put("saler", saler_name);
			obj.put("creditline", creditline.getText().toString());
			obj.put("paidtypeid", paidtype_id);
			obj.put("paidtype", paidtype_name);
			obj.put("invoicetype", invoicetype_id);
			obj.put("custaddr", custaddr.getText().toString());
			obj.put("custlinker", custlinker.getText().toString());
			obj.put("telno", telno.getText().toString());
			obj.put("ordertime", ordertime.getText());
			obj.put("bussinesstime", bussinesstime.getText());
			obj.put("logisticsid", logname_id);
			obj.put("logisticsname", logname_name);
			obj.put("receiver", receiver.getText().toString());
			obj.put("receivertel", receivertel.getText().toString());
			obj.put("receiveaddr", receiveaddr.getText().toString());
			obj.put("ordercount", db_ordercount);
			obj.put("ordermoney", db_ordermoney);
			obj.put("returnordermoney", db_returnordermoney);
			obj.put("ordernote", note.getText().toString());
			obj.put("ddmxList", Tools.formatString(arrayList.toString()));
			// Sent as "1" only when daidai1 is checked; otherwise "0".
			obj.put("daidai", daidai1.isChecked()?"1":"0");
			obj.put("daishoumoney", daishoumoney.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return Tools.formatString(obj.toString());
	}

	/**
	 * Handles the header, save and choice-field clicks. Save checks, in order: customer text, at
	 * least one goods row, complete row data, receiver phone, receiver address. getAllInfo runs
	 * before the phone and address checks, so the totals are already recomputed when those fail.
	 */
	class BtnListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.menu_return:
				finish();
				break;
			case R.id.menu_add:
				if (TextUtils.isEmpty(custname.getText())) {
					infoDialog("客户为空,请先选择后保存.", false);
					return;
				}
				if (goodsRoot.getChildCount() == 0) {
					infoDialog("产品为空,请先添加后保存.", false);
					return;
				}
				String visitInfo = getAllInfo();
				if (visitInfo == null) {
					infoDialog("您还有未填的信息.请检查后上传.", false);
					return;
				}
				if (TextUtils.isEmpty(receivertel.getText())) {
					infoDialog("收货电话不可为空.", false);
					return;
				}
				if (TextUtils.isEmpty(receiveaddr.getText())) {
					infoDialog("收货地址不可为空.", false);
					return;
				}
				addDialog(visitInfo);
				break;
			case R.id.tv_item_saler:
				typeDialog(saler_data, TYPE_SALER);
				break;
			case R.id.tv_item_custname:
				new Cust_Dialog(Order_chenge_main_Aty.this,
						new Cust_Dialog.onItemSelectListener() {
							@Override
							public void onSuccess(String cid, String name) {
								cust_id = cid;
								cust_name = name;
								custname.setText(cust_name);
								// Clearing the saler makes the following TYPE_SALER reply pick the
								// new customer's first principal. Goods rows already added keep
								// the customer id they were created with.
								saler_id = null;
								saler_name = null;
								saler_data = new ArrayList<HashMap<String, String>>();
								saler.setText("");
								// 更新负责人
								RequestParams params_saler = new RequestParams();
								params_saler.put("action",
										"getPrincipalByCust");
								params_saler.put("params", "{\"custidEQ\":\""
										+ cust_id + "\"}");
								getSpinnerData("account", params_saler,
										TYPE_SALER);
								// 获取客户对应的所有信息
								getCustInfo(cust_id);
							}

							@Override
							public void onFail(String str) {

							}
						});
				break;
			case R.id.tv_item_paidtype:
				typeDialog(paidtype_data, TYPE_PAIDTYPE);
				break;
			case R.id.tv_item_invoicetype:
				typeDialog(invoicetype_data, TYPE_INVOICETYPE);
				break;
			case R.id.tv_item_logisticsname:
				typeDialog(logname_data, TYPE_LOGNAME);
				break;
			}
		}
	}

	/**
	 * Sends the order JSON: an update of the order being changed, else a new order. The server
	 * reports success by answering exactly "true", and any other body counts as failure.
	 */
	public void addInfo(String string) {
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		// The action depends only on whether an order came in through the intent.
		params.put("action", order_info != null ? "update" : "add");
		params.put("table", "ddxx");
		params.put("SP", "true");
		params.put("data", string);
		BaseNet baseNet = new BaseNet(this);
		baseNet.post(Config.getrootpath() + "order", params,
				new ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String response) {
						pb.dismiss();
						String Jsond = Tools.formatString(new String(response));
						// The success dialog passes true, so its OK button also finishes the
						// activity.
						if ("true".equals(Jsond)) {
							infoDialog("添加成功.", true);
						} else {
							infoDialog("添加失败,请稍后再试.", false);
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						pb.dismiss();
						// A connection failure keeps the activity open with the form as it was, so
						// the save can be tried again.
						infoDialog("服务器连接失败,请稍后再试.", false);
					}
				});
	}

	/**
	 * Shows the totals from the getAllInfo call that built info, which BtnListener makes just
	 * before this; the order is sent only after the positive button.
	 */
	private void addDialog(final String info) {
		alert = null;
		alert = new MaterialDialog(this)
				.setTitle("提示")
				.setMessage(
						"订单数量 : " + db_ordercount + "\n订单金额 : " + db_ordermoney
								+ "\n\n确定添加当前订单？")
				.setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				})
				.setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
						addInfo(info);
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}

	/**
	 * Shows a one-button message; when isCloseWindow is true, pressing OK also finishes the
	 * activity.
	 */
	private void infoDialog(String string, final boolean isCloseWindow) {
		alert = null;
		alert = new MaterialDialog(this).setTitle("提示").setMessage(string)
				.setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
						if (isCloseWindow) {
							finish();
						}
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}

	/**
	 * Asks before removing a goods row. The four getParent calls expect the title to sit exactly
	 * four levels below its Order_chenge_Item_Goods row, so changing the row layout's nesting
	 * changes this depth. A removed row is left out of getAllInfo and of the empty-goods check.
	 */
	public void infoDialog(final View item) {
		alert = null;
		alert = new MaterialDialog(this).setTitle("提示").setMessage("确定删除此条?")
				.setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				}).setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
						Order_chenge_Item_Goods temp2 = (Order_chenge_Item_Goods) item
								.getParent().getParent().getParent().getParent();
						goodsRoot.removeView(temp2);
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}
}
