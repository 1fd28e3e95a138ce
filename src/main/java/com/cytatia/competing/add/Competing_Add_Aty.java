/*
 * Builds a screen for reporting one of the user's own products together with any number of
 * competing products and a province, city and county, then posts the whole report as one JSON
 * string. The location lists load as a chain. The province response picks its first entry and
 * requests that province's cities, and the city response does the same for counties, so each level
 * depends on the id chosen one level up. Picking an entry in a list dialog restarts the chain from
 * that level and blanks the levels below. On submit, getAllinfo gathers the fields and each
 * competitor row's JSON, addDialog asks for confirmation, and addInfo posts the result.
 */
package com.cytatia.competing.add;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cytatia.mydialog.Goods_Dialog;
import com.cytatia.mydialog.Goods_Dialog_Model;
import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.BaseActivity;
import com.renvara.Config;
import com.renvara.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.edittext.MaterialEditText;
import com.yh.materialdesign.views.PaperButton;
import com.yh.materialdesign.widgets.SnackBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Competing_Add_Aty extends BaseActivity {

    @ViewInject(R.id.root)
    private LinearLayout root;

    private MaterialDialog alert;
    /**
     * Lists of maps with "id" and "name" keys that back the three location dialogs. Each list is
     * replaced whole when its level's response arrives. They start empty, so a dialog opened
     * before loading finishes shows no entries.
     */
    ArrayList<HashMap<String, String>> province_data, city_data, county_data;
    @ViewInject(R.id.competing_province)
    private TextView province;
    @ViewInject(R.id.competing_city)
    private TextView city;
    @ViewInject(R.id.competing_county)
    private TextView county;

    /**
     * Flags passed to getSpinnerData and typeDialog to choose which level's list, fields, label
     * and title are updated.
     */
    public static final int TYPE_PROVINCE = 1;
    public static final int TYPE_CITY = 2;
    public static final int TYPE_COUNTY = 3;
    /**
     * The currently chosen location. Each id and name is set to the first entry when its level
     * loads and to "" when a higher level changes. The values are sent in the report as
     * province/city/county and their name keys.
     */
    private String province_id, city_id, county_id;
    private String province_name, city_name, county_name;
    private ListView listView;
    private SimpleAdapter typeAdapter;

    @ViewInject(R.id.btn_add)
    private PaperButton btn_add;

    /**
     * Id of the product picked in Goods_Dialog, set together with the product name text. It stays
     * null until a product is picked, and getAllinfo checks only the name text.
     */
    private String pro_id;

    @ViewInject(R.id.competing_thisproname)
    private TextView thisproname;
    @ViewInject(R.id.competing_thisprice)
    private TextView thisprice;
    @ViewInject(R.id.competing_thisprono)
    private TextView thisprono;
    @ViewInject(R.id.competing_thisspecification)
    private TextView thisspecification;

    @ViewInject(R.id.competing_thissupplier)
    private MaterialEditText thissupplier;
    @ViewInject(R.id.competing_thisproducter)
    private MaterialEditText thisproducter;
    @ViewInject(R.id.competing_thisscope)
    private MaterialEditText thisscope;

    @ViewInject(R.id.competing_thisvalidtime)
    private MaterialEditText thisvalidtime;

    @ViewInject(R.id.competing_thisoptimal)
    private MaterialEditText thisoptimal;

    @ViewInject(R.id.competing_thislack)
    private MaterialEditText thislack;

    @ViewInject(R.id.competing_thisnote)
    private MaterialEditText thisnote;

    /**
     * The menu views are looked up with findViewById in init instead of being injected.
     */
    private ImageView menu_return;
    private TextView menu_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.competing_add_aty);
        // Injection must follow setContentView so the @ViewInject fields resolve against the
        // inflated layout, and init relies on them being non-null.
        ViewUtils.inject(this);

        init();
    }

    private void init(){
        province_data = new ArrayList<>();
        city_data = new ArrayList<>();
        county_data = new ArrayList<>();

        // One BtnListener class serves the three location labels and both menu views, dispatching
        // on the view id.
        province.setOnClickListener(new BtnListener());
        city.setOnClickListener(new BtnListener());
        county.setOnClickListener(new BtnListener());

        menu_return = (ImageView) findViewById(R.id.menu_return);
        menu_add = (TextView) findViewById(R.id.menu_add);
        menu_return.setOnClickListener(new BtnListener());
        menu_add.setOnClickListener(new BtnListener());

        thisproname.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new Goods_Dialog(Competing_Add_Aty.this , "" , new Goods_Dialog.onItemSelectListener() {

                    @Override
                    public void onSuccess(String id, String name, String prono,
                                          String specification, String returnrate,
                                          ArrayList<Goods_Dialog_Model> unitlist, String freecount,
                                          String acctype) {
                        // The shown price is the proprice of the unit flagged as main. If several
                        // units are flagged, the last one wins; if none is, the price text keeps
                        // its previous value.
                        for (int i=0; i<unitlist.size(); i++) {
                            Goods_Dialog_Model data = unitlist.get(i);
                            if (data.isIsmain()) {
                                thisprice.setText(data.getProprice() + "");
                            }
                        }

                        Competing_Add_Aty.this.pro_id = id;
                        thisproname.setText(name);
                        thisprono.setText(prono);
                        thisspecification.setText(specification);
                    }

                    @Override
                    public void onFail(String result) {

                    }
                });
            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addItem();
            }
        });

        // One empty competitor row is added up front, so the form opens with a row ready to fill.
        addItem();

        // Starts the province, city and county loading chain; one call ends with all three labels
        // filled if every response is non-empty.
        getTypeInfo();
    }

    /**
     * Appends a new competitor row to root. The row's title view acts as its delete control and is
     * handed to the confirmation dialog, which climbs from it to find the row.
     */
    private void addItem(){
        Competing_other_Item item = new Competing_other_Item(this);
        root.addView(item);
        item.getTitle().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                infoDialog(v);
            }
        });
    }

    /**
     * 省信息
     */
    public void getTypeInfo(){
        RequestParams params_province = new RequestParams();
        params_province.put("action", "getProvince");
        params_province.put("table", "xzqy");
        params_province.put("params", "{\"newinfo\":\"true\"}");
        // Province requests carry no parentid, unlike the city and county requests built in the
        // handlers below.
        getSpinnerData("customer", params_province, TYPE_PROVINCE);
    }

    /**
     * 下拉框数据
     * @param servlet
     * @param params
     */
    public void getSpinnerData(String servlet , RequestParams params , final int flag){
        // A modal progress dialog is shown for each request and dismissed on both success and
        // failure. During the chain, up to three appear one after another.
        final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
        new BaseNet(this).post(Config.getrootpath() + servlet, params,
                new BaseNet.ResultListener() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseBody) {
                        pb.dismiss();
                        // The body is passed through Tools.formatString before parsing. It must be
                        // a JSON array; anything else lands in the JSONException branch and shows
                        // a snackbar.
                        String body = Tools.formatString(new String(responseBody));
                        try {
                            JSONArray infos = new JSONArray(body);
                            // An empty array leaves the lists, ids and labels as they were and
                            // ends the chain at this level.
                            if (infos.length() > 0) {
                                ArrayList<HashMap<String, String>>sp_data = new ArrayList<HashMap<String, String>>();
                                for (int i=0; i<infos.length(); i++) {
                                    JSONObject obj = infos.getJSONObject(i);
                                    HashMap<String, String> data = new HashMap<String, String>();
                                    // All three location levels read the id from "placeid"; any
                                    // other flag reads it from "id".
                                    switch (flag) {

                                        case TYPE_PROVINCE:
                                        case TYPE_CITY:
                                        case TYPE_COUNTY:
                                            data.put("id", obj.getString("placeid"));
                                            data.put("name", obj.getString("name"));
                                            sp_data.add(data);
                                            break;
                                        default:
                                            data.put("id", obj.getString("id"));
                                            data.put("name", obj.getString("name"));
                                            sp_data.add(data);
                                            break;
                                    }
                                }

                                // Example: a province response selects its first entry, say id P,
                                // shows its name and requests cities with parentid P. The city
                                // response then selects its first city, C, and requests counties
                                // with parentid C, and the county response fills the last label.
                                switch (flag) {

                                    case TYPE_PROVINCE:
                                        province_data = sp_data;
                                        province_id = province_data.get(0).get("id");
                                        province_name = province_data.get(0).get("name");
                                        province.setText(province_name);

                                        RequestParams params_city = new RequestParams();
                                        params_city.put("action", "getCity");
                                        params_city.put("table", "xzqy");
                                        params_city.put("parentid", province_id);
                                        params_city.put("params", "{\"newinfo\":\"true\"}");
                                        getSpinnerData("customer", params_city, TYPE_CITY);
                                        break;
                                    case TYPE_CITY:
                                        city_data = sp_data;
                                        city_id = city_data.get(0).get("id");
                                        city_name = city_data.get(0).get("name");
                                        city.setText(city_name);

                                        RequestParams params_county = new RequestParams();
                                        params_county.put("action", "getCounties");
                                        params_county.put("table", "xzqy");
                                        params_county.put("parentid", city_id);
                                        params_county.put("params", "{\"newinfo\":\"true\"}");
                                        getSpinnerData("customer", params_county, TYPE_COUNTY);
                                        break;
                                    case TYPE_COUNTY:
                                        county_data = sp_data;
                                        county_id = county_data.get(0).get("id");
                                        county_name = county_data.get(0).get("name");
                                        county.setText(county_name);
                                        break;

                                    default:
                                        break;
                                }
                            }
                        } catch (JSONException e) {
                            // The snackbar's button has an empty handler and only serves to
                            // acknowledge the parse error.
                            new SnackBar(Competing_Add_Aty.this, "解析错误.请稍后再试", "确定", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                        }
                    }

                    @Override
                    public void onFail(int statusCode, Header[] headers,
                                        byte[] responseBody, Throwable error) {
                        // On a network failure only the progress dialog closes. The labels keep
                        // their previous values and no retry is made.
                        pb.dismiss();
                    }
                });
    }

    /**
     * 类型下拉框
     * @param typeData
     */
    private void typeDialog(final ArrayList<HashMap<String, String>> typeData , final int sp_type){
        // A fresh ListView, adapter and dialog are built on every call. The adapter binds each
        // map's "name" value to spinner_itemname.
        listView = null;
        alert = null;
        listView = new ListView(this);
        listView.setVerticalScrollBarEnabled(false);
        typeAdapter = new SimpleAdapter(this, typeData,
                R.layout.spinner_item_byname, new String[]{"name"}, new int[]{R.id.spinner_itemname});
        listView.setAdapter(typeAdapter);
        // The generic title set here is replaced below for each of the three location types.
        alert = new MaterialDialog(this)
                .setTitle("类型")
                .setContentView(listView)
                .setCanceledOnTouchOutside(false);
        switch (sp_type) {

            case TYPE_PROVINCE:
                alert.setTitle("所属省");
                break;

            case TYPE_CITY:
                alert.setTitle("所属市");
                break;

            case TYPE_COUNTY:
                alert.setTitle("所属县");
                break;

            default:
                break;
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes typeData, the same list that backs the adapter, so it always
                // maps to the tapped entry.
                alert.dismiss();
                switch (sp_type) {

                    case TYPE_PROVINCE:
                        province_id = typeData.get(position).get("id");
                        province_name = typeData.get(position).get("name");
                        province.setText(province_name);

                        RequestParams params_city = new RequestParams();
                        params_city.put("action", "getCity");
                        params_city.put("table", "xzqy");
                        params_city.put("parentid", province_id);
                        params_city.put("params", "{\"newinfo\":\"true\"}");
                        getSpinnerData("customer", params_city, TYPE_CITY);

                        // Lower levels are blanked so no city or county of the previous province
                        // stays selected. The pending city response fills them again from its
                        // first entry.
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
                        getSpinnerData("customer", params_county, TYPE_COUNTY);

                        // Only the county is blanked here; the pending county response refills it.
                        county.setText("");
                        county_id = "";
                        county_name = "";
                        break;

                    case TYPE_COUNTY:
                        county_id = typeData.get(position).get("id");
                        county_name = typeData.get(position).get("name");
                        county.setText(county_name);
                        break;

                    default:
                        break;
                }
            }
        });
        alert.show();
    }

    /**
     * Handles the menu buttons and the three location labels, opening each label's list dialog
     * with that level's current data.
     */
    class BtnListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.menu_return:
                    finish();
                    break;

                case R.id.menu_add:
                    // A report needs at least one competitor row. The row added in init can be
                    // deleted, so the count is checked here.
                    if (root.getChildCount() == 0) {
                        infoDialog("竞品不可为空", false);
                    }else {
                        // getAllinfo shows its own message and returns null when validation fails,
                        // so a null result simply stops here.
                        String info = getAllinfo();
                        if (info != null) {
                            addDialog(info);
                        }
                    }
                    break;

                case R.id.competing_province:
                    typeDialog(province_data, TYPE_PROVINCE);
                    break;
                case R.id.competing_city:
                    typeDialog(city_data, TYPE_CITY);
                    break;
                case R.id.competing_county:
                    typeDialog(county_data, TYPE_COUNTY);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Returns the report as a JSON string, or null after showing a message when no product is
     * picked, when any row is incomplete, or when building the JSON fails. Rows are read in their
     * on-screen order.
     */
    public String getAllinfo(){
        String info = null;
        if (TextUtils.isEmpty(thisproname.getText())) {
            infoDialog("请先选择产品", false);
        }else {
            JSONObject obj = new JSONObject();
            try {
                obj.put("table", "jpgl");
                obj.put("id", "");
                obj.put("province", province_id);
                obj.put("city", city_id);
                obj.put("county", county_id);

                obj.put("provincename", province_name);
                obj.put("cityname", city_name);
                obj.put("countyname", county_name);

                obj.put("thisproid", pro_id);
                obj.put("thisproname", thisproname.getText().toString());
                obj.put("thisprono", thisprono.getText().toString());
                obj.put("thissupplier", thissupplier.getText().toString());
                obj.put("thisproducter", thisproducter.getText().toString());
                obj.put("thisscope", thisscope.getText().toString());
                obj.put("thisspecification", thisspecification.getText().toString());
                obj.put("thisprice", thisprice.getText().toString());
                obj.put("thisprice", thisprice.getText().toString());
                obj.put("thisvalidtime", thisvalidtime.getText().toString());
                obj.put("thisoptimal", thisoptimal.getText().toString());
                obj.put("thislack", thislack.getText().toString());
                obj.put("thisnote", thisnote.getText().toString());

                // Rows are cast to Competing_other_Item, so root must hold only such rows, as
                // addItem ensures.
                if (root != null && root.getChildCount() > 0) {
                    ArrayList<String> detail = new ArrayList<String>();
                    for (int i=0; i<root.getChildCount(); i++) {
                        Competing_other_Item item = (Competing_other_Item)root.getChildAt(i);
                        String other_goods = item.getAllInfo();
                        if (other_goods == null) {
                            infoDialog("您还有未填的信息.请检查后上传", false);
                            // The first incomplete row ends the loop, and later rows are not
                            // checked. That row's getAllInfo has already marked its name field
                            // with an error.
                            return info;
                        }else {
                            detail.add(other_goods);
                        }
                    }
                    // thyjpList is the ArrayList's string form rather than a nested array. For
                    // example, two rows give "[{...}, {...}]", each row's JSON joined with ", "
                    // inside brackets.
                    obj.put("thyjpList", detail.toString());
                }else {
                    infoDialog("单据不可为空", false);
                    return info;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return info;
            }
            // The assembled object goes through Tools.formatString before it is returned.
            info = Tools.formatString(obj.toString());
        }
        return info;
    }

    /**
     * 竞品保存已经管理接口
     */
    public void addInfo(String Info){
        System.out.println(Info);
        final ProgressDialog pb = ProgressDialog.show(this, null, "正在努力加载中...");
        RequestParams params = new RequestParams();
        params.put("action", "add");
        params.put("table", "competing_goods_detail");
        params.put("data", Info);
        // action and table are sent both in the query string and as form fields: table "jpgl" in
        // the URL and "competing_goods_detail" in the body, with the report JSON in "data".
        new BaseNet(this).post(Config.getrootpath()+"competing" + "?action=add&table=jpgl", params, new BaseNet.ResultListener() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseBody) {
                pb.dismiss();
                String body = Tools.formatString(new String(responseBody));
                // The server answers with plain "true" or "false". Any other body is shown
                // verbatim as the message. Only the success case closes the screen, through
                // infoDialog's flag.
                if ("true".equals(body)) {
                    infoDialog("上报成功.", true);
                }else if ("false".equals(body)) {
                    infoDialog("上报失败,请稍后再试.", false);
                }else {
                    infoDialog(body, false);
                }
            }

            @Override
            public void onFail(int statusCode, Header[] headers,
                               byte[] responseBody, Throwable error) {
                pb.dismiss();
                // A failed connection keeps the screen and all entered data, so the user can
                // submit again.
                infoDialog("服务器连接失败,请稍后再试.", false);
            }
        });
    }

    /**
     * 提交对话框
     */
    private void addDialog(final String visitInfo){
        alert = null;
        alert = new MaterialDialog(this)
                .setTitle("提示")
                .setMessage("确定上报当前竞品？")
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
                        addInfo(visitInfo);
                    }
                })
                .setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * 提示对话框
     * @param info
     */
    private void infoDialog(String info , final boolean isCloseWindow){
        alert = null;
        alert = new MaterialDialog(this)
                .setTitle("提示")
                .setMessage(info)
                .setPositiveButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                        if (isCloseWindow) {
                            finish();
                        }
                    }
                })
                .setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * 删除确认对话框
     * @param item
     */
    public void infoDialog(final View item){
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
                        // The row is found by climbing four parents from the title, which matches
                        // the nesting inside competing_other_item, where the title sits four
                        // levels below the Competing_other_Item. Changing that layout's depth
                        // breaks this cast.
                        Competing_other_Item temp2 = (Competing_other_Item) item.getParent().getParent().getParent().getParent();
                        root.removeView(temp2);
                    }
                })
                .setCanceledOnTouchOutside(false);
        alert.show();
    }
}
