/*
 * Builds one approver row from the spaccount_item layout in one of two modes. The one-argument
 * constructor makes an editable row titled 审批人 whose info text opens an XSY_Dialog picker and
 * stores the chosen id and name. The three-argument constructor makes a read-only row with the
 * delete view hidden. getAllInfo turns a picked row into a JSON string tagged with a rank.
 */
package com.cytatia.spdefine.add;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatia.mydialog.XSY_Dialog;
import com.renvara.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SpAccount_Item extends LinearLayout {
	private TextView title, info, del;
	private String id, name, info_str;
	private Context context;

	public SpAccount_Item(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.spaccount_item, this,
				true);
		init();
		setListener();
	}

	/**
	 * Here name becomes the title text and info the info text; id stays null, so getAllInfo on
	 * such a row always returns null.
	 */
	public SpAccount_Item(Context context, String name, String info) {
		super(context);
		this.context = context;
		this.name = name;
		info_str = info;
		LayoutInflater.from(context).inflate(R.layout.spaccount_item, this,
				true);
		init();
		setInfo(name, info);
	}

	public void init() {
		title = (TextView) findViewById(R.id.title);
		info = (TextView) findViewById(R.id.info);
		del = (TextView) findViewById(R.id.del);
	}

	private void setListener() {
		title.setText("审批人");
		info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new XSY_Dialog(context,
						new XSY_Dialog.onItemSelectListener() {
							@Override
							public void onSuccess(String cust_id,String cust_name) {
								id = cust_id;
								name = cust_name;
								info.setText(cust_name);
							}

							@Override
							public void onFail(String result) {
								// 获取不到客户资料
							}
						});
			}
		});
	}

	public TextView getDel() {
		return del;
	}

	public void setInfo(String title_str, String name_str) {
		title.setText(title_str);
		info.setText(name_str);
		info.setEnabled(false);
		del.setVisibility(View.GONE);
	}

	/**
	 * Returns null until the picker has set both id and name, or if building the JSON fails.
	 */
	public String getAllInfo(String rank) {
		String all_info = null;
		JSONObject jsonObj = new JSONObject();
		if (id != null && name != null) {
			try {
				jsonObj.put("table", "spzdy");
				jsonObj.put("sprank", rank);
				jsonObj.put("spaccountid", id);
				jsonObj.put("spaccountname", name);
			} catch (JSONException e) {
				e.printStackTrace();
				return all_info;
			}
			all_info = jsonObj.toString();
		}
		return all_info;
	}
}
