/*
 * Lets the user pick a customer from a server list that is searched by name and loaded 30 rows per
 * page, and reports the chosen id and name through onItemSelectListener. init inflates the layout
 * and wires the search button, pull-to-refresh and load-more callbacks into getCust. It then
 * either starts a silent refresh (isdef) or opens the dialog through custDialog. getCust fills the
 * adapter and records allPageNum, nextPageNum and the current filter in paramsInfo, which loadMore
 * reads to request the next page. In isdef mode the first row of the first non-empty response is
 * reported automatically, once.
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
 * 账务查询-客户信息
 */

public class ZhangWuKH_Dialog {
	/**
	 * This is the last filter passed to getCust, and loadMore sends it again so later pages keep
	 * the same search.
	 */
	private String paramsInfo;
	private MaterialDialog alert;
	private LinearLayout layout;
	private ZrcListView listView;
	private MaterialEditText ed_info;
	private PaperButton btn_sec;
	/**
	 * The page count comes from the server's total and is compared with nextPageNum to decide
	 * whether more pages exist.
	 */
	private int allPageNum;
	private int nextPageNum;
	private ZhangWuKH_Dialog_adapter adapter;
	private Context context;
	/**
	 * When true, init shows no dialog and the first customer returned is selected automatically,
	 * once.
	 */
	private boolean isdef = false;
	protected onItemSelectListener listener;
	ArrayList<HashMap<String, String>> cust_data;
	public ZhangWuKH_Dialog(Context context,onItemSelectListener listener) {
		this.context = context;
		this.listener = listener;
		init();
	}
	public ZhangWuKH_Dialog(Context context,boolean isdef,onItemSelectListener listener) {
		this.context = context;
		this.listener = listener;
		// It is set before init because init reads it to choose between silent loading and showing
		// the dialog.
		this.isdef = isdef;
		init();
	}
	public void init(){
		layout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.cust_dialog_aty, null);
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
			public void onClick(View v) {
				// A search always restarts at page 1 and clears the list, so it replaces the
				// earlier results.
				getCust(1,ed_info.getText().toString(),true);
			}
		});
		//添加上拉，下滑效果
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
				// A pull-to-refresh drops the search text: it reloads page 1 with a null filter,
				// which getCust sends as an empty nameLIKE.
				refresh();      
			}
		});
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});
		adapter = new ZhangWuKH_Dialog_adapter(context);
		listView.setAdapter(adapter);
		if(isdef){
			listView.refresh();
		}else{
			custDialog();
		}
		
	}

	private void refresh(){
		getCust(1,null,true);
	}
	private void loadMore() {
		// For example, with allPageNum 3 and a last response reporting page_number 3, nextPageNum
		// is 4, so no request is sent and only the footer's loading state is ended.
		if(allPageNum>=nextPageNum){
			getCust(nextPageNum, paramsInfo,false);
		}else{
			listView.setLoadMoreSuccess();
		}
	}
	//获取客户资料
	public void getCust(final int page,String nameInfo,final boolean isClean){
		// The filter is stored before the request, so a later loadMore uses it even if this
		// request fails.
		this.paramsInfo = nameInfo;
		final RequestParams params = new RequestParams();
		params.put("action", "getSelectName");
		params.put("table", "khxx");
		params.put("mobile", "true");
		params.put("page", page+"");
		params.put("rows", 30);
		if(nameInfo!=null){
			// quote wraps the text in quotes and escapes characters such as quotes and
			// backslashes, so the params value stays valid JSON.
			params.put("params", "{\"nameLIKE\":"+JSONObject.quote(nameInfo)+"}");
		}else{
			params.put("params", "{\"nameLIKE\":\""+""+"\"}");
		}
		new BaseNet(context).post(Config.getrootpath()+"customer", params, new BaseNet.ResultListener() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				String body = Tools.formatString(new String(responseBody));
				// Both indicators are ended on every success, whichever action started the
				// request.
				listView.setRefreshSuccess("加载成功");
				listView.setLoadMoreSuccess();
				if(page==1){
					// Loading page 1 turns the load-more footer back on, since it may have been
					// stopped after an earlier last page.
					listView.startLoadMore();
				}
				// A search or refresh replaces the list, while load-more appends to it.
				if(isClean)
					adapter.clear();
				try {
					JSONObject obj = new JSONObject(body);
					allPageNum = Tools.getPageNum(obj.getInt("total"),30);
					// nextPageNum follows the page the server reports, not the page that was
					// requested.
					nextPageNum = obj.getInt("page_number")+1;
					JSONArray jsonArray = obj.getJSONArray("rows");
					if(jsonArray.length()==0){
						listView.setSelection(0);
					}
					if(jsonArray.length()>0){
						ArrayList<HashMap<String, String>> cust_list = new ArrayList<>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject item = jsonArray.getJSONObject(i);
							HashMap<String, String> data = new HashMap<String, String>();
							data.put("id", item.getString("id"));
							data.put("name", item.getString("name"));
							data.put("address", item.getString("receiveaddr"));
							cust_list.add(data);
						}
						// Only the first row is reported, and clearing isdef keeps later loads
						// from reporting again.
						if(isdef&&listener!=null){
							listener.onSuccess(cust_list.get(0).get("id"),cust_list.get(0).get("name"));
							isdef = false;
						}
						adapter.addAll(cust_list);
						// The footer is stopped once the page just loaded was the last one.
						if(allPageNum<nextPageNum){
							listView.setLoadMoreSuccess();
							listView.stopLoadMore();
						}
					}else{
						Toast.makeText(context, "客户为空.", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A parse error reaches the caller through onFail, and with isClean the list
					// stays cleared.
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
	//用户选择后返回值
	public interface onItemSelectListener{
		void onFail(String info);
		void onSuccess(String id,String name);
	}
	//客户选择器
	public void custDialog(){
		listView.refresh();
		alert = null;
		// Each call builds a new dialog around the same inflated layout.
		alert = new MaterialDialog(context)
        .setContentView(layout)
        .setCanceledOnTouchOutside(false);
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				alert.dismiss();
				// The adapter's getItem returns the row map holding id, name and address.
				HashMap<String, String> item = (HashMap<String, String>) parent.getAdapter().getItem(position);
				listener.onSuccess(item.get("id"), item.get("name"));
			}
		});
		alert.show();
	}
}
