/*
 * Sets the layout, adds one list fragment to fragment_container and wires the return button to
 * finish.
 */
package com.cytatia.purchase_kucun;

import android.os.Bundle;
import android.view.View;

import com.renvara.BaseFragmentActivity;
import com.renvara.R;

/**
 * Entry of stock by product (menu key cgkcgl): hosts the product list Purchase_KuCun_Pro_Frame_One,
 * whose rows open Purchase_KuCun_Gl, with a return button that closes it.
 */
public class Purchase_KuCun_Pro_Act extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_kucun_pro_act);
        // The fragment receives this activity through its constructor and is the only view placed
        // in fragment_container.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, new Purchase_KuCun_Pro_Frame_One(this)).commit();
        findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes this screen and returns to the one below it on the back stack.
                finish();
            }
        });
    }
}
