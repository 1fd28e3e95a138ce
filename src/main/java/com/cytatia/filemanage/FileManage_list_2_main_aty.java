/*
 * Shows a paged, pull-to-refresh list of the files in the folder whose id arrives as the launching
 * intent's "id" extra, and downloads a tapped file after the user confirms. Pulling down runs
 * refresh, which asks getReprtInfo for page 1 and clears the adapter; pulling up runs loadMore,
 * which fetches the next page only while the page counters allow it. Each successful reply goes to
 * parserResult, which resets allPageNum and nextPageNum from the server's totals and appends the
 * parsed rows. loadMore reads those same counters.
 */
package com.cytatia.filemanage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.cytatia.tools.BaseNet;
import com.cytatia.tools.Tools;
import com.renvara.BaseActivity;
import com.renvara.Config;
import com.renvara.R;
import com.loopj.android.http.RequestParams;
import com.yh.materialdesign.dialog.MaterialDialog;
import com.yh.materialdesign.zrclistview.SimpleFooter;
import com.yh.materialdesign.zrclistview.SimpleHeader;
import com.yh.materialdesign.zrclistview.ZrcListView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileManage_list_2_main_aty extends BaseActivity {

	/**
	 * Folder id that is concatenated into every request filter; if the extra is missing, the
	 * filter holds the text null.
	 */
	private String pictypeid;
	private Intent intent;

	private ZrcListView listView;
	private FileManage_list_2_Adapter adapter;
	/**
	 * Filter string that getReprtInfo stores so loadMore can pass it back for later pages; refresh
	 * resets it to null.
	 */
	private String paramsInfo;

	/**
	 * Total page count taken from the last parsed reply; it stays zero until a reply arrives.
	 */
	private int allPageNum;
	/**
	 * One past the page number the server reported, so this is the page loadMore requests next.
	 */
	private int nextPageNum;
	/**
	 * Kept in a field so the dialog's own button listeners can dismiss it.
	 */
	private MaterialDialog alert;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filemanage_list_2_main_aty);

		intent = getIntent();
		pictypeid = intent.getStringExtra("id");
		
		findViewById(R.id.menu_return)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		init();
	}

	public void init() {
		listView = (ZrcListView) findViewById(R.id.zrclistview);
		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);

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

		adapter = new FileManage_list_2_Adapter(this);
		listView.setAdapter(adapter);
		// Fires the refresh listener once at startup, so the first page loads without a user
		// gesture.
		listView.refresh();

		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

			@Override
			public void onItemClick(ZrcListView parent, View view, int position,
					long id) {
				FileManage_list_2_Model_Info item = (FileManage_list_2_Model_Info) parent
						.getAdapter().getItem(position);
				infoDialog("确定下载  " + item.getFilename() + "  ?", item);
			}
		});
	}

	/*
	 * 下拉刷新
	 */
	private void refresh() {
		// isClean is true, so old rows are dropped before page 1 is added.
		getReprtInfo(1, null, true);
	}

	/*
	 * 上拉加载
	 */
	private void loadMore() {
		// Example: with 3 pages in total and a last reply of page_number 2, nextPageNum is 3, so
		// page 3 is fetched; after that reply nextPageNum is 4 and this check fails.
		if (allPageNum >= nextPageNum) {
			getReprtInfo(nextPageNum, paramsInfo, false);
		} else {
			// Nothing is left to fetch, so this only ends the footer's loading state.
			listView.setLoadMoreSuccess();
		}
	}

	/*
	 * 封装提交数据
	 */
	public void getReprtInfo(final int page, String paramsInfo,
			final boolean isClean) {

		// Progress dialog that both the success callback and the failure callback dismiss.
		final ProgressDialog pb = ProgressDialog.show(FileManage_list_2_main_aty.this, null,
				"正在努力加载中...");
		this.paramsInfo = paramsInfo;

		RequestParams params = new RequestParams();
		params.put("action", "getAllFile");
		params.put("mobile", "true");
		params.put("page", page + "");
		// The page size 30 must match the divisor that parserResult passes to Tools.getPageNum, or
		// the page count will not match the pages served.
		params.put("rows", 30);
		params.put("params", "{\"folderidEQ\":\"" + pictypeid + "\"}");

		BaseNet bn = new BaseNet(FileManage_list_2_main_aty.this);
		bn.post(Config.getrootpath() + "picture", params,
				new BaseNet.ResultListener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						pb.dismiss();

						String response = Tools.formatString(new String(
								responseBody));

						// Both states are ended on every reply, because the same callback serves
						// refresh and load-more.
						listView.setRefreshSuccess("加载成功");
						listView.setLoadMoreSuccess();

						// Re-enables load-more after a first page. This runs before parserResult,
						// so parserResult's stop still wins when the folder fits in one page.
						if (page == 1) {
							listView.startLoadMore();
						}

						parserResult(response, isClean);
					}

					@Override
					public void onFail(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// On failure the adapter and the page counters are left as they were.
						pb.dismiss();
						listView.setRefreshSuccess("加载失败");
						listView.setLoadMoreSuccess();
					}
				});
	}

	/*
	 * 解析数据
	 */
	public void parserResult(String result, boolean isclean) {
		// Clearing happens before parsing, so a refresh whose reply fails to parse leaves the list
		// empty.
		if (isclean) {
			adapter.clear();
		}
		try {
			JSONObject obj = new JSONObject(result);
			allPageNum = Tools.getPageNum(obj.getInt("total"), 30);
			nextPageNum = obj.getInt("page_number") + 1;
			JSONArray jsonArray = obj.getJSONArray("rows");
			ArrayList<FileManage_list_2_Model_Info> infos = new ArrayList<FileManage_list_2_Model_Info>();

			if (jsonArray.length() == 0) {
				Toast.makeText(FileManage_list_2_main_aty.this, "暂无数据", Toast.LENGTH_SHORT)
						.show();
			}

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject infoobj = jsonArray.getJSONObject(i);

				// getString throws on any missing key and jumps to the catch before
				// adapter.addAll, so one bad row drops the whole page.
				FileManage_list_2_Model_Info info = new FileManage_list_2_Model_Info(
						infoobj.getString("id"), infoobj.getString("folder"),
						infoobj.getString("folderid"),
						infoobj.getString("fileid"),
						infoobj.getString("fileids"),
						infoobj.getString("filename"),
						infoobj.getString("maxindex"),
						infoobj.getString("isenable"),
						infoobj.getString("uploder"),
						infoobj.getString("uploderid"),
						infoobj.getString("uptime"));
				infos.add(info);
			}

			adapter.addAll(infos);

			// The last page has been reached, so load-more is stopped and pulling up no longer
			// calls loadMore.
			if (allPageNum < nextPageNum) {
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 弹出下载确认对话框
	private void infoDialog(String info,
			final FileManage_list_2_Model_Info item) {
		// The listeners read the alert field when clicked, after it has been assigned below, so
		// they dismiss this dialog.
		alert = null;
		alert = new MaterialDialog(this)
				.setTitle("提示")
				.setMessage(info)
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				})
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog is dismissed first, then the download starts for the item's
						// fileid under its filename.
						alert.dismiss();
						Tools.download(FileManage_list_2_main_aty.this,
								"uploadresfile", item.getFilename(),
								item.getFileid());
					}
				}).setCanceledOnTouchOutside(false);
		alert.show();
	}
}
