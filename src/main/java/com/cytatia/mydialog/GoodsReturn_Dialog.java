/*
 * Shows a searchable, paged product picker. getGoods posts action proComboGrid to the easyui
 * endpoint for 30 rows a page, maps the rows array to GoodsReturn_Dialog_Model objects and appends
 * them to the shared adapter. A row click closes the dialog and passes that model to the listener.
 * The constructor runs init, which connects the search button, pull-to-refresh and load-more to
 * getGoods, starts a refresh and opens the dialog. Each response sets allPageNum and nextPageNum,
 * which decide whether loadMore fetches another page.
 */
package com.cytatia.mydialog;

import android.content.Context;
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
import org.json.JSONObject;

import xyz.yhsj.yhutils.tools.string.JsonUtil;

public class GoodsReturn_Dialog {

	private Context context;

	private ZrcListView listView;
	ArrayList<HashMap<String, String>> cust_data;
	private GoodsReturn_Dialog_adapter adapter;
	private PaperButton btn_sec;
	private LinearLayout layout;
	private MaterialEditText ed_shipno, ed_proname;
	private MaterialDialog alert;
	/**
	 * shipno and proname hold the last terms given to getGoods, so loadMore asks for later pages
	 * of that same search.
	 */
	private String custid, shipno, proname;

	/**
	 * allPageNum is the page count from the last reply, and nextPageNum is one past the page it
	 * returned.
	 */
	private int allPageNum, nextPageNum;

	protected onItemSelectListener listener;

	public interface onItemSelectListener {
		public void onSuccess(GoodsReturn_Dialog_Model item);

		public void onFail(String instruction);
	}

	/**
	 * Runs init, so the dialog opens as soon as this object is built.
	 */
	public GoodsReturn_Dialog(Context context, String custid, onItemSelectListener listener) {
		this.context = context;
		this.custid = custid;
		this.listener = listener;
		init();
	}

	public void init() {
		LayoutInflater mInflater = LayoutInflater.from(context);
		layout = (LinearLayout) mInflater.inflate(R.layout.goodsreturn_dialog_aty, null);

		listView = (ZrcListView) layout.findViewById(R.id.zrclistview);
		ed_shipno = (MaterialEditText) layout.findViewById(R.id.cust_dialog_ed);
		ed_proname = (MaterialEditText) layout.findViewById(R.id.cust_dialog_ed2);

		btn_sec = (PaperButton) layout.findViewById(R.id.cust_dialog_bt);
		btn_sec.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A search restarts at page 1 with both fields' text and replaces the current
				// rows.
				getGoods(1, ed_shipno.getText().toString(), ed_proname.getText().toString(), true);
			}
		});

		SimpleHeader header = new SimpleHeader(context);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		SimpleFooter footer = new SimpleFooter(context);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);

		// 第一次下拉刷新时从顶部弹进来
		listView.setItemAnimForTopIn(R.anim.topitem_in);

		// 上　滑到底进入加载更多模式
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

		adapter = new GoodsReturn_Dialog_adapter(context);

		listView.setAdapter(adapter);

		// The refresh is started before the dialog is built; goodsDialog then shows it.
		listView.refresh();

		goodsDialog();

	}

	private void refresh() {
		// Pull-to-refresh reloads page 1 with empty terms, which also overwrites the stored search
		// terms.
		getGoods(1, "", "", true);
	}

	private void loadMore() {
		// Example: after page 2 of 3, nextPageNum is 3, which is at most 3, so page 3 is fetched
		// with the stored terms and appended. After page 3, nextPageNum is 4 and only the footer
		// is finished.
		if (allPageNum >= nextPageNum) {
			getGoods(nextPageNum, shipno, proname, false);
		} else {
			listView.setLoadMoreSuccess();
		}
	}

	/*
	 * get goods infromation
	 */
	public void getGoods(int page, String shipno, String proname, final boolean isClean) {
		this.shipno = shipno;
		this.proname = proname;

		RequestParams params = new RequestParams();
		params.put("action", "proComboGrid");
		params.put("q", proname);
		params.put("orderby", "asc");
		params.put("mobile", "true");
		// page is sent as text, and rows is the same 30 passed to Tools.getPageNum below.
		params.put("page", page + "");
		params.put("rows", 30);

		BaseNet net = new BaseNet(context);
		net.post(Config.getrootpath() + "easyui", params, new BaseNet.ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {

				String format_body = Tools.formatString(new String(responseBody));

				listView.setRefreshSuccess("加载成功");
				listView.setLoadMoreSuccess();

				if (page == 1) {
					listView.startLoadMore(); // 开启LoadingMore功能
				}

				// Rows are cleared before parsing, so a bad reply to a new search leaves the list
				// empty.
				if (isClean) {
					adapter.clear();
				}
				try {
					JSONObject jsonObject = new JSONObject(format_body);
					// Both total and page_number must be present; a missing key throws and ends in
					// onFail.
					allPageNum = Tools.getPageNum(jsonObject.getInt("total"), 30);
					nextPageNum = jsonObject.getInt("page_number") + 1;

					// The rows value is turned back into JSON text and mapped onto the model
					// class, and the result is cast to ArrayList.
					ArrayList<GoodsReturn_Dialog_Model> sp_data = (ArrayList<GoodsReturn_Dialog_Model>) JsonUtil
							.jsonToList(JsonUtil.objectToJson(JsonUtil.getJsonValue(format_body, "rows")),
									GoodsReturn_Dialog_Model.class);

					if (sp_data.size() > 0) {
						adapter.addAll(sp_data);
						// Once the last page has arrived, load-more is switched off so the footer
						// stops asking for more.
						if (allPageNum < nextPageNum) {
							listView.setLoadMoreSuccess();
							listView.stopLoadMore();
						}
					} else {
						Toast.makeText(context, "没有发现产品", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {

					// Any exception lands here, whether from JSON keys, mapping or the cast, and
					// it is reported as a parse failure.
					e.printStackTrace();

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

	/**
	 * Called last in init, after the list and adapter exist. The dialog cannot be dismissed by an
	 * outside touch, and a row click closes it and passes the clicked model on.
	 */
	private void goodsDialog() {
		alert = null;
		alert = new MaterialDialog(context)

				.setContentView(layout).setCanceledOnTouchOutside(false);

		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				alert.dismiss();

				// The cast relies on the adapter returning the model objects that getGoods added.
				GoodsReturn_Dialog_Model item = (GoodsReturn_Dialog_Model) parent.getAdapter().getItem(position);
				listener.onSuccess(item);
			}
		});

		alert.show();

	}
}
