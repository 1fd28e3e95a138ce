/*
 * Screen that shows the Report_Frame_Two_New fragment inside fragment_container of
 * activity_shenpi_rizhi, and closes itself when the menu_return view is tapped.
 */
package com.renvara.main.activity;

import android.os.Bundle;
import android.view.View;

import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.renvara.main.newfragment.Report_Frame_Two_New;

public class Shenpi_Rizhi_Act extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenpi_rizhi);
        // The add runs only on first creation: when savedInstanceState is present, the fragment
        // manager has already restored the fragment, and adding again would give two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new Report_Frame_Two_New(this)).commit();
        }
        findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
