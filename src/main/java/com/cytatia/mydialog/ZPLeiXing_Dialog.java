/*
 * Shows a searchable, paged picker for picture types, fetched from the server's picture endpoint
 * with the getPicTypeInBase action, and reports the chosen id and name to an onItemSelectListener.
 * The constructors store context, listener and default flag before init wires refresh, load-more
 * and the search button into getCust. Each response updates allPageNum and nextPageNum, and
 * getCust records the filter in paramsInfo; loadMore uses these to ask for the following 30-row
 * page. With the default flag the first row found is reported once and no dialog appears;
 * otherwise custDialog shows the dialog and reports the tapped row.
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

public class ZPLeiXing_Dialog {

	/**
	 * Gets the chosen id and name, or a short error text.
	 */
	protected onItemSelectListener listener;
	private MaterialDialog alert;
	private Context context;
	private String paramsInfo;

	private ZrcListView listView;
	private ZPLeiXing_Dialog_adapter adapter;
	private MaterialEditText ed_info;
	private PaperButton btn_sec;
	/**
	 * Number of pages from Tools.getPageNum over the response total and 30 rows per page; the next
	 * page is fetched only while it is at least nextPageNum.
	 */
	private int allPageNum;
	/**
	 * Response page_number plus one; after page 1 it is 2.
	 */
	private int nextPageNum;

	ArrayList<HashMap<String, String>> cust_data;

	private LinearLayout layout;

	@SuppressWarnings("unused")
	private LinearLayout layout_cust_sch;

	/**
	 * True only through the three-argument constructor; getCust reports the first row and then
	 * sets it back to false.
	 */
	private boolean isdef = false;

	public ZPLeiXing_Dialog(Context context,
			onItemSelectListener listener) {

		this.context = context;

		this.listener = listener;

		init();
	}

	public ZPLeiXing_Dialog(Context context,boolean isdef,
			onItemSelectListener listener) {

		this.context = context;

		this.listener = listener;

		this.isdef = isdef;

		init();
	}
	
	/**
	 * Runs last in both constructors because its final branch depends on isdef.
	 */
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
				// A search starts again from page 1 and replaces the list; the text becomes the
				// filter for the pages that load-more fetches later.
				getCust(1, ed_info.getText().toString(), true);
			}
		});
		SimpleHeader header = new SimpleHeader(context);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		// 设置加载更多的样式(可选)
		SimpleFooter footer = new SimpleFooter(context);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);

		// 列表项进入的动画
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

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

		adapter = new ZPLeiXing_Dialog_adapter(context);

		listView.setAdapter(adapter);

		// With isdef the list is only refreshed so a default row can be reported, and custDialog,
		// the only place that wires item clicks, is skipped.
		if (isdef) {
			listView.refresh();
		} else {
			custDialog();
		}

	}

	/**
	 * Refresh passes no filter, which also drops any earlier search text from paramsInfo.
	 */
	private void refresh() {
		getCust(1, null, true);
	}

	/**
	 * For example, with allPageNum 2 and nextPageNum 2 page 2 is fetched; once nextPageNum is 3
	 * the footer is only stopped.
	 */
	private void loadMore() {
		if (allPageNum >= nextPageNum) {
			getCust(nextPageNum, paramsInfo, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}

	/**
	 * isClean true replaces the shown rows and false appends them; page counts from 1.
	 */
	public void getCust(final int page, String nameInfo,
			final boolean isClean) {

		// Stored for load-more.
		paramsInfo = nameInfo;
		RequestParams params = new RequestParams();

		params.put("action", "getPicTypeInBase");
		params.put("mobile", "true");
		params.put("page", page + "");
		params.put("rows", 30);
		// With no name the params field is left out entirely rather than sent empty; refresh and
		// unfiltered load-more pages take this path.
		if (nameInfo != null) {
			params.put("params", "{\"nameLIKE\":" + JSONObject.quote(nameInfo) + "}");
		}

		new BaseNet(context).post(Config.getrootpath() + "picture",
				params, new BaseNet.ResultListener() {
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						String backinfo = Tools
								.formatString(new String(responseBody));
						// Resets both indicators whichever action started the request.
						listView.setRefreshSuccess("加载成功");
						listView.setLoadMoreSuccess();

						// Turns load-more back on for a fresh first page, in case an earlier last
						// page stopped it.
						if (page == 1) {
							listView.startLoadMore();
						}

						// The old rows are removed only once a response arrives, even if its body
						// then fails to parse.
						if (isClean) {
							adapter.clear();
						}

						try {
							JSONObject object = new JSONObject(backinfo);

							allPageNum = Tools
									.getPageNum(object.getInt("total"), 30);

							nextPageNum = object.getInt("page_number") + 1;

							JSONArray jsonArray = object.getJSONArray("rows");

							// An empty page jumps back to the top, and the else branch below shows
							// a toast.
							if (jsonArray.length() == 0) {
								listView.setSelection(0);
							}

							if (jsonArray.length() > 0) {
								ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject json = jsonArray
											.getJSONObject(i);
									HashMap<String, String> data = new HashMap<String, String>();
									data.put("id", json.getString("id"));
									data.put("name", json.getString("name"));
									sp_data.add(data);
								}
								// Reports the first row of the first non-empty page, then clears
								// the flag so later pages and searches do not report again.
								if (isdef && listener != null) {
									listener.onSuccess(sp_data.get(0).get("id"),
											sp_data.get(0).get("name"));
									isdef = false;
								}
								adapter.addAll(sp_data);

								// Once nextPageNum passes allPageNum, for example 3 against 2, no
								// more pages exist and load-more is stopped.
								if (allPageNum < nextPageNum) {
									listView.setLoadMoreSuccess();
									listView.stopLoadMore();
								}

							} else {
								Toast.makeText(context, "类型为空.",
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							// A bad body or a missing total, page_number, rows, id or name lands
							// here, and none of that page's rows are added.
							listener.onFail("解析失败");
						}

					}

					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// A connection failure keeps the rows already shown and just stops both
						// indicators.
						listView.setRefreshSuccess("连接错误");
						listView.setLoadMoreSuccess();
						listener.onFail("连接错误");
					}

				}

		);
	}

	/**
	 * onSuccess carries the picked row's id and name, and onFail a short error text.
	 */
	public interface onItemSelectListener {

		public void onSuccess(String id, String name);

		public void onFail(String info);
	}

	/**
	 * Refreshes the list, then shows a dialog that ignores taps outside it; a tapped row closes it
	 * and is passed to the listener.
	 */
	public void custDialog() {
		listView.refresh();
		alert = null;

		alert = new MaterialDialog(context).setContentView(layout)
				.setCanceledOnTouchOutside(false);

		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {
				alert.dismiss();
				// Reads the tapped row back from the list's adapter as the id/name map built in
				// getCust.
				HashMap<String, String> sp = (HashMap<String, String>) parent
						.getAdapter().getItem(position);

				listener.onSuccess(sp.get("id"), sp.get("name"));
			}
		});

		alert.show();

	}
}
