/*
 * Builds a form view for one product row of a production plan, filled either from a customer-order
 * line or from the user's own entries. The first constructor inflates the layout, wires the views,
 * requests the sale-type list and copies the order line into the fields. The second constructor
 * stops after wiring the views. Three text watchers share pro_rate and recompute the gross total,
 * discounted unit price and discounted total whenever the count, rate or unit price changes.
 * getAllInfo and getaichongInfo turn the current field text into a JSON row for one of two tables,
 * or return null when the name or quantity check fails.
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

import com.cytatia.mydialog.Search_Defult_Dialog;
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
 * 
 * 排产计划单中产品信息插入页
 *
 */
public class Production_JiHua_Item_Goods1 extends LinearLayout  {

	private TextView title,title_num;
	private TextView_Of_Form proname;			//产品名称
	private EditText_Of_Form tv_item_note;
	private EditText_Of_Form prounit;
	private TextView_Of_Form prono,specification;			//型号		规格
	private TextView_Of_Form stockcount,saletype;		//库存	是否加急
	private TextView_Of_Form singleprice,totalmoney,saledprice,saledmoney;		//出售单价	整箱采购成本	单位采购成本	总采购金额
	private EditText_Of_Form maincount,returnrate;				//采购数量	返利率
	private String str_pro_id,str_pro_name;
	private Context context;
	/**
	 * Unit price read from no watcher in the shown code.
	 */
	private double pro_price;
	/**
	 * The rebate rate shared by all three watchers. Only the returnrate watcher writes it, so the
	 * count and price watchers use its last accepted value, which is 0 until a rate is entered.
	 */
	private double pro_rate;
	private MaterialDialog alert;
	private ListView listView;
	private SimpleAdapter typeAdapter;
	ArrayList<HashMap<String, String>> prounit_data,saletype_data;
	private String prounit_id,prounit_name;   //单位
	private String saletype_id,saletype_name;		//是否加急
	private String danwei_id,danwei_name;
	/**
	 * Sent as both type and jxtype by getaichongInfo. It defaults to "1", and a unit chosen in
	 * typeDialog changes it to that row's position plus one.
	 */
	private String type = "1";
	private String b_saletype = "0";
	/**
	 * Keys passed as sp_type. typeDialog's switch acts only on TYPE_PROUNIT.
	 */
	public static final int TYPE_PROUNIT = 1,TYPE_SALETYPE = 2;
	/**
	 * The order line this row was built from. Only the first constructor sets it, and getAllInfo
	 * depends on it.
	 */
	private Production_JiHua_Dingdanhao_XQ info;
	private String custid;
	private String nametitle;

	/**
	 * Used when a product comes from a customer order. init must run before addListener and
	 * setAllInfo, because both use the views that init looks up.
	 */
	public Production_JiHua_Item_Goods1(Context context, Production_JiHua_Dingdanhao_XQ info,String nametitle) {//产品XQ
		super(context);
		this.context = context;
		this.info = info;
		this.nametitle = nametitle;
		LayoutInflater.from(context).inflate(R.layout.production_jihua_item_goods2, this, true);  // 产品信息插入页面
		init();
		addListener();
		getTypeInfo();
		setAllInfo(info, nametitle);
	}

