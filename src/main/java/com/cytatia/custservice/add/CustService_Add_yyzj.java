/*
 * A form for adding one "yyzj" record. The installer name and id are prefilled from the stored
 * login preferences, and a search dialog can replace them. Picking a customer stores cust_id and
 * calls getTel, which posts to the custService endpoint and fills the contact, phone and address
 * fields from the first element of the reply. The add button runs getAllInfo to validate and build
 * a JSON string, addDialog asks for confirmation, and uploadInfo posts the string with action
 * "add". The dialogs from addDialog and infoDialog share the alert field, so only the latest one
 * is reachable through it.
 */
package com.cytatia.custservice.add;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cytatia.mydialog.Cust_Dialog;
import com.cytatia.mydialog.Search_Saler_Dialog;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.DatePicker2;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.edittext.MaterialEditText;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustService_Add_yyzj extends Activity {

    @ViewInject(R.id.salername)
    private TextView salername;
    /**
     * Id sent as "salerid". It starts as the stored login id ("" if none is stored) and is
     * replaced when a salesperson is picked.
     */
    private String salername_id;
    @ViewInject(R.id.custname)
    private TextView custname;
    /**
     * Stays null until a customer is picked. getAllInfo checks only the visible name, and
     * org.json's put with a null value leaves the "custid" key out.
     */
    private String cust_id;
    @ViewInject(R.id.reportdate)
    private DatePicker2 reportdate;
    @ViewInject(R.id.installdate)
    private DatePicker2 installdate;
    @ViewInject(R.id.linker)
    private MaterialEditText linker;
    @ViewInject(R.id.linkertel)
    private MaterialEditText linkertel;
    @ViewInject(R.id.address)
    private MaterialEditText address;
    @ViewInject(R.id.note)
    private MaterialEditText note;
    /**
     * The dialog shown most recently. Button handlers dismiss whatever this refers to when they
     * are clicked.
     */
    private MaterialDialog alert ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custservice_add_yyzj);
        // Must run after setContentView so the @ViewInject fields resolve before init uses them.
        ViewUtils.inject(this);
        init();

    }

    private void init() {
		// Missing keys give "", so a user with no stored name sees an empty installer field and
		// getAllInfo rejects it until one is picked.
		SharedPreferences sp = getSharedPreferences("com.lianxiang.login",
				Context.MODE_PRIVATE);
        salername.setText(sp.getString("username", ""));
        salername_id = sp.getString("id", "");

        custname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Cust_Dialog(CustService_Add_yyzj.this, new Cust_Dialog.onItemSelectListener() {
                    @Override
                    public void onSuccess(String cust_id, String cust_name) {
                        custname.setText(cust_name);
                        CustService_Add_yyzj.this.cust_id = cust_id;
                        // The action is not "getAccountTelNo", so the request carries {"custid":
                        // id} and the reply fills linker, phone and address.
                        getTel("getLinkerAndAddress", "yyzj", cust_id);
                    }

                    @Override
                    public void onFail(String result) {
                    }
                });
            }
        });
        salername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback parameters are named cust_id and cust_name, but here they carry the
                // chosen salesperson's id and name.
                new Search_Saler_Dialog(CustService_Add_yyzj.this, new Search_Saler_Dialog.onItemSelectListener() {
                    @Override
                    public void onSuccess(String cust_id, String cust_name) {
                        salername.setText(cust_name);
                        salername_id = cust_id;
                    }

                    @Override
                    public void onFail(String result) {
                    }
                });
            }
        });

        findViewById(R.id.menu_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null result means validation failed and an error dialog is already showing, so
                // nothing is confirmed or sent.
                if (getAllInfo() != null) {
                    addDialog(getAllInfo());
                }
            }
        });
    }

    /**
     * @return 获取输入数据
     */
    public String getAllInfo() {
		// Stays null on every failure path; only a successfully built object assigns it.
		String s = null;
        // Only the two name fields are required. Dates, contact, phone, address and note may go
        // out as empty strings.
        if (TextUtils.isEmpty(salername.getText())) {
            infoDialog("装机人员不可为空", false);
            return s;
        } else if (TextUtils.isEmpty(custname.getText())) {
            infoDialog("客户名称不可为空", false);
            return s;
        } else {
			JSONObject info = new JSONObject();
			try {
                info.put("table", "yyzj");
                info.put("salerid", salername_id);
                info.put("salername", salername.getText().toString());
                info.put("custname", custname.getText().toString());
                info.put("custid", cust_id);
                info.put("reportdate", reportdate.getText().toString());
                info.put("installdate", installdate.getText().toString());
                info.put("linker", linker.getText().toString());
                info.put("linkertel", linkertel.getText().toString());
                info.put("address", address.getText().toString());
                info.put("note", note.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
                infoDialog("拼装错误", false);
				return s;
            }
			// The returned string is what addDialog passes to uploadInfo as the "data" parameter.
			s = Tools.formatString(info.toString());
		}
		return s;
    }

    /**
     * 通过id获取联系人和联系电话
     */
    public void getTel(final String action, String table, String id) {
        // Shown before the request and dismissed in both callbacks, so it closes whether the
        // request succeeds or fails.
        final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
        RequestParams params = new RequestParams();
        params.add("action", action);
        params.add("table", table);
        // The id is spliced into JSON text. For example, getTel("getLinkerAndAddress", "yyzj",
        // "42") sends params {"custid":"42"}, while "getAccountTelNo" would send
        // {"accountid":"42"}.
        if ("getAccountTelNo".equals(action)) {
            params.add("params", "{\"accountid\":\"" + id + "\"}");
        } else
            params.add("params", "{\"custid\":\"" + id + "\"}");

        BaseNet bn_get = new BaseNet(this);
		bn_get.post(Config.getrootpath() + "custService", params,
                new BaseNet.ResultListener() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseBody) {
                        pb.dismiss();
                        JSONArray jsonArray;
                        try {
                            jsonArray = new JSONArray(responseBody);
                            // An empty array leaves the fields unchanged, and any elements after
                            // the first are ignored.
                            if (jsonArray.length() > 0) {
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                // For "getAccountTelNo" the reply is parsed but no field is set.
                                if (!"getAccountTelNo".equals(action)) {
                                    // getString throws if a key is missing, and fields already set
                                    // keep their new values. If "telno" is absent, linker is
                                    // updated but phone and address are not.
                                    linker.setText(jsonObject.getString("linker"));
                                    linkertel.setText(jsonObject.getString("telno"));
                                    address.setText(jsonObject.getString("address"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int statusCode, Header[] headers,
                                       byte[] responseBody, Throwable error) {
                        // A failed lookup only closes the progress dialog; the fields and the user
                        // get no message.
                        pb.dismiss();
                    }
                });

    }

    /**
     * 上传
     */
    public void uploadInfo(String data) {
        final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
        RequestParams params = new RequestParams();
        params.put("action", "add");
        params.put("table", "yyzj");
        params
                .put(
                        "data",
						data);
        BaseNet bn_get = new BaseNet(this);
		bn_get.post(Config.getrootpath() + "custService", params,
                new BaseNet.ResultListener() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseBody) {
                        pb.dismiss();
                        // The reply after Tools.formatString decides the outcome: exactly "true"
                        // means added, "false" means refused, and any other text is shown as it
                        // is.
                        String body = Tools.formatString(new String(responseBody));
						if ("true".equals(body)) {
                            // Passing true makes the OK button finish the activity after a
                            // successful add.
                            infoDialog("添加成功.", true);
                        } else if ("false".equals(body)) {
                            infoDialog("添加失败,请稍后再试.", false);
                        } else {
                            infoDialog(body, false);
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

    private void addDialog(final String reportInfo) {
        alert = null;
        alert = new MaterialDialog(this)
                .setTitle("提示")
                .setMessage("确定上报？")
                .setNegativeButton("取消",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alert.dismiss();
                            }
                        })
                .setPositiveButton("确定",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alert.dismiss();
                                // The confirm dialog is dismissed before uploading, so alert can
                                // then be reused by the result dialog that infoDialog opens.
                                uploadInfo(reportInfo);
                            }
                        })
                .setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * With isCloseWindow true, OK also finishes the activity; with false, the form stays open for
     * correction.
     */
    private void infoDialog(String info, final boolean isCloseWindow) {
        alert = null;
        alert = new MaterialDialog(this)
                .setTitle("提示")
                .setMessage(info)
                .setPositiveButton("确定",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alert.dismiss();
                                if (isCloseWindow)
                                    finish();
                            }
                        }).setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Only the return menu id is handled; any other view id is ignored.
     */
    public void btnListener(View v) {
        switch (v.getId()) {
            case R.id.menu_return:
                finish();
                break;
        }
    }


}
