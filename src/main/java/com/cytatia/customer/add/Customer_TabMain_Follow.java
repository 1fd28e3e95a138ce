/*
 * Fragment that lets the user hold at most one follow entry through its buttons. Tapping add
 * appends a Customer_Item_Follow and hides the button. Confirming deletion from the entry's title
 * removes the entry and shows the button again. getAllInfo turns the entries' strings into one
 * formatted string, the same way the express tab does.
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

public class Customer_TabMain_Follow extends Fragment {

	private Context context;

	/**
	 * Filled only by the add button, so it starts empty and holds one entry while the button is
	 * hidden.
	 */
	private LinearLayout root;
	private PaperButton btn_add;
	private MaterialDialog mMaterialDialog;

	public Customer_TabMain_Follow() {
	}

	public Customer_TabMain_Follow(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (context == null) {
			context = getActivity();
		}

		View view = inflater.inflate(R.layout.customer_tabmain_follow,
				container, false);

		init(view);

		return view;
	}

	public void init(View view) {

		root = (LinearLayout) view.findViewById(R.id.root);

		btn_add = (PaperButton) view.findViewById(R.id.btn_add);
		btn_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Customer_Item_Follow item = new Customer_Item_Follow(context);
				root.addView(item);
				// Hiding the button is what limits the list to one entry. Only the delete path in
				// infoDialog makes it visible again.
				btn_add.setVisibility(View.GONE);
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
	 * Touching outside is disabled, so the dialog ends only through cancel or confirm.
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
						// Assumes the tapped title is four parent levels below its
						// Customer_Item_Follow; otherwise the cast throws.
						Customer_Item_Follow itemToRemove = (Customer_Item_Follow) item
								.getParent().getParent().getParent()
								.getParent();
						root.removeView(itemToRemove);
						// Runs only after the entry is removed, so a replacement can be added but
						// never a second entry.
						btn_add.setVisibility(View.VISIBLE);
					}
				}).setCanceledOnTouchOutside(false);
		mMaterialDialog.show();
	}

	/**
	 * Returns null if the entry gives null. One entry "x" becomes "[x]", and an empty list becomes
	 * "[]", before Tools.formatString runs.
	 */
	public String getAllInfo() {
		ArrayList<String> arrayList = new ArrayList<String>();
		for (int i = 0; i < root.getChildCount(); i++) {
			Customer_Item_Follow item = (Customer_Item_Follow) root.getChildAt(i);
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
