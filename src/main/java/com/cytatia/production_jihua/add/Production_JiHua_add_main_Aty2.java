/*
 * Shows a form for creating a production plan: a plan date, a creator, a note and a list of goods
 * rows, which it posts to the server as one JSON string. init looks up the views and wires the
 * listeners. When the stored login account type is "0", it also presets the customer and adds a
 * first goods row. It then starts option lookups through getSpinnerData, which fill the shared
 * list fields that typeDialog later shows. On save, BtnListener checks the creator text and the
 * row count, then getAllInfo builds the JSON and refreshes db_ordercount. addDialog asks for
 * confirmation and addInfo posts the plan. The order matters: getAllInfo must run before
 * addDialog, because the confirmation message reads the count it computes.
 */
package com.cytatia.production_jihua.add;

import android.app.ProgressDialog;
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
import android.widget.Toast;

import com.cytatia.mydialog.CaiGouYuan_Dialog;
import com.cytatia.mydialog.Production_DingDan_Dialog;
import com.cytatia.order.Order_Model_Info;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.DatePicker2;
import com.cytatia.tools.Tools;
import com.cytatia.tools.view.DatePicker_Of_Form;
import com.cytatia.tools.view.EditText_Of_Form;
import com.cytatia.tools.view.TextView_Of_Form;
import com.cytatia.zancun.User;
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

/**
 * Keeps the selected id/name pairs and the fetched option lists as fields, so the network
 * callbacks, the pick-list dialogs and the save path all read and write the same state.
 */
public class Production_JiHua_add_main_Aty2 extends	BaseActivity {

	/**
	 * Flags passed to getSpinnerData and typeDialog to choose which option list, and which id/name
	 * pair, a server result or a user pick goes to.
	 */
	public static final int TYPE_SALER = 1;
	public static final int TYPE_PAIDTYPE = 2;
	public static final int TYPE_INVOICETYPE = 3;
	public static final int TYPE_LOGNAME = 4;

	private ImageView menu_return;
	private TextView menu_add;

    private TextView_Of_Form custname;
    private DatePicker2 riqi;
	private TextView_Of_Form saler;
	private TextView_Of_Form creditline;
	private TextView_Of_Form paidtype;
	private TextView_Of_Form invoicetype;
	private TextView_Of_Form custaddr;
	private TextView_Of_Form custlinker;
	private TextView_Of_Form telno;
	private DatePicker_Of_Form ordertime;
	private DatePicker_Of_Form bussinesstime;
	private TextView_Of_Form logisticsname;
	private TextView_Of_Form loglinker;
	private TextView_Of_Form logcall;
	private TextView_Of_Form logtel;
	private EditText_Of_Form receiver;
	private EditText_Of_Form receivertel;
	private EditText_Of_Form receiveaddr;
	private EditText_Of_Form note;

	private EditText_Of_Form daishoumoney;
	private RadioGroup daidai;
	private RadioButton daidai1;
	private RadioButton daidai2;

	private ScrollView scrollview1;


	private EditText_Of_Form tv_item_note;
	private int height=0;

	private Order_Model_Info order_info;

	/**
	 * Rebuilt on every typeDialog call, over whichever list that dialog shows.
	 */
	private SimpleAdapter typeAdapter;
	private TextView btn_add;
	// request
	private String cust_id;
	private String cust_name;
	/**
	 * Stays null until a creator is picked in CaiGouYuan_Dialog. The visible field starts as
	 * User.name, so the save check on the creditline text passes even when no pick was made.
	 */
	private String creditline_id;
	private String creditline_name;
	private String saler_id;
	private String saler_name;

	private String paidtype_name;
	private String paidtype_id;

	private String invoicetype_name;
	private String invoicetype_id;

	private String logname_name;
	private String logname_id;

	// data

	ArrayList<HashMap<String, String>> saler_data;
	/**
	 * Option lists for the pick-list dialogs, each entry a map with "id" and "name" keys. They
	 * start empty in init and getSpinnerData replaces each one as a whole.
	 */
	ArrayList<HashMap<String, String>> paidtype_data;
	ArrayList<HashMap<String, String>> invoicetype_data;
	ArrayList<HashMap<String, String>> logname_data;

