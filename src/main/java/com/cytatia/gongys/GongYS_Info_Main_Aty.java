/*
 * Shows a read-only detail screen for one supplier record. onCreate sets the layout, lets xUtils
 * bind the annotated TextViews, and reads the record passed in the launching Intent under the
 * "info" key. init then wires the back button and calls showData, which copies each field of the
 * record into its view. Injection has to run before showData, since the view fields stay null
 * until ViewUtils.inject assigns them.
 */
package com.cytatia.gongys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 供应商详情页
 */
public class GongYS_Info_Main_Aty extends BaseFragmentActivity {
    private Intent intent;
    /**
     * Holds the supplier record taken from the "info" extra; it is set once in onCreate and read
     * by showData.
     */
    private GongYS_Model_Info orderInfo_Model_Info;
    @ViewInject(R.id.edt_gong_yishang_mingc)
    private TextView edt_gong_yishang_mingc;
    @ViewInject(R.id.edt_lianxiren)
    private TextView edt_lianxiren;
    @ViewInject(R.id.edt_dianhua)
    private TextView edt_dianhua;
    @ViewInject(R.id.edt_yewu_fuzeren)
    private TextView edt_yewu_fuzeren;
    @ViewInject(R.id.edt_kaihu_hang)
    private TextView edt_kaihu_hang;
    @ViewInject(R.id.edt_kaipiao_mingcheng)
    private TextView edt_kaipiao_mingcheng;
    @ViewInject(R.id.edt_zhanghao)
    private TextView edt_zhanghao;
    @ViewInject(R.id.edt_dizhi)
    private TextView edt_dizhi;
    @ViewInject(R.id.edt_suo_gongcp)
    private TextView edt_suo_gongcp;
    @ViewInject(R.id.edt_qiye_gaikuang)
    private TextView edt_qiye_gaikuang;
    @ViewInject(R.id.edt_chuqi_yue)
    private TextView edt_chuqi_yue;
    @ViewInject(R.id.edt_beizhu)
    private TextView edt_beizhu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongys_info_main);
        // Fills every @ViewInject field from the layout set just above, so it must come after
        // setContentView.
        ViewUtils.inject(this);
        intent = getIntent();
        // The launcher must put a serializable GongYS_Model_Info under "info". showData calls its
        // getters directly, and any other type makes this cast throw ClassCastException.
        orderInfo_Model_Info = (GongYS_Model_Info) intent.getSerializableExtra("info");
        init();
    }

    private void init() {
        /**
         * 回退按钮监听
         */
        findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing this activity returns to whichever screen started it.
                finish();
            }
        });
        showData();
    }

    /**
     * 把数据展示出来
     */
    private void showData() {
        // Each getter's value goes straight to setText, so a null string shows as an empty field.
        edt_gong_yishang_mingc.setText(orderInfo_Model_Info.getName());  //名字
        edt_lianxiren.setText(orderInfo_Model_Info.getLinker());         //联系人
        edt_dianhua.setText(orderInfo_Model_Info.getTelno());            //电话
        edt_yewu_fuzeren.setText(orderInfo_Model_Info.getPrincipal());   //业务负责人
        edt_kaihu_hang.setText(orderInfo_Model_Info.getBank());          //开户行
        edt_kaipiao_mingcheng.setText(orderInfo_Model_Info.getInvoicename());   //开票名称
        edt_chuqi_yue.setText(orderInfo_Model_Info.getFirstmoney());     //期初余额
        edt_zhanghao.setText(orderInfo_Model_Info.getAccount());         //账号
        edt_dizhi.setText(orderInfo_Model_Info.getAddress());            //地址
        edt_suo_gongcp.setText(orderInfo_Model_Info.getProduct());       //所供产品
        edt_qiye_gaikuang.setText(orderInfo_Model_Info.getCompanynote());//企业概况
        edt_beizhu.setText(orderInfo_Model_Info.getNote());              //备注
    }

}
