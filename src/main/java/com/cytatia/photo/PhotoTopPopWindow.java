/*
 * Pops up the top-right photo menu inflated from popwindow_topright_photo. Its two rows share the
 * caller's click listener, and the caller gives the width and height.
 */
package com.cytatia.photo;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.renvara.R;

public class PhotoTopPopWindow extends PopupWindow{
	
	  private LinearLayout ll_popmenu_around;
	  private LinearLayout ll_popmenu_book;
	  private View mView;
	  
	public PhotoTopPopWindow(Context context,View.OnClickListener itemsOnClick,int with, int height) {
		  LayoutInflater layoutInflater = LayoutInflater.from(context);
          mView = layoutInflater.inflate(R.layout.popwindow_topright_photo, null);
          ll_popmenu_around = (LinearLayout) mView.findViewById(R.id.ll_popmenu_around);
          ll_popmenu_book = (LinearLayout) mView.findViewById(R.id.ll_popmenu_book);
        
		  // The content view, size and background are applied only in this branch, so a null
		  // listener leaves the window with none of them set.
		  if (null != itemsOnClick) {
			// 设置按钮监听
			ll_popmenu_around.setOnClickListener(itemsOnClick);
			ll_popmenu_book.setOnClickListener(itemsOnClick);
			setContentView(mView);
			setWidth(with);
			setHeight(height);
			// The background is a fully transparent color (alpha 0), so the layout's own look
			// shows through.
			setBackgroundDrawable(new ColorDrawable(0x00000000));
		 }
	}
	

}
