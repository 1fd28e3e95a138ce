/*
 * Provides one editable order-line row. It inflates a form layout, lets the user pick a product
 * through a goods dialog and a unit and sale type through list dialogs, and keeps the total,
 * discounted price and discounted amount in step with quantity, unit price and rate. Sale types
 * come from a server request whose reply fills saletype_data, while units come from the chosen
 * product's unit list. Text watchers on quantity, rate and unit price recompute the money fields
 * from the shared pro_rate field. getAllInfo packs the row into a JSONObject, or returns null when
 * the row is empty or invalid.
 */
package com.cytatia.order.chenge;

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

public class Order_chenge_Item_Goods extends LinearLayout {
	private TextView title;
	private TextView_Of_Form proname,prono;
	private TextView_Of_Form prounit,saletype;	
	private TextView_Of_Form specification;
	private TextView_Of_Form singleprice;	
	private EditText_Of_Form returnrate;
	private TextView_Of_Form saledprice;
	private TextView_Of_Form saledmoney;
	private TextView_Of_Form totalmoney;
	private TextView_Of_Form stockcount;
	private EditText_Of_Form maincount;	
	
	/**
	 * pro_rate is the rate applied to the unit price as a fraction, so 0.1 takes 10% off.
	 * pro_price is the list price of the current unit, and it is shown again whenever a sale type
	 * other than the second entry is picked.
	 */
	private double pro_rate,pro_price;
	private String prounit_id,prounit_name;
	private String saletype_id,saletype_name;
	private String str_pro_id,str_pro_name;
	
	/**
	 * Rows are keyed by "id" and "name". Rows in prounit_data also carry "proprice", which the
	 * unit branch of typeDialog reads.
	 */
	ArrayList<HashMap<String, String>> prounit_data;
	ArrayList<HashMap<String, String>> saletype_data;
	
	private Context context;
	private SimpleAdapter typeAdapter;
	private ListView listView;
	private MaterialDialog alert;
	
    /**
     * These select the branch taken in getSpinnerData and typeDialog.
     */
    public final static int TYPE_PROUNIT = 1; 
    public final static int TYPE_SALETYPE = 2; 
    
    /**
     * type holds, as text, the one-based position of the chosen unit in its list. b_saletype
     * becomes "1" after the second sale type entry is picked, which forces the unit price to 0.
     */
    private String type= "1";
    private String b_saletype = "0";
    private String custid;
    
    
	/**
	 * This builds a row from an existing order line. Fields are filled before the sale types are
	 * requested. The loaded sale type is kept, and the reply resets the price to pro_price.
	 */
	public Order_chenge_Item_Goods(Context context,Order_Model_Goods info) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.order_item_goods, this, true);
		init();	
		setAllInfo(info);
		getTypeInfo();
	}

	/**
	 * Builds an empty row for a customer whose id is passed on to the goods dialog. Listeners are
	 * attached before the sale-type request, so the price set by its reply also fills the money
	 * fields.
	 */
	public Order_chenge_Item_Goods(Context context,String custid) {
		super(context);
		this.context = context;
		this.custid = custid;
		LayoutInflater.from(context).inflate(R.layout.order_item_goods, this, true);
		init();	
		addListener();
		getTypeInfo();
	}
	 @Override  
	 protected void onFinishInflate() {
		 super.onFinishInflate(); 
		 // init already ran in both constructors, so this check re-binds the views only when title
		 // is still unset.
		 if (title == null) {    
			 init();   
			 }  
		 }
