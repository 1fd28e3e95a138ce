/*
 * Shows a searchable, pull-to-refresh list of plan rows that it fetches page by page from the
 * server's production endpoint, and passes the chosen row's id and name to an
 * onItemSelectListener. init wires up the list, the search button and the paging callbacks. It
 * then either opens the dialog or, when isdef is set, only starts a refresh so that the first row
 * returned is reported without any user input. getCust is the one fetch path: it stores the search
 * text in paramsInfo and the paging state in allPageNum and nextPageNum, which loadMore reads to
 * request the next page with the same filter.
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

public class Production_LingLiao_DanHao_Dialog {

	private Context context;
	protected onItemSelectListener listener;
	ArrayList<HashMap<String, String>> cust_data;

	private ZrcListView listView;

	private Search_Saler_Dialog_adapter adapter;
	/**
	 * Page count from the last response, derived by Tools.getPageNum from total and the page size
	 * of 30; loadMore compares it with nextPageNum.
	 */
	private int allPageNum;
	/**
	 * Page to request next: the response's page_number plus one, so after page 1 it holds 2.
	 */
	private int nextPageNum;

	private LinearLayout layout;

	private MaterialDialog alert;

	private MaterialEditText ed_info;

	private String paramsInfo;

	private PaperButton btn_sec;

	private boolean isdef = false;// 默认选中第一个

	public Production_LingLiao_DanHao_Dialog(Context context,
			onItemSelectListener listener) {
		this.context = context;
		this.listener = listener;
		init();
	}

	/**
	 * With isdef true, init skips the dialog and only refreshes, so the listener receives the
	 * first row of the first non-empty result.
	 */
	public Production_LingLiao_DanHao_Dialog(Context context, boolean isdef,
			onItemSelectListener listener) {
		this.context = context;
		this.listener = listener;
		this.isdef = isdef;
		init();
	}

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
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		btn_sec = (PaperButton) layout.findViewById(R.id.cust_dialog_bt);

		btn_sec.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A search always restarts at page 1 and clears the list; the typed text becomes
				// paramsInfo for later loadMore calls.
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

		// 设置列表项出现动画
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		// 下拉刷新事件回调
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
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
		if (isdef) {// 直接请求数据，默认选中第一个
			listView.refresh();
		} else {
			custDialog();
		}

	}

	/**
	 * 刷新
	 */
	private void refresh() {
		// Passing null sends an empty nameLIKE and also resets paramsInfo to null, so pages loaded
		// after a pull-to-refresh are unfiltered.
		getCust(1, null, true);
	}

	/**
	 * 加载更多
	 */
	private void loadMore() {
		// Requests more only while nextPageNum is within the page count; for example, allPageNum 3
		// with nextPageNum 4 just ends the footer's loading state.
		if (allPageNum >= nextPageNum) {
			getCust(nextPageNum, paramsInfo, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}

	public void getCust(int page, final String nameInfo, final boolean isClean) {
		// Stored before the request so that loadMore repeats the same filter for the following
		// page.
		paramsInfo = nameInfo;
		RequestParams params = new RequestParams();
		params.put("action", "getPlanList");
		params.put("mobile", "true");
		params.put("page", page + "");
		params.put("rows", 30);
		if (nameInfo != null) {
			// JSONObject.quote escapes the search text, so quotes or backslashes in it cannot
			// break the params JSON.
			params.put("params", "{\"nameLIKE\":" + JSONObject.quote(nameInfo) + "}");
		} else {
			params.put("params", "{\"nameLIKE\":\"" + "" + "\"}");
		}

		BaseNet base = new BaseNet(context);
		base.post(Config.getrootpath() + "production", params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						String response = Tools.formatString(new String(
								responseBody));
						listView.setRefreshSuccess("加载成功");
						// Both list indicators are ended on every successful reply, whichever of
						// them started the request.
						listView.setLoadMoreSuccess(); // 通知加载成功

						// 清空数据
						if (isClean) {
							adapter.clear();
						}
						JSONObject obj;
						try {
							obj = new JSONObject(response);
							allPageNum = Tools
									.getPageNum(obj.getInt("total"), 30);
							nextPageNum = obj.getInt("page_number") + 1;

							JSONArray jsonArray = obj.getJSONArray("rows");
							// An empty page scrolls back to the top, and the else branch below
							// shows a toast instead of adding rows.
							if (jsonArray.length() == 0) {
								listView.setSelection(0);
							}
							if (jsonArray.length() > 0) {
								ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject item = jsonArray
											.getJSONObject(i);

									HashMap<String, String> data = new HashMap<String, String>();
									data.put("id", item.getString("id"));
									data.put("name", item.getString("name"));
									sp_data.add(data);
								}
								// Auto-selection fires once: isdef is cleared after row 0 is
								// reported, but only when a listener exists, so with no listener
								// it is attempted again on each non-empty page.
								if (isdef) {
									if (listener != null) {
										listener.onSuccess(
												sp_data.get(0).get("id"),
												sp_data.get(0).get("name"));
										isdef = false;
									}
								}
								adapter.addAll(sp_data);

							} else {
								Toast.makeText(context, "数据为空.",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// A missing total, page_number, rows, id or name key also ends up
							// here; rows parsed so far on this page are not added.
							listener.onFail("解析失败");
						}

					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Network failures also end the refresh and load-more indicators, so the
						// list does not stay in its loading state.
						listView.setRefreshSuccess("连接错误");
						listView.setLoadMoreSuccess();
						listener.onFail("连接错误");
					}
				});
	}

	public void custDialog() {
		// Starts the first fetch before the dialog is shown; the reply arrives asynchronously and
		// fills the adapter behind the open dialog.
		listView.refresh();// 开始刷新
		alert = null;
		alert = new MaterialDialog(context).setContentView(layout)
				.setCanceledOnTouchOutside(false);

		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {
				// Closes the dialog first, then reads the row map from the list's adapter and
				// reports its id and name.
				alert.dismiss();
				@SuppressWarnings("unchecked")
				HashMap<String, String> item = (HashMap<String, String>) parent
						.getAdapter().getItem(position);
				listener.onSuccess(item.get("id"), item.get("name"));
			}
		});
		alert.show();
	}

	public interface onItemSelectListener {
		public void onSuccess(String id, String name);

		public void onFail(String e);
	}

}
