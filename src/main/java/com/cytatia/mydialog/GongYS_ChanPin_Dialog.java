/*
 * Shows a dialog that lists materials loaded from the server's stock endpoint and reports the
 * chosen row's id and name through onItemSelectListener. Each constructor stores its arguments and
 * calls init, which inflates the layout, wires the search button and the pull-to-refresh and
 * load-more callbacks, and attaches the adapter. It then either opens the dialog or, in default
 * mode, only loads the list. Every load goes through getCust, which posts action getWlSelect,
 * rebuilds rows from the JSON array reply and filters them by the search text on the client. In
 * default mode the first matching row is reported once, and isdef is then cleared so later loads
 * select nothing on their own.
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

//物料下拉框
@SuppressWarnings("unused" )
public class GongYS_ChanPin_Dialog {

	private ZrcListView listView;
	private GongYS_Chanpin_Dialog_adapter adapter;
	private MaterialEditText ed_info;
	private PaperButton btn_sec;
	private LinearLayout layout;
	private MaterialDialog alert;
	private int nextPageNum, allPageNum;// 下一页页码
	/**
	 * When true, init loads the list without showing the dialog and getCust reports the first row
	 * by itself; getCust resets it to false after that first report.
	 */
	private boolean isdef=false;
	private Context context;
	ArrayList<HashMap<String, String>> cust_data;
	private String paramsInfo;

	protected onItemSelectListener listener;
	

	public GongYS_ChanPin_Dialog(Context context,onItemSelectListener listener) {
		super();
		this.context=context;
		this.listener=listener;
		init();
		
	}
	/**
	 * Passing isdef true selects the first material without user action; it must be set before
	 * init, which reads it to choose between loading and showing the dialog.
	 */
	public GongYS_ChanPin_Dialog(Context context,boolean isdef,onItemSelectListener listener) {
		super();
		this.context=context;
		this.listener=listener;
		this.isdef=isdef;
		init();
		
	}
	public void init(){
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
				// A search always restarts at page 1 and clears the list; the typed text is not
				// sent to the server but used to filter rows inside getCust.
				getCust(1, ed_info.getText().toString(), true);
			}
		});

		// 设置下拉刷新下拉加载的样式
		SimpleHeader header = new SimpleHeader(context);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		// 设置下拉刷新下拉加载的样式
		SimpleFooter footer = new SimpleFooter(context);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);

		// 设置列表项出现动画
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		// ====下拉刷新事件回调
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {

				// Pull-to-refresh reloads with a null filter, so text left in the search field
				// does not narrow the refreshed list.
				refresh();
			}
		});

		// ====加载更多事件回调
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});

		adapter = new GongYS_Chanpin_Dialog_adapter(context);
		listView.setAdapter(adapter);
		// The default path only starts the list's refresh, so a row can be reported without any
		// dialog on screen; the other path builds and shows the dialog.
		if(isdef){
			listView.refresh();
		}else{
			custDialog();
		}
	}

	private void refresh() {
		getCust(1, null, true);
	}

	private void loadMore() {
		// Load-more only ends the footer's loading state, since the request carries no page number
		// and one reply holds the whole list.
		listView.setLoadMoreSuccess();

	}

	/**
	 * 物料列表
	 */
	public void getCust(final int page, final String nameInfo,
			final boolean isClean) {
		// Only the action is sent; neither page nor search text goes to the server, so each reply
		// is the full list.
		RequestParams params = new RequestParams();
		params.put("action", "getWlSelect");

		new BaseNet(context).post(Config.getrootpath()+"stock", params,
				new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						String responseString = Tools
								.formatString(new String(responseBody));
						// Both loading indicators are ended before parsing, so a reply that fails
						// to parse still leaves the list out of its loading state.
						listView.setRefreshSuccess("加载成功"); // 通知加载成功
						listView.setLoadMoreSuccess();

						if (page == 1) {
							listView.startLoadMore(); // 开启LoadingMore功能
						}

						// With isClean false the new rows are appended after the existing ones
						// instead of replacing them.
						if(isClean){
							adapter.clear();
						}
						

						try {
							JSONArray jsonArray = new JSONArray(responseString);
							allPageNum = 1;

							if(jsonArray.length() == 0){
								listView.setSelection(0);
							}
							
							if (jsonArray.length() > 0) {
								ArrayList<HashMap<String, String>> sp_data = new ArrayList<HashMap<String,String>>();
					            for (int i = 0; i < jsonArray.length(); i++) {
					                JSONObject item = jsonArray.getJSONObject(i);
					                HashMap<String, String> data = new HashMap<String, String>();
					                data.put("id", item.getString("proid"));
									data.put("name",item.getString("proname"));
									// Keeps a row only if its proname contains nameInfo,
									// case-sensitively; for example nameInfo "钢" keeps "钢板" and
									// drops "铝板". Because proid and proname are read first, a row
									// missing either key throws before the filter and ends in the
									// catch.
									if (nameInfo != null && !item.getString("proname").contains(nameInfo)) {
										continue;
									}
									
									sp_data.add(data);
					             }
					            // 默认模式下直接回调第一项
					            if(isdef&&listener!=null&&!sp_data.isEmpty()){
					            	listener.onSuccess(sp_data.get(0).get("id"), sp_data.get(0).get("name"));
					            	isdef=false;
					            }
					            adapter.addAll(sp_data);
							} else {
								Toast.makeText(context, "数据为空.",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// On a parse error the list stays as cleared above, and the caller
							// gets "解析失败" through onFail.
							listener.onFail("解析失败");
						}
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						listView.setRefreshSuccess("连接错误");
						listView.setLoadMoreSuccess();
						listener.onFail("连接错误");
					}
				});
	}

	/**
	 * 对话框
	 */
	public void custDialog() {
		// The refresh is started before the dialog is built; its rows fill the adapter whenever
		// the reply arrives, whether or not the dialog is open yet.
		listView.refresh();

		alert = null;
		alert = new MaterialDialog(context).setContentView(layout)
				.setCanceledOnTouchOutside(false);

		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view, int position,
					long id) {
				// The dialog is dismissed before the callback, and the row is the map addAll
				// stored, so "id" and "name" come from proid and proname.
				alert.dismiss();
				HashMap<String, String> item = (HashMap<String, String>) parent
						.getAdapter().getItem(position);

				listener.onSuccess(item.get("id") , item.get("name")
						);
			}
		});

		alert.show();

	}

	public interface onItemSelectListener {
		public void onSuccess(String id, String name);

		public void onFail(String error);
	}
}
