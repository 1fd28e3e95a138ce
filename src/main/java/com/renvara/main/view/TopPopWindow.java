/*
 * Builds the after-sales top-right popup by handing CustTopPopWindow the
 * popwindow_topright_shouhou layout along with the caller's listener and size.
 */
package com.renvara.main.view;

import android.app.Activity;
import android.view.View;

import com.cytatia.customer.CustTopPopWindow;
import com.renvara.R;

/**
 * Top-right menu of the after-sales screens: submit a question and search questions. Both entries
 * report to the click listener given by the caller.
 */
public class TopPopWindow extends CustTopPopWindow {
	public TopPopWindow(Activity context, View.OnClickListener itemsOnClick, int width, int height) {
		super(context, R.layout.popwindow_topright_shouhou, itemsOnClick, width, height);
	}
}
