/*
 * Top-right popup menu for the attendance screen. It inflates four rows and sends their clicks to
 * the listener passed in, which tells them apart by row id.
 */
package com.cytatia.sign;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.renvara.R;

public class SignTopPopWindow extends PopupWindow {
	private View mView;
	private LinearLayout ll_00;
	private LinearLayout ll_01;
	private LinearLayout ll_02;
	private LinearLayout ll_03;

	public SignTopPopWindow(Context context, View.OnClickListener itemsOnClick,
			int width, int height) {
		mView = LayoutInflater.from(context).inflate(
				R.layout.popwindow_topright_sign, null);

		ll_00 = (LinearLayout) mView.findViewById(R.id.ll_00);
		ll_01 = (LinearLayout) mView.findViewById(R.id.ll_01);
		ll_02 = (LinearLayout) mView.findViewById(R.id.ll_02);
		ll_03 = (LinearLayout) mView.findViewById(R.id.ll_03);

		// 设置按钮监听
		if (itemsOnClick != null) {
			ll_00.setOnClickListener(itemsOnClick);
			ll_01.setOnClickListener(itemsOnClick);
			ll_02.setOnClickListener(itemsOnClick);
			ll_03.setOnClickListener(itemsOnClick);

			// 设置SignTopPopWindow的View
			this.setContentView(mView);
			this.setWidth(width);
			this.setHeight(height);

			// 设置透明背景
			this.setBackgroundDrawable(new ColorDrawable(0x00000000));
		}
	}
}