	/**
	 * Used when the user adds a product directly. No order line is stored, so getaichongInfo is
	 * the matching output method for rows built this way.
	 */
	public Production_JiHua_Item_Goods1(Context context, String custid) { //DH XQ
		super(context);
		this.context = context;
		this.custid = custid;
		LayoutInflater.from(context).inflate(R.layout.production_jihua_item_goods2, this, true);
		init();
		addListener();
	}


	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Both constructors already call init, so this check stops a second lookup of the views
		// and prevents new empty lists from replacing the current ones.
		if (title == null) {
			init();
		}
	}

	private void init() {
		prounit_data = new ArrayList<HashMap<String,String>>();
		saletype_data = new ArrayList<HashMap<String,String>>();
		// 标题栏
		title = (TextView) findViewById(R.id.title);
		title_num = (TextView) findViewById(R.id.title_num);
		
		proname = (TextView_Of_Form) findViewById(R.id.tv_item_proname);
		proname.setOnClickListener(new btnListener());
		tv_item_note = (EditText_Of_Form) findViewById(R.id.tv_item_note);
		prono = (TextView_Of_Form) findViewById(R.id.tv_item_prono);            //型号（无输入）
		specification = (TextView_Of_Form) findViewById(R.id.tv_item_specification);     //规格（无输入） 
		prounit = (EditText_Of_Form) findViewById(R.id.tv_item_prounit);      //包装单位 （购买量输入）
		
		saletype = (TextView_Of_Form) findViewById(R.id.tv_item_saletype);//是否加急选择
		saletype.setOnClickListener(new btnListener());
		// Urgency starts as "否". setAllInfo later overrides it with "是" for rows taken from an
		// order.
		saletype.setText("否");
		singleprice = (TextView_Of_Form) findViewById(R.id.tv_item_singleprice);
		maincount = (EditText_Of_Form) findViewById(R.id.tv_item_maincount);  //采购数量（输入）
		returnrate = (EditText_Of_Form) findViewById(R.id.tv_item_returnrate);				//返利率
		saledprice = (TextView_Of_Form) findViewById(R.id.tv_item_saledprice);
		totalmoney = (TextView_Of_Form) findViewById(R.id.tv_item_totalmoney); //采购金额（单价 * 采购数量）
		saledmoney = (TextView_Of_Form) findViewById(R.id.tv_item_saledmoney);
		stockcount = (TextView_Of_Form) findViewById(R.id.tv_item_stockcount);   //库存量（无输入）

	}
	
	public void addListener(){
		// 监听
		maincount.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// Example: with a unit price of 10, a count of 3 and pro_rate 0.2, the fields
				// become 30.00, 8.00 and 24.00. If either text fails to parse, it counts as 0.
				double single_price = 0.00,sum = 0.00,d_totalmoney,d_saledprice,d_saledmoney;
				try {
					single_price = Double.parseDouble(singleprice.getText().toString());
				} catch (Exception e) {
				}
				
				// An empty count skips parsing and leaves sum at 0, so all three totals show 0.00.
				if (maincount.getText().toString().length() > 0) {
					
					try {
						sum = Double.parseDouble(maincount.getText().toString());
					} catch (Exception e) {}
				}
				d_totalmoney = sum * single_price;
				d_saledprice	=	single_price * (1 - pro_rate);
				d_saledmoney = sum * single_price * (1 - pro_rate);
				
				totalmoney.setText(String.format("%.2f",d_totalmoney));
				saledprice.setText(String.format("%.2f",d_saledprice));
				saledmoney.setText(String.format("%.2f",d_saledmoney));
				
			}
		});
		
		returnrate.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				double single_price = 0.00,sum = 0.00,d_totalmoney,d_saledprice,d_saledmoney;
				try {
					single_price = Double.parseDouble(singleprice.getText().toString());
				} catch (Exception e) {}
				
				if (maincount.getText().toString().length() > 0) {
					try {
						sum = Double.parseDouble(maincount.getText().toString());
					} catch (Exception e) {}
				}
				
				// An empty rate is taken as 0, and the field is rewritten to "0". Text that will
				// not parse also resets the rate to 0, shows a toast and exits without recomputing
				// the totals.
				try {
					if (returnrate.getText().toString().length() > 0) {
						pro_rate = Double.parseDouble(returnrate.getText().toString());
					}else {
						pro_rate = 0.00;
						returnrate.setText("0");
					}
				} catch (Exception e) {
					pro_rate = 0.00;
					Toast.makeText(context, "返利率应为小于1的数字", 0).show();
					returnrate.setText("0");
					return;
				}
				
				// Only rates of 1 or more are rejected here, because 1 - pro_rate would make the
				// discounted values zero or negative. In this case pro_rate keeps the rejected
				// value, and the method returns before updating the totals.
				if (pro_rate >= 1) {
					Toast.makeText(context, "返利率应为小于1的数字", 0).show();
					returnrate.setText("0");
					return;
				}
				
				d_totalmoney = sum * single_price;
				d_saledprice	=	single_price * (1 - pro_rate);
				d_saledmoney = sum * single_price * (1 - pro_rate);
				
				totalmoney.setText(String.format("%.2f",d_totalmoney));
				saledprice.setText(String.format("%.2f",d_saledprice));
				saledmoney.setText(String.format("%.2f",d_saledmoney));

			}
		});
		// Setting the unit price from code, as typeDialog does, also runs this watcher, so the
		// totals follow automatically.
		singleprice.addTextChangedListener(new TextWatcher() {
  
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				double single_price = 0.00,sum = 0.00,d_totalmoney,d_saledprice,d_saledmoney;
				try {
					single_price = Double.parseDouble(singleprice.getText().toString());
				} catch (Exception e) {}
				
				if (maincount.getText().toString().length() > 0) {
					
					try {
						sum = Double.parseDouble(maincount.getText().toString());
					} catch (Exception e) {}
				}
				d_totalmoney = sum * single_price;
				d_saledprice	=	single_price * (1 - pro_rate);
				d_saledmoney = sum * single_price * (1 - pro_rate);
				
				totalmoney.setText(String.format("%.2f",d_totalmoney));
				saledprice.setText(String.format("%.2f",d_saledprice));
				saledmoney.setText(String.format("%.2f",d_saledmoney));
				
			}
		});
	}

	/**
	 * Requests the base-table saletype list from the sysbase servlet through getSpinnerData.
	 */
	public void getTypeInfo(){
		RequestParams params_type = new RequestParams();
		params_type.put("action", "getSelectType");
		params_type.put("table","base");
		params_type.put("type", "saletype");
		getSpinnerData("sysbase", params_type, TYPE_SALETYPE);
	}

	public void getSpinnerData(String servlet,RequestParams params,final int type){
		
		// The progress dialog is dismissed in both the success and the fail callback, so it closes
		// whatever the network result.
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		BaseNet net = new BaseNet(context);
		net.post(Config.getrootpath()+servlet, params,new BaseNet.ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,String responseBody) {
				pb.dismiss();
				// The body is passed through Tools.formatString before it is parsed. Each element
				// must be an object that has both id and name. If either is missing, a
				// JSONException goes to the snackbar branch.
				responseBody = Tools.formatString(new String(responseBody));
				try {
					JSONArray infos = new JSONArray(responseBody);
					if (infos.length()>0) {
						
						ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String,String>>();
						
						for (int i = 0; i < infos.length(); i++) {
							JSONObject obj = infos.getJSONObject(i);
							HashMap<String, String> data = new HashMap<String, String>();
							data.put("id", obj.getString("id"));
							data.put("name", obj.getString("name"));
							
							sp_data.add(data);
						}
						
					}
				} catch (JSONException e) {
					// The snackbar needs an Activity, so this cast requires the view to be built
					// with an Activity context.
					new SnackBar((Activity) context, "解析错误.请稍后再试", "确定",new OnClickListener() {
						@Override
						public void onClick(View arg0) {
						}
					}).show();
				}
				
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pb.dismiss();
			}
		});
	}

	/**
	 * Shows the names from typeData in a list dialog that does not close on an outside touch.
	 * Tapping a row closes the dialog and applies the choice for sp_type.
	 */
	private void typeDialog(final ArrayList<HashMap<String, String>> typeData,final int sp_type){
		listView = null;
		alert = null;
		listView = new ListView(context);
		listView.setVerticalScrollBarEnabled(false);
		typeAdapter = new SimpleAdapter(context, typeData, R.layout.spinner_item_byname, 
				new String[]{"name"}, new int[]{R.id.spinner_itemname});
		listView.setAdapter(typeAdapter);
		alert = new MaterialDialog(context).setTitle("类型").setContentView(listView).setCanceledOnTouchOutside(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				alert.dismiss();

				switch (sp_type) {
				case TYPE_PROUNIT:
					prounit_id = typeData.get(arg2).get("id");
					prounit_name = typeData.get(arg2).get("name");
					prounit.setText(prounit_name);
					if (arg2 == 0) { 
						// The position is stored as 1-based text. For example, the third row gives
						// "3".
						type = (arg2 + 1) + "";
					}else {
						type = (arg2 + 1) + "";
					}
					// Depending on b_saletype, the unit price becomes "0" or the row's proprice.
					// Either way, the price watcher then recomputes the totals.
					if ("1".endsWith(b_saletype)) {
						singleprice.setText("0");
					}else {
						singleprice.setText(typeData.get(arg2).get("proprice"));
					}
					break;
				}
			}
		});
		alert.show();
	}
	
	/**
	 * 如果是从订单取产品信息返回的data
	 * @return
	 */
	public JSONObject getAllInfo(){
		JSONObject obj = null;
		// Returns null in three cases: the product name is empty, the quantity is empty, or the
		// quantity is exactly "0". The last two also mark the quantity field with an error. A
		// quantity of "00" or "0.0" passes this check.
		if (!TextUtils.isEmpty(proname.getText())) {
			if (TextUtils.isEmpty(prounit.getText())) {
				prounit.setError("不可为空");
			}else if ("0".equals(prounit.getText().toString())) {
				prounit.setError("至少添加一件产品");
			}else {
				obj = new JSONObject();
				try {
					obj.put("table", "scjhmx");
					obj.put("proid", info.getProid());
					obj.put("proname", info.getProname());
					// These keys mirror setAllInfo. The prono view holds the order's
					// specification, and the specification view holds its unit name, so each value
					// returns under its original meaning.
					obj.put("specification", prono.getText().toString());
					obj.put("mainunitname", specification.getText().toString());
					obj.put("mainunitid", info.getProunitid());
					obj.put("plancount", prounit.getText().toString());				//采购数量
					obj.put("pronote", tv_item_note.getText().toString());
					// Only the exact labels "否" and "是" are mapped to isurgent "0" and "1". Any
					// other text leaves the key out.
					if (saletype.getText().toString().equals("否")) { //是否加急
						obj.put("isurgent", "0");
					} else if (saletype.getText().toString().equals("是")) {
						obj.put("isurgent", "1");
					}					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
	
	/**
	 * 如果是	直接在排产单中添加的产品
	 * @return
	 */
	public JSONObject getaichongInfo(){
		// Applies the same null and error rules as getAllInfo, but checks maincount instead of
		// prounit.
		JSONObject obj = null;
		if (!TextUtils.isEmpty(proname.getText())) {
			if (TextUtils.isEmpty(maincount.getText())) {
				maincount.setError("不可为空");
			}else if ("0".equals(maincount.getText().toString())) {
				maincount.setError("至少添加一件产品");
			}else {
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
					// Price is the discounted unit price, while money is the gross total before
					// the rebate. For example, 3 units at 10 with a rate of 0.2 send price 8.00
					// and money 30.00.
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
	 * 如果是从订单取产品信息，设置信息到view上
	 * @param obj
	 * @param nametitle
	 */
	public void setAllInfo(final Production_JiHua_Dingdanhao_XQ obj,String nametitle) {
		// Writes the order's specification into the prono view and its unit name into the
		// specification view. getAllInfo reads them back in the same crossed order.
		proname.setText(obj.getProname());
		prono.setText(obj.getSpecification());
		specification.setText(obj.getProunitname());
		// The remaining count becomes the editable plan quantity. getAllInfo sends it as
		// plancount.
		prounit.setText(obj.getRemaincount());
		saletype.setText("是");                //是否加急
		tv_item_note.setText(obj.getNote());
		title.setVisibility(View.VISIBLE);   //显示标题	
		// With a null nametitle, the title number keeps the layout's text, but the title itself is
		// still made visible.
		if(nametitle != null){
			title_num.setText(nametitle);
		}
	}

	public TextView getTitle() {
		return title;
	}

	public void setTitle_num(int num) {
		// For example, 3 shows as "产品信息 (3)".
		title_num.setText("产品信息 ("+num+")");
	}
	
	private class btnListener implements View.OnClickListener{
		@Override
		public void onClick(View arg0) {

			// Only the urgency field has a case. Clicks on the product name also come here but
			// match no case.
			switch (arg0.getId()) {
			case R.id.tv_item_saletype:		//是否紧急
				ArrayList<HashMap<String, String>> cust_data = new ArrayList<HashMap<String,String>>();
				HashMap<String, String> data1 = new HashMap<String, String>();
				// The ids here do not match the isurgent codes: "是" is id "0" but is sent as "1".
				// Only the label written to saletype reaches getAllInfo, so the ids have no effect
				// there.
				data1.put("id", "0");
				data1.put("name", "是");
				HashMap<String, String> data2 = new HashMap<String, String>();
				data2.put("id", "1");
				data2.put("name", "否");
				cust_data.add(data1);
				cust_data.add(data2);
				new Search_Defult_Dialog(context, "是否紧急",cust_data, new Search_Defult_Dialog.onItemSelectListener() {
					
					@Override
					public void onSuccess(String cust_id,String cust_name) {
						// Both known ids write the selected label. Any other id leaves the field
						// unchanged.
						if ("0".equals(cust_id)) {
							saletype.setText(cust_name);
							
						}else if ("1".equals(cust_id)) {
							saletype.setText(cust_name);
							
						}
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
