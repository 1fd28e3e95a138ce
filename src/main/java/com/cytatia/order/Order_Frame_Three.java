package com.cytatia.order;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.cytatia.mydialog.Cust_Dialog;
import com.cytatia.order.add.Order_Item_Goods;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.cytatia.tools.view.DatePicker_Of_Form;
import com.cytatia.tools.view.EditText_Of_Form;
import com.cytatia.tools.view.TextView_Of_Form;
import com.cytatia.tools.view.TextView_Of_Form_Add;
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
 * Needs an Order_Frame_Main host: it supplies the Context for dialogs, network calls and goods
 * rows, and its setCurrentItem is called after a successful save. With the no-argument
 * constructor, onCreateView casts getActivity() to that type instead.
 */
public class Order_Frame_Three extends Fragment {
    /**
     * Flag values passed to getSpinnerData and typeDialog. They select which list, which id/name
     * pair and which form field a reply or a pick updates.
     */
    public static final int TYPE_SALER = 1;
    public static final int TYPE_PAIDTYPE = 2;
    public static final int TYPE_INVOICETYPE = 3;
    public static final int TYPE_LOGNAME = 4;

    /**
     * Option lists. Each entry has an "id" and a "name" key; typeDialog shows "name". Logistics
     * entries hold the carrier name and its cell number joined by a newline.
     */
    ArrayList<HashMap<String, String>> paidtype_data;
    ArrayList<HashMap<String, String>> saler_data;
    ArrayList<HashMap<String, String>> invoicetype_data;
    ArrayList<HashMap<String, String>> logname_data;

    /**
     * Current selections that getAllInfo writes into the order JSON. They stay null until a list
     * reply, a picker choice or a customer-detail reply sets them.
     */
    private String cust_id,cust_name,saler_id, saler_name;
    private String paidtype_id, paidtype_name;
    private String invoicetype_id, invoicetype_name;
    private String logname_id, logname_name;

    private MaterialDialog alert;
    private boolean isExist = false;
    private Order_Frame_Main context;
    private ListView listView;
    private SimpleAdapter typeAdapter;
    private LinearLayout goodsRoot;
    private int height = 0;
    private ScrollView scrollview1;

    private EditText_Of_Form daishoumoney, receiver, receiveaddr, receivertel, note;
    private RadioGroup daidai;
    private RadioButton daidai1, daidai2;

    private TextView_Of_Form_Add custname;
    private TextView_Of_Form creditline, telno, custaddr,
            custlinker, saler, paidtype, invoicetype;
    private DatePicker_Of_Form ordertime, bussinesstime;
    private TextView_Of_Form logisticsname, loglinker, logcall, logtel;
    /**
     * Totals summed over all goods rows by getAllInfo. addDialog reads them for its confirmation
     * text.
     */
    private Double db_ordercount = 0.0;
    private Double db_ordermoney = 0.0;
    private Double db_returnordermoney = 0.0;

    private TextView menu_add;
    private ImageView menu_return;
    private TextView btn_add;

    private Order_Model_Info order_info;

    /**
     * Keeps the host activity both as the Context and for the setCurrentItem call after a save.
     */
    public Order_Frame_Three(Order_Frame_Main context) {
        this.context = context;
    }

