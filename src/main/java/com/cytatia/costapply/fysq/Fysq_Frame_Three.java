/*
 * Provides a form for entering a new cost application for the logged-in user. onCreateView reads
 * the stored user name and id, then init loads the cost types (the first one becomes the default)
 * and the user's current debt from the server. Tapping the type field opens a pick list, and
 * tapping commit validates the fields through getAllInfo, asks for confirmation in addDialog and
 * posts the JSON through uploadInfo. A "true" reply shows a dialog whose OK button clears the
 * entered fields and calls setCurrentItem on the hosting Fysq_Frame_Main.
 */
package com.cytatia.costapply.fysq;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cytatia.tools.BaseNet;
import com.cytatia.tools.BaseNet.ResultListener;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.widgets.SnackBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fysq_Frame_Three extends Fragment implements
		android.view.View.OnClickListener {
	/** 费用类型 */
	public static final int TYPE_COSTTYPE = 1;
	/**
	 * Host activity, set by the constructor or by onAttach when the activity is a Fysq_Frame_Main.
	 * It serves as the Context for dialogs and requests and receives setCurrentItem after a
	 * successful save.
	 */
	private Fysq_Frame_Main context;
	@ViewInject(R.id.edt_shang_bao_ren)
	private TextView edt_shang_bao_ren;
	@ViewInject(R.id.edt_shangbao_leixing)
	private TextView edt_shangbao_leixing;
	@ViewInject(R.id.edt_jin_e)
	private EditText edt_jin_e;
	@ViewInject(R.id.edt_shenqing_mudi)
	private EditText edt_shenqing_mudi;
	@ViewInject(R.id.edt_beizhu)
	private EditText edt_beizhu;
	@ViewInject(R.id.edt_qian_kuan_jine)
	private TextView edt_qian_kuan_jine;
	
	@ViewInject(R.id.btn_commit)
	private Button btn_commit;


	/**
	 * Holds whichever dialog was shown last; each dialog method replaces it, and the button
	 * listeners dismiss through this field, so they act on the current dialog.
	 */
	private MaterialDialog alert;

	/** Spinner列表 */
	private ListView listView;
	/** Spinner的适配器 */
	private SimpleAdapter typeAdapter;
	/**
	 * Rows of id/name maps from the cost type request, which also back the pick list.
	 */
	ArrayList<HashMap<String, String>> costtype_data;
	
	/** 申报人 */
	private String applyer_id, applyer_name;
	/** 费用类型 */
	private String costtype_id,costtype_name;

	public Fysq_Frame_Three() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof Fysq_Frame_Main) {
			context = (Fysq_Frame_Main) activity;
		}
	}

	public Fysq_Frame_Three(Fysq_Frame_Main context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.zrclistview_common_add,
				container, false);
		ViewUtils.inject(this, view);
		// Reads the user name and id stored in this preferences file, with missing values becoming
		// empty strings. This must run before init, because getFinancingInfo sends applyer_id.
		SharedPreferences sp = context.getSharedPreferences(
				"com.lianxiang.login", context.MODE_PRIVATE);
		applyer_name = sp.getString("username", "");
		applyer_id = sp.getString("id", "");
		edt_shang_bao_ren.setText(applyer_name);
		init(view);
		return view;
	}

	private void init(View view) {
		// These flags restrict the amount field to a decimal number keyboard.
		edt_jin_e.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
		btn_commit.setOnClickListener(this);
		edt_shangbao_leixing.setOnClickListener(this);
		getTypeInfo();
		getFinancingInfo();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			// getAllInfo runs twice here: the first call checks the fields, and the second builds
			// the string handed to the confirmation dialog.
			if (getAllInfo() != null) {
				addDialog(getAllInfo());
			}
			break;	
		case R.id.edt_shangbao_leixing:
			// costtype_data stays null until the cost type request succeeds with at least one row;
			// until then a tap asks for the types again.
			if (costtype_data == null) {
				getTypeInfo();
			} else {
				typeDialog(costtype_data, TYPE_COSTTYPE);
			}
			break;
		}
	}

	/*********************** spinner ************************/
	public void getTypeInfo() {
		RequestParams params_class = new RequestParams();
		params_class.put("action", "getSelectType");
		params_class.put("type", "costtype");
		getSpinnerData("sysbase", params_class, TYPE_COSTTYPE);
	}
	
	/**
	 * Expects a JSON array of objects that each carry "id" and "name", and the type argument picks
	 * which fields take the result. An empty array changes nothing, a parse error shows a
	 * snackbar, and a network failure only closes the progress dialog.
	 */
	public void getSpinnerData(String servlet, RequestParams params, final int type) {
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		new BaseNet(context).post(Config.getrootpath() + servlet, params, new ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseBody) {
				pb.dismiss();
				String body = Tools.formatString(new String(responseBody));
				try {
					JSONArray infos = new JSONArray(body);
					if (infos.length() > 0) {
						ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
						for (int i = 0, len = infos.length(); i < len; i++) {
							JSONObject obj = infos.getJSONObject(i);
							HashMap<String, String> data = new HashMap<String, String>();
							data.put("id", obj.getString("id"));
							data.put("name", obj.getString("name"));
							sp_data.add(data);
						}
						switch (type) {
						case TYPE_COSTTYPE://费用类型
							costtype_data = sp_data;
							// Preselects the first returned type, so the form holds a valid cost
							// type without the list being opened.
							costtype_id = costtype_data.get(0).get("id");
							costtype_name = costtype_data.get(0).get("name");
							edt_shangbao_leixing.setText(costtype_name);
							break;
						}
					}
				} catch (JSONException e1) {
					new SnackBar(getActivity(),
							"解析错误.请稍后再试", "确定",
							new OnClickListener() {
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
	 * Builds a new list and dialog on every call. arg2 is the tapped position and is used directly
	 * as the index into typeData, which works because the list rows and the data rows keep the
	 * same order.
	 */
	private void typeDialog(final ArrayList<HashMap<String, String>> typeData, final int sp_type) {
		listView = null;
		alert = null;
		listView = new ListView(context);
		listView.setVerticalScrollBarEnabled(false);
		typeAdapter = new SimpleAdapter(context, typeData, R.layout.spinner_item_byname,
				new String[] { "name" }, new int[] { R.id.spinner_itemname });
		listView.setAdapter(typeAdapter);
		alert = new MaterialDialog(context).setTitle("类型").setContentView(listView)
				.setCanceledOnTouchOutside(false);
		switch (sp_type) {
		case TYPE_COSTTYPE://费用类型
			alert.setTitle("费用类型"); 
			break;
		}
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				alert.dismiss();
				switch (sp_type) {
				case TYPE_COSTTYPE://费用类型
					costtype_id = typeData.get(arg2).get("id");
					costtype_name = typeData.get(arg2).get("name");
					edt_shangbao_leixing.setText(costtype_name);
					break;				
					
				}
			}
		});
		alert.show();
	}

	/*********************** spinner ·结束******************************/
	
	/**
	 * 获取所有的信息，并拼装成json字符串
	 * 
	 * @return json格式的字符串
	 */
	public String getAllInfo() {
		// Fields are checked in the order amount, purpose, cost type, and only the first empty one
		// is flagged. Any failure returns null, which makes onClick skip the confirmation.
		// Example: with both amount and purpose empty, only the amount field shows its error.
		String str = null;
		if (TextUtils.isEmpty(edt_jin_e.getText())) {
			edt_jin_e.setError("不可为空");
		}else if (TextUtils.isEmpty(edt_shenqing_mudi.getText())) {
			edt_shenqing_mudi.setError("不可为空");
		}else if (TextUtils.isEmpty(edt_shangbao_leixing.getText())) {
			infoDialog("请先选择费用类型.", false);
		}else {
			JSONObject info = new JSONObject();
			try {
				info.put("table", "fysq");
				info.put("applyer", edt_shang_bao_ren.getText().toString());
				info.put("applyerid", applyer_id);
				// The id comes from the last selection or the default, while the type name is read
				// back from the text field that shows that same selection.
				info.put("costtypeid", costtype_id);
				info.put("costtype", edt_shangbao_leixing.getText().toString());
				info.put("applymoney", edt_jin_e.getText().toString());
				info.put("applyaim", edt_shenqing_mudi.getText().toString());
				info.put("note", edt_beizhu.getText().toString());
			} catch (JSONException e) {
				e.printStackTrace();
				infoDialog("拼装错误", false);
				return str;
			}
			str = Tools.formatString(info.toString());
		}
		
		return str;
	}

	/**
	 * 展示对话框信息
	 * 
	 * @param info
	 *            消息内容
	 * @param isCloseWindow
	 *            是否清空界面信息
	 */
	private void infoDialog(String info, final boolean isCloseWindow) {
		// isCloseWindow is true only after the server answers "true", so only then does OK clear
		// the form and switch the page.
		alert = null;
		alert = new MaterialDialog(context).setTitle("提示").setMessage(info)
				.setPositiveButton("确定", new OnClickListener() {
					public void onClick(View v) {
						alert.dismiss();
						if (isCloseWindow) {
							successAdd();
							context.setCurrentItem();
						}
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}

	/**
	 * Posts the user id as the JSON "params" value to "financinginfo". The first object of the
	 * returned array supplies the "debt" text, and an empty array or a parse error leaves that
	 * text as it was.
	 */
	public void getFinancingInfo() {
		final ProgressDialog pb = ProgressDialog.show(context, null,
				"正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "getDebtOfAcc");
		JSONObject info = new JSONObject();
		try {
			info.put("id", applyer_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("params", info.toString());
		new BaseNet(context).post(Config.getrootpath()
				+ "financinginfo", params, new ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseBody) {
				pb.dismiss();
				String body = Tools.formatString(new String(responseBody));
				try {
					JSONArray jsonArray = new JSONArray(body);

					if (jsonArray.length() > 0) {
						JSONObject obj = jsonArray.getJSONObject(0);
						edt_qian_kuan_jine.setText(obj.getString("debt"));
					}
					
					
				} catch (JSONException e1) {
					e1.printStackTrace();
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
	 * 拼装完成后提交前提示
	 * 
	 * @param reportInfo
	 *            报账数据（json字符串）
	 */
	private void addDialog(final String reportInfo) {
		// Cancel only closes the dialog; confirm closes it first and then uploads the string that
		// was built before the dialog opened.
		alert = null;
		alert = new MaterialDialog(context).setTitle("提示").setMessage("确定提交申请？")
				.setNegativeButton("取消", new OnClickListener() {
					public void onClick(View v) {
						alert.dismiss();
					}
				}).setPositiveButton("确定", new OnClickListener() {
					public void onClick(View v) {
						alert.dismiss();
						uploadInfo(reportInfo);
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}

	/**
	 * 报销提交至服务器
	 * 
	 * @param data
	 *            报账数据（json字符串）
	 */
	public void uploadInfo(String data) {
		final ProgressDialog pb = ProgressDialog.show(context, null, "正在努力加载中...");
		RequestParams params = new RequestParams();
		params.put("action", "add");
		params.put("table", "fysq");
		params.put("data", data);
		params.put("SP", "true");
		new BaseNet(context).post(Config.getrootpath() + "costapply",
				params, new ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();
						String body = Tools.formatString(new String(responseBody));
						// The reply is compared as text after Tools.formatString: "true" means
						// saved, "false" means rejected, and any other text is shown to the user
						// as the message.
						if ("true".equals(body)) {
							infoDialog("添加成功.", true);
						} else if ("false".equals(body)) {
							infoDialog("添加失败,请稍后再试.", false);
						} else {
							infoDialog(body, false);
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						pb.dismiss();
						infoDialog("服务器连接失败,请稍后再试.", false);
					}
				});
	}

	/**
	 * 保存成功清空页面
	 */
	public void successAdd() {
		// Only the typed fields are cleared; the applier, the selected cost type and the debt stay
		// in place for the next entry.
		edt_jin_e.setText("");
		edt_shenqing_mudi.setText("");
		edt_beizhu.setText("");
	}
}
