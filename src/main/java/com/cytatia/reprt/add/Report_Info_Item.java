/*
 * A form row view that inflates a layout with a title label and a text field, either editable with
 * a character limit or filled in and disabled for display only. init() looks up the child views
 * and must run after inflation, before any title or info call. getAllInfo() turns the title id,
 * label and formatted text into a JSON string for upload.
 */
package com.cytatia.reprt.add;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytatia.tools.Tools;
import com.renvara.R;
import com.yh.materialdesign.edittext.MaterialEditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报条目的显示，可以进行内容的填写
 */
public class Report_Info_Item extends LinearLayout {
	private Context context;
	private MaterialEditText info;
	private TextView title;
	private LinearLayout root;
	private int minlength, maxlength;
	/**
	 * Set only by the first constructor; otherwise null, and JSONObject.put then leaves the key
	 * out.
	 */
	private String reporttitleid;
	public Report_Info_Item(Context context,String reporttitleid, String dataname,
			int mindata, int maxdata) {
		super(context);

		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.reprt_info_item, this, true);
		this.reporttitleid = reporttitleid;
		this.minlength = mindata;
		this.maxlength = maxdata;
		// Must come before the setText and listener calls below, which would otherwise hit null
		// views.
		init();
		title.setText(dataname);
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
				}
		});
	}
	
	
	public Report_Info_Item(Context context,String titelname,String dataName){
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.reprt_info_item, this, true);
		init();
		title.setText(titelname);
		info.setText(dataName);
		// Disabled so the shown value cannot be edited.
		info.setEnabled(false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Covers views built from XML, where neither constructor runs.
		init();
	}

	public void init() {
		title = (TextView) findViewById(R.id.reprt_add_title);
		info = (MaterialEditText) findViewById(R.id.reprt_add_info);
		root = (LinearLayout) findViewById(R.id.reprt_add_root);

	}

	/**
	 * 设置标题，末尾加上全角冒号
	 * 
	 * @param info
	 */
	public void setTitleInfo(String info) {
		// For example, "Name" becomes "Name：".
		title.setText(info + "：");
	}

	/**
	 * 设置标题和内容，内容不可编辑
	 * 
	 * @param id
	 * @param info
	 */
	public void setInfo(String id, String info) {
		this.title.setText(id);
		this.info.setText(info);
		this.info.setEnabled(false);
	}

	public String getTitle() {
		return title.getText().toString();
	}

	public String getInfo() {
		return info.getText().toString();
	}

	/*
	 * 返回设置的所有信息，根据指定格式传输；内容为空时提示并返回null
	 */
	public String getAllInfo() {
		String s = null;
		// Only an empty field is rejected; text of spaces still passes.
		if (info.getText().toString().length() != 0) {
				JSONObject ob = new JSONObject();
				try {
					ob.put("table", "rbmx");
					ob.put("reporttitleid", reporttitleid);
					ob.put("reporttitle", title.getText().toString());
					ob.put("reportcontent", Tools
							.formatString2(info.getText().toString()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// After a JSONException, the keys already added are still serialized.
				s = ob.toString();
		} else {
			// Empty content shows a toast and returns null, so callers must check.
			Toast.makeText(context, "上报内容不能为空", Toast.LENGTH_SHORT).show();
		}
		return s;
	}
}
