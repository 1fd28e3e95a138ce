/*
 * Each picker field opens a dialog listing the rows fetched for its type, and a pick is stored in
 * picked by type as {id, name}. getAllInfo later reads those picks and the text fields into one
 * map. onCreateView starts the class, trace level and province loads at once. City and county
 * lists are fetched only after a parent pick, using the parent's id. lists and picked are shared
 * state keyed by the TYPE_ constants, whose numeric order also decides which region levels sit
 * below a pick.
 */
package com.cytatia.customer.add;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.cytatia.tools.view.EditText_Of_Form;
import com.cytatia.tools.view.TextView_Of_Form;
import com.loopj.android.http.RequestParams;
import com.renvara.Config;
import com.renvara.R;
import com.yh.materialdesign.dialog.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The info tab of the add-customer screen: name, contact, phone, address, note, and the class,
 * trace level and region picked from the server's lists. Regions chain province → city → county:
 * a pick clears the levels below it and loads the next list.
 */
public class Customer_TabMain_Info extends Fragment {
	/**
	 * These values double as keys into lists and picked. The region ones must stay consecutive and
	 * above the other two, because region rows are recognised by type >= TYPE_PROVINCE and the
	 * clearing loop walks from type + 1 up to TYPE_COUNTY.
	 */
	private static final int TYPE_CLASS = 1;
	private static final int TYPE_TRACELEVEL = 3;
	private static final int TYPE_PROVINCE = 4;
	private static final int TYPE_CITY = 5;
	private static final int TYPE_COUNTY = 6;

	/**
	 * Either passed to the constructor or taken from getActivity() when the view is first created.
	 */
	private Context context;
	private EditText_Of_Form name, receivername, receivercell, address, note;
	private TextView_Of_Form cust_class, tracelevel, province, city, county;
	/** Per picker type: the list rows {id, name}, and the picked id and name. */
	private HashMap<Integer, ArrayList<HashMap<String, String>>> lists = new HashMap<Integer, ArrayList<HashMap<String, String>>>();
	/**
	 * Each value is a two-element array: index 0 is the id sent to the server, and index 1 is the
	 * name shown and sent alongside it.
	 */
	private HashMap<Integer, String[]> picked = new HashMap<Integer, String[]>();
	private MaterialDialog alert;

	public Customer_TabMain_Info() {
	}

	/**
	 * The framework recreates fragments through the no-argument constructor, which is why
	 * onCreateView falls back to the activity for the context.
	 */
	public Customer_TabMain_Info(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (context == null) {
			context = getActivity();
		}
		View view = inflater.inflate(R.layout.customer_tabmain_info_add, container, false);
		name = (EditText_Of_Form) view.findViewById(R.id.tv_item_name);
		name.setHelperText("不可为空");
		receivername = (EditText_Of_Form) view.findViewById(R.id.tv_item_receivername);
		receivercell = (EditText_Of_Form) view.findViewById(R.id.tv_item_receivercell);
		receivercell.setHelperText("不可为空");
		address = (EditText_Of_Form) view.findViewById(R.id.tv_item_address);
		note = (EditText_Of_Form) view.findViewById(R.id.tv_item_note);
		// Each picker is wired before any list is loaded, so tapping one before its reply arrives
		// shows an empty list.
		cust_class = picker(view, R.id.tv_item_class, TYPE_CLASS);
		tracelevel = picker(view, R.id.tv_item_tracelevel, TYPE_TRACELEVEL);
		province = picker(view, R.id.tv_item_province, TYPE_PROVINCE);
		city = picker(view, R.id.tv_item_city, TYPE_CITY);
		county = picker(view, R.id.tv_item_county, TYPE_COUNTY);

		// Three requests go out at once, each with its own progress dialog. Replies may return in
		// any order, and each fills only its own list.
		RequestParams params_class = new RequestParams();
		params_class.put("action", "loadKeHuFenLei");
		params_class.put("table", "cate");
		params_class.put("catetype", "customerclassify");
		getSpinnerData("customer", params_class, TYPE_CLASS);
		RequestParams params_tracelevel = new RequestParams();
		params_tracelevel.put("action", "getSelectType");
		params_tracelevel.put("type", "manageclass");
		getSpinnerData("sysbase", params_tracelevel, TYPE_TRACELEVEL);
		getSpinnerData("customer", region("getProvince", null), TYPE_PROVINCE);
		return view;
	}

