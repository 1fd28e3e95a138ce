/*
 * Collects filter values for stock-out records and hands them back to the calling screen as one
 * JSON string. Text fields and picker dialogs fill the views, and three choices also keep an id in
 * a field (cust_id, isreply_id, saler_id). The search button reads every view at that moment into
 * a JSON object keyed by column name plus an operator suffix (LIKE, EQ, GE, LE). It returns that
 * object under the "params" extra with RESULT_OK and closes the screen. The reset button blanks
 * the fields, and the back button closes with no result.
 */
package com.cytatia.production_chuku;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cytatia.mydialog.Production_ChuKu_Ren_Dialog;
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

public class Production_ChuKu_Gl_sousuo extends Activity {

    private TextView name; //选择（生产编号）
    private TextView bom; //选择（BOM编号）
    private TextView isreply;//下拉（是、否）
    private MaterialEditText orderno; //编辑
    /**
     * Creator name picked from a dialog; only its text is kept and sent under creatorLIKE.
     */
    private TextView ren;
    private TextView saler; //选择（业务员）
    private TextView chanpin;   //选择（产品搜索）
    private DatePicker2 ordertimeGE; //开始日期
    private DatePicker2 ordertimeLE; //结束日期

    private String cust_id = ""; //产品id
    /**
     * Holds "0" for 否 or "1" for 是 once a choice is made. It is empty before that and after reset,
     * and is sent as isstockoutEQ.
     */
    private String isreply_id = ""; //是否出库
    /**
     * Id of the chosen salesperson. It is empty until one is picked and is emptied again by reset.
     */
    private String saler_id = "";
    /**
     * Read once from the launching Intent's "fragmentflag" extra, or 0 when the extra is absent. A
     * value of 1 adds spstatusEQ "0" to the query.
     */
    private int fragmentflag ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.production_chuku_gl_sousuo);

        // FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices keep the normal status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        fragmentflag = getIntent().getIntExtra("fragmentflag",0);

        orderno = (MaterialEditText) findViewById(R.id.tv_item_orderno);
        name = (TextView) findViewById(R.id.tv_item_name);
        bom = (TextView) findViewById(R.id.tv_item_bom);

        isreply = (TextView) findViewById(R.id.tv_item_isreply);
        chanpin = (TextView) findViewById(R.id.tv_item_chanpin);

        ren = (TextView) findViewById(R.id.tv_item_ren);
        ordertimeGE = (DatePicker2) findViewById(R.id.tv_item_ordertimeGE);
        ordertimeLE = (DatePicker2) findViewById(R.id.tv_item_ordertimeLE);
        // The start date defaults to Tools.getThisTime(false), the same day a month ago. The dates
        // are sent under the creation time.
        ordertimeGE.setText(Tools.getThisTime(false));

        //生产编号
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog reports an id and a name, but only the name is shown and later sent
                // as plannoLIKE text; no id is kept.
                new Production_LingLiao_DanHao_Dialog(Production_ChuKu_Gl_sousuo.this, new Production_LingLiao_DanHao_Dialog.onItemSelectListener() {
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

        //BOM编号
        bom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the chosen name is kept, in the view, and it is sent as bomnoLIKE.
                new Production_LingLiao_Bom_Dialog(Production_ChuKu_Gl_sousuo.this, new Production_LingLiao_Bom_Dialog.onItemSelectListener() {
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

        //制单人
        ren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen name goes into the view and is sent as creatorLIKE; the reported id
                // is dropped.
                new Production_ChuKu_Ren_Dialog(Production_ChuKu_Gl_sousuo.this, new Production_ChuKu_Ren_Dialog.onItemSelectListener() {
                    @Override
                    public void onSuccess(String cust_id, String cust_name) {
                        ren.setText(cust_name);
                    }

                    @Override
                    public void onFail(String result) {
                    }
                });
            }
        });

        //是否出库
        isreply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The choices are rebuilt on every tap as id/name maps: id "0" with 否 and id "1"
                // with 是.
                ArrayList<HashMap<String, String>> dataArrayList = new ArrayList<HashMap<String, String>>();
                HashMap<String, String> data1 = new HashMap<>();
                data1.put("id", "0");
                data1.put("name", "否");

                HashMap<String, String> data2 = new HashMap<>();
                data2.put("id", "1");
                data2.put("name", "是");

                dataArrayList.add(data1);
                dataArrayList.add(data2);
                // On a choice the label and the id are stored together, so the shown text and
                // isreply_id stay in step.
                new Search_Defult_Dialog(Production_ChuKu_Gl_sousuo.this, "是否出库", dataArrayList, new Search_Defult_Dialog.onItemSelectListener() {
                    @Override
                    public void onSuccess(String cust_id, String cust_name) {
                        isreply.setText(cust_name);
                        isreply_id = cust_id;
                    }

                    @Override
                    public void onFail(String result) {
                    }
                });
            }
        });

        //产品
        chanpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This picker also keeps the product id. Production_ChuKu_Gl_sousuo.this is needed
                // because the callback parameter cust_id shadows the field of the same name.
                new Production_LingLiao_ChanPin_Dialog(Production_ChuKu_Gl_sousuo.this, new Production_LingLiao_ChanPin_Dialog.onItemSelectListener() {
                    @Override
                    public void onSuccess(String cust_id, String cust_name) {
                        chanpin.setText(cust_name);
                        Production_ChuKu_Gl_sousuo.this.cust_id = cust_id;
                    }

                    @Override
                    public void onFail(String result) {
                    }
                });
            }
        });

        saler = (TextView) findViewById(R.id.tv_item_saler);

        //业务员
        saler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker reports a user id and a name, and both are stored.
                new Search_Saler_Dialog(Production_ChuKu_Gl_sousuo.this, new Search_Saler_Dialog.onItemSelectListener() {
                    @Override
                    public void onSuccess(String user_id, String user_name) {
                        saler.setText(user_name);
                        // Sent as creatoridEQ, the stock-out's person column.
                        saler_id = user_id;
                    }

                    @Override
                    public void onFail(String result) { }
                });
            }
        });

        //查询
        findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every key is put on each search, even when its view is empty, so the receiver
                // always gets the full key set. The "scck" table key matches the table the list
                // screen requests.
                JSONObject obj = new JSONObject();
                try {
                    obj.put("table", "scck");
                    obj.put("sonoLIKE",orderno.getText().toString());
                    obj.put("bomnoLIKE",bom.getText().toString());
                    obj.put("plannoLIKE",name.getText().toString());
                    obj.put("isstockoutEQ",isreply_id);
                    obj.put("creatorLIKE",ren.getText().toString());
                    obj.put("creatoridEQ",saler_id);
                    obj.put("pronameLIKE",chanpin.getText().toString());
                    // Dates go in as the pickers' text, GE for the lower bound and LE for the
                    // upper bound.
                    obj.put("createtimeGE",ordertimeGE.getText());
                    obj.put("createtimeLE",ordertimeLE.getText());
                    // Only when the screen is opened with fragmentflag 1 is the status pinned to
                    // "0"; otherwise no spstatusEQ key is sent.
                    if (fragmentflag == 1){
                        obj.put("spstatusEQ","0");
                    }
                } catch (JSONException e) {
                    // A JSONException is only printed. The keys put before it stay in obj, and the
                    // result is still returned.
                    e.printStackTrace();
                }

                Intent intent = new Intent();
                // The caller gets the filter as a string in the "params" extra and must parse it
                // itself; finish() right after setResult closes this screen.
                intent.putExtra("params", obj.toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        //重置
        findViewById(R.id.search_ce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Labels and the ids behind them are emptied together, so isreply_id and saler_id
                // match their blank views. The start date is blanked as well, not reset to its
                // default.
                name.setText("");
                bom.setText("");
                isreply.setText("");
                isreply_id = "";
                orderno.setText("");
                ordertimeGE.setText("");
                ordertimeLE.setText("");
                saler.setText("");
                cust_id = "";
                saler_id = "";
            }
        });


        // Back closes without setResult, so the caller receives RESULT_CANCELED and no params
        // extra.
        findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
