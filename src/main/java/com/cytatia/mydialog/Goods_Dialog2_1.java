/*
 * Shows a modal product picker that can be searched by name. init inflates the layout, connects
 * the search button and the list's pull-to-refresh and load-more callbacks to getGoods, starts the
 * first load and shows the dialog. getGoods posts a paged fuzzy query of 30 rows per page. Each
 * JSON row of the reply becomes a string map, which either replaces or extends the list held by
 * Goods_Dialog_adapter2. allPageNum, nextPageNum and paramsInfo carry paging state from one
 * request to the next load-more. Tapping a row closes the dialog and hands that row's fields to
 * onItemSelectListener, and failed or unparseable requests go to its onFail.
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
 * 产品选择dialog，可以根据名称检索.
 */
public class Goods_Dialog2_1 {

	/*
	 * 控件   
	 */
	private Context context;
	
	private MaterialEditText ed_info;
	private PaperButton btn_sec;
	private LinearLayout layout;
	
	private MaterialDialog alert;
	
	protected onItemSelectListener listener;

	private ZrcListView listView;
	private Goods_Dialog_adapter2 adapter;

	/**
	 * Page count of the last reply, from Tools.getPageNum with the total and 30; compared with
	 * nextPageNum to decide whether another page exists.
	 */
	private int allPageNum;

	/**
	 * One past the page_number the server last reported; this is the page loadMore asks for.
	 */
	private int nextPageNum;

	/**
	 * Search text of the last request, reused by loadMore so later pages keep the same filter.
	 */
	private String paramsInfo;
	
	/**
	 * When null, the query JSON has no custid key.
	 */
	private String custid;

	ArrayList<HashMap<String, String>> cust_data;
	
	
	/**
	 * @param custid 客户的id
	 */
	public Goods_Dialog2_1(Context context, String custid,
			onItemSelectListener listener) {
		// Fields are set before init, because init starts a request whose callbacks use context
		// and listener.
		this.context = context;
		this.custid = custid;
		this.listener = listener;

		init();
	}

	/**
	 * 一些必要的初始化设置.!
	 */
	public void init() {
		
		layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.cust_dialog_aty, null);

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

