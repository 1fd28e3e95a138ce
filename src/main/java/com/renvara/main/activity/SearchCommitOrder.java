/*
 * Shows the commit-order search layout. The return button finishes the activity, and the add_order
 * button gets a click listener whose body is empty.
 */
package com.renvara.main.activity;

import android.os.Bundle;
import android.view.View;

import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.lidroid.xutils.ViewUtils;

public class SearchCommitOrder extends BaseFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commit_order_search);
		ViewUtils.inject(this);

		findViewById(R.id.menu_return).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		findViewById(R.id.add_order).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});

	}
}
