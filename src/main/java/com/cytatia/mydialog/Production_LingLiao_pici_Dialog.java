/*
 * Shows a dialog listing stock batches that it fetches page by page from the server's pickinglist
 * endpoint, optionally limited to one item id and storage id. It reports the tapped batch's id,
 * name, price, counts and dates to an onItemSelectListener. The constructor runs init, which wires
 * up the search button and the paging callbacks, starts the first refresh and opens the dialog at
 * once. getGoods is the only fetch path and keeps paramsInfo, allPageNum and nextPageNum for
 * loadMore. After page 1 arrives, getGoods starts load-more itself, so further pages keep being
 * requested until the page count is reached.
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

public class Production_LingLiao_pici_Dialog {

	private Context context;
	/**
	 * When this is non-null, the request filter adds mtidEQ with this value and storageidEQ with
	 * cang_id; when it is null, cang_id is not sent at all.
	 */
	private String custid;
	private String cang_id;
	protected onItemSelectListener listener;
	ArrayList<HashMap<String, String>> cust_data;

	private ZrcListView listView;

	private Stock_Dialog_adapter adapter;
	private int allPageNum;
	private int nextPageNum;

	private LinearLayout layout;

	private MaterialDialog alert;

	private MaterialEditText ed_info;

	private String paramsInfo;

	private PaperButton btn_sec;

	public Production_LingLiao_pici_Dialog(Context context, String custid,
			String cang_id, onItemSelectListener listener) {
		this.context = context;
		this.custid = custid;
		this.cang_id = cang_id;
		this.listener = listener;
		init();
	}

	public void init() {

		layout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.cust_dialog_aty, null);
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
				getGoods(1, ed_info.getText().toString(), true);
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

		// 加载更多事件回调
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});

		adapter = new Stock_Dialog_adapter(context);
		listView.setAdapter(adapter);
		// Starts the first fetch through the refresh callback; goodsDialog then opens the dialog
		// that hosts the list.
		listView.refresh();
		goodsDialog();

	}

	/**
	 * 刷新
	 */
	private void refresh() {
		// Uses an empty filter rather than null, so paramsInfo becomes "" and the quoted nameLike
		// is a JSON string.
		getGoods(1, "", true);
	}

	/**
	 * 加载更多
	 */
	private void loadMore() {
		// Continues while nextPageNum is within the page count; for example, after page 2 of 2,
		// nextPageNum 3 exceeds allPageNum 2 and the footer is simply closed.
		if (allPageNum >= nextPageNum) {
			getGoods(nextPageNum, paramsInfo, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}

	public void getGoods(final int page, final String nameInfo, final boolean isClean) {
		// Saved so that chained loadMore calls keep the same search text.
		paramsInfo = nameInfo;
		RequestParams params = new RequestParams();
		params.put("action", "getBatchOfMTinStock");
		if (custid != null) {
			// Only the name is escaped with JSONObject.quote; custid and cang_id are placed
			// between literal quotes exactly as they are.
			params.put("params", "{\"nameLike\":" + JSONObject.quote(nameInfo)
					+ ",\"mtidEQ\":\"" + custid + "\",\"storageidEQ\":\""
					+ cang_id + "\"}");
		} else {
			params.put("params", "{\"nameLike\":" + JSONObject.quote(nameInfo) + "}");
		}

		params.put("mobile", "true");
		params.put("page", page + "");
		params.put("rows", 30);

		BaseNet base = new BaseNet(context);
		base.post(Config.getrootpath() + "pickinglist", params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						String response = Tools.formatString(new String(
								responseBody));
						listView.setRefreshSuccess("加载成功");
						listView.setLoadMoreSuccess(); // 通知加载成功
						if (page == 1) {
							// After the first page, load-more is started automatically; together
							// with the loadMore check, this pulls in the following pages until
							// allPageNum is reached.
							listView.startLoadMore();
						}
						// 清空数据
						if (isClean) {
							adapter.clear();
						}
						JSONObject obj;
						try {
							obj = new JSONObject(response);
							allPageNum = Tools
									.getPageNum(obj.getInt("total"), 30);
							// page_number echoes the page just served, and adding one gives the
							// page that loadMore requests next.
							nextPageNum = obj.getInt("page_number") + 1;
							JSONArray jsonArray = obj.getJSONArray("rows");

							if (jsonArray.length() > 0) {
								ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject item = jsonArray
											.getJSONObject(i);

									HashMap<String, String> data = new HashMap<String, String>();
									data.put("id", item.getString("id"));
									data.put("name", item.getString("name"));
									// Every listed key must be present in each row; a missing one
									// throws JSONException, and the catch below reports a parse
									// failure and drops this page's rows.
									data.put("singleprice",
											item.getString("singleprice"));
									data.put("totalcount",
											item.getString("totalcount"));
									data.put("freecount",
											item.getString("freecount"));
									data.put("producedate",
											item.getString("producedate"));
									data.put("validtime",
											item.getString("validtime"));
									sp_data.add(data);
								}

								if (sp_data != null) {
									adapter.addAll(sp_data);
								} else {
									loadMore();
								}
								// When the next page lies beyond the page count, load-more is
								// closed and stopped, which ends the automatic chain started after
								// page 1; otherwise nothing happens here.
								if (allPageNum >= nextPageNum) {

								} else {
									listView.setLoadMoreSuccess();
									listView.stopLoadMore();
								}

							} else {
								// An empty page leaves the adapter unchanged, apart from the clear
								// above when isClean was set.
								Toast.makeText(context, "产品为空,请确认后再添加",
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							listener.onFail("解析失败");
						}

					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						listView.setRefreshSuccess("连接错误");
						listView.setLoadMoreSuccess();
						// Failures end both list indicators before the listener is notified.
						listener.onFail("连接错误");
					}
				});
	}

	private void goodsDialog() {
		alert = null;
		alert = new MaterialDialog(context).setContentView(layout)
				.setCanceledOnTouchOutside(false);

		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {
				// The dialog closes before the listener runs; the row's seven values come straight
				// from the map built in getGoods.
				alert.dismiss();
				@SuppressWarnings("unchecked")
				HashMap<String, String> item = (HashMap<String, String>) parent
						.getAdapter().getItem(position);
				listener.onSuccess(item.get("id"), item.get("name"),
						item.get("singleprice"), item.get("totalcount"),
						item.get("freecount"), item.get("producedate"),
						item.get("validtime"));
			}
		});
		alert.show();
	}

	public interface onItemSelectListener {
		public void onSuccess(String id, String name, String singleprice,
				String totalcount, String freecount, String producedate, String validtime);

		public void onFail(String e);
	}

}
