/*
 * Shows a searchable, paged list of cost types from the server and reports the chosen entry's id
 * and name through onItemSelectListener. init wires the views and then either opens the dialog or,
 * with isdef, only refreshes so that the first entry of the first non-empty reply is passed on as
 * a default. Refresh, the search button and load-more all call getCust, which posts the name
 * filter and the page number. Its callback then updates the page counters, fills the adapter and
 * ends the list's loading indicators. The last filter is held in paramsInfo so that further pages
 * keep it.
 */
package com.cytatia.mydialog;

import android.content.Context;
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

public class Fysq_FeiYongLeiXing_Dialog {

	private Context context;
	
	/**
	 * If set, the first entry of the first non-empty reply becomes a default reported to the
	 * listener; the flag is cleared right after, so only one default is ever sent.
	 */
	private boolean isdef = false;
	
	private MaterialDialog alert;
	
	private ZrcListView listView;
	
	private MaterialEditText ed_info;
	private PaperButton btn_sec;
	
	private LinearLayout layout;
	
	protected onItemSelectListener listener;
	
	private Search_Saler_Dialog_adapter adapter;
	
	/**
	 * Filled from each reply; loadMore reads them.
	 */
	private int nextPageNum;
	private int allPageNum;
	
	/**
	 * The filter of the latest request, which loadMore passes on; a pull-to-refresh sets it back
	 * to null.
	 */
	private String paramsInfo;
	
	ArrayList<HashMap<String, String>> cust_data;

	public interface onItemSelectListener{
		void onSuccess(String id, String name);
		void onFail(String msg);
	}	
	
	public Fysq_FeiYongLeiXing_Dialog(Context context, onItemSelectListener listener)
	{
		this.context = context;
		this.listener = listener;
		init();
	}
	
	public Fysq_FeiYongLeiXing_Dialog(Context context, boolean isdef, onItemSelectListener listener)
	{
		this.context = context;
		this.listener = listener;
		this.isdef = isdef;
		init();
	}
	
	/**
	 * Creates the layout, list and adapter that getCust and custDialog depend on. The constructors
	 * call it after isdef is assigned, because the final branch reads that flag.
	 */
	public void init(){
		layout = (LinearLayout) View.inflate(context, R.layout.cust_dialog_aty, null);
		
		listView = (ZrcListView) layout.findViewById(R.id.zrclistview);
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
				// Searching restarts from page 1 with the typed name and replaces the current
				// rows.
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
	    
	    adapter = new Search_Saler_Dialog_adapter(context);
	    listView.setAdapter(adapter);
	    // isdef only loads data to choose a default without opening anything; otherwise the dialog
	    // is shown and refreshed.
	    if (isdef) {
			listView.refresh();
		}else {
			custDialog();
		}
	}
	
	/**
	 * Clears the filter and reloads page 1, replacing all rows.
	 */
	private void refresh()
	{
		getCust(1, null, true);
	}
	
	/**
	 * For example, with 4 pages and a reply whose page_number is 4, nextPageNum is 5, which
	 * exceeds allPageNum, so no request is made and the footer only leaves its loading state.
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
	 * Requests one page of 30 entries. isClean empties the adapter once the reply arrives, before
	 * its rows are added; load-more passes false so that pages accumulate. Because the post is
	 * asynchronous, the page counters only change when a reply comes back.
	 */
	public void getCust(final int page, String nameInfo, final boolean isClean)
	{
	    paramsInfo = nameInfo;
		RequestParams params = new RequestParams();
		params.put("action", "getSelectType");
		params.put("type","costtype");
		params.put("mobile", "true");
		params.put("page", String.valueOf(page));
		params.put("rows", 30);
		if (nameInfo!=null) {
			// JSONObject.quote adds the surrounding quotes and escapes the text, so a name
			// containing quotes or backslashes still gives valid JSON. With no filter, nameLIKE is
			// sent as an empty string.
			params.put("params", "{\"nameLIKE\":"+JSONObject.quote(nameInfo)+"}");
		}else {
			params.put("params", "{\"nameLIKE\":\""+""+"\"}");
		}
		
		new BaseNet(context).post(Config.getrootpath()+"sysbase", params, new BaseNet.ResultListener() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseBody) {
				String body = Tools.formatString(new String(responseBody));
				listView.setRefreshSuccess("加载成功");
				listView.setLoadMoreSuccess();
				// Re-enables load-more after a first page, since the footer may have been stopped
				// before.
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
					// Even an empty page has already set the counters from total and page_number;
					// the list scrolls to the top and a toast says there is no data.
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
							sp_data.add(data);
						}
						
						if (isdef&&listener!=null) {
							listener.onSuccess(sp_data.get(0).get("id"), sp_data.get(0).get("name"));
							isdef = false;
						}
						
						adapter.addAll(sp_data);
					}else {
						Toast.makeText(context, "数据为空.", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// Reached when the body is not JSON or any of total, page_number, rows, id or
					// name is missing; a clean requested above has already emptied the list.
					listener.onFail("解析失败");
				}
			}
			
			@Override
			public void onFail(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Both indicators are ended so the list does not stay in a loading state after a
				// failed request.
				listView.setRefreshSuccess("连接错误");
				listView.setLoadMoreSuccess();
				listener.onFail("连接错误");
			}
		});
	}
	
	/**
	 * A fresh MaterialDialog wraps the same layout on every call and ignores outside taps.
	 * Choosing an item closes it and sends that entry's id and name to the listener.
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
				// The adapter is expected to hand back the id/name maps built in getCust.
				HashMap<String, String> item = (HashMap<String, String>) parent.getAdapter().getItem(position);
				listener.onSuccess(item.get("id"), item.get("name"));	
			}
		});
    	alert.show();
	}
	
}
