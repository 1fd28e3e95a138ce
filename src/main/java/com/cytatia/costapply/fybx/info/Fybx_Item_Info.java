/*
 * Shows one editable cost-reimbursement detail row: a cost type picker, a count, an amount and a
 * reason field, with a title on top. Construction inflates the layout and attaches watchers that
 * keep the numeric fields singelnum_i and applyMon_d in step with the text and notify any
 * registered listener. It then fetches the cost types from the server, and the first one returned
 * becomes the default. Tapping the cost type opens a dialog of the fetched types, where a pick
 * replaces the selection. The four-argument constructor shows a stored line read-only, and
 * getAllInfo checks the row and turns it into a JSON string.
 */
package com.cytatia.costapply.fybx.info;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import com.yh.materialdesign.edittext.MaterialEditText;
import com.yh.materialdesign.widgets.SnackBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fybx_Item_Info extends LinearLayout {
	/**
	 * Picks the cost-type branch in getSpinnerData and typeDialog; it is the only case either
	 * switch handles, so any other value parses or shows a list but stores nothing.
	 */
	public final static int TYPE_COSTTYPE = 1;
	private Context context;
	private MaterialDialog alert;
	private TextView title;
	private TextView costtype;
	/**
	 * Numeric copy of the count text, updated by the watcher in init; it is 0 while the field is
	 * empty.
	 */
	public int singelnum_i;
	private TextView singelnum;
	/**
	 * Numeric copy of the amount text; the watcher sets it to 0 when the text is empty or not a
	 * valid double.
	 */
	public double applyMon_d;
	private TextView applyMon;
	private MaterialEditText costcause;
	private ListView listView;
	private SimpleAdapter typeAdapter;
	/**
	 * Cost types as id/name maps; the list stays empty until the server answers, so a dialog
	 * opened before then lists nothing.
	 */
	ArrayList<HashMap<String, String>> costtype_data;
	/**
	 * Selected type sent by getAllInfo; it is set to the first fetched entry and replaced by a
	 * dialog pick.
	 */
	private String costtype_id;
	private String costtype_name;
	private singelnumChengeListener sChengeListener;
	private applyMonChengeListener aChengeListener;

	public Fybx_Item_Info(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.fybx_item_info_show, this, true);
		init();
	}

	public Fybx_Item_Info(Context context, String costtype_str, String singelnum_str, String applyMon_str,
			String costcause_str) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.fybx_item_info_show, this, true);
		// init starts the type fetch before setinfo fills costtype; the length check in onSuccess
		// keeps this text, but costtype_id and costtype_name still take the first fetched entry.
		init();
		setinfo(costtype_str, singelnum_str, applyMon_str, costcause_str);
	}

	private void init() {
		costtype_data = new ArrayList<HashMap<String, String>>();
		title = (TextView) findViewById(R.id.title);
		costtype = (TextView) findViewById(R.id.costtype);
		costtype.setOnClickListener(new btnListener());
		singelnum = (TextView) findViewById(R.id.singelnum);
		applyMon = (TextView) findViewById(R.id.applyMon);
		costcause = (MaterialEditText) findViewById(R.id.costcause);
		// setText in setinfo also fires these watchers, so the numeric copies are filled for
		// read-only rows; listeners set after construction are not told of that.
		singelnum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// For example "3" gives 3 and a cleared field gives 0; the listener then gets true
				// on every change.
				if (s.length() > 0) {
					singelnum_i = Integer.parseInt(s.toString());
				} else {
					singelnum_i = 0;
				}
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
				// For example "12.50" gives 12.5, while "." or an empty field gives 0.
				if (s.length() > 0) {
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
		getTypeInfo();
	}

	private void setinfo(String costtype_str, String singelnum_str, String applyMon_str, String costcause_str) {
		costtype.setText(costtype_str);
		costtype.setEnabled(false);
		singelnum.setText(singelnum_str);
		singelnum.setEnabled(false);
		applyMon.setText(applyMon_str);
		applyMon.setEnabled(false);
		costcause.setText(costcause_str);
		costcause.setEnabled(false);
		title.setVisibility(View.GONE);
	}

	// 获取数据
	public void getTypeInfo() {
		// 请求服务器
		RequestParams params_class = new RequestParams();
		params_class.put("action", "getSelectType");
		params_class.put("type", "costtype");
		getSpinnerData("sysbase", params_class, TYPE_COSTTYPE);
	}

	/**
	 * Shows a progress dialog, posts params to the root path plus the servlet name, and on success
	 * expects a JSON array of objects that each hold id and name.
	 */
	public void getSpinnerData(String servlet, RequestParams params, final int type) {
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		new BaseNet(context).post(Config.getrootpath() + servlet, params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				pb.dismiss();
				String body = Tools.formatString(new String(responseBody));
				JSONArray infos;
				try {
					infos = new JSONArray(body);
					// An empty array changes nothing, so earlier data and the current selection
					// stay in place.
					if (infos.length() > 0) {
						ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
						for (int i = 0; i < infos.length(); i++) {
							JSONObject obj = infos.getJSONObject(i);
							HashMap<String, String> data = new HashMap<String, String>();
							data.put("id", obj.getString("id"));
							data.put("name", obj.getString("name"));
							sp_data.add(data);
						}
						switch (type) {
						case TYPE_COSTTYPE:
							costtype_data = sp_data;
							// The first entry becomes the default, so getAllInfo has a type even
							// if the user never opens the dialog.
							costtype_id = costtype_data.get(0).get("id");
							costtype_name = costtype_data.get(0).get("name");
							// A row that shows a stored line keeps its own cost type.
							if (costtype.getText().length() == 0) {
								costtype.setText(costtype_name);
							}
							break;
						}
					}
				} catch (JSONException e) {
					// A body that is not an array, or an object with no id or name, ends here; the
					// cast needs the row's context to be an Activity.
					new SnackBar((Activity) context, "解析错误.请稍后再试", "确定", new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
				}
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// On failure the progress dialog only closes; the type list keeps what it had.
				pb.dismiss();
			}
		});
	}

	// 选择类型的对话框
	private void typeDialog(final ArrayList<HashMap<String, String>> typeData, final int sp_type) {
		// A new ListView and adapter are built on each open, showing the name key of each map in
		// typeData.
		listView = null;
		alert = null;
		listView = new ListView(context);
		listView.setVerticalScrollBarEnabled(false);
		typeAdapter = new SimpleAdapter(context, typeData, R.layout.spinner_item_byname, new String[] { "name" },
				new int[] { R.id.spinner_itemname });
		listView.setAdapter(typeAdapter);

		alert = new MaterialDialog(context).setTitle("类型").setContentView(listView).setCanceledOnTouchOutside(false);
		switch (sp_type) {
		case TYPE_COSTTYPE:
			alert.setTitle("费用类型");
			break;
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes typeData directly, since the adapter is bound to that same
				// list.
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
	 * Returns null and marks the first blank field, count before amount, when either is empty;
	 * otherwise it returns the row as JSON tagged with the detail table name.
	 */
	public String getAllInfo() {
		String s = null;
		if (TextUtils.isEmpty(singelnum.getText())) {
			singelnum.setError("不可为空");
		} else if (TextUtils.isEmpty(applyMon.getText())) {
			applyMon.setError("不可为空");
		} else {
			JSONObject obj = new JSONObject();
			try {
				obj.put("table", "cost_reimbursement_apply_detail");
				// If no type has been fetched or picked, costtype_id is null and org.json leaves
				// the key out.
				obj.put("costtypeid", costtype_id);
				obj.put("costtype", costtype_name);
				obj.put("singelnum", singelnum.getText().toString());
				obj.put("applyMon", applyMon.getText().toString());
				obj.put("costcause", costcause.getText().toString());
			} catch (JSONException e) {
				e.printStackTrace();
				return s;
			}
			s = obj.toString();
		}
		return s;
	}

	// 获取标题栏
	public TextView getTitle() {
		return title;
	}

	// 费用类型的点击监听
	private class btnListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Only costtype gets this listener, so other ids fall through.
			switch (v.getId()) {
			case R.id.costtype:
				typeDialog(costtype_data, TYPE_COSTTYPE);
				break;
			}
		}
	}

	/**
	 * Both listener interfaces get true on every text change; callers read singelnum_i or
	 * applyMon_d for the new value.
	 */
	public interface singelnumChengeListener {
		public void isChenge(boolean isChenge);
	}

	public void setSingelnumChengeListener(singelnumChengeListener sChengeListener) {
		this.sChengeListener = sChengeListener;
	}

	public interface applyMonChengeListener {
		public void isChenge(boolean isChenge);
	}

	public void setApplyMonChengeListener(applyMonChengeListener aChengeListener) {
		this.aChengeListener = aChengeListener;
	}
}
