/*
 * Drives one purchase-request form: it builds the form's views, fills pick lists and customer
 * details from the server, lets the user choose the department, buyer, region, payment method and
 * supplier, and keeps a list of goods rows inside goodsRoot. The selection dialogs and network
 * callbacks write matching id and name fields that submission later reads. Submitting checks the
 * required fields and asks each goods row for its JSON through getAllInfo, which also sums the
 * quantity and money. addDialog shows those sums for confirmation, so getAllInfo must run before
 * it. addInfo then posts the data, and a success dialog clears the form and moves the host to
 * another page.
 */
package com.cytatia.purchase_xinxi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cytatia.mydialog.CaiGouBuMen_Dialog;
import com.cytatia.mydialog.CaiGouFuKuan_Dialog;
import com.cytatia.mydialog.CaiGouQuYu_Dialog;
import com.cytatia.mydialog.CaiGouShang_Dialog;
import com.cytatia.mydialog.CaiGouYuan_Dialog;
import com.cytatia.order.Order_Model_Info;
import com.cytatia.purchase_xinxi.add.Purchase_XinXi_Item_Goods;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.BaseNet.ResultListener;
import com.cytatia.tools.DatePicker2;
import com.cytatia.tools.Tools;
import com.cytatia.tools.view.DatePicker_Of_Form;
import com.cytatia.tools.view.EditText_Of_Form;
import com.cytatia.tools.view.TextView_Of_Form;
import com.renvara.Config;
import com.renvara.R;
import com.lidroid.xutils.ViewUtils;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.widgets.SnackBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采购申请 填单
 */
public class Purchase_XinXi_Three extends Fragment {
	/**
	 * Read-only form fields. The clickable ones open a selection dialog, and the others are filled
	 * from server replies.
	 */
	private TextView_Of_Form custname, saler, quyu, fukuan, invoicetype,
			logisticsname, custaddr, custlinker, telno, loglinker, logcall,
			logtel, shang;
	private ImageView menu_return;
	private TextView menu_add, btn_add;
	private LinearLayout goodsRoot;// 添加显示物品
	private EditText_Of_Form receiver;// 收货人
	private EditText_Of_Form receivertel;// 收货人电话
	private EditText_Of_Form receiveaddr;// 收货人地址
	private EditText_Of_Form note;// 备注
	private RadioGroup daidai;// 代收货款
	private RadioButton daidai1;// 代收货款 有
	private RadioButton daidai2;// 代收货款 无
	private EditText_Of_Form daishoumoney;// 代收货款 金额
	private DatePicker2 riqi;
	private DatePicker_Of_Form ordertime;// 订单日期
	private DatePicker_Of_Form bussinesstime;// 业务日期
	private ScrollView scrollview1;
	private MaterialDialog alert;
	/**
	 * Each selection is kept as an id and name pair. The views show only the name, and getAllInfo
	 * sends both parts.
	 */
	private String cust_id, cust_name, quyu_id, quyu_name, saler_id, saler_name,
			fukuan_id, fukuan_name, shang_id, shang_name, paidtype_id,
			paidtype_name, invoicetype_id, invoicetype_name, logname_id,
			riqi_id, riqi_name, logname_name;
	private SimpleAdapter typeAdapter;
	/**
	 * Option lists for typeDialog, one map per row with keys "id" and "name". Each starts empty
	 * and is replaced in full by getSpinnerData.
	 */
	ArrayList<HashMap<String, String>> paidtype_data;
	ArrayList<HashMap<String, String>> saler_data;
	ArrayList<HashMap<String, String>> invoicetype_data;
	ArrayList<HashMap<String, String>> logname_data;
			/**
			 * Host activity, set either by the constructor or by onAttach. It provides the Context
			 * for dialogs and network calls, and setCurrentItem after a successful submit.
			 */
			private Purchase_XinXi_Gl context;
	private Order_Model_Info order_info;
	/**
	 * Running totals. getAllInfo and getAiChongAllInfo reset and recompute them, and addDialog
	 * displays them.
	 */
	private Double db_ordercount = 0.0, db_ordermoney = 0.0,
			db_returnordermoney = 0.0;

