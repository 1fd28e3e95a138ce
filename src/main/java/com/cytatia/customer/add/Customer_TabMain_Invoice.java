/*
 * Fragment with six invoice text fields whose current values getAllInfo packs into one JSON object
 * string, one key per field. Nothing is validated, so blank fields come back as empty strings.
 */
package com.cytatia.customer.add;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvara.R;
import com.yh.materialdesign.edittext.MaterialEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class Customer_TabMain_Invoice extends Fragment {

	private Context context;

	/**
	 * These fields are bound in init, so they stay null until onCreateView has run.
	 */
	private MaterialEditText invoicename, taxpayeridno, invoiceaddr,
			invoicetel, invoicebank, invoiceaccount;

	public Customer_TabMain_Invoice() {
	}

	public Customer_TabMain_Invoice(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.customer_tabmain_invoice, container, false);

		init(view);

		return view;
	}

	/**
	 * Must complete before getAllInfo is called, or reading the unbound fields throws.
	 */
	public void init(View view) {

		invoicename = (MaterialEditText) view.findViewById(R.id.tv_item_invoicename);
		taxpayeridno = (MaterialEditText) view.findViewById(R.id.tv_item_taxpayeridno);
		invoiceaddr = (MaterialEditText) view.findViewById(R.id.tv_item_invoiceaddr);
		invoicetel = (MaterialEditText) view.findViewById(R.id.tv_item_invoicetel);
		invoicebank = (MaterialEditText) view.findViewById(R.id.tv_item_invoicebank);
		invoiceaccount = (MaterialEditText) view.findViewById(R.id.tv_item_invoiceaccount);

	}

	/**
	 * With every field blank, the result still holds all six keys, each mapped to an empty string.
	 */
	public String getAllInfo() {
		JSONObject obj = new JSONObject();

		try {
			obj.put("invoicename", invoicename.getText().toString());
			obj.put("taxpayeridno", taxpayeridno.getText().toString());
			obj.put("invoiceaddr", invoiceaddr.getText().toString());
			obj.put("invoicetel", invoicetel.getText().toString());
			obj.put("invoicebank", invoicebank.getText().toString());
			obj.put("invoiceaccount", invoiceaccount.getText().toString());
		} catch (JSONException e) {
			// A JSONException is only printed, so the caller still receives the object with
			// whatever keys were added before it.
			e.printStackTrace();
		}
		return obj.toString();
	}
}
