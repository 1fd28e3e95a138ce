/*
 * Screen that shows the New_Main_user fragment inside fragment_container of activity_user_info,
 * and closes itself when the menu_return view is tapped.
 */
package com.renvara.main.activity;

import android.os.Bundle;
import android.view.View;

import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.renvara.main.fragment.New_Main_user;

public class UserInfoAct extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // This runs on first creation only; on recreation the fragment manager restores the
        // fragment from saved state, so adding it again would leave two in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new New_Main_user(this)).commit();
        }
        findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