/** 初始化子控件 **/
	private void init() {		
		// Fresh empty lists let the unit and sale-type dialogs open before any data arrives.
		prounit_data = new ArrayList<HashMap<String,String>>();
		saletype_data = new ArrayList<HashMap<String,String>>();
		
		title = (TextView) findViewById(R.id.title);
		
		proname = (TextView_Of_Form) findViewById(R.id.tv_item_proname);
		// All three clickable fields share one listener class, which switches on the view id.
		proname.setOnClickListener(new btnListener());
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
	
	public void addListener(){
		
		// Example: price 10, quantity 3 and pro_rate 0.1 give a total of 30.00, a discounted price
		// of 9.00 and a discounted amount of 27.00.
		maincount.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable et) {
				
				double sum = 0;
				double single_price = 0;
				// A price that cannot be parsed counts as 0 because the exception is swallowed. An
				// empty quantity also counts as 0.
				try {
					single_price = Double.parseDouble(singleprice.getText().toString()) ;
				} catch (Exception e) {
				}
				
				if(maincount.getText().toString().length()>0){
					sum = Double.parseDouble(maincount.getText().toString()); 
				}
				
				double d_totalmoney =	sum*single_price ;
				double d_saledprice = single_price*(1-pro_rate);
				double d_saledmoney = sum*single_price*(1-pro_rate);
				totalmoney.setText(String.format("%.2f", d_totalmoney));
				saledprice.setText(String.format("%.2f",d_saledprice));
				saledmoney.setText(String.format("%.2f",d_saledmoney));
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			
			}
		});
		
		returnrate.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable et) {
				double sum = 0;
				double single_price = 0;
				try {
					single_price = Double.parseDouble(singleprice.getText().toString()) ;
				} catch (Exception e) {
				}
				
				if(maincount.getText().toString().length()>0){
					sum = Double.parseDouble(maincount.getText().toString()); 
				}
				try {
					// An empty rate resets pro_rate to 0. Text that is not a number also resets it
					// to 0, shows a toast and skips the recalculation.
					if(returnrate.getText().toString().length()>0){
						pro_rate = Double.parseDouble(returnrate.getText().toString());
					} else {
						pro_rate = 0;
					}
				} catch (Exception e) {
					pro_rate = 0;
					Toast.makeText(context, "\u8fd4\u5229\u7387\u5e94\u4e3a\u5c0f\u4e8e1\u7684\u6570\u5b57", Toast.LENGTH_SHORT).show();
					return;
				}
				// A rate of 1 or more stays in pro_rate, but the watcher only shows a toast and
				// leaves the money fields as they were.
				if (pro_rate >=1) {
					Toast.makeText(context, "\u8fd4\u5229\u7387\u5e94\u4e3a\u5c0f\u4e8e1\u7684\u6570\u5b57", Toast.LENGTH_SHORT).show();
				} else {
					double d_totalmoney =	sum*single_price ;
					double d_saledprice = single_price*(1-pro_rate);
					double d_saledmoney = sum*single_price*(1-pro_rate);
					
					totalmoney.setText(String.format("%.2f", d_totalmoney));
					saledprice.setText(String.format("%.2f",d_saledprice));
					saledmoney.setText(String.format("%.2f",d_saledmoney));
					
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			
			}
		});
		
		// This fires whenever code sets the unit price, for example after a unit or sale-type pick
		// or the sale-type reply, so the totals follow without a separate call.
		singleprice.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable et) {
				double sum = 0;
				double single_price = 0;
				try {
					single_price = Double.parseDouble(singleprice.getText().toString()) ;
				} catch (Exception e) {
				}
				
				if(maincount.getText().toString().length()>0){
					sum = Double.parseDouble(maincount.getText().toString()); 
				}
				
				double d_totalmoney =	sum*single_price ;
				double d_saledprice = single_price*(1-pro_rate);
				double d_saledmoney = sum*single_price*(1-pro_rate);
				totalmoney.setText(String.format("%.2f", d_totalmoney));
				saledprice.setText(String.format("%.2f",d_saledprice));
				saledmoney.setText(String.format("%.2f",d_saledmoney));
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			
			}
		});
		
	
	}
	
	/**
	 * Only sale types are fetched from the server. Units come from the goods dialog instead.
	 */
	public void getTypeInfo(){
		RequestParams params_type = new RequestParams();
		params_type.put("action", "getSelectType");
		params_type.put("table", "base");
		params_type.put("type", "saletype");
		getSpinnerData("sysbase",params_type,TYPE_SALETYPE);
	}
	
	public void getSpinnerData(String servlet,RequestParams params ,final int type){
		
		// The progress dialog is dismissed on both success and failure.
		final	ProgressDialog pb = ProgressDialog.show(context, null, "\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
		new BaseNet(context)
		.post(Config.getrootpath() + servlet, params, new BaseNet.ResultListener() {
						
				@Override
				public void onSuccess(int statusCode, Header[] headers,
									String responseBody) {
						
							pb.dismiss();
							// The reply is passed through Tools.formatString and then parsed as a
							// JSON array. Each element must have "id" and "name", or the
							// JSONException path shows the snack bar.
							String body = Tools.formatString(new String(responseBody));
							try {
								JSONArray infos = new JSONArray(body);
								// An empty array leaves the lists, the selection and the price
								// untouched.
								if (infos.length()>0) {
									ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String,String>>();
									JSONObject obj ;
									for (int i = 0; i < infos.length(); i++) {
										obj = infos.getJSONObject(i);
										HashMap<String, String> data = new HashMap<String,String>();
										data.put("id",obj.getString("id"));
										data.put("name", obj.getString("name"));
										sp_data.add(data);
									}
									switch (type) {
									// The unit case only breaks, so unit data is never loaded
									// through this path.
									case TYPE_PROUNIT:
										break; 
									case TYPE_SALETYPE:
										saletype_data = sp_data;
										// When the list is not empty and no sale type is set yet,
										// the first returned sale type becomes the default
										// selection. Otherwise the previous selection stays.
										if (TextUtils.isEmpty(saletype_id)) {
											saletype_id = saletype_data.get(0).get("id");
											saletype_name = saletype_data.get(0).get("name");
											saletype.setText(saletype_name);	
										}
										// pro_price still holds its default of 0.0 in a new row
										// until a product is chosen. In a loaded row it is the
										// stored unit price.
										singleprice.setText(""+pro_price);
										break;
									}
								}
							} catch (JSONException e) {
								// The cast requires the row's context to be an Activity.
								new SnackBar((Activity)context, "\u89e3\u6790\u9519\u8bef.\u8bf7\u7a0d\u540e\u518d\u8bd5", "\u786e\u5b9a", new OnClickListener() {
									public void onClick(View v) {
									}
								}).show();
							}
				}	
				
				public void onFail(int statusCode, Header[] headers,
									byte[] responseBody, Throwable error){
						pb.dismiss();
				}
		});
}
	
	private void typeDialog(final ArrayList<HashMap<String,String>> typeData, final int sp_type){
		// Each call builds a new list and adapter over the given data, so the dialog shows the
		// list as it is at the moment of the click.
		listView = null;
		alert = null;
		listView = new ListView(context);
		listView.setVerticalScrollBarEnabled(false);
		typeAdapter = new SimpleAdapter(context, typeData, R.layout.spinner_item_byname,
				new String[]{"name"}, new int[]{R.id.spinner_itemname});
		listView.setAdapter(typeAdapter);
		
		// The generic title is replaced by a unit or sale-type title when sp_type matches one of
		// the two constants.
		alert = new MaterialDialog(context).setTitle("\u7c7b\u578b").setContentView(listView).setCanceledOnTouchOutside(false);  
		switch (sp_type) {
		case TYPE_PROUNIT:alert.setTitle("\u5355\u4f4d");
			break;
			case TYPE_SALETYPE:alert.setTitle("\u9500\u552e\u7c7b\u578b");
			break;
		}
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				alert.dismiss();
				
				switch (sp_type) {
				case TYPE_PROUNIT:
					 prounit_id = typeData.get(arg2).get("id");
					 prounit_name = typeData.get(arg2).get("name");
					 prounit.setText(prounit_name);
					 // Both branches give the one-based position as text. For example, arg2 = 2
					 // evaluates 1 + 2 first and yields "3".
					 if(arg2==0){
							type = 1 + "";
						}else{
							type = 1+arg2+"";
						}
					 // This reads "proprice", so the branch needs rows built the way prounit_data
					 // is.
					 pro_price = Double.parseDouble(typeData.get(arg2).get("proprice"));
					 if("1".endsWith(b_saletype)){
						 singleprice.setText("0");
					 }else{
						 singleprice.setText(typeData.get(arg2).get("proprice"));
					 }
					 
					break;
				case TYPE_SALETYPE:
					saletype_id = typeData.get(arg2).get("id");
					saletype_name = typeData.get(arg2).get("name");
					saletype.setText(saletype_name);	
					// The decision rests on list position: the second entry (index 1) zeroes the
					// price, and every other entry shows pro_price.
					if(arg2==1){
						singleprice.setText("0");
						b_saletype = "1";
					}else{
						singleprice.setText(""+pro_price);
						b_saletype = "0";
					}
					break;
				}
			}
		});
		alert.show();							
	}
	

	/**
	 * Returns null when no product name is shown, when the quantity is empty, or when it is
	 * exactly "0". The last two cases also put an error on the quantity field.
	 */
	public JSONObject getAllInfo() {
		 JSONObject obj = null;
		 if(TextUtils.isEmpty(proname.getText())){
				
			}else{
				if(TextUtils.isEmpty(maincount.getText())){
					maincount.setError("\u4e0d\u53ef\u4e3a\u7a7a");
				}else{
					if("0".equals(maincount.getText().toString())){
						maincount.setError("\u81f3\u5c11\u6dfb\u52a0\u4e00\u4ef6\u4ea7\u54c1");
					}else{
							obj = new JSONObject();
							try {
							obj.put("table", "ddmx");
							obj.put("proid",str_pro_id);
							obj.put("proname",str_pro_name);
							obj.put("prono",prono.getText().toString());
							obj.put("specification",specification.getText().toString());
							obj.put("prounitid",prounit_id);
							obj.put("prounitname",prounit_name);
							obj.put("saletype",saletype_id);
							
							obj.put("singleprice",singleprice.getText().toString());
							obj.put("maincount",maincount.getText().toString());
							// remaincount starts equal to the ordered quantity.
							obj.put("remaincount",maincount.getText().toString());
							obj.put("returnrate",returnrate.getText().toString());
							obj.put("saledprice",saledprice.getText().toString());
							obj.put("totalmoney",totalmoney.getText().toString());
							obj.put("saledmoney",saledmoney.getText().toString());
							
							obj.put("type",type);
							obj.put("stockcount",stockcount.getText().toString());
							} catch (JSONException e) {
							e.printStackTrace();
							}
					}
				} 
		} 
	 return obj;
	}
	
	/**
	 * Copies a stored line into the fields and views. addListener runs last, so none of these
	 * setText calls triggers a recalculation and the saved money values stay as loaded.
	 */
	public void setAllInfo(Order_Model_Goods obj){
		str_pro_id = obj.getProid();
		str_pro_name = obj.getProname();
		prounit_id = obj.getProunitid();
		prounit_name = obj.getProunitname();
		saletype_id = obj.getSaletype();
		
		proname.setText(obj.getProname());
		prono.setText(obj.getProno());
		specification.setText(obj.getSpecification());		
		prounit.setText(obj.getProunitname());
		saletype.setText(obj.getSaletypename());

		singleprice.setText(obj.getSingleprice()+"");	
		pro_price = obj.getSingleprice();
		// A stored rate that cannot be parsed becomes 0, while the rate field still shows the raw
		// text.
		try {
			pro_rate = Double.parseDouble(obj.getReturnrate());
		} catch (Exception e) {
			pro_rate = 0;
		}
		maincount.setText(obj.getMaincount());
		returnrate.setText(obj.getReturnrate());
		saledprice.setText(obj.getSaledprice());
		
		totalmoney.setText(obj.getTotalmoney());
		saledmoney.setText(obj.getSaledmoney());
		stockcount.setText(obj.getStockcount());	
		addListener();
	}
