/*
 * Fragment with four receiver text fields whose values getAllInfo packs into one JSON object
 * string. Only receivercell is validated, and only when it is not blank.
 */
package com.cytatia.customer.add;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvara.R;
import com.yh.materialdesign.edittext.MaterialEditText;
import com.yh.materialdesign.edittext.validation.RegexpValidator;

import org.json.JSONException;
import org.json.JSONObject;

public class Customer_TabMain_Goods extends Fragment {
	private Context context;
	private MaterialEditText receivername, receivertel, receivercell,
			receiveaddr;

	public Customer_TabMain_Goods() {
	}

	public Customer_TabMain_Goods(Context context) {
		this.context = context;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.customer_tabmain_goods, container,
				false);

		init(view);

		return view;
	}

	/**
	 * Must run before getAllInfo, since the fields stay null until they are bound here.
	 */
	private void init(View view) {

		receivername = (MaterialEditText) view
				.findViewById(R.id.tv_item_receivername);
		receivertel = (MaterialEditText) view
				.findViewById(R.id.tv_item_receivertel);
		receivercell = (MaterialEditText) view
				.findViewById(R.id.tv_item_receivercell);
		// The pattern describes a 1 followed by ten more digits.
		receivercell.addValidator(new RegexpValidator("请输入正确的手机号",
				"1\\d{10}"));
		receiveaddr = (MaterialEditText) view
				.findViewById(R.id.tv_item_receiveaddr);

	}

	public String getAllInfo() {

		// A blank receivercell skips validation, so the field is optional. Text that is present
		// but fails the validator makes the method return null instead of JSON.
		if (!TextUtils.isEmpty(receivercell.getText())
				&& !receivercell.validate())
			return null;

		// Each key carries the field's current text, which may be an empty string.
		JSONObject obj = new JSONObject();
		try {
			obj.put("receivername", receivername.getText().toString());
			obj.put("receivertel", receivertel.getText().toString());
			obj.put("receivercell", receivercell.getText().toString());
			obj.put("receiveaddr", receiveaddr.getText().toString());
		} catch (JSONException e) {
			// On a JSONException the stack trace is printed, and whatever was put so far is still
			// returned.
			e.printStackTrace();
		}

		return obj.toString();
	}
}
