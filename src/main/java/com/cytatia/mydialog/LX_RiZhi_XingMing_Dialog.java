/*
 * Lets the user pick an id and name pair from a searchable list loaded page by page. Rows come
 * from the "dailyreport" endpoint with action getCountDepart, limited to the range from a month
 * ago to today. With the two-argument constructor the dialog is shown. With isdef true no dialog
 * is shown and the first returned row goes straight to the listener. The search button,
 * pull-to-refresh and load-more all call getCust, which saves the search text in paramsInfo.
 * nextPageNum and allPageNum come from each response and decide whether loadMore sends another
 * request.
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LX_RiZhi_XingMing_Dialog {
	private LinearLayout layout;
	private ZrcListView listView;
	private XSY_Dialog_adapter adapter;
	private int nextPageNum, allPageNum;
	private Context context;
	private MaterialDialog alert;
	/**
	 * This is the name filter from the latest getCust call. loadMore reuses it so later pages
	 * match page 1, and refresh resets it to null.
	 */
	private String paramsInfo;
	private MaterialEditText ed_info;
	private PaperButton btn_sec;
	ArrayList<HashMap<String, String>> cust_data;
	/**
	 * isdef is cleared after the first row is reported, so later pages don't call onSuccess again.
	 */
	private boolean isdef = false;

	public interface onItemSelectListener {
		void onSuccess(String id, String name);

		void onFail(String s);
	}

	protected onItemSelectListener listener;

	/**
	 * Building the object starts loading at once, because init ends in either listView.refresh()
	 * or custDialog().
	 */
	public LX_RiZhi_XingMing_Dialog(Context context,
			onItemSelectListener onItemSelectListener) {
		this.context = context;
		this.listener = onItemSelectListener;
		init();
	}

	// isdef 为 true 时不弹出对话框，自动选中第一项
	public LX_RiZhi_XingMing_Dialog(Context context, boolean isdef,
			onItemSelectListener onItemSelectListener) {
		this.context = context;
		this.listener = onItemSelectListener;
		this.isdef = isdef;
		init();
	}

	public void init() {
		layout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.cust_dialog_aty, null);
		listView = (ZrcListView) layout.findViewById(R.id.zrclistview);
		ed_info = (MaterialEditText) layout.findViewById(R.id.cust_dialog_ed);
		ed_info.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence key, int start, int before,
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
		// A search always restarts at page 1 and clears the current rows before the matches are
		// added.
		btn_sec.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCust(1, ed_info.getText().toString(), true);
			}
		});
		/**
		 * 设置头部 可显示箭头样式 或 图片样式
		 */
		SimpleHeader header = new SimpleHeader(context);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);
		/**
		 * 设置底部加载样式
		 */
		SimpleFooter footer = new SimpleFooter(context);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);
		/**
		 * 设置顶部刷新缓冲的样式
		 */
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		/**
		 * 设置底部加载缓存的样式
		 */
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
		adapter = new XSY_Dialog_adapter(context);
		listView.setAdapter(adapter);
		// Only the non-default path builds the dialog and sets the item-click listener. In default
		// mode the list is loaded without being shown.
		if (isdef) {
			listView.refresh();// 第一次自动刷新
		} else {
			custDialog();
		}
	}

	/**
	 * 刷新加载
	 */
	private void refresh() {
		// Passing null drops any search text, so a pull-to-refresh lists all rows again.
		getCust(1, null, true);
	}

	/**
	 * 加载更多
	 */
	private void loadMore() {
		// This works like the product dialog. If the last response gave page_number 2, nextPageNum
		// is 3 and a request is sent only while allPageNum is at least 3.
		if (allPageNum >= nextPageNum) {
			getCust(nextPageNum, paramsInfo, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}

	/**
	 * false moves the current date back one calendar month and true keeps today. Both come out as
	 * "yyyy-MM-dd", and they become the dateGE and dateLE bounds.
	 */
	private String getThisTime(boolean thisMonth) {
		Calendar c = Calendar.getInstance();
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		if (!thisMonth) {
			c.add(Calendar.MONTH, -1);
		}
		return df.format(c.getTime());

	}

	public void getCust(final int page, String name, final boolean isClean) {
		this.paramsInfo = name;
		RequestParams params = new RequestParams();
		params.put("action", "getCountDepart");
		params.put("mobile", "true");
		params.put("page", page + "");
		params.put("rows", 30);
		// JSONObject.quote wraps the search text in quotes and escapes it, so quotes typed by the
		// user cannot break the JSON params string.
		if (paramsInfo != null) {
			params.put(
					"params",
					"{\"departidEQ\":\"\",\"idEQ\":\"\",\"nameLIKE\":"
							+ JSONObject.quote(paramsInfo) + ",\"isstop\":\"0\"" + ","
							+ "\"dateGE\":\"" + getThisTime(false) + "\","
							+ "\"dateLE\":\"" + getThisTime(true) + "\"}");
		} else {
			// Without a name the filter has no nameLIKE key, but it keeps the same isstop and date
			// bounds.
			params.put("params", "{\"departidEQ\":\"\",\"idEQ\":\"\","
					+ "\"isstop\":\"0\","+ "\"dateGE\":\"" + getThisTime(false) + "\","
					+ "\"dateLE\":\"" + getThisTime(true) + "\"}");
		}
		new BaseNet(context).post(Config.getrootpath() + "dailyreport", params,
				new BaseNet.ResultListener() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseBody) {
						responseBody = Tools.formatString(new String(responseBody));
						// 成功获取了 一页数据 通知
						listView.setRefreshSuccess("加载成功");
						listView.setLoadMoreSuccess();
						if (page == 1) {
							listView.startLoadMore();// 开启LoadMore。
						}
						if (isClean) {
							adapter.clear();
						}
						JSONObject obj;
						try {
							obj = new JSONObject(responseBody);
							allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
							nextPageNum = obj.getInt("page_number") + 1;
							JSONArray jsonArray = obj.getJSONArray("rows");
							// An empty page scrolls back to the top, and the else branch below
							// also shows a toast.
							if (jsonArray.length() == 0) {
								listView.setSelection(0);
							}
							if (jsonArray.length() > 0) {
								ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
								// getString throws JSONException if a row lacks "id" or "name".
								// Then the whole page is dropped and onFail receives "解析失败".
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject item = jsonArray.getJSONObject(i);
									HashMap<String, String> data = new HashMap<String, String>();
									data.put("id", item.getString("id"));
									data.put("name", item.getString("name"));
									sp_data.add(data);
								}
								// 默认
								if (isdef && listener != null) {
									listener.onSuccess(sp_data.get(0).get("id"),
											sp_data.get(0).get("name"));
									isdef = false;
								}
								adapter.addAll(sp_data);
								// Load-more stops once the next page number is past the page count
								// from getPageNum.
								if (allPageNum < nextPageNum) {
									listView.setLoadMoreSuccess();// 当前缓存页面的最后一页了
									listView.stopLoadMore();// 你已经看到最后了
								}
							} else {
								Toast.makeText(context, "客户为空." , Toast.LENGTH_SHORT)
								.show();
							}
						} catch (JSONException e) {
							listener.onFail("解析失败");
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						// The listener hears about connection errors even in default mode, where
						// no dialog is visible.
						listView.setRefreshSuccess("连接错误");
						listView.setLoadMoreSuccess();
						listener.onFail("连接错误");
					}
				});

	}

	/**
	 * 显示选择对话框
	 * 
	 */
	public void custDialog() {
		// The refresh is started before the dialog exists, so the first page may arrive before or
		// after show().
		listView.refresh();// 第一次自动刷新
		alert = null;
		alert = new MaterialDialog(context).setContentView(layout).setCanceledOnTouchOutside(false);;
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {
				alert.dismiss();
				// The cast expects the adapter to return the same HashMap rows that getCust added.
				HashMap<String, String> item = (HashMap<String, String>) parent
						.getAdapter().getItem(position);
				listener.onSuccess(item.get("id"), item.get("name"));
			}
		});
		alert.show();
	}
}
