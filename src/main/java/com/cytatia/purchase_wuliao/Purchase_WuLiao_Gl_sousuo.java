/*
 * Search form opened for result by Purchase_WuLiao_Gl. The user picks a material name from
 * Purchase_WuLiao_MingCheng_Dialog, and search_ok packs it with fixed filter keys into a JSON
 * string. That string is returned as the "params" extra with result code 99, and the activity then
 * finishes. The caller forwards it to its list fragment.
 */
package com.cytatia.purchase_wuliao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatia.mydialog.Purchase_WuLiao_MingCheng_Dialog;
import com.cytatia.tools.DatePicker2;
import com.renvara.BaseFragmentActivity;
import com.renvara.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase_WuLiao_Gl_sousuo extends BaseFragmentActivity {
    private ImageView menu_return;

    // 搜索界面外部响应点击事件
    private LinearLayout menu_root;

    private TextView name;
    private DatePicker2 starttime;
    private DatePicker2 endtime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_wuliao_frame_main_sousuo);
        init();
    }


    private void init(){
        // 排版界面设置

        menu_return= (ImageView) findViewById(R.id.menu_return);
        menu_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult delivers RESULT_CANCELED and a null data Intent to
                // the calling activity.
                finish();
            }
        });

        // 搜索
        menu_root = (LinearLayout) findViewById(R.id.menu_root);
        // The empty click listener makes the panel consume taps so they do not fall through to
        // views behind it.
        menu_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        name= (TextView) findViewById(R.id.tv_item_name);
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the chosen material's name is kept; unit, size, price and number from the
                // dialog are ignored, and a failed pick leaves the field as it was.
                new Purchase_WuLiao_MingCheng_Dialog(Purchase_WuLiao_Gl_sousuo.this, null, new Purchase_WuLiao_MingCheng_Dialog.onItemSelectListener() {

                    @Override
                    public void onSuccess(String id, String materialName, String measureunitid, String measureunit, String size, String price, String materialsno) {
                        name.setText(materialName);

                    }

                    @Override
                    public void onFail(String result) {

                    }

                });
            }
        });

        /**
         * 搜索确定按钮
         */
        findViewById(R.id.search_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                JSONObject obj = new JSONObject();

                try {
                    // Only the name comes from the form; the help number, label number and type
                    // filters are sent empty, and isvalidEQ is fixed at "1".
                    obj.put("nameLIKE",name.getText().toString());
                    obj.put("helpnoLIKE","");
                    obj.put("labelnoLIKE","");
                    obj.put("typeidEQ","");
                    obj.put("isvalidEQ","1");
                    Intent resultIntent= new Intent();
                    resultIntent.putExtra("params",obj.toString());
                    // The result code 99 mirrors the request code, but Purchase_WuLiao_Gl checks
                    // only the request code.
                    setResult(99, resultIntent);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        /**
         * 清空搜索界面
         */
        findViewById(R.id.search_ce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets only the name field; nothing is returned until search_ok is pressed.
                name.setText("");
            }
        });

    }



}
