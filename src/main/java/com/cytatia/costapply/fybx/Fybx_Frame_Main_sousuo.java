/*
 * Shows a filter form for the "fybx" records and hands the chosen filters back to the calling
 * screen as a JSON string. The "biaoshi" extra picks the mode: 0 hides ll_kehu and leaves the
 * approval filter out, while 1 adds it. Three pickers open dialogs and store the selected ids in
 * cust_id, saler_id and isreplyID. The search button reads those fields and both date pickers,
 * builds the JSON, sets result code 1001 and finishes. The reset button restores the fields to
 * their empty or default values.
 */
package com.cytatia.costapply.fybx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatia.mydialog.Fysq_FeiYongLeiXing_Dialog;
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

public class Fybx_Frame_Main_sousuo extends Activity {

    private MaterialEditText orderno;
    private TextView name;
    private DatePicker2 ordertimeGE;
    private DatePicker2 ordertimeLE;
    private TextView saler;
    private TextView isreply;
    private LinearLayout ll_kehu;

    private String cust_id = "";
    private String saler_id = "";
    private String isreplyID = "";
    /**
     * Holds the "biaoshi" extra as a string, and each use parses it again with Integer.valueOf.
     * Only 0 and 1 are acted on; with any other value the search result gets no "table" key and no
     * "biaoshi" extra.
     */
    private String biao;//biao=0、表示是查询单据状态biao=1、查詢費用報銷的審核狀


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fybx_main_sousuo);

        Intent intent = getIntent();
        biao = intent.getStringExtra("biaoshi");
        ll_kehu = (LinearLayout) findViewById(R.id.ll_kehu);

        // In mode 0, isreplyID is still tracked but never sent, because only mode 1 writes it into
        // the filter JSON.
        if (Integer.valueOf(biao) == 0) {
            ll_kehu.setVisibility(View.GONE);
        }

        orderno = (MaterialEditText) findViewById(R.id.tv_item_orderno);
        name = (TextView) findViewById(R.id.tv_item_name);
        ordertimeGE = (DatePicker2) findViewById(R.id.tv_item_ordertimeGE);
        ordertimeLE = (DatePicker2) findViewById(R.id.tv_item_ordertimeLE);

        ordertimeGE.setText(Tools.getThisTime(false));

        isreply = (TextView) findViewById(R.id.tv_item_isreply);
        // The default label is paired with id "0", and the reset button restores this same pair.
        isreply.setText("未审批");
        isreplyID = "0";
        isreply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the two fixed options with ids "0" and "1". The id of the chosen option
                // becomes isspEQ when the search runs in mode 1.
                ArrayList<HashMap<String, String>> dataArrayList = new ArrayList<HashMap<String, String>>();
                HashMap<String, String> data1 = new HashMap<String, String>();
                data1.put("id", "0");
                data1.put("name", "未审批");
                HashMap<String, String> data2 = new HashMap<String, String>();
                data2.put("id", "1");
                data2.put("name", "已审批");
                dataArrayList.add(data1);
                dataArrayList.add(data2);
                new Search_Defult_Dialog(Fybx_Frame_Main_sousuo.this, "审批状态", dataArrayList, new Search_Defult_Dialog.onItemSelectListener() {
                    @Override
                    public void onSuccess(String cust_id, String cust_name) {
                        isreply.setText(cust_name);
                        isreplyID = cust_id;
                    }

                    @Override
                    public void onFail(String result) {

                    }
                });
            }
        });

        name.setTag("");
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id chosen here goes into cust_id, which the search sends as applyeridEQ; the
                // label only shows the chosen name.
                new Search_Saler_Dialog(Fybx_Frame_Main_sousuo.this, new Search_Saler_Dialog.onItemSelectListener() {
                    @Override
                    public void onSuccess(String cust_id, String cust_name) {
                        name.setText(cust_name);
                        Fybx_Frame_Main_sousuo.this.cust_id = cust_id;
                    }

                    @Override
                    public void onFail(String result) {

                    }
                });
            }
        });

        saler = (TextView) findViewById(R.id.tv_item_saler);
        saler.setTag("");
        saler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saler label opens the cost type dialog. Its id goes into saler_id, which the
                // search sends as costtypeidEQ.
                new Fysq_FeiYongLeiXing_Dialog(Fybx_Frame_Main_sousuo.this, new Fysq_FeiYongLeiXing_Dialog.onItemSelectListener() {
                    @Override
                    public void onSuccess(String cust_id, String cust_name) {
                        saler.setText(cust_name);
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

                // Every key is written even when nothing was picked. For example, mode 1 with no
                // picks gives applyeridEQ "" and costtypeidEQ "", the two date texts, table "fybx"
                // and isspEQ "0".
                JSONObject obj = new JSONObject();
                try {
                    obj.put("applyeridEQ", cust_id);
                    obj.put("costtypeidEQ", saler_id);
                    obj.put("applytimeGE", ordertimeGE.getText());
                    obj.put("applytimeLE", ordertimeLE.getText());

                    if (Integer.valueOf(biao) == 0) {
                        obj.put("table", "fybx");//費用報銷的單據狀態
                    } else if (Integer.valueOf(biao) == 1) {
                        obj.put("table", "fybx");
                        obj.put("isspEQ", isreplyID);//費用報銷的審核狀態
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The caller receives the "params" JSON string plus "biaoshi" set to "ll" for mode
                // 0 or "sp" for mode 1, under result code 1001.
                Intent intent = new Intent();
                intent.putExtra("params", obj.toString());
                if (Integer.valueOf(biao) == 0) {
                    intent.putExtra("biaoshi", "ll");//費用報銷的單據狀態
                } else if (Integer.valueOf(biao) == 1) {
                    intent.putExtra("biaoshi", "sp");//費用報銷的審核狀態
                }
                setResult(1001, intent);
                finish();
            }
        });

        findViewById(R.id.search_ce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start date is cleared to "" here rather than set from Tools.getThisTime as
                // in onCreate, so after a reset both date bounds are sent empty.
                name.setText("");
                ordertimeGE.setText("");
                ordertimeLE.setText("");
                name.setTag("");
                saler.setTag("");
                saler.setText("");
                cust_id = "";
                saler_id = "";
                isreply.setText("未审批");
                isreplyID = "0";
            }
        });

        findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without calling setResult, so the caller gets no "params" extra from
                // this path.
                finish();
            }
        });

    }
}
