/*
 * Renders one labelled text field of an approval type. The five-argument constructor binds the
 * field id, label and character limit. getAllInfo checks the field and returns its JSON string,
 * which the activity collects. The three-argument constructor and setInfo instead make a disabled
 * row for display only.
 */
package com.cytatia.spdefine.add;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatia.tools.Tools;
import com.renvara.R;
import com.yh.materialdesign.edittext.MaterialEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class SpDefine_Info_Item extends LinearLayout {
	private Context context;
	private LinearLayout root;
	private TextView title;
	private MaterialEditText info;

	/**
	 * Sent as "sptitleid"; only the five-argument constructor assigns it.
	 */
	private String reporttitleid;
	private int minlength, maxlength;

	public SpDefine_Info_Item(Context context, String reporttitleid,
			String name, int minlength, int maxlength) {
		super(context);
		this.context = context;
		// Inflating with attach set to true makes the layout's views children of this row, which
		// lets init find them with findViewById.
		LayoutInflater.from(context).inflate(R.layout.spdefine_info_item, this,
				true);
		this.reporttitleid = reporttitleid;
		this.minlength = minlength;
		this.maxlength = maxlength;
		init();
		title.setText(name);
		// The server-supplied maxlength sets the edit text's character limit.
		info.setMaxCharacters(maxlength);
		info.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				info.getText().toString().length();
			}
		});
	}

	public SpDefine_Info_Item(Context context, String titleStr, String account) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.spdefine_info_item, this,
				true);
		init();
		title.setText(titleStr);
		info.setText(account);
		info.setEnabled(false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	public void init() {
		title = (TextView) findViewById(R.id.reprt_add_title);
		info = (MaterialEditText) findViewById(R.id.reprt_add_info);
		root = (LinearLayout) findViewById(R.id.reprt_add_root);
	}

	public void setTitleInfo(String name) {
		title.setText(name + "：");
	}

	public void setInfo(String titleStr, String account) {
		title.setText(titleStr);
		info.setText(account);
		info.setEnabled(false);
	}

	public String getTitle() {
		return title.getText().toString();
	}

	public String getInfo() {
		return info.getText().toString();
	}

	/**
	 * An empty field sets an error on the edit text and returns null, which makes the activity
	 * stop. Otherwise the method returns a JSON object holding the table, the field id, the label
	 * as shown and the text passed through formatString2. Text made only of spaces has a non-zero
	 * length, so it passes.
	 */
	public String getAllInfo() {
		String result = null;
		if ((info.getText().toString().length()) == 0) {
			
				info.setError("不能为空");
		} else {
			JSONObject obj = new JSONObject();
			try {
				obj.put("table", "shenpizdymx");
				obj.put("sptitleid", reporttitleid);
				obj.put("sptitle", title.getText().toString());
				obj.put("spcontent",
						Tools.formatString2(info.getText().toString()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result = obj.toString();
		}
		return result;
	}
}
