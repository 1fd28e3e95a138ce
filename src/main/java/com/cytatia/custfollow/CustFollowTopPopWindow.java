/*
 * Builds a PopupWindow from an inflated three-entry menu layout and routes every entry's click to
 * one caller-supplied listener, which must tell the entries apart by view id. Width and height
 * come from the caller.
 */
package com.cytatia.custfollow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.renvara.R;

/**
 * Top-right menu of the visit list: record a visit, search visits and the nearby customers map.
 * All three entries report to the click listener given by the caller.
 */
public class CustFollowTopPopWindow extends PopupWindow {
	private View mView;
	private LinearLayout ll_popmenu_record;
	private LinearLayout ll_popmenu_book;
	private LinearLayout ll_popmenu_around;

	/**
	 * All setup beyond inflation and view lookup happens only when itemsOnClick is non-null; with
	 * null, the window gets no content view, size or background.
	 */
	public CustFollowTopPopWindow(Context context, View.OnClickListener itemsOnClick, int width, int height) {
		mView = LayoutInflater.from(context).inflate(R.layout.popwindow_topright_custfollow, null);
		ll_popmenu_record = (LinearLayout) mView.findViewById(R.id.ll_popmenu_record);
		ll_popmenu_book = (LinearLayout) mView.findViewById(R.id.ll_popmenu_book);
		ll_popmenu_around = (LinearLayout) mView.findViewById(R.id.ll_popmenu_around);

		// 设置按钮监听
		if (itemsOnClick != null) {
			ll_popmenu_record.setOnClickListener(itemsOnClick);
			ll_popmenu_book.setOnClickListener(itemsOnClick);
			ll_popmenu_around.setOnClickListener(itemsOnClick);
			this.setContentView(mView);
			this.setWidth(width);
			this.setHeight(height);
			// 设置透明背景
			this.setBackgroundDrawable(new ColorDrawable(0x00000000));
		}
	}
}
