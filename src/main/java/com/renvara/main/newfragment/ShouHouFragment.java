/*
 * Shows an after-sales screen with two tappable texts: one starts ShouHou_GL and the other starts
 * KefuActivity. After inflation, ViewUtils injects both TextViews, then the fragment registers
 * itself as their click listener and dispatches on the view id.
 */
package com.renvara.main.newfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatia.shouhou.ShouHou_GL;
import com.renvara.R;
import com.renvara.main.activity.KefuActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ShouHouFragment extends Fragment implements View.OnClickListener {
	@ViewInject(R.id.text_commit_order)
	private TextView text_commit_order;
	@ViewInject(R.id.text_commit_kefu)
	private TextView text_commit_kefu;
	private Context context;

	public ShouHouFragment() {
	}

	/**
	 * The Context kept here is the one used to start both activities; with the default constructor
	 * it stays null until onCreateView substitutes the host activity.
	 */
	public ShouHouFragment(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (context == null) {
			context = getActivity();
		}
		View view = inflater.inflate(R.layout.fragment_shouhou, container, false);
		// Injection must come before setOnListener, otherwise both TextView fields are still null
		// when listeners are attached.
		ViewUtils.inject(this, view);
		setOnListener();

		return view;
	}

	private void setOnListener() {
		text_commit_kefu.setOnClickListener(this);
		text_commit_order.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the two registered ids are handled; any other view id falls through without effect.
		switch (v.getId()) {
		case R.id.text_commit_order:
			// Starts from the Context given to the constructor (the host activity when recreated), so that
			// context must be able to start activities.
			context.startActivity(new Intent(context, ShouHou_GL.class));
			break;
		case R.id.text_commit_kefu:
			context.startActivity(new Intent(context, KefuActivity.class));
			break;
		}
	}

}
