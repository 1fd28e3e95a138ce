/*
 * Inflates a form row for one material line, fills it from a material object, and lets the user
 * pick an outbound warehouse and then a batch inside it through two selection dialogs. The batch
 * callback stores production date, valid time, stock count and free count in fields that
 * getAllInfo later copies into a JSON row for the "scckmx" table, after checking the needed
 * quantity against the free count. A second, price-oriented path keeps three text watchers
 * recomputing total, discounted price and discounted money from count, unit price and rebate rate,
 * and getaichongInfo exports those values as a "pro_order_detail" row. Sale types are requested
 * from the server on construction and feed a list dialog that can zero the price.
 */
package com.cytatia.production_lingliao.info;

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

import com.cytatia.mydialog.Production_LingLiao_CangKu_Dialog;
import com.cytatia.mydialog.Production_LingLiao_pici_Dialog;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.cytatia.tools.view.EditText_Of_Form;
import com.cytatia.tools.view.TextView_Of_Form;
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

public class Production_LingLiao_SCZ_item extends LinearLayout {
	private Context context;
	private String nametitle;
	private TextView title;
	private MaterialDialog alert;
	private TextView title_num;
	private TextView_Of_Form proname;
	private TextView_Of_Form prono;
	private EditText_Of_Form maincount;
	private EditText_Of_Form prounit;
	private TextView_Of_Form specification;
	private TextView_Of_Form saletype;
	private EditText_Of_Form returnrate;
	private TextView_Of_Form singleprice;
	private TextView_Of_Form stockcount;
	private TextView_Of_Form saledprice;
	private TextView_Of_Form totalmoney;
	private TextView_Of_Form saledmoney;

	private TextView_Of_Form tv_item_biaozhun;// 材料标准
	private TextView_Of_Form tv_item_cang;// 出库仓库
	private TextView_Of_Form tv_item_pici;// 材料批次
	private TextView_Of_Form tv_item_kucun;// 批次库存
	private TextView_Of_Form tv_item_keyong;// 该批次可用

	ArrayList<HashMap<String, String>> qian, prounit_data, saletype_data,
			wuliao_list;
	private String str_pro_name, str_pro_id, prounit_id, prounit_name,
			saletype_id, saletype_name;
	/**
	 * pro_rate is the rebate rate written by the rebate watcher and read by all three watchers;
	 * each discounted value is multiplied by (1 - pro_rate).
	 */
	private double pro_rate, pro_price;
	/**
	 * An empty string means no warehouse has been chosen yet; the batch click checks this before
	 * opening the batch dialog, and a changed id clears the earlier batch.
	 */
	private String cang_id = "";

	private String s_materialsno;// 材料编号
	private String s_name;// 物料名称
	private String s_size;// 规权型号
	private String s_measureunit;// 计量单位
	private String s_measureunitid;// 计量单位id
	private String s_id;// 材料Id
	/**
	 * Quantity multiplier from the caller; setAllInfo parses it as a double and truncates it to an
	 * int before use.
	 */
	private String count = "";// 需求量
	private String custid;
	public final static int TYPE_PROUNIT = 1;
	public final static int TYPE_SALETYPE = 2;
	/**
	 * Unit type code sent as both "type" and "jxtype"; the unit dialog sets it to the one-based
	 * position of the chosen entry.
	 */
	private String type = "1";
	/**
	 * Becomes "1" after the second sale type entry is picked, which forces the unit price to zero;
	 * set back to "0" by any other sale type entry.
	 */
	private String b_saletype = "0";

	// 下面是和ListView 相关的
	private ListView listView;
	private SimpleAdapter typeAdapter;

	private Production_LingLiao_SCZ info;// 物料对象

	/**
	 * Set together by the batch dialog callback as production date, valid time, batch stock count
	 * and batch free count, and cleared to null when the warehouse changes.
	 */
	private String shijian1, shijian2, shuliang1, shuliang2;
	private String shuliang3;

	public Production_LingLiao_SCZ_item(Context context, String custid) {
		super(context);
		this.context = context;
		this.custid = custid;
		LayoutInflater.from(context).inflate(
				R.layout.production_lingliao_scz_item, this, true);
		init();
		addListener();

		getTypeInfo();

	}

