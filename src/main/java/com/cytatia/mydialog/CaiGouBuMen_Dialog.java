/*
 * Provides a searchable, paged pick list of records from the server's department endpoint. In
 * default mode it instead loads silently and hands the first row back as a preselected value. Both
 * constructors store their arguments and call init(), which wires the search button,
 * pull-to-refresh and load-more to getCust(). The getCust callback fills the shared adapter and
 * updates allPageNum and nextPageNum, which loadMore() reads. Selections, defaults and errors
 * reach the caller through onItemSelectListener.
 */
package com.cytatia.mydialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.edittext.MaterialEditText;
import com.yh.materialdesign.views.PaperButton;
import com.yh.materialdesign.zrclistview.SimpleFooter;
import com.yh.materialdesign.zrclistview.SimpleHeader;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采购部门
 */
public class CaiGouBuMen_Dialog {

	private Context context;
	private LinearLayout layout;

	private MaterialDialog alert;

	private MaterialEditText ed_info;
	private PaperButton btn_sec;
	private ZrcListView listView;
	private Search_Saler_Dialog_adapter adapter;
	ArrayList<HashMap<String, String>> cust_data;
	protected onItemSelectListener listener;

	/**
	 * Derived from the server's total with a page size of 30; loadMore() keeps fetching only while
	 * this is at least nextPageNum.
	 */
	private int allPageNum;// 一共多少页
	private int nextPageNum;// 预知下一页
	/**
	 * When true, init() loads without showing the dialog, and the first row received is reported
	 * as a default; getCust clears it after that single report.
	 */
	private boolean isdef = false;
	/**
	 * Filter of the latest request, reused by loadMore() so later pages match the same search; a
	 * pull-to-refresh sets it to null.
	 */
	private String paramsInfo;

	public CaiGouBuMen_Dialog(Context context,
			onItemSelectListener l) {
		this.context = context;
		listener = l;
		init();
	}

	public CaiGouBuMen_Dialog(Context context, boolean isdef,
			onItemSelectListener l) {
		this.context = context;
		this.listener = l;
		this.isdef = isdef;
		init();
	}

	/**
	 * Must run before any getCust call, because its callbacks use listView and adapter; the same
	 * layout is later reused as the dialog content.
	 */
	public void init() {
		layout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.cust_dialog_aty, null);

		listView = (ZrcListView) layout.findViewById(R.id.zrclistview);

		listView = (ZrcListView) layout.findViewById(R.id.zrclistview);
		ed_info = (MaterialEditText) layout.findViewById(R.id.cust_dialog_ed);
		ed_info.addTextChangedListener(new TextWatcher() {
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
		btn_sec = (PaperButton) layout.findViewById(R.id.cust_dialog_bt);
		btn_sec.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A search restarts at page 1 with isClean true, so rows from an earlier filter
				// are dropped rather than mixed in.
				getCust(1, ed_info.getText().toString(), true);
			}
		});

		SimpleHeader header = new SimpleHeader(context);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		SimpleFooter footer = new SimpleFooter(context);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);

		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				// Passes a null filter, which getCust sends as an empty nameLIKE value, so
				// refreshing drops any typed search.
				refresh();
			}
		});

		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});

		adapter = new Search_Saler_Dialog_adapter(context);
		listView.setAdapter(adapter);
		// Default mode only asks the list to refresh, which reaches getCust through the listener
		// registered above; no dialog is shown.
		if (isdef) {
			listView.refresh();
		} else {
			custDialog();
		}

	}

	private void refresh() {
		getCust(1, null, true);
	}

	private void loadMore() {
		// Example: after page 2 arrives, nextPageNum is 3. With allPageNum 3, page 3 is requested;
		// with allPageNum 2, the footer is simply closed.
		if (allPageNum >= nextPageNum) {
			getCust(nextPageNum, paramsInfo, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}

	public void getCust(final int page, final String nameInfo,
			final boolean isClean) {
		paramsInfo = nameInfo;

		RequestParams params = new RequestParams();
		params.put("action", "getPhoneDepartment");
		params.put("table", "xtbm");
		params.put("mobile", "true");
		params.put("page", page + "");
		params.put("rows", 30);
		if (nameInfo != null) {
			// JSONObject.quote escapes and wraps the text, so typed ab"c becomes
			// {"nameLIKE":"ab\"c"} and stays valid JSON.
			params.put("params", "{\"nameLIKE\":" + JSONObject.quote(nameInfo) + "}");
		} else {
			params.put("params", "{\"nameLIKE\":\"" + "" + "\"}");
		}

		BaseNet net = new BaseNet(context);
		net.post(Config.getrootpath() + "department", params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						String info = Tools.formatString(new String(
								responseBody));
						// Both indicators are reset because this one callback serves refresh as
						// well as load-more.
						listView.setRefreshSuccess("加载成功"); // 通知加载成功
						listView.setLoadMoreSuccess();
						// Clearing happens before parsing, so when a replace-type response fails
						// to parse, the list is left empty.
						if (isClean) {
							adapter.clear();
						}
						try {
							JSONObject object = new JSONObject(info);
							allPageNum = Tools.getPageNum(
									object.getInt("total"), 30);
							// page_number is the page just served; plus one is the page loadMore()
							// requests next.
							nextPageNum = object.getInt("page_number") + 1;// 记录下一页
							JSONArray array = object.getJSONArray("rows");
							if (array.length() == 0) {
								listView.setSelection(0);
							}

							if (array.length() > 0) {
								ArrayList<HashMap<String, String>> cust_data = new ArrayList<HashMap<String, String>>();
								for (int i = 0; i < array.length(); i++) {
									JSONObject obj = array.getJSONObject(i);
									HashMap<String, String> map = new HashMap<String, String>();
									// A row missing id or name makes getString throw, which
									// abandons the whole batch and reports 解析失败.
									map.put("id", obj.getString("id"));
									map.put("name", obj.getString("name"));
									cust_data.add(map);
								}
								if (isdef) {
									if (listener != null) // 监听回调函数
									{
										listener.onSuccess(cust_data.get(0).get(
												"id"), cust_data.get(0).get(
												"name"));
										isdef = false;// 只设为默认一次
									}
								}
								adapter.addAll(cust_data);
							} else {
								Toast.makeText(context, "数据为空.",
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							listener.onFail("解析失败");
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// The header shows the error text and the adapter keeps its existing rows.
						listView.setRefreshSuccess("连接错误"); // 通知加载失败
						listView.setLoadMoreSuccess();
						listener.onFail("连接错误");
					}
				});

	}

	/**
	 * Each call starts a fresh load and builds a new dialog around the shared layout; touches
	 * outside the dialog do not close it.
	 */
	public void custDialog() {
		listView.refresh();
		alert = null;
		alert = new MaterialDialog(context).setContentView(layout)
				.setCanceledOnTouchOutside(false);
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position,
					long id) {
				// The clicked row's map is the one built in getCust, so it always carries the id
				// and name keys.
				alert.dismiss();
				@SuppressWarnings("unchecked")
				HashMap<String, String> map = (HashMap<String, String>) parent
						.getAdapter().getItem(position);
				listener.onSuccess(map.get("id"), map.get("name"));
			}
		});
		alert.show();
	}

	public interface onItemSelectListener {
		public void onSuccess(String rs, String info);

		public void onFail(String mes);
	}
}
