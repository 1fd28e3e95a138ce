/*
 * Shows one account row of a customer form, with a salesperson picker and a yes/no "main" picker,
 * each opened as a list dialog when its field is clicked. Built with a JSONObject, it fills both
 * fields from the stored record and disables them. Built without one, it fetches the salesperson
 * list from the server and builds the fixed yes/no list. setChenge reloads the lists and
 * re-enables both fields. Dialog picks write an id and a name into fields that getAllInfo returns
 * as a map tagged with table "khfzr".
 */
package com.cytatia.customer.info;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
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

public class Customer_Item_Account extends LinearLayout {

    /**
     * Type codes shared by the loader and typeDialog; they choose the dialog title, which field a
     * pick updates and which list a download fills.
     */
    public static final int TYPE_NAME = 1;
    public static final int TYPE_ISMAIN = 2;

    private TextView title;

    private TextView_Of_Form name;
    /**
     * Id and display name of the chosen salesperson, set by setInfo or by a dialog pick and read
     * by getAllInfo.
     */
    private String name_id;
    private String name_name;

    private TextView_Of_Form ismain;
    /**
     * Holds "1" or "0" from a pick or the stored record, and stays null when neither has happened,
     * even though init shows 否.
     */
    private String ismain_id;
    private String ismain_name;

    private Context context;
    private SimpleAdapter typeAdapter;
    private ListView listView;
    private MaterialDialog alert;

    /**
     * Stays an empty list until a server reply with at least one entry replaces it, so a click
     * before then opens an empty dialog.
     */
    ArrayList<HashMap<String, String>> name_data; // 业务员

    ArrayList<HashMap<String, String>> other_data; // 是否

    /**
     * 构造函数
     *
     * @param context
     */
    public Customer_Item_Account(Context context) {
        super(context);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.customer_item_account,
                this, true);

