/*
 * Shows one customer record in a form, first read-only and then editable, and collects the edited
 * values into a map for saving. The record comes either from the constructor or from the host
 * activity's intent extra "info". init binds the views and setAllInfo fills and locks them.
 * setChenge unlocks them and starts network loads for the picker lists; getSpinnerData parses each
 * JSON reply into id/name maps and chains province to city to county. Tapping a picker field opens
 * typeDialog, which writes the chosen id and name into the fields that getAllInfo later reads.
 */
package com.cytatia.customer.info;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;

import com.cytatia.customer.Customer_Model_Info;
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
 * Holds two kinds of state: widget references, and for each picker a cached id/name pair that
 * pickers write and getAllInfo reads.
 */
public class Customer_TabMain_Info extends Fragment {

    /**
     * Set by the two-argument constructor or, when absent, taken from the host activity in
     * onCreateView.
     */
    private Context context;
    private Customer_Model_Info custinfo;

    private EditText_Of_Form name, receivercell, helpno, address, receivername, note;
    /**
     * These are the tap-to-pick fields; their text shows a picked name while the matching id lives
     * in a String field below.
     */
    private TextView_Of_Form cust_class, tracelevel, province, city, county, latitudeafter, longitudeafter;
    private RadioButton isformal1, isformal2;
    /**
     * Each pair stores the id that getAllInfo sends and the name shown to the user; both start
     * from the record in setAllInfo.
     */
    private String class_id, class_name, tracelevel_id, tracelevel_name, type_id, type_name, isteamwork_id, isteamwork_name;
    private String isprivate_id, isprivate_name, depart_id, depart_name, province_id, province_name, city_id, city_name, county_id, county_name;

    /**
     * Flags naming which list a load or picker concerns; getSpinnerData uses them to store replies
     * and typeDialog uses them to choose titles and target fields.
     */
    public final static int TYPE_CLASS = 1;
    public final static int TYPE_TYPE = 2;
    public final static int TYPE_TRACELEVEL = 3;
    public final static int TYPE_PROVINCE = 4;
    public final static int TYPE_CITY = 5;
    public final static int TYPE_COUNTY = 6;
    public final static int TYPE_ISTEAMWORK = 7;
    public final static int TYPE_ISPRIVATE = 8;
    public final static int TYPE_DEPART = 9;

    /**
     * Each list holds maps with exactly the keys "id" and "name" and is the adapter source for its
     * picker; getSpinnerData replaces a list wholesale instead of appending.
     */
    ArrayList<HashMap<String, String>> class_data;
    ArrayList<HashMap<String, String>> type_data;
    ArrayList<HashMap<String, String>> tracelevel_data;
    ArrayList<HashMap<String, String>> province_data;
    ArrayList<HashMap<String, String>> city_data;
    ArrayList<HashMap<String, String>> county_data;
    ArrayList<HashMap<String, String>> depart_data;
    /**
     * Filled only by the no-argument getSpinnerData and shared by the teamwork and private
     * pickers.
     */
    ArrayList<HashMap<String, String>> other_data;

    /**
     * Rebuilt on every typeDialog call; the item click listener dismisses whichever alert is
     * current.
     */
    private ListView listView;
    private SimpleAdapter typeAdapter;
    private MaterialDialog alert;

    /**
     * Used when the framework recreates the fragment; context is then null, so onCreateView falls
     * back to the activity.
     */
    public Customer_TabMain_Info() {
    }

