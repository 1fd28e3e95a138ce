/*
 * Shows a modal list of customer status options loaded from the server and passes the tapped
 * option's id and name to the caller's listener. The constructor runs init, which sets up the
 * pull-to-refresh list with a Search_CustService_ServiceLevel_Dialog_adapter, starts a refresh and
 * then shows the dialog from custDialog. Each refresh calls getCust, which clears that adapter and
 * refills it from a flat JSON array. A row tap closes the dialog and reports the row. The listener
 * must not be null, since failures and taps invoke it.
 */
package com.cytatia.mydialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.zrclistview.SimpleFooter;
import com.yh.materialdesign.zrclistview.SimpleHeader;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search_Cust_Tracelevel_Dialog {

	ArrayList<HashMap<String, String>> cust_data;
	protected onItemSelectListener listener;
	private ZrcListView listView;
	private Search_CustService_ServiceLevel_Dialog_adapter adapter;
	private FrameLayout layout;
	private MaterialDialog alert;
	private Context context;

	/**
	 * Callback for the caller: onSuccess gets the tapped option's id and name, and onFail gets a
	 * short message on connection or parse failure while the dialog stays open.
	 */
	public interface onItemSelectListener {
		void onSuccess(String id, String name);

		void onFail(String msg);
	}

	public Search_Cust_Tracelevel_Dialog(Context context, onItemSelectListener listener) {
		this.context = context;
		this.listener = listener;
		init();
	}

	/**
	 * Every call inflates a new layout, replaces the adapter and shows another dialog, so calling
	 * it after construction adds a second dialog.
	 */
	public void init() {
		layout = (FrameLayout) LayoutInflater.from(context).inflate(
				R.layout.zrclistview_common, null);
		listView = (ZrcListView) layout.findViewById(R.id.zrclistview);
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

		adapter = new Search_CustService_ServiceLevel_Dialog_adapter(context);
		listView.setAdapter(adapter);
		// Follows setOnRefreshStartListener and setAdapter, so a refresh started here reaches
		// refresh() and has the adapter ready to fill.
		listView.refresh();
		custDialog();
	}

	private void refresh() {
		getCust(1, null, true);
	}

	/**
	 * Posts a getSelectType request with type manageclass to the sysbase endpoint. iscrean true
	 * clears the adapter before the new rows arrive; refresh() always passes true, so each refresh
	 * replaces the list.
	 */
	public void getCust(int page, String messcge, final boolean iscrean) {
		RequestParams param = new RequestParams();
		param.put("action", "getSelectType");
		param.put("type", "manageclass");

		new BaseNet(context).post(Config.getrootpath() + "sysbase", param, new BaseNet.ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String json) {
				String result = Tools.formatString(new String(json));
				listView.setRefreshSuccess("加载成功"); // 通知加载成功
				listView.setLoadMoreSuccess(); // 通知加载成功
				if (iscrean) {
					adapter.clear();
				}
				try {
					// Expects a flat array of objects holding id and name. For example,
					// [{"id":"2","name":"Active"}] yields one row {id=2, name=Active}. A missing
					// key throws before addAll, so the whole reply is dropped and the cleared list
					// stays empty.
					JSONArray ja_response = new JSONArray(result);
					if (ja_response.length() > 0) {
						ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
						for (int i = 0; i < ja_response.length(); i++) {
							JSONObject jo_data = ja_response.getJSONObject(i);
							HashMap<String, String> item = new HashMap<String, String>();
							item.put("id", jo_data.getString("id"));
							item.put("name", jo_data.getString("name"));
							sp_data.add(item);
						}
						adapter.addAll(sp_data);
					} else {
						// An empty array shows a short toast (0 is Toast.LENGTH_SHORT) and does
						// not call the listener.
						Toast.makeText(context, "数据为空.", 0).show();
					}
				} catch (JSONException e) {
					listener.onFail("解析失败");
				}
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] data, Throwable error) {
				// Stops the refresh indicator with a connection-error label; the rows loaded
				// earlier remain.
				listView.setRefreshSuccess("连接错误");
				listView.setLoadMoreSuccess();
				listener.onFail("连接错误");
			}
		});
	}

	private void custDialog() {

		alert = null;
		// Touching outside does not cancel this dialog.
		alert = new MaterialDialog(context).setTitle("客户状态").setContentView(layout)
		.setCanceledOnTouchOutside(false);
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				// The dialog closes before the listener runs. The row is fetched from the adapter
				// and cast to the id/name map that getCust added.
				alert.dismiss();
				@SuppressWarnings("unchecked")
				HashMap<String, String> data = (HashMap<String, String>) parent.getAdapter().getItem(position);
				listener.onSuccess(data.get("id"), data.get("name"));
			}
		});
		alert.show();
	}
}