    public Order_Frame_Three() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The context must be resolved before init, because init reads shared preferences and
        // builds goods rows with it.
        if (context == null) {
            context = (Order_Frame_Main) getActivity();
        }
        final View view = inflater.inflate(R.layout.order_fragment_add,
                container, false);
        // Injection runs before init so any injected fields exist before init wires its listeners.
        ViewUtils.inject(this, view);
        init(view);
        return view;
    }

    /**
     * Looks up every form view and attaches listeners. For a customer-type login it also pre-fills
     * the customer and starts loading its data. It always starts the three option-list requests at
     * the end. The lists are created empty first, so a picker opened before its reply arrives
     * shows an empty list instead of failing.
     */
    public void init(View view) {
        paidtype_data = new ArrayList<HashMap<String, String>>();
        saler_data = new ArrayList<HashMap<String, String>>();
        invoicetype_data = new ArrayList<HashMap<String, String>>();
        logname_data = new ArrayList<HashMap<String, String>>();
        menu_add = (TextView) view.findViewById(R.id.menu_add);
        menu_add.setOnClickListener(new BtnListener());

        custname = (TextView_Of_Form_Add) view.findViewById(R.id.tv_item_custname);
        custname.setOnClickListener(new BtnListener());
        saler = (TextView_Of_Form) view.findViewById(R.id.tv_item_saler);
        saler.setOnClickListener(new BtnListener());
        creditline = (TextView_Of_Form) view.findViewById(R.id.tv_item_creditline);
        paidtype = (TextView_Of_Form) view.findViewById(R.id.tv_item_paidtype);
        paidtype.setOnClickListener(new BtnListener());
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
        receivertel = (EditText_Of_Form) view.findViewById(R.id.tv_item_receivertel);
        receiveaddr = (EditText_Of_Form) view.findViewById(R.id.tv_item_receiveaddr);
        note = (EditText_Of_Form) view.findViewById(R.id.tv_item_note);
        goodsRoot = (LinearLayout) view.findViewById(R.id.root);

        daishoumoney = (EditText_Of_Form) view.findViewById(R.id.tv_item_daishoumoney);
        daidai = (RadioGroup) view.findViewById(R.id.tv_item_daidai);
        daidai1 = (RadioButton) view.findViewById(R.id.tv_item_daidai1);
        daidai2 = (RadioButton) view.findViewById(R.id.tv_item_daidai2);
        scrollview1 = (ScrollView) view.findViewById(R.id.scrollview1);
        // The first button shows the collection-amount field. The second hides it and sets it to
        // "0", so getAllInfo sends 0 instead of an amount typed earlier.
        daidai.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                switch (id) {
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
        // Adds one goods row, but only once a customer id is set, because each Order_Item_Goods is
        // built for that customer.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cust_id!=null&&cust_id!="") {
                    Order_Item_Goods item = new Order_Item_Goods(context,cust_id);
                    goodsRoot.addView(item);
                    if (goodsRoot.getChildCount() > 0) {
                        Order_Item_Goods items = (Order_Item_Goods) goodsRoot.getChildAt(goodsRoot.getChildCount());
                        // Scrolls toward the new row by assuming all rows are equally tall. For
                        // example, if the goods container spans 600 px and has 3 children, f is
                        // 200 and the view scrolls to its top plus 400.
                        int h = goodsRoot.getBottom() - goodsRoot.getTop();
                        int num = goodsRoot.getChildCount();
                        int f = h / num;
                        scrollview1.scrollTo(0, goodsRoot.getTop() + ((num - 1) * f));
                    }
                    // Tapping a row's title opens the delete confirmation in infoDialog(View).
                    item.getTitle().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            infoDialog(v);
                        }
                    });
                    // Renumbers all rows so the new one gets the next number.
                    setGoodsNum();
                }else{
                    Toast.makeText(context, "请先选择客户", Toast.LENGTH_SHORT).show();
                }
            }
        });

        SharedPreferences sp = context.getSharedPreferences("com.lianxiang.login", 0);
        System.out.println(sp.getString("accounttype", "0"));
        // An accounttype of "0", which is also the value when nothing is stored, fills the
        // customer from the stored username and custid. It then adds one goods row and requests
        // the salespeople and details for that customer without opening the customer picker.
        if ("0".equals(sp.getString("accounttype","0"))) {
            cust_name = sp.getString("username", "");
            custname.setText(cust_name);
            cust_id = sp.getString("custid","");

            setGoodsNum();
            Order_Item_Goods item = new Order_Item_Goods(context,cust_id);
            goodsRoot.addView(item);
            item.getTitle().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    infoDialog(v);
                }
            });

            RequestParams params_saler = new RequestParams();
            params_saler.put("action", "getPrincipalByCust");
            // The customer id is placed inside a quoted JSON string here, while getCustInfo places
            // it unquoted.
            params_saler.put("params", "{\"custidEQ\":\"" + cust_id + "\"}");
            getSpinnerData("account", params_saler, TYPE_SALER);
            getCustInfo(cust_id);
        }

        custname.setHint("请选择客户名称");
        note.setHelperText("请输入");
        // Runs for every account type, so the payment, invoice and logistics lists load whether or
        // not a customer is pre-filled.
        getTypeInfo();
    }

    /**
     * Posts a getCustInfo request and uses the last object in the returned array. It fills the
     * credit line, the payment type and the receiver fields. It chains getExpressInfo only when
     * logisticsid is non-empty, so an empty id leaves the logistics fields untouched. An empty
     * array changes nothing. A missing key throws JSONException and shows a snackbar, and the
     * fields set before that key keep their new values.
     */
    public void getCustInfo(final String id) {
        final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
        RequestParams params = new RequestParams();
        params.put("action", "getCustInfo");
        params.put("params", "{\"id\":" + id + "}");

        BaseNet mBaseNet = new BaseNet(context);
        mBaseNet.post(Config.getrootpath() + "order", params, new BaseNet.ResultListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                pb.dismiss();
                String infos = Tools.formatString(new String(responseBody));
                try {
                    JSONArray info = new JSONArray(infos);
                    if (info.length() > 0) {
                        JSONObject objects = info.getJSONObject(info.length() - 1);
                        creditline.setText(objects.getString("creditline"));
                        // The matching payment type id and name are taken from the loaded type
                        // list by name.
                        paidtype.setText(objects.getString("paidtype"));
                        // The name match only finds an entry if the payment-type list has already
                        // arrived. If it has not, paidtype_id and paidtype_name keep their
                        // previous values, and a later list reply overwrites the field with the
                        // list's first entry.
                        for (HashMap<String, String> type : paidtype_data) {
                            if (objects.getString("paidtype").equals(type.get("name"))) {
                                paidtype_id = type.get("id");
                                paidtype_name = type.get("name");
                            }
                        }
                        receiver.setText(objects.getString("receiver"));
                        receiveaddr.setText(objects.getString("receiveaddr"));
                        receivertel.setText(objects.getString("receivertel"));
                        if(!"".equals(objects.getString("logisticsid"))){
                            getExpressInfo(objects.getString("logisticsid"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    SnackBar mSna = new SnackBar(getActivity(), "解析错误.请稍后再试", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    mSna.show();
                }
            }

            @Override
            public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pb.dismiss();
            }
        });
    }

    /**
     * Numbers the rows from 1 in child order. For example, after the second of three rows is
     * removed, the remaining two become 1 and 2.
     */
    private void setGoodsNum() {
        if (goodsRoot.getChildCount() > 0) {
            for (int i = 0;i < goodsRoot.getChildCount();i++) {
                Order_Item_Goods vv = (Order_Item_Goods)goodsRoot.getChildAt(i);
                vv.setTitle_num(i+1);
            }
        }
    }

    /**
     * Starts three independent requests, each with its own progress dialog. Their replies can
     * arrive in any order, and each fills only its own list.
     */
    public void getTypeInfo() {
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
     * Posts getLogisInfo for one carrier id and reads the first object of the reply. It fills the
     * contact, cell and telephone fields and sets logname_id and logname_name from the reply. The
     * field therefore shows the bare carrier name, without the cell number that the list entries
     * carry.
     */
    public void getExpressInfo(final String id) {
        final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
        RequestParams params = new RequestParams();
        params.put("action", "getLogisInfo");
        params.put("table", "wlxx");
        // The id is inserted unquoted into the JSON filter, exactly as the caller passes it.
        params.put("params", "{\"idEQ\":" + id + "}");

        BaseNet mBaseNet = new BaseNet(context);
        mBaseNet.post(Config.getrootpath() + "customer", params, new BaseNet.ResultListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                pb.dismiss();
                String infos = Tools.formatString(new String(responseBody));
                try {
                    JSONArray info = new JSONArray(infos);
                    if (info.length() > 0) {
                        JSONObject objects = info.getJSONObject(0);
                        loglinker.setText(objects.getString("linker"));
                        logcall.setText(objects.getString("linkercell"));
                        logtel.setText(objects.getString("linkertel"));

                        logname_id = objects.getString("id");logname_name = objects.getString("logname");
                        logisticsname.setText(logname_name);
                    }
                } catch (JSONException e) {
                    SnackBar mSna = new SnackBar(getActivity(), "解析错误.请稍后再试", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    mSna.show();
                }
            }

            @Override
            public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pb.dismiss();
            }
        });
    }

    /**
     * Posts to the root path plus the servlet name and turns the returned JSON array into id/name
     * maps. It then stores them in the list chosen by flag. For salespeople, payment types and
     * invoice types, the first entry also becomes the current selection and is shown in the field.
     * The logistics list is only stored, with nothing preselected. An empty array leaves both the
     * list and the selection as they were. A network failure only dismisses the progress dialog.
     */
    public void getSpinnerData(String servlet, RequestParams params,
                               final int flag) {
        final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
        BaseNet mBaseNet = new BaseNet(context);
        mBaseNet.post(Config.getrootpath()  + servlet, params, new BaseNet.ResultListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                pb.dismiss();
                String infos = Tools.formatString(new String(responseBody));
                try {
                    JSONArray info = new JSONArray(infos);
                    if (info.length() > 0) {
                        ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
                        for (int i = 0; i < info.length(); i++) {
                            JSONObject objects = info.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            // Logistics entries combine name and cell number for display. For
                            // example, "logname" "A" and "linkercell" "123" become "A\n123".
                            if(flag == TYPE_LOGNAME) {
                                map.put("id", objects.getString("id"));
                                map.put("name", objects.getString("logname")+"\n"+objects.getString("linkercell"));
                                sp_data.add(map);
                            }else{
                                map.put("id", objects.getString("id"));
                                map.put("name", objects.getString("name"));
                                sp_data.add(map);
                            }
                        }

                        switch (flag) {
                            case TYPE_SALER:
                                saler_data = sp_data;
                                // Index 0 exists here, because this block runs only when the array
                                // is non-empty.
                                saler_id = saler_data.get(0).get("id"); saler_name = saler_data.get(0).get("name");
                                saler.setText(saler_name);
                                break;
                            case TYPE_PAIDTYPE:
                                paidtype_data = sp_data;
                                paidtype_id = paidtype_data.get(0).get("id"); paidtype_name = paidtype_data.get(0).get("name");
                                paidtype.setText(paidtype_name);
                                break;
                            case TYPE_INVOICETYPE:
                                invoicetype_data = sp_data;
                                invoicetype_id = invoicetype_data.get(0).get("id"); invoicetype_name = invoicetype_data.get(0).get("name");
                                invoicetype.setText(invoicetype_name);
                                break;
                            case TYPE_LOGNAME:
                                logname_data = sp_data;
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    SnackBar mSna = new SnackBar(getActivity(), "解析错误.请稍后再试", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    mSna.show();
                }
            }

            @Override
            public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pb.dismiss();
            }
        });
    }

    /**
     * Shows a single-button message. With isCloseWindow true, pressing OK first posts "refresh1"
     * on the default EventBus, then resets the form through successInput, then switches the host's
     * page. Only the successful-save path passes true.
     */
    private void infoDialog(String info, final boolean isCloseWindow) {
        alert = null;
        alert = new MaterialDialog(context)
                .setTitle("提示")
                .setMessage(info)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                        if (isCloseWindow) {
                            EventBus.getDefault().post(
                                    "refresh1");
                            successInput();
                            context.setCurrentItem();
                        }
                    }
                }).setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Clears the visible customer, salesperson, logistics, receiver and note fields and replaces
     * every goods row with one fresh row. cust_id and the stored ids are left unchanged, so the
     * fresh row is built for the same customer. Because the customer text is now empty, the next
     * save is refused until a customer is chosen again.
     */
    protected void successInput() {
        custname.setText("");
        creditline.setText("");
        saler.setText("");
        logisticsname.setText("");
        receiver.setText("");
        receivertel.setText("");
        receiveaddr.setText("");
        note.setText("");
        goodsRoot.removeAllViews();
        if(cust_id!=null&&cust_id!="") {
            Order_Item_Goods item = new Order_Item_Goods(context,cust_id);
            goodsRoot.addView(item);
            // Uses the same equal-height scroll estimate as the add button.
            if (goodsRoot.getChildCount() > 0) {
                Order_Item_Goods items = (Order_Item_Goods) goodsRoot.getChildAt(goodsRoot.getChildCount());
                int h = goodsRoot.getBottom() - goodsRoot.getTop();
                int num = goodsRoot.getChildCount();
                int f = h / num;
                scrollview1.scrollTo(0, goodsRoot.getTop() + ((num - 1) * f));
            }
            item.getTitle().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    infoDialog(v);
                }
            });
            setGoodsNum();
        }else{
            Toast.makeText(context, "请先选择客户", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks whether to delete a goods row; item is the title view the user tapped. Confirming
     * removes the row that contains it and renumbers the rest. Cancelling only closes the dialog.
     */
    public void infoDialog(final View item) {
        alert = null;
        alert = new MaterialDialog(context)
                .setTitle("提示")
                .setMessage("确定删除此条?")
                .setNegativeButton("取消",new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                    }
                })
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                        // the clicked title sits four levels below its goods item
                        Order_Item_Goods temp2 = (Order_Item_Goods)item.getParent().getParent().getParent().getParent();
                        goodsRoot.removeView(temp2);
                        setGoodsNum();
                    }
                })
                .setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Shows typeData in a list dialog and applies the tapped entry to the selection fields of
     * sp_type. The dialog title set at construction is replaced only for salespeople and payment
     * types, so the invoice and logistics pickers keep it.
     */
    private void typeDialog(final ArrayList<HashMap<String, String>> typeData,
                            final int sp_type) {
        listView = null;
        alert = null;
        listView = new ListView(context);
        listView.setVerticalScrollBarEnabled(false);
        typeAdapter = new SimpleAdapter(
                context,
                typeData,
                R.layout.spinner_item_byname,
                new String[]{"name"},
                new int[]{R.id.spinner_itemname});
        listView.setAdapter(typeAdapter);
        alert = new MaterialDialog(context)
                .setTitle("物流").setContentView(listView).setCanceledOnTouchOutside(false);

        switch (sp_type) {
            case TYPE_SALER:
                alert.setTitle("业务员");
                break;
            case TYPE_PAIDTYPE:
                alert.setTitle("支付方式");
                break;
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                alert.dismiss();
                switch (sp_type) {
                    case TYPE_SALER:
                        saler_id = typeData.get(position).get("id"); saler_name = typeData.get(position).get("name");
                        saler.setText(saler_name);
                        break;
                    case TYPE_PAIDTYPE:
                        paidtype_id = typeData.get(position).get("id"); paidtype_name = typeData.get(position).get("name");
                        paidtype.setText(paidtype_name);
                        break;
                    case TYPE_INVOICETYPE:
                        invoicetype_id = typeData.get(position).get("id"); invoicetype_name = typeData.get(position).get("name");
                        invoicetype.setText(invoicetype_name);
                        break;
                    // Picking a carrier sets the combined name-and-cell text first. getExpressInfo
                    // then reloads that carrier, which fills its contact fields and replaces the
                    // name with the bare carrier name from the reply.
                    case TYPE_LOGNAME:
                        logname_id = typeData.get(position).get("id"); logname_name = typeData.get(position).get("name");
                        logisticsname.setText(logname_name);
                        getExpressInfo(logname_id);
                        break;
                }

            }
        });

        alert.show();
    }

    /**
     * Asks the user to confirm before posting. The message shows db_ordercount and
     * db_returnordermoney, which getAllInfo has just recomputed for this same info string.
     */
    private void addDialog(final String info) {
        alert = null;
        alert = new MaterialDialog(context)
                .setTitle("提示")
                .setMessage("订单数量 : " + db_ordercount + "\n订单金额 : " + db_returnordermoney + "\n\n确定添加当前订单？")
                .setNegativeButton("取消",new View.OnClickListener() {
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
     * Posts the prepared order JSON as the "data" parameter with action "add" on table "ddxx".
     * Only a formatted reply equal to "true" counts as success. Even then, the success dialog, and
     * with it the form reset and page switch, appears only when Config.usertype is not 1. Any
     * other reply, or a network failure, shows a retry message, and the form is kept.
     */
    public void addInfo(String Info) {
        final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
        RequestParams params = new RequestParams();
        params.put("action", "add");
        params.put("table", "ddxx");
        params.put("SP", "true");
        params.put("data", Info);

        BaseNet mBaseNet = new BaseNet(context);
        mBaseNet.post(Config.getrootpath()  + "order", params, new BaseNet.ResultListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                pb.dismiss();
                String infos = Tools.formatString(new String(responseBody));
                if ("true".equals(infos)) {
                    if(Config.usertype!=1) {
                        infoDialog("添加成功.", true);
                    }
                } else {
                    infoDialog("添加失败,请稍后再试.", false);
                }
            }

            @Override
            public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                pb.dismiss();
                infoDialog("服务器连接失败,请稍后再试.", false);
            }
        });
    }

    /**
     * Builds the whole order as a JSON string and recomputes the three totals. It sums maincount,
     * totalmoney and saledmoney over all rows, treating an empty string as 0. For example, rows
     * with maincount "2" and "" give an order count of 2.0. If any row's getAllInfo returns null,
     * this method returns null at once and the totals hold only the rows summed so far.
     */
    public String getAllInfo() {
        db_ordercount = 0.0;
        db_ordermoney = 0.0;
        db_returnordermoney = 0.0;
        JSONObject obj = new JSONObject();
        ArrayList<String> ddmsList = new ArrayList<String>();
        for(int i = 0;i < goodsRoot.getChildCount();i++) {
            Order_Item_Goods vv = (Order_Item_Goods)goodsRoot.getChildAt(i);
            JSONObject objs = vv.getAllInfo();
            if(objs==null){
                return null;
            }else {
                try {
                    // A row without one of these keys only prints the JSONException. The row is
                    // still added to the detail list, and its later amounts in this block are not
                    // counted.
                    db_ordercount = db_ordercount + Double.parseDouble("".equals(objs.getString("maincount"))?"0":objs.getString("maincount"));
                    db_ordermoney = db_ordermoney + Double.parseDouble("".equals(objs.getString("totalmoney"))?"0":objs.getString("totalmoney"));
                    db_returnordermoney = db_returnordermoney + Double.parseDouble("".equals(objs.getString("saledmoney"))?"0":objs.getString("saledmoney"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ddmsList.add(objs.toString());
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
            // The invoice type is sent as its id under the key "invoicetype". The payment type is
            // sent both as id and name.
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
            // The detail list is the list's toString of each row's JSON text, passed through
            // Tools.formatString.
            obj.put("ddmxList", Tools.formatString(ddmsList.toString()));
            // "1" when the first collection option is checked, otherwise "0". This matches the
            // amount the radio listener shows or resets.
            obj.put("daidai", daidai1.isChecked() ? "1" : "0");
            obj.put("daishoumoney", daishoumoney.getText().toString());
            obj.put("addType", "1");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return Tools.formatString(obj.toString());
    }


    /**
     * Shared click handler for the save menu and the picker fields. It tells them apart by view id
     * and holds no state, so one instance per view behaves the same as a single shared one.
     */
    class BtnListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.menu_add:
                    // Checks run in this order: customer text, at least one goods row, complete
                    // row data, receiver phone, receiver address, logistics. getAllInfo runs
                    // before the phone and address checks, so it updates the totals even when
                    // saving is then refused.
                    if(TextUtils.isEmpty(custname.getText())){
                        infoDialog("客户为空,请先选择后保存.", false);
                    }else if(goodsRoot.getChildCount()==0){
                        infoDialog("产品为空,请先添加后保存.", false);
                    }else{
                        String addInfo = getAllInfo();
                        if (addInfo == null) {
                            infoDialog("您还有未填的信息.请检查后上传.",false);
                        } else if (TextUtils.isEmpty(receivertel.getText())) {
                            infoDialog("收货电话不可为空.",false);
                        } else if (TextUtils.isEmpty(receiveaddr.getText())) {
                            infoDialog("收货地址不可为空.",false);
                        } else if (TextUtils.isEmpty(logisticsname.getText())) {
                            infoDialog("物流不可为空.",false);
                        } else {
                            addDialog(addInfo);
                        }
                    }
                    break;
                case R.id.tv_item_saler:
                    typeDialog(saler_data, TYPE_SALER);
                    break;
                case R.id.tv_item_custname:
                    // Choosing a customer clears the salesperson before requesting the new list.
                    // If that reply is empty or fails, no salesperson from the previous customer
                    // remains selected. The customer details are requested after that, in parallel
                    // with the salesperson list.
                    new Cust_Dialog(context, new Cust_Dialog.onItemSelectListener() {
                        @Override
                        public void onSuccess(String id, String name) {
                           cust_id =id;
                            cust_name = name;
                            custname.setText(name);
                            saler_id = null;
                            saler_name = null;
                            saler_data = new ArrayList<HashMap<String, String>>();
                            saler.setText("");
                            RequestParams params_saler = new RequestParams();
                            params_saler.put("action", "getPrincipalByCust");
                            params_saler.put("params", "{\"custidEQ\":\"" + id + "\"}");
                            getSpinnerData("account", params_saler, TYPE_SALER);
                            getCustInfo(id);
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
                default:
                    break;
            }

        }
    }
}
