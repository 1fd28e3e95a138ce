/*
 * Opens a modal product picker as soon as it is constructed, with a search box, a search button
 * and a pull-to-refresh list. It loads pages of 30 products through a fuzzyQuery post to the order
 * endpoint. Each returned row is copied into a string map for the adapter, including unit, weight
 * and price fields. The response's page counts decide whether loadMore asks for another page.
 * Tapping a row closes the dialog and passes that row's fields as plain strings to the
 * onItemSelectListener.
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

public class Goods_Dialog2 {
	private Context context;
	private LinearLayout layout;
	private ZrcListView listView;
	private MaterialEditText ed_info;
	private PaperButton btn_sec;
	private MaterialDialog alert;
	private Goods_Dialog_adapter2 adapter;
	ArrayList<HashMap<String, String>> cust_data;
	/**
	 * Holds the latest search text, which loadMore reuses so later pages keep the same filter.
	 */
	private String paramsInfo;
	/**
	 * Both are refreshed from every successful response: allPageNum from the record total,
	 * nextPageNum as the returned page_number plus one.
	 */
	private int allPageNum,nextPageNum;
	private String custid;

	protected onItemSelectListener listener;

	public Goods_Dialog2(Context context,String custid,
			onItemSelectListener listener) {
		this.context = context;
		this.custid = custid;
		this.listener = listener;
		// Building, the first load and showing the dialog all happen inside init, so custid and
		// listener have to be set before this call.
		init();
	}

	public void init() {
		layout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.cust_dialog_aty, null);
		listView = (ZrcListView) layout.findViewById(R.id.zrclistview);
		ed_info = ((MaterialEditText) layout.findViewById(R.id.cust_dialog_ed));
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
				// A search starts again at page 1 and clears the list, so earlier results do not
				// stay mixed in.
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

		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});

		// The adapter must be set before listView.refresh(), because the response callback clears
		// and fills it.
		this.adapter = new Goods_Dialog_adapter2(context);
		listView.setAdapter(adapter);
		listView.refresh(); // 主动下拉刷新
		goodsDialog();
	}

	private void refresh() {
		// A pull-to-refresh always loads page 1 with an empty name, so any typed search text is
		// not applied.
		getGoods(1, "", true);
	}

	private void loadMore() {
		// Example: allPageNum 2 and a last page_number of 1 give nextPageNum 2, so page 2 is
		// fetched. That response makes nextPageNum 3, so the else branch only ends the footer.
		if (allPageNum >= nextPageNum) {
			getGoods(nextPageNum, paramsInfo, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}

	public void getGoods(final int page, String nameInfo,
			final boolean isClean) {
		paramsInfo = nameInfo;
		RequestParams params = new RequestParams();
		params.put("action", "fuzzyQuery");
		params.put("table", "cpxx");
		if (custid!=null) {
			// The name and custid are escaped with JSONObject.quote so that the hand-built params
			// text stays valid JSON. A null name is sent as the text "null", and custid is left
			// out when it is null.
			params.put("params", "{\"proname\":" + JSONObject.quote(String.valueOf(nameInfo)) + ",\"custid\":"
				+ JSONObject.quote(custid) + "}"); // 条件参数
		} else {
			params.put("params", "{\"proname\":" + JSONObject.quote(String.valueOf(nameInfo)) + "}"); //条件参数
		}
		params.put("mobile", "true"); // 是否为移动请求
		params.put("page", page + ""); // 页码
		params.put("rows", 30); // 每页记录数

		new BaseNet(context).post(Config.getrootpath() + "order", params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseBody) {
				String responseBody2 = Tools.formatString(new String(responseBody));
				// Both the refresh and load-more indicators are ended on each success, whichever
				// one started the request.
				listView.setRefreshSuccess("加载成功"); // 通知加载成功
				listView.setLoadMoreSuccess();

				if (page == 1) {
					// A page-1 response turns load-more back on after an earlier final page has
					// switched it off.
					listView.startLoadMore(); // 开启LoadingMore功能
				}
				if (isClean) {
					// Clearing happens before parsing, so a parse failure after a clearing request
					// leaves the list empty.
					adapter.clear();
				}
				try {
					JSONObject obj = new JSONObject(responseBody2);
					allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
					nextPageNum = obj.getInt("page_number") + 1;
					JSONArray jsonArray = obj.getJSONArray("rows");
					if (jsonArray.length() > 0) {
						ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject item = jsonArray.getJSONObject(i);
							HashMap<String, String> data = new HashMap<String, String>();

							// Any absent key makes getString throw, so the whole page goes to the
							// catch below. Only acctype accepts a JSON null, which it stores as
							// "0".
							data.put("id", item.getString("id"));
							data.put("name", item.getString("proname"));
							data.put("prono", item.getString("prono"));
							data.put("specification", item.getString("specification")); 
							data.put("type", item.getString("type"));
							data.put("mainunit", item.getString("mainunit")); 
							data.put("mainunitid", item.getString("mainunitid")); 
							data.put("fileurl", item.getString("fileurl")); 
							data.put("weightunit", item.getString("weightunit")); 
							data.put("proprice", item.getString("proprice")); 
							data.put("returnrate", item.getString("returnrate")); 
							data.put("freecount", item.getString("freecount")); 
							data.put("acctype", item.isNull("acctype")?"0":item.getString("acctype")); 
							// Unlike the getMBProduct variant, every returned row is added with no
							// name filter.
							sp_data.add(data);
						}
						adapter.addAll(sp_data);
						// Once nextPageNum exceeds the page total, load-more is stopped until a
						// page-1 response turns it back on.
						if (allPageNum < nextPageNum) {
							listView.setLoadMoreSuccess();
							listView.stopLoadMore(); // 禁止加载更多
						}
					} else {
						// An empty rows array only shows a toast and leaves the load-more state
						// unchanged.
						Toast.makeText(context, "产品为空,请确认后再添加",Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					listener.onFail("解析失败");
				}
			}

			@Override
			public void onFail(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				listView.setRefreshSuccess("连接错误"); // 通知加载失败
				listView.setLoadMoreSuccess();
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
				// The dialog is closed before the tapped row's map is read back from the adapter
				// by its position.
				alert.dismiss();
				@SuppressWarnings("unchecked")
				HashMap<String, String> item = (HashMap<String, String>) parent
						.getAdapter().getItem(position);
				// Every field goes to the listener exactly as it was stored while loading; a key
				// the row lacks would come through as null.
				listener.onSuccess(item.get("id"),item.get("name"), item.get("prono"), item.get("specification"),item.get("type"),item.get("mainunit"),item.get("mainunitid"),item.get("weightunit"),item.get("proprice"),item.get("returnrate"),item.get("freecount"),item.get("acctype"));
			}
		});
		alert.show();
	}
	

	/**
	 * onSuccess receives the chosen product's fields as strings, and onFail receives a short
	 * message for a connection or parse error.
	 */
	public interface onItemSelectListener {
		void onSuccess(String id,String name, String prono, String specification,String type,String mainunit,String mainunitid,String weightunit,String proprice,String returnrate,String freecount,String acctype);

		void onFail(String info);
	}
}