    /**
     * Context and record are kept in fields only, not in fragment arguments, so a recreated
     * fragment uses the no-argument path instead.
     */
    public Customer_TabMain_Info(Context context, Customer_Model_Info custinfo) {
        this.context = context;
        this.custinfo = custinfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Without a constructor-supplied context, the record is read from the intent extra "info";
        // if that extra is absent, custinfo stays null and init leaves the form blank.
        if (context == null) {
            context = getActivity();
            custinfo = (Customer_Model_Info) getActivity().getIntent().getSerializableExtra("info");
        }
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.customer_tabmain_info, container, false);
        init(view);
        return view;
    }

    public void init(View view) {
        // Every list starts empty so each picker has a list to show before its network load
        // replaces it.
        class_data = new ArrayList<HashMap<String, String>>();
        type_data = new ArrayList<HashMap<String, String>>();
        tracelevel_data = new ArrayList<HashMap<String, String>>();
        province_data = new ArrayList<HashMap<String, String>>();
        city_data = new ArrayList<HashMap<String, String>>();
        county_data = new ArrayList<HashMap<String, String>>();
        depart_data = new ArrayList<HashMap<String, String>>();
        name = (EditText_Of_Form) view.findViewById(R.id.tv_item_name);
        cust_class = (TextView_Of_Form) view
                .findViewById(R.id.tv_item_class);
        // Each picker field gets its own BtnListener instance; the listener switches on the view
        // id to pick the list and flag.
        cust_class.setOnClickListener(new BtnListener());
        receivercell = (EditText_Of_Form) view
                .findViewById(R.id.tv_item_receivercell);
        tracelevel = (TextView_Of_Form) view
                .findViewById(R.id.tv_item_tracelevel);
        tracelevel.setOnClickListener(new BtnListener());
        helpno = (EditText_Of_Form) view
                .findViewById(R.id.tv_item_helpno);
        address = (EditText_Of_Form) view
                .findViewById(R.id.tv_item_address);
        province = (TextView_Of_Form) view
                .findViewById(R.id.tv_item_province);
        province.setOnClickListener(new BtnListener());
        city = (TextView_Of_Form) view
                .findViewById(R.id.tv_item_city);
        city.setOnClickListener(new BtnListener());
        county = (TextView_Of_Form) view
                .findViewById(R.id.tv_item_county);
        county.setOnClickListener(new BtnListener());
        longitudeafter = (TextView_Of_Form) view
                .findViewById(R.id.tv_item_longitudeafter);
        latitudeafter = (TextView_Of_Form) view
                .findViewById(R.id.tv_item_latitudeafter);
        receivername = (EditText_Of_Form) view
                .findViewById(R.id.tv_item_receivername);
        note = (EditText_Of_Form) view
                .findViewById(R.id.tv_item_note);
        isformal1 = (RadioButton) view.findViewById(R.id.isformal1);
        isformal2 = (RadioButton) view.findViewById(R.id.isformal2);
        // The form is filled only when a record is available.
        if (custinfo != null) {
            setAllInfo(custinfo);
        }
    }

    /**
     * Copies every value into its widget and into the cached id/name fields, then disables each
     * widget so the form starts read-only.
     */
    public void setAllInfo(Customer_Model_Info custinfo) {
        name.setText(custinfo.getName());
        name.setEnabled(false);
        // The watcher is added after setText, so filling in the stored name does not fire a
        // request; it reacts only to later edits once setChenge has enabled the field.
        name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty name is posted to the jianpin endpoint on every change, and the
                // reply becomes the helpno text; clearing the name clears helpno.
                if (s.length() > 0) {
                    RequestParams params = new RequestParams();
                    params.put("action", "getJianPin");
                    params.put("mobile", "true");
                    params.put("key", name.getText().toString());
                    new BaseNet(context).post(Config.getrootpath()+"jianpin", params,
                            new BaseNet.ResultListener() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers,
                                                      String responseBody) {
                                    // An empty reply leaves helpno as it was.
                                    if (responseBody.length() > 0) {
                                        helpno.setText(responseBody);
                                    }
                                }

                                // Failures are ignored, so helpno keeps its last value.
                                @Override
                                public void onFail(int statusCode, Header[] headers,
                                                   byte[] responseBody, Throwable error) {
                                }
                            });
                } else {
                    helpno.setText("");
                }
            }
        });
        // Caching ids from the record means getAllInfo returns the original values unless a picker
        // changes them.
        class_id = custinfo.getClassid();
        class_name = custinfo.getClassname();
        cust_class.setText(class_name);
        cust_class.setEnabled(false);
        receivercell.setText(custinfo.getReceivercell());
        receivercell.setEnabled(false);
        type_id = custinfo.getTypeid();
        type_name = custinfo.getTypename();
        isteamwork_id = custinfo.getIsteamwork();
        // Only the id "1" gives the first label; any other value, including null, gives the
        // second.
        isteamwork_name = "1".equals(isteamwork_id) ? "是" : "否";
        tracelevel_id = custinfo.getTracelevelid();
        tracelevel_name = custinfo.getTracelevel();
        tracelevel.setText(tracelevel_name);
        tracelevel.setEnabled(false);
        isprivate_id = custinfo.getIsprivate();
        isprivate_name = "1".equals(isprivate_id) ? "是" : "否";
        // helpno stays disabled even in edit mode, so its text changes only through the name
        // watcher.
        helpno.setText(custinfo.getHelpno());
        helpno.setEnabled(false);
        address.setText(custinfo.getReceiveaddr());
        address.setEnabled(false);
        province.setText(custinfo.getProvince_name());
        province_id = custinfo.getProvince();
        province_name = custinfo.getProvince_name();
        province.setEnabled(false);
        city.setText(custinfo.getCity_name());
        city_id = custinfo.getCity();
        city_name = custinfo.getCity_name();
        city.setEnabled(false);
        county.setText(custinfo.getCounty_name());
        county_id = custinfo.getCounty();
        county_name = custinfo.getCounty_name();
        county.setEnabled(false);
        longitudeafter.setText(custinfo.getLongitudeafter());
        longitudeafter.setEnabled(false);
        latitudeafter.setText(custinfo.getLatitudeafter());
        latitudeafter.setEnabled(false);
        // The coordinates are hidden but still filled, and getAllInfo still sends their text.
        latitudeafter.setVisibility(View.GONE);
        longitudeafter.setVisibility(View.GONE);
        receivername.setText(custinfo.getReceivername());
        receivername.setEnabled(false);
        note.setText(custinfo.getNote());
        note.setEnabled(false);
        // Only "1" checks the first radio button; any other value, including null, checks the
        // second, and getAllInfo maps that back to "1" or "0".
        if ("1".equals(custinfo.getIsformal())) {
            isformal1.setChecked(true);
        } else {
            isformal2.setChecked(true);
        }
        isformal1.setEnabled(false);
        isformal2.setEnabled(false);
    }

    /**
     * Switches the form to edit mode: starts the picker loads, then enables each field and marks
     * name and receivercell as required. Each call issues the loads again, each with its own
     * progress dialog.
     */
    public void setChenge() {
        getTypeInfo();
        name.setEnabled(true);
        name.setHelperText("不可为空");
        cust_class.setEnabled(true);
        receivercell.setEnabled(true);
        receivercell.setHelperText("不可为空");
        tracelevel.setEnabled(true);
        // helpno is kept disabled because its value comes from the name watcher.
        helpno.setEnabled(false);
        address.setEnabled(true);
        province.setEnabled(true);
        city.setEnabled(true);
        county.setEnabled(true);
        longitudeafter.setEnabled(true);
        latitudeafter.setEnabled(true);
        receivername.setEnabled(true);
        note.setEnabled(true);
        isformal1.setEnabled(true);
        isformal2.setEnabled(true);
    }

    /**
     * Starts three independent requests for the class, tracelevel and province lists; the province
     * reply triggers the city load, and that reply triggers the county load.
     */
    public void getTypeInfo() {
        RequestParams params_class = new RequestParams();
        params_class.put("action", "loadKeHuFenLei");
        params_class.put("table", "cate");
        params_class.put("catetype", "customerclassify");
        getSpinnerData("customer", params_class, TYPE_CLASS);
        RequestParams params_tracelevel = new RequestParams();
        params_tracelevel.put("action", "getSelectType");
        params_tracelevel.put("type", "manageclass");
        getSpinnerData("sysbase", params_tracelevel, TYPE_TRACELEVEL);

        RequestParams params_province = new RequestParams();
        params_province.put("action", "getProvince");
        params_province.put("table", "xzqy");
        // params is sent as a literal JSON string.
        params_province.put("params", "{\"newinfo\":\"true\"}");
        getSpinnerData("customer", params_province, TYPE_PROVINCE);
    }

    /**
     * Builds the two-entry yes/no list with id "1" at position 0 and id "0" at position 1, so
     * picking the first row stores "1".
     */
    public void getSpinnerData() {
        other_data = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> noData = new HashMap<String, String>();
        noData.put("id", "0");
        noData.put("name", "否");
        HashMap<String, String> yesData = new HashMap<String, String>();
        yesData.put("id", "1");
        yesData.put("name", "是");
        other_data.add(yesData);
        other_data.add(noData);
    }

    /**
     * Posts params to the root path plus servlet while a progress dialog shows, then converts the
     * JSON array reply into id/name maps stored in the list chosen by flag. A parse error shows a
     * snackbar and a network failure only closes the dialog; in both cases the previous list
     * stays.
     */
    public void getSpinnerData(String servlet, RequestParams params,
                               final int flag) {
        final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
        new BaseNet(context).post(Config.getrootpath()+servlet, params,
                new BaseNet.ResultListener() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseBody) {
                        pb.dismiss();
                        String body = Tools.formatString(new String(responseBody));
                        try {
                            JSONArray infos = new JSONArray(body);
                            // An empty array skips the assignment, so the picker keeps its
                            // previous list.
                            if (infos.length() > 0) {
                                ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
                                for (int i = 0; i < infos.length(); i++) {
                                    JSONObject obj = infos.getJSONObject(i);
                                    HashMap<String, String> data = new HashMap<String, String>();
                                    // Region rows carry their id under "placeid", all other rows
                                    // under "id"; a missing key throws JSONException, and the rows
                                    // parsed so far are dropped because sp_data is never stored.
                                    if (flag == TYPE_PROVINCE
                                            || flag == TYPE_CITY
                                            || flag == TYPE_COUNTY) {
                                        data.put("id", obj.getString("placeid"));
                                        data.put("name", obj.getString("name"));
                                        sp_data.add(data);
                                    } else {
                                        data.put("id", obj.getString("id"));
                                        data.put("name", obj.getString("name"));
                                        sp_data.add(data);
                                    }
                                }
                                // For example, a TYPE_PROVINCE reply stores province_data and then
                                // requests the cities for whatever province_id holds when the
                                // reply arrives.
                                switch (flag) {
                                    case TYPE_CLASS:
                                        class_data = sp_data;
                                        break;
                                    case TYPE_TYPE:
                                        type_data = sp_data;
                                        break;
                                    case TYPE_TRACELEVEL:
                                        tracelevel_data = sp_data;
                                        break;
                                    case TYPE_PROVINCE:
                                        province_data = sp_data;
                                        // province_id here is the record's province or the last
                                        // one picked, so in edit mode the city list matches the
                                        // shown province.
                                        RequestParams params_city = new RequestParams();
                                        params_city.put("action", "getCity");
                                        params_city.put("table", "xzqy");
                                        params_city.put("parentid", province_id);
                                        params_city.put("params", "{\"newinfo\":\"true\"}");
                                        getSpinnerData("customer", params_city,
                                                TYPE_CITY);
                                        break;
                                    case TYPE_CITY:
                                        city_data = sp_data;
                                        // With no city id there is no parent to load counties for,
                                        // so the county list is reset to empty instead of keeping
                                        // counties from another city.
                                        if (TextUtils.isEmpty(city_id)) {
                                            county_data = new ArrayList<HashMap<String, String>>();
                                            break;
                                        }
                                        RequestParams params_county = new RequestParams();
                                        params_county.put("action", "getCounties");
                                        params_county.put("table", "xzqy");
                                        params_county.put("parentid", city_id);
                                        params_county.put("params", "{\"newinfo\":\"true\"}");
                                        getSpinnerData("customer", params_county,
                                                TYPE_COUNTY);
                                        break;
                                    case TYPE_COUNTY:
                                        county_data = sp_data;
                                        break;
                                    case TYPE_DEPART:
                                        depart_data = sp_data;
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } catch (JSONException e) {
                            // The snackbar action has an empty handler; it only dismisses the
                            // message.
                            new SnackBar((Activity)context, "解析错误.请稍后再试", "确定",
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
                        // The list for this flag keeps its earlier contents.
                        pb.dismiss();
                    }
                });
    }

    /**
     * Opens a non-cancelable list dialog over typeData, titled by sp_type. Picking a row stores
     * that row's id and name in the matching fields. For province and city it also reloads the
     * child list and clears the child selections.
     */
    private void typeDialog(final ArrayList<HashMap<String, String>> typeData,
                            final int sp_type) {
        listView = null;
        alert = null;
        listView = new ListView(context);
        listView.setVerticalScrollBarEnabled(false);
        // Only the "name" key is displayed; the id stays in the map and is read back by position
        // on click.
        typeAdapter = new SimpleAdapter(context, typeData,
                R.layout.spinner_item_byname, new String[]{"name"},
                new int[]{R.id.spinner_itemname});
        listView.setAdapter(typeAdapter);
        // The generic title is set first and then replaced for each known flag; tapping outside
        // does not close the dialog.
        alert = new MaterialDialog(this.context)
                .setTitle("类型").setContentView(listView)
                .setCanceledOnTouchOutside(false);
        switch (sp_type) {
            case TYPE_CLASS:
                alert.setTitle("客户分类");
                break;
            case TYPE_TYPE:
                alert.setTitle("客户性质");
                break;
            case TYPE_TRACELEVEL:
                alert.setTitle("跟踪级别");
                break;
            case TYPE_PROVINCE:
                alert.setTitle("所属省");
                break;
            case TYPE_CITY:
                alert.setTitle("所属市");
                break;
            case TYPE_COUNTY:
                alert.setTitle("所属县");
                break;
            case TYPE_ISTEAMWORK:
                alert.setTitle("是否合作");
                break;
            case TYPE_ISPRIVATE:
                alert.setTitle("是否私有");
                break;
            case TYPE_DEPART:
                alert.setTitle("所属区域");
                break;
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The dialog closes before the choice is applied.
                alert.dismiss();
                switch (sp_type) {
                    case TYPE_CLASS:
                        // position indexes the typeData captured when the dialog opened, so a list
                        // replaced by a later reply does not affect this dialog.
                        class_id = typeData.get(position).get("id");
                        class_name = typeData.get(position).get("name");
                        cust_class.setText(class_name);
                        break;
                    case TYPE_TYPE:
                        type_id = typeData.get(position).get("id");
                        type_name = typeData.get(position).get("name");
                        break;
                    case TYPE_TRACELEVEL:
                        tracelevel_id = typeData.get(position).get("id");
                        tracelevel_name = typeData.get(position).get("name");
                        tracelevel.setText(tracelevel_name);
                        break;
                    // Picking a new province sets its id, requests its cities, and empties city
                    // and county, so getAllInfo sends "" for both until they are picked again.
                    case TYPE_PROVINCE:
                        province_id = typeData.get(position).get("id");
                        province_name = typeData.get(position).get("name");
                        province.setText(province_name);
                        RequestParams params_city = new RequestParams();
                        params_city.put("action", "getCity");
                        params_city.put("table", "xzqy");
                        params_city.put("parentid", province_id);
                        params_city.put("params", "{\"newinfo\":\"true\"}");
                        // The request is asynchronous and city_id is cleared right after it, so
                        // when the city reply arrives its empty city_id check resets county_data
                        // instead of loading counties.
                        getSpinnerData("customer", params_city, TYPE_CITY);

                        city.setText("");
                        city_id = "";
                        city_name = "";
                        county.setText("");
                        county_id = "";
                        county_name = "";
                        break;
                    case TYPE_CITY:
                        city_id = typeData.get(position).get("id");
                        city_name = typeData.get(position).get("name");
                        city.setText(city_name);
                        RequestParams params_county = new RequestParams();
                        params_county.put("action", "getCounties");
                        params_county.put("table", "xzqy");
                        params_county.put("parentid", city_id);
                        params_county.put("params", "{\"newinfo\":\"true\"}");
                        // The county reply fills county_data, and county is cleared here because
                        // the old county belongs to the previous city.
                        getSpinnerData("customer", params_county, TYPE_COUNTY);

                        county.setText("");
                        county_id = "";
                        county_name = "";
                        break;
                    case TYPE_COUNTY:
                        county_id = typeData.get(position).get("id");
                        county_name = typeData.get(position).get("name");
                        county.setText(county_name);
                        break;
                    // These picks only update the cached id and name; no widget text changes.
                    case TYPE_ISTEAMWORK:
                        isteamwork_id = typeData.get(position).get("id");
                        isteamwork_name = typeData.get(position).get("name");
                        break;
                    case TYPE_ISPRIVATE:
                        isprivate_id = typeData.get(position).get("id");
                        isprivate_name = typeData.get(position).get("name");
                        break;
                    case TYPE_DEPART:
                        depart_id = typeData.get(position).get("id");
                        depart_name = typeData.get(position).get("name");
                        break;
                    default:
                        break;
                }
            }
        });
        alert.show();
    }

    // 获取所有信息
    public HashMap<String, Object> getAllInfo() {
        // Returns null after flagging the name field when the name is empty, so callers must check
        // for null before saving.
        HashMap<String, Object> obj = null;
        if (TextUtils.isEmpty(name.getText())) {
            name.setError("不可为空");
        } else {
            obj = new HashMap<String, Object>();
            try {
                obj.put("table", "khxx");
                // custinfo must be set here; any runtime exception inside this block is printed
                // and the partly filled map is still returned.
                obj.put("id", custinfo.getId());
                obj.put("name", name.getText().toString());

                obj.put("classid", class_id);
                obj.put("classname", class_name);
                obj.put("receivercell", receivercell.getText().toString());
                // The checked state maps to "1" for the first radio button and "0" otherwise.
                obj.put("isformal", isformal1.isChecked() ? "1" : "0");
                obj.put("tracelevelid", tracelevel_id);
                obj.put("tracelevel", tracelevel_name);
                obj.put("helpno", helpno.getText().toString());
                obj.put("receiveaddr", address.getText().toString());

                // Only region ids are sent; the region names are kept for display.
                obj.put("province", province_id);
                obj.put("city", city_id);
                obj.put("county", county_id);
                obj.put("longitudeafter", longitudeafter.getText().toString());
                obj.put("latitudeafter", latitudeafter.getText().toString());

                obj.put("receivername", receivername.getText().toString());
                obj.put("note", note.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * Maps a tapped view's id to its list and flag and opens typeDialog; only views that init
     * registered with a BtnListener reach it.
     */
    class BtnListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_item_class:
                    typeDialog(class_data, TYPE_CLASS);
                    break;
                case R.id.tv_item_tracelevel:
                    typeDialog(tracelevel_data, TYPE_TRACELEVEL);
                    break;
                case R.id.tv_item_depart:
                    typeDialog(depart_data, TYPE_DEPART);
                    break;
                case R.id.tv_item_type:
                    typeDialog(type_data, TYPE_TYPE);
                    break;
                case R.id.tv_item_isteamwork:
                    // Both yes/no pickers open the same other_data list but store the choice in
                    // separate fields.
                    typeDialog(other_data, TYPE_ISTEAMWORK);
                    break;
                case R.id.tv_item_isprivate:
                    typeDialog(other_data, TYPE_ISPRIVATE);
                    break;
                case R.id.tv_item_province:
                    typeDialog(province_data, TYPE_PROVINCE);
                    break;
                case R.id.tv_item_city:
                    typeDialog(city_data, TYPE_CITY);
                    break;
                case R.id.tv_item_county:
                    typeDialog(county_data, TYPE_COUNTY);
                    break;
                default:
                    break;
            }
        }

    }

}
