/*
 * Collects filters for the order list and hands them back to the activity that started it. Each
 * picker dialog fills a text field, and the status, product and creator pickers also store the
 * chosen id in isreply_id, cust_id and saler_id. search_ok turns the texts, ids and two dates into
 * one JSON string, returns it in the "params" extra with RESULT_OK, and closes.
 * Production_LingLiao_Gl passes that string on as the query. The clear button resets fields and
 * ids together; the back button closes without setting a result.
 */
package com.cytatia.production_lingliao;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cytatia.mydialog.Production_LingLiao_Bom_Dialog;
import com.cytatia.mydialog.Production_LingLiao_ChanPin_Dialog;
import com.cytatia.mydialog.Production_LingLiao_DanHao_Dialog;
import com.cytatia.mydialog.Search_Defult_Dialog;
import com.cytatia.mydialog.Search_Saler_Dialog;
import com.cytatia.tools.DatePicker2;
import com.cytatia.tools.Tools;
import com.renvara.R;
import com.yh.materialdesign.edittext.MaterialEditText;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Production_LingLiao_Gl_sousuo extends Activity {
    private DatePicker2 ordertimeGE;
    private DatePicker2 ordertimeLE;
    private TextView name, bom, isreply,saler, chanpin;
    /**
     * Ids start empty, so an unchosen filter is sent as an empty string. cust_id holds the id
     * picked in the chanpin dialog and is sent as proidEQ.
     */
    private String cust_id = "", isreply_id = "",saler_id="";
    private MaterialEditText orderno; //订单编号
    private int fragmentflag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.production_lingliao_gl_sousuo);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19 (KITKAT), so older devices keep an
        // opaque status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Falls back to 0 when the extra is absent; Production_LingLiao_Gl does not set it.
        fragmentflag = getIntent().getIntExtra("fragmentflag",0);
        orderno = (MaterialEditText) findViewById(R.id.tv_item_orderno);
        name = (TextView) findViewById(R.id.tv_item_name);
        bom = (TextView) findViewById(R.id.tv_item_bom);
        isreply = (TextView) findViewById(R.id.tv_item_isreply);
        chanpin = (TextView) findViewById(R.id.tv_item_chanpin);
        ordertimeGE = (DatePicker2) findViewById(R.id.tv_item_ordertimeGE);
        ordertimeLE = (DatePicker2) findViewById(R.id.tv_item_ordertimeLE);
        // The start date defaults to the same day a month ago.
        ordertimeGE.setText(Tools.getThisTime(false));
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the picked text is kept and the id from onSuccess is dropped, because this
                // field is sent by its text as plannoLIKE.
                new Production_LingLiao_DanHao_Dialog(Production_LingLiao_Gl_sousuo.this, new Production_LingLiao_DanHao_Dialog.onItemSelectListener() {
                    @Override
                    public void onSuccess(String cust_id, String cust_name) {
                        name.setText(cust_name);
                    }

                    @Override
                    public void onFail(String result) {

                    }
                });
            }
        });
        bom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same for the BOM picker: the chosen text is sent as bomnoLIKE.
                new Production_LingLiao_Bom_Dialog(Production_LingLiao_Gl_sousuo.this, new Production_LingLiao_Bom_Dialog.onItemSelectListener() {
                    @Override
                    public void onSuccess(String cust_id, String cust_name) {
                        bom.setText(cust_name);
                    }

                    @Override
                    public void onFail(String result) {

                    }
                });
            }
        });
        isreply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is rebuilt on each click. Its ids 0, 1 and 2 are the same values the
                // list adapter decodes into status texts, so the chosen id can be sent directly as
                // isstockoutEQ.
                ArrayList<HashMap<String, String>> dataArrayList = new ArrayList<>();
                HashMap<String, String> data1 = new HashMap<>();
                data1.put("id", "0");
                data1.put("name", "未完成");

                HashMap<String, String> data2 = new HashMap<>();
                data2.put("id", "1");
                data2.put("name", "部分生成");

                HashMap<String, String> data3 = new HashMap<>();
                data3.put("id", "2");
                data3.put("name", "已完成");

                dataArrayList.add(data1);
                dataArrayList.add(data2);
                dataArrayList.add(data3);

                new Search_Defult_Dialog(Production_LingLiao_Gl_sousuo.this, "生产状态", dataArrayList, new Search_Defult_Dialog.onItemSelectListener() {
                    @Override
                    public void onSuccess(String cust_id, String cust_name) {
                        isreply.setText(cust_name);
                        // The id is kept, not the label, because the query matches status by id.
                        isreply_id = cust_id;
                    }

                    @Override
                    public void onFail(String result) {

                    }
                });
            }
        });
        chanpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Production_LingLiao_ChanPin_Dialog(Production_LingLiao_Gl_sousuo.this, new Production_LingLiao_ChanPin_Dialog.onItemSelectListener() {
                    @Override
                    public void onSuccess(String cust_id, String cust_name) {
                        chanpin.setText(cust_name);
                        // The callback's cust_id parameter shadows the field, so the outer
                        // instance is named explicitly. A plain cust_id = cust_id would assign the
                        // parameter to itself and leave the field empty.
                        Production_LingLiao_Gl_sousuo.this.cust_id = cust_id;
                    }

                    @Override
                    public void onFail(String result) {

                    }
                });
            }
        });
        // saler is looked up only here, so it must be assigned before the clear handler below can
        // run.
        saler = (TextView) findViewById(R.id.tv_item_saler);
        saler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Search_Saler_Dialog(Production_LingLiao_Gl_sousuo.this, new Search_Saler_Dialog.onItemSelectListener() {
                    @Override
                    public void onSuccess(String cust_id, String cust_name) {
                        saler.setText(cust_name);
                        // Creator id, sent as creatoridEQ.
                        saler_id = cust_id;
                    }

                    @Override
                    public void onFail(String result) {

                    }
                });
            }
        });
        findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject obj = new JSONObject();
                try {
                    // Name and bom are sent from their displayed text with LIKE. Status, product
                    // and person are sent by id with EQ, the dates under the creation time. An
                    // empty string is sent for anything not chosen.
                    obj.put("bomnoLIKE",bom.getText().toString());
                    // Example: BOM text B-01, no plan number and status 部分生成 picked gives
                    // bomnoLIKE B-01, an empty plannoLIKE, isstockoutEQ 1, and empty product and
                    // creator ids.
                    obj.put("plannoLIKE",name.getText().toString());
                    obj.put("isstockoutEQ",isreply_id);
                    obj.put("proidEQ",cust_id);
                    obj.put("creatoridEQ",saler_id);
                    obj.put("createtimeGE",ordertimeGE.getText());
                    obj.put("createtimeLE",ordertimeLE.getText());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.putExtra("params", obj.toString());
                // setResult must come before finish so the caller's onActivityResult sees
                // RESULT_OK and the params extra.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        findViewById(R.id.search_ce).setOnClickListener(new View.OnClickListener() {//清理
            @Override
            public void onClick(View v) {
                // Ids are reset along with the texts; otherwise a cleared field would still filter
                // by its old id on the next search.
                name.setText("");
                bom.setText("");
                isreply.setText("");
                chanpin.setText("");
                orderno.setText("");
                ordertimeGE.setText("");
                ordertimeLE.setText("");
                saler.setText("");
                cust_id = "";
                isreply_id = "";
                saler_id = "";
            }
        });
        findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View v) {
                // No result is set, so the caller receives RESULT_CANCELED and leaves its list
                // unchanged.
                finish();

            }
        });

    }
}
