/*
 * Shows a dialog titled with the bank name label that lists banks loaded from the financinginfo
 * endpoint with the getBankIdList action. The constructor stores the context and listener, and
 * init inflates the shared list layout, sets pull-to-refresh to reload, attaches the adapter,
 * starts the first refresh and shows the dialog. The response is a plain JSON array of id and name
 * objects, with no paging, so each load replaces the whole list. Tapping a row closes the dialog
 * and passes that row's id and name to the listener; parse and connection failures go to the
 * listener's onFail.
 */
package com.cytatia.mydialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cytatia.tools.BaseNet;
import com.cytatia.tools.BaseNet.ResultListener;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.zrclistview.SimpleFooter;
import com.yh.materialdesign.zrclistview.SimpleHeader;
import com.yh.materialdesign.zrclistview.ZrcListView;
import com.yh.materialdesign.zrclistview.ZrcListView.OnItemClickListener;
import com.yh.materialdesign.zrclistview.ZrcListView.OnStartListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search_Bank_Dialog { 
	
	private Context context;
	private FrameLayout layout;
	private MaterialDialog alert;
	private ZrcListView listView;
	private Search_Bank_Dialog_adapter adapter;
	protected onItemSelectListener listener;
	
	ArrayList < HashMap < String, String >> cust_data;
	
	public Search_Bank_Dialog(Context context, onItemSelectListener listener) {
		super();
		this.context = context;
		this.listener = listener;
		init();
	}
	
	@SuppressLint("InflateParams") public void init() {
		// Only a refresh listener is set below, so new rows come only from pull-to-refresh or from
		// a direct getCust call.
		layout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.zrclistview_common, null);
		listView = (ZrcListView) layout.findViewById(R.id.zrclistview);

		// 开启下拉刷新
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
		listView.setOnRefreshStartListener(new OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}
		});
		
		adapter = new Search_Bank_Dialog_adapter(context);
		listView.setAdapter(adapter);
		// Starts the list's refresh, whose start listener above calls refresh and loads the bank
		// list.
		listView.refresh();
		
		custDialog();
	}
	
	private void refresh() {
		// Refresh always clears first, so repeated pulls never duplicate banks in the list.
		getCust(1, null, true);
	}
	
	public void getCust(final int page, String nameInfo, final boolean isClean) {
		RequestParams params = new RequestParams();
		// The request carries only the action; the page and nameInfo arguments are not added to
		// it.
		params.put("action", "getBankIdList");
		
		BaseNet net = new BaseNet(context);
		net.post(Config.getrootpath() + "financinginfo", params, new ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				
				responseBody = Tools.formatString(new String(responseBody));
				
				// Both indicators are ended on success, since this callback runs for any load the
				// list started.
				listView.setRefreshSuccess("加载成功");
				listView.setLoadMoreSuccess();
				
				if (isClean) {
					// The clear happens before parsing, so a failed parse or an empty array leaves
					// an empty list.
					adapter.clear();
				}
				try {
					// The body must be a bare JSON array; an object or other text throws
					// JSONException and reaches the listener as a parse failure.
					JSONArray jsonArray = new JSONArray(responseBody);
					
					if (jsonArray.length() > 0) {
						ArrayList < HashMap < String, String >> sp_data = new ArrayList < HashMap < String, String > >();
						
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject item = jsonArray.getJSONObject(i);
							HashMap < String, String > data = new HashMap < String, String >();
							// A row missing id or name throws, which drops every row from this
							// response, not just the bad one.
							data.put("id", item.getString("id"));
							data.put("name", item.getString("name"));
							sp_data.add(data);
						}
						adapter.addAll(sp_data);
					} else {
						// An empty array only shows a toast; the listener is not called in this
						// case.
						Toast.makeText(context, "数据为空.", Toast.LENGTH_SHORT).show();
					}
					
				} catch (JSONException e) {
					listener.onFail("解析失败");
				}
				
			}
			
			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// On a network error the indicators are reset and the listener gets the connection
				// error text, while the list keeps any earlier rows.
				listView.setRefreshSuccess("连接错误");
				listView.setLoadMoreSuccess();
				listener.onFail("连接错误");
			}
		});
	}
	
	private void custDialog() {
		alert = null;
		
		// Touching outside does not close the dialog; it closes when a row is tapped, or through
		// the library's own cancel handling.
		alert = new MaterialDialog(context).setTitle("银行名称").setContentView(layout).setCanceledOnTouchOutside(false);
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				// Dismissing before the callback lets the listener react to the choice with this
				// dialog already gone.
				alert.dismiss();
				@SuppressWarnings("unchecked")
				HashMap < String, String > item = (HashMap < String, String >) parent.getAdapter().getItem(position);
				listener.onSuccess(item.get("id"), item.get("name"));
			}
		});
		
		alert.show();
	}
	
	/**
	 * Callback for the caller: onSuccess gets the chosen bank's id and name, and onFail gets the
	 * error text.
	 */
	public interface onItemSelectListener {
		public void onSuccess(String id, String name);
		
		public void onFail(String txt);
	}
}
