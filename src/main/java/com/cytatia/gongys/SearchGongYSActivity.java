/*
 * Collects supplier search criteria and returns them to the caller as a JSON string. Tapping the
 * name or salesperson field opens a selection dialog, and the chosen text is written into that
 * field; the product is typed in directly. The search button packs the three field texts and a
 * fixed "table" value into a JSONObject, returns its text under "params" with RESULT_OK, and
 * closes. The reset button clears the fields and the stored ids. The back button closes without
 * setting a result, so the caller receives RESULT_CANCELED.
 */
package com.cytatia.gongys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytatia.mydialog.GongYS_Dialog;
import com.cytatia.mydialog.GongYS_Saler_Dialog;
import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchGongYSActivity extends BaseFragmentActivity {
    @ViewInject(R.id.tv_item_chanpin)
    private EditText tv_item_chanpin;
    @ViewInject(R.id.tv_item_saler)
    private TextView tv_item_saler;
    @ViewInject(R.id.tv_item_name)
    private TextView tv_item_name;

    private int fragmentflag=0;
    private String cust_id="";
    private String saler_id="";
    private String chanpin_id="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_gongys);
        ViewUtils.inject(this);
        tv_item_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap. onSuccess receives the chosen id and its
                // display text, and onFail leaves the field as it was.
                new GongYS_Dialog(SearchGongYSActivity.this, new GongYS_Dialog.onItemSelectListener() {
                    @Override
                    public void onSuccess(String custid, String item) {

                        tv_item_name.setText(item);
                        cust_id=custid;
                    }

                    @Override
                    public void onFail(String str) {
                    }
                });
            }
        });

        tv_item_saler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GongYS_Saler_Dialog(SearchGongYSActivity.this, new GongYS_Saler_Dialog.onItemSelectListener() {
                    @Override
                    public void onSuccess(String salerid, String item) {
                        tv_item_saler.setText(item);
                        saler_id=salerid;
                    }

                    @Override
                    public void onFail(String str) {
                    }
                });
            }
        });

        /**
         * 点击搜索按钮
         */
        findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject obj=new JSONObject();
                try {
                    // Every key is always put, so an empty field is sent as an empty string rather
                    // than left out.
                    obj.put("table","gys");
                    obj.put("nameLIKE",tv_item_name.getText().toString()+"");
                    obj.put("principalEQ",tv_item_saler.getText().toString()+"");
                    obj.put("productEQ",tv_item_chanpin.getText().toString()+"");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent=new Intent();
                intent.putExtra("params",obj.toString());
                // The caller reads "params" only when the result code is RESULT_OK.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        /**
         * 点击重置按钮
         */
        findViewById(R.id.search_ce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears both the shown text and the stored ids, so a later selection starts from
                // nothing; the activity stays open.
                tv_item_name.setText("");
                tv_item_saler.setText("");
                tv_item_chanpin.setText("");
                cust_id="";
                saler_id="";
                chanpin_id="";
            }
        });

        findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
