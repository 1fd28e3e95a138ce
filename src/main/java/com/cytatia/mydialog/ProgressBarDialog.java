/*
 * Builds and immediately shows a MaterialDialog with the progressbardialog layout on the
 * progress_bg background, which ignores outside touches, and returns it so the caller can dismiss
 * it.
 */
package com.cytatia.mydialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.renvara.R;
import com.yh.materialdesign.dialog.MaterialDialog;

public class ProgressBarDialog {

	public MaterialDialog createDialog(Context context,String hintText){
		MaterialDialog dialog = new MaterialDialog(context);
		View view = LayoutInflater.from(context).inflate(R.layout.progressbardialog, null);
		dialog.setView(view).setBackgroundResource(R.drawable.progress_bg).setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}
	
}
