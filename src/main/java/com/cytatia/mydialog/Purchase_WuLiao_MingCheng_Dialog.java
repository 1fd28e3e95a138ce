/*
 * Shows a material dialog listing materials fetched page by page from the purchaseManage endpoint,
 * with a search box and button to filter them by name. The constructor stores the context, custid
 * and listener, then init inflates the layout, wires pull-to-refresh and load-more to getGoods,
 * starts the first load and shows the dialog. getGoods posts the getMaterials action with a name
 * filter, a page number and 30 rows. Its callback fills the adapter and records the page count and
 * next page, which loadMore reads to decide whether to fetch more. Tapping a row closes the dialog
 * and hands that row's fields to the listener; parse and network failures are reported through the
 * listener's onFail.
 */
package com.cytatia.mydialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cytatia.tools.BaseNet;
import com.cytatia.tools.BaseNet.ResultListener;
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
import com.yh.materialdesign.zrclistview.ZrcListView.OnItemClickListener;
import com.yh.materialdesign.zrclistview.ZrcListView.OnStartListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Purchase_WuLiao_MingCheng_Dialog { 
	
	private Context context;
	private LinearLayout layout;
	private MaterialDialog alert;
	private ZrcListView listView;
	private Purchase_WuLiao_Dialog_adapter2 adapter;
	protected onItemSelectListener listener;
	private String custid;
	private PaperButton btn_sec;
	private MaterialEditText ed_info;
	
	ArrayList < HashMap < String, String >> cust_data;
	
	/**
	 * Total page count from the last successful response, computed by Tools.getPageNum from the
	 * server's total and the page size of 30; loadMore compares it with nextPageNum.
	 */
	private int allPageNum;
	/**
	 * Server's page_number plus one, set on each successful response; for example, a reply for
	 * page 2 leaves 3 here.
	 */
	private int nextPageNum;
	
	/**
	 * Name filter of the most recent getGoods call, kept so that load-more pages use the same
	 * filter as the first page.
	 */
	private String paramsInfo;
	
	public Purchase_WuLiao_MingCheng_Dialog(Context context, String custid, onItemSelectListener listener) {
		super();
		this.context = context;
		this.custid = custid;
		this.listener = listener;
		init();
	}
	
	/**
	 * Order matters here: the list, its callbacks and its adapter are all set up before the
	 * refresh is started and the dialog is shown.
	 */
	@SuppressLint("InflateParams") public void init() {
		layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.cust_dialog_aty, null);
		listView = (ZrcListView) layout.findViewById(R.id.zrclistview);
		
		ed_info = (MaterialEditText) layout.findViewById(R.id.cust_dialog_ed);
		ed_info.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});
		
		btn_sec = (PaperButton) layout.findViewById(R.id.cust_dialog_bt);
		btn_sec.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A search always restarts at page 1 and clears the list, so results from an
				// earlier filter never mix with the new ones.
				getGoods(1, ed_info.getText().toString(), true);
			}
		});
		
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
		// 加载更多事件回调（可选）
		listView.setOnLoadMoreStartListener(new OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});
		
		adapter = new Purchase_WuLiao_Dialog_adapter2(context);
		listView.setAdapter(adapter);
		// Starts the list's refresh, whose start listener set above loads page 1 with an empty
		// filter.
		listView.refresh();
		
		// The dialog is built and shown only after the list is ready, because it uses the inflated
		// layout as its content.
		goodsDialog();
	}
	
	private void refresh() {
		// Pull-to-refresh passes an empty filter, which also resets paramsInfo, so a refresh drops
		// any earlier search text.
		getGoods(1, "", true);
	}
	
	private void loadMore() {
		// With allPageNum 3 and nextPageNum 3 the third page is fetched and appended; once
		// nextPageNum becomes 4, only the footer's loading state is ended.
		if (allPageNum >= nextPageNum) {
			getGoods(nextPageNum, paramsInfo, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}
	
	public void getGoods(final int page, String nameInfo, final boolean isClean) {
		// Stored before the request is sent, so a load-more that starts while this request is
		// pending already uses the new filter.
		paramsInfo = nameInfo;
		
		RequestParams params = new RequestParams();
		params.put("action", "getMaterials");
		
		if (nameInfo != null) {
			// JSONObject.quote wraps and escapes the text, so quotes or backslashes typed in the
			// search box still give valid JSON in params.
			params.put("params", "{\"nameLIKE\":" + JSONObject.quote(nameInfo) + "}");
		} else {
			// A null filter is sent as an empty nameLIKE value, which gives the same request as an
			// empty search.
			params.put("params", "{\"nameLIKE\":\"" + "" + "\"}");
		}
		
		params.put("mobile", "true");
		params.put("page", page + "");
		// The page size must stay equal to the 30 passed to Tools.getPageNum below, or the page
		// count will not match what the server pages by.
		params.put("rows", 30);
		
		BaseNet net = new BaseNet(context);
		net.post(Config.getrootpath() + "purchaseManage", params, new ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				
				responseBody = Tools.formatString(new String(responseBody));
				
				// Both the refresh and the load-more indicators are ended here, since the same
				// callback serves both kinds of request.
				listView.setRefreshSuccess("加载成功");
				listView.setLoadMoreSuccess();
				// After a fresh first page, loading more is enabled again, because the last-page
				// check below may have stopped it during an earlier pass.
				if (page == 1) {
					listView.startLoadMore();
				}
				
				if (isClean) {
					// The list is cleared before the response is parsed, so on a parse failure or
					// an empty result a refresh or search leaves the list empty.
					adapter.clear();
				}
				
				try {
					JSONObject obj = new JSONObject(responseBody);
					// getInt throws JSONException when total, page_number or rows is missing, so
					// the request then ends in onFail with the parse message.
					allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
					nextPageNum = obj.getInt("page_number") + 1;
					JSONArray jsonArray = obj.getJSONArray("rows");
					
					if (jsonArray.length() > 0) {
						
						ArrayList < HashMap < String, String >> sp_data = new ArrayList < HashMap < String, String > >();
						
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject item = jsonArray.getJSONObject(i);
							HashMap < String, String > data = new HashMap < String, String >();
							
							// Every row must have all ten keys; one missing key throws, the whole
							// page is dropped before addAll, and the parse failure goes to the
							// listener.
							data.put("id", item.getString("id"));
							data.put("name", item.getString("name"));
							data.put("measureunitid", item.getString("measureunitid"));
							data.put("measureunit", item.getString("measureunit"));
							data.put("size", item.getString("size"));
							data.put("price", item.getString("price"));
							data.put("inserttime", item.getString("inserttime"));
							data.put("materialsno", item.getString("materialsno"));
							data.put("typeid", item.getString("typeid"));
							data.put("typename", item.getString("typename"));
							
							sp_data.add(data);
						}
						
						adapter.addAll(sp_data);
						
						// A next page beyond the page count means this was the last page, so
						// loading more is stopped until a later page-1 load starts it again.
						if (allPageNum < nextPageNum) {
							listView.setLoadMoreSuccess();
							listView.stopLoadMore();
						}
					} else {
						// An empty rows array adds nothing and only shows a short toast; the page
						// fields above have still been updated.
						Toast.makeText(context, "产品为空,请确认后再添加", Toast.LENGTH_SHORT).show();
					}
					
				} catch (JSONException e) {
					listener.onFail("解析失败");
				}
				
			}
			
			@Override
			public void onFail(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// On a network failure the indicators are reset and the listener is told, while
				// the list keeps whatever it already showed.
				listView.setRefreshSuccess("连接错误");
				listView.setLoadMoreSuccess();
				listener.onFail("连接错误");
			}
		});
	}
	
	private void goodsDialog() {
		alert = null;
		
		alert = new MaterialDialog(context).setContentView(layout).setCanceledOnTouchOutside(false);
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				// The dialog is dismissed before the listener runs, so the listener may open
				// another dialog without this one still showing.
				alert.dismiss();
				@SuppressWarnings("unchecked")
				HashMap < String, String > item = (HashMap < String, String >) parent.getAdapter().getItem(position);
				listener.onSuccess(item.get("id"), item.get("name"), item.get("measureunitid"), item.get("measureunit"), item.get("size"),
						item.get("price"), item.get("materialsno"));
			}
		});
		
		alert.show();
	}
	
	/**
	 * Callback for the caller: onSuccess receives the chosen material's fields as strings, and
	 * onFail receives the text of a parse or connection error.
	 */
	public interface onItemSelectListener {
		public void onSuccess(String id, String name, String measureUnitId, String measureUnit, String size, String price, String materialsNo);
		
		public void onFail(String txt);
	}
}
