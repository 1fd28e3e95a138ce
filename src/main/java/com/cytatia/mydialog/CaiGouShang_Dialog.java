/*
 * Shows a searchable, paged supplier picker in a MaterialDialog and reports the chosen supplier's
 * id and name through onItemSelectListener. init builds the list once. Pull-to-refresh, load-more
 * and the search button all lead to getCust, which posts one page of 30 rows to the purchase
 * endpoint and fills the adapter from the JSON reply. paramsInfo, allPageNum and nextPageNum carry
 * the filter and paging state from one response to the next load-more. With isdef set, init opens
 * no dialog, and the first row of the first non-empty result is reported as the selection.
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

public class CaiGouShang_Dialog {
	protected onItemSelectListener listener;
	private Context context;
	/**
	 * When true, init skips the dialog, and getCust reports the first row of the first non-empty
	 * page as the selection. getCust then clears this flag, so later pages only fill the list.
	 */
	private boolean isdef = false;
	/**
	 * Search text of the last request. It is null after a pull-to-refresh, so load-more pages then
	 * go unfiltered.
	 */
	private String paramsInfo;
	/**
	 * Page count that Tools.getPageNum derives from the server's total at 30 rows per page;
	 * loadMore compares it with nextPageNum.
	 */
	private int allPageNum;
	/**
	 * The server's page_number plus one, which is the page load-more asks for next.
	 */
	private int nextPageNum;
	private Search_Saler_Dialog_adapter adapter;
	private LinearLayout layout;
	ArrayList<HashMap<String, String>> cust_data;
	private ZrcListView listView;
	private MaterialEditText ed_info;
	private PaperButton btn_sec;

	private MaterialDialog alert;

	public CaiGouShang_Dialog(Context context, onItemSelectListener listener) {
		this.context = context;
		this.listener = listener;
		init();
	}

	public CaiGouShang_Dialog(Context context, boolean isdef,
			onItemSelectListener listener) {
		this.context = context;
		this.listener = listener;
		this.isdef = isdef;
		init();
	}

	/**
	 * Wires the list, search box and button of the inflated layout. It then either starts a
	 * refresh without a dialog (isdef) or opens the dialog through custDialog, which refreshes
	 * too.
	 */
	public void init() {
		layout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.cust_dialog_aty, null);
		listView = (ZrcListView) layout.findViewById(R.id.zrclistview);
		listView = (ZrcListView) layout.findViewById(R.id.zrclistview);

		ed_info = (MaterialEditText) layout.findViewById(R.id.cust_dialog_ed);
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
				// A search always restarts at page 1 and clears the list, and its text becomes
				// paramsInfo for later load-more pages.
				getCust(1, ed_info.getText().toString(), true);
			}
		});

		SimpleHeader header = new SimpleHeader(context);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		SimpleFooter footer = new SimpleFooter(context);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);

		// 设置列表项出场动画
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
		
		//设置下拉刷新的监听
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
		if(isdef){
			listView.refresh();
		}else
		{
			custDialog();
		}

	}
	
	/**
	 * 刷新
	 */
	private void refresh() {
		// Pull-to-refresh drops any search filter: null is sent as an empty nameLIKE.
		getCust(1, null, true);
	}

	/**
	 * 加载更多
	 */
	private void loadMore() {
		// Example: allPageNum 3 and page_number 2 give nextPageNum 3, so page 3 is fetched with
		// the same filter. After page 3, nextPageNum is 4 and only the footer is reset.
		if(allPageNum >=nextPageNum){
			getCust(nextPageNum,paramsInfo,false);
		}else
		{
			listView.setLoadMoreSuccess();
		}
		
	}

	

	public void getCust(final int page, final String nameInfo,
			final boolean isClean) {
		// Stored before the request is sent, so a load-more started meanwhile uses this filter.
		paramsInfo = nameInfo;
		RequestParams params = new RequestParams();
		params.put("action", "getSupplier");
		params.put("mobile", "true");
		params.put("page", page + "");
		params.put("rows", 30);
		if(nameInfo!=null){
			// JSONObject.quote escapes the text, so quotes or backslashes in a search still give
			// valid JSON.
			params.put("params", "{\"nameLIKE\":" + JSONObject.quote(nameInfo) + "}");
		}else
		{
			params.put("params", "{\"nameLIKE\":\"" + "" + "\"}");
		}
		
		new BaseNet(context).post(Config.getrootpath() + "purchase", params,
				new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String response) {
						String result = new String(response);
						result = Tools.formatString(result);
						// Both indicators are reset on every success, whichever of refresh or
						// load-more started the call.
						listView.setRefreshSuccess("加载成功");
						listView.setLoadMoreSuccess();
						if(isClean){
							// The list is cleared before parsing, so a reply that fails to parse
							// leaves it empty.
							adapter.clear();
						}
						
						try {
							JSONObject obj = new JSONObject(result);
							// A missing total, page_number or rows, or a row without id or name,
							// throws JSONException and ends in onFail with nothing added from this
							// page.
							allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
							nextPageNum = obj.getInt("page_number") + 1;
							
							JSONArray jsonArray = obj.getJSONArray("rows");
							if(jsonArray.length()==0){
								listView.setSelection(0);
							}
							
							
							if (jsonArray.length() > 0) {
								ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject item = jsonArray
											.getJSONObject(i);
									HashMap<String, String> data = new HashMap<String, String>();
									data.put("id", item.getString("id"));
									data.put("name", item.getString("name"));
									sp_data.add(data);
								}

								// Reports the first row of this page.
								if(isdef&&listener!=null){
									listener.onSuccess(sp_data.get(0).get("id"),sp_data.get(0).get("name"));
									isdef = false;
								}
								adapter.addAll(sp_data);
								
							} else {
								Toast.makeText(context, "数据为空.",
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							listener.onFail("解析失败");
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] response, Throwable paramThrowable) {
						listView.setRefreshSuccess("连接错误");
						listView.setLoadMoreSuccess();
						listener.onFail("连接错误");
					}
				});
	}

	
	// 默认对话框
		public void custDialog() {
			// Starts a refresh, then builds the dialog on the inflated layout. Touches outside do
			// not close it; the item click handler dismisses it.
			listView.refresh();
			alert = null;

			alert = new MaterialDialog(context).setContentView(layout)
					.setCanceledOnTouchOutside(false);
			listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
				@Override
				public void onItemClick(ZrcListView parent, View view,
						int position, long id) {
					// Dismissed before the listener runs; the clicked row's map supplies id and
					// name.
					alert.dismiss();
					@SuppressWarnings("unchecked")
					HashMap<String, String> item = (HashMap<String, String>) parent
							.getAdapter().getItem(position);
					listener.onSuccess(item.get("id"),
								item.get("name"));
				}
			});
			alert.show();

		}

	/**
	 * onFail receives a short message for a connection error or an unparsable reply.
	 */
	public interface onItemSelectListener {
		public void onSuccess(String id, String name);

		public void onFail(String info);
	}

}
