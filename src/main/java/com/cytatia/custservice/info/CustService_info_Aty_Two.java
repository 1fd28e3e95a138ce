/*
 * Read-only detail screen for an installation record. onCreate takes the
 * CustService_Model_Info_Two from the "info" extra, injects the views, binds the return button and
 * fills the labels through setIfo. setIfo must run after injection and after the model is read,
 * since it uses both.
 */
package com.cytatia.custservice.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytatia.custservice.CustService_Model_Info_Two;
import com.cytatia.tools.Tools;
import com.renvara.BaseActivity;
import com.renvara.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CustService_info_Aty_Two extends BaseActivity {
    @ViewInject(R.id.salername)
    private TextView salername;
    @ViewInject(R.id.custname)
    private TextView custname;
    @ViewInject(R.id.reportdate)
    private TextView reportdate;
    @ViewInject(R.id.installdate)
    private TextView installdate;
    @ViewInject(R.id.linker)
    private TextView linker;
    @ViewInject(R.id.linkertel)
    private TextView linkertel;
    @ViewInject(R.id.address)
    private TextView address;
    @ViewInject(R.id.note)
    private TextView note;
    /**
     * 实体
     */
    private CustService_Model_Info_Two custService_Model_Info_Two;
    /**
     * 意图
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custservice_info_main_two);
        ViewUtils.inject(this);
        intent = getIntent();
        // Without the "info" extra this is null, and setIfo fails at its first getter.
        custService_Model_Info_Two = (CustService_Model_Info_Two) intent.getSerializableExtra("info");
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
        salername.setText(custService_Model_Info_Two.getSalername());
        custname.setText(custService_Model_Info_Two.getCustname());
        // The report date is shown exactly as stored, while the install date on the next line is
        // formatted through Tools.getDate.
        reportdate.setText(custService_Model_Info_Two.getReportdate());
        installdate.setText(Tools.getDate(custService_Model_Info_Two.getInstalldate()));
        linker.setText(custService_Model_Info_Two.getLinker());
        linkertel.setText(custService_Model_Info_Two.getLinkertel());
        address.setText(custService_Model_Info_Two.getAddress());
        note.setText(custService_Model_Info_Two.getNote());
    }
}
