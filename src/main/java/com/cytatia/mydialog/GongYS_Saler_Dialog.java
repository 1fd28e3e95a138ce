/*
 * Builds a picker from the cust_dialog_aty layout that loads id and name rows from the account
 * endpoint into a pull-to-refresh list and passes the chosen row to an onItemSelectListener. The
 * constructors run init, which connects the search button and the list's refresh and load-more
 * hooks to getCust. Init then either opens the dialog through custDialog or, when isdef is set,
 * only starts the list's refresh. In that second case the first row returned is reported without
 * any dialog. Each getCust callback ends the list's indicators, fills the shared adapter, and
 * reports connection or parse errors through onFail.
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

public class GongYS_Saler_Dialog {

	private Context context;
	/**
	 * When true, no dialog is opened. The first row of the first non-empty successful load goes to
	 * listener.onSuccess, and the flag is then cleared, so later loads only fill the list.
	 */
	private boolean isdef = false;

	private ZrcListView listView;
	ArrayList<HashMap<String, String>> cust_data;
	private GongYS_Saler_Dialog_adapter adapter;
	private PaperButton btn_sec;
	private LinearLayout layout;
	private MaterialEditText ed_info;
	private MaterialDialog alert;
	private String paramsInfo;

	private int allPageNum, nextPageNum;

	/**
	 * Pass a non-null listener: onFail and item clicks call it directly, and only the isdef
	 * auto-pick checks it for null.
	 */
	protected onItemSelectListener listener;

	public interface onItemSelectListener {
		public void onSuccess(String itemid, String itemname);

		public void onFail(String instruction);
	}

	/**
	 * Leaves isdef false, so init ends by opening the dialog.
	 */
	public GongYS_Saler_Dialog(Context context, onItemSelectListener listener) {
		this.context = context;
		this.listener = listener;
		init();
	}

	public GongYS_Saler_Dialog(Context context, boolean isdef, onItemSelectListener listener) {
		this.context = context;
		this.listener = listener;
		this.isdef = isdef;
		init();
	}

	/**
	 * Creates the layout, list and adapter that every other method uses, so it must run first;
	 * both constructors call it.
	 */
	public void init() {
		LayoutInflater mInflater = LayoutInflater.from(context);
		layout = (LinearLayout) mInflater.inflate(R.layout.cust_dialog_aty, null);

		listView = (ZrcListView) layout.findViewById(R.id.zrclistview);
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
				// A search restarts at page 1 and replaces the current rows. The typed text, even
				// when empty, is non-null and so is sent as the name filter.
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

		// 第一次下拉刷新时从顶部弹进来
		listView.setItemAnimForTopIn(R.anim.topitem_in);

		// 上　滑到底进入加载更多模式
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				// Pull-to-refresh passes no name, so the filter is dropped and all rows reload
				// from page 1.
				refresh();
			}
		});

		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});

		adapter = new GongYS_Saler_Dialog_adapter(context);

		listView.setAdapter(adapter);

		// Only custDialog installs the item-click listener, so in the isdef branch tapping a row
		// does nothing.
		if (isdef) {
			listView.refresh();
		} else {
			custDialog();
		}

	}

	private void refresh() {
		getCust(1, null, true);
	}

	private void loadMore() {
		// A response is read as one whole array with no page number, so load-more just ends its
		// footer at once.
		listView.setLoadMoreSuccess();
	}

	/*
	 * get customer infromation
	 */
	public void getCust(int page, String nameInfo, final boolean isClean) {
		// page only decides whether load-more is switched on, and isClean whether old rows are
		// dropped.
		RequestParams params = new RequestParams();
		params.put("action", "getPrincipals");
		params.put("table", "ddxx");
		if (nameInfo != null) {
			// For example, nameInfo Li gives params {"nameLIKE":"Li"}. JSONObject.quote adds the
			// quotes and escapes any quote or backslash in the text.
			params.put("params", "{\"nameLIKE\":" + JSONObject.quote(nameInfo) + "}");
		}

		BaseNet net = new BaseNet(context);
		// Both callbacks first end the refresh and load-more indicators, so the list never stays
		// spinning after a reply.
		net.post(Config.getrootpath() + "account", params, new BaseNet.ResultListener() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {

				String format_body = Tools.formatString(new String(responseBody));
				listView.setRefreshSuccess("加载成功");
				listView.setLoadMoreSuccess();

				if (page == 1) {
					listView.startLoadMore(); // 开启LoadingMore功能
				}

				// Rows are cleared before parsing, so if parsing then fails the list is left
				// empty.
				if (isClean) {
				    adapter.clear();
				}
				try {
					JSONArray jsonArray = new JSONArray(format_body);
					allPageNum = 1;

					if (jsonArray.length() == 0) {
						listView.setSelection(0);
					}

					if (jsonArray.length() > 0) {
						ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String, String>>();
						// Each element needs both id and name. If either is missing, getString
						// throws, none of this response's rows are added, and onFail receives the
						// parse message.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json_info = jsonArray.getJSONObject(i);
							HashMap<String, String> data = new HashMap<String, String>();
							data.put("id", json_info.getString("id"));
							data.put("name", json_info.getString("name"));
							sp_data.add(data);
						}

						if (isdef && listener != null) {
							listener.onSuccess(sp_data.get(0).get("id"), sp_data.get(0).get("name"));
							isdef = false;
						}
						
						adapter.addAll(sp_data);
					} else {
						Toast.makeText(context, "数据为空.", Toast.LENGTH_SHORT)
								.show();
					}

				} catch (JSONException e) {
					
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
	 * Starts the list's refresh, then shows the shared layout in a dialog that a touch outside
	 * cannot dismiss. Choosing a row closes the dialog and passes that row's id and name to the
	 * listener.
	 */
	public void custDialog() {
		listView.refresh();

		alert = null;
		alert = new MaterialDialog(context)
		.setContentView(layout).setCanceledOnTouchOutside(false);

		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				alert.dismiss();
				
				@SuppressWarnings("unchecked")
				HashMap<String, String> item = (HashMap<String, String>) parent.getAdapter().getItem(position);
				listener.onSuccess(item.get("id"), item.get("name"));
			}
		});

		alert.show();

	}

}