	private ListView listView;
	/**
	 * Shared by typeDialog, addDialog and both infoDialog overloads. Each of them replaces it, and
	 * every button handler dismisses whichever dialog the field holds at the moment of the click.
	 */
	private MaterialDialog alert;
	/**
	 * Holds the Production_JiHua_Item_Goods2 rows. setGoodsNum, getAllInfo, getAiChongAllInfo and
	 * the delete dialog cast every child to that type, so nothing else may be added to this
	 * container.
	 */
	private LinearLayout goodsRoot;

	// 订单总数量、金额

	private Double db_ordercount = 0.0;
	/**
	 * Totals rebuilt from zero by getAllInfo and getAiChongAllInfo. addDialog shows only
	 * db_ordercount.
	 */
	private Double db_ordermoney = 0.0;
	private Double db_returnordermoney = 0.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because init looks up every view by id.
		setContentView(R.layout.production_jihua_add_main2);
		init();
	}

	public void init() {
		// The lists start empty, so a pick-list opened before its lookup returns shows no rows
		// instead of failing on null.
		paidtype_data = new ArrayList<HashMap<String, String>>();
		saler_data = new ArrayList<HashMap<String, String>>();
		invoicetype_data = new ArrayList<HashMap<String, String>>();
		logname_data = new ArrayList<HashMap<String, String>>();
		// head
        menu_return = (ImageView) findViewById(R.id.menu_return);
        // Every view gets its own BtnListener. They share no state of their own, because the
        // listener dispatches only on the view id.
        menu_return.setOnClickListener(new BtnListener());
        menu_add = (TextView) findViewById(R.id.menu_add);
        menu_add.setOnClickListener(new BtnListener());

		// info
        custname = (TextView_Of_Form) findViewById(R.id.tv_item_custname);
        custname.setOnClickListener(new BtnListener());
		riqi = (DatePicker2) findViewById(R.id.tv_item_ordertimeLE);
		saler = (TextView_Of_Form) findViewById(R.id.tv_item_saler);
		saler.setOnClickListener(new BtnListener());
		creditline = (TextView_Of_Form) findViewById(R.id.tv_item_creditline);
		// Prefills the creator with the logged-in user's name while creditline_id stays null;
		// getAllInfo treats that case as this user.
		creditline.setText(User.name);
		creditline.setOnClickListener(new BtnListener());
		paidtype = (TextView_Of_Form) findViewById(R.id.tv_item_paidtype);
		paidtype.setOnClickListener(new BtnListener());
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
		receivertel = (EditText_Of_Form) findViewById(R.id.tv_item_receivertel);
		receiveaddr = (EditText_Of_Form) findViewById(R.id.tv_item_receiveaddr);
		note = (EditText_Of_Form) findViewById(R.id.tv_item_note);
		goodsRoot = (LinearLayout) findViewById(R.id.root);

		daishoumoney = (EditText_Of_Form) findViewById(R.id.tv_item_daishoumoney);
		daidai = (RadioGroup) findViewById(R.id.tv_item_daidai);
		daidai1 = (RadioButton) findViewById(R.id.tv_item_daidai1);
		daidai2 = (RadioButton) findViewById(R.id.tv_item_daidai2);

		scrollview1=(ScrollView) findViewById(R.id.scrollview1);

		daidai.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The first option shows the amount field. The second hides it and resets it to
                // "0", so a hidden field never keeps an earlier amount.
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

		// 添加商品
        btn_add = (TextView) findViewById(R.id.btn_add);
        btn_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rows require a customer, because each row is constructed with cust_id.
                if (cust_id != null && !cust_id.isEmpty()) {
                    Production_JiHua_Item_Goods2 item = new Production_JiHua_Item_Goods2(
                            Production_JiHua_add_main_Aty2.this, cust_id);
                    goodsRoot.addView(item);
                    if(goodsRoot.getChildCount()>0){
                        Production_JiHua_Item_Goods2 childAt = (Production_JiHua_Item_Goods2) goodsRoot.getChildAt(goodsRoot.getChildCount());
                        // Assumes all rows have the same height. For example, a container 600 px
                        // tall holding 3 rows gives z = 200, and the view scrolls to the container
                        // top plus 400, where the third row starts.
                        int i = goodsRoot.getBottom() - goodsRoot.getTop();
                        int y = goodsRoot.getChildCount();
                        int z = i /y;
                        // 滚动到新添加的一项
                        scrollview1.scrollTo(0,goodsRoot.getTop()+z*(y-1));
                    }
                    // Tapping a row's title asks, through infoDialog(View), whether to delete that
                    // row.
                    item.getTitle().setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            infoDialog(v);
                        }
                    });

                    // Renumbers every row from 1, including the row just added.
                    setGoodsNum();
                } else {
                    Toast.makeText(Production_JiHua_add_main_Aty2.this,
                            "请先选择客户", Toast.LENGTH_SHORT).show();
                }
            }
        });

		SharedPreferences sp = getSharedPreferences("com.lianxiang.login",
				MODE_PRIVATE);

		System.out.println(sp.getString("accounttype", "0"));
		// An accounttype of "0", which is also the default when the key is missing, presets the
		// customer from the stored username and custid. It then adds one goods row and loads that
		// customer's salesmen.
		if ("0".equals(sp.getString("accounttype", "0"))) {
			cust_name = sp.getString("username", "");
			cust_id = sp.getString("custid", "");
			setGoodsNum();
			Production_JiHua_Item_Goods2 item = new Production_JiHua_Item_Goods2(
					this, cust_id);
			goodsRoot.addView(item);
            item.getTitle().setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    infoDialog(v);
                }
            });

            RequestParams params_saler = new RequestParams();
			params_saler.put("action", "getPrincipalByCust");
			// The customer id is quoted as a JSON string inside the params value, e.g.
			// {"custidEQ":"42"}.
			params_saler.put("params", "{\"custidEQ\":"
					+ "\"" + cust_id + "\"" + "}");
			getSpinnerData("account", params_saler, TYPE_SALER);

		}

		// The option lookups run for every account type, not only for the preset-customer case.
		getTypeInfo();
	}
	/**
	 * Numbers the rows 1..n in view order. For example, after the second of three rows is deleted,
	 * the remaining two become 1 and 2.
	 */
	private void setGoodsNum(){
		if (goodsRoot.getChildCount() > 0) {
			for (int i = 0; i < goodsRoot.getChildCount(); i++) {
				Production_JiHua_Item_Goods2 goods = (Production_JiHua_Item_Goods2) goodsRoot
						.getChildAt(i);
				goods.setTitle_num(i + 1);
			}

		}
	}
	/**
	 * Starts three independent requests, each with its own progress dialog. The results may arrive
	 * in any order, which is harmless because each flag writes only its own fields.
	 */
	public void getTypeInfo() {

		// 支付方式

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

		// 物流

		RequestParams params_log = new RequestParams();
		params_log.put("action", "getSelectLog");
		params_log.put("table", "wlxx");
		getSpinnerData("customer", params_log, TYPE_LOGNAME);

	}

	/**
	 * 下拉选择数据
	 */
	public void getSpinnerData(final String servlet, RequestParams params,
			final int flag) {
		// Posts params to the given servlet under Config.getrootpath() and expects a JSON array of
		// objects; both callbacks close this progress dialog.
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		BaseNet bn = new BaseNet(this);

		bn.post(Config.getrootpath() + servlet, params,
				new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  String responseBody) {
						pb.dismiss();
						// The body passes through Tools.formatString before it is parsed as a JSON
						// array. A body that does not parse, or an object without an "id" or
						// "name" key, ends up in the JSONException branch.
						String body = Tools
								.formatString(new String(responseBody));
						try {
							JSONArray infos = new JSONArray(body);
							// An empty array changes nothing, so get(0) is never called on an
							// empty list and earlier selections stay in place.
							if (infos.length() > 0) {
								ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();

								for (int i = 0; i < infos.length(); i++) {
									JSONObject obj = infos.getJSONObject(i);
									HashMap<String, String> data = new HashMap<String, String>();
									// Logistics entries join logname and linkercell with a
									// newline, so the dialog shows two lines per entry; the id is
									// kept for getExpressInfo.
									if (flag == TYPE_LOGNAME) {
										data.put("id", obj.getString("id"));
										data.put("name",
												obj.getString("logname") + "\n"
														+ obj.getString("linkercell"));
										sp_data.add(data);
									} else {
										data.put("id", obj.getString("id"));
										data.put("name", obj.getString("name"));
										sp_data.add(data);
									}

								}

								// The salesman, payment and invoice lists preselect their first
								// entry, so the form shows a value without the dialog being
								// opened. The logistics list is only stored and waits for a pick.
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
                                        paidtype.setText(paidtype_name);
                                        break;

                                    case TYPE_INVOICETYPE:
                                        invoicetype_data = sp_data;
                                        invoicetype_id = invoicetype_data.get(0).get(
                                                "id");
                                        invoicetype_name = invoicetype_data.get(0)
                                                .get("name");
                                        invoicetype.setText(invoicetype_name);
                                        break;

                                    case TYPE_LOGNAME:
                                        logname_data = sp_data;
                                        break;

                                    default:
                                        break;
                                }

                            }

                        } catch (JSONException e) {
                            // The fields are assigned only after the whole array has parsed, so a
                            // parse error leaves the earlier list and selection untouched and only
                            // shows the SnackBar.
                            e.printStackTrace();
                            SnackBar toast = new SnackBar(
                                    Production_JiHua_add_main_Aty2.this, "解析错误.请稍后再试",
                                    "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                            toast.show();
                        }
                    }

					@Override
					public void onFail(int statusCode, Header[] headers,
									   byte[] responseBody, Throwable error) {
						// A failed request only closes the progress dialog: the lists keep their
						// previous contents and no message appears.
						pb.dismiss();
					}
				});

	}

	/**
	 * 物流详细信息
	 */
	public void getExpressInfo(final String id) {
		// Fetches one logistics record by id and fills the contact fields and the logistics id and
		// name from the first array element.
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getLogisInfo");
		params.put("table", "wlxx");

		// Here the id goes into the params JSON unquoted, e.g. {"idEQ":7}, unlike the quoted
		// customer id in the salesman lookup.
		params.put("params", "{\"idEQ\":" + id + "}");

		BaseNet bn = new BaseNet(this);
		final String servlet = "customer";
		bn.post(Config.getrootpath() + servlet, params,
				new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  String responseBody) {
						pb.dismiss();
						String body = Tools
								.formatString(new String(responseBody));

						// 物流
						try {
							JSONArray infos = new JSONArray(body);
							if (infos.length() > 0) {

								// Only the first element is read. It overwrites logname_id and
								// logname_name, so the two-line label set in typeDialog is
								// replaced by the bare logname.
								JSONObject obj = infos.getJSONObject(0);
								loglinker.setText(obj.getString("linker"));
								logcall.setText(obj.getString("linkercell"));
								logtel.setText(obj.getString("linkertel"));
								logname_id = obj.getString("id");
								logname_name = obj.getString("logname");
								logisticsname.setText(logname_name);
							}
						} catch (JSONException e) {
							// Unlike the other parse-error branches, this one prints no stack
							// trace; only the SnackBar reports the error.
							SnackBar toast = new SnackBar(
									Production_JiHua_add_main_Aty2.this, "解析错误.请稍后再试",
									"确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {

								}
							});
							toast.show();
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
	 * 客户信息
	 */
	public void getCustInfo(final String id) {
		// Loads a customer's saved details from the "order" servlet and copies the credit line,
		// payment type and receiver fields into the form.
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getCustInfo");
		// The id is sent unquoted, e.g. {"id":42}.
		params.put("params", "{\"id\":" + id + "}");
		BaseNet bn = new BaseNet(this);
		final String servlet = "order";
		bn.post(Config.getrootpath() + servlet, params,
				new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  String responseBody) {
						pb.dismiss();
						String body = Tools
								.formatString(new String(responseBody));

						try {
							JSONArray infos = new JSONArray(body);
							if (infos.length() > 0) {

								// Reads the last element, so when several records come back the
								// final one wins; with three records that is index 2.
								JSONObject obj = infos
										.getJSONObject(infos.length() - 1);
								// Only the visible texts change here; creditline_id and
								// paidtype_id keep their earlier values.
								creditline.setText(obj.getString("creditline"));

								paidtype.setText(obj.getString("paidtype"));

								receiver.setText(obj.getString("receiver"));
								receiveaddr
										.setText(obj.getString("receiveaddr"));
								receivertel.setText(obj
										.getString("receivertel"));

								// A non-empty logisticsid starts a second request through
								// getExpressInfo, which fills the logistics contact fields.
								if(!"".equals(obj.getString("logisticsid"))){
									getExpressInfo(obj.getString("logisticsid"));
								}

							}
						} catch (JSONException e) {
							e.printStackTrace();
							SnackBar toast = new SnackBar(
									Production_JiHua_add_main_Aty2.this, "解析错误.请稍后再试",
									"确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {

								}
							});
							toast.show();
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
	 * Shows typeData as a one-column list in a modal dialog. On a tap it closes the dialog and
	 * writes the picked id and name into the fields chosen by sp_type. The list is bound by
	 * reference, so an empty list gives an empty dialog.
	 */
	private void typeDialog(final ArrayList<HashMap<String, String>> typeData,
					final int sp_type) {
		listView = null;
		alert = null;
		listView = new ListView(this);
		listView.setVerticalScrollBarEnabled(false);
		typeAdapter = new SimpleAdapter(this, typeData,
                R.layout.spinner_item_byname, new String[] { "name" },
                new int[] { R.id.spinner_itemname });
		// 绑定
		listView.setAdapter(typeAdapter);
		// The title starts as the logistics heading; only the salesman and payment flags replace
		// it.
		alert = new MaterialDialog(this).setTitle("物流").setContentView(listView)
				.setCanceledOnTouchOutside(false);

		switch (sp_type) {
			case TYPE_SALER:
				alert.setTitle("业务员");
				break;
			case TYPE_PAIDTYPE:
				alert.setTitle("支付方式");
				break;
		}
		// 设置监听器
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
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
						paidtype.setText(paidtype_name);
						break;
					case TYPE_INVOICETYPE:
						invoicetype_id = typeData.get(position).get("id");
						invoicetype_name = typeData.get(position).get("name");
						invoicetype.setText(invoicetype_name);
						break;
					// After a logistics pick, getExpressInfo fetches the contact details, and its
					// response overwrites the name just set with the server's logname.
					case TYPE_LOGNAME:
						logname_id = typeData.get(position).get("id");
						logname_name = typeData.get(position).get("name");
						logisticsname.setText(logname_name);
						getExpressInfo(logname_id);
						break;

					default:
						break;
				}

			}
		});

		// 显示
		alert.show();
	}

	/**
	 * Routes clicks by view id for the header buttons and the pick-list fields; any other id is
	 * ignored.
	 */
	class BtnListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
				case R.id.menu_return:
					finish();
					break;

                case R.id.menu_add:
                    // The save checks run in order: the creator text, then at least one goods row,
                    // then each row's own data via getAllInfo. The first check that fails shows a
                    // message and stops the save.
                    if (TextUtils.isEmpty(creditline.getText())) {
                        infoDialog("计划制定人为空,请先选择后保存.", false);
                    } else if (goodsRoot.getChildCount() == 0) {
                        infoDialog("产品为空,请先添加后保存.", false);
                    } else {
                        // Besides building the JSON, getAllInfo refreshes db_ordercount, which
                        // addDialog then displays.
                        String visitInfo = getAllInfo();
                        if (visitInfo == null) {
                            infoDialog("您还有未填的信息.请检查后上传.", false);
                        } else {
                            addDialog(visitInfo);
                        }

                    }
                    break;

                case R.id.tv_item_custname:
                    // Picking a new customer clears the current salesman and its list before
                    // reloading that customer's salesmen, so a salesman from the previous customer
                    // cannot remain selected.
                    new Production_DingDan_Dialog(
                            Production_JiHua_add_main_Aty2.this,
                            new Production_DingDan_Dialog.onItemSelectListener() {

                                @Override
                                public void onSuccess(String cust_id,
                                                      String cust_name) {
                                    Production_JiHua_add_main_Aty2.this.cust_id = cust_id;
                                    Production_JiHua_add_main_Aty2.this.cust_name = cust_name;
                                    custname.setText(cust_name);
                                    saler_id = null;
                                    saler_name = null;
                                    saler_data = new ArrayList<HashMap<String, String>>();
                                    saler.setText("");
                                    RequestParams params_saler = new RequestParams();
                                    params_saler.put("action",
                                            "getPrincipalByCust");
                                    params_saler.put("params",
                                            "{\"custidEQ\":" + "\"" + cust_id
                                                    + "\"" + "}");
                                    getSpinnerData("account", params_saler,
                                            TYPE_SALER);

                                }

                                @Override
                                public void onFail(String result) {

                                }
                            });
                    break;
                case R.id.tv_item_saler:
                    // 选择业务员
                    typeDialog(saler_data, TYPE_SALER);
                    break;

                case R.id.tv_item_creditline:

                    // The listener's parameters are named cust_id and cust_name, but here they
                    // carry the chosen creator's id and name.
                    new CaiGouYuan_Dialog(
                            Production_JiHua_add_main_Aty2.this,
                            new CaiGouYuan_Dialog.onItemSelectListener() {

                                @Override
                                public void onSuccess(String cust_id,
                                                      String cust_name) {
                                    creditline_id = cust_id;
                                    creditline_name = cust_name;
                                    creditline.setText(creditline_name);
                                    // The chosen creator is kept in creditline_id and
                                    // creditline_name, which getAllInfo sends as creatorid and
                                    // creator.
                                }

                                @Override
                                public void onFail(String result) {

                                }
                            });
                    break;

                case R.id.tv_item_paidtype:
                    typeDialog(paidtype_data, TYPE_PAIDTYPE);
                    break;
                case R.id.tv_item_invoicetype:
                    typeDialog(invoicetype_data,
                            TYPE_INVOICETYPE);
                    break;

                case R.id.tv_item_logisticsname:
                    typeDialog(logname_data, TYPE_LOGNAME);
                    break;
                default:
                    break;
            }
        }

    }
	/**
	 * 爱虫接口
	 * 订单总数量、金额
	 */
	public String getAiChongAllInfo() {
		// Builds a "pro_order" JSON from each row's getaichongInfo and sums the rows' count and
		// money, treating "" as 0. For example, counts "2", "" and "3.5" give 5.5. If any row
		// returns null, the whole result is null.
		db_ordercount = 0.0;
		db_ordermoney = 0.0;
		db_returnordermoney = 0.0;
		JSONObject obj = new JSONObject();

		ArrayList<String> arrayList = new ArrayList<>();
		for (int i = 0; i < goodsRoot.getChildCount(); i++) {
			Production_JiHua_Item_Goods2 goods = (Production_JiHua_Item_Goods2) goodsRoot
					.getChildAt(i);

			JSONObject info = goods.getaichongInfo();

			if (info == null) {
				return null;
			} else {
				try {
					// If the "count" key is missing, getString throws before the money is added,
					// so that row adds to neither total but is still included in the list.
					db_ordercount = db_ordercount
							+ Double.parseDouble("".equals(info
									.getString("count")) ? "0" : info
									.getString("count"));
					db_ordermoney = db_ordermoney
							+ Double.parseDouble("".equals(info
									.getString("money")) ? "0" : info
									.getString("money"));

				} catch (JSONException e) {
					e.printStackTrace();
				}

				arrayList.add(info.toString());
			}

		}



		try {

			obj.put("table", "pro_order");

			obj.put("custid", cust_id);
			obj.put("custname", cust_name);
			// Both the customer phone and the receiver phone come from the receiver phone field.
			obj.put("custphone", receivertel.getText().toString());

			// 收货人信息

			obj.put("receivename", receiver.getText().toString());
			obj.put("receivephone", receivertel.getText().toString());
			obj.put("custaddress", receiveaddr.getText().toString());

			// The row list is sent as one string: arrayList.toString() joins the rows' JSON texts
			// inside brackets, e.g. [{...}, {...}], and that text then passes through
			// Tools.formatString.
			obj.put("proList", Tools.formatString(arrayList.toString()));

			obj.put("totalcount", db_ordercount);

			obj.put("totalmoney", db_ordermoney);

			// The region ids are always sent as empty strings.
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

	/**
	 * 获取非爱虫接口全部信息
	 */
	public String getAllInfo() {

		// Rebuilds db_ordercount from each row's "plancount", treating "" as 0; for example, "10",
		// "" and "2.5" give 12.5. A null from any row returns null at once, and the save handler
		// reports that as unfilled information.
		db_ordercount = 0.0;
		db_ordermoney = 0.0;
		db_returnordermoney = 0.0;
		JSONObject obj = new JSONObject();

		ArrayList<String> arrayList = new ArrayList<>();
		for (int i = 0; i < goodsRoot.getChildCount(); i++) {
			Production_JiHua_Item_Goods2 goods = (Production_JiHua_Item_Goods2) goodsRoot
					.getChildAt(i);

			JSONObject info = goods.getAllInfo();

			if (info == null) {
				return null;
			} else {
				try {
					// A missing plancount key only skips that row's addition; the row's JSON is
					// still added below.
					db_ordercount = db_ordercount
							+ Double.parseDouble("".equals(info
									.getString("plancount")) ? "0" : info
									.getString("plancount"));

				} catch (JSONException e) {
					e.printStackTrace();
				}

				arrayList.add(info.toString());
			}

		}

		try {
			obj.put("table", "scjh");
			// Creator comes from the selection in this form, or from the global User when none
			// was made.
			obj.put("creatorid", creditline_id != null ? creditline_id : User.id);
			obj.put("creator", creditline_id != null ? creditline_name : User.name);
			// plantime takes the DatePicker2 text exactly as it is shown.
			obj.put("plantime", riqi.getText());
			obj.put("note", note.getText().toString());
			// Like proList, ddmxList is a bracketed string of row JSON texts, not a nested JSON
			// array.
			obj.put("ddmxList", Tools.formatString(arrayList.toString()));

		} catch (JSONException e) {

			e.printStackTrace();
			return null;
		}

		return Tools.formatString(obj.toString());
	}

	/**
	 * 添加数据
	 */
	public void addInfo(String Info) {

		// Posts the plan JSON as the "data" parameter with action addPlan to the "production"
		// servlet. Only a body that is exactly "true" counts as success; any other body reports
		// failure.
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "addPlan");
		params.put("SP", "true");
		params.put("data", Info);
		BaseNet bn = new BaseNet(this);
		final String servlet = "production";
		bn.post(Config.getrootpath() + servlet, params,
				new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  String responseBody) {
						pb.dismiss();
						String body = Tools
								.formatString(new String(responseBody));
						if ("true".equals(body)) {
							// When Config.usertype is 1, a success shows no dialog and the screen
							// stays open.
							if (Config.usertype != 1) {
								// Confirming the dialog posts "refresh1" and closes the screen.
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
						// A connection failure keeps the screen and its inputs open, so saving can
						// be tried again.
						infoDialog("服务器连接失败,请稍后再试.", false);
					}
				});
	}

	/**
	 * 订单提交提示
	 */
	private void addDialog(String info) {

		// Asks for confirmation and shows the plan count from the last getAllInfo. Because the
		// count is a Double, 12.5 prints as 12.5 and 10 prints as 10.0.
		alert = null;
		alert = new MaterialDialog(this)
				.setTitle("提示")
				.setMessage(
						"计划生产数量 : " + db_ordercount
								+ "\n\n" + "确定添加当前计划？")
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				})
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
						// Posts the string built when the dialog was opened; row edits made while
						// the dialog is open are not included.
						addInfo(info);
					}
				}).setCanceledOnTouchOutside(false);

		alert.show();
	}

	/**
	 * 通用提示
	 */
	private void infoDialog(
			final String info, final boolean isCloseWindow) {
		// Shows a one-button notice that touching outside does not close.
		alert = null;

		alert = new MaterialDialog(this).setTitle("提示")
				.setMessage(info)
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
						// Only when asked to close does it post "refresh1" on the default EventBus
						// before finishing; only the success message asks for that.
						if (isCloseWindow) {
							EventBus.getDefault().post("refresh1");
							finish();
						}
					}
				}).setCanceledOnTouchOutside(false);

		alert.show();
	}


	/**
	 * Asks for confirmation, then deletes the goods row that owns the tapped title.
	 */
	public void infoDialog(final View item) {
		alert = null;

		alert = new MaterialDialog(this).setTitle("提示")
				.setMessage("确定删除此条?")
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				})
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();

						// Climbs four parents from the title to reach the row, so the title must
						// sit exactly four levels inside a Production_JiHua_Item_Goods2; any other
						// nesting throws a ClassCastException here.
						Production_JiHua_Item_Goods2 temp2 = (Production_JiHua_Item_Goods2) item
								.getParent().getParent().getParent()
								.getParent();
						goodsRoot.removeView(temp2);
						// Renumbers the remaining rows after the removal.
						setGoodsNum();
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();

	}

}
