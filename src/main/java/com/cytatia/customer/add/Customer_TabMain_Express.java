/*
 * Fragment whose list of express entries starts empty. Each tap of the add button appends a
 * Customer_Item_Express, and an entry is removed after the user confirms in a dialog opened from
 * its title. getAllInfo joins every entry's string into one result passed through
 * Tools.formatString.
 */
package com.cytatia.customer.add;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cytatia.tools.Tools;
import com.renvara.R;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.views.PaperButton;

import java.util.ArrayList;

public class Customer_TabMain_Express extends Fragment {

	/**
	 * Falls back to the hosting activity in onCreateView when the no-argument constructor was
	 * used.
	 */
	private Context context;
	private LinearLayout root;
	private PaperButton btn_add;

	private MaterialDialog mMaterialDialog;

	public Customer_TabMain_Express() {
	}

	public Customer_TabMain_Express(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (context == null) {
			context = getActivity();
		}

		View view = inflater.inflate(R.layout.customer_tabmain_express,
				container, false);

		init(view);

		return view;
	}

	public void init(View view) {

		root = (LinearLayout) view.findViewById(R.id.root);

		btn_add = (PaperButton) view.findViewById(R.id.btn_add);
		// Nothing is seeded here, so root holds entries only after the button has been tapped.
		btn_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Customer_Item_Express item = new Customer_Item_Express(context);
				root.addView(item);
				item.getTitle().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						infoDialog(v);
					}
				});
			}
		});

	}
	/**
	 * A fresh dialog is built on every call, and both buttons dismiss the one stored in
	 * mMaterialDialog.
	 */
	public void infoDialog(final View item) {

		mMaterialDialog = new MaterialDialog(context).setTitle("提示")
				.setMessage("确定删除此条?")
				.setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
						mMaterialDialog.dismiss();
					}
				})
				.setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						mMaterialDialog.dismiss();
						// The tapped title must be four parent levels below its
						// Customer_Item_Express, or this cast throws.
						Customer_Item_Express itemToRemove = (Customer_Item_Express) item
								.getParent().getParent().getParent()
								.getParent();
						root.removeView(itemToRemove);
					}
				}).setCanceledOnTouchOutside(false);
		mMaterialDialog.show();
	}
	/**
	 * A null from any entry makes the whole result null. Otherwise the strings are collected in
	 * on-screen order, and the list's toString is formatted: entries "a" and "b" give "[a, b]",
	 * and no entries give "[]" before formatting.
	 */
	public String getAllInfo() {
		ArrayList<String> arrayList = new ArrayList<String>();
		for (int i = 0; i < root.getChildCount(); i++) {
			Customer_Item_Express item = (Customer_Item_Express) root.getChildAt(i);
			String info = item.getAllInfo();
			if(info == null){
				arrayList = null;
				break;
			}
			arrayList.add(info);
		}
		return arrayList == null ? null : Tools.formatString(arrayList.toString());
	}
}
