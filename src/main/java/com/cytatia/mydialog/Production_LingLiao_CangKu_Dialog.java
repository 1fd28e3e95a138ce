/*
 * Shows a modal dialog that lists records fetched page by page from the server's pickinglist
 * endpoint (action getMTStock), filters them by the name typed in the search box, and passes the
 * tapped row's id and name to the caller's listener. The constructor runs init, which connects the
 * list's pull-to-refresh and load-more to getGoods, starts a first refresh and opens the dialog.
 * getGoods stores the filter and page counters that loadMore reads for the next request. Network
 * and parse failures both go to listener.onFail.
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

public class Production_LingLiao_CangKu_Dialog {

	private LinearLayout layout;
	private Context context;
	private MaterialDialog alert;
	private ZrcListView listView;
	private MaterialEditText ed_info;
	private PaperButton btn_sec;
	private Stock_Dialog_adapter adapter;
	/**
	 * Page count computed from the server's total at 30 rows a page; loadMore compares it with
	 * nextPageNum before fetching again.
	 */
	private int allPageNum;
	/**
	 * One past the page_number the server last returned, so it is the page loadMore asks for next.
	 */
	private int nextPageNum;
	/**
	 * Filter text of the latest request, reused by loadMore so later pages keep the same filter.
	 */
	private String paramsInfo;
	ArrayList<HashMap<String, String>> cust_data;
	protected onItemSelectListener listener;
	/**
	 * When non-null, getGoods adds an idEQ condition with this value to every query.
	 */
	private String custid;

	public Production_LingLiao_CangKu_Dialog(Context context,String custid,
			onItemSelectListener listener) {
		this.context = context;
		this.custid = custid;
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

				// A search always restarts at page 1 and clears the adapter, so earlier results
				// don't mix with the new filter.
				getGoods(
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

		adapter = new Stock_Dialog_adapter(context);
		listView.setAdapter(adapter);
		// Firing refresh runs the refresh start listener, so page 1 with an empty filter is
		// requested while the dialog is being opened.
		listView.refresh();
		goodsDialog();
	}

	private void refresh() {
		// Pull-to-refresh drops any typed filter and reloads page 1 with an empty name.
		getGoods(1, "", true);
	}

	private void loadMore() {
		// Example: after page 2 of a 3-page result nextPageNum is 3, so page 3 is fetched; after
		// page 3 it is 4, which exceeds 3, and the footer is only marked done.
		if (allPageNum >= nextPageNum) {
			getGoods(nextPageNum, paramsInfo, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}

	public void getGoods(final int page, String nameInfo, final boolean isClean) {
		paramsInfo = nameInfo;
		RequestParams params = new RequestParams();
		params.put("action", "getMTStock");
		if(custid!=null){
			// Example: nameInfo "bolt" and custid "7" give {"nameLike":"bolt","idEQ":"7"}; quote
			// escapes the name, while custid is placed between literal quotes as given.
			params.put("params",
					"{\"nameLike\":" + JSONObject.quote(nameInfo) + ",\"idEQ\":\""+custid+"\"}");
		}else{
			params.put("params",
					"{\"nameLike\":" + JSONObject.quote(nameInfo) + "}");
		}
		
		params.put("mobile", "true");
		params.put("page", page + "");
		// Must stay equal to the 30 passed to Tools.getPageNum below, or the page count no longer
		// matches the pages the server serves.
		params.put("rows", 30);
		new BaseNet(context).post(Config.getrootpath() + "pickinglist", params,
				new BaseNet.ResultListener() {
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						String body = Tools.formatString(new String(
								responseBody));
						listView.setRefreshSuccess("加载成功");
						listView.setLoadMoreSuccess();
						if (page == 1) {
							// After a first page, load-more is started again, since stopLoadMore
							// on an earlier short result may have switched it off.
							listView.startLoadMore();
						}
						if (isClean) {
							// Clearing waits for the response, so the old rows stay visible while
							// the request is pending.
							adapter.clear();
						}
						try {
							JSONObject obj = new JSONObject(body);
							allPageNum = Tools.getPageNum(obj.getInt("total"),
									30);
							nextPageNum = obj.getInt("page_number") + 1;

							JSONArray jsonArray = obj.getJSONArray("rows");
							if (jsonArray.length() > 0) {
								ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject item = jsonArray
											.getJSONObject(i);
									HashMap<String, String> data = new HashMap<String, String>();
									// Every row needs string fields id and name; a missing one
									// throws JSONException and the whole page is dropped through
									// onFail.
									data.put("id", item.getString("id"));
									data.put("name", item.getString("name"));
									sp_data.add(data);
								}
								if (sp_data != null) {
									adapter.addAll(sp_data);
								} else {
									loadMore();
								}
								// Once the last page is in, load-more is stopped so the footer
								// doesn't ask for pages that don't exist.
								if (allPageNum < nextPageNum) {
									listView.setLoadMoreSuccess();
									listView.stopLoadMore();
								}
							} else {
								// An empty rows array leaves the adapter as it is (already cleared
								// when isClean) and only shows a toast.
								Toast.makeText(context, "信息为空,请确认后再添加",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							listener.onFail("解析失败");
						}

					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Both list indicators are reset so their spinners stop before the caller
						// hears of the error.
						listView.setRefreshSuccess("连接错误");
						listView.setLoadMoreSuccess();
						listener.onFail("连接错误");
					}
				});
	}

	private void goodsDialog() {
		alert = null;
		alert = new MaterialDialog(context).setContentView(layout)
				.setCanceledOnTouchOutside(false);
		listView.setOnItemClickListener(new com.yh.materialdesign.zrclistview.ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {
				// The dialog closes first; the row is then read from the list's adapter at the
				// tapped position.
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
	 * onSuccess receives the picked row's id and name; onFail receives a short error text for
	 * network or parse failures.
	 */
	public interface onItemSelectListener {
		public void onSuccess(String id, String names);

		public void onFail(String errinfo);
	}
}
