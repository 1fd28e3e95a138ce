/*
 * Shows a modal list of customer categories taken from a tree-shaped server reply and passes the
 * tapped entry's id and label to the caller's listener. The constructor runs init, which sets up
 * the pull-to-refresh list, attaches the adapter, starts a refresh and shows the dialog through
 * custDialog. Each refresh calls getCust, which clears the adapter and refills it from the first
 * tree node's children. A tap closes the dialog and reports the row. The listener must be
 * non-null, because parse errors, connection errors and taps all call it.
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

public class Search_Cust_Class_Dialog1 {

	ArrayList<HashMap<String, String>> cust_data;
	protected onItemSelectListener listener;
	private ZrcListView listView;
	private Search_Cust_Class_Dialog_adapter adapter;
	private FrameLayout layout;
	private MaterialDialog alert;
	private Context context;

	/**
	 * Callback for the caller: onSuccess gets the tapped id and label, and onFail gets a short
	 * error message while the dialog stays open.
	 */
	public interface onItemSelectListener {
		void onSuccess(String id, String name);

		void onFail(String msg);
	}

	public Search_Cust_Class_Dialog1(Context context, onItemSelectListener listener) {
		this.context = context;
		this.listener = listener;
		init();
	}

	/**
	 * Each call builds a fresh layout, adapter and dialog, so a second call after construction
	 * shows a second dialog.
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

		adapter = new Search_Cust_Class_Dialog_adapter(context);
		listView.setAdapter(adapter);
		// Comes after the refresh listener and adapter are in place, so the refresh started here
		// is handled by refresh() and fills this adapter.
		listView.refresh();
		custDialog();
	}

	private void refresh() {
		getCust(1, null, true);
	}

	/**
	 * Posts a getTree request for the customerclassify category type to the sysbase endpoint.
	 * iscrean true clears the adapter before adding rows, and refresh() always passes true.
	 */
	public void getCust(int page, String messcge, final boolean iscrean) {
		RequestParams param = new RequestParams();
		param.put("action", "getTree");
		param.put("table", "cate");
		param.put("catetype", "customerclassify");

		// 客户分类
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
					JSONArray jsonArray = new JSONArray(result);
					JSONArray ja_response = new JSONArray();
					// Only the first top-level node's children are listed. An empty top-level
					// array makes getJSONObject(0) throw, which ends in onFail with the
					// parse-failure message rather than the empty-data toast.
					ja_response = jsonArray.getJSONObject(0).getJSONArray("children");
					if (ja_response.length() > 0) {
						ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
						// For example, [{"children":[{"id":"5","text":"Retail"}]}] gives one row
						// {id=5, name=Retail}. The label is read from text but stored under name,
						// which is the key the adapter displays and the click handler reports.
						for (int i = 0; i < ja_response.length(); i++) {
							JSONObject jo_data = ja_response.getJSONObject(i);
							HashMap<String, String> item = new HashMap<String, String>();
							item.put("id", jo_data.getString("id"));
							item.put("name", jo_data.getString("text"));
							sp_data.add(item);
						}
						adapter.addAll(sp_data);
					} else {
						// Reached only when the children array is empty; it shows a short toast (0
						// is Toast.LENGTH_SHORT) and leaves the listener uncalled.
						Toast.makeText(context, "数据为空.", 0).show();
					}
				} catch (JSONException e) {
					listener.onFail("解析失败");
				}
			}

			@Override
			public void onFail(int statusCode, Header[] headers, byte[] data, Throwable error) {
				// Stops the refresh indicator with a connection-error label and leaves the current
				// rows in place.
				listView.setRefreshSuccess("连接错误");
				listView.setLoadMoreSuccess();
				listener.onFail("连接错误");
			}
		});
	}

	private void custDialog() {

		alert = null;
		// setCanceledOnTouchOutside(false) keeps the dialog open when the user touches outside it.
		alert = new MaterialDialog(context).setTitle("客户分类").setContentView(layout)
		.setCanceledOnTouchOutside(false);
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				// Dismisses first, then reports the map the adapter holds at that position, so the
				// id and name come straight from what getCust stored.
				alert.dismiss();
				@SuppressWarnings("unchecked")
				HashMap<String, String> data = (HashMap<String, String>) parent.getAdapter().getItem(position);
				listener.onSuccess(data.get("id"), data.get("name"));
			}
		});
		alert.show();
	}
}
