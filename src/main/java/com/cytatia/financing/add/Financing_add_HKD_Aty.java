/*
 * Screen for entering a repayment (回款) record and sending it to the server. At startup it loads
 * the payment-type list. Picking a customer clears the salesperson and loads that customer's
 * salespeople. Both lists go through getSpinnerData, which parses id/name pairs, stores the list
 * and preselects its first entry; typeDialog lets the user choose another entry. Pressing add
 * validates the form and builds JSON in getAllInfo, asks for confirmation in addDialog, then posts
 * the record in addInfo. A "true" reply ends the screen. The alert field is shared by every
 * dialog, and each new dialog overwrites it.
 */
package com.cytatia.financing.add;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.cytatia.mydialog.Cust_Dialog;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.DatePicker2;
import com.cytatia.tools.Tools;
import com.renvara.BaseActivity;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.edittext.MaterialEditText;
import com.yh.materialdesign.widgets.SnackBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回款录入
 */
public class Financing_add_HKD_Aty extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.financing_hkd_add_main);
        // Must follow setContentView, because init looks up views that only exist once the layout
        // is set.
        init();
    }

    public void init() {
        // Starting with empty lists means opening a picker before any response arrives shows an
        // empty list instead of failing on null data.
        paidtype_data = new ArrayList<HashMap<String, String>>();
        saler_data = new ArrayList<HashMap<String, String>>();
        menu_return = (ImageView) findViewById(R.id.menu_return);
        // Each view gets its own BtnListener, and the listener dispatches on the clicked view's
        // id.
        menu_return.setOnClickListener(new BtnListener());
        menu_add = (TextView) findViewById(R.id.menu_add);
        menu_add.setOnClickListener(new BtnListener());

        custname = (TextView) findViewById(R.id.tv_item_custname);
        custname.setOnClickListener(new BtnListener());
        saler = (TextView) findViewById(R.id.tv_item_saler);
        saler.setOnClickListener(new BtnListener());
        paidtype = (TextView) findViewById(R.id.tv_item_paidtype);
        paidtype.setOnClickListener(new BtnListener());

        returnmoney = (MaterialEditText) findViewById(R.id.tv_item_returnmoney);
        returntime = (DatePicker2) findViewById(R.id.tv_item_returntime);
        billno = (MaterialEditText) findViewById(R.id.tv_item_billno);
        note = (MaterialEditText) findViewById(R.id.tv_item_note);
        // Only payment types are fetched here; the salesperson list depends on the customer and is
        // fetched after one is chosen.
        getTypeInfo();
    }

    /**
     * 获取信息
     */
    public void getTypeInfo() {
        // Requests the payment-type options; the result is routed by TYPE_PAIDTYPE into
        // paidtype_data.
        RequestParams params_paidtype = new RequestParams();
        params_paidtype.put("action", "getSelectType");
        params_paidtype.put("table", "base");
        params_paidtype.put("type", "seal");
        getSpinnerData("sysbase", params_paidtype, TYPE_PAIDTYPE);
    }

    /**
     * The flag decides which list and id/name/label fields receive the parsed result. The modal
     * progress dialog is dismissed in both callbacks.
     */
    public void getSpinnerData(String servlet, RequestParams params, final int flag) {
        final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
        //创建请求类
        BaseNet baseNet = new BaseNet(this);
        //发送请求
        baseNet.post(Config.getrootpath() + servlet, params, new BaseNet.ResultListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                pb.dismiss();
                String body = Tools.formatString(new String(responseBody));
                try {
                    // The reply must be a JSON array of objects, each with string "id" and "name".
                    // If any entry lacks either key, a JSONException jumps to the snackbar before
                    // the switch runs, so no list is replaced.
                    JSONArray infos = new JSONArray(body);
                    // An empty array changes nothing, so the previous list and selection stay.
                    if (infos.length() > 0) {
                        ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
                        for (int i = 0; i < infos.length(); i++) {
                            JSONObject obj = infos.getJSONObject(i);
                            HashMap<String, String> data = new HashMap<String, String>();
                            //获取属性
                            data.put("id", obj.getString("id"));
                            data.put("name", obj.getString("name"));
                            sp_data.add(data);
                        }
                        // A flag other than the two constants parses the data and then discards
                        // it.
                        switch (flag) {
                            case TYPE_SALER:
                                saler_data = sp_data;
                                // Only the first entry is preselected, and this runs only when the
                                // array is non-empty; an empty array leaves the saler id, name and
                                // label as they were cleared when the customer was picked.
                                saler_id = saler_data.get(0).get("id");
                                saler_name = saler_data.get(0).get("name");
                                saler.setText(saler_name);
                                break;
                            case TYPE_PAIDTYPE:
                                paidtype_data = sp_data;
                                // Preselecting the first payment type gives the record a paidtype
                                // id even if the user never opens the picker.
                                paidtype_id = paidtype_data.get(0).get("id");
                                paidtype_name = paidtype_data.get(0).get("name");
                                paidtype.setText(paidtype_name);
                                break;
                        }
                    }

                } catch (JSONException e) {
                    // The snackbar's button handler is empty.
                    new SnackBar(Financing_add_HKD_Aty.this, "解析错误.请稍后再试", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
            }

            @Override
            public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request only closes the progress dialog; no message is shown and the
                // lists stay unchanged.
                pb.dismiss();
            }
        });
    }

    /**
     * The same two flags select the target fields in both getSpinnerData and typeDialog.
     */
    public static final int TYPE_SALER = 0x0001;
    public static final int TYPE_PAIDTYPE = 0x0002;
    private String saler_name;

    /**
     * 选择类型弹出框
     *
     * @param typeData 类型组
     * @param sp_type  下拉类型
     */
    private void typeDialog(final ArrayList<HashMap<String, String>> typeData, final int sp_type) {
        // A new ListView, adapter and dialog are built on every call; the alert field is
        // overwritten and later reused by addDialog and infoDialog.
        listView = null;
        alert = null;
        listView = new ListView(this);
        listView.setVerticalScrollBarEnabled(false);
        //配置适配器 
        typeAdapter = new SimpleAdapter(this,
                typeData,//数据源 
                R.layout.spinner_item_byname,//显示布局
                new String[]{"name"}, new int[]{R.id.spinner_itemname});
        listView.setAdapter(typeAdapter);
        //弹框 
        alert = new MaterialDialog(this).setTitle("类型").setContentView(listView).setCanceledOnTouchOutside(false);
        switch (sp_type) {
            case TYPE_SALER:
                alert.setTitle("业务员");
                break;
            case TYPE_PAIDTYPE:
                alert.setTitle("支付方式");
                break;
        }
        //内容点击事件 
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                //收起窗口 
                alert.dismiss();
                switch (sp_type) {
                    case TYPE_SALER:
                        // arg2 is the clicked row's position. It indexes typeData directly because
                        // the adapter was built from that same list.
                        saler_id = typeData.get(arg2).get("id");
                        saler_name = typeData.get(arg2).get("name");
                        saler.setText(saler_name);
                        break;
                    case TYPE_PAIDTYPE:
                        paidtype_id = typeData.get(arg2).get("id");
                        paidtype_name = typeData.get(arg2).get("name");
                        paidtype.setText(paidtype_name);
                        break;
                }
            }
        });
        //弹出选择窗 
        alert.show();
    }

    /**
     * 获取全部信息
     */
    public String getAllInfo() {
        // Returns null when validation fails, and the caller treats null as incomplete input. Only
        // the customer and the amount are checked. With org.json, putting a null value removes the
        // key, so a missing salesperson or payment type leaves its keys out.
        String jsonStr = null;
        if (TextUtils.isEmpty(custname.getText())) {
            // This path shows a toast, and the caller then also shows an info dialog because the
            // result is null.
            Toast.makeText(this, "客户请先选择客户", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(returnmoney.getText())) {
            returnmoney.setError("不可为空");
        } else {
            JSONObject obj = new JSONObject();
            try {
                obj.put("table", "hkd");
                obj.put("salerid", saler_id);
                obj.put("saler", saler_name);
                obj.put("custid", cust_id);
                obj.put("custname", cust_name);
                obj.put("paidtypeid", paidtype_id);
                obj.put("paidtypename", paidtype_name);
                obj.put("returnmoney", returnmoney.getText().toString());
                obj.put("billno", billno.getText().toString());
                obj.put("returntime", returntime.getText().toString());
                obj.put("note", note.getText().toString());

            } catch (JSONException e) {
                // If put throws, the object built so far is still serialized below.
                e.printStackTrace();
            }
            jsonStr = obj.toString();
        }
        return jsonStr;
    }


    //添加回款信息
    public void addInfo(String jsonStr) {
        // Sends the built JSON as the "data" parameter to the financing servlet.
        final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
        RequestParams params = new RequestParams();
        params.put("action", "add");
        params.put("table", "hkd");
        params.put("SP", "true");
        params.put("data", jsonStr);

        //创建请求类
        BaseNet baseNet = new BaseNet(this);
        baseNet.post(Config.getrootpath() + "financing", params, new BaseNet.ResultListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                pb.dismiss();
                String body = Tools.formatString(new String(responseBody));
                // Only a body equal to "true" counts as success; any other reply is reported as
                // failure.
                if ("true".equals(body)) {
                    // Passing true makes the OK button finish the activity. The failure dialogs
                    // pass false, so the form stays filled for a retry.
                    infoDialog("添加成功.", true);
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

    //添加信息窗口
    private void addDialog(final String jsonStr) {
        alert = null;
        // jsonStr was captured when add was pressed, so fields edited while this dialog is open
        // are not sent. Only the positive button calls addInfo.
        alert = new MaterialDialog(this).setTitle("提示").setMessage("确定添加当前回款？").setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        }).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                addInfo(jsonStr);
            }
        }).setCanceledOnTouchOutside(false);
        alert.show();
    }

    //提示信息窗口
    private void infoDialog(String info, final boolean isCloseWindow) {
        alert = null;
        alert = new MaterialDialog(this).setTitle("提示").setMessage(info).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                // The activity closes only after the user confirms the message, not when the
                // dialog first appears.
                if (isCloseWindow) {
                    finish();
                }
            }
        }).setCanceledOnTouchOutside(false);
        alert.show();
    }


    //自定义监听
    class BtnListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.menu_return:
                    finish();
                    break;
                case R.id.menu_add:
                    String visitInfo = getAllInfo();
                    if (visitInfo == null) {
                        infoDialog("您还有未填的信息.请检查后上传", false);
                    } else {
                        addDialog(visitInfo);
                    }
                    break;

                case R.id.tv_item_saler:
                    // The salesperson picker stays blocked until a customer is chosen, because its
                    // list comes from the customer lookup.
                    if (cust_id != null) {
                        typeDialog(saler_data, TYPE_SALER);
                    } else {
                        Toast.makeText(Financing_add_HKD_Aty.this, "请先选择客户", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.tv_item_custname:
                    new Cust_Dialog(Financing_add_HKD_Aty.this, new Cust_Dialog.onItemSelectListener() {

                        @Override
                        public void onSuccess(String id, String name) {
                            cust_id = id;
                            cust_name = name;
                            custname.setText(name);
                            // Clearing the old customer's salesperson first means that if the new
                            // lookup fails or returns nothing, a stale salesperson is not
                            // submitted with the new customer.
                            saler_id = null;
                            saler_name = null;
                            saler.setText("");
                            saler_data = new ArrayList<HashMap<String, String>>();
                            //获取业务员
                            RequestParams params_saler = new RequestParams();
                            params_saler.put("action", "getPrincipalByCust");
                            // The filter is a JSON string with the customer id inserted, e.g. id
                            // 12 gives {"custidEQ":"12"}.
                            params_saler.put("params", "{\"custidEQ\":\"" + id + "\"}");
                            getSpinnerData("account", params_saler, TYPE_SALER);
                        }

                        @Override
                        public void onFail(String result) {

                        }
                    });
                    break;
                case R.id.tv_item_paidtype:
                    // Payment types can be picked without a customer because they were loaded at
                    // startup.
                    typeDialog(paidtype_data, TYPE_PAIDTYPE);
                    break;
            }
        }
    }

    private ImageView menu_return;
    private TextView menu_add;
    private ListView listView;
    /**
     * A single field holds whichever dialog was created last, and its click handlers dismiss it
     * through this field.
     */
    private MaterialDialog alert;

    private SimpleAdapter typeAdapter;
    private TextView custname;
    private TextView saler;
    private TextView paidtype;

    private MaterialEditText returnmoney;
    private DatePicker2 returntime;
    private MaterialEditText billno;
    private MaterialEditText note;
    /**
     * Stays null until a customer is chosen; the salesperson click handler uses it as its gate.
     */
    private String cust_id;
    private String cust_name;
    private String paidtype_id;
    private String saler_id;
    private String paidtype_name;
    /**
     * Both lists are replaced wholesale on each successful fetch, never appended to.
     */
    ArrayList<HashMap<String, String>> paidtype_data;
    ArrayList<HashMap<String, String>> saler_data;

}
