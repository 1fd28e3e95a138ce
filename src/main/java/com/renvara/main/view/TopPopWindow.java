package com.renvara.main.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.renvara.R;

/**
 * Top-right menu of the after-sales screens: submit a question and search questions. Both entries
 * report to the click listener given by the caller.
 */
public class TopPopWindow extends PopupWindow {
	private View mView;
	private LinearLayout ll_popmenu_record;
	private LinearLayout ll_popmenu_book;

	public TopPopWindow(Activity context, View.OnClickListener itemsOnClick, int width, int height) {
		mView = LayoutInflater.from(context).inflate(R.layout.popwindow_topright_shouhou, null);
		ll_popmenu_record = (LinearLayout) mView.findViewById(R.id.ll_popmenu_record);
		ll_popmenu_book = (LinearLayout) mView.findViewById(R.id.ll_popmenu_book);

		// 设置按钮监听
		if (itemsOnClick != null) {
			ll_popmenu_record.setOnClickListener(itemsOnClick);
			ll_popmenu_book.setOnClickListener(itemsOnClick);
			this.setContentView(mView);
			this.setWidth(width);
			this.setHeight(height);
			// 设置透明背景
			this.setBackgroundDrawable(new ColorDrawable(0x00000000));
		}
	}
}
