/*
 * Menu screen with a back button and two entries that each start a plugin screen, using the result
 * of Tools_Main.getPluginsIntent as the Intent's target class. All three views share this activity
 * as their click listener.
 */
package com.renvara.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.renvara.main.Tools_Main;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class FeiYGLiActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	@ViewInject(R.id.menu_return)
	private ImageView menu_return;

	@ViewInject(R.id.text_commit_kefu)
	private TextView text_commit_kefu;
	@ViewInject(R.id.text_commit_order)
	private TextView text_commit_order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feiyong_guanli);
		ViewUtils.inject(this);
		initView();
		setInfo();
	}

	private void setInfo() {
	}

	/**
	 * onClick tells the three views apart by id, so each must be bound here.
	 */
	private void initView() {
		menu_return.setOnClickListener(this);
		text_commit_kefu.setOnClickListener(this);
		text_commit_order.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_return:
			this.finish();
			break;
		case R.id.text_commit_order:
			// text_commit_order opens the "fybx" plugin and text_commit_kefu the "fysq" one.
			startActivity(new Intent(this, Tools_Main.getPluginsIntent("fybx")));
			break;
		case R.id.text_commit_kefu:
			startActivity(new Intent(this, Tools_Main.getPluginsIntent("fysq")));
			break;
		}
	}

}
