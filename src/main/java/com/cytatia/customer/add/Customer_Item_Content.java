/*
 * Builds one contact section of a customer form: it inflates its layout, finds the contact fields,
 * marks name and mobile as required, sets a default birthday, attaches an email pattern and fills
 * a fixed yes/no "main" list chosen by the constructor flag. Tapping the main field opens a
 * dialog, and the picked row's id is kept in ismain_id. getAllInfo checks the fields in order and
 * returns null on the first failure, or otherwise a map tagged "khlxr". setInfo copies a name and
 * phone from a model into empty fields.
 */
package com.cytatia.customer.add;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cytatia.customer.model.Content_Info_Model;
import com.cytatia.tools.view.DatePicker_Of_Form;
import com.cytatia.tools.view.EditText_Of_Form;
import com.cytatia.tools.view.TextView_Of_Form;
import com.renvara.R;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.edittext.validation.RegexpValidator;

import java.util.ArrayList;
import java.util.HashMap;

public class Customer_Item_Content extends LinearLayout {
	private Context context;
	private String ismain_id;
	private String ismain_name;
	private TextView_Of_Form ismain;
	ArrayList<HashMap<String, String>> other_data;
	private EditText_Of_Form linker;// 联系人
	private EditText_Of_Form duty;// 职务
	private EditText_Of_Form cellno;// 手机
	private EditText_Of_Form telno;// 电话
	private EditText_Of_Form fax;// 传真
	private EditText_Of_Form micromsg;// 微信
	private EditText_Of_Form qq;// QQ
	private DatePicker_Of_Form birthday;// 生日
	private EditText_Of_Form email;// E_mail
	private EditText_Of_Form linker_native;
	private EditText_Of_Form hobby;
	private ListView listView;
	private TextView title;;
	private MaterialDialog alert;
	private SimpleAdapter typeAdapter;
	private boolean flag = false;
	/**
	 * Set true once setInfo finds both name and mobile empty; nothing resets it, so after that
	 * every setInfo call overwrites both fields.
	 */
	private boolean canchenge = false;

	public static final int TYPE_ISMAIN = 1;

