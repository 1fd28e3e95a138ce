/*
 * Builds and submits a new sales order from one Android screen. A customer comes either from the
 * saved login (when accounttype is "0") or from a picker dialog. The customer id then drives
 * requests for its saler list and its customer record, and the payment-type, invoice-type and
 * logistics lists are fetched at startup. Each choice made in a dialog is kept as an id/name pair
 * of fields. When saving, getAllInfo reads those fields together with the form widgets and the
 * goods rows under goodsRoot to build one JSON order string. BtnListener validates the form,
 * addDialog asks for confirmation, and addInfo posts the order. After a successful post, a message
 * dialog can broadcast "refresh1" on EventBus and close the screen.
 */
package com.cytatia.order.add;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.cytatia.mydialog.Cust_Dialog;
import com.cytatia.order.Order_Model_Info;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.BaseNet.ResultListener;
import com.cytatia.tools.Tools;
import com.cytatia.tools.view.DatePicker_Of_Form;
import com.cytatia.tools.view.EditText_Of_Form;
import com.cytatia.tools.view.TextView_Of_Form;
import com.cytatia.tools.view.TextView_Of_Form_Add;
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

public class Order_add_main_Aty extends BaseActivity {

    /**
     * These flags go to getSpinnerData and typeDialog to pick which list, id/name pair and form
     * field a server response or a list tap fills. getSpinnerData only special-cases TYPE_LOGNAME
     * when building display names.
     */
    public static final int TYPE_SALER = 1;
    public static final int TYPE_PAIDTYPE = 2;
    public static final int TYPE_INVOICETYPE = 3;
    public static final int TYPE_LOGNAME = 4;
    /**
     * Each pair holds the id sent to the server and the name shown or sent with it. They stay null
     * until a response or a selection sets them, and getAllInfo puts them into the order as they
     * stand.
     */
    private String cust_id, cust_name;
    private String saler_id, saler_name;
    private String paidtype_id, paidtype_name;
    private String invoicetype_id, invoicetype_name;
    private String logname_id, logname_name;
    private ImageView menu_return;
    private TextView menu_add, btn_add;
    private Order_Model_Info order_info;

    private TextView_Of_Form_Add custname;//客户名
    private TextView_Of_Form saler;//业务员
    private TextView_Of_Form creditline;//授信额度
    private TextView_Of_Form paidtype;//支付方式
    private TextView_Of_Form invoicetype;//发票类型
    private TextView_Of_Form custaddr;//客户地址
    private TextView_Of_Form custlinker;//客户联系人
    private TextView_Of_Form telno;//客户电话
    private DatePicker_Of_Form ordertime;//下单时间
    private DatePicker_Of_Form bussinesstime;//业务时间
    private TextView_Of_Form logisticsname;//物流名称
    private TextView_Of_Form loglinker;//物流联系人
    private TextView_Of_Form logcall;//物流联系人手机
    private TextView_Of_Form logtel;//物流联系人电话
    private EditText_Of_Form receiver;//收货人
    private EditText_Of_Form receivertel;//收货人电话
    private EditText_Of_Form receiveaddr;//收货地址
    private EditText_Of_Form note;//备注

    private EditText_Of_Form daishoumoney;//代收金额
    private RadioGroup daidai;//是否代收
    private RadioButton daidai1;//代收
    private RadioButton daidai2;//不代收

    /**
     * The totals are reset and re-summed on every getAllInfo or getAiChongAllInfo call. addDialog
     * reads them afterwards, so the confirmation shows the sums from the most recent build.
     */
    private Double db_ordercount = 0.0, db_ordermoney = 0.0,
            db_returnordermoney = 0.0;// 商品总数,售价总金额,返冲后总金额

    private ListView listView;
    private SimpleAdapter typeAdapter;
    private LinearLayout goodsRoot;
    private int height = 0;
    /**
     * All dialogs share this one field, and each dialog method replaces it. The click handlers
     * read the field at click time, so they dismiss whichever dialog was assigned last.
     */
    private MaterialDialog alert;
    private ScrollView scrollview1;

