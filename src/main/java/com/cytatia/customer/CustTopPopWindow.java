/*
 * Inflates a two-entry menu into a PopupWindow and sends both entries' clicks to one listener,
 * which must tell them apart by view id. The public constructor fixes the layout, and the
 * protected one lets a subclass supply its own.
 */
package com.cytatia.customer;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.renvara.R;

/**
 * Top-right menu of the customer list: add a customer and search customers. Both entries report
 * to the click listener given by the caller.
 */
public class CustTopPopWindow extends PopupWindow {
	private View mView;
	private LinearLayout ll_popmenu_record;
	private LinearLayout ll_popmenu_book;

	public CustTopPopWindow(Context context, View.OnClickListener itemsOnClick, int width, int height) {
		this(context, R.layout.popwindow_topright_cust, itemsOnClick, width, height);
	}

	/** The same two-entry menu drawn from another layout with the same two entry ids. */
	protected CustTopPopWindow(Context context, int layout, View.OnClickListener itemsOnClick, int width, int height) {
		mView = LayoutInflater.from(context).inflate(layout, null);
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
