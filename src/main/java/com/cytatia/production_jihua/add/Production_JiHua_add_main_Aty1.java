/*
 * Builds the screen for adding a production plan. The user picks an order in a dialog, which loads
 * that order's product lines from the server as item views inside goodsRoot. The user then adjusts
 * the planner and date and saves. On start the screen requests option lists (payment type, invoice
 * type, logistics company, and, for account type "0", salesperson) through BaseNet. Saving
 * validates the form in BtnListener, serializes every item through getAllInfo, confirms with
 * addDialog and posts with addInfo. The shared alert field holds whichever MaterialDialog was
 * opened last, and every dialog method overwrites it.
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

import xyz.yhsj.yhutils.tools.string.JsonUtil;

/**
 * 计划添加
 */
public class Production_JiHua_add_main_Aty1 extends BaseActivity {
    
    /**
     * Flags passed to getSpinnerData and typeDialog that decide which option list, id/name pair
     * and form field a response or a selection updates.
     */
    public final static int TYPE_SALER = 1;
    public final static int TYPE_PAIDTYPE = 2;
    public final static int TYPE_INVOICETYPE = 3;
    public final static int TYPE_LOGNAME = 4;
    
    private ImageView menu_return;
    private TextView menu_add;
    
    /**
     * Id/name pairs for the current choices. cust_id/cust_name hold the order picked in the order
     * dialog, and the name is later sent as orderno. creditline_id/creditline_name stay null until
     * a planner is picked, so getAllInfo falls back to User until then.
     */
    private String cust_id, cust_name, creditline_id, creditline_name,
    saler_id, saler_name,paidtype_id, paidtype_name, invoicetype_id, invoicetype_name, logname_id, logname_name;
    
    private TextView_Of_Form custname;
    private DatePicker2 riqi;
    private TextView_Of_Form saler, creditline, paidtype, invoicetype;
    private TextView_Of_Form custaddr, custlinker, telno;
    private DatePicker_Of_Form ordertime, bussinesstime;
    private TextView_Of_Form logisticsname, loglinker, logcall, logtel;
    private EditText_Of_Form receiver, receivertel, receiveaddr;
    private RadioGroup daidai;
    private RadioButton daidai1,daidai2;
    private EditText_Of_Form daishoumoney;
    private EditText_Of_Form note;
    private EditText_Of_Form tv_item_note;
    
    private ListView listView;
    private MaterialDialog alert;
    private SimpleAdapter typeAdapter;
    private TextView btn_add;
    // 当前页总订货量
    private Double db_ordercount = 0.0;
    // 当前页总销售额
    private Double db_ordermoney = 0.0;
    // 当前页总退货量
    private Double db_returnordermoney = 0.0;
    private Production_JiHua_Dingdanhao_XQ order_info;
    
    
    private LinearLayout goodsRoot;
    /**
     * Rebuilt from the order-detail response each time getGoodsInfo succeeds; the views in
     * goodsRoot are created from it.
     */
    private ArrayList<Production_JiHua_Dingdanhao_XQ> goods_models;// 产品信息
    /**
     * Option lists behind typeDialog. Each one starts empty and is replaced as a whole when its
     * getSpinnerData response parses to a non-empty array.
     */
    ArrayList<HashMap<String, String>> paidtype_data,saler_data,invoicetype_data,logname_data;
    
