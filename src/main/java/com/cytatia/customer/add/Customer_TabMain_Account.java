/*
 * Fragment that keeps a vertical list of account entry views inside root. It starts with one
 * entry, adds another on each tap of the add button, and removes an entry once the user confirms
 * in a dialog opened from that entry's title. getAllInfo then collects each entry's map of values
 * in on-screen order. It relies on onCreateView having run first, because root is only bound
 * there.
 */
package com.cytatia.customer.add;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.renvara.R;
import com.yh.materialdesign.dialog.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class Customer_TabMain_Account extends Fragment {

	/**
	 * Used to build the entries and the dialog. When the no-argument constructor is used,
	 * onCreateView fills it from the hosting activity.
	 */
	private Context context;
	private LinearLayout root;
	private Button btn_add;

	private MaterialDialog mMaterialDialog;

	public Customer_TabMain_Account() {
	}

	public Customer_TabMain_Account(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (context == null) {
			context = getActivity();
		}

		View view = inflater.inflate(R.layout.customer_tabmain_account,
				container, false);

		init(view);

		return view;
	}

	public void init(View view) {
		root = (LinearLayout) view.findViewById(R.id.root);
		// The first entry gets true and every later one gets false. What the flag changes is
		// decided inside Customer_Item_Account.
		Customer_Item_Account item = new Customer_Item_Account(context, true);
		root.addView(item);

		item.getTitle().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				infoDialog(v);
			}
		});

		btn_add = (Button) view.findViewById(R.id.btn_add);
		btn_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Customer_Item_Account item = new Customer_Item_Account(context,
						false);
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
	 * Each call stores a new dialog in mMaterialDialog, so both button listeners dismiss the
	 * dialog that is currently shown. Because touching outside is disabled, the dialog closes only
	 * through its buttons.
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
						// The tapped title must sit exactly four parent levels below its
						// Customer_Item_Account; otherwise this cast throws.
						Customer_Item_Account itemToRemove = (Customer_Item_Account) item
								.getParent().getParent().getParent()
								.getParent();
						root.removeView(itemToRemove);
					}
				}).setCanceledOnTouchOutside(false);
		mMaterialDialog.show();
	}

	/**
	 * Stops at the first entry whose own getAllInfo gives null and returns null. An empty root
	 * also returns null. Otherwise it returns one map per entry: two filled entries give a
	 * two-element list.
	 */
	public ArrayList<Object> getAllInfo() {
		ArrayList<Object> arrayList = new ArrayList<Object>();
		for (int i = 0; i < root.getChildCount(); i++) {
			Customer_Item_Account item = (Customer_Item_Account) root
					.getChildAt(i);
			HashMap<String, Object> info = item.getAllInfo();
			if (info == null) {
				arrayList = null;
				return arrayList;
			}
			arrayList.add(info);
		}
		if (arrayList.size() == 0) {
			arrayList = null;
		}
		return arrayList;
	}
}
