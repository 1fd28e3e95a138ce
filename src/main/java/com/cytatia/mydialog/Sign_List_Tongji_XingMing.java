/*
 * Shows a searchable, paged, pull-to-refresh list of rows fetched from the workSign endpoint
 * (action signStatistics) and reports the id and name of a chosen row to the caller's listener.
 * init builds the views and then either opens the dialog or, when isdef is set, only refreshes, so
 * the first row of the first non-empty reply is reported without user input. Refresh, search and
 * load-more all go through getCust. getCust stores the filter in paramsInfo and the paging state
 * in allPageNum and nextPageNum for the next loadMore. Each reply either replaces or extends the
 * adapter's rows, depending on isClean.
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

public class Sign_List_Tongji_XingMing {

	private MaterialDialog alert;
	private Context context;
	/**
	 * When true, no dialog is shown and the first fetched row becomes the selection; getCust turns
	 * it off after reporting once.
	 */
	private boolean isdef = false;

	private LinearLayout layout;
	private MaterialEditText ed_info;
	private PaperButton btn_sec;
	private ZrcListView listView;

	private Search_Saler_Dialog_adapter adapter;

	/**
	 * The filter of the last request, reused by loadMore so that later pages match the same
	 * search; null means unfiltered.
	 */
	private String paramsInfo;
	/**
	 * Both values are set from each successful reply and read by loadMore.
	 */
	private int nextPageNum;
	private int allPageNum;

	ArrayList<HashMap<String, String>> cust_data;

	protected onItemSelectListener listener;

	public Sign_List_Tongji_XingMing(Context context,
			onItemSelectListener listener) {
		this.context = context;
		this.listener = listener;
		this.init();
	}

	public Sign_List_Tongji_XingMing(Context context, boolean isdef,
			onItemSelectListener listener) {
		this.context = context;
		this.listener = listener;
		this.isdef = isdef;
		this.init();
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
				// A search always starts again at page 1 and clears the old rows; the typed text
				// becomes paramsInfo.
				getCust(1, ed_info.getText().toString(), true);
			}
		});

		SimpleHeader header = new SimpleHeader(context);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		// 设置加载更多的样式（可选）
		SimpleFooter footer = new SimpleFooter(context);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);

		// 设置列表项出现动画（可选）
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		// 下拉刷新事件回调（可选）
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
		// Load-more is switched on once, here, before any data arrives; nothing in getCust
		// switches it off again.
		listView.startLoadMore();

		adapter = new Search_Saler_Dialog_adapter(context);
		listView.setAdapter(adapter);
		// With isdef the list refreshes and no dialog is built, so the rows are loaded only to
		// supply the default choice; otherwise custDialog shows them.
		if (isdef) {
			listView.refresh();
		} else {
			this.custDialog();
		}
	}

	private void refresh() {
		// Pull-to-refresh passes a null filter, so it drops any search text, and later pages load
		// unfiltered too.
		this.getCust(1, null, true);
	}

	private void loadMore() {
		// Example: a reply with page_number 2 sets nextPageNum to 3. If allPageNum is 3, page 3 is
		// fetched with the stored filter; if it is 2, the footer is just marked finished.
		if (allPageNum >= nextPageNum) {
			getCust(nextPageNum, paramsInfo, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}

	/**
	 * When isClean is true the reply replaces the list, and when false it appends. The rows value
	 * 30 matches the page size passed to getPageNum below, so the page count fits the request.
	 */
	public void getCust(int page, String nameInfo, final boolean isClean) {
		paramsInfo = nameInfo;
		RequestParams params = new RequestParams();
		params.put("action", "signStatistics");
		params.put("mobile", "true");
		params.put("page", page + "");
		params.put("rows", 30);
		if (nameInfo != null) {
			// JSONObject.quote escapes and wraps the text, so the name Li gives
			// {"empidEQ":"Li","dateGE":"","dateLE":""}; the null branch sends the same shape with
			// an empty empidEQ.
			params.put("params", "{\"empidEQ\":" + JSONObject.quote(nameInfo)
					+ ",\"dateGE\":\"\",\"dateLE\":\"\"}");
		} else {
			params.put("params", "{\"empidEQ\":\"" + "" + "\",\"dateGE\":\"\",\"dateLE\":\"\"}");
		}
		// 接口
		new BaseNet(context).post(Config.getrootpath() + "workSign",
				params, new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						String body = Tools.formatString(new String(responseBody));
						// Both indicators are finished before parsing, so they stop even when the
						// body fails to parse.
						listView.setRefreshSuccess("加载成功");
						listView.setLoadMoreSuccess();

						// Old rows are cleared only once a reply arrives, so they stay visible
						// while the request is running.
						if (isClean)
							adapter.clear();
						try {
							JSONObject obj = new JSONObject(body);
							allPageNum = Tools.getPageNum(
									obj.getInt("total"),
									30);
							// The next page is counted from the server's page_number, not from the
							// page that was requested.
							nextPageNum = obj.getInt("page_number") + 1;
							JSONArray jsonArray = obj.getJSONArray("rows");
							// When the page is empty, the list jumps back to the top and, further
							// down, a short notice is shown instead of adding rows.
							if (jsonArray.length() == 0) {
								listView.setSelection(0);
							}
							if (jsonArray.length() > 0) {
								// 成功获取数据
								ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject item = jsonArray.getJSONObject(i);
									HashMap<String, String> data = new HashMap<String, String>();
									data.put("id", item.getString("id"));
									data.put("name", item.getString("name"));

									sp_data.add(data);
								}
								// Only the first non-empty reply is reported in default mode;
								// clearing isdef stops later pages and refreshes from reporting
								// again.
								if (isdef && listener != null) {
									listener.onSuccess(
											sp_data.get(0).get("id")
											, sp_data.get(0).get("name")
											);
									isdef = false;
								}
								adapter.addAll(sp_data); // 添加数据
							} else {
								Toast.makeText(context, "数据为空.", Toast.LENGTH_SHORT)
										.show();
							}
						} catch (JSONException e) {
							// Any missing key (total, page_number, rows, id or name) ends up here,
							// and rows parsed before the failure are not added, because the
							// adapter is filled only after the loop.
							listener.onFail("解析失败"); 
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						listView.setRefreshSuccess("连接错误");
						listView.setLoadMoreSuccess();
						// The indicators are reset before the listener is told of the failure.
						listener.onFail("连接错误");
					}
				});
	}

	public void custDialog() {
		// The refresh starts before the dialog is built, so the first page loads while it opens.
		listView.refresh();
		alert = null;
		alert = new MaterialDialog(context).setContentView(layout)
				.setCanceledOnTouchOutside(false); 
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {
				// The dialog closes first, then the row is read from the list's own adapter at the
				// clicked position.
				alert.dismiss();
				@SuppressWarnings("unchecked")
				HashMap<String, String> item = (HashMap<String, String>) parent
						.getAdapter().getItem(position);
				listener.onSuccess(item.get("id"), item.get("name"));
			}
		});
		alert.show();
	}

	/**
	 * onSuccess receives a row's id followed by its name; onFail receives a short message for a
	 * connection or parse failure.
	 */
	public interface onItemSelectListener {
		abstract void onSuccess(String data1, String data2);

		abstract void onFail(String errMsg);
	}
}
