/*
 * Lists names fetched page by page from the production endpoint (action getProName), with a search
 * box filter, pull-to-refresh and load-more, and reports the tapped row's id and name to the
 * listener. With the two-argument constructor, init opens the dialog through custDialog, which
 * starts the first refresh. With isdef true, init only starts a refresh and shows no dialog; the
 * first non-empty response is handed straight to onSuccess as a default choice, and isdef is
 * cleared so later responses don't repeat it. getCust keeps the filter and page counters that
 * loadMore reads.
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

public class Production_LingLiao_ChanPin_Dialog {

	private LinearLayout layout;
	private Context context;
	private MaterialDialog alert;
	private ZrcListView listView;
	private MaterialEditText ed_info;
	private PaperButton btn_sec;
	private Search_Saler_Dialog_adapter adapter;
	private int allPageNum;
	private int nextPageNum;
	private String paramsInfo;
	/**
	 * When true, the first row of the next non-empty response is reported as the selection; reset
	 * to false after that single use.
	 */
	private boolean isdef = false;
	ArrayList<HashMap<String, String>> cust_data;
	protected onItemSelectListener listener;

	public Production_LingLiao_ChanPin_Dialog(Context context,
			onItemSelectListener listener) {
		this.context = context;
		this.listener = listener;
		init();
	}

	public Production_LingLiao_ChanPin_Dialog(Context context, boolean isdef,
			onItemSelectListener listener) {
		this.context = context;
		this.listener = listener;
		// Must be set before init runs, because init reads it to choose between a silent refresh
		// and opening the dialog.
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

				// A search restarts at page 1 and clears earlier rows.
				getCust(
						1,
						ed_info.getText().toString(),
						true);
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
		if (isdef) {
			// Only the request runs here; its first row reaches the listener through getCust's
			// isdef branch.
			listView.refresh();
		} else {
			custDialog();
		}
	}

	private void refresh() {
		// A null name makes getCust send an empty nameLIKE value, and loadMore carries that null
		// forward.
		getCust(1, null, true);
	}

	private void loadMore() {
		// A page is fetched only while it doesn't exceed the page count; otherwise only the footer
		// is closed.
		if (allPageNum >= nextPageNum) {
			getCust(nextPageNum, paramsInfo, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}

	/**
	 * nameInfo is kept in paramsInfo, so loadMore asks for later pages with the same filter.
	 */
	public void getCust(final int page, String nameInfo, final boolean isClean) {
		paramsInfo = nameInfo;
		RequestParams params = new RequestParams();
		params.put("action", "getProName");
		params.put("mobile", "true");
		params.put("page", page + "");
		// Must match the 30 passed to Tools.getPageNum below, or the page count drifts from what
		// the server serves.
		params.put("rows", 30);
		if (nameInfo != null) {
			// Example: "nut" gives {"nameLIKE":"nut"}, and null gives {"nameLIKE":""}, so both
			// refresh and an empty search ask for unfiltered names.
			params.put("params", "{\"nameLIKE\":" + JSONObject.quote(nameInfo) + "}");
		} else {
			params.put("params", "{\"nameLIKE\":\"" + "" + "\"}");
		}
		new BaseNet(context).post(Config.getrootpath() + "production", params,
				new BaseNet.ResultListener() {
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						String body = Tools.formatString(new String(
								responseBody));
						listView.setRefreshSuccess("加载成功");
						listView.setLoadMoreSuccess();

						// Refresh and search pass true, which clears rows only once the response
						// has arrived; load-more passes false and appends.
						if (isClean) {
							adapter.clear();
						}
						try {
							JSONObject obj = new JSONObject(body);
							allPageNum = Tools.getPageNum(obj.getInt("total"),
									30);
							// Example: page_number 1 makes nextPageNum 2, the page the next
							// load-more requests.
							nextPageNum = obj.getInt("page_number") + 1;

							JSONArray jsonArray = obj.getJSONArray("rows");
							if (jsonArray.length() == 0) {
								// On an empty result the list scrolls back to the top.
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
								// The default pick is the first row of this page; isdef is only
								// set on the first refresh, so it is the first name under an empty
								// filter. The rows are still added to the adapter afterward.
								if (isdef && listener != null) {
									listener.onSuccess(sp_data.get(0).get("id"),
											sp_data.get(0).get("name"));
									isdef = false;
								}
								adapter.addAll(sp_data);
							} else {
								Toast.makeText(context, "数据为空.", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// A missing total, page_number, rows, id or name ends up here, and
							// none of the rows parsed so far are added.
							listener.onFail("解析失败");
						}

					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Both list indicators are reset so their spinners stop before the caller
						// is told.
						listView.setRefreshSuccess("连接错误");
						listView.setLoadMoreSuccess();
						listener.onFail("连接错误");
					}
				});
	}

	public void custDialog() {
		// The refresh is started before the dialog is built, and the response fills the adapter
		// asynchronously, so the list may still be empty when it first appears.
		listView.refresh();
		alert = null;
		alert = new MaterialDialog(context).setContentView(layout)
				.setCanceledOnTouchOutside(false);

		listView.setOnItemClickListener(new com.yh.materialdesign.zrclistview.ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position,
					long id) {
				// The dialog closes first; the id and name of the row at the tapped position then
				// go to the listener.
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
	 * onSuccess receives the picked or default row's id and name; onFail receives a short error
	 * text for network or parse failures.
	 */
	public interface onItemSelectListener {
		public void onSuccess(String id, String names);

		public void onFail(String errinfo);
	}
}
