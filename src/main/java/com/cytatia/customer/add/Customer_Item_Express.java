/*
 * A compound form row for picking a logistics provider and a yes/no default flag for a customer.
 * Building the view inflates its layout and runs init, which at once loads the provider list from
 * the server. The first provider is selected, and a second request fills the three contact fields
 * with that provider's details. Tapping the name or default text opens a list dialog that rewrites
 * the shared selection fields. getAllInfo later serialises the chosen provider id and name and the
 * default id to JSON.
 */
package com.cytatia.customer.add;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.edittext.MaterialEditText;
import com.yh.materialdesign.widgets.SnackBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Customer_Item_Express extends LinearLayout {
	private Context context;
	private TextView title;
	private TextView name;
	private MaterialEditText linker;
	private MaterialEditText linkercell;
	private MaterialEditText linkertel;
	private TextView isdefault;
	/**
	 * Current provider selection; stays null until the list request succeeds or the user picks
	 * one.
	 */
	private String name_id,name_name;
	/**
	 * Current default-flag selection, first set by getSpinnerData().
	 */
	private String isdefault_id, isdefault_name;
	public static final int TYPE_ISDEFAULT = 2;
	public static final int TYPE_NAME = 1;


	private ListView listView = null;
	private SimpleAdapter typeAdapter;
	private MaterialDialog alert;

	/**
	 * Fixed yes/no choices backing the default-flag dialog.
	 */
	ArrayList<HashMap<String, String>> other_data;
	/**
	 * Provider rows parsed from the server, each a map with "id" and "name" keys.
	 */
	ArrayList<HashMap<String, String>> name_data;

	public Customer_Item_Express(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(
				R.layout.customer_item_express, this, true);
		init();
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The constructor has already run init and set title, so this guard stops a second set of
		// listeners and server requests.
		if (title == null)
			init();
	}
	private void init() {
		other_data = new ArrayList<HashMap<String, String>>();
		name_data = new ArrayList<HashMap<String, String>>();

		title = (TextView) findViewById(R.id.title);
		name = (TextView) findViewById(R.id.tv_item_name);
		name.setOnClickListener(new btnListener());
		linker = (MaterialEditText) findViewById(R.id.tv_item_linker);
		linkercell = (MaterialEditText) findViewById(R.id.tv_item_linkercell);
		linkertel = (MaterialEditText) findViewById(R.id.tv_item_linkertel);
		isdefault = (TextView) findViewById(R.id.tv_item_isdefault);
		isdefault.setOnClickListener(new btnListener());


		// Runs from init, so the network load starts as soon as the view is built.
		getTypeInfo();
	}
	public void getTypeInfo(){
		RequestParams params_class = new RequestParams();
		params_class.put("action", "getSelectLog");
		params_class.put("table", "wlxx");
		getSpinnerData("customer", params_class,TYPE_NAME);
		getSpinnerData();
	}
	/**
	 * Builds the yes/no list locally with yes first, so the preselected default is entry 0: id
	 * "1", shown as "是".
	 */
	public void getSpinnerData() {
		other_data = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> noData = new HashMap<String, String>();
		noData.put("id", "0");
		noData.put("name", "否");
		HashMap<String, String> yesData = new HashMap<String, String>();
		yesData.put("id", "1");
		yesData.put("name", "是");
		other_data.add(yesData);
		other_data.add(noData);
		isdefault_id = other_data.get(0).get("id");
		isdefault_name = other_data.get(0).get("name");
		isdefault.setText(isdefault_name);
	}
	/**
	 * Posts params to the root path plus servlet and turns the JSON array reply into id/name maps.
	 * A modal progress dialog is shown first and dismissed in both callbacks.
	 */
	public void getSpinnerData(String servlet,RequestParams params,final int type){
		final ProgressDialog pb =ProgressDialog.show(context, null,
				"正在努力加载中...");
		BaseNet baseNet = new BaseNet(context);
		baseNet.post(Config.getrootpath()+servlet, params,
				new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseBody) {
				pb.dismiss();
				String jsonData = Tools
						.formatString(new String(responseBody));
				try {
					JSONArray jsonArray = new JSONArray(jsonData);
					// An empty array changes nothing, so the name text and name_id stay unset.
					if (jsonArray.length() > 0) {
						JSONObject jsonObject;
						ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
						for (int i = 0; i < jsonArray.length(); i++) {
							jsonObject = jsonArray.getJSONObject(i);
							HashMap<String, String> data = new HashMap<String, String>();
							data.put("id", jsonObject.getString("id"));
							// The server's "logname" field is stored under "name", the key
							// typeDialog's adapter reads.
							data.put("name",
									jsonObject.getString("logname"));
							sp_data.add(data);
						}
						// Only TYPE_NAME has a case; for any other type the parsed rows are
						// discarded.
						switch (type) {
						case TYPE_NAME:
							name_data = sp_data;
							// Selects the first provider and chains into getExpressInfo, so the
							// contact fields follow the default selection.
							name_id = name_data.get(0).get("id");
							name_name = name_data.get(0).get("name");
							name.setText(name_name);
							getExpressInfo(name_id);
							break;
						}

					}
				} catch (JSONException e) {
					// Reached when the reply is not a JSON array or a row lacks "id" or "logname";
					// the cast needs the view's context to be an Activity.
					final SnackBar snackBar = new SnackBar(
							(Activity) context, "解析错误.请稍后再试", "确定",
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {

								}
							});
					snackBar.show();
				}
			}
			@Override
			public void onFail(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				pb.dismiss();
			}
		});
	}
	/**
	 * Fetches one provider's contact details and copies linker, linkercell and linkertel into the
	 * edit fields.
	 */
	public void getExpressInfo(String id) {
		final ProgressDialog pb =ProgressDialog.show(context, null,
				"正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getLogisInfo");
		params.put("table", "wlxx");
		// The filter is built by string concatenation, so id "5" gives {"idEQ":5}; the id is
		// inserted unquoted.
		params.put("params","{\"idEQ\":"+id+"}");
		BaseNet baseNet = new BaseNet(context);
		baseNet.post(Config.getrootpath()+"customer", params,
				new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseBody) {
				pb.dismiss();
				String jsonData = Tools
						.formatString(new String(responseBody));
				try {
					JSONArray jsonArray = new JSONArray(jsonData);
					if (jsonArray.length() > 0) {
						// Only the first returned row is used.
						JSONObject jsonObject = jsonArray
								.getJSONObject(0);
						linker.setText(jsonObject.getString("linker"));
						linkercell.setText(jsonObject.getString("linkercell"));
						linkertel.setText(jsonObject.getString("linkertel"));
					} else {
						Toast.makeText(context, "类型为空,请稍后再试", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					final SnackBar snackBar = new SnackBar(
							(Activity) context, "解析错误.请稍后再试", "确定",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {

								}
							});
					snackBar.show();
				}
			}
			@Override
			public void onFail(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				pb.dismiss();
			}
		});
	}
	/**
	 * Each call builds a new ListView and adapter over typeData. The adapter binds each row's
	 * "name" value to spinner_itemname, and the generic title is replaced by one per sp_type.
	 */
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

		alert = new MaterialDialog(context).setTitle("类型").setContentView(
				listView).setCanceledOnTouchOutside(false);
		switch (sp_type) {
		case TYPE_NAME:
			alert.setTitle("物流选择");
			break;
		case TYPE_ISDEFAULT:
			alert.setTitle("是否默认");
			break;
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The dialog is dismissed before the selection is applied. For TYPE_NAME the
				// contact fields are reloaded for the new provider.
				alert.dismiss();
				switch (sp_type) {
				case TYPE_NAME:
					name_id = typeData.get(position).get("id");
					name_name = typeData.get(position).get("name");
					name.setText(name_name);
					getExpressInfo(name_id);
					break;
				case TYPE_ISDEFAULT:
					isdefault_id = typeData.get(position).get("id");
					isdefault_name = typeData.get(position).get("name");
					isdefault.setText(isdefault_name);
					break;
				}
			}
		});
		alert.show();
	}
	/**
	 * Holds only the provider id and name and the default flag, not the contact fields. With
	 * org.json, put with a null value drops the key, so a provider that has not loaded yet leaves
	 * logid and logname out.
	 */
	public String getAllInfo() {
		JSONObject object=new JSONObject();
		try {
			object.put("table", "khwlxx");
			object.put("logid", name_id);
			object.put("logname", name_name);
			object.put("isdefault", isdefault_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}
	public TextView getTitle() {
		return title;
	}
	private class btnListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Both clickable views share this dispatcher and open the dialog over the matching
			// list.
			switch (v.getId()) {
			case R.id.tv_item_name:
				typeDialog(name_data, TYPE_NAME);
				break;
			case R.id.tv_item_isdefault:
				typeDialog(other_data, TYPE_ISDEFAULT);
				break;
			}
		}

	}
}
