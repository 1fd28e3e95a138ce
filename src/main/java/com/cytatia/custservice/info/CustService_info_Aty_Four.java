/*
 * Read-only detail screen for a repair record. onCreate injects the views, takes the
 * CustService_Model_Info_Four passed as the "info" extra, binds the return button in init and then
 * fills the labels in setIfo. That order matters because setIfo dereferences the model and the
 * injected views.
 */
package com.cytatia.custservice.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytatia.custservice.CustService_Model_Info_Four;
import com.cytatia.tools.Tools;
import com.renvara.BaseActivity;
import com.renvara.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CustService_info_Aty_Four extends BaseActivity {
    @ViewInject(R.id.repairname)
    private TextView repairname;
    @ViewInject(R.id.repairtdate)
    private TextView repairtdate;
    @ViewInject(R.id.linker)
    private TextView linker;
    @ViewInject(R.id.linkertel)
    private TextView linkertel;
    @ViewInject(R.id.custname)
    private TextView custname;
    @ViewInject(R.id.equiname)
    private TextView equiname;
    @ViewInject(R.id.repairsituation)
    private TextView repairsituation;
    @ViewInject(R.id.note)
    private TextView note;
    /**
     * 实体
     */
    private CustService_Model_Info_Four custService_Model_Info_Four;
    /**
     * 意图
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custservice_info_main_four);
        ViewUtils.inject(this);
        intent = getIntent();
        // A missing "info" extra leaves this null, and setIfo then fails with a
        // NullPointerException.
        custService_Model_Info_Four = (CustService_Model_Info_Four) intent.getSerializableExtra("info");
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
        repairname.setText(custService_Model_Info_Four.getRepairname());
        // Only the repair date goes through Tools.getDate; the other values are shown as stored.
        repairtdate.setText(Tools.getDate(custService_Model_Info_Four.getRepairtdate()));
        linker.setText(custService_Model_Info_Four.getLinker());
        linkertel.setText(custService_Model_Info_Four.getLinkertel());
        custname.setText(custService_Model_Info_Four.getCustname());
        equiname.setText(custService_Model_Info_Four.getEquiname());
        note.setText(custService_Model_Info_Four.getNote());
        repairsituation.setText(custService_Model_Info_Four.getRepairsituation());
    }
}
