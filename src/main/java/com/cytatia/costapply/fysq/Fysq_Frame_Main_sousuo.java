/*
 * Collects search filters and returns them as a JSON string to the activity that started it. The
 * biaoshi extra, parsed as an integer, decides the shape: 0 hides the ll_kehu row, adds table
 * "fysq" and tags the result "ll"; 1 also adds isspEQ and tags it "sp". Dialog callbacks and radio
 * listeners store chosen ids in fields, which the confirm button copies into the JSON before
 * setResult(1001) and finish. The reset button restores most fields, but leaves the radio choice
 * alone and blanks the start date rather than restoring today's date.
 */
package com.cytatia.costapply.fysq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class Fysq_Frame_Main_sousuo extends Activity {
    private MaterialEditText orderno;
    private TextView name,saler,isreply;
    private DatePicker2 ordertimeGE, ordertimeLE;
    /**
     * Ids start as "" so their keys are present in the JSON even when nothing was picked.
     */
    private String cust_id = "";
    private String saler_id = "";
    private String isreplyID = "";
    private String biao;
    private LinearLayout ll_kehu;
    /**
     * Starts at "1" and changes only when a radio button becomes checked.
     */
    private String shifouFF="1";//是否可以分发
    private RadioGroup radio_group;
    private RadioButton radio_yes,radio_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fysq_main_sousuo);
        // Integer.valueOf below requires biaoshi to be present and numeric.
        biao=getIntent().getStringExtra("biaoshi");
        ll_kehu=(LinearLayout)findViewById(R.id.ll_kehu);
        if(Integer.valueOf(biao)==0){
            ll_kehu.setVisibility(View.GONE);
        }
        radio_yes=(RadioButton)findViewById(R.id.radio_yes);
        radio_no=(RadioButton)findViewById(R.id.radio_no);

        orderno = (MaterialEditText) findViewById(R.id.tv_item_orderno);
        name = (TextView) findViewById(R.id.tv_item_name);
        ordertimeGE = (DatePicker2) findViewById(R.id.tv_item_ordertimeGE);
        ordertimeLE = (DatePicker2) findViewById(R.id.tv_item_ordertimeLE);
        // The start date is prefilled from Tools.getThisTime(false); the end date starts empty.
        ordertimeGE.setText(Tools.getThisTime(false));
        isreply = (TextView) findViewById(R.id.tv_item_isreply);
        // Default label and id match the first dialog entry, id "0".
        isreply.setText("未审批");
        isreplyID = "0";
        isreply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two fixed options as id/name maps; the chosen entry's id goes into isreplyID and
                // its name into the label.
                ArrayList<HashMap<String, String>> dataArrayList = new ArrayList<>();
                HashMap<String, String> data = new HashMap<>();
                data.put("id", "0");
                data.put("name", "未审批");
                HashMap<String, String> data1 = new HashMap<>();
                data1.put("id", "1");
                data1.put("name", "已审批");
                dataArrayList.add(data);
                dataArrayList.add(data1);
                new Search_Defult_Dialog(Fysq_Frame_Main_sousuo.this, "审批状态", dataArrayList, new Search_Defult_Dialog.onItemSelectListener() {
                    @Override
                    public void onSuccess(String custID, String custName) {
                        isreply.setText(custName);
                        isreplyID = custID;
                    }
                    @Override
                    public void onFail(String cause) {

                    }
                });
            }
        });

        radio_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Uncheck events are ignored; when one button unchecks, the other's check event
                // sets the value.
                if(isChecked){
                    shifouFF="1";
                }
            }
        });
        radio_no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    shifouFF="0";
                }
            }
        });


        // Tags are set to "" here and on reset but are not read in this file.
        name.setTag("");
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Search_Saler_Dialog(Fysq_Frame_Main_sousuo.this, new Search_Saler_Dialog.onItemSelectListener() {
                    @Override
                    public void onSuccess(String custID, String custName) {
                        name.setText(custName);
                        cust_id = custID;
                    }
                    @Override
                    public void onFail(String cause) {
                    }
                });
            }
        });
        saler = (TextView) findViewById(R.id.tv_item_saler);
        saler.setTag("");
        saler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Fysq_FeiYongLeiXing_Dialog(Fysq_Frame_Main_sousuo.this, new Fysq_FeiYongLeiXing_Dialog.onItemSelectListener() {
                    @Override
                    public void onSuccess(String custID, String custName) {
                        saler.setText(custName);
                        saler_id = custID;
                    }
                    @Override
                    public void onFail(String cause) {
                    }
                });
            }
        });

        findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // Every key is written on each confirm, with "" for filters left unpicked.
                    jsonObject.put("applyeridEQ", cust_id);
                    jsonObject.put("costtypeidEQ", saler_id);
                    jsonObject.put("applytimeGE", ordertimeGE.getText());
                    jsonObject.put("applytimeLE", ordertimeLE.getText());
                    jsonObject.put("issueEQ", shifouFF);
                    // A biao other than 0 or 1 adds neither table nor isspEQ.
                    if(Integer.valueOf(biao)==0){
                        jsonObject.put("table","fysq");
                    }else if(Integer.valueOf(biao)==1){
                        jsonObject.put("table","fysq");
                        jsonObject.put("isspEQ", isreplyID);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.putExtra("params", jsonObject.toString());
                // A biao other than 0 or 1 returns the intent with no biaoshi extra.
                if(Integer.valueOf(biao)==0){
                    intent.putExtra("biaoshi", "ll");
                }else if(Integer.valueOf(biao)==1){
                    intent.putExtra("biaoshi", "sp");
                }
                // 1001 is passed as the result code; the main screen checks its request code,
                // which is also 1001.
                setResult(1001, intent);
                finish();
            }
        });
        findViewById(R.id.search_ce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset empties the start date too, so the default today value is not restored.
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
                // Finishing without setResult gives the caller RESULT_CANCELED and a null Intent.
                finish();
            }
        });
    }
}
