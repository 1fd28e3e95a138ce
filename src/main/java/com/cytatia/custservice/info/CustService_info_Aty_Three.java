/*
 * Read-only detail screen for a visit record, filled from the CustService_Model_Info_Three passed
 * as the "info" extra. onCreate injects the views, stores the model, binds the return button in
 * init and copies the model's values into the labels in setIfo. Both steps depend on the injected
 * views and the model already being set.
 */
package com.cytatia.custservice.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytatia.custservice.CustService_Model_Info_Three;
import com.cytatia.tools.Tools;
import com.renvara.BaseActivity;
import com.renvara.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CustService_info_Aty_Three extends BaseActivity {
    @ViewInject(R.id.visitorname)
    private TextView visitorname;
    @ViewInject(R.id.repairname)
    private TextView repairname;
    @ViewInject(R.id.telno)
    private TextView telno;
    @ViewInject(R.id.note)
    private TextView note;
    @ViewInject(R.id.custname)
    private TextView custname;
    @ViewInject(R.id.repairdate)
    private TextView repairdate;
    @ViewInject(R.id.servicelevelname)
    private TextView servicelevelname;
    @ViewInject(R.id.repairsituation)
    private TextView repairsituation;
    /**
     * 实体
     */
    private CustService_Model_Info_Three custService_Model_Info_Three;
    /**
     * 意图
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custservice_info_main_three);
        ViewUtils.inject(this);
        intent = getIntent();
        // A missing "info" extra makes this null, and setIfo would then throw on its first getter
        // call.
        custService_Model_Info_Three = (CustService_Model_Info_Three) intent.getSerializableExtra("info");
        init();
        setIfo();
    }

    /**
     * 初始化
     */
    public void init() {
        //返回
        findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 设置资料
     */
    public void setIfo() {
        visitorname.setText(custService_Model_Info_Three.getVisitorname());
        repairname.setText(custService_Model_Info_Three.getRepairname());
        note.setText(custService_Model_Info_Three.getNote());
        custname.setText(custService_Model_Info_Three.getCustname());
        // The repair date is the only value passed through Tools.getDate; the rest are set
        // directly.
        repairdate.setText(Tools.getDate(custService_Model_Info_Three.getRepairdate()));
        servicelevelname.setText(custService_Model_Info_Three.getServicelevelname());
        repairsituation.setText(custService_Model_Info_Three.getRepairsituation());
        telno.setText(custService_Model_Info_Three.getTelno());
    }

}
