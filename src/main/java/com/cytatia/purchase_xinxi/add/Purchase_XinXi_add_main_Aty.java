/*
 * Drives a form screen for entering a purchase request with a variable list of goods rows, then
 * submits it to the server as one JSON string. init binds the views and loads selection lists
 * through getSpinnerData. When the stored account type is "0", it also prefills cust_id and
 * cust_name from preferences, adds a first goods row, and fetches the saler list and receiver
 * details. Picker dialogs and list dialogs write matching id/name field pairs and label texts. On
 * save, the labels are checked, getAllInfo gathers the rows and header ids into the payload and
 * totals, addDialog confirms those totals, and addInfo posts them. Network callbacks and dialogs
 * share the alert field and the id/name fields, so the last response or choice wins.
 */
package com.cytatia.purchase_xinxi.add;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cytatia.mydialog.CaiGouBuMen_Dialog;
import com.cytatia.mydialog.CaiGouFuKuan_Dialog;
import com.cytatia.mydialog.CaiGouQuYu_Dialog;
import com.cytatia.mydialog.CaiGouShang_Dialog;
import com.cytatia.mydialog.CaiGouYuan_Dialog;
import com.cytatia.order.Order_Model_Info;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.DatePicker2;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Purchase_XinXi_add_main_Aty extends BaseActivity
{
	/**
	 * Flags passed to getSpinnerData and typeDialog to pick which list and which id/name pair a
	 * result fills; TYPE_LOGNAME also changes how list labels are built.
	 */
	public static final int TYPE_SALER = 1, TYPE_PAIDTYPE = 2, TYPE_INVOICETYPE = 3, TYPE_LOGNAME = 4;

	/**
	 * Holds the MaterialDialog shown last; every dialog's button handlers dismiss through this
	 * field, so opening a new dialog replaces the one they refer to.
	 */
	private MaterialDialog alert;

	private ImageView menu_return;
	private TextView menu_add;

	private TextView_Of_Form custname, quyu, fukuan, shang, saler;
	/**
	 * Its getText() supplies the date written both into each goods row and into the header time
	 * field in getAllInfo.
	 */
	private DatePicker2 riqi;
	private DatePicker_Of_Form ordertime, bussinesstime;
	private TextView_Of_Form invoicetype;

	/**
	 * Switches daishoumoney: the first button shows it, the second hides it and sets its text to
	 * "0".
	 */
	private RadioGroup daidai;
	private EditText_Of_Form daishoumoney;
	/**
	 * Holds the goods rows; every child is cast to Purchase_XinXi_Item_Goods when read, so only
	 * such rows may be added here.
	 */
	private LinearLayout goodsRoot;
	private TextView_Of_Form custaddr;
	private TextView_Of_Form custlinker;
	private TextView_Of_Form telno;

	private TextView_Of_Form logisticsname;
	private TextView_Of_Form loglinker, logcall, logtel;
	private EditText_Of_Form receiver, receiverTel, receiveAddr, note;
	private TextView btn_add;

	private RadioButton daidai1, daidai2;
	private ScrollView scrollview1;
	private Order_Model_Info order_info;
	/**
	 * A null or empty cust_id stops btn_add from adding rows; it is set from preferences or from
	 * the picker at tv_item_custname.
	 */
	private String cust_id, cust_name;

	private String saler_id, saler_name;
	private String quyu_id, quyu_name;

	private String paidtype_id, paidtype_name;
	private String invoicetype_id, invoicetype_name, logname_id, logname_name;
	private String fukuan_id, fukuan_name;
	private String shang_id, shang_name;
	private String riqi_id, riqi_name;
	/**
	 * These totals are recomputed from zero by getAllInfo and getAiChongAllInfo on each call and
	 * shown by addDialog, so they match the rows only right after such a call.
	 */
	private Double db_ordercount = 0d;
	private Double db_ordermoney = 0d;
	private Double db_returnordermoney = 0d;
	private int height = 0;
	/**
	 * These lists start empty, so typeDialog shows an empty list instead of failing before the
	 * server replies; getSpinnerData replaces each list as a whole.
	 */
	ArrayList<HashMap<String, String>> paidtype_data, saler_data, invoicetype_data, logname_data;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_xinxi_add_main);
		init();
	}

	public void init()
	{
		paidtype_data = new ArrayList<HashMap<String, String>>();
		saler_data = new ArrayList<HashMap<String, String>>();
		invoicetype_data = new ArrayList<HashMap<String,String>>();
		logname_data = new ArrayList<HashMap<String,String>>();
		
		menu_return = (ImageView) findViewById(R.id.menu_return);
		menu_return.setOnClickListener(new BtnListener());
		menu_add = (TextView) findViewById(R.id.menu_add);
		menu_add.setOnClickListener(new BtnListener());

		custname = (TextView_Of_Form) findViewById(R.id.tv_item_custname);
		custname.setOnClickListener(new BtnListener());
		saler = (TextView_Of_Form) findViewById(R.id.tv_item_saler);
		saler.setOnClickListener(new BtnListener());
		quyu = (TextView_Of_Form) findViewById(R.id.tv_item_quyu);
		quyu.setOnClickListener(new BtnListener());
		fukuan = (TextView_Of_Form) findViewById(R.id.tv_item_fukuan);
		fukuan.setOnClickListener(new BtnListener());
		shang = (TextView_Of_Form) findViewById(R.id.tv_item_shang);
		shang.setOnClickListener(new BtnListener());
		riqi = (DatePicker2) findViewById(R.id.tv_item_ordertimeLE);
		invoicetype = (TextView_Of_Form) findViewById(R.id.tv_item_invoicetype);
		invoicetype.setOnClickListener(new BtnListener());
		custaddr = (TextView_Of_Form) findViewById(R.id.tv_item_custaddr);
		custlinker = (TextView_Of_Form) findViewById(R.id.tv_item_custlinker);
		telno = (TextView_Of_Form) findViewById(R.id.tv_item_telno);
		ordertime = (DatePicker_Of_Form) findViewById(R.id.tv_item_ordertime);
		bussinesstime = (DatePicker_Of_Form) findViewById(R.id.tv_item_bussinesstime);
		logisticsname = (TextView_Of_Form) findViewById(R.id.tv_item_logisticsname);
		logisticsname.setOnClickListener(new BtnListener());
		loglinker = (TextView_Of_Form) findViewById(R.id.tv_item_logliner);
		logcall = (TextView_Of_Form) findViewById(R.id.tv_item_logcall);
		logtel = (TextView_Of_Form) findViewById(R.id.tv_item_logtel);
		receiver = (EditText_Of_Form) findViewById(R.id.tv_item_receiver);
		receiverTel = (EditText_Of_Form) findViewById(R.id.tv_item_receivertel);
		receiveAddr = (EditText_Of_Form) findViewById(R.id.tv_item_receiveaddr);
		note = (EditText_Of_Form) findViewById(R.id.tv_item_note);
		goodsRoot = (LinearLayout) findViewById(R.id.root);
		daishoumoney = (EditText_Of_Form) findViewById(R.id.tv_item_daishoumoney);
		daidai = (RadioGroup) findViewById(R.id.tv_item_daidai);
		daidai1 = (RadioButton) findViewById(R.id.tv_item_daidai1);
		daidai2 = (RadioButton) findViewById(R.id.tv_item_daidai2);
		scrollview1 = (ScrollView) findViewById(R.id.scrollview1);

		daidai.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				switch (checkedId)
				{
				case R.id.tv_item_daidai1:
					daishoumoney.setVisibility(View.VISIBLE);
					break;
				case R.id.tv_item_daidai2:
					daishoumoney.setVisibility(View.GONE);
					// Setting "0" means the hidden field holds zero rather than the last typed
					// amount.
					daishoumoney.setText("0");
					break;

				default:
					break;
				}
			}
		});

		btn_add = (TextView) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				 // Each new row receives cust_id in its constructor; until a customer is set, this
				 // button does nothing.
				 if(cust_id != null && !"".equals(cust_id))
				 {
					Purchase_XinXi_Item_Goods item = new Purchase_XinXi_Item_Goods(Purchase_XinXi_add_main_Aty.this, cust_id);
					goodsRoot.addView(item);
					if(goodsRoot.getChildCount() > 0)
					{
						int a = goodsRoot.getChildCount();
						Purchase_XinXi_Item_Goods childAt = (Purchase_XinXi_Item_Goods) goodsRoot.getChildAt(goodsRoot.getChildCount());

						// scroll to the newly added item, assuming all items have the same height
						int height = goodsRoot.getBottom() - goodsRoot.getTop();
						int y = goodsRoot.getChildCount();
						int temp_Y = height / y;

						// With three rows and goodsRoot 900 px tall, temp_Y is 300 and temp is
						// 600, so the view scrolls to goodsRoot's top plus 600, where the third
						// row starts.
						int temp = (a - 1) * temp_Y;
						int top = goodsRoot.getTop();
						scrollview1.scrollTo(0, top + temp);
					}
					// Tapping the row's title opens the delete confirmation, and infoDialog(View)
					// climbs from this title back up to the row.
					item.getTitle().setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							infoDialog(v);
						}
					});
					// Renumbers every row from 1 to n after the add.
					setGoodsNum();
				 }
			}
		});

		// The account type defaults to "0" when the key is absent, so a missing preference takes
		// the prefill path.
		SharedPreferences sp = getSharedPreferences("com.lianxiang.login", Context.MODE_PRIVATE);
		System.out.println(sp.getString("accounttype", "0"));
		if ("0".equals(sp.getString("accounttype", "0")) )
		{
			cust_name = sp.getString("username", "");
			cust_id = sp.getString("custid", "");
			
			setGoodsNum();
			
			Purchase_XinXi_Item_Goods item = new Purchase_XinXi_Item_Goods(Purchase_XinXi_add_main_Aty.this, cust_id);
			goodsRoot.addView(item);
			item.getTitle().setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					infoDialog(v);
				}
			});
			
			RequestParams params_saler = new RequestParams();
			params_saler.put("action", "getPrincipalByCust");
			// Builds the filter as JSON text by concatenation, with cust_id placed inside quotes
			// as a string value.
			params_saler.put("params", "{\"custidEQ\":\"" + cust_id + "\"}");
			
			// The reply's first entry becomes the default saler and fills the saler label.
			getSpinnerData("account", params_saler, TYPE_SALER);
			getCustInfo(cust_id);
		}
		
		
		// Runs for every account type, while the saler and receiver requests above run only for
		// type "0".
		getTypeInfo();
	}

	/**
	 * Numbers rows by their current position, so after a removal the rest close the gap: removing
	 * row 2 of 3 turns the old row 3 into row 2.
	 */
	private void setGoodsNum()
	{
		if(goodsRoot.getChildCount() > 0)
		{
			for(int i = 0; i < goodsRoot.getChildCount(); i ++)
			{
				Purchase_XinXi_Item_Goods goodItem = (Purchase_XinXi_Item_Goods) goodsRoot.getChildAt(i);
				goodItem.setTitle_num(i + 1);
			}
		}
	}
	
	/**
	 * Fires three independent requests; each shows its own progress dialog, and their replies may
	 * arrive in any order.
	 */
	public void getTypeInfo()
	{
		RequestParams params_paidtype = new RequestParams();
		params_paidtype.put("action", "getSelectType");
		params_paidtype.put("table", "base");
		params_paidtype.put("type", "seal");
		getSpinnerData("sysbase", params_paidtype, TYPE_PAIDTYPE);

		RequestParams params_invoicetype = new RequestParams();
		params_invoicetype.put("action", "getSelectType");
		params_invoicetype.put("table", "base");
		params_invoicetype.put("type", "invoicetype");
		getSpinnerData("sysbase", params_invoicetype, TYPE_INVOICETYPE);
		
		RequestParams params_log = new RequestParams();
		params_log.put("action", "getSelectLog");
		params_log.put("table", "wlxx");
		// The logistics list comes from the customer servlet, unlike the two sysbase lists above.
		getSpinnerData("customer", params_log, TYPE_LOGNAME);
	}

	/**
	 * Posts params to the named servlet under Config.getrootpath() and turns the JSON array reply
	 * into id/name maps for the list named by flag. An empty array changes nothing, a parse error
	 * shows a snackbar, and a failed request only closes the progress dialog.
	 */
	public void getSpinnerData(String servlet, RequestParams params, final int flag)
	{
		final ProgressDialog pb = ProgressDialog.show(Purchase_XinXi_add_main_Aty.this, null, "正在努力加载中...");
		new BaseNet(Purchase_XinXi_add_main_Aty.this).post(Config.getrootpath() + servlet, params, new BaseNet.ResultListener()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody)
			{
				pb.dismiss();
				// The body passes through Tools.formatString before parsing, as in every response
				// handler in this class.
				String body = Tools.formatString(new String(responseBody) );
				try
				{
					JSONArray infos = new JSONArray(body);
					if (infos.length() > 0)
					{
						JSONObject obj = null;
						ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
						for(int i = 0; i < infos.length(); i ++)
						{
							obj = infos.getJSONObject(i);
							HashMap<String, String> data = new HashMap<String, String>();
							// Logistics labels hold two lines, logname then linkercell, so the
							// picked name differs from the plain logname that getExpressInfo later
							// writes.
							if(flag == TYPE_LOGNAME)
							{
								data.put("id", obj.getString("id"));
								data.put("name", obj.getString("logname") + "\n" + obj.getString("linkercell"));
								sp_data.add(data);
							}
							else
							{
								data.put("id", obj.getString("id"));
								data.put("name", obj.getString("name"));
								sp_data.add(data);
							}
						}

						// For saler, paid type and invoice type, the first entry becomes the
						// preselected value; logistics stays unselected until it is picked or
						// filled through getCustInfo.
						switch (flag)
						{
							case TYPE_SALER:
								saler_data = sp_data;
								// Index 0 exists because the array was non-empty and every element
								// is added to sp_data.
								saler_id = saler_data.get(0).get("id");
								saler_name = saler_data.get(0).get("name");
								saler.setText(saler_name);
								break;
							case TYPE_PAIDTYPE:
								paidtype_data = sp_data;
								paidtype_id = paidtype_data.get(0).get("id");
								paidtype_name = paidtype_data.get(0).get("name");
								break;
							case TYPE_INVOICETYPE:
								invoicetype_data = sp_data;
								invoicetype_id = invoicetype_data.get(0).get("id");
								invoicetype_name = invoicetype_data.get(0).get("name");
								invoicetype.setText(invoicetype_name);
								break;
							case TYPE_LOGNAME:
								logname_data = sp_data;
								break;
							default:
								break;
						}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					new SnackBar(Purchase_XinXi_add_main_Aty.this, "解析错误.请稍后再试", "确定", new View.OnClickListener()
					{
						@Override
						public void onClick(View v){}
					}).show();
				}
			}
			
			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
			{
				pb.dismiss();
			}
		});
	}

	/**
	 * Loads one logistics record by id and fills the contact labels and logname_id/logname_name
	 * from the first element of the reply; an empty array leaves them unchanged.
	 */
	public void getExpressInfo(String id)
	{
		final ProgressDialog pb = ProgressDialog.show(Purchase_XinXi_add_main_Aty.this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getLogisInfo");
		params.put("table", "wlxx");
		// The id goes in without quotes, so it reads as a bare JSON value, unlike the quoted
		// custidEQ filter in init.
		params.put("params", "{\"idEQ\":" + id + "}");
		new BaseNet(Purchase_XinXi_add_main_Aty.this).post(Config.getrootpath() + "customer", params, new BaseNet.ResultListener()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody)
			{
				pb.dismiss();
				String body = Tools.formatString(new String(responseBody) );
				try
				{
					JSONArray infos = new JSONArray(body);
					if (infos.length() > 0)
					{
						JSONObject obj = infos.getJSONObject(0);
						loglinker.setText(obj.getString("linker"));
						logcall.setText(obj.getString("linkercell"));
						logtel.setText(obj.getString("linkertel"));
						logname_id = obj.getString("id");
						logname_name = obj.getString("logname");
						logisticsname.setText(logname_name);
					}
				}
				catch (JSONException e)
				{
					new SnackBar(Purchase_XinXi_add_main_Aty.this, "解析错误.请稍后再试", "确定", new View.OnClickListener()
					{
						@Override
						public void onClick(View v){}
					}).show();
				}
			}
			
			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
			{
				pb.dismiss();
			}
		});
	}

	/**
	 * Fetches records for the customer id and prefills receiver name, address and phone from them.
	 * A non-empty logisticsid starts a second request through getExpressInfo, which then fills the
	 * logistics fields.
	 */
	public void getCustInfo(String id)
	{
		final ProgressDialog pb = ProgressDialog.show(Purchase_XinXi_add_main_Aty.this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getCustInfo");
		params.put("params", "{\"id\":" + id + "}");
		new BaseNet(Purchase_XinXi_add_main_Aty.this).post(Config.getrootpath() + "order", params, new BaseNet.ResultListener()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody)
			{
				pb.dismiss();
				String body = Tools.formatString(new String(responseBody) );
				try
				{
					JSONArray infos = new JSONArray(body);
					if (infos.length() > 0)
					{
						// Uses the last element of the array, so with three records, index 2
						// supplies the values.
						JSONObject obj = infos.getJSONObject(infos.length() - 1);
						receiver.setText(obj.getString("receiver"));
						receiveAddr.setText(obj.getString("receiveaddr"));
						receiverTel.setText(obj.getString("receivertel"));
						// getString throws JSONException when logisticsid is absent, which reaches
						// the catch after the receiver fields are already set.
						if(!"".equals(obj.getString("logisticsid")) )
						{
							getExpressInfo(obj.getString("logisticsid"));
						}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					new SnackBar(Purchase_XinXi_add_main_Aty.this, "解析错误.请稍后再试", "确定", new View.OnClickListener()
					{
						@Override
						public void onClick(View v){}
					}).show();
				}
			}
			
			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
			{
				pb.dismiss();
			}
		});
	}
	
	/**
	 * Both are recreated on each typeDialog call.
	 */
	private ListView listView;
	private SimpleAdapter typeAdapter;

	/**
	 * Shows typeData as a tappable list in a MaterialDialog; a tap dismisses it and copies that
	 * entry's id and name into the pair chosen by sp_type. The title starts as the literal set at
	 * construction and is replaced only for TYPE_SALER and TYPE_PAIDTYPE.
	 */
	private void typeDialog(final ArrayList<HashMap<String, String>> typeData, final int sp_type)
	{
		listView = null;
		alert = null;
		listView = new ListView(Purchase_XinXi_add_main_Aty.this);
		listView.setVerticalScrollBarEnabled(false);
		// Binds only the "name" key to spinner_itemname, so each entry shows its name, with two
		// lines for logistics entries.
		typeAdapter = new SimpleAdapter(Purchase_XinXi_add_main_Aty.this, typeData, R.layout.spinner_item_byname, new String[] { "name" },
				new int[] { R.id.spinner_itemname });

		listView.setAdapter(typeAdapter);
		alert = new MaterialDialog(Purchase_XinXi_add_main_Aty.this).setTitle("物流").setContentView(listView).setCanceledOnTouchOutside(false);
		switch (sp_type)
		{
			case TYPE_SALER:
				alert.setTitle("业务员");
				break;
			case TYPE_PAIDTYPE:
				alert.setTitle("支付方式");
				break;
			default:
				break;
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				alert.dismiss();
				switch (sp_type)
				{
				case TYPE_SALER:
					// arg2 is the tapped position, which indexes typeData directly because the
					// adapter shows that same list.
					saler_id = typeData.get(arg2).get("id");
					saler_name = typeData.get(arg2).get("name");
					saler.setText(saler_name);
					break;
				case TYPE_PAIDTYPE:
					paidtype_id = typeData.get(arg2).get("id");
					paidtype_name = typeData.get(arg2).get("name");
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
					// Picking logistics also fetches that record, whose reply replaces the
					// two-line label with the plain logname and fills the contact fields.
					getExpressInfo(logname_id);
				default:
					break;
				}
			}
		});
		alert.show();
	}
	
	/**
	 * One listener class serves all form labels and menu items, dispatching on view id. Each
	 * picker dialog returns an id/name pair through onSuccess and leaves state unchanged through
	 * onFail.
	 */
	class BtnListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId() )
			{
				case R.id.menu_return:
					finish();
					break;
				case R.id.menu_add:
				{
					// Checks run in a fixed order and stop at the first empty label, so only one
					// message shows; they test the labels, not the id fields.
					if (TextUtils.isEmpty(custname.getText() ))
					{
						infoDialog("采购部门为空,请先选择后保存.", false);
					}
					else if (TextUtils.isEmpty(saler.getText() ))
					{
						infoDialog("采购员为空,请先选择后保存.", false);
					}
					else if (TextUtils.isEmpty(quyu.getText() ))
					{
						infoDialog("采购区域为空,请先选择后保存.", false);
					}
					else if (TextUtils.isEmpty(fukuan.getText() ))
					{
						infoDialog("付款方式为空,请先选择后保存.", false);
					}
					else if (TextUtils.isEmpty(shang.getText() ))
					{
						infoDialog("供应商为空,请先选择后保存.", false);
					}
					else if (goodsRoot.getChildCount() == 0)
					{
						infoDialog("物料信息为空,请先添加后保存.", false);
					}
					else
					{
						// getAllInfo returns null when any row yields null or the header JSON
						// fails; otherwise it has also refreshed the totals that addDialog
						// displays.
						String visitInfo = getAllInfo();
						if (visitInfo == null)
						{
							infoDialog("您还有未填的信息.请检查后上传.", false);
						}
						else
						{
							addDialog(visitInfo);
						}
					}
				}
					break;
				case R.id.tv_item_saler:
					new CaiGouYuan_Dialog(Purchase_XinXi_add_main_Aty.this, new CaiGouYuan_Dialog.onItemSelectListener()
					{
						@Override
						public void onSuccess(String cust_id, String cust_name)
						{
							saler_id = cust_id;
							saler_name = cust_name;
							saler.setText(cust_name);
						}
						
						@Override
						public void onFail(String result){}
					});
					break;
				case R.id.tv_item_custname:
					new CaiGouBuMen_Dialog(Purchase_XinXi_add_main_Aty.this, new CaiGouBuMen_Dialog.onItemSelectListener()
					{
						@Override
						public void onSuccess(String cust_id, String cust_name)
						{
							// Qualified with the activity because the callback parameters shadow
							// the fields; rows added afterwards receive this new cust_id.
							Purchase_XinXi_add_main_Aty.this.cust_id = cust_id;
							Purchase_XinXi_add_main_Aty.this.cust_name = cust_name;
							custname.setText(cust_name);
						}
						
						@Override
						public void onFail(String result){}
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
				case R.id.tv_item_quyu:
					new CaiGouQuYu_Dialog(Purchase_XinXi_add_main_Aty.this, new CaiGouQuYu_Dialog.onItemSelectListener()
					{
						@Override
						public void onSuccess(String cust_id, String cust_name)
						{
							quyu_id = cust_id;
							quyu_name = cust_name;
							quyu.setText(cust_name);
						}
						
						@Override
						public void onFail(String result){}
					});
					break;
				case R.id.tv_item_fukuan:
					new CaiGouFuKuan_Dialog(Purchase_XinXi_add_main_Aty.this, new CaiGouFuKuan_Dialog.onItemSelectListener(){
						
						@Override
						public void onSuccess(String cust_id, String cust_name)
						{
							fukuan_id = cust_id;
							fukuan_name = cust_name;
							fukuan.setText(cust_name);
						}
						
						@Override
						public void onFail(String result)
						{
						}
					});
					break;
				case R.id.tv_item_shang:
					new CaiGouShang_Dialog(Purchase_XinXi_add_main_Aty.this, new CaiGouShang_Dialog.onItemSelectListener(){
						
						@Override
						public void onSuccess(String cust_id, String cust_name)
						{
							shang_id = cust_id;
							shang_name = cust_name;
							shang.setText(cust_name);
						}
						
						@Override
						public void onFail(String result)
						{
						}
					});
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Builds a pro_order payload from each row's getaichongInfo, summing count and money with
	 * empty strings read as 0, so counts "2", "" and "3" give 5.0. It returns null at the first
	 * row that yields null. The location ids are sent as empty strings, and custphone repeats the
	 * receiver phone.
	 */
	public String getAiChongAllInfo()
	{
		db_ordercount = 0d;
		db_ordermoney = 0d;
		db_returnordermoney = 0d;
		
		JSONObject obj = new JSONObject();
		ArrayList<String> arrayList = new ArrayList<String>();
		
		Purchase_XinXi_Item_Goods goods = null;
		JSONObject info = null;
		
		for(int i = 0; i < goodsRoot.getChildCount(); i ++)
		{
			goods = (Purchase_XinXi_Item_Goods) goodsRoot.getChildAt(i);
			info = goods.getaichongInfo();
			if (info == null)
			{
				// An early return leaves the totals holding only the rows read so far.
				return null;
			}
			try
			{
				// A JSONException for a missing key skips this row's totals, but the row is still
				// added to the list.
				db_ordercount = db_ordercount + Double.parseDouble("".equals(info.getString("count"))?"0":info.getString("count"));
				db_ordermoney = db_ordermoney + Double.parseDouble("".equals(info.getString("money"))?"0":info.getString("money") );
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			arrayList.add(info.toString());
		}
		
		try
		{
			obj.put("table", "pro_order");
			obj.put("custid", cust_id);
			obj.put("custname", cust_name);
			obj.put("custphone", receiverTel.getText().toString());
			obj.put("receivename", receiver.getText().toString());
			obj.put("receivephone", receiverTel.getText().toString());
			obj.put("custaddress", receiveAddr.getText().toString());
			// proList is the string form of the list of row JSON strings, passed through
			// Tools.formatString.
			obj.put("proList", Tools.formatString(arrayList.toString()) );
			obj.put("totalcount", db_ordercount);
			obj.put("totalmoney", db_ordermoney);
			
			obj.put("cityid", "");
			obj.put("areaid", "");
			obj.put("villageid", "");
			obj.put("provinceid", "");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}
		return Tools.formatString(obj.toString() );
	}
	
	/**
	 * Builds the cgd payload: each row receives the shared header ids, date and note, and their
	 * procount and money are summed with empty strings read as 0. The header repeats those values
	 * plus the money total; for example, rows with money "10.5" and "" give totalmoney 10.5.
	 */
	public String getAllInfo()
	{
		db_ordercount = 0d;
		db_ordermoney = 0d;
		db_returnordermoney = 0d;
		
		JSONObject obj = new JSONObject();
		ArrayList<String> arrayList = new ArrayList<String>();
		
		Purchase_XinXi_Item_Goods goods = null;
		JSONObject info = null;
		
		for(int i = 0; i < goodsRoot.getChildCount(); i ++)
		{
			goods = (Purchase_XinXi_Item_Goods) goodsRoot.getChildAt(i);
			info = goods.getAllInfo(cust_id, cust_name, quyu_id, quyu_name, saler_id, saler_name, fukuan_id, fukuan_name, riqi.getText(), shang_id, shang_name, note.getText().toString());
			if(info == null)
			{
				return null;
			}
			try
			{
				db_ordercount += Double.parseDouble("".equals(info.getString("procount"))?"0":info.getString("procount"));
				db_ordermoney += Double.parseDouble("".equals(info.getString("money"))?"0":info.getString("money") );
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			arrayList.add(info.toString() );
		}
		
		try
		{
			// Only the money total goes into this header; db_ordercount is used by the
			// confirmation text in addDialog.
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
			// cgmxList receives the ArrayList of row JSON strings itself, unlike proList in
			// getAiChongAllInfo, which is first turned into one string.
			obj.put("cgmxList", arrayList);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}
		return Tools.formatString(obj.toString());
	}
	
	/**
	 * Posts the built payload with action addPurchase; only a formatted body equal to "true"
	 * counts as success, and any other body shows the failure message.
	 */
	public void addInfo(String Info)
	{
		final ProgressDialog pb = ProgressDialog.show(Purchase_XinXi_add_main_Aty.this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "addPurchase");
		params.put("table", "cgd");
		params.put("SP", "true");
		params.put("data", Info);
		new BaseNet(Purchase_XinXi_add_main_Aty.this).post(Config.getrootpath() + "purchase", params, new BaseNet.ResultListener()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody)
			{
				pb.dismiss();
				String body = Tools.formatString(new String(responseBody) );
				if ("true".equals(body) )
				{
					// With Config.usertype equal to 1, a successful add shows nothing and the
					// screen stays open.
					if(Config.usertype != 1)
					{
						infoDialog("添加成功.", true);
					}
				}
				else
				{
					infoDialog("添加失败,请稍后再试.", false);
				}
			}
			
			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
			{
				pb.dismiss();
				infoDialog("服务器连接失败,请稍后再试.", false);
			}
		});
	}
	
	/**
	 * Builds its message from db_ordercount and db_ordermoney, so it must follow a getAllInfo
	 * call; the doubles print with a decimal point, such as 3.0. Only the positive button sends
	 * info through addInfo.
	 */
	private void addDialog(final String info)
	{
		alert = null;
		alert = new MaterialDialog(Purchase_XinXi_add_main_Aty.this).setTitle("提示").setMessage("物料数量 : " + db_ordercount + "\n物料金额 : " + db_ordermoney + "\n\n确定添加当前采购申请？").setNegativeButton("取消", new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				alert.dismiss();
			}
		}).setPositiveButton("确定", new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				alert.dismiss();
				addInfo(info);
			}
		}).setCanceledOnTouchOutside(false);
		alert.show();
	}
	
	/**
	 * Shows a one-button message; when isCloseWindow is true, the button posts the "refresh1"
	 * event on the default EventBus and then finishes the activity.
	 */
	private void infoDialog(String info, final boolean isCloseWindow)
	{
		alert = null;
		alert = new MaterialDialog(Purchase_XinXi_add_main_Aty.this).setTitle("提示").setMessage(info).setPositiveButton("确定", new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				alert.dismiss();
				if(isCloseWindow)
				{
					EventBus.getDefault().post("refresh1");
					finish();
				}
			}
		}).setCanceledOnTouchOutside(false);
		alert.show();
	}
	
	/**
	 * Confirms deletion of the row whose title view was passed in; the positive button removes
	 * that row and renumbers the remaining rows.
	 */
	public void infoDialog(final View item)
	{
		alert = null;
		alert = new MaterialDialog(Purchase_XinXi_add_main_Aty.this).setTitle("提示").setMessage("确定删除此条?").setNegativeButton("取消", new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				alert.dismiss();
			}
		}).setPositiveButton("确定", new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				alert.dismiss();
				// the title view sits four levels below its goods item
				Purchase_XinXi_Item_Goods temp2 = (Purchase_XinXi_Item_Goods) item.getParent().getParent().getParent().getParent();
				goodsRoot.removeView(temp2);
				setGoodsNum();
			}
		}).setCanceledOnTouchOutside(false);
		alert.show();
	}
}
