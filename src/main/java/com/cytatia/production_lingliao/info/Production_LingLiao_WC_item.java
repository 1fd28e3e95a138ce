/*
 * Turns one stock-out line into a view: the constructor inflates its layout into itself, then
 * copies a caller's title and the line's four fields into their TextViews.
 */
package com.cytatia.production_lingliao.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvara.R;

/** A read-only line of a finished stock-out: material, quantity, warehouse and batch. */
public class Production_LingLiao_WC_item extends LinearLayout {
	public Production_LingLiao_WC_item(Context context, Production_LingLiao_WC line, String title) {
		super(context);
		// attachToRoot true makes this LinearLayout the parent of the inflated views, which is why
		// findViewById on this object finds them in the lines that follow.
		LayoutInflater.from(context).inflate(R.layout.production_lingliao_wc_item, this, true);
		((TextView) findViewById(R.id.title)).setText(title);
		((TextView) findViewById(R.id.tv_item_mtname)).setText(line.getMtname());
		((TextView) findViewById(R.id.tv_item_count)).setText(line.getCount());
		((TextView) findViewById(R.id.tv_item_storage)).setText(line.getStoragename());
		((TextView) findViewById(R.id.tv_item_batch)).setText(line.getMtbatch());
	}
}
