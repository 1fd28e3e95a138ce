/*
 * Holds a growing list of approver rows, each a SpAccount_Item. It starts with one row, the add
 * control appends more, and each row's delete control removes that row. getAllInfo gathers every
 * row's value into one string for the activity.
 */
package com.cytatia.spdefine.add;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvara.R;

import java.util.ArrayList;

public class SpDefine_SpAccount_Item extends LinearLayout {
	private Context context;
	private LinearLayout root;
	private TextView add;

	public SpDefine_SpAccount_Item(Context mcontext) {
		super(mcontext);
		this.context = mcontext;
		LayoutInflater.from(mcontext).inflate(R.layout.spdefine_spaccount_item,
				this, true);
		init();
	}

	private void init() {
		add = (TextView) findViewById(R.id.add);
		root = (LinearLayout) findViewById(R.id.root);
		SpAccount_Item spAccount_Item = new SpAccount_Item(context);
		spAccount_Item.getDel().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The delete handler climbs four parents up from the clicked control and removes
				// that view, which must be the row added to root.
				root.removeView((View) v.getParent().getParent().getParent()
						.getParent());
			}
		});
		root.addView(spAccount_Item);
		add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each new row gets the same delete handling as the first one.
				final SpAccount_Item spAccount_Item = new SpAccount_Item(
						context);
				spAccount_Item.getDel().setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								root.removeView((View) v.getParent().getParent()
										.getParent().getParent());
							}
						});
				root.addView(spAccount_Item);
			}
		});
	}
	/**
	 * Each row is given its index as a string ("0", "1", …). A null from any row makes the whole
	 * result null, and an empty list also gives null. Otherwise the result is ArrayList.toString,
	 * such as "[a, b]" for two rows.
	 */
	public String getAllInfo() {
		String result = null;
		ArrayList<String> allinfo = new ArrayList<String>();
		for (int i = 0; i < root.getChildCount(); i++) {
			SpAccount_Item childAt = (SpAccount_Item) root.getChildAt(i);
			String reString = childAt.getAllInfo(""+i);
			if (reString != null) {
				allinfo.add(reString);
			} else {
				return result;
			}
		}
		if (allinfo.size() > 0) {
			result = allinfo.toString();
		}
		return result;
	}
}