		// A search restarts at page 1 and clears the list, since isClean is true.
		btn_sec.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getGoods(1, ed_info.getText().toString(), true);
			}
		});
		
		// 下拉刷新样式
		SimpleHeader header = new SimpleHeader(context);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);
		// 上拉加载更多样式
		SimpleFooter footer = new SimpleFooter(
				context);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);

		// listView的item的进场动画
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		// 下拉刷新事件回调
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}
		});
		// 加载更多事件回调
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});
		
		//整个界面初始化完毕.
		
		//适配器
		adapter = new Goods_Dialog_adapter2(context);
		// The adapter and both start listeners must be in place before listView.refresh(), which
		// fires the refresh callback and so getGoods.
		listView.setAdapter(adapter);
		
		//刷新数据
		listView.refresh(); //内部默认调用 refresh()
		
		// Called last, once layout and the list are set up, since the dialog uses layout as its
		// content.
		goodsDialog();     //显示dialog
	}

	/*
	 * 下拉刷新，重新加载第一页.
	 */
	private void refresh() {
		// Requests the unfiltered first page, whatever is in the search box, and replaces the
		// list.
		getGoods(1,"",true);
	}

	private void loadMore() {
		// Example: allPageNum 3 and a last reply with page_number 3 give nextPageNum 4, so no
		// request is sent and only the load-more spinner is ended.
		if(allPageNum >= nextPageNum)
			getGoods(nextPageNum, paramsInfo, false);
		else
			listView.setLoadMoreSuccess();
	}
	
	/**
	 * 通过检索获取产品信息.
	 * @param page 页码
	 * @param nameInfo 检索内容
	 * @param isClean 是否需要清理数据
	 */
	public void getGoods(final int page, String nameInfo,
			final boolean isClean) {
		// Stored before the request, so loadMore uses this text even when the reply fails.
		this.paramsInfo = nameInfo;
		RequestParams params = new RequestParams();
		params.put("action", "PCfuzzyQuery");
		params.put("table", "cpxx");
		if (custid!=null) {
			// JSONObject.quote escapes the text as a JSON string literal, so quotes or backslashes
			// in the search keep the params JSON well formed.
			params.put("params", "{\"proname\":" + JSONObject.quote(nameInfo)
					+ ",\"custid\":" + JSONObject.quote(custid) + "}");
		}else {
			params.put("params", "{\"proname\":" + JSONObject.quote(nameInfo)+ "}");
		}
		params.put("mobile", "true");
		params.put("page", page + "");
		// Kept equal to the 30 used with Tools.getPageNum below, so allPageNum counts pages of
		// this size.
		params.put("rows", 30);
		new BaseNet(context).post(Config.getrootpath()
				+ "order", params, new BaseNet.ResultListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseBody) {
				String respon = Tools.formatString(new String(responseBody));
				// Both spinners are ended because this one callback serves refresh, search and
				// load-more.
				listView.setRefreshSuccess("加载成功");
				listView.setLoadMoreSuccess();
				if (page == 1) {
					// A first-page load turns load-more back on, since an earlier short result may
					// have stopped it below.
					listView.startLoadMore(); // 开启LoadingMore功能
				}
				if (isClean) {
					// Clearing comes before parsing, so on a search or refresh a reply that fails
					// to parse or has no rows leaves the list empty.
					adapter.clear();
				}
				try {
					JSONObject obj = new JSONObject(respon);
					allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
					nextPageNum = obj.getInt("page_number") + 1;
					JSONArray jsonArray = obj.getJSONArray("rows");
					if (jsonArray.length() > 0) {
						ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();

						for (int i = 0; i < jsonArray.length(); i++) {
							// getString throws JSONException if any of these keys is missing,
							// which ends the loop and reports 解析失败; rows already gathered in
							// sp_data are then not added.
							final JSONObject item = jsonArray.getJSONObject(i);
							HashMap<String, String> data = new HashMap<String, String>();
							// These keys are the ones the adapter and the item click handler read
							// back.
							data.put("id", item.getString("id"));
							data.put("name", item.getString("proname"));
							data.put("prono", item.getString("prono"));
							data.put("specification",
									item.getString("specification"));
							data.put("type", item.getString("type"));
							data.put("mainunit", item.getString("mainunit"));
							data.put("mainunitid", item.getString("mainunitid"));
							data.put("fileurl", item.getString("fileurl"));
							data.put("weightunit", item.getString("weightunit"));
							data.put("proprice", item.getString("proprice"));
							data.put("returnrate", item.getString("returnrate"));
							data.put("freecount", item.getString("freecount"));
							// A JSON null acctype becomes "0".
							data.put("acctype", item.isNull("acctype")? "0" : item.getString("acctype"));
							sp_data.add(data);
						}
						adapter.addAll(sp_data);
						// Example: page_number 2 with allPageNum 2 gives nextPageNum 3, so
						// load-more is switched off.
						if (allPageNum < nextPageNum) { // 首页放不满，又不需要进行下拉
							listView.setLoadMoreSuccess();
							listView.stopLoadMore();
						}
					} else {
						Toast.makeText(context, "产品为空,请确认后再添加", Toast.LENGTH_SHORT)
								.show();
					}

				} catch (JSONException e) {
					listener.onFail("解析失败");
				}

			}

			@Override
			public void onFail(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Ends both spinners and reports the failure; the list and the paging state stay
				// as they were.
				listView.setRefreshSuccess("连接错误");
				listView.setLoadMoreSuccess();
				listener.onFail("连接错误");
			}
		});

	}

	/**
	 * 创建dialog,在初始化的时候直接显示.
	 */
	private void goodsDialog() {

		alert = null;
		// Touches outside are ignored; a row tap dismisses it below.
		alert = new MaterialDialog(context).setContentView(layout).setCanceledOnTouchOutside(false);
				
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {
				alert.dismiss();
				final HashMap<String, String> item = (HashMap<String, String>) parent
						.getAdapter().getItem(position);
				// Argument order follows onItemSelectListener.onSuccess: returnrate goes in as
				// rate, and fileurl is not passed.
				listener.onSuccess(item.get("id"), item.get("name"),
						item.get("prono"), item.get("specification"),
						item.get("type"), item.get("mainunit"),
						item.get("mainunitid"), item.get("weightunit"),
						item.get("proprice"), item.get("returnrate"),
						item.get("freecount"), item.get("acctype")
						);
			}
		});
		//显示对话框
		alert.show();
	}

	/**
	 * Receives the chosen product's fields as strings, or a message when a request or its parsing
	 * fails.
	 */
	public interface onItemSelectListener {
		public void onSuccess(String id, String name, String prono,
				String specification, String type, String mainUnit,
				String mainUnitID,String weightUnit,String proPrice,String rate,
				String freeCount,String acctype);

		public void onFail(String info);
	}
}