	private ListView listView;
	// 数据类型 业务员 支付方式 开票类型 物流
	public static final int TYPE_SALER = 1;
	public static final int TYPE_PAIDTYPE = 2;
	public static final int TYPE_INVOICETYPE = 3;
	public static final int TYPE_LOGNAME = 4;
	private int height = 0;
	/**
	 * The framework needs this public no-argument constructor to recreate the fragment. In that
	 * case context is only set through onAttach.
	 */
	public Purchase_XinXi_Three() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// context stays as it was if the hosting activity is of another type.
		if (activity instanceof Purchase_XinXi_Gl) {
			context = (Purchase_XinXi_Gl) activity;
		}
	}

	/**
	 * Lets the host hand itself in before attach, so context is usable even if onAttach is
	 * skipped.
	 */
	public Purchase_XinXi_Three(Purchase_XinXi_Gl context){
		this.context=context  ;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.puechase_common_add, container, false);
		// Injection runs before init, which then looks up the views by id itself.
		ViewUtils.inject(this, view); // 注入view和事件
		init(view);
		return view;
	}

	/**
	 * Every clickable form field gets a new BtnListener, which tells the fields apart by view id.
	 * The option lists are created empty here, so typeDialog can open before any server reply
	 * arrives.
	 */
	private void init(View view) {
		paidtype_data = new ArrayList<HashMap<String, String>>();
		saler_data = new ArrayList<HashMap<String, String>>();
		invoicetype_data = new ArrayList<HashMap<String, String>>();
		logname_data = new ArrayList<HashMap<String, String>>();
		menu_return = (ImageView)  view.findViewById(R.id.menu_return);
		menu_return.setOnClickListener(new BtnListener());
		menu_add = (TextView) view.findViewById(R.id.btn_commit);
		menu_add.setOnClickListener(new BtnListener());
		custname = (TextView_Of_Form) view.findViewById(R.id.tv_item_custname);
		custname.setOnClickListener(new BtnListener());
		custname.setHintText("请选择部门");
		saler = (TextView_Of_Form) view.findViewById(R.id.tv_item_saler);
		saler.setOnClickListener(new BtnListener());
		saler.setHintText("请选择采购员");
		quyu = (TextView_Of_Form) view.findViewById(R.id.tv_item_quyu);
		quyu.setOnClickListener(new BtnListener());
		quyu.setHintText("请选择采购区域");
		fukuan = (TextView_Of_Form) view.findViewById(R.id.tv_item_fukuan);
		fukuan.setOnClickListener(new BtnListener());
		fukuan.setHintText("请选择付款方式");
		shang = (TextView_Of_Form) view.findViewById(R.id.tv_item_shang);
		shang.setOnClickListener(new BtnListener());
		shang.setHintText("请选择供应商");
		riqi = (DatePicker2) view.findViewById(R.id.tv_item_ordertimeLE);
		invoicetype = (TextView_Of_Form) view.findViewById(R.id.tv_item_invoicetype);
		invoicetype.setOnClickListener(new BtnListener());
		custaddr = (TextView_Of_Form) view.findViewById(R.id.tv_item_custaddr);
		custlinker = (TextView_Of_Form) view.findViewById(R.id.tv_item_custlinker);
		telno = (TextView_Of_Form) view.findViewById(R.id.tv_item_telno);
		ordertime = (DatePicker_Of_Form) view.findViewById(R.id.tv_item_ordertime);
		bussinesstime = (DatePicker_Of_Form) view.findViewById(R.id.tv_item_bussinesstime);
		logisticsname = (TextView_Of_Form) view.findViewById(R.id.tv_item_logisticsname);
		logisticsname.setOnClickListener(new BtnListener());
		loglinker = (TextView_Of_Form) view.findViewById(R.id.tv_item_logliner);
		logcall = (TextView_Of_Form) view.findViewById(R.id.tv_item_logcall);
		logtel = (TextView_Of_Form) view.findViewById(R.id.tv_item_logtel);
		receiver = (EditText_Of_Form) view.findViewById(R.id.tv_item_receiver);
		receivertel = (EditText_Of_Form)view.findViewById(R.id.tv_item_receivertel);
		receiveaddr = (EditText_Of_Form) view.findViewById(R.id.tv_item_receiveaddr);
		note = (EditText_Of_Form) view.findViewById(R.id.tv_item_note);
		goodsRoot =(LinearLayout) view.findViewById(R.id.root);
		daishoumoney = (EditText_Of_Form) view.findViewById(R.id.tv_item_daishoumoney);
		daidai = (RadioGroup) view.findViewById(R.id.tv_item_daidai);
		daidai1 = (RadioButton) view.findViewById(R.id.tv_item_daidai1);
		daidai2 = (RadioButton) view.findViewById(R.id.tv_item_daidai2);
		scrollview1 = (ScrollView) view.findViewById(R.id.scrollview1);
		// Choosing "有" shows the collection amount field. Choosing "无" hides it and resets its
		// text to "0", so a hidden field never keeps an old amount.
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
				}
			}
		});
		btn_add = (TextView) view.findViewById(R.id.btn_add);
		btn_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				
				// A goods row needs a department id. Until one is chosen or prefilled, the add
				// button does nothing.
				if (!TextUtils.isEmpty(cust_id)) {
					final Purchase_XinXi_Item_Goods item = new Purchase_XinXi_Item_Goods(context, cust_id);
					goodsRoot.addView(item);
					if (goodsRoot.getChildCount() > 0) {

						Purchase_XinXi_Item_Goods temp = (Purchase_XinXi_Item_Goods) goodsRoot
								.getChildAt(goodsRoot.getChildCount());
						// Scrolls to the new row, assuming the rows have equal heights. For
						// example, if goodsRoot is 600 pixels tall with 3 children, y is 200, and
						// the view scrolls to its top plus 400.
						int bottom = goodsRoot.getBottom()
								- goodsRoot.getTop();
						int x = goodsRoot.getChildCount();
						int y = bottom / x;
						scrollview1.scrollTo(0, goodsRoot.getTop()+ ((x-1) * y));
					}
					// The row's title acts as its delete button and asks for confirmation before
					// removing the row.
					item.getTitle().setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View title) {
									infoDialog(title);
								}
							});
					// Renumbers the rows so the new one gets the next number.
					setGoodsNum();
				}

				
			}
		});
		
		// If the stored account type is missing, it falls back to "0", and the account counts as a
		// department account.
		SharedPreferences sp = context
				.getSharedPreferences("com.lianxiang.login", 0);
		System.out.println(sp.getString("accounttype", "0"));
		// A department account is prefilled with its own name and id, gets one empty goods row and
		// its default buyer, and loads the receiver details.
		if ("0".equals(sp.getString("accounttype", "0"))) {
			cust_name = sp.getString("username", "");
			cust_id = sp.getString("custid", "");
			setGoodsNum();
			final Purchase_XinXi_Item_Goods item= new Purchase_XinXi_Item_Goods(context, cust_id);
			goodsRoot.addView(item);
			item

					.getTitle().setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View title) {
									infoDialog(title);
								}
							});
			RequestParams params_saler = new RequestParams();
			params_saler.put("action", "getPrincipalByCust");
			// The department id is put inside a quoted JSON string, for example {"custidEQ":"12"}.
			params_saler.put("params", "{\"custidEQ\":\"" + cust_id + "\"}");
			getSpinnerData("account", params_saler, TYPE_SALER);//默认获取部门的业务人员
			getCustInfo(cust_id);
		}
		// Pick lists for payment, invoice and logistics load for every account type.
		getTypeInfo();
	}

	/**
	 * 输入信息成功之后 清除原有信息 准备下一次录入
	 */
	private void inputSuccess() {
		// Only the shown texts are cleared. The id and name fields keep their values, so cust_id
		// still chooses the department for the fresh goods row added afterwards.
		custname.setText("");
		saler.setText("");
		quyu.setText("");
		fukuan.setText("");
		shang.setText("");
	}

	/**
	 * 
	 * 为物料条目编号
	 * 
	 */
	private void setGoodsNum() {
		// Numbers the rows from 1 in view order. It runs after every add and delete so the
		// numbering stays without gaps.
		if (goodsRoot.getChildCount() > 0) {
			for (int i = 0; i < goodsRoot.getChildCount(); i++) {
				Purchase_XinXi_Item_Goods temp = (Purchase_XinXi_Item_Goods) goodsRoot
						.getChildAt(i);
				temp.setTitle_num(i + 1);
			}
		}
	}
	//获取付款方式 开票类型 物流信息
	public void getTypeInfo() {
		
		//----付款方式----
		RequestParams params_paidtype = new RequestParams();
		// Starts three independent requests. Each one shows its own progress dialog and can finish
		// in any order.
		params_paidtype.put("action", "getSelectType");
		params_paidtype.put("table", "base");
		params_paidtype.put("type", "seal");
		getSpinnerData("sysbase", params_paidtype, TYPE_PAIDTYPE);
		
		//----开票类型----
		RequestParams params_invoicetype = new RequestParams();
		params_invoicetype.put("action", "getSelectType");
		params_invoicetype.put("table", "base");
		params_invoicetype.put("type", "invoicetype");
		getSpinnerData("sysbase", params_invoicetype, TYPE_INVOICETYPE);
		
		//----物流选择----
		RequestParams params_log = new RequestParams();
		params_log.put("action", "getSelectLog");
		params_log.put("table", "wlxx");
		// The logistics request goes to a different servlet from the other two, and no default is
		// chosen from its reply.
		getSpinnerData("customer", params_log, TYPE_LOGNAME);

	}

	/**
	 * 
	 * 获取列表数据
	 * 
	 */
	public void getSpinnerData(String servlet,RequestParams params, final int flag) {
		// flag tells which list and selection the reply goes to, and must be one of the TYPE_
		// constants. Other values parse the reply but store nothing.
		final ProgressDialog pb = ProgressDialog.show(context, null,
				"正在努力加载中...");
		BaseNet mBaseNet = new BaseNet(context);
		mBaseNet.post(Config.getrootpath() + servlet, params,
				new ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						// An empty array leaves the list and the current selection unchanged.
						String body = Tools.formatString(new String(
								responseBody));
						try {
							JSONArray infos = new JSONArray(body);
							if (infos.length() > 0) {

								ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
								for (int i = 0; i < infos.length(); i++) {
									JSONObject obj = infos.getJSONObject(i);
									HashMap<String, String> data = new HashMap<String, String>();
									// A logistics row shows the company name and its contact
									// number on two lines, for example "A\n123".
									if (flag == TYPE_LOGNAME) {
										data.put("id", obj.getString("id"));
										data.put("name", obj.getString("logname") + "\n" + obj.getString("linkercell"));
										sp_data.add(data);
									} else {
										data.put("id", obj.getString("id"));
										data.put("name", obj.getString("name"));
										sp_data.add(data);
									}

								}
								// For the buyer, payment and invoice lists, the first row becomes
								// the default selection. Only the buyer and invoice defaults are
								// shown on screen.
								switch (flag) {
								case TYPE_SALER:
									saler_data = sp_data;
									saler_id = saler_data.get(0).get("id");
									saler_name = saler_data.get(0).get("name");
									saler.setText(saler_name);
									break;
								case TYPE_PAIDTYPE:
									paidtype_data = sp_data;
									paidtype_id = paidtype_data.get(0).get("id");
									paidtype_name = paidtype_data.get(0).get(
											"name");
									break;
								case TYPE_INVOICETYPE:
									invoicetype_data = sp_data;
									invoicetype_id = invoicetype_data.get(0)
											.get("id");
									invoicetype_name = invoicetype_data.get(0)
											.get("name");
									invoicetype.setText(invoicetype_name);
									break;
								case TYPE_LOGNAME:
									logname_data = sp_data;
									
									break;
								}

							}
						} catch (JSONException e) {
							// Any missing key or malformed reply drops the whole list and shows a
							// retry notice.
							e.printStackTrace();
							new SnackBar(getActivity(),
									"解析错误.请稍后再试", "确定",
									new OnClickListener() {

										@Override
										public void onClick(View v) {

										}

									}).show();
							return;
						}

					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// A failed request only closes the progress dialog, so the list keeps its
						// previous contents.
						pb.dismiss();
					}
				});
	}

	/**
	 * 
	 * 根据物流id获取物流信息
	 * 
	 */
	public void getExpressInfo(String id) {
		final ProgressDialog pb = ProgressDialog.show(context, null,
				"正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getLogisInfo");
		params.put("table", "wlxx");
		// The id is inserted without quotes, so the server gets a JSON number when the id is
		// numeric, for example {"idEQ":5}.
		params.put("params", "{\"idEQ\":" + id + "}");
		BaseNet mBaseNet = new BaseNet(context);
		mBaseNet.post(Config.getrootpath() + "customer",
				params, new ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						String body = Tools.formatString(new String(
								responseBody));
						try {
							JSONArray infos = new JSONArray(body);
							if (infos.length() > 0) {

								// Only the first row of the reply is used. It fills the contact
								// fields and replaces the logistics selection with the server's id
								// and name.
								JSONObject obj = infos.getJSONObject(0);
								loglinker.setText(obj.getString("linker"));
								logcall.setText(obj.getString("linkercell"));
								logtel.setText(obj.getString("linkertel"));
								logname_id = obj.getString("id");
								logname_name = obj.getString("logname");
								logisticsname.setText(logname_name);

							}
						} catch (JSONException e) {
							new SnackBar(getActivity(),
									"解析错误.请稍后再试", "确定",
									new OnClickListener() {

										@Override
										public void onClick(View v) {

										}

									}).show();
							return;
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
	 * 获取客户收货 地址信息
	 */
	public void getCustInfo(String id) {
		final ProgressDialog pb = ProgressDialog.show(context, null,
				"正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getCustInfo");
		// The department id is inserted unquoted, as in getExpressInfo.
		params.put("params", "{\"id\":" + id + "}");
		BaseNet mBaseNet = new BaseNet(context);
		mBaseNet.post(Config.getrootpath() + "order", params,
				new ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						String body = Tools.formatString(new String(
								responseBody));
						try {
							JSONArray infos = new JSONArray(body);
							if (infos.length() > 0) {
								// The last row of the reply supplies the receiver details.
								JSONObject obj = infos.getJSONObject(infos
										.length() - 1);
								receiver.setText(obj.getString("receiver"));
								receiveaddr
										.setText(obj.getString("receiveaddr"));
								receivertel
										.setText(obj.getString("receivertel"));
								// A non-empty logistics id starts a second request, which fills
								// the logistics fields.
								if (!"".equals(obj.getString("logisticsid"))) {
									getExpressInfo(obj
											.getString("logisticsid"));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							new SnackBar(getActivity(),
									"解析错误.请稍后再试", "确定",
									new OnClickListener() {

										@Override
										public void onClick(View v) {

										}

									}).show();
							return;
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
	 * 
	 * 类型选择Dialog
	 * 
	 */
	private void typeDialog(
			final ArrayList<HashMap<String, String>> typeData, final int sp_type) {
		// A new list and dialog are built on every call. alert is shared with the other dialogs,
		// and only the most recent one stays referenced.
		listView = null;
		alert = null;
		listView = new ListView(context);
		listView.setVerticalScrollBarEnabled(false);
		typeAdapter = new SimpleAdapter(context, typeData,
				R.layout.spinner_item_byname, new String[] { "name" },
				new int[] { R.id.spinner_itemname });
		listView.setAdapter(typeAdapter);
		// The title defaults to "物流". Only the buyer and payment types replace it, so the invoice
		// list also opens under that title.
		alert = new MaterialDialog(context).setTitle("物流").setContentView(
				listView).setCanceledOnTouchOutside(false);
		switch (sp_type) {
		case TYPE_SALER:
			alert.setTitle("业务员");
			break;
		case TYPE_PAIDTYPE:
			alert.setTitle("支付方式");
			break;
		case TYPE_INVOICETYPE:

			break;
		case TYPE_LOGNAME:

			break;
		}

		// The chosen row's id and name go into the pair matching sp_type. For logistics, the
		// contact details are then reloaded from the server.
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				alert.dismiss();
				switch (sp_type) {
				case TYPE_SALER:
					saler_id = typeData.get(position).get("id");
					saler_name = typeData.get(position).get("name");
					saler.setText(saler_name);
					break;
				case TYPE_PAIDTYPE:
					paidtype_id = typeData.get(position).get("id");
					paidtype_name = typeData.get(position).get("name");
					break;
				case TYPE_INVOICETYPE:
					invoicetype_id = typeData.get(position).get("id");
					invoicetype_name = typeData.get(position).get("name");
					invoicetype.setText(invoicetype_name);
					break;
				case TYPE_LOGNAME:
					logname_id = typeData.get(position).get("id");
					logname_name = typeData.get(position).get("name");
					logisticsname.setText(logname_name);
					getExpressInfo(logname_id);
					break;
				}

			}
		});
		alert.show();

	}

	/**
	 * 汇总物料信息, 生成订单数据
	 */
	public String getAiChongAllInfo() {
		// Builds the order JSON in the "pro_order" shape from each row's getaichongInfo, summing
		// "count" and "money". An empty string counts as 0.
		db_ordercount = 0.0;
		db_ordermoney = 0.0;
		db_returnordermoney = 0.0;
		JSONObject obj = new JSONObject();// 最外层
		ArrayList<String> arrayList = new ArrayList<String>(); // 与最外层 相对应

		for (int i = 0; i < goodsRoot.getChildCount(); i++) {
			Purchase_XinXi_Item_Goods temp = (Purchase_XinXi_Item_Goods) goodsRoot.getChildAt(i);
			JSONObject info = temp.getaichongInfo();
			// If any row reports missing input, the whole result is null, and the totals keep
			// their partial sums.
			if (info == null) {
				return null;
			}
			try {
				db_ordercount += Double.parseDouble("".equals(info.getString("count")) ? "0": info.getString("count"));
				db_ordermoney += Double.parseDouble("".equals(info.getString("money")) ? "0": info.getString("money"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			arrayList.add(info.toString());
		}

		try {
			obj.put("table", "pro_order");
			obj.put("custid", cust_id);
			obj.put("custname", cust_name);
			obj.put("custphone", receivertel.getText().toString());
			obj.put("receivename", receiver.getText().toString());
			obj.put("receivephone", receivertel.getText().toString());
			obj.put("custaddress", receiveaddr.getText().toString());
			// Goods rows go in as one string, made from the list of their JSON texts.
			obj.put("proList", Tools.formatString(arrayList.toString()));
			obj.put("totalcount", db_ordercount);
			obj.put("totalmoney", db_ordermoney);
			obj.put("cityid", "");
			obj.put("areaid", "");
			obj.put("villageid", "");
			obj.put("provinceid", "");

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return Tools.formatString(obj.toString());
	}

	public String getAllInfo() {
		// The totals are reset first because they add up across calls. Without the reset, a second
		// submit would double them.
		db_ordercount = 0.0;
		db_ordermoney = 0.0;
		db_returnordermoney = 0.0;
		JSONObject obj = new JSONObject();// 最外层
		ArrayList<String> arrayList = new ArrayList<String>(); // 与最外层 相对应

		for (int i = 0; i < goodsRoot.getChildCount(); i++) {
			Purchase_XinXi_Item_Goods temp = (Purchase_XinXi_Item_Goods) goodsRoot.getChildAt(i);
			// Every row gets the same header selections, date and note, and merges them into its
			// own JSON.
			JSONObject info = temp.getAllInfo(cust_id, cust_name, quyu_id,
					quyu_name, saler_id, saler_name, fukuan_id, fukuan_name,
					riqi.getText(), shang_id, shang_name, note.getText()
							.toString());
			if (info == null) {
				return null;
			}
			// An empty quantity or amount counts as 0. For example, rows with procount "2" and ""
			// give a total of 2.0.
			try {
				// 物料数量计算
				db_ordercount += Double.parseDouble("".equals(info
						.getString("procount")) ? "0" : info
						.getString("procount"));
				// 物料金额计算
				db_ordermoney += Double.parseDouble("".equals(info
						.getString("money")) ? "0" : info
						.getString("money"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			arrayList.add(info.toString());
		}

		try {
			// The header keys are those of the "cgd" table, and the department is sent as departid
			// and departname.
			obj.put("table", "cgd");
			obj.put("totalmoney", db_ordermoney);
			obj.put("departid", cust_id);
			obj.put("departname", cust_name);
			obj.put("placeid", quyu_id);
			obj.put("placename", quyu_name);
			obj.put("accountid", saler_id);
			obj.put("accountname", saler_name);
			obj.put("paytypeid", fukuan_id);
			obj.put("paytype", fukuan_name);
			obj.put("time", riqi.getText());
			obj.put("supplierid", shang_id);
			obj.put("suppliername", shang_name);
			obj.put("note", note.getText().toString());
			// The row list is attached as a Java list of JSON strings.
			obj.put("cgmxList", arrayList);

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return Tools.formatString(obj.toString());
	}

	/**
	 * 提交采购申请
	 * 
	 * @param Info
	 */
	public void addInfo(String Info) {

		// Info is the string from getAllInfo, sent as the "data" parameter.
		final ProgressDialog pb = ProgressDialog.show(context, null,
				"正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "addPurchase");
		params.put("table", "cgd");
		params.put("SP", "true");
		params.put("data", Info);

		BaseNet mBaseNet = new BaseNet(context);
		mBaseNet.post(Config.getrootpath() + "purchase",
				params, new ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						String body = Tools.formatString(new String(
								responseBody));
						// Only an exact "true" body after Tools.formatString counts as success.
						if ("true".equals(body)) {
							// When Config.usertype is 1, a success shows no dialog, so the form is
							// not reset.
							if (Config.usertype != 1) {
								infoDialog("添加成功.", true);
							}
						} else {
							infoDialog("添加失败,请稍后再试.", false);
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						pb.dismiss();
						infoDialog("服务器连接失败,请稍后再试.", false);
					}
				});
	}

	/**
	 * 确认提交采购申请
	 * 
	 * @param info
	 */
	private void addDialog(final String info) {
		// The totals shown are the ones left by the latest getAllInfo call.
		alert = null;
		alert = new MaterialDialog(context).setTitle("提示")
				 .setMessage(
						"物料数量 : " + db_ordercount + "\n物料金额 : "
								+ db_ordermoney + "\n\n确定添加当前采购申请？")
				.setNegativeButton("取消",
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								alert.dismiss();
							}
						}).setPositiveButton("确定",
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								alert.dismiss();
								// Submission happens only after confirmation. Cancelling leaves
								// the form as it is.
								addInfo(info);

							}
						}).setCanceledOnTouchOutside(false);
		alert.show();
	}

	/**
	 * 
	 * 提示框, isCloseWindow 为 true 时重置表单
	 * 
	 */
	private void infoDialog(String info, final boolean isCloseWindow) {
		// Shared message dialog. Only a true isCloseWindow resets the form when OK is pressed.
		alert = null;
		alert = new MaterialDialog(context).setTitle("提示").setMessage(info)
				.setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
						if (isCloseWindow) {
							// Other EventBus subscribers are told with the plain string
							// "refresh1".
							EventBus.getDefault().post("refresh1");
							inputSuccess();// 清空框内信息
							// Removes all goods rows and, if a department is still set, adds one
							// empty row. This repeats the add-button steps.
							goodsRoot.removeAllViews();
							if (!TextUtils.isEmpty(cust_id)) {
							final Purchase_XinXi_Item_Goods item = new Purchase_XinXi_Item_Goods(context, cust_id);
							goodsRoot.addView(item);
							if (goodsRoot.getChildCount() > 0) {

								Purchase_XinXi_Item_Goods temp = (Purchase_XinXi_Item_Goods) goodsRoot
										.getChildAt(goodsRoot.getChildCount());
								int bottom = goodsRoot.getBottom()
										- goodsRoot.getTop();
								int x = goodsRoot.getChildCount();
								int y = bottom / x;
								scrollview1.scrollTo(0, goodsRoot.getTop()+ ((x-1) * y));
							}
							item
									.getTitle().setOnClickListener(
									new OnClickListener() {

												@Override
												public void onClick(View title) {
													infoDialog(title);
												}
										});
							setGoodsNum();
										}

							// Switching pages happens even when no department is set.
							context.setCurrentItem();
						}
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}

	/**
	 * 
	 * 删除按钮
	 * 
	 */
	public void infoDialog(final View item) {
		// item is the title view of a goods row. Confirming removes that row and renumbers the
		// rest.
		alert = null;
		alert = new MaterialDialog(context).setTitle("提示").setMessage("确定删除此条?")
				.setNegativeButton("取消",
						new OnClickListener() {

							@Override
							public void onClick(View v) {

								alert.dismiss();
							}
						}).setPositiveButton("确定", new OnClickListener() {

					@Override
					public void onClick(View v) {
						alert.dismiss();

						// The row is reached four parents up from the title, so this depends on
						// the nesting inside Purchase_XinXi_Item_Goods.
						Purchase_XinXi_Item_Goods temp2 = (Purchase_XinXi_Item_Goods) item
								.getParent().getParent().getParent().getParent();
						goodsRoot.removeView(temp2);
						setGoodsNum();
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}

	/**
	 * 
	 * 点击事件监听
	 * 
	 */
	class BtnListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// One handler covers every form click and acts by view id. An id that no case matches
			// does nothing.
			switch (v.getId()) {
			
			case R.id.tv_item_saler:
				new CaiGouYuan_Dialog(context,
						new CaiGouYuan_Dialog.onItemSelectListener() {

							@Override
							public void onSuccess(String id, String name) {
								// A failed selection leaves the current buyer unchanged.
								saler_id = id;
								saler_name = name;
								saler.setText(name);
							}

							@Override
							public void onFail(String result) {
							}
						});
				break;
			case R.id.tv_item_custname:
				new CaiGouBuMen_Dialog(context,
						new CaiGouBuMen_Dialog.onItemSelectListener() {
							@Override
							public void onSuccess(String id, String name) {
								// Only the department pair changes here. Rows already added keep
								// the department id they were built with.
								cust_id = id;
								cust_name = name;
								custname.setText(name);
							}

							@Override
							public void onFail(String result) {
							}
						});
				break;
			case R.id.tv_item_paidtype:
				typeDialog(paidtype_data, TYPE_PAIDTYPE);
				break;
			case R.id.btn_commit:
				// Validation stops at the first empty field, checked in the order of the form's
				// top fields, so one message is shown at a time.
				if(TextUtils.isEmpty(custname.getText())){
					infoDialog("采购部门为空,请先选择后保存.", false);
					return;
				}
				if(TextUtils.isEmpty(saler.getText())){
					infoDialog("采购员为空,请先选择后保存.", false);
					return;
				}
				if(TextUtils.isEmpty(quyu.getText())){
					infoDialog("采购区域为空,请先选择后保存.", false);
					return;
				}
				if(TextUtils.isEmpty(fukuan.getText())){
					infoDialog("付款方式为空,请先选择后保存.", false);
					return;
				}
				if(TextUtils.isEmpty(shang.getText())){
					infoDialog("供应商为空,请先选择后保存.", false);
					return;
				}
				// At least one goods row is required.
				if (goodsRoot.getChildCount() == 0) {
					infoDialog("物料信息为空,请先添加后保存.", false);
					return;
				}
				// A null result means some row reported missing input, or the JSON could not be
				// built.
				String visitInfo = getAllInfo();
				
				if (null == visitInfo) {
					infoDialog("您还有未填的信息.请检查后上传.", false);
				} else {
					// The confirmation dialog shows the totals that getAllInfo has just computed.
					addDialog(visitInfo);
				}
				break;
			case R.id.tv_item_invoicetype:
				typeDialog(invoicetype_data, TYPE_INVOICETYPE);
				break;
			case R.id.tv_item_logisticsname:
				// The logistics list is empty until the getTypeInfo reply arrives, so the dialog
				// can open with no rows.
				typeDialog(logname_data, TYPE_LOGNAME);
				break;
			case R.id.tv_item_quyu:
				new CaiGouQuYu_Dialog(context,
						new CaiGouQuYu_Dialog.onItemSelectListener() {
							@Override
							public void onSuccess(String id, String name) {
								// Region, payment and supplier work like the buyer: a successful
								// selection sets the pair and the shown text.
								quyu_id = id;
								quyu_name = name;
								quyu.setText(name);
							}

							@Override
							public void onFail(String result) {
							}
						});
				break;
			case R.id.tv_item_fukuan:
				new CaiGouFuKuan_Dialog(context,
						new CaiGouFuKuan_Dialog.onItemSelectListener() {
							@Override
							public void onSuccess(String id, String name) {
								fukuan_id = id;
								fukuan_name = name;
								fukuan.setText(name);
							}

							@Override
							public void onFail(String result) {
							}
						});
				break;
			case R.id.tv_item_shang:
				new CaiGouShang_Dialog(context,
						new CaiGouShang_Dialog.onItemSelectListener() {
							@Override
							public void onSuccess(String id, String name) {
								shang_id = id;
								shang_name = name;
								shang.setText(name);
							}

							@Override
							public void onFail(String result) {
							}
						});
				break;
			}
		}
	}

}