	/**
	 * Views are bound and listeners added before setAllInfo runs, because setAllInfo writes into
	 * those views and reads count and info, which must already be assigned here.
	 */
	public Production_LingLiao_SCZ_item(Context context, String count,
			Production_LingLiao_SCZ info, String nametitle) {
		super(context);
		this.context = context;
		this.count = count;
		this.info = info;
		this.nametitle = nametitle;
		LayoutInflater.from(context).inflate(
				R.layout.production_lingliao_scz_item, this, true);
		init();
		addListener();

		getTypeInfo();

		setAllInfo(info);

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The null check keeps init from rebinding views and recreating the lists when the
		// constructor has already run it.
		if (title == null) {
			init();
		}
	}

	/**
	 * 控件初始化
	 */
	private void init() {
		// The lists are recreated on every init call, so any data loaded earlier is dropped.
		qian = new ArrayList<HashMap<String, String>>();
		prounit_data = new ArrayList<HashMap<String, String>>();
		saletype_data = new ArrayList<HashMap<String, String>>();
		wuliao_list = new ArrayList<HashMap<String, String>>();
		title = (TextView) findViewById(R.id.title);
		title_num = (TextView) findViewById(R.id.title_num);
		proname = (TextView_Of_Form) findViewById(R.id.tv_item_proname);
		// Each clickable field gets its own btnListener instance, but all of them route through
		// the same switch on view id.
		proname.setOnClickListener(new btnListener());
		prono = (TextView_Of_Form) findViewById(R.id.tv_item_prono);
		specification = (TextView_Of_Form) findViewById(R.id.tv_item_specification);
		prounit = (EditText_Of_Form) findViewById(R.id.tv_item_prounit);
		saletype = (TextView_Of_Form) findViewById(R.id.tv_item_saletype);
		tv_item_biaozhun = (TextView_Of_Form) findViewById(R.id.tv_item_biaozhun);
		tv_item_cang = (TextView_Of_Form) findViewById(R.id.tv_item_cang);
		tv_item_cang.setOnClickListener(new btnListener());
		tv_item_pici = (TextView_Of_Form) findViewById(R.id.tv_item_pici);
		tv_item_pici.setOnClickListener(new btnListener());
		tv_item_kucun = (TextView_Of_Form) findViewById(R.id.tv_item_kucun);
		tv_item_keyong = (TextView_Of_Form) findViewById(R.id.tv_item_keyong);

		singleprice = (TextView_Of_Form) findViewById(R.id.tv_item_singleprice);
		maincount = (EditText_Of_Form) findViewById(R.id.tv_item_maincount);
		returnrate = (EditText_Of_Form) findViewById(R.id.tv_item_returnrate);
		saledprice = (TextView_Of_Form) findViewById(R.id.tv_item_saledprice);
		totalmoney = (TextView_Of_Form) findViewById(R.id.tv_item_totalmoney_t);
		saledmoney = (TextView_Of_Form) findViewById(R.id.tv_item_saledmoney);
		stockcount = (TextView_Of_Form) findViewById(R.id.tv_item_stockcount);
	}

