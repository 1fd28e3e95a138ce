/*
 * Builds a dialog that lists products from the server's production endpoint, thirty rows per page,
 * and hands the tapped product's fields to the caller. The constructor runs init, which wires the
 * search button, pull-to-refresh and load-more hooks to getGoods and then opens the dialog.
 * getGoods keeps paramsInfo, allPageNum and nextPageNum so that later load-more calls continue the
 * same search. A tap dismisses the dialog and passes id, name, specification and unit id and name
 * to onItemSelectListener.onSuccess, while network or parse failures go to its onFail.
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
 * 产品计划详情 添加 产品dialog
 */
public class Production_JiHua_XiangQing_Dialog {
	private Context context;
	private LinearLayout layout;
	private ZrcListView listView;
	private MaterialEditText ed_info;
	private PaperButton btn_sec;
	private Stock_Dialog_adapter adapter;
	/**
	 * Page count from the last response, derived by Tools.getPageNum from the total at 30 rows per
	 * page; loadMore compares it with nextPageNum to decide whether more pages exist.
	 */
	private int allPageNum;
	/**
	 * One past the page number the server last reported; stays 0 until the first response arrives.
	 */
	private int nextPageNum;
	ArrayList<HashMap<String, String>> cust_data;
	protected onItemSelectListener listener;
	private String custid;
	private MaterialDialog alert;
	/**
	 * Search text of the most recent getGoods call, reused by loadMore so later pages keep the
	 * same filter.
	 */
	private String paramsInfo;

	/**
	 * context and listener must be set before init runs, because init builds views and callbacks
	 * from them; constructing the object also shows the dialog.
	 */
	public Production_JiHua_XiangQing_Dialog(Context _context, String custid, onItemSelectListener listener) {
		this.context = _context;
		this.custid = custid;
		this.listener = listener;
		init();
	}

	public void init() {
		layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.cust_dialog_aty, null);
		listView = (ZrcListView) layout.findViewById(R.id.zrclistview);
		ed_info = (MaterialEditText) layout.findViewById(R.id.cust_dialog_ed);
		ed_info.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		btn_sec = (PaperButton) layout.findViewById(R.id.cust_dialog_bt);
		btn_sec.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A search restarts at page 1 and clears the list, so rows from an earlier query
				// are not mixed in.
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
		// Fires the refresh listener above, so the first unfiltered page is requested before the
		// dialog is shown.
		listView.refresh();
		goodsDialog();
	}

	/**
	 * Pull-to-refresh drops any typed search text and reloads page 1 unfiltered.
	 */
	private void refresh() {
		getGoods(1, "", true);
	}

	private void loadMore() {
		// Example: after page 2 arrives, nextPageNum is 3, so page 3 is requested only when
		// allPageNum is at least 3; otherwise the footer is just marked done.
		if (allPageNum >= nextPageNum) {
			getGoods(nextPageNum, paramsInfo, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}

	/**
	 * Posts getProName for one page of 30 rows, and isClean empties the adapter before the new
	 * rows are added. The name is JSON-quoted so quotes or backslashes in the text stay inside the
	 * params object.
	 */
	public void getGoods(final int page, String nameInfo, final boolean isClean) {
		paramsInfo = nameInfo;
		RequestParams params = new RequestParams();
		params.put("action", "getProName");
		if (nameInfo != null) {
			params.put("params", "{\"nameLIKE\":" + JSONObject.quote(nameInfo) + "}");
		} else {
			params.put("params", "{\"nameLIKE\":\"" + "" + "\"}");
		}
		params.put("mobile", "true");
		params.put("page", page + "");
		params.put("rows", 30);
		new BaseNet(context).post(Config.getrootpath() + "production", params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				String responses = Tools.formatString(new String(responseBody));
				listView.setRefreshSuccess("加载成功");
				listView.setLoadMoreSuccess();
				// After a first page, load-more is re-armed, since reaching a last page earlier
				// may have stopped it.
				if (page == 1) {
					listView.startLoadMore();
				}
				if (isClean)
					adapter.clear();
				try {
					JSONObject obj = new JSONObject(responses);
					// Both counters are updated before the rows are read, so loadMore sees the
					// latest paging even when this page is empty.
					allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
					nextPageNum = obj.getInt("page_number") + 1;
					JSONArray jsonArray = obj.getJSONArray("rows");
					if (jsonArray.length() > 0) {
						ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject tempjsonObject = jsonArray.getJSONObject(i);
							HashMap<String, String> tempHashMap = new HashMap<>();
							tempHashMap.put("id", tempjsonObject.getString("id"));
							tempHashMap.put("name", tempjsonObject.getString("name"));
							tempHashMap.put("specification", tempjsonObject.getString("specification"));
							// The server's mainunitid and mainunitname are stored under the
							// measureunit keys that onItemClick reads back.
							tempHashMap.put("measureunitid", tempjsonObject.getString("mainunitid"));
							tempHashMap.put("measureunit", tempjsonObject.getString("mainunitname"));
							sp_data.add(tempHashMap);
						}
						if (sp_data != null) {
							adapter.addAll(sp_data);
						} else {
							loadMore();
						}
						// When the page just loaded was the last, load-more is switched off until
						// the next first-page response.
						if (allPageNum < nextPageNum) {
							listView.setLoadMoreSuccess();
							listView.stopLoadMore();
						}
					} else {
						// When isClean was set, the list was already cleared above, so an empty
						// result leaves it empty.
						Toast.makeText(context, "产品为空,请确认后再添加", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e1) {
					// A malformed response or a missing field reaches the caller as a parse
					// failure.
					listener.onFail("解析失败");
				}
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				listView.setRefreshSuccess("连接错误");
				listView.setLoadMoreSuccess();
				listener.onFail("连接错误");
			}
		});
	}

	private void goodsDialog() {
		alert = null;
		// Touching outside does not close the dialog; a row tap dismisses it in the listener
		// below.
		alert = new MaterialDialog(context).setContentView(layout).setCanceledOnTouchOutside(false);
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				alert.dismiss();
				@SuppressWarnings("unchecked")
				HashMap<String, String> map = (HashMap<String, String>) parent.getAdapter().getItem(position);
				listener.onSuccess(map.get("id"), map.get("name"), map.get("specification"), map.get("measureunitid"),
						map.get("measureunit"));
			}
		});
		alert.show();
	}

	/**
	 * Receives the picked product or an error text; onFail can fire while the dialog stays open.
	 */
	public interface onItemSelectListener {
		void onSuccess(String id, String name, String specification, String measureunitid, String measureunit);

		void onFail(String error);
	}
}