	private TextView_Of_Form picker(View view, int id, final int type) {
		TextView_Of_Form field = (TextView_Of_Form) view.findViewById(id);
		field.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				typeDialog(type);
			}
		});
		return field;
	}

	/**
	 * Builds the request for one level of the region table. parentid is null only for the
	 * top-level province list, and every region request adds the same params JSON.
	 */
	private RequestParams region(String action, String parentid) {
		RequestParams params = new RequestParams();
		params.put("action", action);
		params.put("table", "xzqy");
		if (parentid != null) {
			params.put("parentid", parentid);
		}
		params.put("params", "{\"newinfo\":\"true\"}");
		return params;
	}

	/** Loads one list of rows from the servlet; region rows carry their key as placeid. */
	private void getSpinnerData(String servlet, RequestParams params, final int type) {
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		new BaseNet(context).post(Config.getrootpath() + servlet, params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				// Rows are collected into a new list and stored afterwards, so a reply that stops
				// parsing midway still keeps the rows read before the error. For example, three
				// objects where the second lacks name store only the first.
				ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
				try {
					JSONArray infos = new JSONArray(Tools.formatString(responseBody));
					for (int i = 0; i < infos.length(); i++) {
						JSONObject obj = infos.getJSONObject(i);
						HashMap<String, String> row = new HashMap<String, String>();
						// Region replies key their rows by placeid instead of id. Either way the
						// value is stored under id, so picks and getAllInfo treat all types alike.
						row.put("id", obj.getString(type >= TYPE_PROVINCE ? "placeid" : "id"));
						row.put("name", obj.getString("name"));
						rows.add(row);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Replaces any earlier list of this type. On failure nothing is stored, so an
				// earlier list stays.
				lists.put(type, rows);
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pb.dismiss();
			}
		});
	}

	private void typeDialog(final int type) {
		// A type with no loaded list gets an empty list, so the dialog opens empty instead of
		// failing.
		final ArrayList<HashMap<String, String>> rows = lists.containsKey(type) ? lists.get(type)
				: new ArrayList<HashMap<String, String>>();
		ListView listView = new ListView(context);
		listView.setAdapter(new SimpleAdapter(context, rows, R.layout.spinner_item_byname,
				new String[] { "name" }, new int[] { R.id.spinner_itemname }));
		alert = new MaterialDialog(context).setTitle("请选择").setContentView(listView)
				.setCanceledOnTouchOutside(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				alert.dismiss();
				// position indexes the same rows list the adapter shows, so the pick matches the
				// tapped row.
				String[] pick = { rows.get(position).get("id"), rows.get(position).get("name") };
				picked.put(type, pick);
				if (type == TYPE_PROVINCE || type == TYPE_CITY) {
					// A new province or city clears the levels below it and loads the next list.
					for (int below = type + 1; below <= TYPE_COUNTY; below++) {
						picked.remove(below);
						lists.remove(below);
						field(below).setText("");
					}
					// The picked id becomes parentid, and the reply is stored in lists under type
					// + 1.
					getSpinnerData("customer", region(type == TYPE_PROVINCE ? "getCity" : "getCounties", pick[0]), type + 1);
				}
				// Set after the clearing loop, so the level just picked is never blanked.
				field(type).setText(pick[1]);
			}
		});
		alert.show();
	}

	private TextView_Of_Form field(int type) {
		// Any type other than the four named cases, TYPE_COUNTY included, maps to the county
		// field.
		switch (type) {
		case TYPE_CLASS:
			return cust_class;
		case TYPE_TRACELEVEL:
			return tracelevel;
		case TYPE_PROVINCE:
			return province;
		case TYPE_CITY:
			return city;
		default:
			return county;
		}
	}

	private String pickedValue(int type, int index) {
		// Returns an empty string for a type never picked, or one cleared by a parent change, so
		// getAllInfo always sends every key.
		return picked.containsKey(type) ? picked.get(type)[index] : "";
	}

	/** The new customer's fields, or null (with the field's error shown) when name or phone is empty. */
	public HashMap<String, Object> getAllInfo() {
		// Name is checked before phone, so when both are empty only the name error shows; the
		// phone error appears on the next call.
		if (TextUtils.isEmpty(name.getText())) {
			name.setError("不可为空");
			return null;
		}
		if (TextUtils.isEmpty(receivercell.getText())) {
			receivercell.setError("不可为空");
			return null;
		}
		// Only name and phone are required. The other text fields may be empty strings, and
		// unpicked lists send empty ids and names.
		HashMap<String, Object> obj = new HashMap<String, Object>();
		obj.put("table", "khxx");
		obj.put("name", name.getText().toString());
		obj.put("receivername", receivername.getText().toString());
		obj.put("receivercell", receivercell.getText().toString());
		obj.put("receiveaddr", address.getText().toString());
		obj.put("note", note.getText().toString());
		obj.put("classid", pickedValue(TYPE_CLASS, 0));
		obj.put("classname", pickedValue(TYPE_CLASS, 1));
		obj.put("tracelevelid", pickedValue(TYPE_TRACELEVEL, 0));
		obj.put("tracelevel", pickedValue(TYPE_TRACELEVEL, 1));
		obj.put("province", pickedValue(TYPE_PROVINCE, 0));
		obj.put("provincename", pickedValue(TYPE_PROVINCE, 1));
		obj.put("city", pickedValue(TYPE_CITY, 0));
		obj.put("cityname", pickedValue(TYPE_CITY, 1));
		obj.put("county", pickedValue(TYPE_COUNTY, 0));
		obj.put("countyname", pickedValue(TYPE_COUNTY, 1));
		return obj;
	}
}