	public void addListener() {

		// 数量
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
				// Unparseable or empty price and count fall back to 0, so the fields show 0.00
				// instead of failing. Example: price 10, count 3 and pro_rate 0.2 give total
				// 30.00, discounted price 8.00 and discounted money 24.00.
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

				totalmoney
						.setText(String.format("%.2f", d_totalmoney) + "");
				saledprice.setText(String.format("%.2f", d_saledprice) + "");
				saledmoney.setText(String.format("%.2f", d_saledmoney) + "");
			}
		});
		// 返利率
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
				// Empty input is replaced with "0"; that setText fires this watcher again, which
				// then parses 0 and recomputes normally.
				try {
					if (returnrate.getText().toString().length() > 0) {
						pro_rate = Double.parseDouble(returnrate.getText()
								.toString());
					} else {
						pro_rate = 0;
						returnrate.setText("0");
					}
				} catch (Exception e) {
					// Non-numeric text resets the rate to 0 with a prompt and returns before
					// recomputing; the reset text re-enters this watcher, which recomputes with
					// rate 0.
					pro_rate = 0;
					Toast.makeText(context, "返利率应为小于1的数字", Toast.LENGTH_SHORT)
							.show();
					returnrate.setText("0");
					return;

				}

				// Only rates of 1 or more are rejected here. pro_rate briefly holds the rejected
				// value until the reset to "0" re-enters the watcher and sets it back to 0.
				if (pro_rate >= 1) {
					Toast.makeText(context, "返利率应为小于1的数字", Toast.LENGTH_SHORT)
							.show();
					returnrate.setText("0");
					return;
				}

				double d_totalmoney = sum * single_price;
				double d_saledprice = single_price * (1 - pro_rate);
				double d_saledmoney = sum * single_price * (1 - pro_rate);

				totalmoney
						.setText(String.format("%.2f", d_totalmoney) + "");
				saledprice.setText(String.format("%.2f", d_saledprice) + "");
				saledmoney.setText(String.format("%.2f", d_saledmoney) + "");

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
				double sum = 0, single_price = 0;

				// 单价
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

				// The price watcher refreshes only the discounted price and discounted money
				// fields.
				double d = sum * single_price;
				double d_saledprice = single_price * (1 - pro_rate);
				double d_saledmoney = sum * single_price * (1 - pro_rate);

				saledprice.setText(String.format("%.2f", d_saledprice) + "");
				saledmoney.setText(String.format("%.2f", d_saledmoney) + "");

			}
		});
	}

	/**
	 * Only the sale type list is requested; the result arrives later in getSpinnerData's success
	 * callback.
	 */
	public void getTypeInfo() {
		// 获取销售类型
		RequestParams params_type = new RequestParams();
		params_type.put("action", "getSelectType");
		params_type.put("table", "base");
		params_type.put("type", "saletype");
		getSpinnerData("sysbase", params_type, TYPE_SALETYPE);

	}

	/**
	 * 查询信息的公用方法
	 *
	 * @param servlet
	 *            客户端所请求的servlet
	 * @param params
	 *            请求所附带的参数
	 * @param type
	 *            查询类型
	 */
	public void getSpinnerData(String servlet, RequestParams params,
			final int type) {
		// A progress dialog is shown and is dismissed in both the success and the failure
		// callback.
		final ProgressDialog pb = ProgressDialog.show(context, null,
				"正在努力加载中...");
		BaseNet b = new BaseNet(context);
		b.post(Config.getrootpath() + servlet, params,
				new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  String responseBody) {
						pb.dismiss();
						// The body is passed through Tools.formatString before being parsed as a
						// JSON array of objects that each carry "id" and "name"; a missing key
						// throws JSONException and ends in the snackbar.
						String body = Tools.formatString(new String(
								responseBody));
						try {
							JSONArray infos = new JSONArray(body);
							// An empty array leaves the earlier lists and selections unchanged.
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
									case TYPE_SALETYPE:// 销售类型
										saletype_data = sp_data;
										// The first entry becomes the default sale type, and
										// writing pro_price into the price field fires the price
										// watcher, which refreshes the discounted values.
										saletype_id = saletype_data.get(0).get(
												"id");
										saletype_name = saletype_data.get(0).get(
												"name");
										singleprice.setText(pro_price + "");
										break;
									default:
										break;
								}
							}
						} catch (JSONException e) {
							// The cast requires the context to be an Activity.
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
						// Failure only closes the progress dialog; no message is shown and the
						// earlier data stays in place.
						pb.dismiss();
					}
				});

	}

	/**
	 * typedialog 的弹出框
	 */
	private void typeDialog(final ArrayList<HashMap<String, String>> typeData,
			final int sp_type) {
		// A new list and dialog are built on each call, so the alert field refers to the latest
		// dialog.
		listView = null;
		alert = null;
		listView = new ListView(context);
		listView.setVerticalScrollBarEnabled(false);
		typeAdapter = new SimpleAdapter(context, typeData,
				R.layout.spinner_item_byname, new String[] { "name" },
				new int[] { R.id.spinner_itemname });
		listView.setAdapter(typeAdapter);
		alert = new MaterialDialog(context)
				.setTitle("类型")
				.setContentView(listView)
				.setCanceledOnTouchOutside(false);
		switch (sp_type) {
			case TYPE_SALETYPE:
				alert.setTitle("销售类型");
				break;

			default:
				break;
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				alert.dismiss();
				switch (sp_type) {
					case TYPE_PROUNIT:

						prounit_id = typeData.get(position).get("id");
						prounit_name = typeData.get(position).get("name");
						prounit.setText(prounit_name);
						if (position == 0) {
							// The stored type is the one-based position: the first entry gives
							// "1", the third gives "3".
							type = (position + 1) + "";
						} else {
							type = (position + 1) + "";
						}
						// While b_saletype is "1" the price is set to 0; otherwise it comes from
						// the chosen entry's "proprice" key.
						if ("1".endsWith(b_saletype))
							singleprice.setText("0");
						else
							singleprice.setText(typeData.get(position).get(
									"proprice"));
						break;
					case TYPE_SALETYPE:

						saletype_id = typeData.get(position).get("id");
						saletype_name = typeData.get(position).get("name");
						// Position 1 is the second list entry; picking it sets the zero-price flag
						// and a price of 0, while any other entry restores pro_price.
						if (position == 1) {
							singleprice.setText("0");
							b_saletype = "1";
						} else {
							singleprice.setText(pro_price + "");
							b_saletype = "0";
						}

						break;
					default:
						break;
				}

			}
		});
		alert.show();
	}

	/**
	 * 获取此对象的所有信息 方式 getJSONObject
	 *
	 * @return 信息的JSONobject
	 */
	public JSONObject getAllInfo() {
		// Returns null whenever a check fails: no warehouse, no batch, empty or non-numeric quantity,
		// or quantity above the batch's free count. Each failure shows its own prompt, so callers must treat
		// null as "stop", not as an empty row.
		JSONObject obj = null;
		// The checks run in order and stop at the first failure, so at most one prompt or field
		// error appears per call.
		if (TextUtils.isEmpty(tv_item_cang.getText())) {
			infoDialog("请选择仓库", false);
		} else if (TextUtils.isEmpty(tv_item_pici.getText())) {
			infoDialog("请选择批次", false);
		}

		else if (TextUtils.isEmpty(prounit.getText())) {
			// The prounit field holds the needed quantity here, since setAllInfo fills it with the
			// computed count.
			prounit.setError("不可为空");
		} else if (Double.isNaN(parseNum(prounit.getText().toString()))) {
			prounit.setError("请输入数字");
		} else if (parseNum(prounit.getText().toString()) > parseNum(shuliang2)) {
			infoDialog("库存数量不足", false);

		}

		else {
			// Material details come from info, while warehouse and batch values come from the
			// fields set by the two selection dialogs.
			obj = new JSONObject();
			try {
				obj.put("table", "scckmx");
				obj.put("mtid", info.getId());
				obj.put("producedate", shijian1);
				obj.put("validtime", shijian2);
				obj.put("mtname", info.getName());
				obj.put("mtsize", info.getMtsize());
				obj.put("mtunitname", info.getMtunitname());
				obj.put("mtunitid", info.getMtunitid());
				obj.put("singleprice", info.getMtprice());
				obj.put("mtnormcount", info.getMtcount());
				obj.put("storagename", tv_item_cang.getText().toString());
				obj.put("storageid", cang_id);
				obj.put("mtbatch", tv_item_pici.getText());
				obj.put("mtstockcount", shuliang1);
				obj.put("mtfreecount", shuliang2);
				obj.put("mtneedcount", prounit.getText().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return obj;
	}

	/**
	 * Returns NaN instead of throwing for non-numeric text, which lets getAllInfo test the result
	 * with Double.isNaN.
	 */
	private static double parseNum(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	/**
	 *
	 * 获取补充此对象的所有信息 方式 getJSONObject
	 *
	 * @return 信息的JSONobject
	 */
	public JSONObject getaichongInfo() {
		JSONObject obj = null;
		// An empty product name returns null with no error shown, so blank rows are skipped
		// silently.
		if (TextUtils.isEmpty(proname.getText())) {
			// 未选择产品时不返回信息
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
				// Both price keys carry the discounted unit price, while money carries the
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

		return obj;
	}

	/**
	 * 设置此对象的信息
	 *
	 * @param obj
	 *            物料对象
	 */
	public void setAllInfo(Production_LingLiao_SCZ obj) {
		// The material fields are shown as follows: prono shows mtsize, specification shows the
		// unit name, saletype shows the price and the standard field shows the standard count.
		proname.setText(obj.getName());
		prono.setText(obj.getMtsize());
		specification.setText(obj.getMtunitname());
		saletype.setText(obj.getMtprice());
		tv_item_biaozhun.setText(obj.getMtcount());
		// Example: count "2.7" and a standard count of "5" give 2 × 5 = 10 as the needed quantity.
		// A standard count that is not an integer throws NumberFormatException.
		double a=Double.parseDouble(count);
		int b=(int)a;
		int i=b*Integer.parseInt(info.getMtcount());
		prounit.setText(String.valueOf(i));

		title.setVisibility(View.VISIBLE);

		// A null nametitle leaves the layout's own heading text.
		if (nametitle != null) {
			title_num.setText(nametitle);
		}
	}

	/**
	 * 弹出信息框ld
	 *
	 * @param info
	 *            需要显示的信息
	 * @param isCloseWindow
	 *            是否在确定之后关闭该窗口
	 */
	private void infoDialog(String info, final boolean isCloseWindow) {
		// Each call replaces alert, so the button closes the dialog it belongs to.
		alert = null;
		alert = new MaterialDialog(context)
				.setTitle("提示")
				.setMessage(info)
				.setPositiveButton("确定", new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alert.dismiss();
						// When asked to close, the "refresh1" event is posted before the Activity
						// finishes; every call in this class passes false.
						if (isCloseWindow) {
							EventBus.getDefault().post("refresh1");
							((Activity) context).finish();
						}

					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}

	public TextView getTitle() {
		return title;
	}

	/**
	 * Example: 3 shows "物料信息 (3)".
	 */
	public void setTitle_num(int num) {
		title_num.setText("物料信息 (" + num + ")");
	}

	// 监听类
	private class btnListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Dispatch is by view id, so one listener class serves several fields.
			switch (v.getId()) {

			case R.id.tv_item_saletype:
				typeDialog(saletype_data, TYPE_SALETYPE);
				break;
			// Choosing a different warehouse overwrites cang_id and clears the earlier batch and
			// its counts.
			case R.id.tv_item_cang:
				// The warehouse list is filtered by the material id from info.
				new Production_LingLiao_CangKu_Dialog(context,info.getId(),
						new Production_LingLiao_CangKu_Dialog.onItemSelectListener() {
							@Override
							public void onSuccess(String id, String name) {
								tv_item_cang.setText(name);
								// The name is updated even when the same warehouse is picked
								// again, and only in that case does the batch data survive.
								if (!cang_id.equals(id)) {
									tv_item_pici.setText("");
									tv_item_kucun.setText("");
									tv_item_keyong.setText("");
									shijian1 = shijian2 = shuliang1 = shuliang2 = null;
								}
								cang_id=id;
							}

							@Override
							public void onFail(String result) {

							}
						});
				break;
			case R.id.tv_item_pici:
				// Batches are listed only for a chosen warehouse, so an empty cang_id shows a
				// prompt instead.
				if (cang_id.equals("")) {
					infoDialog("请选择仓库", false);
				} else {
					new Production_LingLiao_pici_Dialog(context, info.getId(), cang_id,
							new Production_LingLiao_pici_Dialog.onItemSelectListener() {
								@Override
								public void onSuccess(String id, String name,
													  String singleprice, String totalcount,
													  String freecount, String producedate,
													  String validtime) {
									// The unit price passed back by the dialog is not kept; only
									// the name, counts and dates are stored for getAllInfo.
									tv_item_pici.setText(name);
									tv_item_kucun.setText(totalcount);
									tv_item_keyong.setText(freecount);
									shijian1=producedate;
									shijian2=validtime;
									shuliang1=totalcount;
									shuliang2=freecount;

								}

								@Override
								public void onFail(String result) {

								}
							});
				}
				break;

			}
		}
	}

}