/** 返回标题控件 **/
	public TextView getTitle() {
		return title;
	}

	/**
	 * Opens the goods dialog for the product name, or the unit or sale-type list dialog for the
	 * other two fields.
	 */
	private class btnListener implements OnClickListener {
		@Override
		public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_item_proname:
				new Goods_Dialog(context,custid, new Goods_Dialog.onItemSelectListener() {
					@Override
					public void onSuccess(String id, String name,
							String prono, String specification,
							String returnrate, ArrayList<Goods_Dialog_Model> unitlist, String freecount,String acctype) {
						
						str_pro_id = id;
						str_pro_name = name;
						
						// The unit list is rebuilt from the chosen product, replacing any units
						// from a previous product.
						prounit_data.clear();
						for (int i = 0; i < unitlist.size(); i++) {
							Goods_Dialog_Model item = unitlist.get(i);
							HashMap<String, String> mydata = new HashMap<String, String>();
							mydata.put("id", item.getId()+"");
							mydata.put("name", item.getName());
							mydata.put("proprice", item.getProprice()+"");
							prounit_data.add(mydata);
							// The unit flagged as main becomes the selection, and type records its
							// one-based position. If several are flagged, the last one wins. If
							// none is flagged, the previous unit fields stay.
							if(item.isIsmain()){
								prounit_id = item.getId()+"";
								prounit_name = item.getName();
								pro_price = item.getProprice();
								type = (i + 1) + "";
								if ("1".equals(b_saletype)) {
									singleprice.setText("0");
								} else {
									singleprice.setText(item.getProprice()+"");
								}
								prounit.setText(prounit_name);
							}
						}
						// returnrate must be numeric text here because this parse is not guarded.
						pro_rate = Double.parseDouble(returnrate);
						proname.setText(name);
						Order_chenge_Item_Goods.this.prono.setText(prono);
						Order_chenge_Item_Goods.this.specification.setText(specification);
						// Setting this text runs the rate watcher, which recomputes the money
						// fields with the new rate.
						Order_chenge_Item_Goods.this.returnrate.setText(returnrate);
						// When acctype is "1" the rate can't be edited, so the rate supplied with
						// the product stands.
						if("1".equals(acctype)){
							Order_chenge_Item_Goods.this.returnrate.setEnabled(false);
						}else {
							Order_chenge_Item_Goods.this.returnrate.setEnabled(true);
						}
						stockcount.setText(freecount);
					}

					@Override
					public void onFail(String result) {
						
					}
				});
				break;

			case R.id.tv_item_prounit:
					// Before any product is picked this list is empty, so the dialog shows no
					// units.
					typeDialog(prounit_data,TYPE_PROUNIT);
				break;
				
			case R.id.tv_item_saletype:
				typeDialog(saletype_data,TYPE_SALETYPE);
		
			break;
			}
		}
	}
}
