/*
 * Shows one contact row of a customer form: text fields for name, duty, phones, fax, messaging
 * ids, birthday, email, origin and hobby, plus a yes/no "main" picker opened as a list dialog.
 * Built from a JSONObject, it fills every field from the record and disables them; built without
 * one, it builds the yes/no list and leaves the fields editable. setChenge re-enables the fields
 * and marks name and mobile as required. getAllInfo validates the input and returns either a map
 * tagged with table "khlxr" or null.
 */
package com.cytatia.customer.info;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cytatia.tools.Tools;
import com.cytatia.tools.view.DatePicker_Of_Form;
import com.cytatia.tools.view.EditText_Of_Form;
import com.cytatia.tools.view.TextView_Of_Form;
import com.renvara.R;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.edittext.validation.RegexpValidator;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Customer_Item_Content extends LinearLayout {

	public static final int TYPE_ISMAIN = 1;

	private TextView title;

	private EditText_Of_Form linker;
	private EditText_Of_Form duty;
	private EditText_Of_Form cellno;
	private EditText_Of_Form telno;
	private EditText_Of_Form fax;
	private EditText_Of_Form micromsg;
	private EditText_Of_Form qq;
	private DatePicker_Of_Form birthday;
	private EditText_Of_Form email;

	private EditText_Of_Form linker_native;
	private EditText_Of_Form hobby;

	private TextView_Of_Form ismain;
	private String ismain_id;
	private String ismain_name;

	private Context context;
	private SimpleAdapter typeAdapter;
	private ListView listView;
	private MaterialDialog alert;

	ArrayList<HashMap<String, String>> other_data; // 是否

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public Customer_Item_Content(Context context) {
		super(context);
		this.context = context;

		LayoutInflater.from(context).inflate(R.layout.customer_item_content,
				this, true);

		init();
		// The yes/no list is built only on this path; the read-only constructor leaves other_data
		// empty until setChenge.
		getTypeInfo();
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param obj
	 */
	public Customer_Item_Content(Context context, JSONObject obj) {
		super(context);
		this.context = context;

		LayoutInflater.from(context).inflate(R.layout.customer_item_content,
				this, true);

		init();
		setInfo(obj);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs init only when the child views are not yet bound, so it is not repeated after a
		// constructor.
		if (title == null) {
			init();
		}
	}

	private void init() {

		other_data = new ArrayList<HashMap<String, String>>();

		title = (TextView) findViewById(R.id.title);

		linker = (EditText_Of_Form) findViewById(R.id.tv_item_linker);
		duty = (EditText_Of_Form) findViewById(R.id.tv_item_duty);
		cellno = (EditText_Of_Form) findViewById(R.id.tv_item_cellno);
		telno = (EditText_Of_Form) findViewById(R.id.tv_item_telno);
		fax = (EditText_Of_Form) findViewById(R.id.tv_item_fax);
		micromsg = (EditText_Of_Form) findViewById(R.id.tv_item_micromsg);
		qq = (EditText_Of_Form) findViewById(R.id.tv_item_qq);
		birthday = (DatePicker_Of_Form) findViewById(R.id.tv_item_birthday);
		email = (EditText_Of_Form) findViewById(R.id.tv_item_email);
		email.addValidator(new RegexpValidator("请输入正确的邮箱",
				"\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*"));

		linker_native = (EditText_Of_Form) findViewById(R.id.tv_item_native);
		hobby = (EditText_Of_Form) findViewById(R.id.tv_item_hobby);

		ismain = (TextView_Of_Form) findViewById(R.id.tv_item_ismain);
		ismain.setOnClickListener(new btnListener());
		// Sets the displayed default only; ismain_id stays null until a pick or setInfo.
		ismain.setText("否");
	}

	private void setInfo(JSONObject obj) {

		try {

			// A missing key throws and skips the rest, leaving the later fields editable and
			// empty.
			linker.setText(obj.getString("linker"));
			linker.setEnabled(false);
			duty.setText(obj.getString("duty"));
			duty.setEnabled(false);
			cellno.setText(obj.getString("cellno"));
			cellno.setEnabled(false);
			telno.setText(obj.getString("telno"));
			telno.setEnabled(false);
			fax.setText(obj.getString("fax"));
			fax.setEnabled(false);
			micromsg.setText(obj.getString("micromsg"));
			micromsg.setEnabled(false);
			qq.setText(obj.getString("qq"));
			qq.setEnabled(false);
			birthday.setText(Tools.getDate(obj.getString("birthday")));
			birthday.setEnabled(false);
			email.setText(obj.getString("email"));
			email.setEnabled(false);
			linker_native.setText(obj.getString("native"));
			linker_native.setEnabled(false);
			hobby.setText(obj.getString("hobby"));
			hobby.setEnabled(false);

			ismain_id = obj.getString("ismain");
			// Any value other than "1" displays as 否; the raw value is kept for getAllInfo.
			ismain_name = "1".equals(ismain_id) ? "是" : "否";
			ismain.setText(ismain_name);
			ismain.setEnabled(false);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only linker and cellno get the helper text 不可为空, matching the two empty checks in
	 * getAllInfo.
	 */
	public void setChenge() {
		
		getTypeInfo(); 
		
		linker.setEnabled(true);
		linker.setHelperText("不可为空");
		duty.setEnabled(true);
		cellno.setEnabled(true);
		telno.setEnabled(true);
		cellno.setHelperText("不可为空");
		fax.setEnabled(true);
		micromsg.setEnabled(true);
		qq.setEnabled(true);
		birthday.setEnabled(true);
		email.setEnabled(true);
		linker_native.setEnabled(true);
		hobby.setEnabled(true);

		ismain.setEnabled(true);
	}

	// 加载选择项
	public void getTypeInfo() {

		// 获取是否信息
		getSpinnerData();
	}

	// 获取是否信息
	public void getSpinnerData() {

		// A fresh list on each call keeps repeated setChenge calls from adding duplicate entries.
		other_data = new ArrayList<HashMap<String, String>>();

		HashMap<String, String> data = new HashMap<String, String>();
		data.put("id", String.valueOf(0));
		data.put("name", "否");

		HashMap<String, String> data2 = new HashMap<String, String>();
		data2.put("id", String.valueOf(1));
		data2.put("name", "是");

		// 是 is added first, so position 0 gives id "1" and position 1 gives id "0".
		other_data.add(data2);
		other_data.add(data);

	}

	/**
	 * 选择对话框
	 */
	@SuppressWarnings("deprecation")
	private void typeDialog(
			final ArrayList<HashMap<String, String>> typeData, final int type) {

		// The list, adapter and dialog are rebuilt on each click; the fields always hold the
		// latest dialog.
		listView = null;
		alert = null;

		listView = new ListView(context);
		listView.setVerticalScrollBarEnabled(false);
		typeAdapter = new SimpleAdapter(context, typeData,
				R.layout.spinner_item_byname, new String[] { "name" },
				new int[] { R.id.spinner_itemname });
		listView.setAdapter(typeAdapter);

		alert = new MaterialDialog(context).setTitle("类型")
				.setContentView(listView).setCanceledOnTouchOutside(false);

		switch (type) {

		case TYPE_ISMAIN:
			alert.setTitle("是否主要");
			break;

		default:
			break;
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// arg2 indexes typeData, the same list the adapter displays.
				alert.dismiss();
				switch (type) {

				case TYPE_ISMAIN:

					ismain_id = typeData.get(arg2).get("id");
					ismain_name = typeData.get(arg2).get("name");
					ismain.setText(ismain_name);
					break;

				default:
					break;
				}

			}
		});

		alert.show();
	}

	// 点击事件
	private class btnListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.tv_item_ismain: // 是否主要
				typeDialog(other_data, TYPE_ISMAIN);
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Checks run in order and stop at the first failure, which returns null; for example, an empty
	 * linker sets an error on linker and returns null without looking at cellno.
	 */
	public HashMap<String, Object> getAllInfo() {

		HashMap<String, Object> obj = null;

		// The validate calls use whatever validators the field carries; this class adds a
		// validator only to email, and no error text is set here when validation fails.
		if (TextUtils.isEmpty(linker.getText())) {

			linker.setError("不可为空");

		} else if (TextUtils.isEmpty(cellno.getText())) {

			cellno.setError("不可为空");

		} else if (!cellno.validate()) {

		} else if (!TextUtils.isEmpty(email.getText()) && !email.validate()) {

		} else {
			
			// The map is built only after every check has passed.
			obj = new HashMap<String, Object>();
			try {
				obj.put("table", "khlxr");
				obj.put("linker", linker.getText().toString());
				obj.put("cellno", cellno.getText().toString());
				// Every shown field is returned together with ismain.
				obj.put("telno", telno.getText().toString());
				obj.put("duty", duty.getText().toString());
				obj.put("fax", fax.getText().toString());
				obj.put("micromsg", micromsg.getText().toString());
				obj.put("qq", qq.getText().toString());
				obj.put("birthday", birthday.getText().toString());
				obj.put("email", email.getText().toString());
				obj.put("native", linker_native.getText().toString());
				obj.put("hobby", hobby.getText().toString());
				// Null when there was no pick and no stored record, even though the field shows 否.
				obj.put("ismain", ismain_id);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		

		return obj;
	}

	/**
	 * Gives callers the header TextView bound in init.
	 */
	public TextView getTitle() {
		return title;
	}

}