	private class btnListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_item_ismain:
				typeDialog(other_data, TYPE_ISMAIN);
				break;
			}
		}

	}

	public Customer_Item_Content(Context context, boolean flag) {
		super(context);
		this.context = context;
		this.flag = flag;
		LayoutInflater.from(context).inflate(
				R.layout.customer_item_content, this, true);
		init();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (title == null)
			init();
	}

	private void init() {
		other_data = new ArrayList<>();
		title = (TextView) findViewById(R.id.title);
		linker = (EditText_Of_Form) findViewById(R.id.tv_item_linker);
		linker.setHelperText("不可为空");
		duty = (EditText_Of_Form) findViewById(R.id.tv_item_duty);
		cellno = (EditText_Of_Form) findViewById(R.id.tv_item_cellno);
		cellno.setHelperText("不可为空");
		telno = (EditText_Of_Form) findViewById(R.id.tv_item_telno);
		fax = (EditText_Of_Form) findViewById(R.id.tv_item_fax);
		micromsg = (EditText_Of_Form) findViewById(R.id.tv_item_micromsg);
		qq = (EditText_Of_Form) findViewById(R.id.tv_item_qq);
		birthday = (DatePicker_Of_Form) findViewById(R.id.tv_item_birthday);
		// The birthday field always starts as "1990-1-1" until the user picks another date.
		birthday.setText("1990-1-1");
		email = (EditText_Of_Form) findViewById(R.id.tv_item_email);
		email.addValidator(new RegexpValidator("请输入正确的邮箱",
				"\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*"));
		linker_native = (EditText_Of_Form) findViewById(R.id.tv_item_native);
		hobby = (EditText_Of_Form) findViewById(R.id.tv_item_hobby);
		ismain = (TextView_Of_Form) findViewById(R.id.tv_item_ismain);
		ismain.setOnClickListener(new btnListener());

		getTypeInfo();
	}

	/**
	 * Unlike the account row, no request is made here, so only the local yes/no list is built.
	 */
	public void getTypeInfo() {getSpinnerData();
	}

	public void getSpinnerData() {
		other_data = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("id", "0");
		data.put("name", "否");
		HashMap<String, String> data2 = new HashMap<String, String>();
		data2.put("id", "1");
		data2.put("name", "是");
		// Yes sits at index 0 and no at index 1; flag true starts on id "1", false on id "0".
		other_data.add(data2);
		other_data.add(data);
		if (flag) {
			ismain.setText("是");
			ismain_id = other_data.get(0).get("id");
			ismain_name = other_data.get(0).get("name");
		} else {
			ismain_id = other_data.get(1).get("id");
			ismain_name = other_data.get(1).get("name");
			ismain.setText(ismain_name);
		}
	}

	private void typeDialog(final ArrayList<HashMap<String, String>> typeData,
			final int sp_type) {
		listView = null;
		alert = null;
		listView = new ListView(context);
		listView.setVerticalScrollBarEnabled(false);

		typeAdapter = new SimpleAdapter(context, typeData,
				R.layout.spinner_item_byname, new String[] { "name" },
				new int[] { R.id.spinner_itemname });
		listView.setAdapter(typeAdapter);

		// The "类型" title is replaced with "是否主要" for the only defined type.
		alert = new MaterialDialog(context).setTitle("类型")
				.setContentView(listView).setCanceledOnTouchOutside(false);
		switch (sp_type) {
		case TYPE_ISMAIN:
			alert.setTitle("是否主要");
			break;
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				alert.dismiss();
				switch (sp_type) {
				case TYPE_ISMAIN:
					// The dialog position indexes typeData directly, so row 0 stores id "1" and
					// row 1 stores id "0".
					ismain_id = typeData.get(position).get("id");
					ismain_name = typeData.get(position).get("name");
					ismain.setText(ismain_name);
					break;
				}
			}

		});
		alert.show();
	}

	public HashMap<String, Object> getAllInfo() {
		// Staying null is the failure signal: callers get null whenever any check below fails.
		HashMap<String, Object> obj = null;
		// 联系人验证
		if (TextUtils.isEmpty(linker.getText())) {
			linker.setError("不可为空");
		}
		// 手机验证
		else if (TextUtils.isEmpty(cellno.getText())) {
			cellno.setError("不可为空");
		} else if (cellno.validate()) {
			// EMAIL验证
			if (TextUtils.isEmpty(email.getText()) || email.validate()) {
				obj = new HashMap<String, Object>();
				try {
					// Every typed field is returned with ismain; the birthday is left out, as it
					// shows a default date until one is picked.
					obj.put("table", "khlxr");
					obj.put("linker", linker.getText().toString());
					obj.put("cellno", cellno.getText().toString());
					obj.put("telno", telno.getText().toString());
					obj.put("duty", duty.getText().toString());
					obj.put("fax", fax.getText().toString());
					obj.put("micromsg", micromsg.getText().toString());
					obj.put("qq", qq.getText().toString());
					obj.put("email", email.getText().toString());
					obj.put("native", linker_native.getText().toString());
					obj.put("hobby", hobby.getText().toString());
					obj.put("ismain", ismain_id);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}

	public TextView getTitle() {
		return title;
	}

	public void setInfo(Content_Info_Model event) {
		// Filling happens on a call that finds both fields empty and on every later call; if the
		// first call finds either field filled, nothing is copied until a call sees both empty.
		if (TextUtils.isEmpty(linker.getText())
				&& TextUtils.isEmpty(cellno.getText()))
			canchenge = true;
		if (canchenge) {
			linker.setText(event.getName());
			cellno.setText(event.getTel());
		}
	}
}
