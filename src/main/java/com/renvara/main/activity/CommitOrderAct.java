/*
 * Entry screen for question orders: the add_order button opens a TopPopWindow dropdown whose
 * items, handled in this activity's onClick, start AddCommitOrder or SearchCommitOrder and then
 * dismiss the menu. While the popup shows, the window is dimmed to half alpha and restored when it
 * closes.
 */
package com.renvara.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvara.BaseFragmentActivity;
import com.renvara.R;
import com.renvara.main.view.TopPopWindow;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CommitOrderAct extends BaseFragmentActivity  implements
		View.OnClickListener {

	@ViewInject(R.id.add_order)
	private TextView add_order;
	@ViewInject(R.id.list_view_kefu)
	private ListView list_view_kefu;
	/**
	 * Created lazily on the first show and reused afterwards.
	 */
	private TopPopWindow topPopWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commit_order);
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
						showTopRightPopMenu();
					}
				});
		initView();
		setInfo();
	}

	private void setInfo() {
	}

	private void initView() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		

		// These ids belong to the popup's items, which reach here because the activity is the
		// popup's click listener.
		case R.id.ll_popmenu_record:
			startActivity(new Intent(CommitOrderAct.this, AddCommitOrder.class));
			topPopWindow.dismiss();
			break;
		case R.id.ll_popmenu_book:
		
			startActivity(new Intent(CommitOrderAct.this, SearchCommitOrder.class));
			topPopWindow.dismiss();
			break;

		default:
			break;
		}
	}

	private void showTopRightPopMenu() {
		if (topPopWindow == null) {
			// Passing this as the listener routes the popup's item clicks to onClick; losing focus
			// dismisses it.
			topPopWindow = new TopPopWindow(this, this, 360, 370);
			topPopWindow.getContentView().setOnFocusChangeListener(
					new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (!hasFocus) {
								topPopWindow.dismiss();
							}
						}
					});
		}
		// Focusable so the popup receives focus and can lose it, triggering the dismiss above.
		topPopWindow.setFocusable(true);
		topPopWindow.showAsDropDown(add_order, 0, 0);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		// Restores full alpha on every dismiss, whether from an item click or from focus loss.
		topPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		topPopWindow.update();
	}

}
