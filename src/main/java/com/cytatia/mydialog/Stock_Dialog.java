/*
 * Lets the user pick a storage record inside a dialog, from a searchable, paged list fetched from
 * the storage endpoint (action getAllStorages on table ckxx), and hands the row's id and name to a
 * listener. init wires the views and then either shows the dialog or, with isdef, loads without
 * showing it, so the first row of the first non-empty reply is reported. Refresh, search and
 * load-more share getCust, which keeps the filter in paramsInfo and the paging state in allPageNum
 * and nextPageNum. Any page-1 reply switches load-more on, and it is switched off once no further
 * pages remain.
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

public class Stock_Dialog {

	private MaterialDialog alert;
	private Context context;
	/**
	 * When true, the first fetched row is reported as the choice without showing the dialog, and
	 * getCust clears the flag after that single report.
	 */
	private boolean isdef = false;

	private LinearLayout layout;
	private LinearLayout layout_cust_sch;
	private MaterialEditText ed_info;
	private PaperButton btn_sec;
	private ZrcListView listView;

	private Stock_Dialog_adapter adapter;

	/**
	 * The filter of the latest request; loadMore reuses it so that later pages match, and null
	 * means no filter.
	 */
	private String paramsInfo;
	private int nextPageNum;
	private int allPageNum;

	ArrayList<HashMap<String, String>> cust_data;

	protected onItemSelectListener listener;

	public Stock_Dialog(Context context,
			onItemSelectListener listener) {
		this.context = context;
		this.listener = listener;
		this.init();
	}

	public Stock_Dialog(Context context, boolean isdef,
			onItemSelectListener listener) {
		this.context = context;
		this.listener = listener;
		this.isdef = isdef;
		this.init();
	}

	public void init() {
		layout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.cust_dialog_aty, null);
		layout_cust_sch = (LinearLayout) layout
				.findViewById(R.id.layout_cust_sch);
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
				// Searching restarts from page 1 and clears the list; the typed text is kept as
				// paramsInfo.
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

		// 加载更多事件回调（可选）
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});

		adapter = new Stock_Dialog_adapter(context);
		listView.setAdapter(adapter);
		// With isdef only the data is loaded, to supply the default row; otherwise custDialog
		// builds and shows the dialog.
		if (isdef) {
			listView.refresh();
		} else {
			this.custDialog();
		}
	}

	private void refresh() {
		// Pull-to-refresh sends a null filter, so the search text is dropped for this request and
		// for the pages after it.
		this.getCust(1, null, true);
	}

	private void loadMore() {
		// Example: a reply with page_number 1 makes nextPageNum 2, so with allPageNum 2 page 2 is
		// fetched next, and with allPageNum 1 the footer is just finished.
		if (allPageNum >= nextPageNum) {
			getCust(nextPageNum, paramsInfo, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}

	/**
	 * page is final because the reply callback reads it to decide whether to enable load-more. The
	 * page size of 30 is also passed to getPageNum so that the two agree.
	 */
	public void getCust(final int page, String nameInfo, final boolean isClean) {
		paramsInfo = nameInfo;
		RequestParams params = new RequestParams();
		params.put("action", "getAllStorages");
		params.put("table", "ckxx");
		params.put("mobile", "true");
		params.put("page", page + "");
		params.put("rows", 30);
		if (nameInfo != null) {
			// JSONObject.quote escapes the text and adds the quotes, so a search for A sends
			// {"nameLIKE":"A"}, while null sends an empty nameLIKE.
			params.put("params", "{\"nameLIKE\":" + JSONObject.quote(nameInfo) + "}");
		} else {
			params.put("params", "{\"nameLIKE\":\"" + "" + "\"}");
		}
		// 接口
		new BaseNet(context).post(Config.getrootpath() + "storage",
				params, new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						String body = Tools.formatString(new String(responseBody));
						listView.setRefreshSuccess("加载成功");
						listView.setLoadMoreSuccess();
						// Every page-1 reply, from either a refresh or a search, turns load-more
						// back on after an earlier stopLoadMore.
						if (page == 1) {
							listView.startLoadMore(); // 启用加载更多功能
						}

						// Rows are cleared only when the reply arrives, so the old list stays
						// visible while the request runs.
						if (isClean)
							adapter.clear();
						try {
							JSONObject obj = new JSONObject(body);
							allPageNum = Tools.getPageNum(
									obj.getInt("total"),
									30);
							// The next page is taken from the server's page_number rather than
							// from the page that was requested.
							nextPageNum = obj.getInt("page_number") + 1;
							JSONArray jsonArray = obj.getJSONArray("rows");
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
								// The first non-empty reply is reported once in default mode;
								// clearing isdef keeps later pages and refreshes quiet.
								if (isdef && listener != null) {
									listener.onSuccess(sp_data.get(0).get("id")
											, sp_data.get(0).get("name"));
									isdef = false;
								}
								adapter.addAll(sp_data); // 添加数据
								// Example: page_number 3 gives nextPageNum 4, and if allPageNum is
								// 3 no page is left, so load-more stays off until the next page-1
								// reply. An empty page skips this check.
								if (allPageNum < nextPageNum) {
									listView.setLoadMoreSuccess();
									listView.stopLoadMore();
								}
							} else {
								Toast.makeText(context, "客户为空.", Toast.LENGTH_SHORT)
										.show();
							}
						} catch (JSONException e) {
							// Any missing key ends up here, and none of the rows already parsed
							// are added.
							listener.onFail("解析失败"); 
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						listView.setRefreshSuccess("连接错误");
						listView.setLoadMoreSuccess();
						// The indicators are finished first, then the listener receives the
						// failure message.
						listener.onFail("连接错误");
					}
				});
	}

	public void custDialog() {
		// The first page starts loading before the dialog exists, so the data arrives while it
		// opens.
		listView.refresh();
		alert = null;
		alert = new MaterialDialog(context).setContentView(layout)
				.setCanceledOnTouchOutside(false); // 设置点击屏幕外面不关闭dialog
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {
				// The dialog is dismissed first, then the clicked row is read back from the list's
				// adapter at that position.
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
	 * onSuccess receives the chosen row's id and then its name; onFail receives a connection or
	 * parse failure message.
	 */
	public interface onItemSelectListener {
		abstract void onSuccess(String data1, String data2);

		abstract void onFail(String errMsg);
	}
}
