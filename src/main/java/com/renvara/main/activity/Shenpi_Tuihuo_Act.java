/*
 * Screen that shows the GoodsReturn_Frame_Two fragment inside fragment_container of
 * activity_shenpi_tuihuo, and closes itself when the menu_return view is tapped.
 */
package com.renvara.main.activity;

import android.os.Bundle;
import android.view.View;

import com.cytatia.goodsreturn.GoodsReturn_Frame_Two;
import com.renvara.BaseFragmentActivity;
import com.renvara.R;

public class Shenpi_Tuihuo_Act extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenpi_tuihuo);
        // The fragment is added only when there is no saved state, since after recreation the
        // fragment manager puts back the old one and a second add would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new GoodsReturn_Frame_Two(this)).commit();
        }
        findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