    private ScrollView scrollview1;
    private int height = 0; // 滚动高度
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.production_jihua_add_main1);
        // All view lookups and the start-up requests happen in init, so the layout must be set
        // before it runs.
        init();
    }
    
    
    
    
    public void init() {
        // Created before any request is sent, so a selection dialog opened before its response
        // arrives shows an empty list instead of failing on null.
        paidtype_data = new ArrayList<HashMap<String, String>>();
        saler_data = new ArrayList<HashMap<String, String>>();
        invoicetype_data = new ArrayList<HashMap<String, String>>();
        logname_data = new ArrayList<HashMap<String, String>>();
        
        menu_return = (ImageView) findViewById(R.id.menu_return);
        menu_return.setOnClickListener(new BtnListener());
        
        menu_add = (TextView) findViewById(R.id.menu_add);
        menu_add.setOnClickListener(new BtnListener());
        // 客户
        custname = (TextView_Of_Form) findViewById(R.id.tv_item_custname);
        custname.setOnClickListener(new BtnListener());
        // 计划日期
        riqi = (DatePicker2) findViewById(R.id.tv_item_ordertimeLE);
        // 业务员
        saler = (TextView_Of_Form) findViewById(R.id.tv_item_saler);
        saler.setOnClickListener(new BtnListener());
        // 计划制定人
        creditline = (TextView_Of_Form) findViewById(R.id.tv_item_creditline);
        // The planner field starts with the logged-in user's name while creditline_id stays null,
        // so getAllInfo sends User.id and User.name unless another planner is chosen.
        creditline.setText(User.name);
        creditline.setOnClickListener(new BtnListener());
        // 付款方式
        paidtype = (TextView_Of_Form) findViewById(R.id.tv_item_paidtype);
        paidtype.setOnClickListener(new BtnListener());
        // 发票类型
        invoicetype = (TextView_Of_Form) findViewById(R.id.tv_item_invoicetype);
        invoicetype.setOnClickListener(new BtnListener());
        // 客户地址
        custaddr = (TextView_Of_Form) findViewById(R.id.tv_item_custaddr);
        // 联系人
        custlinker = (TextView_Of_Form) findViewById(R.id.tv_item_custlinker);
        // 手机号码
        telno = (TextView_Of_Form) findViewById(R.id.tv_item_telno);
        // 系统下单时间
        ordertime = (DatePicker_Of_Form) findViewById(R.id.tv_item_ordertime);
        // 业务下单时间
        bussinesstime = (DatePicker_Of_Form) findViewById(R.id.tv_item_bussinesstime);
        // 物流公司
        logisticsname = (TextView_Of_Form) findViewById(R.id.tv_item_logisticsname);
        logisticsname.setOnClickListener(new BtnListener());
        // 物流联系人
        loglinker = (TextView_Of_Form) findViewById(R.id.tv_item_logliner);
        // 物流联系人电话
        logcall = (TextView_Of_Form) findViewById(R.id.tv_item_logcall);
        // 物流电话
        logtel = (TextView_Of_Form) findViewById(R.id.tv_item_logtel);
        // 收件人
        receiver = (EditText_Of_Form) findViewById(R.id.tv_item_receiver);
        // 收件人电话
        receivertel = (EditText_Of_Form) findViewById(R.id.tv_item_receivertel);
        // 收件人地址
        receiveaddr = (EditText_Of_Form) findViewById(R.id.tv_item_receiveaddr);
        // 合同备注
        note = (EditText_Of_Form) findViewById(R.id.tv_item_note);
        // 产品信息
        goodsRoot = (LinearLayout) findViewById(R.id.root);
        // 代收金额
        daishoumoney = (EditText_Of_Form) findViewById(R.id.tv_item_daishoumoney);
        // 帮代收按钮
        daidai = (RadioGroup) findViewById(R.id.tv_item_daidai);
        // 帮
        daidai1 = (RadioButton) findViewById(R.id.tv_item_daidai1);
        // 代
        daidai2 = (RadioButton) findViewById(R.id.tv_item_daidai2);
        // 滚动
        scrollview1 = (ScrollView) findViewById(R.id.scrollview1);
        // 帮代收选择
        daidai.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Picking the first option shows the collection-amount field. Picking the second
                // hides it and sets it to "0", so the field holds zero rather than the last typed
                // amount.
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
        
        // 产品信息
        btn_add = (TextView) findViewById(R.id.btn_add);
        btn_add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	//判断是否添加客户
            	if(cust_id!=null&&!"".equals(cust_id)){
            		if (goodsRoot.getChildCount() > 0) {
            			Production_JiHua_Item_Goods1 goods = (Production_JiHua_Item_Goods1) goodsRoot.getChildAt(goodsRoot.getChildCount());
            			// Assumes every product item has the same height. Example: goodsRoot spans
            			// 600 px with 3 children, so each item is 600/3 = 200 and the scroll
            			// target is top + 2*200, the start of the last item. The division is
            			// integer division.
            			int goodsRoot_height = goodsRoot.getBottom()-goodsRoot.getTop();
            			int key_num = goodsRoot.getChildCount();
            			int goodsRoot_item_height = goodsRoot_height/key_num;
            			// 滚动到最后一个产品
            			scrollview1.scrollTo(0, goodsRoot.getTop()+(key_num-1)*goodsRoot_item_height);
					}
            		// Renumbers the item titles after the scroll.
            		setGoodsNum();
				}else{
					Toast.makeText(Production_JiHua_add_main_Aty1.this, "请先选择客户", Toast.LENGTH_SHORT).show();
				}
                
                
            }
        });
        
        // Reads the saved login data. An account type of "0", which is also the default when the
        // key is absent, treats the logged-in user as the customer and loads that customer's
        // salesperson.
        SharedPreferences sp = getSharedPreferences("com.lianxiang.login", MODE_PRIVATE);
        System.out.println(sp.getString("accounttype", "0"));
        
        if ("0".equals(sp.getString("accounttype", "0"))) {
            cust_name = sp.getString("username", "");
            cust_id = sp.getString("custid", "");
            
            setGoodsNum();
            RequestParams params_saler = new RequestParams();
            params_saler.put("action", "getPrincipalByCust");
            // The JSON filter is built by concatenation, with cust_id placed as a quoted string
            // value under custidEQ.
            params_saler.put("params", "{\"custidEQ\":\"" + cust_id + "\"}");
            getSpinnerData("account", params_saler, TYPE_SALER);
        }
        // 得到支付方式发票物流信息
        getTypeInfo();
    }
    
    
    /**
     * Numbers the item titles 1..n in layout order. It is called after items are added or removed,
     * so removing the second of three items gives the remaining two the numbers 1 and 2.
     */
    private void setGoodsNum(){
    	if(goodsRoot.getChildCount()>0){
			for (int i = 0; i < goodsRoot.getChildCount(); i++) {
				Production_JiHua_Item_Goods1 goods = (Production_JiHua_Item_Goods1) goodsRoot.getChildAt(i);
				goods.setTitle_num(i+1);
			}
		}else{
			return;
		}
    }
    

    
    
    /**
	 * 获取付款方式、发票类型、物流公司信息
	 */
	public void getTypeInfo(){
		// Sends three independent requests, each with its own progress dialog. Their responses may
		// arrive in any order, since each one writes only its own list and field.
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
		getSpinnerData("customer", params_log, TYPE_LOGNAME);
	}

	/**
	 * 获取 业务员 、付款方式、发票类型、物流公司下拉框信息
	 */
	public void getSpinnerData(String servlet,RequestParams params,final int flag){
		// The progress dialog is dismissed at the top of both onSuccess and onFail, before any
		// parsing.
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		BaseNet baseNet = new BaseNet(this);
		baseNet.post(Config.getrootpath()+servlet, params,new BaseNet.ResultListener() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,String responseBody) {
				pb.dismiss();
				// The body goes through Tools.formatString before it is parsed as a JSON array. A
				// body that is not an array ends in the catch below.
				String body = Tools.formatString(new String(responseBody));
				try {
					JSONArray infos = new JSONArray(body);
					// An empty array leaves the previous list and the current selection unchanged.
					if (infos.length()>0) {
						ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String,String>>();
						for (int i = 0; i < infos.length(); i++) {
							JSONObject obj = infos.getJSONObject(i);
							HashMap<String, String> data = new HashMap<String, String>();
							// A logistics entry's display name joins logname and linkercell on two
							// lines. Every other type uses the plain "name" key.
							if (flag==TYPE_LOGNAME) {
								data.put("id", obj.getString("id"));
								data.put("name", obj.getString("logname")+"\n"+obj.getString("linkercell"));
								sp_data.add(data);
							}else{
								data.put("id", obj.getString("id"));
								data.put("name", obj.getString("name"));
								sp_data.add(data);
							}
							
						}
						// For salesperson, payment type and invoice type, the first entry becomes
						// the current selection and is shown in its field. The logistics list is
						// only stored, with nothing preselected.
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
							paidtype_name = paidtype_data.get(0).get("name");
							paidtype.setText(paidtype_name);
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
				} catch (JSONException e) {
					e.printStackTrace();
					// Shown when a key is missing or the body is not a JSON array. Its button
					// handler is empty.
					new SnackBar(Production_JiHua_add_main_Aty1.this,"解析错误.请稍后再试","确定",
							new View.OnClickListener() {
								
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
	 * Loads one logistics company by id and fills the linker, cell and phone fields from the first
	 * element. It also overwrites logname_id/logname_name with the server's values. The id is
	 * inserted unquoted, so id 7 yields {"idEQ":7}.
	 */
	public void getExpressInfo(String id){
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params_log = new RequestParams();
		params_log.put("action", "getLogisInfo");
		params_log.put("table", "wlxx");
		params_log.put("params", "{\"idEQ\":"+id+"}");
		BaseNet baseNet = new BaseNet(this);
		baseNet.post(Config.getrootpath()+"customer", params_log, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,String responseBody) {
				pb.dismiss();
				String body = Tools.formatString(new String(responseBody));
				try {
					JSONArray infos = new JSONArray(body);
					if (infos.length()>0) {
						JSONObject obj = infos.getJSONObject(0);
						loglinker.setText(obj.getString("linker"));
						logcall.setText(obj.getString("linkercell"));
						logtel.setText(obj.getString("linkertel"));
						logname_id = obj.getString("id");
						logname_name = obj.getString("logname");
						// Replaces the two-line display name set by typeDialog with the plain
						// logname from the server.
						logisticsname.setText(logname_name);
					}
				} catch (JSONException e) {
					new SnackBar(Production_JiHua_add_main_Aty1.this,"解析错误.请稍后再试","确定",
							new View.OnClickListener() {
								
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
	 * Fills the planner, payment, receiver and address fields from a customer record. When the
	 * record carries a non-empty logisticsid, it chains getExpressInfo, which opens a second
	 * progress dialog after this one closes.
	 */
	public void getCustInfo(String id){
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getCustInfo");
		params.put("params", "{\"id\":"+id+"}");
		BaseNet baseNet = new BaseNet(this);
		baseNet.post(Config.getrootpath()+"order", params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,String responseBody) {
				pb.dismiss();
				String body = Tools.formatString(new String(responseBody));
				try {
					JSONArray infos = new JSONArray(body);
					if (infos.length()>0) {
						// Uses the last element: with three rows, index 2 is read.
						JSONObject obj = infos.getJSONObject(infos.length()-1);
						// Only the displayed texts are set here; creditline_id and paidtype_id
						// keep their previous values.
						creditline.setText(obj.getString("creditline"));
						paidtype.setText(obj.getString("paidtype"));
						receiver.setText(obj.getString("receiver"));
						receiveaddr.setText(obj.getString("receiveaddr"));
						receivertel.setText(obj.getString("receivertel"));
						if (!"".equals(obj.getString("logisticsid"))) {
							getExpressInfo(obj.getString("logisticsid"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					new SnackBar(Production_JiHua_add_main_Aty1.this,"解析错误.请稍后再试","确定",
							new View.OnClickListener() {
								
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
	 * 业务员、支付方式、发票类型、物流公司选择Dialog
	 */
	private void typeDialog(final ArrayList<HashMap<String, String>> typeData, final int sp_type){
		// Builds a new ListView and dialog on every call. The adapter shows typeData in order, so
		// the clicked position arg2 indexes typeData directly.
		listView = null;
		alert = null;
		listView = new ListView(this);
		listView.setVerticalScrollBarEnabled(false);
		typeAdapter = new SimpleAdapter(this, typeData, R.layout.spinner_item_byname, new String[]{"name"}, new int[]{R.id.spinner_itemname});
		listView.setAdapter(typeAdapter);
		// "物流" is the default title and is replaced only for salesperson and payment type.
		alert = new MaterialDialog(this)
		.setTitle("物流")
		.setContentView(listView)
		.setCanceledOnTouchOutside(false);
		switch (sp_type) {
		case TYPE_SALER:
			alert.setTitle("业务员");
			break;
		case TYPE_PAIDTYPE:
			alert.setTitle("支付方式");
			break;
			default:
				break;
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				// The dialog closes first, then the chosen entry's id and name are copied into the
				// fields for sp_type.
				alert.dismiss();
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
					// Fetches the company's contact details. On success the displayed name becomes
					// the plain logname instead of the two-line list label.
					getExpressInfo(logname_id);
					break;
				default:
					break;
				}
			}
		});
		alert.show();
	}
	
	
	
	/**
	 * 产品信息
	 * @param order_name
	 */
	private void getGoodsInfo(String order_name){
		// Loads the product lines of the chosen order, sending the order number as a quoted
		// orderno value in the JSON filter.
		final ProgressDialog pb = ProgressDialog.show(this,null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getOrderDetail");
		params.put("mobile", "true");
		params.put("params", "{\"orderno\":\""+order_name+"\"}");
		BaseNet baseNet = new BaseNet(this);
		baseNet.post(Config.getrootpath()+"production", params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				String body = Tools.formatString(new String(responseBody));
				
				// Clears the current items first, so choosing another order replaces the product
				// list instead of appending to it.
				goodsRoot.removeAllViews();
				goods_models = (ArrayList<Production_JiHua_Dingdanhao_XQ>) JsonUtil.jsonToList(body, Production_JiHua_Dingdanhao_XQ.class);
				
				if(goods_models.size()>0){
					for(int i = 0; i < goods_models.size(); i++){
						// Each item gets a 1-based title, and tapping its title opens the delete
						// confirmation in infoDialog(View).
						Production_JiHua_Item_Goods1 item = new Production_JiHua_Item_Goods1(Production_JiHua_add_main_Aty1.this, goods_models.get(i), "产品信息"+"("+(i+1)+")");
						goodsRoot.addView(item);
						item.getTitle().setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								infoDialog(v);
							}
						});
						// Runs inside the loop, renumbering all items added so far; after the last
						// pass the titles read 1..n.
						setGoodsNum();
					}
				}else{
					Toast.makeText(Production_JiHua_add_main_Aty1.this,"暂无产品信息", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFail(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				pb.dismiss();
				// Shows the HTTP status code from the failed request.
				new SnackBar(Production_JiHua_add_main_Aty1.this,"服务器连接错误.错误码:"+statusCode,"确定",new View.OnClickListener(){public void onClick(View v) {}}).show();
			}
		});
	}
	
	/**
	 * Builds a pro_order payload from each item's getaichongInfo, summing count and money across
	 * the items. It returns null as soon as any item returns null. The phone fields, custphone and
	 * receivephone, both come from receivertel, and the four region ids are sent empty.
	 */
	public String getAiChongAllInfo(){
		db_ordercount = 0.0;
		db_ordermoney = 0.0;
		db_returnordermoney = 0.0;
		JSONObject obj = new JSONObject();
        ArrayList<String> arrayList = new ArrayList<String>();
        for (int i = 0; i < goodsRoot.getChildCount(); i++) {
            JSONObject info = ((Production_JiHua_Item_Goods1)goodsRoot.getChildAt(i)).getaichongInfo();
            if (info == null) {
                return null;
            }
            
            try {
                // An empty count or money string counts as 0. Example: counts "3" and "" add up to
                // 3.0.
                db_ordercount += Double.parseDouble("".equals(info.getString("count"))?"0":info.getString("count")); // 当前页总订货量
                db_ordermoney += Double.parseDouble("".equals(info.getString("money"))?"0":info.getString("money")); // 当前页总销售额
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
        	obj.put("custaddress",receiveaddr.getText().toString());
        	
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
	
	
	/**
	 * 返回所有信息
	 */
	public String getAllInfo(){
		db_ordercount = 0.0;
		db_ordermoney = 0.0;
		db_returnordermoney = 0.0;
		JSONObject obj = new JSONObject();
        ArrayList<String> arrayList = new ArrayList<String>();
        for (int i = 0; i < goodsRoot.getChildCount(); i++) {
            JSONObject info = ((Production_JiHua_Item_Goods1)goodsRoot.getChildAt(i)).getAllInfo();
            if (info == null) {
                return null;
            }
            
            try {
                // Sums plancount across the items, with empty counting as 0. Example: "10", "" and
                // "2.5" give db_ordercount 12.5, which addDialog then displays.
                db_ordercount += Double.parseDouble("".equals(info.getString("plancount"))?"0":info.getString("plancount")); // 当前页总订货量
            } catch (JSONException e) {
                e.printStackTrace();
            }
            arrayList.add(info.toString());
        }
        
        try {
        	obj.put("table", "scjh");
        	// The order number chosen in the order dialog is held in cust_name and sent as
        	// orderno.
        	obj.put("orderno", cust_name);
        	obj.put("creatorid", creditline_id != null ? creditline_id : User.id);
        	obj.put("creator", creditline_name != null ? creditline_name : User.name);
        	//添加时间
        	obj.put("plantime", riqi.getText());
        	obj.put("note", note.getText().toString());

        	// The item JSON strings are joined by ArrayList.toString into one "[a, b]" string and
        	// sent as a string value, not as a nested array.
        	obj.put("ddmxList", Tools.formatString(arrayList.toString()));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return Tools.formatString(obj.toString());
	}
	
	/**
	 * Posts the payload under "data" with action addPlan. Only a response body of exactly "true"
	 * counts as success. When Config.usertype is 1, success shows no dialog and the screen stays
	 * open.
	 */
	public void addInfo(String Info){
		final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "addPlan");
		params.put("SP", "true");
		params.put("data", Info);
		BaseNet baseNet = new BaseNet(this);
		baseNet.post(Config.getrootpath()+"production", params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,String responseBody) {
				pb.dismiss();
				String body = Tools.formatString(new String(responseBody));
				if("true".equals(body)){
					if (Config.usertype!=1) {
						// isCloseWindow is true, so confirming the dialog posts "refresh1" and
						// closes the screen.
						infoDialog("添加成功.", true);
					}
				}else{
					infoDialog("添加失败,请稍后再试.", false);
				}
			}
			@Override
			public void onFail(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				pb.dismiss();
				infoDialog("服务器连接失败,请稍后再试.", false);
			}
		});
	}

	
	
	
	
	/**
	 * One listener class serves several views and dispatches on the view id. It keeps no state, so
	 * each view gets its own instance.
	 */
	class BtnListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.menu_return:
				finish();
				break;
			case R.id.menu_add:
				// 订单单号
				if(TextUtils.isEmpty(custname.getText())){
					infoDialog("订单单号为空,请先选择后保存.", false);
					break;
				}
				// 计划制定人
				if(TextUtils.isEmpty(creditline.getText())){
					infoDialog("计划制定人为空,请先选择后保存.", false);
					break;
				}
				
				// 产品信息是否为空
				if(goodsRoot.getChildCount() == 0){
					infoDialog("产品为空,请先添加后保存.", false);
					break;
				}
				
				
				// 检测完整性
				String visitInfo = getAllInfo();
				if(visitInfo == null){
					infoDialog("您还有未填的信息.请检查后上传.", false);
					break;
				}
				// 添加
				addDialog(visitInfo);
				break;
			case R.id.tv_item_custname:
				// The listener's parameters shadow the fields of the same name, hence the explicit
				// outer-class qualification. Loading the order's products replaces any items
				// already shown.
				new Production_DingDan_Dialog(Production_JiHua_add_main_Aty1.this, new Production_DingDan_Dialog.onItemSelectListener() {
					
					@Override
					public void onSuccess(String cust_id, String cust_name) {
						Production_JiHua_add_main_Aty1.this.cust_id = cust_id;
						Production_JiHua_add_main_Aty1.this.cust_name = cust_name;
						custname.setText(cust_name);
						getGoodsInfo(cust_name);
					}
					
					@Override
					public void onFail(String result) {
						
					}
				});
				break;
			case R.id.tv_item_creditline:
				// The chosen planner's id and name replace the User fallback in getAllInfo.
				new CaiGouYuan_Dialog(Production_JiHua_add_main_Aty1.this, new CaiGouYuan_Dialog.onItemSelectListener() {
					public void onSuccess(String cust_id, String cust_name) {
						creditline_id = cust_id;
						creditline_name = cust_name;
						creditline.setText(cust_name);
						// getAllInfo later sends the chosen planner as creatorid and creator.
					}
					public void onFail(String result) {}
				});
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
	 * Asks for confirmation, showing the planned total from the last getAllInfo call. The positive
	 * button sends the payload that was built before the dialog opened.
	 */
	private void addDialog(final String info){
		alert = null;
		alert = new MaterialDialog(this)
		.setTitle("提示")
		.setMessage("计划生产数量 : "+db_ordercount+"\n\n确定添加当前计划？")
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
				addInfo(info);
			}
		})
		.setCanceledOnTouchOutside(false);
		alert.show();
	}
	
	/**
	 * Shows a message. Only when isCloseWindow is true does confirming post "refresh1" on EventBus
	 * and close the screen.
	 */
	private void infoDialog(String info,final boolean isCloseWindow){
		alert = null;
		alert = new MaterialDialog(this)
		.setTitle("提示")
        .setMessage(info)
        .setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				if(isCloseWindow){
					EventBus.getDefault().post("refresh1");
					finish();
				}
			}
		})
        .setCanceledOnTouchOutside(false);
		alert.show();
	}
	
	/**
	 * Confirms deleting one product item. item is the tapped title view, so the item itself is
	 * found by walking up from it.
	 */
	public void infoDialog(final View item){
		alert = null;
		alert = new MaterialDialog(this)
		.setTitle("提示")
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
                // Depends on the title sitting exactly four parent levels inside the
                // Production_JiHua_Item_Goods1 view. Changing the item layout's nesting breaks
                // this cast.
                Production_JiHua_Item_Goods1 temp2 = (Production_JiHua_Item_Goods1)item.getParent().getParent().getParent().getParent();
                goodsRoot.removeView(temp2);
                // Renumbers the remaining titles so they stay continuous after the removal.
                setGoodsNum();
            }
        })
        .setCanceledOnTouchOutside(false);
        alert.show();
	}
}