        // The choice lists are loaded only on this path; the read-only constructor leaves them
        // empty until setChenge is called.
        init();
        getTypeInfo();
    }

    /**
     * 构造函数
     *
     * @param context
     * @param obj
     */
    public Customer_Item_Account(Context context, JSONObject obj) {
        super(context);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.customer_item_account,
                this, true);

        init();
        setInfo(obj);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A null title means init has not yet bound the child views, so init runs here only in
        // that case and is not repeated after a constructor.
        if (title == null) {
            init();
        }
    }

    private void init() {

        // init replaces both lists, so it must run before getTypeInfo; calling it later would drop
        // the choices already loaded.
        other_data = new ArrayList<>();
        name_data = new ArrayList<>();

        title = (TextView) findViewById(R.id.title);

        name = (TextView_Of_Form) findViewById(R.id.tv_item_name);
        name.setOnClickListener(new btnListener());

        ismain = (TextView_Of_Form) findViewById(R.id.tv_item_ismain);
        ismain.setOnClickListener(new btnListener());
        // Sets the displayed default only; ismain_id is not set here.
        ismain.setText("否");
    }

    private void setInfo(JSONObject obj) {

        try {

            // getString throws JSONException for a missing key, and the catch stops at that key,
            // so later fields keep their init state: editable and showing 否.
            name_id = obj.getString("accountid");
            name_name = obj.getString("account");
            name.setText(name_name);
            name.setEnabled(false);

            ismain_id = obj.getString("ismain");
            // Any value other than "1", for example "0" or "", displays as 否, while the raw value
            // is kept in ismain_id.
            ismain_name = "1".equals(ismain_id) ? "是" : "否";
            ismain.setText(ismain_name);
            ismain.setEnabled(false);



        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches a read-only row to edit mode; the salesperson list arrives asynchronously, so the
     * field is enabled before its choices exist.
     */
    public void setChenge() {


        getTypeInfo();

        name.setEnabled(true);
        ismain.setEnabled(true);

    }

    // 加载选择项
    public void getTypeInfo() {

        // 获取业务员信息
        RequestParams params_class = new RequestParams();
        params_class.put("action", "getPrincipals");
        params_class.put("table", "yhzh");
        // Posts to the root path plus "account"; type 1 (TYPE_NAME) makes the reply land in
        // name_data.
        getSpinnerData("account", params_class, 1);




        // 获取是否信息
        getSpinnerData();
    }
    // 获取是否主要
    public void getSpinnerData() {

        other_data = new ArrayList<HashMap<String, String>>();

        HashMap<String, String> data = new HashMap<String, String>();
        data.put("id", String.valueOf(0));
        data.put("name", "否");

        HashMap<String, String> data2 = new HashMap<String, String>();
        data2.put("id", String.valueOf(1));
        data2.put("name", "是");



        // 是 is added first, so list position 0 maps to id "1" and position 1 maps to id "0".
        other_data.add(data2);
        other_data.add(data);

    }

    /**
     * 获取数据
     */
    public void getSpinnerData(String servlet, RequestParams params,
                               final int type) {

        // 弹框
        final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");

        // The progress dialog is dismissed first in both onSuccess and onFail, so it closes
        // whether the request succeeds or fails.
        new BaseNet(context).post(Config.getrootpath() + servlet, params,
                new BaseNet.ResultListener() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseBody) {

                        pb.dismiss();

                        String body = Tools.formatString(new String(
                                responseBody));

                        try {

                            // Expects an array of objects that each have "id" and "name"; for
                            // example, [{"id":"7","name":"A"}] becomes one map {id=7, name=A}.
                            JSONArray infos = new JSONArray(body);

                            // An empty array leaves the current list unchanged.
                            if (infos.length() > 0) {

                                ArrayList<HashMap<String, String>> sp_data = new ArrayList<>();

                                for (int i = 0; i < infos.length(); i++) {

                                    JSONObject obj = infos.getJSONObject(i);

                                    HashMap<String, String> data = new HashMap<>();
                                    data.put("id", obj.getString("id"));
                                    data.put("name", obj.getString("name"));
                                    sp_data.add(data);
                                }

                                // Only TYPE_NAME stores the result; for any other type the reply
                                // is parsed and then discarded.
                                switch (type) {
                                    case TYPE_NAME: // 业务员
                                        name_data = sp_data;
                                        break;
                                    default:
                                        break;
                                }

                            }


                        } catch (JSONException e) {
                            // A parse error in any entry discards the whole list; context must be
                            // an Activity for this cast.
                            new SnackBar((Activity) context,
                                    "解析错误.请稍后再试" , "确定", new OnClickListener() {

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
     * 选择对话框
     */
    @SuppressWarnings("deprecation")
    private void typeDialog(final ArrayList<HashMap<String, String>> typeData, final int type) {

        // A new ListView, adapter and dialog are built for each click, so listView and alert
        // always refer to the latest dialog.
        listView = null;
        alert = null;

        listView = new ListView(context);
        listView.setVerticalScrollBarEnabled(false);
        typeAdapter = new SimpleAdapter(context,
                typeData, R.layout.spinner_item_byname, new String[]{"name"},
                new int[]{R.id.spinner_itemname});
        listView.setAdapter(typeAdapter);

        // The title 类型 is kept only when type matches neither code.
        alert = new MaterialDialog(context).setTitle("类型")
                .setContentView(listView)
                .setCanceledOnTouchOutside(false);

        switch (type) {

            case TYPE_NAME:
                alert.setTitle("业务员");
                break;

            case TYPE_ISMAIN:
                alert.setTitle("是否主要");
                break;

            default:
                break;
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

                // arg2 is the clicked position in typeData, the same list the adapter shows, so it
                // picks the matching id and name.
                alert.dismiss();
                switch (type) {

                    case TYPE_NAME:

                        name_id = typeData.get(arg2).get("id");
                        name_name = typeData.get(arg2).get("name");
                        name.setText(name_name);
                        break;

                    case TYPE_ISMAIN:

                        ismain_id = typeData.get(arg2).get("id");
                        ismain_name = typeData.get(arg2).get("name");
                        ismain.setText(ismain_name);
                        break;

                    default:
                        break;
                }

            }
        });

        alert.show();
    }

    // 点击事件
    private class btnListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.tv_item_name: // 业务员
                    typeDialog(name_data, TYPE_NAME);
                    break;



                case R.id.tv_item_ismain: // 是否主要
                    typeDialog(other_data, TYPE_ISMAIN);
                    break;


                default:
                    break;
            }
        }

    }

    /**
     * Returns the values as they stand, without checks; accountid and ismain are null if nothing
     * was picked or loaded.
     */
    public HashMap<String, Object> getAllInfo() {

        HashMap<String, Object> obj = new HashMap<>();


        try {
            obj.put("table", "khfzr");
            obj.put("accountid", name_id);
            obj.put("account", name_name);
            obj.put("ismain", ismain_id);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * Gives callers the header TextView bound in init.
     */
    public TextView getTitle() {
        return title;
    }

}
