/*
 * Shows a dialog listing stock-warning products, loaded page by page from the server's "stock"
 * endpoint, and reports the tapped product through onItemSelectListener. The constructor runs
 * init. init inflates the layout, routes pull-to-refresh to refresh() and load-more to loadMore(),
 * attaches the adapter, starts the first refresh and then builds and shows the dialog through
 * goodsDialog. getGoods stores nextPageNum and allPageNum from each response, so loadMore can
 * decide whether another page exists. A refresh asks for page 1 and replaces the rows, while a
 * load-more appends them. Connection and JSON errors reach the listener's onFail.
 */
package com.cytatia.mydialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytatia.bean.StockWarnProductBrowseBean;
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

public class Kucun_Dialog_myy {
	
	private Context context;
	private MaterialDialog alert;
	private LinearLayout layout;
	private ZrcListView listView;
	private ImageView img_close_btn;
	private Kucun_Dialog_myy_adapter adapter;
	private ArrayList<StockWarnProductBrowseBean> dataArrayList;
	/**
	 * Both are set only inside getGoods' success handler and stay 0 until the first response
	 * arrives.
	 */
	private int nextPageNum, allPageNum;
	ArrayList<HashMap<String, String>> cust_data;

	/**
	 * Most values come from the tapped bean, but the dialog always passes null for type,
	 * mainunitid, weightunit, shopprise, rate and acctype.
	 */
	public interface onItemSelectListener {
		void onSuccess(String id, String name, String code, String sp,
				String type, String mainunit, String mainunitid,
				String weightunit, String shopprise, String rate, String freecount, String acctype);

		void onFail(String s);
	}

	protected onItemSelectListener listener;

	/**
	 * The dialog is shown as soon as the object is built, because init ends in goodsDialog.
	 */
	public Kucun_Dialog_myy(Context context,
			onItemSelectListener onItemSelectListener) {
		this.context = context;
		this.listener = onItemSelectListener;
		init();
	}

	public void init() {
		layout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.kucun_dialog_aty, null);
		listView = (ZrcListView) layout.findViewById(R.id.zrclistview);
		img_close_btn=(ImageView) layout.findViewById(R.id.img_close_btn);
		// alert is only assigned later in init, by goodsDialog, but that happens before the view
		// is shown and can be clicked.
		img_close_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});
		/**
		 * 设置头部 可显示箭头样式 或 图片样式
		 */
		SimpleHeader header = new SimpleHeader(context);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);
		/**
		 * 设置底部加载样式
		 */
		SimpleFooter footer = new SimpleFooter(context);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);
		/**
		 * 设置顶部刷新缓冲的样式
		 */
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		/**
		 * 设置底部加载缓存的样式
		 */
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
		adapter = new Kucun_Dialog_myy_adapter(context);
		listView.setAdapter(adapter);
		// The first refresh is requested before goodsDialog creates and shows the dialog.
		listView.refresh();// 第一次自动刷新
		goodsDialog();
	}

	/**
	 * 刷新加载
	 */
	private void refresh() {
		getGoods(1, true);
	}

	/**
	 * 加载更多
	 */
	private void loadMore() {
		// Example: after page 2 arrives, nextPageNum is 3. If allPageNum is 2, no request is sent
		// and the footer is just marked as done.
		if (allPageNum >= nextPageNum) {
			getGoods(nextPageNum, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}

	// 动态获取产品数据
	public void getGoods(final int page, final boolean isClean) {
		// Page size is fixed at 30 in two places, the "rows" parameter and the getPageNum call, so
		// change both together.
		RequestParams params = new RequestParams();
		params.put("action", "stockWarnProductBrowse");
		params.put("mobile", "true");
		params.put("page", page + "");
		params.put("rows", 30);
		new BaseNet(context).post(Config.getrootpath()+"stock", params,
				new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						responseBody = Tools.formatString(new String(
								responseBody));
						// 成功获取了 一页数据 通知
						listView.setRefreshSuccess("加载成功");
						listView.setLoadMoreSuccess();
						// Load-more is re-enabled on every first-page response, so a refresh
						// undoes an earlier stopLoadMore.
						if (page == 1) {
							listView.startLoadMore();// 开启LoadMore。
						}
						// The adapter is cleared before parsing, so a refresh whose body fails to
						// parse leaves the list empty.
						if (isClean) {
							adapter.clear();
						}
						JSONObject object;
						try {
							object = new JSONObject(responseBody);
							allPageNum = Tools.getPageNum(object.getInt("total"), 30);
							// The next page comes from the page number the server echoes back, not
							// from the page argument.
							nextPageNum = object.getInt("page_number") + 1;
							JSONArray jsonArray = object.getJSONArray("rows");
							if (jsonArray.length() > 0) {
								dataArrayList = new ArrayList<StockWarnProductBrowseBean>();
								Gson gson = new Gson();
								// If Gson throws, the empty list created just above is what gets
								// added, so the page shows no rows.
								try {
									dataArrayList = gson.fromJson(
											jsonArray.toString(),
											new TypeToken<ArrayList<StockWarnProductBrowseBean>>() {
											}.getType());
								} catch (Exception e) {
									e.printStackTrace();
								}
								adapter.addAll(dataArrayList);
								// This check runs only on non-empty pages. An empty page shows the
								// toast and does not stop load-more.
								if (allPageNum < nextPageNum) {
									listView.setLoadMoreSuccess();// 当前缓存页面的最后一页了
									listView.stopLoadMore();// 你已经看到最后了
								}
							} else {
								Toast.makeText(context, "产品为空,请确认后再添加", Toast.LENGTH_SHORT)
								.show();
							}
						} catch (JSONException e) {
							// Only JSON errors reach the listener here. A malformed response
							// therefore reports "解析失败" instead of showing rows.
							listener.onFail("解析失败");
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Both list indicators are reset before the listener hears about the
						// failure, so the spinners do not stay stuck.
						listView.setRefreshSuccess("连接错误");
						listView.setLoadMoreSuccess();
						listener.onFail("连接错误");
					}
				});
	}

	private void goodsDialog() {
		alert = null;
		// Tapping outside the dialog does not close it, so the only ways out are the close icon or
		// picking a row.
		alert = new MaterialDialog(context).setContentView(layout).setCanceledOnTouchOutside(false);;
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view,
					int position, long id) {
				// The dialog is dismissed before the item is read. If the cast or listener throws,
				// the empty catch hides the error and the dialog stays closed.
				try {
					alert.dismiss();
					// The rows are StockWarnProductBrowseBean items; fields the bean lacks go as null.
					StockWarnProductBrowseBean item = (StockWarnProductBrowseBean)
							parent.getAdapter().getItem(position);
					listener.onSuccess(item.getProid() + "", item.getProname(),
							item.getProno(), item.getSpecification(),
							null, item.getMainunitname(),
							null, null,
							null, null, item.getTotalcount(), null);
				} catch (Exception e) {
				}
			}
		});
		alert.show();
	}

}
