/*
 * Shows a pull-to-refresh list of customers sorted by the stored location, fetched 30 rows a page,
 * and reports the chosen customer's id and name through onItemSelectListener. init builds the
 * views and then either opens the dialog or, with isdef set, only starts a refresh so that the
 * first row of the first non-empty reply goes to the listener as a default, with no dialog shown.
 * Refresh, the search button and load-more all go through getCust. Its reply callback updates the
 * page counters, fills Cust_Dialog_adapter and ends the list's loading indicators. The search text
 * is kept in paramsInfo so that later pages use the same filter.
 */
package com.cytatia.mydialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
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

public class Cust_Dialog {

	private Context context;
	
	/**
	 * When true, the first row of the first non-empty reply is passed to the listener as a default
	 * choice; getCust then clears the flag, so at most one default is sent.
	 */
	private boolean isdef = false;
	
	private MaterialDialog alert;
	
	private ZrcListView listView;
	
	private MaterialEditText ed_info;
	private PaperButton btn_sec;
	
	private LinearLayout layout;
	
	protected onItemSelectListener listener;
	
	private Cust_Dialog_adapter adapter;
	
	/**
	 * nextPageNum is the server's page_number plus one, and allPageNum is the page count derived
	 * from total; loadMore compares the two to decide whether another page exists.
	 */
	private int nextPageNum;
	private int allPageNum;
	
	/**
	 * Holds the last name filter sent; loadMore reuses it so following pages match the current
	 * search, and refresh resets it to null.
	 */
	private String paramsInfo;
	
	ArrayList<HashMap<String, String>> cust_data;

	public interface onItemSelectListener{
		void onSuccess(String id, String name);
		void onFail(String msg);
	}	
	
	public Cust_Dialog(Context context, onItemSelectListener listener)
	{
		this.context = context;
		this.listener = listener;
		init();
	}
	
	public Cust_Dialog(Context context, boolean isdef, onItemSelectListener listener)
	{
		this.context = context;
		this.listener = listener;
		this.isdef = isdef;
		init();
	}
	
	/**
	 * Must run before custDialog or getCust, since both use the layout, listView and adapter
	 * created here; the constructors call it last, after isdef is set, because the branch at its
	 * end depends on that flag.
	 */
	public void init(){
		layout = (LinearLayout) View.inflate(context, R.layout.cust_dialog_aty, null);
		
		listView = (ZrcListView) layout.findViewById(R.id.zrclistview);
	    
	    ed_info = (MaterialEditText) layout.findViewById(R.id.cust_dialog_ed);
	    
	    ed_info.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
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
				// A search starts again at page 1 with the typed text and clears the rows already
				// shown.
				getCust(1, ed_info.getText().toString(), true);
			}
		});
	    
	    // 设置下拉刷新头部的样式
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
	    
	    adapter = new Cust_Dialog_adapter(context);
	    listView.setAdapter(adapter);
	    // With isdef the refresh runs without a dialog, only to pick a default; otherwise
	    // custDialog opens the dialog and refreshes.
	    if (isdef) {
			listView.refresh();
		}else {
			custDialog();
		}
	}
	
	/**
	 * Pull-to-refresh drops any search filter and reloads page 1 from scratch.
	 */
	private void refresh()
	{
		getCust(1, null, true);
	}
	
	/**
	 * Example: if the page count is 3 and the last reply had page_number 2, nextPageNum is 3, so
	 * page 3 is fetched. After that reply nextPageNum becomes 4, and the next call only ends the
	 * loading state.
	 */
	private void loadMore()
	{
		if (allPageNum>=nextPageNum) {
			getCust(nextPageNum, paramsInfo, false);
		}else {
			listView.setLoadMoreSuccess();
		}
	}
	
	/**
	 * page is 1-based. isClean empties the adapter before the reply's rows are added; searches and
	 * refreshes use it, load-more does not. The post is asynchronous, so the fields set in the
	 * callback only change once a reply arrives.
	 */
	public void getCust(final int page, String nameInfo, final boolean isClean)
	{
		paramsInfo = nameInfo;
		
		RequestParams params = new RequestParams();
		params.put("action", "sortCustLocation");
		params.put("table", "khxx");
		params.put("mobile", "true");
		params.put("page", String.valueOf(page));
		params.put("rows", 30);
		// Missing coordinates are sent as empty strings. A null nameInfo leaves custname out of
		// the JSON, because org.json's put removes a key whose value is null.
		SharedPreferences latlngsp = context.getSharedPreferences("com.lianxiang.locinfo", Context.MODE_PRIVATE);
		JSONObject data = new JSONObject();
		try {
			data.put("lat1",latlngsp.getString("latitude", ""));
			data.put("long1", latlngsp.getString("lontitude", ""));
			data.put("custname", nameInfo);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		params.put("data", data.toString());
		
		new BaseNet(context).post(Config.getrootpath()+"location", params, new BaseNet.ResultListener() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseBody) {
				String body = Tools.formatString(new String(responseBody));
				listView.setRefreshSuccess("加载成功");
				listView.setLoadMoreSuccess();
				// A first page turns load-more back on, since an earlier last page may have
				// stopped it.
				if (page==1) {
					listView.startLoadMore();
				}
				if (isClean) {
					adapter.clear();
				}
				try {
					JSONObject obj = new JSONObject(body);
					allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
					nextPageNum = obj.getInt("page_number") + 1;
					JSONArray jsonArray = obj.getJSONArray("rows");
					// An empty page scrolls to the top and shows a toast; the counters have
					// already been updated from total and page_number.
					if (jsonArray.length()==0) {
						listView.setSelection(0);
					}
					if (jsonArray.length()>0) {
						ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String,String>>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject item = jsonArray.getJSONObject(i);
							HashMap<String, String> data = new HashMap<String, String>();
							data.put("id", item.getString("id"));
							data.put("name", item.getString("name"));
							data.put("address", item.getString("receiveaddr"));
							sp_data.add(data);
						}
						
						if (isdef&&listener!=null) {
							listener.onSuccess(sp_data.get(0).get("id"), sp_data.get(0).get("name"));
							isdef = false;
						}
						
						adapter.addAll(sp_data);
						// Past the last page the footer is stopped, so no further load-more fires.
						if (allPageNum<nextPageNum) {
							listView.setLoadMoreSuccess();
							listView.stopLoadMore();
						}
					}else {
						Toast.makeText(context, "客户为空.", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A body that is not JSON, or that lacks total, page_number, rows or a row
					// field, is reported as a parse failure; rows cleared above stay cleared.
					listener.onFail("解析失败");
				}
			}
			
			@Override
			public void onFail(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A network failure ends both the refresh and the load-more indicators before it
				// is reported.
				listView.setRefreshSuccess("连接错误");
				listView.setLoadMoreSuccess();

				listener.onFail("连接错误");
			}
		});
	}
	
	/**
	 * Each call builds a new MaterialDialog around the same layout, and a tap outside does not
	 * close it. An item click dismisses it and reports that row's id and name.
	 */
	public void custDialog()
	{
		listView.refresh();
		alert = null;
		alert = new MaterialDialog(context).setContentView(layout).setCanceledOnTouchOutside(false);
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			
			@Override
			public void onItemClick(ZrcListView parent, View view, int position,
					long id) {
				alert.dismiss();
				// The cast relies on the adapter returning the HashMap rows built in getCust.
				HashMap<String, String> item = (HashMap<String, String>) parent.getAdapter().getItem(position);
				listener.onSuccess(item.get("id"), item.get("name"));	
			}
		});
    	alert.show();
	}
	
}
