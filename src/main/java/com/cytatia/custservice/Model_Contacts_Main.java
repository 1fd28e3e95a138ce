/*
 * Shows the contacts list screen. onCreate inflates the layout, places a New_Main_Contacts
 * fragment in fragment_container on a fresh start, and makes the return button close the activity.
 */
package com.cytatia.custservice;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.renvara.main.fragment.New_Main_Contacts;

/**
 * 联系人列表主页面
 */
public class Model_Contacts_Main extends BaseFragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cust_contacts_list_main);
		// On a restore the fragment manager brings back the saved fragment itself, so adding again
		// would stack a second copy.
		if (savedInstanceState == null) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		New_Main_Contacts fragment = new New_Main_Contacts(this);
		fragmentTransaction.add(R.id.fragment_container, fragment);
		fragmentTransaction.commit();
		}
		
		findViewById(R.id.menu_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
