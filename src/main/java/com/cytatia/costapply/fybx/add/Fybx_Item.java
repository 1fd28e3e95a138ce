/*
 * A form row that holds one line of a cost reimbursement: cost type, count, amount and reason. The
 * editable constructor asks the server for the list of cost types, shows the first one, and lets
 * the user pick another from a dialog, which sets costtype_id and costtype_name. Two text watchers
 * keep singelnum_i and applyMon_d in step with the count and amount fields, then call the
 * registered listeners so the owner can react. getAllInfo checks the row and turns it into a JSON
 * string. The other constructor fills in fixed values and disables every field, and it never
 * contacts the server.
 */
package com.cytatia.costapply.fybx.add;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.widgets.SnackBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fybx_Item extends LinearLayout {
	private EditText costcause;
	/**
	 * The amount parsed by the applyMon watcher. It is 0 when the field is empty or does not parse
	 * as a double. Owners read it directly.
	 */
	public double applyMon_d;
	private ListView listView;
	private TextView costtype;
	private TextView title;
	private singelnumChengeListener sChengeListener;
	private applyMonChengeListener aChengeListener;
	/**
	 * Set either from the first entry the server returns or from the dialog choice. It stays null
	 * in the read-only constructor and until a fetch succeeds, and getAllInfo sends it as it is.
	 */
	private String costtype_id;
	private String costtype_name;
	private EditText singelnum, applyMon;
	/**
	 * The count parsed by the singelnum watcher, or 0 when the field is empty.
	 */
	public int singelnum_i;
	private MaterialDialog alert;
	private SimpleAdapter typeAdapter;
	/**
	 * Starts empty, so tapping the type before the fetch returns opens a dialog with no entries.
	 */
	ArrayList<HashMap<String, String>> costtype_data;
	private Context context;
	/**
	 * Tells getSpinnerData and typeDialog which field to fill; cost type is the only kind handled.
	 */
	public static final int TYPE_COSTTYPE = 1;

	/**
	 * Called with true after every edit of the amount field, once applyMon_d already holds the new
	 * value.
	 */
	public interface applyMonChengeListener {
		public void isChenge(boolean isChenge);
	}

	public interface singelnumChengeListener {
		public void isChenge(boolean isChenge);
	}

	/**
	 * Editable row: it inflates the layout, wires up the views, and then starts the asynchronous
	 * cost-type fetch.
	 */
	public Fybx_Item(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.fybx_item, this, true);
		init();
		this.getTypeInfo();
	}

	/**
	 * Read-only row for showing saved data; setinfo disables the fields and no fetch is started.
	 */
	public Fybx_Item(Context context, String costtype_str, String singelnum_str,
			String applyMon_str, String costcause_str) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.fybx_item, this, true);
		init();
		setinfo(costtype_str, singelnum_str, applyMon_str, costcause_str);
	}

	private void init() {
		costtype_data = new ArrayList<HashMap<String, String>>();
		title = (TextView) findViewById(R.id.title);
		costtype = (TextView) findViewById(R.id.costtype);
		costtype.setOnClickListener(new btnListener());
		singelnum = (EditText) findViewById(R.id.singelnum);
		applyMon = (EditText) findViewById(R.id.applyMon);
		costcause = (EditText) findViewById(R.id.costcause);
		singelnum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty field gives 0, and "3" gives 3.
				if (s.length() > 0) {
					singelnum_i = Integer.parseInt(s.toString());
				} else {
					singelnum_i = 0;
				}
				// The listener runs after singelnum_i is updated, so a callback that reads the
				// field sees the new count.
				if (sChengeListener != null) {
					sChengeListener.isChenge(true);
				}
			}
		});
		applyMon.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					// "12.5" gives 12.5. Text such as "." throws NumberFormatException, which is
					// caught and gives 0.
					try {
						applyMon_d = Double.parseDouble(s.toString());
					} catch (NumberFormatException e) {
						applyMon_d = 0;
					}
				} else {
					applyMon_d = 0;
				}
				if (aChengeListener != null) {
					aChengeListener.isChenge(true);
				}
			}
		});
	}

	private void setinfo(String costtype_str, String singelnum_str,
			String applyMon_str, String costcause_str) {
		costtype.setText(costtype_str);
		// A disabled view does not fire click listeners, so this also keeps the type dialog from
		// opening.
		costtype.setEnabled(false);
		singelnum.setText(singelnum_str);
		singelnum.setEnabled(false);
		applyMon.setText(applyMon_str);
		applyMon.setEnabled(false);
		costcause.setText(costcause_str);
		costcause.setEnabled(false);
		title.setVisibility(View.GONE);
	}

	// 获取spinner数据
	public void getTypeInfo() {
		RequestParams params = new RequestParams();
		// Asks the sysbase servlet for the selectable values of kind "costtype".
		params.put("action", "getSelectType");
		params.put("type", "costtype");
		this.getSpinnerData("sysbase", params, TYPE_COSTTYPE);
	}

	/**
	 * Spinner选择条目
	 */
	public void getSpinnerData(String servlet, RequestParams params,
			final int type) {
		// The progress dialog is shown before the post and dismissed in both the success and the
		// failure callback.
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		BaseNet post = new BaseNet(context);
		post.post(Config.getrootpath() + servlet, params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						pb.dismiss();
						// The response goes through Tools.formatString and is then parsed as a
						// JSON array of objects that each have "id" and "name".
						String s = Tools.formatString(new String(responseString));
						try {
							JSONArray infos = new JSONArray(s);
							// An empty array leaves the earlier list and label as they were.
							if (infos.length() > 0) {
								ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
								for (int index = 0; index < infos.length(); index++) {
									JSONObject obj = infos.getJSONObject(index);
									HashMap<String, String> data = new HashMap<String, String>();
									data.put("id", obj.getString("id"));
									data.put("name", obj.getString("name"));
									sp_data.add(data);
								}
								switch (type) {
								case TYPE_COSTTYPE:
									costtype_data = sp_data;
									// The first entry becomes the default choice. For example,
									// [{"id":"5","name":"Travel"}, ...] sets the id to "5" and
									// shows "Travel".
									costtype_id = costtype_data.get(0).get("id");
									costtype_name = costtype_data.get(0).get("name");
									costtype.setText(costtype_name);
									break;
								}
							}
						} catch (JSONException e) {
							// The cast needs the row to have been created with an Activity
							// context.
							new SnackBar((Activity) context, "解析错误.请稍后再试", "确定",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
										}
									}).show();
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
	 * spinner对话框
	 */
	private void typeDialog(final ArrayList<HashMap<String, String>> typeData,
			final int sp_type) {
		// Built fresh on every tap, so the dialog always lists the current contents of typeData.
		listView = null;
		alert = null;
		listView = new ListView(context);
		listView.setVerticalScrollBarEnabled(false);
		typeAdapter = new SimpleAdapter(context, typeData,
				R.layout.spinner_item_byname, new String[] { "name" },
				new int[] { R.id.spinner_itemname });
		listView.setAdapter(typeAdapter);
		alert = new MaterialDialog(context)
				.setTitle("类型")
				.setContentView(listView)
				.setCanceledOnTouchOutside(false);
		switch (sp_type) {
		case TYPE_COSTTYPE:
			alert.setTitle("费用类型");
			break;
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes typeData, which is the same list backing the adapter, so
				// the picked row maps to its id and name.
				alert.dismiss();
				switch (sp_type) {
				case TYPE_COSTTYPE:
					costtype_id = typeData.get(position).get("id");
					costtype_name = typeData.get(position).get("name");
					costtype.setText(costtype_name);
					break;
				}
			}
		});
		alert.show();
	}

	/**
	 * 获取这个item的所有信息
	 */
	public String getAllInfo() {
		// Checked in order, count then amount: only the first empty field gets an error, and the
		// method returns null. The reason field may be empty.
		if (TextUtils.isEmpty(singelnum.getText())) {
			singelnum.setError("不可为空");
		} else if (TextUtils.isEmpty(applyMon.getText())) {
			applyMon.setError("不可为空");
		} else {
			// For example:
			// {"table":"cost_reimbursement_apply_detail","costtypeid":"5","costtype":"Travel","singelnum":"2","applyMon":"30.5","costcause":"..."},
			// with values taken from the current texts.
			JSONObject obj = new JSONObject();
			try {
				obj.put("table", "cost_reimbursement_apply_detail");
				obj.put("costtypeid", costtype_id);
				obj.put("costtype", costtype_name);
				obj.put("singelnum", singelnum.getText().toString());
				obj.put("applyMon", applyMon.getText().toString());
				obj.put("costcause", costcause.getText().toString());
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			return obj.toString();
		}
		return null;
	}

	/**
	 * Sends clicks on to the dialog by view id; only the cost-type label is registered.
	 */
	private class btnListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.costtype:
				typeDialog(costtype_data, TYPE_COSTTYPE);
				break;
			}
		}
	}

	public TextView getTitle() {
		return title;
	}

	public void setSingelnumChengeListener(
			singelnumChengeListener sChengeListener) {
		this.sChengeListener = sChengeListener;
	}

	public void setApplyMonChengeListener(applyMonChengeListener aChengeListener) {
		this.aChengeListener = aChengeListener;
	}

}
