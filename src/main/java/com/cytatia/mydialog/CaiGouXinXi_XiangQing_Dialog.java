/*
 * Shows a searchable, paged material picker in a MaterialDialog, optionally limited to one custid.
 * It hands the chosen material's id, name, unit, size, price and number to onItemSelectListener.
 * init builds the list and always opens the dialog right after starting a refresh.
 * Pull-to-refresh, load-more and the search button all go through getGoods, which posts one page
 * of 30 rows with action getMaterials to the purchaseManage endpoint and adds the parsed rows to
 * the adapter. paramsInfo, allPageNum and nextPageNum carry the filter and paging state between a
 * response and the next load-more.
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

public class CaiGouXinXi_XiangQing_Dialog {
	protected onItemSelectListener listener;
	/**
	 * Sent as custid in the params JSON when not null; otherwise materials are not filtered by it.
	 */
	private String custid;
	private Context context;
	/**
	 * Filter of the last request. refresh sets it to an empty string, and the search button sets
	 * it to the typed text.
	 */
	private String paramsInfo;
	/**
	 * Page count from Tools.getPageNum over the server's total at 30 rows per page.
	 */
	private int allPageNum;
	/**
	 * The server's page_number plus one, the page loadMore requests next.
	 */
	private int nextPageNum;
	private Stock_Dialog_adapter adapter;
	private LinearLayout layout;
	ArrayList<HashMap<String, String>> cust_data;
	private ZrcListView listView;
	private MaterialEditText ed_info;
	private PaperButton btn_sec;

	private MaterialDialog alert;

	
	/**
	 * 采购指定信息，根据供应商id调取数据
	 * @param context
	 * @param custid
	 * @param listener
	 */
	public CaiGouXinXi_XiangQing_Dialog(Context context, String custid,onItemSelectListener listener) {
		this.context = context;
		this.custid = custid;
		this.listener = listener;
		init();
	}
	
	/**
	 * listView.refresh() runs before goodsDialog, so the first page request is already under way
	 * when the dialog opens.
	 */
	public void init() {
		layout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.cust_dialog_aty, null);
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
				// Search restarts at page 1 and replaces the list; load-more reuses its text.
				getGoods(1,ed_info.getText().toString(),true);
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
		
		//设置加载更多的监听
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

			@Override
			public void onStart() {
				loadMore();
			}
		});
		

		adapter = new Stock_Dialog_adapter(context);
		listView.setAdapter(adapter);
		listView.refresh();//先刷新内容
		
		goodsDialog();

	}
	
	/**
	 * 刷新
	 */
	private void refresh() {
		// An empty name clears any search filter, while a set custid still restricts the rows.
		getGoods(1, "", true);
	}
	
	/**
	 * 加载更多
	 */
	private void loadMore() {
		// Example: allPageNum 4 and page_number 2 give nextPageNum 3, so page 3 is requested with
		// the current filter. Otherwise only the footer is reset.
		if(allPageNum >=nextPageNum){
			getGoods(nextPageNum, paramsInfo, false);
		}else
		{
			listView.setLoadMoreSuccess();
		}
	}

	public void getGoods(final int page,final String nameInfo, final boolean isClean) {
		paramsInfo=nameInfo;
		RequestParams params = new RequestParams();
		params.put("action", "getMaterials");
		if(custid!=null){
			// Both values pass through JSONObject.quote, so quotes in them keep the params string
			// valid JSON. String.valueOf turns a null name into the text null.
			params.put("params", "{\"nameLIKE\":" + JSONObject.quote(String.valueOf(nameInfo)) + ",\"custid\":"+JSONObject.quote(custid)+"}");			
		}else
		{
			params.put("params", "{\"nameLIKE\":" + JSONObject.quote(String.valueOf(nameInfo)) + "}");
		}
		params.put("mobile", "true");
		params.put("page", page + "");
		params.put("rows", 30);
		
		

		new BaseNet(context).post(Config.getrootpath() + "purchaseManage",
				params, new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String response) {
						String result = new String(response);
						result = Tools.formatString(result);
				
						listView.setRefreshSuccess("加载成功");
						listView.setLoadMoreSuccess();
						// Only a first-page reply calls startLoadMore on the list; later pages
						// rely on the load-more listener.
						if(page==1){
							listView.startLoadMore();
						}
						if(isClean){
							// Cleared before parsing, so a reply that fails to parse leaves the
							// list empty.
							adapter.clear();
						}
						
						try {
							JSONObject obj = new JSONObject(result);
							allPageNum = Tools.getPageNum(obj.getInt("total"),30);
							nextPageNum = obj.getInt("page_number")+1;
							
							JSONArray jsonArray = obj.getJSONArray("rows");

							if (jsonArray.length() > 0) {
								ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
								// getString throws for any missing field, so one incomplete row
								// makes the whole page end in onFail with none of its rows added.
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject item = jsonArray
											.getJSONObject(i);
									HashMap<String, String> data = new HashMap<String, String>();
									data.put("id", item.getString("id"));
									data.put("name", item.getString("name"));
									data.put("measureunitid",
											item.getString("measureunitid"));
									data.put("measureunit",
											item.getString("measureunit"));
									data.put("size", item.getString("size"));
									data.put("price", item.getString("price"));
									// inserttime, typeid and typename are kept in the row map but
									// are not passed to the listener on selection.
									data.put("inserttime", item.getString("inserttime"));
									data.put("materialsno", item.getString("materialsno"));
									data.put("typeid", item.getString("typeid"));
									data.put("typename", item.getString("typename"));
									
									sp_data.add(data);
								}

								if(sp_data!=null)
			                    {
									adapter.addAll(sp_data);
			                    }else
			                    {
			                    	loadMore();
			                    }
								
								// Once nextPageNum exceeds allPageNum, for example page_number 4
								// of 4 giving 5, load-more is reset and stopped.
								if(allPageNum >=nextPageNum){
									
								}else
								{
									listView.setLoadMoreSuccess();
									listView.stopLoadMore();
								}
							} else {
								// Shown for an empty page, whether the search matched nothing or
								// the custid has no materials.
								Toast.makeText(context, "产品为空,请确认后再添加",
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
	private void goodsDialog() {
		
		alert = null;

		alert = new MaterialDialog(context).setContentView(layout)
				.setCanceledOnTouchOutside(false);
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {
				// Dismisses first, then reads the row map at the clicked position and passes seven
				// of its ten fields in the interface's order.
				alert.dismiss();
				@SuppressWarnings("unchecked")
				HashMap<String, String> item = (HashMap<String, String>) parent
						.getAdapter().getItem(position);
				listener.onSuccess(item.get("id"), item.get("name"),
						item.get("measureunitid"), item.get("measureunit"),
						item.get("size"), item.get("price"),item.get("materialsno"));
			}
		});
		alert.show();

	}

	public interface onItemSelectListener {
		/**
		 * Values come from the row map keys built in getGoods, with materialsno last.
		 */
		public void onSuccess(String id, String name, String measureUnitId,String measureUnit,String size,
				String price,String materialsno);

		public void onFail(String info);
	}

}
