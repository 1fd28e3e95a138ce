/*
 * Read-only detail screen for a routing record. onCreate injects the views, takes the
 * CustService_Model_Info_One from the "info" extra, then runs init to bind the return button and
 * setIfo to fill the labels. setIfo relies on both the injected views and the model being set
 * first.
 */
package com.cytatia.custservice.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytatia.custservice.CustService_Model_Info_One;
import com.cytatia.tools.Tools;
import com.renvara.BaseActivity;
import com.renvara.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CustService_info_Aty_One extends BaseActivity {
    @ViewInject(R.id.routingname)
    private TextView routingname;
    @ViewInject(R.id.routingtelno)
    private TextView routingtelno;
    @ViewInject(R.id.custname)
    private TextView custname;
    @ViewInject(R.id.custnametelno)
    private TextView custnametelno;
    @ViewInject(R.id.routingdate)
    private TextView routingdate;
    @ViewInject(R.id.nextroutingdate)
    private TextView nextroutingdate;
    @ViewInject(R.id.routingsituation)
    private TextView routingsituation;
    @ViewInject(R.id.note)
    private TextView note;
    /**
     * 实体
     */
    private CustService_Model_Info_One custService_Model_Info_One;
    /**
     * 意图
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custservice_info_main_one);
        ViewUtils.inject(this);
        intent = getIntent();
        // setIfo needs this extra; without it the field is null and filling the labels throws.
        custService_Model_Info_One = (CustService_Model_Info_One) intent.getSerializableExtra("info");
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
        routingname.setText(custService_Model_Info_One.getRoutingname());
        routingtelno.setText(custService_Model_Info_One.getRoutingtelno());
        custname.setText(custService_Model_Info_One.getCustname());
        custnametelno.setText(custService_Model_Info_One.getCustnametelno());
        // Both routing dates are formatted through Tools.getDate, while names, phones, situation
        // and note are copied as they are.
        routingdate.setText(Tools.getDate(custService_Model_Info_One.getRoutingdate()));
        nextroutingdate.setText(Tools.getDate(custService_Model_Info_One.getNextroutingdate()));
        routingsituation.setText(custService_Model_Info_One.getRoutingsituation());
        note.setText(custService_Model_Info_One.getNote());
    }

}