    /**
     * Each list holds maps with the keys "id" and "name". A list stays empty until its response
     * arrives, so a selection dialog opened earlier shows no entries.
     */
    ArrayList<HashMap<String, String>> paidtype_data;
    ArrayList<HashMap<String, String>> saler_data;
    ArrayList<HashMap<String, String>> invoicetype_data;
    ArrayList<HashMap<String, String>> logname_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_add_main);
        // All widget lookup, listener wiring and the initial server requests happen in init, after
        // setContentView, because findViewById needs the inflated layout.
        init();
    }

    public void init() {
        // The lists are created before any request, so typeDialog and the payment-type loop in
        // getCustInfo can iterate them even if no response has arrived yet.
        paidtype_data = new ArrayList<>();
        saler_data = new ArrayList<>();
        invoicetype_data = new ArrayList<>();
        logname_data = new ArrayList<>();

        menu_return = (ImageView) findViewById(R.id.menu_return);
        // Each clickable view gets its own BtnListener instance. They all share one switch on the
        // view id, so adding a clickable field means adding a case there too.
        menu_return.setOnClickListener(new BtnListener());
        menu_add = (TextView) findViewById(R.id.menu_add);
        menu_add.setOnClickListener(new BtnListener());

        custname = (TextView_Of_Form_Add) findViewById(R.id.tv_item_custname);
        custname.setOnClickListener(new BtnListener());
        saler = (TextView_Of_Form) findViewById(R.id.tv_item_saler);
        saler.setOnClickListener(new BtnListener());
        creditline = (TextView_Of_Form) findViewById(R.id.tv_item_creditline);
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
        scrollview1=(ScrollView)findViewById(R.id.scrollview1);
        // Choosing "not collected" hides the amount field and also resets it to "0". getAllInfo
        // sends that text as daishoumoney, so the hidden field never carries an old amount.
        daidai.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.tv_item_daidai1://代收
                        daishoumoney.setVisibility(View.VISIBLE);
                        break;
                    case R.id.tv_item_daidai2://不代收
                        daishoumoney.setVisibility(View.GONE);
                        daishoumoney.setText("0");
                        break;
                }
            }
        });

        btn_add = (TextView) findViewById(R.id.btn_add);
        btn_add.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A goods row needs a customer, because the row is constructed with cust_id.
                // Without a customer, only a toast is shown and nothing is added.
                if (cust_id != null && !"".equals(cust_id)) {
                    final Order_Item_Goods item = new Order_Item_Goods(
                            Order_add_main_Aty.this, cust_id);
                    goodsRoot.addView(item);
                    if (goodsRoot.getChildCount() > 0) {
                        Order_Item_Goods child = (Order_Item_Goods) goodsRoot
                                .getChildAt(goodsRoot.getChildCount());
                        // The scroll target assumes rows of equal height. Example: goodsRoot
                        // measures 900 px and now holds 3 rows, so eachheight is 300, position is
                        // 600, and the view scrolls to goodsRoot's top plus 600.
                        int height = goodsRoot.getBottom() - goodsRoot.getTop();
                        int eachheight = 0;
                        eachheight = height / goodsRoot.getChildCount();
                        int position = (goodsRoot.getChildCount() - 1) * eachheight;
                        scrollview1.scrollTo(0, goodsRoot.getTop() + position);
                    }
                    // Tapping a row's title opens the delete confirmation. infoDialog(View)
                    // receives the title view and walks up to the row itself.
                    item.getTitle().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            infoDialog(v);
                        }
                    });
                    // Rows are renumbered after every add so their titles stay 1..n in layout
                    // order.
                    setGoodsNum();
                } else {
                    Toast.makeText(Order_add_main_Aty.this, "请先选择客户",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        SharedPreferences sp = getSharedPreferences("com.lianxiang.login",
                Context.MODE_PRIVATE);
        System.out.println(sp.getString("accounttype", "0"));
        // A missing accounttype also reads as "0", so by default the logged-in account is the
        // customer. In that case the customer name and id come from preferences, one goods row is
        // added, and the saler list and customer record are requested at once.
        if ("0".equals(sp.getString("accounttype", "0"))) {// 使用登录帐号自带的客户
            cust_name = sp.getString("username", "");
            custname.setText(cust_name);
            cust_id = sp.getString("custid", "");
            setGoodsNum();
            final Order_Item_Goods item = new Order_Item_Goods(
                    Order_add_main_Aty.this, cust_id);
            goodsRoot.addView(item);
            item.getTitle().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    infoDialog(v);
                }
            });
            RequestParams params_saler = new RequestParams();
            params_saler.put("action", "getPrincipalByCust");
            // The customer id is placed inside quotes in this hand-built JSON filter, so it is
            // sent as a string value.
            params_saler.put("params", "{\"custidEQ\":\"" + cust_id + "\"}");
            getSpinnerData("account", params_saler, TYPE_SALER);
            getCustInfo(cust_id);
        }
        // The three lookup lists are requested for every account type. Because getCustInfo also
        // sets the payment type, the value finally shown depends on which of the two responses
        // arrives last.
        getTypeInfo();
    }

    //商品编号设置
    private void setGoodsNum() {
        // Numbering is 1-based and follows child order. For example, deleting the second of three
        // rows leaves two rows titled 1 and 2.
        if (goodsRoot.getChildCount() > 0) {
            for (int i = 0; i < goodsRoot.getChildCount(); i++) {
                Order_Item_Goods item = (Order_Item_Goods) goodsRoot.getChildAt(i);
                item.setTitle_num(i + 1);
            }
        }
    }

    //请求支付方式、发票类型、物流列表数据
    public void getTypeInfo() {
        // The three requests are sent back to back, each with its own progress dialog. Their
        // responses can arrive in any order.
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

    //获取支付方式,业务员等列表数据
    public void getSpinnerData(String servlet, RequestParams params,
                               final int flag) {
        // The progress dialog is modal, and it is dismissed in both onSuccess and onFail, so every
        // request ends by clearing its own dialog.
        final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
        BaseNet bn = new BaseNet(this);
        bn.post(Config.getrootpath() + servlet, params,
                new ResultListener() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseBody) {
                        pb.dismiss();
                        // The body passes through Tools.formatString before it is parsed, and it
                        // must then be a JSON array. An object or plain text throws JSONException
                        // and shows the snackbar.
                        String body = Tools.formatString(new String(
                                responseBody));
                        try {
                            JSONArray infos = new JSONArray(body);
                            // An empty array leaves the existing list and any current selection
                            // untouched.
                            if (infos.length() > 0) {
                                ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
                                for (int i = 0; i < infos.length(); i++) {
                                    JSONObject obj = infos.getJSONObject(i);
                                    HashMap<String, String> data = new HashMap<String, String>();
                                    // Logistics entries show the company name and the contact's
                                    // cell number on two lines. Selecting one in typeDialog first
                                    // stores this combined text as logname_name; getExpressInfo
                                    // then replaces it with the plain name.
                                    if (flag == TYPE_LOGNAME) {
                                        data.put("id", obj.getString("id"));
                                        data.put("name", obj.getString("logname")
                                                + "\n"
                                                + obj.getString("linkercell"));
                                        sp_data.add(data);
                                    } else {
                                        data.put("id", obj.getString("id"));
                                        data.put("name", obj.getString("name"));
                                        sp_data.add(data);
                                    }
                                }
                                // For salers, payment types and invoice types, the first entry
                                // becomes the default selection and is written to the form.
                                // Logistics gets no default, so the user must pick one before
                                // saving passes validation.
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
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            new SnackBar(Order_add_main_Aty.this,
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
                        // A network failure only clears the progress dialog. The list keeps its
                        // earlier contents and no message is shown.
                        pb.dismiss();
                    }
                });
    }

    //物流公司详情
    public void getExpressInfo(String id){
        final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
        RequestParams params = new RequestParams();
        params.put("action", "getLogisInfo");
        params.put("table", "wlxx");
        // Unlike the saler filter, this id is inserted without quotes, so the JSON value's type
        // depends on what the id string contains.
        params.put("params", "{\"idEQ\":" + id + "}");
        BaseNet bn=new BaseNet(this);
        bn.post(Config.getrootpath() + "customer", params, new ResultListener() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseBody) {
                pb.dismiss();
                String body = Tools.formatString(new String(responseBody));
                try {
                    JSONArray infos = new JSONArray(body);
                    if (infos.length() > 0) {
                        // Only the first record is used. Besides the contact fields, it resets
                        // logname_id and logname_name to the record's values and shows the plain
                        // company name.
                        JSONObject obj = infos.getJSONObject(0);
                        loglinker.setText(obj.getString("linker"));
                        logcall.setText(obj.getString("linkercell"));
                        logtel.setText(obj.getString("linkertel"));
                        logname_id=obj.getString("id");
                        logname_name=obj.getString("logname");
                        logisticsname.setText(logname_name);
                    }
                } catch (JSONException e) {
                    new SnackBar(Order_add_main_Aty.this, "解析错误.请稍后再试", "确定", new View.OnClickListener() {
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

    //获取客户数据
    public void getCustInfo(final String id) {
        final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
        RequestParams params = new RequestParams();
        params.put("action", "getCustInfo");
        // The id is again inserted unquoted, and the request goes to the "order" servlet rather
        // than "customer".
        params.put("params", "{\"id\":" + id + "}");
        BaseNet bn=new BaseNet(this);
        bn.post(Config.getrootpath() + "order", params, new ResultListener() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseBody) {
                pb.dismiss();
                String body = Tools.formatString(new String(responseBody));
                try {
                    JSONArray infos = new JSONArray(body);
                    if (infos.length() > 0) {
                        // When several records come back, the last one in the array is used.
                        JSONObject obj = infos.getJSONObject(infos.length() - 1);
                        creditline.setText(obj.getString("creditline"));
                        // The displayed payment type comes from the record, and the matching id
                        // and name are taken from the loaded type list by name.
                        paidtype.setText(obj.getString("paidtype"));
                        // The payment type is matched by name. If no entry matches, or the list
                        // has not loaded yet, paidtype_id and paidtype_name keep their previous
                        // values while the field shows the record's text.
                        for (HashMap<String, String> type : paidtype_data) {
                            if (obj.getString("paidtype").equals(type.get("name"))) {
                                paidtype_id = type.get("id");
                                paidtype_name = type.get("name");
                            }
                        }
                        receiver.setText(obj.getString("receiver"));
                        receiveaddr.setText(obj.getString("receiveaddr"));
                        receivertel.setText(obj.getString("receivertel"));
                        // Logistics details are fetched only when the record has a non-empty
                        // logisticsid. A missing key throws and goes to the snackbar branch.
                        if(!"".equals(obj.getString("logisticsid"))){
                            getExpressInfo(obj.getString("logisticsid"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    new SnackBar(Order_add_main_Aty.this, "解析错误.请稍后再试", "确定", new View.OnClickListener() {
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

    //数据类选择
    private void typeDialog(final ArrayList<HashMap<String, String>> typeData,
                            final int sp_type) {
        listView = null;
        alert = null;
        // A new ListView and adapter are built on every call, so the dialog always shows the
        // list's current contents.
        listView = new ListView(this);
        listView.setVerticalScrollBarEnabled(false);
        typeAdapter = new SimpleAdapter(Order_add_main_Aty.this, typeData,
                R.layout.spinner_item_byname, new String[]{"name"},
                new int[]{R.id.spinner_itemname});
        listView.setAdapter(typeAdapter);
        // The title starts as the logistics label. Only TYPE_SALER and TYPE_PAIDTYPE replace it,
        // so other types keep that first title.
        alert = new MaterialDialog(this)
                .setTitle("物流")
                .setContentView(listView).setCanceledOnTouchOutside(false);
        switch (sp_type) {
            case TYPE_SALER:
                alert.setTitle("业务员");
                break;
            case TYPE_PAIDTYPE:
                alert.setTitle("支付方式");
                break;
        }
        // The adapter is built from typeData itself, so the tapped position indexes the same map
        // list directly.
        listView.setOnItemClickListener(new OnItemClickListener() {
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
                    case TYPE_LOGNAME:
                        logname_id = typeData.get(position).get("id");
                        logname_name = typeData.get(position).get("name");
                        logisticsname.setText(logname_name);
                        // Picking a logistics company also fetches its details, which fill the
                        // contact fields and overwrite logname_id and logname_name with the
                        // server's values.
                        getExpressInfo(logname_id);
                        break;
                }
            }
        });
        alert.show();
    }

    //获取订单数据(艾充)
    public String getAiChongAllInfo() {
        db_ordercount = 0.0;
        db_ordermoney = 0.0;
        db_returnordermoney = 0.0;
        JSONObject obj = new JSONObject();
        ArrayList<String> arrayList = new ArrayList<String>();
        for (int i = 0; i < goodsRoot.getChildCount(); i++) {
            JSONObject ddmxInfo = ((Order_Item_Goods) goodsRoot.getChildAt(i))
                    .getaichongInfo();
            // A row that returns null ends the whole build with null. The totals then hold a
            // partial sum of the rows read so far.
            if (ddmxInfo == null) {
                return null;
            } else {
                try {
                    // An empty count or money counts as 0. For example, counts "2", "" and "3.5"
                    // give 5.5. Text that is not a number throws NumberFormatException, which this
                    // catch does not handle.
                    db_ordercount = db_ordercount
                            + Double.parseDouble("".equals(ddmxInfo
                            .getString("count")) ? "0" : ddmxInfo
                            .getString("count"));
                    db_ordermoney = db_ordermoney
                            + Double.parseDouble("".equals(ddmxInfo
                            .getString("money")) ? "0" : ddmxInfo
                            .getString("money"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                arrayList.add(ddmxInfo.toString());
            }
        }
        try {
            obj.put("table", "pro_order");
            obj.put("custid", cust_id);
            obj.put("custname", cust_name);
            // Both custphone and receivephone take their value from the receiver phone field.
            obj.put("custphone", receivertel.getText().toString());
            obj.put("receivename", receiver.getText().toString());
            obj.put("receivephone", receivertel.getText().toString());
            obj.put("custaddress", receiveaddr.getText().toString());
            // The list's toString wraps the row JSON strings in brackets and separates them with
            // ", ", which produces JSON array text. That text is embedded as a string value, after
            // formatting.
            obj.put("proList",Tools.formatString( arrayList.toString()));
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

    //获取订单数据
    public String getAllInfo() {
        db_ordercount = 0.0;
        db_ordermoney = 0.0;
        db_returnordermoney = 0.0;
        JSONObject obj = new JSONObject();
        ArrayList<String> arrayList = new ArrayList<String>();
        // Each row's getAllInfo supplies one detail record. maincount, totalmoney and saledmoney
        // are summed into the three order totals, with empty values counted as 0 as in
        // getAiChongAllInfo.
        for (int i = 0; i < goodsRoot.getChildCount(); i++) {
            JSONObject ddmxInfo = ((Order_Item_Goods) goodsRoot.getChildAt(i))
                    .getAllInfo();
            if (ddmxInfo == null) {
                return null;
            } else {
                try {
                    db_ordercount = db_ordercount
                            + Double
                            .parseDouble("".equals(ddmxInfo
                                    .getString("maincount")) ? "0"
                                    : ddmxInfo.getString("maincount"));
                    db_ordermoney = db_ordermoney
                            + Double
                            .parseDouble("".equals(ddmxInfo
                                    .getString("totalmoney")) ? "0"
                                    : ddmxInfo.getString("totalmoney"));
                    db_returnordermoney = db_returnordermoney
                            + Double.parseDouble("".equals(ddmxInfo
                            .getString("saledmoney")) ? "0" : ddmxInfo
                            .getString("saledmoney"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                arrayList.add(ddmxInfo.toString());
            }
        }
        try {
            obj.put("table", "ddxx");
            obj.put("custid", cust_id);
            obj.put("custname", cust_name);
            obj.put("salerid", saler_id);
            obj.put("saler", saler_name);
            obj.put("creditline", creditline.getText().toString());
            obj.put("paidtypeid", paidtype_id);
            obj.put("paidtype", paidtype_name);
            // The invoicetype key carries the invoice type's id, not its name, and no invoice name
            // is sent.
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
            // "1" is sent only when the collect button is checked. If neither button is checked,
            // the value is "0".
            obj.put("daidai", daidai1.isChecked() ? "1" : "0");
            obj.put("daishoumoney", daishoumoney.getText().toString());
            obj.put("addType", "1");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return Tools.formatString(obj.toString());
    }

    //订单添加
    public void addInfo(final String Info) {
        final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
        // action, table and SP are fixed for every add, and the whole order travels as one JSON
        // string in the data parameter.
        RequestParams params = new RequestParams();
        params.put("action", "add");
        params.put("table", "ddxx");
        params.put("SP", "true");
        params.put("data", Info);
        BaseNet bn=new BaseNet(this);
        bn.post(Config.getrootpath() + "order", params, new ResultListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseBody) {
                pb.dismiss();
                String body = Tools.formatString(new String(responseBody));
                // Only a formatted body exactly equal to "true" counts as success. Any other
                // reply, including an error text, shows the failure dialog.
                if ("true".equals(body)) {
                    // Users with usertype 1 get no message and stay on this screen after a
                    // successful add. Others see the message, and confirming it posts
                    // "refresh1" and closes the screen.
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
                // A network failure shows a dialog that leaves the screen open, so the user can
                // retry the save.
                infoDialog("服务器连接失败,请稍后再试.", false);
            }
        });
    }


    class BtnListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // The checks run in a fixed order: customer, at least one row, complete rows
            // (getAllInfo not null), receiver phone, receiver address, then logistics. getAllInfo
            // runs before the last three checks, so the totals are rebuilt even when one of those
            // checks fails.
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
                    if(TextUtils.isEmpty(receivertel.getText())){
                        infoDialog("收货电话不可为空.", false);
                        return;
                    }
                    if(TextUtils.isEmpty(receiveaddr.getText())){
                        infoDialog("收货地址不可为空.", false);
                        return;
                    }
                    // This check reads the displayed text, so a name filled by getExpressInfo from
                    // the customer record passes it.
                    if(TextUtils.isEmpty(logisticsname.getText())){
                        infoDialog("物流不可为空.", false);
                        return;
                    }
                    addDialog(visitInfo);
                    break;
                case R.id.tv_item_saler:
                    typeDialog(saler_data, TYPE_SALER);
                    break;
                case R.id.tv_item_custname:
                    new Cust_Dialog(Order_add_main_Aty.this,
                            new Cust_Dialog.onItemSelectListener() {
                                @Override
                                public void onSuccess(String cust_id_1,
                                                      String cust_name_1) {
                                    // A new customer clears the saler choice and list at once, so
                                    // the previous customer's saler cannot be submitted while the
                                    // new list loads. That list's response then selects its first
                                    // entry.
                                    cust_id = cust_id_1;
                                    cust_name = cust_name_1;
                                    custname.setText(cust_name_1);
                                    saler_id = null;
                                    saler_name = null;
                                    saler_data = new ArrayList<HashMap<String, String>>();
                                    saler.setText("");
                                    RequestParams params_saler = new RequestParams();
                                    params_saler.put("action",
                                            "getPrincipalByCust");
                                    params_saler.put("params", "{\"custidEQ\":\""
                                            + cust_id_1 + "\"}");
                                    getSpinnerData("account", params_saler,
                                            TYPE_SALER);
                                    // getCustInfo refills the credit line, payment type, receiver
                                    // and logistics fields for the new customer. Goods rows
                                    // already on screen keep the customer id they were created
                                    // with.
                                    getCustInfo(cust_id);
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
                    typeDialog(invoicetype_data, TYPE_INVOICETYPE);
                    break;
                case R.id.tv_item_logisticsname:
                    typeDialog(logname_data, TYPE_LOGNAME);
                    break;
            }
        }
    }

    //提交对话框
    private void addDialog(final String info) {
        // The dialog shows the item count and the saledmoney total, not ordermoney. Confirming
        // posts the info string built before the dialog opened, so later edits to the form are not
        // sent.
        alert = null;
        alert = new MaterialDialog(this)
                .setTitle("提示")
                .setMessage(
                        "订单数量 : " + db_ordercount + "\n" + "订单金额 : "
                                + db_returnordermoney + "\n\n" + "确定添加当前订单？")
                .setNegativeButton("取消", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                    }
                }).setPositiveButton("确定", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                        addInfo(info);
                    }
                }).setCanceledOnTouchOutside(false);
        alert.show();
    }

    //提示对话框
    private void infoDialog(String info, final boolean isCloseWindow) {
        // Only the success message passes true. Closing it then posts "refresh1" on the default
        // EventBus before finish().
        alert = null;
        alert = new MaterialDialog(this)
                .setTitle("提示")
                .setMessage(info)
                .setPositiveButton("确定", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                        if (isCloseWindow) {
                            EventBus.getDefault().post("refresh1");
                            finish();
                        }
                    }
                }).setCanceledOnTouchOutside(false);
        alert.show();
    }

    //提示操作对话框
    public void infoDialog(final View item) {
        alert = null;
        alert = new MaterialDialog(this)
                .setTitle("提示")
                .setMessage("确定删除此条?")
                .setNegativeButton("取消", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                    }
                }).setPositiveButton("确定", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                        // The cast assumes the title sits exactly four levels inside its
                        // Order_Item_Goods. A change to that row layout's nesting makes this throw
                        // ClassCastException.
                        Order_Item_Goods item_goods=(Order_Item_Goods)item.getParent().getParent().getParent().getParent();
                        goodsRoot.removeView(item_goods);
                        // The remaining rows are renumbered after removal, so titles stay
                        // continuous from 1.
                        setGoodsNum();
                    }
                }).setCanceledOnTouchOutside(false);
        alert.show();
    }


}
